/*
 * Converts a Seuil entity to and from a flat transfer form with no children. fill copies the
 * entity's values and replaces its type with that type's id. create builds a new entity and looks
 * the type back up through TypeSeuilDAO. Label, color, position, value and conformity are the same
 * fields TypeSeuilServerBean carries.
 */
package com.seltaren.eezyclean.service.bean.server.ctrlcont;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractCreatedOnTabletServerBean;
import com.seltaren.eezyclean.bean.ctrlcont.Seuil;
import com.seltaren.eezyclean.database.dao.ctrlcont.SeuilDAO;
import com.seltaren.eezyclean.database.dao.ctrlcont.audited.TypeSeuilDAO;

public class SeuilServerBean extends AbstractCreatedOnTabletServerBean<Seuil, SeuilDAO> {

	private Long typeSeuil;

	private String label;

	private String color;

	private int position;

	/**
	 * Boxed, so it can hold null, unlike position and conforme.
	 */
	private Double seuil;

	private boolean conforme;

	public SeuilServerBean() {
		super();
	}

	public SeuilServerBean(Seuil seuil) throws PlatformException {
		super(seuil);
	}

	@Override
	protected SeuilDAO getInstanceDao() {
		return SeuilDAO.getInstance();
	}

	@Override
	protected Seuil getEntity() throws PlatformException {
		return new Seuil();
	}

	/**
	 * getTypeSeuil() must not be null, or a NullPointerException is thrown after super.fill has
	 * already run.
	 */
	@Override
	public void fill(Seuil element) throws PlatformException {
		super.fill(element);
		this.typeSeuil = element.getTypeSeuil().getId();
		this.label = element.getLabel();
		this.color = element.getColor();
		this.position = element.getPosition();
		this.seuil = element.getSeuil();
		this.conforme = element.isConforme();
	}

	@Override
	public Seuil create() throws PlatformException {
		Seuil element = super.create();
		// typeSeuil must have been set by fill or setTypeSeuil before create; the referenced type
		// is fetched at this point, not when the bean was filled.
		element.setTypeSeuil(TypeSeuilDAO.getInstance().findById(typeSeuil));
		element.setColor(color);
		element.setLabel(label);
		element.setPosition(position);
		element.setSeuil(seuil);
		element.setConforme(conforme);
		return element;
	}

	public Long getTypeSeuil() {
		return typeSeuil;
	}

	public void setTypeSeuil(Long typeSeuil) {
		this.typeSeuil = typeSeuil;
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

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public Double getSeuil() {
		return seuil;
	}

	public void setSeuil(Double seuil) {
		this.seuil = seuil;
	}

	public boolean isConforme() {
		return conforme;
	}

	public void setConforme(boolean conforme) {
		this.conforme = conforme;
	}

}
