/*
 * Converts an Element entity to and from a transfer form whose references are ids. fill copies the
 * entity's values in, turns its type into an id and loads its evaluation criteria through
 * ElementCritereEvaluationDAO. create builds a new entity and looks each id back up. update writes
 * the server id on an existing entity, saves it, then passes each child entity to the child server
 * bean with the same UUID, so every call also walks one level down to the criteria.
 */
package com.seltaren.eezyclean.service.bean.server.ctrlcont;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractCreatedOnTabletServerBean;
import com.seltaren.eezyclean.bean.ctrlcont.Element;
import com.seltaren.eezyclean.bean.ctrlcont.ElementCritereEvaluation;
import com.seltaren.eezyclean.database.dao.ctrlcont.ElementCritereEvaluationDAO;
import com.seltaren.eezyclean.database.dao.ctrlcont.ElementDAO;
import com.seltaren.eezyclean.database.dao.site.audited.TypeElementDAO;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ElementServerBean extends AbstractCreatedOnTabletServerBean<Element, ElementDAO> {

	/**
	 * Id of the element type; create resolves it with TypeElementDAO.findById, so it must hold an
	 * id before create is called.
	 */
	private Long typeElement;

	private String label;

	private int position;

	private Short coefficient;

	/**
	 * One child server bean per evaluation criterion: created empty in init, appended to by fill,
	 * matched by UUID in update.
	 */
	private List<ElementCritereEvaluationServerBean> elementCritereEvaluations;

	public ElementServerBean() {
		super();
	}

	public ElementServerBean(Element element) throws PlatformException {
		super(element);
	}

	/**
	 * Gives each instance an empty child list after the superclass setup, so fill can append
	 * without a null check.
	 */
	@Override
	protected void init() {
		super.init();
		elementCritereEvaluations = new ArrayList<ElementCritereEvaluationServerBean>();
	}

	@Override
	protected ElementDAO getInstanceDao() {
		return ElementDAO.getInstance();
	}

	@Override
	protected Element getEntity() throws PlatformException {
		return new Element();
	}

	/**
	 * The child list is never cleared here, so calling fill twice on one instance appends every
	 * criterion a second time.
	 */
	@Override
	public void fill(Element element) throws PlatformException {
		super.fill(element);
		// getTypeElement() must not be null; otherwise a NullPointerException is thrown after
		// super.fill has run and before the label and later fields are copied.
		this.typeElement = element.getTypeElement().getId();
		this.label = element.getLabel();
		this.position = element.getPosition();
		this.coefficient = element.getCoefficient();
		// The entity's own collection only decides whether to load: the children copied are those
		// the DAO query returns for this element, so a non-null but empty collection still
		// triggers the query.
		if (element.getElementCritereEvaluations() != null) {
			List<ElementCritereEvaluation> elementCritereEvaluations = ElementCritereEvaluationDAO.getInstance().findBy(
					element);
			ElementCritereEvaluationServerBean elementCritereEvaluationServerBean;
			for (ElementCritereEvaluation tmpElementCritereEvaluation : elementCritereEvaluations) {
				elementCritereEvaluationServerBean = new ElementCritereEvaluationServerBean();
				elementCritereEvaluationServerBean.fill(tmpElementCritereEvaluation);
				this.elementCritereEvaluations.add(elementCritereEvaluationServerBean);
			}
		}
	}

	/**
	 * Children are created in list order, and each new criterion entity is added to the new
	 * element's collection, which must be non-null on the entity super.create returns; a list set
	 * to null skips the children entirely.
	 */
	@Override
	public Element create() throws PlatformException {
		Element element = super.create();
		element.setTypeElement(TypeElementDAO.getInstance().findById(typeElement));
		element.setLabel(label);
		element.setCoefficient(coefficient);
		element.setPosition(position);
		if (elementCritereEvaluations != null) {
			ElementCritereEvaluation elementCritereEvaluation;
			for (ElementCritereEvaluationServerBean tmpItemServerBean : elementCritereEvaluations) {
				elementCritereEvaluation = tmpItemServerBean.create();
				element.getElementCritereEvaluations().add(elementCritereEvaluation);
			}
		}
		return element;
	}

	@Override
	public Element update(Element bean) throws PlatformException {
		if (bean == null)
			throw new IllegalArgumentException("Bean can't be null");

		// UUID.fromString throws IllegalArgumentException if the inherited uuid is not a valid
		// UUID string, and a mismatch throws too, so nothing is saved for the wrong entity.
		if (bean.getUuid().compareTo(UUID.fromString(uuid)) != 0) {
			throw new IllegalArgumentException("The id of bean '" + bean.getId()
					+ "' is not the same as the id of ServerBean " + uuid);
		}

		// The server id is written onto the entity before the save, so it is stored with it.
		bean.setIdOnServer(idOnServer);
		getInstanceDao().saveSynchronized(bean);

		// Each child entity is matched to the first child bean with the same UUID; entities with
		// no matching bean stay as they are, and beans with no matching entity are ignored.
		// Example: entities A and B with beans [B] updates only B.
		if (bean.getElementCritereEvaluations() != null) {
			for (ElementCritereEvaluation tmpElementCritereEvaluation : bean.getElementCritereEvaluations()) {
				for (ElementCritereEvaluationServerBean elementCritereEvaluationServerBean : elementCritereEvaluations) {
					if (tmpElementCritereEvaluation.getUuid().compareTo(
							UUID.fromString(elementCritereEvaluationServerBean.getUuid())) == 0) {
						elementCritereEvaluationServerBean.update(tmpElementCritereEvaluation);
						break;
					}
				}
			}
		}
		return bean;
	}

	public Long getTypeElement() {
		return typeElement;
	}

	public void setTypeElement(Long typeElement) {
		this.typeElement = typeElement;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public Short getCoefficient() {
		return coefficient;
	}

	public void setCoefficient(Short coefficient) {
		this.coefficient = coefficient;
	}

	public List<ElementCritereEvaluationServerBean> getElementCritereEvaluations() {
		return elementCritereEvaluations;
	}

	public void setElementCritereEvaluations(List<ElementCritereEvaluationServerBean> elementCritereEvaluations) {
		this.elementCritereEvaluations = elementCritereEvaluations;
	}

}
