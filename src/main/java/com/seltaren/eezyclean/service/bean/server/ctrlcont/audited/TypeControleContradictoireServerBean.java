/*
 * Carries a TypeControleContradictoire entity as a flat transfer form. fill copies the entity's
 * id, label, icon, position and flags, and reduces its processus and realize permission to their
 * ids. create makes a new entity with the same id, copies the values back and resolves the two ids
 * through ProcessusDAO and PermissionDAO. update returns the entity unchanged, so none of the
 * methods here saves anything.
 */
package com.seltaren.eezyclean.service.bean.server.ctrlcont.audited;

import com.seltaren.eezyandroidlib.database.dao.PermissionDAO;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractServerBean;
import com.seltaren.eezyclean.bean.ctrlcont.audited.TypeControleContradictoire;
import com.seltaren.eezyclean.database.dao.common.audited.ProcessusDAO;

public class TypeControleContradictoireServerBean extends AbstractServerBean<TypeControleContradictoire> {

	private Long id;

	private String label;

	private int position;

	private boolean active;

	/**
	 * Id of a processus; create resolves it with ProcessusDAO.findById.
	 */
	private Long processus;

	private String icon;

	/**
	 * Id of a permission; create resolves it with PermissionDAO.findById.
	 */
	private Long realizePermission;

	/**
	 * The flags from here down are copied one-to-one in both fill and create; a flag added to the
	 * entity must be added to both methods, or it is dropped on the way through.
	 */
	private boolean autoCompliance;

	private boolean addPhoto;

	private boolean addComment;

	private boolean mandatoryAgent;

	private boolean mandatoryInfoLieu;

	/**
	 * Protected, unlike the other fields, so subclasses and classes in this package can reach it
	 * directly; it still travels through fill and create like the other flags.
	 */
	protected boolean notApplicableElement;

	public TypeControleContradictoireServerBean() {
		super();
	}

	public TypeControleContradictoireServerBean(TypeControleContradictoire typeControleContradictoire)
			throws PlatformException {
		super(typeControleContradictoire);
	}

	/**
	 * Does not call super.fill. getProcessus() and getRealizePermission() are both dereferenced;
	 * if getProcessus() returns null, only id has been set when the NullPointerException is
	 * thrown.
	 */
	@Override
	public void fill(TypeControleContradictoire bean) {
		this.id = bean.getId();
		this.processus = bean.getProcessus().getId();
		this.label = bean.getLabel();
		this.icon = bean.getIcon();
		this.realizePermission = bean.getRealizePermission().getId();
		this.position = bean.getPosition();
		this.active = bean.isActive();
		this.autoCompliance = bean.isAutoCompliance();
		this.addPhoto = bean.isAddPhoto();
		this.addComment = bean.isAddComment();
		this.mandatoryAgent = bean.isMandatoryAgent();
		this.mandatoryInfoLieu = bean.isMandatoryInfoLieu();
		this.notApplicableElement = bean.isNotApplicableElement();
	}

	/**
	 * Every field is copied back. The two references are fetched from their DAOs at this point, so
	 * the new entity reflects what those DAOs hold when create runs.
	 */
	@Override
	public TypeControleContradictoire create() throws PlatformException {
		TypeControleContradictoire bean = new TypeControleContradictoire();
		bean.setActive(active);
		bean.setId(id);
		bean.setLabel(label);
		bean.setPosition(position);
		bean.setIcon(icon);
		bean.setRealizePermission(PermissionDAO.getInstance().findById(realizePermission));
		bean.setProcessus(ProcessusDAO.getInstance().findById(processus));
		bean.setAutoCompliance(autoCompliance);
		bean.setAddPhoto(addPhoto);
		bean.setAddComment(addComment);
		bean.setMandatoryAgent(mandatoryAgent);
		bean.setMandatoryInfoLieu(mandatoryInfoLieu);
		bean.setNotApplicableElement(notApplicableElement);
		return bean;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public Long getProcessus() {
		return processus;
	}

	public void setProcessus(Long processus) {
		this.processus = processus;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public Long getRealizePermission() {
		return realizePermission;
	}

	public void setRealizePermission(Long realizePermission) {
		this.realizePermission = realizePermission;
	}

	public boolean isAutoCompliance() {
		return autoCompliance;
	}

	public void setAutoCompliance(boolean autoCompliance) {
		this.autoCompliance = autoCompliance;
	}

	public boolean isAddPhoto() {
		return addPhoto;
	}

	public void setAddPhoto(boolean addPhoto) {
		this.addPhoto = addPhoto;
	}

	public boolean isAddComment() {
		return addComment;
	}

	public void setAddComment(boolean addComment) {
		this.addComment = addComment;
	}

	public boolean isMandatoryAgent() {
		return mandatoryAgent;
	}

	public void setMandatoryAgent(boolean mandatoryAgent) {
		this.mandatoryAgent = mandatoryAgent;
	}

	public boolean isMandatoryInfoLieu() {
		return mandatoryInfoLieu;
	}

	public void setMandatoryInfoLieu(boolean mandatoryInfoLieu) {
		this.mandatoryInfoLieu = mandatoryInfoLieu;
	}

	public boolean isNotApplicableElement() {
		return notApplicableElement;
	}

	public void setNotApplicableElement(boolean notApplicableElement) {
		this.notApplicableElement = notApplicableElement;
	}

	/**
	 * Returns the given entity unchanged: no save and no identity check.
	 */
	@Override
	public TypeControleContradictoire update(TypeControleContradictoire bean) {
		return bean;
	}
}
