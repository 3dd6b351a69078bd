/*
 * Writes evaluation types, their site links and thresholds from three server-bean lists into the
 * local database. Each bean becomes an entity through create() and is saved by the matching DAO's
 * createOrUpdate. injectData writes the lists in a fixed order: types, then site types, then
 * thresholds.
 */
package com.seltaren.eezyclean.service.bean.audited;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.AbstractServiceBeanManager;
import com.seltaren.eezyclean.database.dao.evaluation.audited.SiteTypeEvaluationDAO;
import com.seltaren.eezyclean.database.dao.evaluation.audited.TypeEvaluationDAO;
import com.seltaren.eezyclean.database.dao.evaluation.audited.TypeSeuilDAO;
import com.seltaren.eezyclean.service.bean.server.evaluation.audited.SiteTypeEvaluationServerBean;
import com.seltaren.eezyclean.service.bean.server.evaluation.audited.TypeEvaluationServerBean;
import com.seltaren.eezyclean.service.bean.server.evaluation.audited.TypeSeuilServerBean;

import java.util.ArrayList;
import java.util.List;

public class EvaluationServiceBeanManager extends AbstractServiceBeanManager {
	/**
	 * The lists start empty, so a manager that was never filled writes nothing; a list set to null
	 * through a setter is also skipped by the checks in injectData.
	 */
	List<SiteTypeEvaluationServerBean> siteTypeEvaluations = new ArrayList<SiteTypeEvaluationServerBean>();
	List<TypeEvaluationServerBean> typeEvaluations = new ArrayList<TypeEvaluationServerBean>();
	List<TypeSeuilServerBean> typeSeuils = new ArrayList<TypeSeuilServerBean>();

	public EvaluationServiceBeanManager() {
		super();
	}

	@Override
	public void injectData() throws PlatformException {
		if ((typeEvaluations != null) && !typeEvaluations.isEmpty()) {
			for (TypeEvaluationServerBean typeEvaluation : typeEvaluations) {
				TypeEvaluationDAO.getInstance().createOrUpdate(typeEvaluation.create());
			}
		}
		// An exception from a create() or createOrUpdate() call stops the method, leaving the
		// site-type and threshold lists after it unwritten for that call.
		if ((siteTypeEvaluations != null) && !siteTypeEvaluations.isEmpty()) {
			for (SiteTypeEvaluationServerBean siteTypeEvaluation : siteTypeEvaluations) {
				SiteTypeEvaluationDAO.getInstance().createOrUpdate(siteTypeEvaluation.create());
			}
		}
		// These thresholds go through the evaluation package's TypeSeuilDAO, not the one the
		// control manager uses, even though both classes share the name.
		if ((typeSeuils != null) && !typeSeuils.isEmpty()) {
			for (TypeSeuilServerBean typeSeuil : typeSeuils) {
				TypeSeuilDAO.getInstance().createOrUpdate(typeSeuil.create());
			}
		}
	}

	public List<SiteTypeEvaluationServerBean> getSiteTypeEvaluations() {
		return siteTypeEvaluations;
	}

	public void setSiteTypeEvaluations(List<SiteTypeEvaluationServerBean> siteTypeEvaluations) {
		this.siteTypeEvaluations = siteTypeEvaluations;
	}

	public List<TypeEvaluationServerBean> getTypeEvaluations() {
		return typeEvaluations;
	}

	public void setTypeEvaluations(List<TypeEvaluationServerBean> typeEvaluations) {
		this.typeEvaluations = typeEvaluations;
	}

	public List<TypeSeuilServerBean> getTypeSeuils() {
		return typeSeuils;
	}

	public void setTypeSeuils(List<TypeSeuilServerBean> typeSeuils) {
		this.typeSeuils = typeSeuils;
	}
}
