/*
 * Turns a TypePartie into its id, label, icon name, TypeLieu id, position and active flag, and
 * rebuilds one from them. fill replaces the TypeLieu object with its id. create builds a new
 * TypePartie and fetches the TypeLieu again through TypeLieuDAO by that id, then sets the position
 * and active flag.
 */
package com.seltaren.eezyclean.service.bean.server.site.audited;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractServerBean;
import com.seltaren.eezyclean.bean.site.audited.TypePartie;
import com.seltaren.eezyclean.database.dao.site.audited.TypeLieuDAO;

/**
 * Flat form of a TypePartie tied to its TypeLieu by id.
 */
public class TypePartieServerBean extends AbstractServerBean<TypePartie> {

	private Long id;

	private String label;

	private String icon;

	/**
	 * Id of the linked TypeLieu; the only field that create resolves through a DAO instead of
	 * copying.
	 */
	private Long typeLieu;

	/**
	 * Copied as is; it is 0 until fill or setPosition sets it.
	 */
	private int position;

	private boolean active;

	public TypePartieServerBean() {
		super();
	}

	public TypePartieServerBean(TypePartie entity) throws PlatformException {
		super(entity);
	}

	@Override
	public void fill(TypePartie entity) {
		id = entity.getId();
		label = entity.getLabel();
		icon = entity.getIcon();
		// The entity's TypeLieu must be set: if getTypeLieu() returns null, this line throws
		// NullPointerException.
		typeLieu = entity.getTypeLieu().getId();
		position = entity.getPosition();
		active = entity.isActive();
	}

	@Override
	public TypePartie create() throws PlatformException {
		TypePartie entity = new TypePartie();
		entity.setId(id);
		entity.setLabel(label);
		entity.setIcon(icon);
		entity.setTypeLieu(TypeLieuDAO.getInstance().findById(typeLieu));
		entity.setPosition(position);
		entity.setActive(active);
		return entity;
	}

	/**
	 * Returns the given entity unchanged.
	 */
	@Override
	public TypePartie update(TypePartie entity) {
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

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public Long getTypeLieu() {
		return typeLieu;
	}

	public void setTypeLieu(Long typeLieu) {
		this.typeLieu = typeLieu;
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
