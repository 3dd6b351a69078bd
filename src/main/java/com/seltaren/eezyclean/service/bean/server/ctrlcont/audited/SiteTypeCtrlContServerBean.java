/*
 * Carries a SiteTypeCtrlCont link as ids. fill copies the entity's id and active flag and reduces
 * its site and type to their ids. create builds a new entity with the same id and resolves the
 * site through SiteDAO and the type through TypeControleContradictoireDAO. update hands the entity
 * back unchanged.
 */
package com.seltaren.eezyclean.service.bean.server.ctrlcont.audited;

import com.seltaren.eezyandroidlib.database.dao.SiteDAO;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractServerBean;
import com.seltaren.eezyclean.bean.ctrlcont.audited.SiteTypeCtrlCont;
import com.seltaren.eezyclean.database.dao.ctrlcont.audited.TypeControleContradictoireDAO;

public class SiteTypeCtrlContServerBean extends AbstractServerBean<SiteTypeCtrlCont> {

	private Long id;

	private Long site;

	private Long typeControleContradictoire;

	private boolean active;

	public SiteTypeCtrlContServerBean() {
		super();
	}

	public SiteTypeCtrlContServerBean(SiteTypeCtrlCont siteTypeCtrlCont) throws PlatformException {
		super(siteTypeCtrlCont);
	}

	/**
	 * Does not call super.fill; getSite() and getTypeControleContradictoire() must both be
	 * non-null, or a NullPointerException leaves the bean partly filled.
	 */
	@Override
	public void fill(SiteTypeCtrlCont bean) {
		this.id = bean.getId();
		this.site = bean.getSite().getId();
		this.typeControleContradictoire = bean.getTypeControleContradictoire().getId();
		this.active = bean.isActive();
	}

	/**
	 * The id is copied, so the rebuilt entity keeps the id of the source entity; the site and type
	 * are fetched at create time.
	 */
	@Override
	public SiteTypeCtrlCont create() throws PlatformException {
		SiteTypeCtrlCont bean = new SiteTypeCtrlCont();
		bean.setActive(active);
		bean.setId(id);
		bean.setSite(SiteDAO.getInstance().findById(site));
		bean.setTypeControleContradictoire(TypeControleContradictoireDAO.getInstance().findById(
				typeControleContradictoire));
		return bean;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getSite() {
		return site;
	}

	public void setSite(Long site) {
		this.site = site;
	}

	public Long getTypeControleContradictoire() {
		return typeControleContradictoire;
	}

	public void setTypeControleContradictoire(Long typeControleContradictoire) {
		this.typeControleContradictoire = typeControleContradictoire;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * Returns the given entity unchanged: no save and no identity check.
	 */
	@Override
	public SiteTypeCtrlCont update(SiteTypeCtrlCont bean) {
		return bean;
	}
}
