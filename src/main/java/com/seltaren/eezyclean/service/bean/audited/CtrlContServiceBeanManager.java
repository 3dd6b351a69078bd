/*
 * Writes three lists of control server beans into the local database. Each bean is turned into an
 * entity by its create() and saved through its DAO's createOrUpdate. The lists are filled through
 * the setters, then injectData writes type records first, site-type records next and threshold
 * records last.
 */
package com.seltaren.eezyclean.service.bean.audited;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.AbstractServiceBeanManager;
import com.seltaren.eezyclean.database.dao.ctrlcont.audited.SiteTypeCtrlContDAO;
import com.seltaren.eezyclean.database.dao.ctrlcont.audited.TypeControleContradictoireDAO;
import com.seltaren.eezyclean.database.dao.ctrlcont.audited.TypeSeuilDAO;
import com.seltaren.eezyclean.service.bean.server.ctrlcont.audited.SiteTypeCtrlContServerBean;
import com.seltaren.eezyclean.service.bean.server.ctrlcont.audited.TypeControleContradictoireServerBean;
import com.seltaren.eezyclean.service.bean.server.ctrlcont.audited.TypeSeuilServerBean;

import java.util.ArrayList;
import java.util.List;

public class CtrlContServiceBeanManager extends AbstractServiceBeanManager {
	/**
	 * The three lists start empty rather than null, so a manager whose setters were never called
	 * writes nothing. A setter may still replace a list with null, which injectData skips like an
	 * empty list.
	 */
	List<SiteTypeCtrlContServerBean> siteTypeCtrlConts = new ArrayList<SiteTypeCtrlContServerBean>();
	List<TypeControleContradictoireServerBean> typeControleContradictoires = new ArrayList<TypeControleContradictoireServerBean>();
	List<TypeSeuilServerBean> typeSeuils = new ArrayList<TypeSeuilServerBean>();

	public CtrlContServiceBeanManager() {
		super();
	}

	@Override
	public void injectData() throws PlatformException {
		// An exception from any create() or createOrUpdate() call leaves this method at once, so
		// the lists after the failing one are not written in that call.
		if ((typeControleContradictoires != null) && !typeControleContradictoires.isEmpty()) {
			for (TypeControleContradictoireServerBean typeControleContradictoire : typeControleContradictoires) {
				TypeControleContradictoireDAO.getInstance().createOrUpdate(typeControleContradictoire.create());
			}
		}
		// Site-type rows are written only after every type row of the same call has been saved.
		if ((siteTypeCtrlConts != null) && !siteTypeCtrlConts.isEmpty()) {
			for (SiteTypeCtrlContServerBean siteTypeCtrlCont : siteTypeCtrlConts) {
				SiteTypeCtrlContDAO.getInstance().createOrUpdate(siteTypeCtrlCont.create());
			}
		}
		if ((typeSeuils != null) && !typeSeuils.isEmpty()) {
			for (TypeSeuilServerBean typeSeuil : typeSeuils) {
				TypeSeuilDAO.getInstance().createOrUpdate(typeSeuil.create());
			}
		}
	}

	/**
	 * The getters hand back the stored list itself, so beans added through it are the ones
	 * injectData writes.
	 */
	public List<SiteTypeCtrlContServerBean> getSiteTypeCtrlConts() {
		return siteTypeCtrlConts;
	}

	public void setSiteTypeCtrlConts(List<SiteTypeCtrlContServerBean> siteTypeCtrlConts) {
		this.siteTypeCtrlConts = siteTypeCtrlConts;
	}

	public List<TypeControleContradictoireServerBean> getTypeControleContradictoires() {
		return typeControleContradictoires;
	}

	public void setTypeControleContradictoires(List<TypeControleContradictoireServerBean> typeControleContradictoires) {
		this.typeControleContradictoires = typeControleContradictoires;
	}

	public List<TypeSeuilServerBean> getTypeSeuils() {
		return typeSeuils;
	}

	public void setTypeSeuils(List<TypeSeuilServerBean> typeSeuils) {
		this.typeSeuils = typeSeuils;
	}
}
