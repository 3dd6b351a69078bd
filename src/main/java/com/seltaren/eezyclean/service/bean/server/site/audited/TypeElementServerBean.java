/*
 * Converts a TypeElement to a bean holding its label, position, active flag, weighting coefficient
 * and the id of its TypePartie, and rebuilds one from those values. create resolves the TypePartie
 * id through TypePartieDAO and copies every other field straight across. No constructor is
 * declared, so only the implicit no-argument one exists, and a bean is populated through fill or
 * the setters.
 */
package com.seltaren.eezyclean.service.bean.server.site.audited;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractServerBean;
import com.seltaren.eezyclean.bean.site.audited.TypeElement;
import com.seltaren.eezyclean.database.dao.site.audited.TypePartieDAO;

public class TypeElementServerBean extends AbstractServerBean<TypeElement> {

	private Long id;

	private String label;

	/** Indique si cet element est actif ou obsolète */
	private boolean active;

	/** Position de l' élément dans la liste des éléments */
	private int position;

	/** Id de la typePartie à laquelle est lié cet élément */
	private Long typePartie;

	/** Coefficient de pondération des critères d'évaluation de cet élément */
	private Short coefficient;

	@Override
	public void fill(TypeElement element) throws PlatformException {
		id = element.getId();
		label = element.getLabel();
		position = element.getPosition();
		typePartie = element.getTypePartie().getId();
		coefficient = element.getCoefficient();
		active = element.isActive();
	}

	@Override
	public TypeElement create() throws PlatformException {
		// A null coefficient passes through to the new entity unchanged. The criterion link bean
		// differs here, because it holds its coefficient as a primitive short.
		TypeElement te = new TypeElement();
		te.setActive(active);
		te.setId(id);
		te.setLabel(label);
		te.setPosition(position);
		te.setCoefficient(coefficient);
		// The lookup result is stored as returned, with no null check.
		te.setTypePartie(TypePartieDAO.getInstance().findById(typePartie));
		return te;
	}

	@Override
	public TypeElement update(TypeElement entity) throws PlatformException {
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

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public Long getTypePartie() {
		return typePartie;
	}

	public void setTypePartie(Long typePartie) {
		this.typePartie = typePartie;
	}

	public Short getCoefficient() {
		return coefficient;
	}

	public void setCoefficient(Short coefficient) {
		this.coefficient = coefficient;
	}
}
