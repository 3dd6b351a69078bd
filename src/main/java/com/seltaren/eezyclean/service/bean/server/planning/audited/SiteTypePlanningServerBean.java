/*
 * Maps a SiteTypePlanning, which links a site to a planning type, to a bean holding its id, its
 * active flag and the two linked ids, and maps it back. fill reads the ids off the linked objects,
 * and both links must be non-null. create resolves the ids through SiteDAO and TypePlanningDAO
 * into a new entity.
 */
package com.seltaren.eezyclean.service.bean.server.planning.audited;

import com.seltaren.eezyandroidlib.database.dao.SiteDAO;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractServerBean;
import com.seltaren.eezyclean.bean.planning.audited.SiteTypePlanning;
import com.seltaren.eezyclean.database.dao.planning.audited.TypePlanningDAO;

public class SiteTypePlanningServerBean extends AbstractServerBean<SiteTypePlanning> {

	private Long id;
	private Long site;
	private Long typePlanning;
	private boolean active;

	public SiteTypePlanningServerBean() {
		super();
	}

	public SiteTypePlanningServerBean(SiteTypePlanning object) throws PlatformException {
		super(object);
	}

	@Override
	public void fill(SiteTypePlanning object) {
		id = object.getId();
		site = object.getSite().getId();
		typePlanning = object.getTypePlanning().getId();
		active = object.isActive();
	}

	@Override
	public SiteTypePlanning create() throws PlatformException {

		// The local variable site shadows the Long field of the same name, which is why the lookup
		// below passes this.site to get the id.
		SiteTypePlanning site = new SiteTypePlanning();
		site.setActive(active);
		site.setId(id);
		site.setSite(SiteDAO.getInstance().findById(this.site));
		site.setTypePlanning(TypePlanningDAO.getInstance().findById(typePlanning));
		return site;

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

	public Long getTypePlanning() {
		return typePlanning;
	}

	public void setTypePlanning(Long typePlanning) {
		this.typePlanning = typePlanning;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	@Override
	public SiteTypePlanning update(SiteTypePlanning site) {
		return site;
	}

}
