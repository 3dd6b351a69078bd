/*
 * Flattens a TypeLieu to its id, its label, its active flag and the id of its owning site, and
 * rebuilds it by looking up that site through SiteDAO. Only a no-argument constructor is declared,
 * so a bean starts empty and is then filled or set.
 */
package com.seltaren.eezyclean.service.bean.server.site.audited;

import com.seltaren.eezyandroidlib.database.dao.SiteDAO;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractServerBean;
import com.seltaren.eezyclean.bean.site.audited.TypeLieu;

public class TypeLieuServerBean extends AbstractServerBean<TypeLieu> {

	private Long id;

	private String label;

	private boolean active;

	private Long site;

	public TypeLieuServerBean() {
		super();
	}

	@Override
	public void fill(TypeLieu object) throws PlatformException {
		id = object.getId();
		label = object.getLabel();
		site = object.getSite().getId();
		active = object.isActive();
	}

	@Override
	public TypeLieu create() throws PlatformException {

		TypeLieu lieu = new TypeLieu();
		lieu.setActive(active);
		lieu.setId(id);
		lieu.setLabel(label);
		// The result of the SiteDAO lookup is stored with no null check.
		lieu.setSite(SiteDAO.getInstance().findById(site));
		return lieu;
	}

	@Override
	public TypeLieu update(TypeLieu site) throws PlatformException {
		return site;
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

	public Long getSite() {
		return site;
	}

	public void setSite(Long site) {
		this.site = site;
	}
}
