/*
 * Converts a DeclarationMensuelle to and from a flat bean that holds labels, dates, counts and ids
 * in place of entity references. fill lets the tablet-created base class copy its own state
 * through super.fill, then stores each related entity as its id and the EvaluationState as its
 * name; create starts from super.create and turns those ids back into entities through each DAO
 * singleton and the name back into the enum. getEntity and getInstanceDao override base-class
 * hooks, returning a new DeclarationMensuelle and the DAO singleton. Because fill and create
 * mirror each other, a field added to one must be added to the other.
 */
package com.seltaren.eezyclean.service.bean.server.consommation;

import com.seltaren.eezyandroidlib.database.dao.EmployeeDAO;
import com.seltaren.eezyandroidlib.database.dao.TabletDAO;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractCreatedOnTabletServerBean;
import com.seltaren.eezyclean.bean.consommation.DeclarationMensuelle;
import com.seltaren.eezyclean.database.dao.consommation.DeclarationMensuelleDAO;
import com.seltaren.eezyclean.database.dao.consommation.audited.ConsommableDAO;
import com.seltaren.eezyclean.database.dao.consommation.audited.TypeDeclarationMensuelleDAO;
import com.seltaren.eezyclean.database.dao.site.audited.ServiceDAO;
import com.seltaren.eezyclean.enumeration.evaluation.EvaluationState;

import java.util.Date;

public class DeclarationMensuelleServerBean extends
		AbstractCreatedOnTabletServerBean<DeclarationMensuelle, DeclarationMensuelleDAO> {
	/**
	 * Labels and icon are held as plain strings and written back as they are; create resolves no
	 * entity for them.
	 */
	private String labelDeclaration;
	private String labelService;
	private String labelConsommable;
	private String icon;
	/**
	 * Name of an EvaluationState constant; create parses it with valueOf, so it must match a
	 * constant exactly, an unknown name throws IllegalArgumentException and null throws
	 * NullPointerException.
	 */
	private String state;
	private Long controller;
	private Long typeDeclarationMensuelle;
	private Long consommable;
	private Date creationDate;
	private Date endDate;
	private Long tablet;
	private Long service;
	/**
	 * Boxed, so the bean can hold null for beginningMonth and stock.
	 */
	private Boolean beginningMonth;
	/**
	 * Bean property monthDeclaration is read from getDeclarationMonth and written through
	 * setDeclarationMonth, so code using the bean asks for getMonthDeclaration, not the entity's
	 * name.
	 */
	private Date monthDeclaration;
	private Integer stock;

	public DeclarationMensuelleServerBean() {
	}

	public DeclarationMensuelleServerBean(DeclarationMensuelle entityObject) throws PlatformException {
		super(entityObject);
	}

	@Override
	protected DeclarationMensuelle getEntity() {
		return new DeclarationMensuelle();
	}

	@Override
	protected DeclarationMensuelleDAO getInstanceDao() {
		return DeclarationMensuelleDAO.getInstance();
	}

	@Override
	public void fill(DeclarationMensuelle entityObject) throws PlatformException {
		// Runs first so the base class fills its own fields before the ones below.
		super.fill(entityObject);
		labelConsommable = entityObject.getLabelConsommable();
		labelDeclaration = entityObject.getLabelDeclaration();
		labelService = entityObject.getLabelService();
		icon = entityObject.getIcon();
		// Every reference from here on is dereferenced without a null check, so fill requires a
		// state, controller, TypeDeclarationMensuelle, consommable, tablet and service on the
		// entity.
		state = entityObject.getState().name();
		controller = entityObject.getController().getId();
		typeDeclarationMensuelle=entityObject.getTypeDeclarationMensuelle().getId();
		consommable=entityObject.getConsommable().getId();
		creationDate=entityObject.getCreationDate();
		endDate=entityObject.getEndDate();
		tablet=entityObject.getTablet().getId();
		service=entityObject.getService().getId();
		beginningMonth=entityObject.getBeginningMonth();
		monthDeclaration=entityObject.getDeclarationMonth();
		stock=entityObject.getStock();
	}

	@Override
	public DeclarationMensuelle create() throws PlatformException {
		// The base create supplies the entity, so its base-class state is already set before these
		// fields are applied.
		DeclarationMensuelle entity = super.create();
		entity.setLabelConsommable(labelConsommable);
		entity.setLabelDeclaration(labelDeclaration);
		entity.setLabelService(labelService);
		entity.setIcon(icon);
		entity.setState(EvaluationState.valueOf(state));
		// Only the controller lookup is guarded: a null id skips it and the controller is left as
		// super.create returned it; the other ids are passed to findById whatever their value.
		if (controller != null) {
			entity.setController(EmployeeDAO.getInstance().findById(controller));
		}
		entity.setTypeDeclarationMensuelle(TypeDeclarationMensuelleDAO.getInstance().findById(typeDeclarationMensuelle));
		entity.setConsommable(ConsommableDAO.getInstance().findById(consommable));
		entity.setCreationDate(creationDate);
		entity.setEndDate(endDate);
		entity.setTablet(TabletDAO.getInstance().findById(tablet));
		entity.setService(ServiceDAO.getInstance().findById(service));
		entity.setBeginningMonth(beginningMonth);
		entity.setDeclarationMonth(monthDeclaration);
		entity.setStock(stock);
		return entity;
	}

	public String getLabelDeclaration() {
		return labelDeclaration;
	}

	public void setLabelDeclaration(String labelDeclaration) {
		this.labelDeclaration = labelDeclaration;
	}

	public String getLabelService() {
		return labelService;
	}

	public void setLabelService(String labelService) {
		this.labelService = labelService;
	}

	public String getLabelConsommable() {
		return labelConsommable;
	}

	public void setLabelConsommable(String labelConsommable) {
		this.labelConsommable = labelConsommable;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public Long getController() {
		return controller;
	}

	public void setController(Long controller) {
		this.controller = controller;
	}
	
	
	public Long getTypeDeclarationMensuelle() {
		return typeDeclarationMensuelle;
	}
	public void setTypeDeclarationMensuelle(Long typeDeclarationMensuelle) {
		this.typeDeclarationMensuelle = typeDeclarationMensuelle;
	}
	public Long getConsommable() {
		return consommable;
	}
	public void setConsommable(Long consommable) {
		this.consommable = consommable;
	}
	public Date getCreationDate() {
		return creationDate;
	}
	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}
	public Date getEndDate() {
		return endDate;
	}
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
	public Long getTablet() {
		return tablet;
	}
	public void setTablet(Long tablet) {
		this.tablet = tablet;
	}
	public Long getService() {
		return service;
	}
	public void setService(Long service) {
		this.service = service;
	}
	public Boolean getBeginningMonth() {
		return beginningMonth;
	}
	public void setBeginningMonth(Boolean beginningMonth) {
		this.beginningMonth = beginningMonth;
	}
	public Date getMonthDeclaration() {
		return monthDeclaration;
	}
	public void setMonthDeclaration(Date monthDeclaration) {
		this.monthDeclaration = monthDeclaration;
	}

	public Integer getStock() {
		return stock;
	}

	public void setStock(Integer stock) {
		this.stock = stock;
	}
	
	

}
