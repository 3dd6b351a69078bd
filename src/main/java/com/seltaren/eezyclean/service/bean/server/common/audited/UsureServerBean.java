/*
 * Carries a Usure as flat values: fill copies the entity's fields and reduces its TypeUsure to an
 * id, and create builds a fresh Usure from the bean, fetching the TypeUsure again through
 * TypeUsureDAO. Everything else, including color, conforme and taux, passes through unchanged in
 * both directions. update returns the given entity without applying bean fields.
 */
package com.seltaren.eezyclean.service.bean.server.common.audited;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractServerBean;
import com.seltaren.eezyclean.bean.common.Usure;
import com.seltaren.eezyclean.database.dao.common.audited.TypeUsureDAO;

public class UsureServerBean extends AbstractServerBean<Usure> {

	private Long id;
	private String label;
	private boolean active;
	private int position;
	private Long typeUsure;
	private String color;
	private boolean conforme;
	private short taux;
	
	public UsureServerBean() {
	}

	public UsureServerBean(Usure entityObject) throws PlatformException {
		super(entityObject);
	}

	@Override
	public void fill(Usure entityObject) {
		this.id = entityObject.getId();
		this.label = entityObject.getLabel();
		this.active = entityObject.isActive();
		this.position = entityObject.getPosition();
		// There is no null check here, so fill requires the entity to have a TypeUsure; a null one
		// ends in a NullPointerException.
		this.typeUsure = entityObject.getTypeUsure().getId();
		this.color = entityObject.getColor();
		this.conforme = entityObject.isConforme();
		this.taux = entityObject.getTaux();
	}

	@Override
	public Usure create() throws PlatformException {
		Usure usure = new Usure();
		usure.setActive(active);
		usure.setId(id);
		usure.setLabel(label);
		usure.setPosition(position);
		// Nothing is caught and the result is not checked, so a lookup exception propagates out of
		// create and a missing TypeUsure is set as whatever findById returns.
		usure.setTypeUsure(TypeUsureDAO.getInstance().findById(typeUsure));
		usure.setColor(color);
		usure.setConforme(conforme);
		usure.setTaux(taux);
		return usure;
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

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public Long getTypeUsure() {
		return typeUsure;
	}

	public void setTypeUsure(Long typeUsure) {
		this.typeUsure = typeUsure;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public boolean isConforme() {
		return conforme;
	}

	public void setConforme(boolean conforme) {
		this.conforme = conforme;
	}

	public short getTaux() {
		return taux;
	}

	public void setTaux(short taux) {
		this.taux = taux;
	}

	/**
	 * Returns obj as given; no bean field is copied onto it.
	 */
	@Override
	public Usure update(Usure obj) {
		return obj;
	}

}
