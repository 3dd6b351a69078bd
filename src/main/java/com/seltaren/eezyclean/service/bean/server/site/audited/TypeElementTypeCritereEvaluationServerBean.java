/*
 * Represents the link between an element type and an evaluation criterion type as ids plus its own
 * coefficient, position and active flag. fill takes the two linked ids from the entity. create
 * copies the scalar values into a new link entity first, then looks up the two ids through
 * TypeCritereEvaluationDAO and TypeElementDAO. update returns its argument without change, and
 * only the implicit no-argument constructor exists.
 */
package com.seltaren.eezyclean.service.bean.server.site.audited;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractServerBean;
import com.seltaren.eezyclean.bean.site.audited.TypeElementTypeCritereEvaluation;
import com.seltaren.eezyclean.database.dao.site.audited.TypeCritereEvaluationDAO;
import com.seltaren.eezyclean.database.dao.site.audited.TypeElementDAO;

public class TypeElementTypeCritereEvaluationServerBean extends AbstractServerBean<TypeElementTypeCritereEvaluation> {

	private Long id;

	/**
	 * Ids of the two linked records. fill requires both links on the entity, and create resolves
	 * each id with its own DAO.
	 */
	private Long typeElement;

	private Long typeCritereEvaluation;

	/** Si il s'agit d'un critère d'évalution, ce coefficient permet de le pondérer */
	private short coefficient;

	/** Indique si cet element est actif ou obsolète */
	private boolean active;

	/** Position de l' élément dans la liste des éléments */
	private int position;

	@Override
	public void fill(TypeElementTypeCritereEvaluation object) throws PlatformException {
		id = object.getId();
		typeElement = object.getTypeElement().getId();
		typeCritereEvaluation = object.getTypeCritereEvaluation().getId();
		coefficient = object.getCoefficient();
		position = object.getPosition();
		active = object.isActive();
	}

	@Override
	public TypeElementTypeCritereEvaluation create() throws PlatformException {
		// The references are resolved last, after the scalar values. Each lookup result is stored
		// as returned, null included.
		TypeElementTypeCritereEvaluation tetc = new TypeElementTypeCritereEvaluation();
		tetc.setActive(active);
		tetc.setId(id);
		tetc.setPosition(position);
		tetc.setCoefficient(coefficient);
		tetc.setTypeCritereEvaluation(TypeCritereEvaluationDAO.getInstance().findById(typeCritereEvaluation));
		tetc.setTypeElement(TypeElementDAO.getInstance().findById(typeElement));
		return tetc;
	}

	@Override
	public TypeElementTypeCritereEvaluation update(TypeElementTypeCritereEvaluation entity) throws PlatformException {
		return entity;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getTypeElement() {
		return typeElement;
	}

	public void setTypeElement(Long typeElement) {
		this.typeElement = typeElement;
	}

	public Long getTypeCritereEvaluation() {
		return typeCritereEvaluation;
	}

	public void setTypeCritereEvaluation(Long typeCritereEvaluation) {
		this.typeCritereEvaluation = typeCritereEvaluation;
	}

	public short getCoefficient() {
		return coefficient;
	}

	public void setCoefficient(short coefficient) {
		this.coefficient = coefficient;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
