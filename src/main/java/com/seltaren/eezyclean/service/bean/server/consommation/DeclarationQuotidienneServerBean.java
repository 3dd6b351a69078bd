/*
 * Converts a DeclarationQuotidienne to and from a flat bean, in the same shape as the monthly
 * declaration bean but with consomme and dateDeclaration in place of stock and monthDeclaration.
 * fill calls super.fill so the tablet-created base state is copied first, then keeps each related
 * entity as its id and the EvaluationState as its name; create begins with super.create and
 * resolves those ids through the DAO singletons and the name through valueOf. getEntity and
 * getInstanceDao override base-class hooks with a new DeclarationQuotidienne and the DAO
 * singleton. Any field added must be handled in both fill and create.
 */
package com.seltaren.eezyclean.service.bean.server.consommation;

import com.seltaren.eezyandroidlib.database.dao.EmployeeDAO;
import com.seltaren.eezyandroidlib.database.dao.TabletDAO;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractCreatedOnTabletServerBean;
import com.seltaren.eezyclean.bean.consommation.DeclarationQuotidienne;
import com.seltaren.eezyclean.database.dao.consommation.DeclarationQuotidienneDAO;
import com.seltaren.eezyclean.database.dao.consommation.audited.ConsommableDAO;
import com.seltaren.eezyclean.database.dao.consommation.audited.TypeDeclarationQuotidienneDAO;
import com.seltaren.eezyclean.database.dao.site.audited.ServiceDAO;
import com.seltaren.eezyclean.enumeration.evaluation.EvaluationState;

import java.util.Date;

public class DeclarationQuotidienneServerBean extends
		AbstractCreatedOnTabletServerBean<DeclarationQuotidienne, DeclarationQuotidienneDAO> {
	/**
	 * Labels and icon are copied to and from the entity unchanged, with no lookup.
	 */
	private String labelDeclaration;
	private String labelService;
	private String labelConsommable;
	private String icon;
	/**
	 * Stored as EvaluationState.name(); create turns it back with valueOf, which throws
	 * IllegalArgumentException for an unknown name and NullPointerException for null.
	 */
	private String state;
	private Long controller;
	private Long typeDeclarationQuotidienne;
	private Long consommable;
	private Date creationDate;
	private Date endDate;
	private Long tablet;
	private Long service;
	/**
	 * Boxed, so a bean may hold a null consomme.
	 */
	private Integer consomme;
	/**
	 * Bean property dateDeclaration reads from getDeclarationDate and writes through
	 * setDeclarationDate, so the bean and entity names differ.
	 */
	private Date dateDeclaration;

	public DeclarationQuotidienneServerBean() {
	}

	public DeclarationQuotidienneServerBean(DeclarationQuotidienne entityObject) throws PlatformException {
		super(entityObject);
	}

	@Override
	protected DeclarationQuotidienne getEntity() {
		return new DeclarationQuotidienne();
	}

	@Override
	protected DeclarationQuotidienneDAO getInstanceDao() {
		return DeclarationQuotidienneDAO.getInstance();
	}

	@Override
	public void fill(DeclarationQuotidienne entityObject) throws PlatformException {
		// Called before the fields below so the base class copies its own state first.
		super.fill(entityObject);
		labelConsommable = entityObject.getLabelConsommable();
		labelDeclaration = entityObject.getLabelDeclaration();
		labelService = entityObject.getLabelService();
		icon = entityObject.getIcon();
		state = entityObject.getState().name();
		// No null checks on these references: fill needs the entity to have a state, controller,
		// TypeDeclarationQuotidienne, consommable, tablet and service.
		controller = entityObject.getController().getId();
		typeDeclarationQuotidienne=entityObject.getTypeDeclarationQuotidienne().getId();
		consommable=entityObject.getConsommable().getId();
		creationDate=entityObject.getCreationDate();
		endDate=entityObject.getEndDate();
		tablet=entityObject.getTablet().getId();
		service=entityObject.getService().getId();
		consomme=entityObject.getConsomme();
		dateDeclaration=entityObject.getDeclarationDate();
	}

	@Override
	public DeclarationQuotidienne create() throws PlatformException {
		// Starting from super.create keeps the base-class state on the returned entity.
		DeclarationQuotidienne entity = super.create();
		entity.setLabelConsommable(labelConsommable);
		entity.setLabelDeclaration(labelDeclaration);
		entity.setLabelService(labelService);
		entity.setIcon(icon);
		entity.setState(EvaluationState.valueOf(state));
		// A null controller id, possible when the bean is built through setters, skips the
		// EmployeeDAO lookup; the other ids go to findById unchecked.
		if (controller != null) {
			entity.setController(EmployeeDAO.getInstance().findById(controller));
		}
		// Nothing here catches exceptions, so a failing lookup aborts create with the entity
		// unfinished.
		entity.setTypeDeclarationQuotidienne(TypeDeclarationQuotidienneDAO.getInstance().findById(typeDeclarationQuotidienne));
		entity.setConsommable(ConsommableDAO.getInstance().findById(consommable));
		entity.setCreationDate(creationDate);
		entity.setEndDate(endDate);
		entity.setTablet(TabletDAO.getInstance().findById(tablet));
		entity.setService(ServiceDAO.getInstance().findById(service));
		entity.setConsomme(consomme);
		entity.setDeclarationDate(dateDeclaration);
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
	
	
	public Long getTypeDeclarationQuotidienne() {
		return typeDeclarationQuotidienne;
	}
	public void setTypeDeclarationQuotidienne(Long typeDeclarationQuotidienne) {
		this.typeDeclarationQuotidienne = typeDeclarationQuotidienne;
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

	public Integer getConsomme() {
		return consomme;
	}

	public void setConsomme(Integer consomme) {
		this.consomme = consomme;
	}

	public Date getDateDeclaration() {
		return dateDeclaration;
	}

	public void setDateDeclaration(Date dateDeclaration) {
		this.dateDeclaration = dateDeclaration;
	}
	
	
	

}
