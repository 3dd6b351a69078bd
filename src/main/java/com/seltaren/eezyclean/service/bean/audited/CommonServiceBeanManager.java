/*
 * Collects server beans for Processus, TypeUsure, Usure, Periodicite, PeriodiciteElement, the
 * audit and site TypeCritereEvaluation kinds, CritereEvaluation, Agent and MotifAbsence, and
 * writes them in injectData. Each list is filled through its setter, or by adding to the list its
 * getter returns. injectData then calls create on every bean and passes the result to the matching
 * DAO singleton's createOrUpdate, list by list in a fixed order. Null or empty lists are skipped,
 * so a manager can carry any subset of this data.
 */
package com.seltaren.eezyclean.service.bean.audited;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.AbstractServiceBeanManager;
import com.seltaren.eezyclean.database.dao.audit.audited.CritereEvaluationDAO;
import com.seltaren.eezyclean.database.dao.audit.audited.PeriodiciteDAO;
import com.seltaren.eezyclean.database.dao.audit.audited.PeriodiciteElementDAO;
import com.seltaren.eezyclean.database.dao.audit.audited.TypeCritereEvaluationDAO;
import com.seltaren.eezyclean.database.dao.common.audited.AgentDAO;
import com.seltaren.eezyclean.database.dao.common.audited.ProcessusDAO;
import com.seltaren.eezyclean.database.dao.common.audited.TypeUsureDAO;
import com.seltaren.eezyclean.database.dao.common.audited.UsureDAO;
import com.seltaren.eezyclean.database.dao.planning.audited.MotifAbsenceDAO;
import com.seltaren.eezyclean.service.bean.server.audit.audited.CritereEvaluationServerBean;
import com.seltaren.eezyclean.service.bean.server.audit.audited.PeriodiciteElementServerBean;
import com.seltaren.eezyclean.service.bean.server.audit.audited.PeriodiciteServerBean;
import com.seltaren.eezyclean.service.bean.server.audit.audited.TypeCritereEvaluationServerBean;
import com.seltaren.eezyclean.service.bean.server.common.audited.AgentServerBean;
import com.seltaren.eezyclean.service.bean.server.common.audited.ProcessusServerBean;
import com.seltaren.eezyclean.service.bean.server.common.audited.TypeUsureServerBean;
import com.seltaren.eezyclean.service.bean.server.common.audited.UsureServerBean;
import com.seltaren.eezyclean.service.bean.server.planning.audited.MotifAbsenceServerBean;

import java.util.ArrayList;
import java.util.List;

public class CommonServiceBeanManager extends AbstractServiceBeanManager {

	/**
	 * No constructor is declared, so every list starts empty rather than null. A list becomes null
	 * only if its setter is given null.
	 */
	List<ProcessusServerBean> processus = new ArrayList<ProcessusServerBean>();
	List<TypeUsureServerBean> typeUsures = new ArrayList<TypeUsureServerBean>();
	List<PeriodiciteServerBean> periodicites = new ArrayList<PeriodiciteServerBean>();
	List<PeriodiciteElementServerBean> periodiciteElements = new ArrayList<PeriodiciteElementServerBean>();
	/**
	 * The audit and site variants share the simple name TypeCritereEvaluationServerBean, so the
	 * site one is written with its full package name. Their generic types keep the two lists
	 * apart, and injectData sends them to different DAOs.
	 */
	List<TypeCritereEvaluationServerBean> auditTypeCritereEvaluations = new ArrayList<TypeCritereEvaluationServerBean>();
	List<CritereEvaluationServerBean> auditCritereEvaluations = new ArrayList<CritereEvaluationServerBean>();
	List<com.seltaren.eezyclean.service.bean.server.site.audited.TypeCritereEvaluationServerBean> siteTypeCritereEvaluations = new ArrayList<com.seltaren.eezyclean.service.bean.server.site.audited.TypeCritereEvaluationServerBean>();
	List<AgentServerBean> agents = new ArrayList<AgentServerBean>();
	List<UsureServerBean> usures = new ArrayList<UsureServerBean>();
	List<MotifAbsenceServerBean> motifAbsences = new ArrayList<MotifAbsenceServerBean>();

