/*
 * Holds lists of audit-related server beans and, in injectData, calls each bean's create method
 * and passes the result to the createOrUpdate of the matching DAO singleton. The lists are the
 * manager's state: callers fill them through the setters, or by adding to the lists the getters
 * return, and then call injectData. injectData writes only what the lists hold at that moment,
 * walking them in one fixed order and skipping any list that is null or empty.
 */
package com.seltaren.eezyclean.service.bean.audited;

import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.service.bean.AbstractServiceBeanManager;
import com.seltaren.eezyclean.database.dao.audit.audited.CritereEvaluationDAO;
import com.seltaren.eezyclean.database.dao.audit.audited.PeriodiciteDAO;
import com.seltaren.eezyclean.database.dao.audit.audited.PeriodiciteElementDAO;
import com.seltaren.eezyclean.database.dao.audit.audited.TypeAuditDAO;
import com.seltaren.eezyclean.database.dao.audit.audited.TypeAuditSiteDAO;
import com.seltaren.eezyclean.database.dao.audit.audited.TypeChapitreDAO;
import com.seltaren.eezyclean.database.dao.audit.audited.TypeCritereDAO;
import com.seltaren.eezyclean.database.dao.audit.audited.TypeCritereEvaluationDAO;
import com.seltaren.eezyclean.database.dao.audit.audited.TypeThemeDAO;
import com.seltaren.eezyclean.database.dao.common.audited.ProcessusDAO;
import com.seltaren.eezyclean.service.bean.server.audit.audited.CritereEvaluationServerBean;
import com.seltaren.eezyclean.service.bean.server.audit.audited.PeriodiciteElementServerBean;
import com.seltaren.eezyclean.service.bean.server.audit.audited.PeriodiciteServerBean;
import com.seltaren.eezyclean.service.bean.server.audit.audited.TypeAuditServerBean;
import com.seltaren.eezyclean.service.bean.server.audit.audited.TypeAuditSiteServerBean;
import com.seltaren.eezyclean.service.bean.server.audit.audited.TypeChapitreServerBean;
import com.seltaren.eezyclean.service.bean.server.audit.audited.TypeCritereEvaluationServerBean;
import com.seltaren.eezyclean.service.bean.server.audit.audited.TypeCritereServerBean;
import com.seltaren.eezyclean.service.bean.server.audit.audited.TypeThemeServerBean;
import com.seltaren.eezyclean.service.bean.server.common.audited.ProcessusServerBean;

import java.util.ArrayList;
import java.util.List;

public class AuditServiceBeanManager extends AbstractServiceBeanManager {

	/**
	 * Starts empty and has no getter or setter in this class, so it can only be filled by code
	 * with package access. It is still the first list injectData writes.
	 */
	List<ProcessusServerBean> processus = new ArrayList<ProcessusServerBean>();
	List<PeriodiciteServerBean> periodicites = new ArrayList<PeriodiciteServerBean>();
	List<PeriodiciteElementServerBean> periodiciteElements = new ArrayList<PeriodiciteElementServerBean>();
	List<TypeCritereEvaluationServerBean> typeCritereEvaluations = new ArrayList<TypeCritereEvaluationServerBean>();
	List<CritereEvaluationServerBean> critereEvaluations = new ArrayList<CritereEvaluationServerBean>();
	List<TypeAuditServerBean> typeAudits = new ArrayList<TypeAuditServerBean>();
	List<TypeAuditSiteServerBean> typeAuditSites = new ArrayList<TypeAuditSiteServerBean>();
	List<TypeChapitreServerBean> typeChapitres = new ArrayList<TypeChapitreServerBean>();
	List<TypeThemeServerBean> typeThemes = new ArrayList<TypeThemeServerBean>();
	/**
	 * Unlike every other list here, this one has no initializer, so it is null until
	 * setTypeCriteres stores a list. getTypeCriteres returns null until then, and the null check
	 * in injectData keeps the last block from failing.
	 */
	List<TypeCritereServerBean> typeCriteres;

	/**
	 * After super(), typeChapitres is given a new empty list. With the field initializers, a new
	 * manager has every list empty except typeCriteres, which is null.
	 */
	public AuditServiceBeanManager() {
		super();

		typeChapitres = new ArrayList<TypeChapitreServerBean>();
	}

