/*
 * Drives one init-or-update save. The bean holds nine domain managers, each filled with server
 * data through its setter, and injectDataToSave asks each to write its lists to the local
 * database. The managers run in a fixed order, with common and audit data first and document nodes
 * last, so a failure in one stops the managers after it. update returns the given entity
 * untouched.
 */
package com.seltaren.eezyclean.service.bean.audited;

import com.seltaren.eezyandroidlib.entity.IEezyEntity;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.InitOrUpdateServiceBean;

public class InitUpdateServiceBean extends InitOrUpdateServiceBean {
	/**
	 * Every manager field starts as a new, empty instance, so injectDataToSave can call each one
	 * without a null check. For the same reason the setters must not be given null, since each
	 * field's injectData is called directly.
	 */
	CommonServiceBeanManager commonBeanManager = new CommonServiceBeanManager();
	AuditServiceBeanManager auditBeanManager = new AuditServiceBeanManager();
	ServiceServiceBeanManager serviceBeanManager = new ServiceServiceBeanManager();
	CtrlContServiceBeanManager ctrlContBeanManager = new CtrlContServiceBeanManager();
	EvaluationServiceBeanManager evaluationBeanManager = new EvaluationServiceBeanManager();
	PlanningServiceBeanManager planningBeanManager = new PlanningServiceBeanManager();
	ConsommationServiceBeanManager consommationBeanManager = new ConsommationServiceBeanManager();
	DeclarationServiceBeanManager declarationBeanManager = new DeclarationServiceBeanManager();
	GedServiceBeanManager gedBeanManager = new GedServiceBeanManager();


	public InitUpdateServiceBean() {
		super();
	}

	@Override
	protected void injectDataToSave() throws PlatformException {
		commonBeanManager.injectData();
		auditBeanManager.injectData();
		serviceBeanManager.injectData();
		ctrlContBeanManager.injectData();
		evaluationBeanManager.injectData();
		planningBeanManager.injectData();
		consommationBeanManager.injectData();
		declarationBeanManager.injectData();
		gedBeanManager.injectData();
	}

	@Override
	public IEezyEntity update(IEezyEntity entity) throws PlatformException {
		return entity;
	}

	/**
	 * The getters return the live manager, so filling its lists through the returned object
	 * changes what injectDataToSave writes.
	 */
	public CommonServiceBeanManager getCommonBeanManager() {
		return commonBeanManager;
	}

	public void setCommonBeanManager(CommonServiceBeanManager commonBeanManager) {
		this.commonBeanManager = commonBeanManager;
	}

	public AuditServiceBeanManager getAuditBeanManager() {
		return auditBeanManager;
	}

	public void setAuditBeanManager(AuditServiceBeanManager auditBeanManager) {
		this.auditBeanManager = auditBeanManager;
	}

	public ServiceServiceBeanManager getServiceBeanManager() {
		return serviceBeanManager;
	}

	public void setServiceBeanManager(ServiceServiceBeanManager serviceBeanManager) {
		this.serviceBeanManager = serviceBeanManager;
	}

	public CtrlContServiceBeanManager getCtrlContBeanManager() {
		return ctrlContBeanManager;
	}

	public void setCtrlContBeanManager(CtrlContServiceBeanManager ctrlContBeanManager) {
		this.ctrlContBeanManager = ctrlContBeanManager;
	}

	public EvaluationServiceBeanManager getEvaluationBeanManager() {
		return evaluationBeanManager;
	}

	public void setEvaluationBeanManager(EvaluationServiceBeanManager evaluationBeanManager) {
		this.evaluationBeanManager = evaluationBeanManager;
	}

	public PlanningServiceBeanManager getPlanningBeanManager() {
		return planningBeanManager;
	}

	public void setPlanningBeanManager(PlanningServiceBeanManager planningBeanManager) {
		this.planningBeanManager = planningBeanManager;
	}

	public ConsommationServiceBeanManager getConsommationBeanManager() {
		return consommationBeanManager;
	}

	public void setConsommationBeanManager(ConsommationServiceBeanManager consommationBeanManager) {
		this.consommationBeanManager = consommationBeanManager;
	}

	public DeclarationServiceBeanManager getDeclarationBeanManager() {
		return declarationBeanManager;
	}

	public void setDeclarationBeanManager(DeclarationServiceBeanManager declarationBeanManager) {
		this.declarationBeanManager = declarationBeanManager;
	}
	
	public GedServiceBeanManager getGedBeanManager() {
		return gedBeanManager;
	}

	public void setGedBeanManager(GedServiceBeanManager gedBeanManager) {
		this.gedBeanManager = gedBeanManager;
	}

}
