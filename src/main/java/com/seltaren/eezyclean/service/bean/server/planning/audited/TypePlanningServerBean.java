/*
 * Carries a TypePlanning as JSON-friendly values: label, position, icon, active flag, and the ids
 * of its processus and its realize permission. fill flattens the entity. create builds a new one
 * and looks up the two references through PermissionDAO and ProcessusDAO. update hands back the
 * passed entity unchanged.
 */
package com.seltaren.eezyclean.service.bean.server.planning.audited;

import com.seltaren.eezyandroidlib.database.dao.PermissionDAO;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractServerBean;
import com.seltaren.eezyclean.bean.planning.audited.TypePlanning;
import com.seltaren.eezyclean.database.dao.common.audited.ProcessusDAO;

public class TypePlanningServerBean extends AbstractServerBean<TypePlanning> {

	private Long id;

	private String label;

	/**
	 * Primitive int, so a bean read from JSON without a position gets 0.
	 */
	private int position;

	private Long processus;

	private String icon;

	private Long realizePermission;

	private boolean active;

	public TypePlanningServerBean() {
		super();
	}

	public TypePlanningServerBean(TypePlanning object) throws PlatformException {
		super(object);
	}

	@Override
	public void fill(TypePlanning object) {
		id = object.getId();
		processus = object.getProcessus().getId();
		label = object.getLabel();
		icon = object.getIcon();
		realizePermission = object.getRealizePermission().getId();
		position = object.getPosition();
		active = object.isActive();
	}

	@Override
	public TypePlanning create() throws PlatformException {
		TypePlanning tp = new TypePlanning();
		tp.setActive(active);
		tp.setId(id);
		tp.setLabel(label);
		tp.setPosition(position);
		tp.setIcon(icon);
		// Both lookup results are stored with no null check, so whatever findById returns, null
		// included, becomes the entity's reference.
		tp.setRealizePermission(PermissionDAO.getInstance().findById(realizePermission));
		tp.setProcessus(ProcessusDAO.getInstance().findById(processus));

		return tp;
	}

	@Override
	public TypePlanning update(TypePlanning entity) {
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

	public Long getProcessus() {
		return processus;
	}

	public void setProcessus(Long processus) {
		this.processus = processus;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public Long getRealizePermission() {
		return realizePermission;
	}

	public void setRealizePermission(Long realizePermission) {
		this.realizePermission = realizePermission;
	}

}