	/**
	 * Writes ten lists in this order: processus, periodicites, periodiciteElements,
	 * typeCritereEvaluations, critereEvaluations, typeAudits, typeAuditSites, typeChapitres,
	 * typeThemes, typeCriteres. Each bean is passed one at a time, so a bean listed twice is
	 * passed twice. Example: two periodicites, one typeTheme and everything else empty give three
	 * createOrUpdate calls, both periodicites before the theme. If any create or createOrUpdate
	 * call throws, the exception leaves the method and the beans after it are not written by this
	 * call.
	 */
	@Override
	public void injectData() throws DatabaseException {
		// The null check is the part that matters, since the setters accept null. The isEmpty test
		// only skips a loop that would do nothing.
		if (processus != null && !processus.isEmpty()) {
			for (ProcessusServerBean processusServerBean : processus) {
				ProcessusDAO.getInstance().createOrUpdate(processusServerBean.create());
			}
		}

		if (periodicites != null && !periodicites.isEmpty()) {
			for (PeriodiciteServerBean periodiciteServerBean : periodicites) {
				PeriodiciteDAO.getInstance().createOrUpdate(periodiciteServerBean.create());
			}
		}

		if (periodiciteElements != null && !periodiciteElements.isEmpty()) {
			for (PeriodiciteElementServerBean periodiciteElementServerBean : periodiciteElements) {
				PeriodiciteElementDAO.getInstance().createOrUpdate(periodiciteElementServerBean.create());
			}
		}

		if (typeCritereEvaluations != null && !typeCritereEvaluations.isEmpty()) {
			for (TypeCritereEvaluationServerBean typeCritereEvaluationServerBean : typeCritereEvaluations) {
				TypeCritereEvaluationDAO.getInstance().createOrUpdate(typeCritereEvaluationServerBean.create());
			}
		}

		if (critereEvaluations != null && !critereEvaluations.isEmpty()) {
			for (CritereEvaluationServerBean critereEvaluationServerBean : critereEvaluations) {
				CritereEvaluationDAO.getInstance().createOrUpdate(critereEvaluationServerBean.create());
			}
		}

		// The block order is the order in which rows reach the database. Put a new block at the
		// point where the data it needs has already been written.
		if (typeAudits != null && !typeAudits.isEmpty()) {
			for (TypeAuditServerBean typeAuditServerBean : typeAudits) {
				TypeAuditDAO.getInstance().createOrUpdate(typeAuditServerBean.create());
			}
		}

		if (typeAuditSites != null && !typeAuditSites.isEmpty()) {
			for (TypeAuditSiteServerBean typeAuditSiteServerBean : typeAuditSites) {
				TypeAuditSiteDAO.getInstance().createOrUpdate(typeAuditSiteServerBean.create());
			}
		}

		if (typeChapitres != null && !typeChapitres.isEmpty()) {
			for (TypeChapitreServerBean typeChapitreServerBean : typeChapitres) {
				TypeChapitreDAO.getInstance().createOrUpdate(typeChapitreServerBean.create());
			}
		}

		if (typeThemes != null && !typeThemes.isEmpty()) {
			for (TypeThemeServerBean typeThemeServerBean : typeThemes) {
				TypeThemeDAO.getInstance().createOrUpdate(typeThemeServerBean.create());
			}
		}

		if (typeCriteres != null && !typeCriteres.isEmpty()) {
			for (TypeCritereServerBean typeCritereServerBean : typeCriteres) {
				TypeCritereDAO.getInstance().createOrUpdate(typeCritereServerBean.create());
			}
		}
	}

	/**
	 * Returns the stored list itself, not a copy, so adding to it changes what the next injectData
	 * writes.
	 */
	public List<PeriodiciteServerBean> getPeriodicites() {
		return periodicites;
	}

	/**
	 * Keeps the caller's list as given, without copying. Passing null makes injectData skip
	 * periodicites.
	 */
	public void setPeriodicites(List<PeriodiciteServerBean> periodicites) {
		this.periodicites = periodicites;
	}
	public List<PeriodiciteElementServerBean> getPeriodiciteElements() {
		return periodiciteElements;
	}

	public void setPeriodiciteElements(List<PeriodiciteElementServerBean> periodiciteElements) {
		this.periodiciteElements = periodiciteElements;
	}

	public List<TypeCritereEvaluationServerBean> getTypeCritereEvaluations() {
		return typeCritereEvaluations;
	}

	public void setTypeCritereEvaluations(List<TypeCritereEvaluationServerBean> typeCritereEvaluations) {
		this.typeCritereEvaluations = typeCritereEvaluations;
	}

	public List<CritereEvaluationServerBean> getCritereEvaluations() {
		return critereEvaluations;
	}

	public void setCritereEvaluations(List<CritereEvaluationServerBean> critereEvaluations) {
		this.critereEvaluations = critereEvaluations;
	}

	public List<TypeAuditServerBean> getTypeAudits() {
		return typeAudits;
	}

	public void setTypeAudits(List<TypeAuditServerBean> typeAudits) {
		this.typeAudits = typeAudits;
	}

	public List<TypeAuditSiteServerBean> getTypeAuditSites() {
		return typeAuditSites;
	}

	public void setTypeAuditSites(List<TypeAuditSiteServerBean> typeAuditSites) {
		this.typeAuditSites = typeAuditSites;
	}

	public List<TypeChapitreServerBean> getTypeChapitres() {
		return typeChapitres;
	}

	public void setTypeChapitres(List<TypeChapitreServerBean> typeChapitres) {
		this.typeChapitres = typeChapitres;
	}

	public List<TypeThemeServerBean> getTypeThemes() {
		return typeThemes;
	}

	public void setTypeThemes(List<TypeThemeServerBean> typeThemes) {
		this.typeThemes = typeThemes;
	}

	public List<TypeCritereServerBean> getTypeCriteres() {
		return typeCriteres;
	}

	public void setTypeCriteres(List<TypeCritereServerBean> typeCriteres) {
		this.typeCriteres = typeCriteres;
	}

}
