/*
 * Converts a Partie entity and its elements to and from a transfer form whose references are ids,
 * and hands each element to ElementServerBean. fill builds one ElementServerBean per entity
 * element, and that bean loads its own criteria, so filling a Partie fills a three-level tree.
 * create rebuilds the tree top-down with new entities. update saves the Partie with its server id,
 * then updates each element whose UUID matches a child bean.
 */
package com.seltaren.eezyclean.service.bean.server.ctrlcont;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractCreatedOnTabletServerBean;
import com.seltaren.eezyclean.bean.ctrlcont.Element;
import com.seltaren.eezyclean.bean.ctrlcont.Partie;
import com.seltaren.eezyclean.database.dao.ctrlcont.PartieDAO;
import com.seltaren.eezyclean.database.dao.site.audited.TypePartieDAO;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PartieServerBean extends AbstractCreatedOnTabletServerBean<Partie, PartieDAO> {

	/**
	 * Id of the type; create resolves it through TypePartieDAO.
	 */
	private Long typePartie;

	private String label;

	private String icon;

	private int position;

	private List<ElementServerBean> elements;

	public PartieServerBean() {
		super();
	}

	public PartieServerBean(Partie partie) throws PlatformException {
		super(partie);
	}

	/**
	 * Empty element list for fill to append to.
	 */
	@Override
	protected void init() {
		super.init();
		elements = new ArrayList<ElementServerBean>();
	}

	@Override
	protected Partie getEntity() throws PlatformException {
		return new Partie();
	}

	/**
	 * Unlike the element level, children come straight from the entity's getElements collection
	 * with no DAO query; repeated fill calls on one instance append duplicates.
	 */
	@Override
	public void fill(Partie partie) throws PlatformException {
		super.fill(partie);
		// getTypePartie() must not be null, or a NullPointerException is thrown before the label
		// and later fields are copied.
		typePartie = partie.getTypePartie().getId();
		label = partie.getLabel();
		icon = partie.getIcon();
		position = partie.getPosition();
		if (partie.getElements() != null) {
			ElementServerBean elementServerBean;
			for (Element tmpElement : partie.getElements()) {
				elementServerBean = new ElementServerBean();
				elementServerBean.fill(tmpElement);
				this.elements.add(elementServerBean);
			}
		}
	}

	/**
	 * Elements are created in list order and added to the new Partie's collection, which must be
	 * non-null; each ElementServerBean.create also adds that element's criteria.
	 */
	@Override
	public Partie create() throws PlatformException {
		Partie partie = super.create();
		partie.setTypePartie(TypePartieDAO.getInstance().findById(typePartie));
		partie.setLabel(label);
		partie.setIcon(icon);
		partie.setPosition(position);
		if (elements != null) {
			Element element;
			for (ElementServerBean tmpItemServerBean : elements) {
				element = tmpItemServerBean.create();
				partie.getElements().add(element);
			}
		}
		return partie;
	}

	@Override
	protected PartieDAO getInstanceDao() {
		return PartieDAO.getInstance();
	}

	/**
	 * A null entity or a different UUID throws IllegalArgumentException before anything is saved.
	 */
	@Override
	public Partie update(Partie bean) throws PlatformException {
		if (bean == null)
			throw new IllegalArgumentException("Bean can't be null");

		if (bean.getUuid().compareTo(UUID.fromString(uuid)) != 0) {
			throw new IllegalArgumentException("The id of bean '" + bean.getId()
					+ "' is not the same as the id of ServerBean " + uuid);
		}

		bean.setIdOnServer(idOnServer);
		getInstanceDao().saveSynchronized(bean);

		// The Partie is saved before its elements are visited; each matched
		// ElementServerBean.update then saves that element followed by its criteria, and unmatched
		// entities are left as they are.
		if (bean.getElements() != null) {
			for (Element tmpElement : bean.getElements()) {
				for (ElementServerBean elementServerBean : elements) {
					if (tmpElement.getUuid().compareTo(UUID.fromString(elementServerBean.getUuid())) == 0) {
						elementServerBean.update(tmpElement);
						break;
					}
				}
			}
		}
		return bean;
	}

	public Long getTypePartie() {
		return typePartie;
	}

	public void setTypePartie(Long typePartie) {
		this.typePartie = typePartie;
	}

	public List<ElementServerBean> getElements() {
		return elements;
	}

	public void setElements(List<ElementServerBean> elements) {
		this.elements = elements;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
