/*
 * Flattens a Service into its id, label, site id and active flag, and rebuilds one from them. fill
 * swaps the Site object for its id. create makes a new Service whose site is fetched again from
 * that id with SiteDAO.findById.
 */
package com.seltaren.eezyclean.service.bean.server.site.audited;

import com.seltaren.eezyandroidlib.database.dao.SiteDAO;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractServerBean;
import com.seltaren.eezyclean.bean.site.audited.Service;

/**
 * Flat form of a Service tied to one site by id.
 */
public class ServiceServerBean extends AbstractServerBean<Service> {

	private Long id;

	private String label;

	/**
	 * Set by fill from entity.getSite() and turned back into a Site in create.
	 */
	private Long site;

	private boolean active;

	public ServiceServerBean() {
		super();
	}

	public ServiceServerBean(Service entity) throws PlatformException {
		super(entity);
	}

	@Override
	public void fill(Service entity) {
		id = entity.getId();
		label = entity.getLabel();
		// The entity must have a site: a null one throws NullPointerException here.
		site = entity.getSite().getId();
		active = entity.isActive();
	}

	@Override
	public Service create() throws PlatformException {
		Service entity = new Service();
		entity.setId(id);
		entity.setLabel(label);
		entity.setSite(SiteDAO.getInstance().findById(site));
		entity.setActive(active);
		return entity;
	}

	/**
	 * Returns the given entity unchanged.
	 */
	@Override
	public Service update(Service entity) {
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

	public Long getSite() {
		return site;
	}

	public void setSite(Long site) {
		this.site = site;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