	/**
	 * Writes in this order: processus, typeUsures, usures, periodicites, periodiciteElements,
	 * auditTypeCritereEvaluations, auditCritereEvaluations, siteTypeCritereEvaluations, agents,
	 * motifAbsences. This differs from the field order, where usures comes near the end. Example:
	 * one agent and three usures with the rest empty give four createOrUpdate calls, the three
	 * usures before the agent. Any exception from create or createOrUpdate leaves the method, and
	 * the beans after it are not written by this call.
	 */
	@Override
	public void injectData() throws PlatformException {
		if (processus != null && !processus.isEmpty()) {
			for (ProcessusServerBean processusServerBean : processus) {
				ProcessusDAO.getInstance().createOrUpdate(processusServerBean.create());
			}
		}

		if (typeUsures != null && !typeUsures.isEmpty()) {
			for (TypeUsureServerBean typeUsureServerBean : typeUsures) {
				TypeUsureDAO.getInstance().createOrUpdate(typeUsureServerBean.create());
			}
		}

		// Usures are written right after typeUsures, although the field is declared among the
		// last. Keep this block's position when reordering.
		if (usures != null && !usures.isEmpty()) {
			for (UsureServerBean usureServerBean : usures) {
				UsureDAO.getInstance().createOrUpdate(usureServerBean.create());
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

		if (auditTypeCritereEvaluations != null && !auditTypeCritereEvaluations.isEmpty()) {
			for (TypeCritereEvaluationServerBean typeCritereEvaluationServerBean : auditTypeCritereEvaluations) {
				TypeCritereEvaluationDAO.getInstance().createOrUpdate(typeCritereEvaluationServerBean.create());
			}
		}

		if (auditCritereEvaluations != null && !auditCritereEvaluations.isEmpty()) {
			for (CritereEvaluationServerBean critereEvaluationServerBean : auditCritereEvaluations) {
				CritereEvaluationDAO.getInstance().createOrUpdate(critereEvaluationServerBean.create());
			}
		}

		// Uses the site package's TypeCritereEvaluationDAO, named in full, not the imported audit
		// DAO used two blocks above. Both are reached through getInstance.
		if (siteTypeCritereEvaluations != null && !siteTypeCritereEvaluations.isEmpty()) {
			for (com.seltaren.eezyclean.service.bean.server.site.audited.TypeCritereEvaluationServerBean typeCritereEvaluationServerBean : siteTypeCritereEvaluations) {
				com.seltaren.eezyclean.database.dao.site.audited.TypeCritereEvaluationDAO.getInstance().createOrUpdate(typeCritereEvaluationServerBean.create());
			}
		}

		if (agents != null && !agents.isEmpty()) {
			for (AgentServerBean agentServerBean : agents) {
				AgentDAO.getInstance().createOrUpdate(agentServerBean.create());
			}
		}

		if (motifAbsences != null && !motifAbsences.isEmpty()) {
			for (MotifAbsenceServerBean motifAbsenceServerBean : motifAbsences) {
				MotifAbsenceDAO.getInstance().createOrUpdate(motifAbsenceServerBean.create());
			}
		}
	}

	/**
	 * Returns the live list, so beans added to it are written by the next injectData.
	 */
	public List<ProcessusServerBean> getProcessus() {
		return processus;
	}

	/**
	 * Stores the given list without copying. Null is accepted and makes injectData skip processus.
	 */
	public void setProcessus(List<ProcessusServerBean> processus) {
		this.processus = processus;
	}

	public List<TypeUsureServerBean> getTypeUsures() {
		return typeUsures;
	}

	public void setTypeUsures(List<TypeUsureServerBean> typeUsures) {
		this.typeUsures = typeUsures;
	}

	public List<PeriodiciteServerBean> getPeriodicites() {
		return periodicites;
	}

	public void setPeriodicites(List<PeriodiciteServerBean> periodicites) {
		this.periodicites = periodicites;
	}

	public List<PeriodiciteElementServerBean> getPeriodiciteElements() {
		return periodiciteElements;
	}

	public void setPeriodiciteElements(List<PeriodiciteElementServerBean> periodiciteElements) {
		this.periodiciteElements = periodiciteElements;
	}

	public List<TypeCritereEvaluationServerBean> getAuditTypeCritereEvaluations() {
		return auditTypeCritereEvaluations;
	}

	public void setAuditTypeCritereEvaluations(List<TypeCritereEvaluationServerBean> auditTypeCritereEvaluations) {
		this.auditTypeCritereEvaluations = auditTypeCritereEvaluations;
	}

	public List<CritereEvaluationServerBean> getAuditCritereEvaluations() {
		return auditCritereEvaluations;
	}

	public void setAuditCritereEvaluations(List<CritereEvaluationServerBean> auditCritereEvaluations) {
		this.auditCritereEvaluations = auditCritereEvaluations;
	}

	public List<com.seltaren.eezyclean.service.bean.server.site.audited.TypeCritereEvaluationServerBean> getSiteTypeCritereEvaluations() {
		return siteTypeCritereEvaluations;
	}

	public void setSiteTypeCritereEvaluations(List<com.seltaren.eezyclean.service.bean.server.site.audited.TypeCritereEvaluationServerBean> siteTypeCritereEvaluations) {
		this.siteTypeCritereEvaluations = siteTypeCritereEvaluations;
	}

	public List<AgentServerBean> getAgents() {
		return agents;
	}

	public void setAgents(List<AgentServerBean> agents) {
		this.agents = agents;
	}

	public List<UsureServerBean> getUsures() {
		return usures;
	}

	public void setUsures(List<UsureServerBean> usures) {
		this.usures = usures;
	}

	public List<MotifAbsenceServerBean> getMotifAbsences() {
		return motifAbsences;
	}

	public void setMotifAbsences(List<MotifAbsenceServerBean> motifAbsences) {
		this.motifAbsences = motifAbsences;
	}

}
