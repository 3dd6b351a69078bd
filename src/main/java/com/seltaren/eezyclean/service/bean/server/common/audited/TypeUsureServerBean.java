/*
 * Maps a TypeUsure to its id, label and active flag and back. fill reads those three values from
 * an entity, and create writes them onto a new TypeUsure, with no other state or lookups involved.
 */
package com.seltaren.eezyclean.service.bean.server.common.audited;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractServerBean;
import com.seltaren.eezyclean.bean.common.TypeUsure;

/**
 * Carries a TypeUsure. Its usures come separately, as UsureServerBean.
 */
public class TypeUsureServerBean extends AbstractServerBean<TypeUsure> {

	private Long id;

	private String label;

	/**
	 * Primitive flag: false on a bean built with the no-arg constructor until fill or setActive
	 * sets it.
	 */
	private boolean active;

	public TypeUsureServerBean() {
		super();
	}

	public TypeUsureServerBean(TypeUsure entity) throws PlatformException {
		super(entity);
	}

	@Override
	public void fill(TypeUsure entity) {
		id = entity.getId();
		label = entity.getLabel();
		active = entity.isActive();
	}

	@Override
	public TypeUsure create() throws PlatformException {
		// Only these three fields are set on the new entity.
		TypeUsure entity = new TypeUsure();
		entity.setId(id);
		entity.setLabel(label);
		entity.setActive(active);
		return entity;
	}

	/**
	 * Returns the given entity unchanged.
	 */
	@Override
	public TypeUsure update(TypeUsure entity) {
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
