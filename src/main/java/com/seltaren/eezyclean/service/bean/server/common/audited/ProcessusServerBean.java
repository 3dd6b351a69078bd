/*
 * Copies a Processus field by field into plain values and back. fill reads the id, label, colour,
 * icon name, position and active flag from an entity, and create sets the same six values on a new
 * Processus. Nothing is looked up elsewhere, so the bean depends only on what was filled or set.
 */
package com.seltaren.eezyclean.service.bean.server.common.audited;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractServerBean;
import com.seltaren.eezyclean.bean.common.Processus;

/**
 * Carries a Processus: its label, colour, icon name and position.
 */
public class ProcessusServerBean extends AbstractServerBean<Processus> {

	private Long id;

	private String label;

	private String color;

	private String icon;

	/**
	 * Copied as is from the entity; it is 0 on a bean made with the no-arg constructor until fill
	 * or setPosition sets it.
	 */
	private int position;

	/**
	 * Primitive, so it reads false until fill or setActive sets it.
	 */
	private boolean active;

	public ProcessusServerBean() {
		super();
	}

	public ProcessusServerBean(Processus entity) throws PlatformException {
		super(entity);
	}

	@Override
	public void fill(Processus entity) {
		id = entity.getId();
		label = entity.getLabel();
		color = entity.getColor();
		icon = entity.getIcon();
		position = entity.getPosition();
		active = entity.isActive();
	}

	@Override
	public Processus create() {
		// Each call returns a new instance and never reuses an entity; an id never set stays null
		// on the result.
		Processus entity = new Processus();
		entity.setId(id);
		entity.setLabel(label);
		entity.setColor(color);
		entity.setIcon(icon);
		entity.setPosition(position);
		entity.setActive(active);
		return entity;
	}

	/**
	 * Returns the given entity unchanged.
	 */
	@Override
	public Processus update(Processus entity) {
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

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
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

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
