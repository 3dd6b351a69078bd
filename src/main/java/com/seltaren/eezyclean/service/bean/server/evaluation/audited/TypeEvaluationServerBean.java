/*
 * Carries a TypeEvaluation as flat values: id, label, position, icon, an active flag and six
 * boolean options. It also holds three links as Long ids, for the processus, a realize permission
 * and the TypeUsure. fill copies an entity into these fields. create builds a new TypeEvaluation
 * from them and resolves each id again through PermissionDAO, ProcessusDAO or TypeUsureDAO. update
 * leaves the passed entity untouched and returns it. The beans for SiteTypeEvaluation and
 * TypeSeuil refer to this entity only by its id.
 */
package com.seltaren.eezyclean.service.bean.server.evaluation.audited;

import com.seltaren.eezyandroidlib.database.dao.PermissionDAO;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractServerBean;
import com.seltaren.eezyclean.bean.evaluation.audited.TypeEvaluation;
import com.seltaren.eezyclean.database.dao.common.audited.ProcessusDAO;
import com.seltaren.eezyclean.database.dao.common.audited.TypeUsureDAO;

/**
 * This class provides data of {@link TypeEvaluation}
 *
 */
public class TypeEvaluationServerBean extends AbstractServerBean<TypeEvaluation> {

    /**
     * Primary key copied both ways, so create returns an entity with the same id as the one fill
     * read.
     */
    private Long id;

    private String label;

    private int position;

    /**
     * Id of the linked processus; create looks it up through ProcessusDAO.
     */
    private Long processus;

    private boolean active;

    private String icon;

    /**
     * Id of a Permission from the shared library; create resolves it through PermissionDAO.
     */
    private Long realizePermission;

    /**
     * Id of the linked TypeUsure, resolved through TypeUsureDAO in create.
     */
    private Long typeUsure;

    /**
     * From here down, fill and create copy each boolean option one to one, with no dependency
     * between them. A new option needs a field, a getter, a setter and one line in each of the two
     * methods.
     */
    private boolean autoCompliance;

    private boolean addPhoto;

    private boolean addComment;

    private boolean mandatoryAgent;

    private boolean mandatoryInfoLieu;
    
    private boolean notApplicableElement;

    public TypeEvaluationServerBean() {
    }

    public TypeEvaluationServerBean(TypeEvaluation entity) throws PlatformException {
        super(entity);
    }

    @Override
    public void fill(TypeEvaluation entity) {
        id = entity.getId();
        // processus, realizePermission and typeUsure are each dereferenced, so an entity missing
        // any of them makes fill throw NullPointerException; fields assigned before that point
        // keep their new values.
        processus = entity.getProcessus().getId();
        label = entity.getLabel();
        icon = entity.getIcon();
        realizePermission = entity.getRealizePermission().getId();
        position = entity.getPosition();
        active = entity.isActive();
        typeUsure = entity.getTypeUsure().getId();
        autoCompliance = entity.isAutoCompliance();
        addPhoto = entity.isAddPhoto();
        addComment = entity.isAddComment();
        mandatoryAgent = entity.isMandatoryAgent();
        mandatoryInfoLieu = entity.isMandatoryInfoLieu();
        notApplicableElement = entity.isNotApplicableElement();
    }

    @Override
    public TypeEvaluation create() throws PlatformException {
        TypeEvaluation newEntity = new TypeEvaluation();
        newEntity.setActive(active);
        newEntity.setId(id);
        newEntity.setLabel(label);
        newEntity.setPosition(position);
        newEntity.setIcon(icon);
        // One lookup per link: a permission id of 12 stored by fill becomes the result of
        // PermissionDAO findById(12), and the same holds for processus and typeUsure on their own
        // DAOs.
        newEntity.setRealizePermission(PermissionDAO.getInstance().findById(realizePermission));
        newEntity.setProcessus(ProcessusDAO.getInstance().findById(processus));
        newEntity.setTypeUsure(TypeUsureDAO.getInstance().findById(typeUsure));
        newEntity.setAutoCompliance(autoCompliance);
        newEntity.setAddPhoto(addPhoto);
        newEntity.setAddComment(addComment);
        newEntity.setMandatoryAgent(mandatoryAgent);
        newEntity.setMandatoryInfoLieu(mandatoryInfoLieu);
        newEntity.setNotApplicableElement(notApplicableElement);
        return newEntity;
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

    public Long getTypeUsure() {
        return typeUsure;
    }

    public void setTypeUsure(Long typeUsure) {
        this.typeUsure = typeUsure;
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
     * Returns the argument as is: no bean field is written back, so values changed through the
     * setters reach an entity only through create.
     */
    @Override
    public TypeEvaluation update(TypeEvaluation entity) {
        return entity;
    }

}
