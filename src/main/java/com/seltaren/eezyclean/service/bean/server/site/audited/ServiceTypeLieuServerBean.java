/*
 * Turns a ServiceTypeLieu into plain values and back, keeping its Service and TypeLieu as ids.
 * fill reads both ids off the linked objects. create makes a new ServiceTypeLieu, fetching the
 * Service through ServiceDAO and the TypeLieu through TypeLieuDAO by those ids. It then sets the
 * position and active flag.
 */
package com.seltaren.eezyclean.service.bean.server.site.audited;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractServerBean;
import com.seltaren.eezyclean.bean.site.audited.ServiceTypeLieu;
import com.seltaren.eezyclean.database.dao.site.audited.ServiceDAO;
import com.seltaren.eezyclean.database.dao.site.audited.TypeLieuDAO;

/**
 * Flat form of the link between a Service and a TypeLieu, both held by id.
 */
public class ServiceTypeLieuServerBean extends AbstractServerBean<ServiceTypeLieu> {

	private Long id;

	private Long service;

	private Long typeLieu;

	/**
	 * Copied as is from the entity; it is 0 until fill or setPosition sets it.
	 */
	private int position;

	private boolean active;

	public ServiceTypeLieuServerBean() {
		super();
	}

	public ServiceTypeLieuServerBean(ServiceTypeLieu entity) throws PlatformException {
		super(entity);
	}

	@Override
	public void fill(ServiceTypeLieu entity) {
		id = entity.getId();
		// Both getService() and getTypeLieu() must be non-null on the entity, or the matching
		// getId call throws NullPointerException.
		service = entity.getService().getId();
		typeLieu = entity.getTypeLieu().getId();
		position = entity.getPosition();
		active = entity.isActive();
	}

	@Override
	public ServiceTypeLieu create() throws PlatformException {
		ServiceTypeLieu entity = new ServiceTypeLieu();
		entity.setId(id);
		// Each linked object is looked up through its own DAO, from the id kept in the bean.
		entity.setService(ServiceDAO.getInstance().findById(service));
		entity.setTypeLieu(TypeLieuDAO.getInstance().findById(typeLieu));
		entity.setPosition(position);
		entity.setActive(active);
		return entity;
	}

	/**
	 * Returns the given entity unchanged.
	 */
	@Override
	public ServiceTypeLieu update(ServiceTypeLieu entity) {
		return entity;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getService() {
		return service;
	}

	public void setService(Long service) {
		this.service = service;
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
