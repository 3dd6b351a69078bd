/*
 * fill copies a TypeCritereEvaluation's id, label and active flag into the bean, and create puts
 * them back onto a new TypeCritereEvaluation. The class keeps no links to other objects and makes
 * no DAO lookups.
 */
package com.seltaren.eezyclean.service.bean.server.site.audited;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractServerBean;
import com.seltaren.eezyclean.bean.site.audited.TypeCritereEvaluation;

/**
 * Flat form of a site TypeCritereEvaluation (not the audit one of the same name).
 */
public class TypeCritereEvaluationServerBean extends AbstractServerBean<TypeCritereEvaluation> {

	/**
	 * Null on a bean made with the no-arg constructor until fill or setId sets it; create passes
	 * it on as is.
	 */
	private Long id;

	private String label;

	private boolean active;

	public TypeCritereEvaluationServerBean() {
		super();
	}

	public TypeCritereEvaluationServerBean(TypeCritereEvaluation entity) throws PlatformException {
		super(entity);
	}

	@Override
	public void fill(TypeCritereEvaluation entity) {
		id = entity.getId();
		label = entity.getLabel();
		active = entity.isActive();
	}

	@Override
	public TypeCritereEvaluation create() throws PlatformException {
		// A new entity each time, so the result holds only what the three setters below give it.
		TypeCritereEvaluation entity = new TypeCritereEvaluation();
		entity.setId(id);
		entity.setLabel(label);
		entity.setActive(active);
		return entity;
	}

	/**
	 * Returns the given entity unchanged.
	 */
	@Override
	public TypeCritereEvaluation update(TypeCritereEvaluation entity) {
		return entity;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
