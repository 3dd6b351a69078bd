/*
 * Writes planning types and their site links from two server-bean lists into the local database.
 * Each bean is converted with create() and saved through the matching DAO's createOrUpdate.
 */
package com.seltaren.eezyclean.service.bean.audited;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.AbstractServiceBeanManager;
import com.seltaren.eezyclean.database.dao.planning.audited.SiteTypePlanningDAO;
import com.seltaren.eezyclean.database.dao.planning.audited.TypePlanningDAO;
import com.seltaren.eezyclean.service.bean.server.planning.audited.SiteTypePlanningServerBean;
import com.seltaren.eezyclean.service.bean.server.planning.audited.TypePlanningServerBean;

import java.util.ArrayList;
import java.util.List;

public class PlanningServiceBeanManager extends AbstractServiceBeanManager {
	/**
	 * Both lists start empty, so injectData writes nothing if the setters are never called; a list
	 * set to null is skipped the same way.
	 */
	List<SiteTypePlanningServerBean> siteTypePlannings = new ArrayList<SiteTypePlanningServerBean>();
	List<TypePlanningServerBean> typePlannings = new ArrayList<TypePlanningServerBean>();

	public PlanningServiceBeanManager() {
		super();
	}

	@Override
	public void injectData() throws PlatformException {
		if ((typePlannings != null) && !typePlannings.isEmpty()) {
			for (TypePlanningServerBean typePlanning : typePlannings) {
				TypePlanningDAO.getInstance().createOrUpdate(typePlanning.create());
			}
		}
		// Site-type plannings are saved only after every planning type of the call. An exception
		// while writing types means no site-type row is written.
		if ((siteTypePlannings != null) && !siteTypePlannings.isEmpty()) {
			for (SiteTypePlanningServerBean siteTypePlanning : siteTypePlannings) {
				SiteTypePlanningDAO.getInstance().createOrUpdate(siteTypePlanning.create());
			}
		}
	}

	public List<SiteTypePlanningServerBean> getSiteTypePlannings() {
		return siteTypePlannings;
	}

	public void setSiteTypePlannings(List<SiteTypePlanningServerBean> siteTypePlannings) {
		this.siteTypePlannings = siteTypePlannings;
	}

	public List<TypePlanningServerBean> getTypePlannings() {
		return typePlannings;
	}

	public void setTypePlannings(List<TypePlanningServerBean> typePlannings) {
		this.typePlannings = typePlannings;
	}
}
