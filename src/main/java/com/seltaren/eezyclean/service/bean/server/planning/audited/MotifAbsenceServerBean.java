/*
 * Holds a MotifAbsence as plain values: its id, label and active flag. fill copies them from an
 * entity and create puts them on a new MotifAbsence, so the two methods are the two directions of
 * one field-for-field mapping.
 */
package com.seltaren.eezyclean.service.bean.server.planning.audited;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractServerBean;
import com.seltaren.eezyclean.bean.planning.audited.MotifAbsence;

/**
 * Flat form of a MotifAbsence.
 */
public class MotifAbsenceServerBean extends AbstractServerBean<MotifAbsence> {

	private Long id;

	/**
	 * Neither fill nor create checks or changes the label.
	 */
	private String label;

	private boolean active;

	public MotifAbsenceServerBean() {
		super();
	}

	public MotifAbsenceServerBean(MotifAbsence entity) throws PlatformException {
		super(entity);
	}

	@Override
	public void fill(MotifAbsence entity) {
		id = entity.getId();
		label = entity.getLabel();
		active = entity.isActive();
	}

	@Override
	public MotifAbsence create() throws PlatformException {
		// Each call returns a new MotifAbsence, so two calls on one bean give two separate
		// objects.
		MotifAbsence entity = new MotifAbsence();
		entity.setId(id);
		entity.setLabel(label);
		entity.setActive(active);
		return entity;
	}

	/**
	 * Returns the given entity unchanged.
	 */
	@Override
	public MotifAbsence update(MotifAbsence entity) {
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
