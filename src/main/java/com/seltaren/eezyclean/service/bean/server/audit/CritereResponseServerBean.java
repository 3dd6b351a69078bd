/*
 * Converts an answer to an audit criterion to a transferable form and back. The form holds the
 * format as a string, the author's id, one field for each kind of answer value, two dates, the
 * file, and nested beans for the related criterion evaluation and periodicity element. fill copies
 * everything except the dates, which only the entity constructor copies. create rebuilds new
 * entities for every nested bean. update saves an entity that is already stored and passes its
 * file to the file bean.
 */
package com.seltaren.eezyclean.service.bean.server.audit;

import com.seltaren.eezyandroidlib.database.dao.EmployeeDAO;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractCreatedOnTabletServerBean;
import com.seltaren.eezyandroidlib.service.bean.server.FileServerBean;
import com.seltaren.eezyclean.bean.audit.AuditCritereEvaluation;
import com.seltaren.eezyclean.bean.audit.AuditPeriodiciteElement;
import com.seltaren.eezyclean.bean.audit.CritereResponse;
import com.seltaren.eezyclean.database.dao.audit.AuditCritereEvaluationDAO;
import com.seltaren.eezyclean.database.dao.audit.AuditPeriodiciteElementDAO;
import com.seltaren.eezyclean.database.dao.audit.CritereResponseDAO;
import com.seltaren.eezyclean.enumeration.audit.FormatCritereResponse;

import java.util.Date;
import java.util.UUID;

public class CritereResponseServerBean extends AbstractCreatedOnTabletServerBean<CritereResponse, CritereResponseDAO> {
    /**
     * Holds the enum constant's name; create turns it back into the constant with valueOf.
     */
    private String format;
    /**
     * Holds the author's employee id; create looks the employee up through EmployeeDAO.
     */
    private Long auteur;
    private String responseText;
    /**
     * Keeps the array exactly as the entity returns it; no copy is made in this class.
     */
    private byte[] responseBinary;
    private Date responseDate;
    /**
     * Numeric and boolean answers use boxed types, so they can stay null and pass that null on to
     * the entity in create.
     */
    private Float responseNumeric;
    private Boolean responseBool;
    private AuditCritereEvaluationServerBean auditCritereEvaluation;
    private AuditPeriodiciteElementServerBean auditPeriodiciteElement;
    /**
     * Unlike the other fields, these two are set by the entity constructor and not by fill, so a
     * bean built with the no-arg constructor gets dates only through the setters.
     */
    protected Date creationDate;
    protected Date endDate;
    private FileServerBean file;

    public CritereResponseServerBean(){}

    public CritereResponseServerBean(CritereResponse entity) throws PlatformException {
        super(entity);
        // This runs after super(entity) returns, so these values are the ones the bean keeps.
        this.creationDate = entity.getCreationDate();
        this.endDate = entity.getEndDate();
    }

    @Override
    protected CritereResponse getEntity() {
        return new CritereResponse();
    }

    @Override
    public void fill(CritereResponse entity) throws PlatformException {
        super.fill(entity);
        // The entity must have a format and an author, or these lines throw NullPointerException.
        format = entity.getFormat().name();
        auteur = entity.getAuteur().getId();
        responseText = entity.getResponseText();
        responseDate = entity.getResponseDate();
        responseBinary = entity.getResponseBinary();
        responseNumeric = entity.getResponseNumeric();
        responseBool = entity.getResponseBool();
        AuditCritereEvaluation critereEvaluation= entity.getAuditCritereEvaluation();
        if (critereEvaluation != null){
            // The evaluation is loaded again by getId, so the nested bean is filled from the
            // stored row and not from the reference the answer holds.
            critereEvaluation = AuditCritereEvaluationDAO.getInstance().findById(critereEvaluation.getId());
            auditCritereEvaluation = new AuditCritereEvaluationServerBean(critereEvaluation);
        }
        AuditPeriodiciteElement periodiciteElement = entity.getAuditPeriodiciteElement();
        if (periodiciteElement != null){
            periodiciteElement = AuditPeriodiciteElementDAO.getInstance().findById(periodiciteElement.getId());
            auditPeriodiciteElement = new AuditPeriodiciteElementServerBean(periodiciteElement);
        }
        // A fresh FileServerBean is filled only when the entity has a file; otherwise the field
        // stays null.
        if (entity.getFile() != null){
            this.file = new FileServerBean();
            file.fill(entity.getFile());
        }
    }

    @Override
    public CritereResponse create() throws PlatformException {
        CritereResponse result = super.create();
        // Both dates may be null here if neither the entity constructor nor the setters assigned
        // them.
        result.setCreationDate(this.creationDate);
        result.setEndDate(this.endDate);
        // format must be the name of a FormatCritereResponse constant; valueOf throws
        // NullPointerException on null and IllegalArgumentException on an unknown name.
        result.setFormat(FormatCritereResponse.valueOf(this.format));
        result.setResponseBinary(responseBinary);
        result.setResponseBool(responseBool);
        result.setResponseDate(responseDate);
        result.setResponseNumeric(responseNumeric);
        result.setResponseText(responseText);
        if (auteur != null) result.setAuteur(EmployeeDAO.getInstance().findById(auteur));
        // The nested beans hold no tablet id to look their rows up by, so they are built from them.
        if (auditCritereEvaluation != null) result.setAuditCritereEvaluation(auditCritereEvaluation.create());
        // Each nested bean produces a new entity through its own create, and a null bean leaves
        // the matching link unset.
        if (auditPeriodiciteElement != null) result.setAuditPeriodiciteElement(auditPeriodiciteElement.create());
        if (file != null) result.setFile(file.create());
        return result;
    }

    @Override
    public CritereResponse update(CritereResponse entity) throws PlatformException {
        if (entity == null) throw new IllegalArgumentException("Bean can't be null");
        if (entity.getUuid().compareTo(UUID.fromString(uuid)) != 0)
            throw new IllegalArgumentException("The id of bean '"+entity.getId()
                    +"' is not the same as the id of ServerBean "+this.uuid);

        entity.setIdOnServer(idOnServer);
        // The answer is saved before its file is updated.
        getInstanceDao().saveSynchronized(entity);

        // Only the file is passed on; the nested evaluation and periodicity beans are not updated.
        // When the entity has a file, this bean's file field must already be set.
        if (entity.getFile() != null) this.file.update(entity.getFile());
        return entity;
    }

    @Override
    protected CritereResponseDAO getInstanceDao() {
        return CritereResponseDAO.getInstance();
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public Long getAuteur() {
        return auteur;
    }

    public void setAuteur(Long auteur) {
        this.auteur = auteur;
    }

    public String getResponseText() {
        return responseText;
    }

    public void setResponseText(String responseText) {
        this.responseText = responseText;
    }

    public byte[] getResponseBinary() {
        return responseBinary;
    }

    public void setResponseBinary(byte[] responseBinary) {
        this.responseBinary = responseBinary;
    }

    public Date getResponseDate() {
        return responseDate;
    }

    public void setResponseDate(Date responseDate) {
        this.responseDate = responseDate;
    }

    public Float getResponseNumeric() {
        return responseNumeric;
    }

    public void setResponseNumeric(Float responseNumeric) {
        this.responseNumeric = responseNumeric;
    }

    public Boolean getResponseBool() {
        return responseBool;
    }

    public void setResponseBool(Boolean responseBool) {
        this.responseBool = responseBool;
    }

    public AuditPeriodiciteElementServerBean getAuditPeriodiciteElement() {
        return auditPeriodiciteElement;
    }

    public void setAuditPeriodiciteElement(AuditPeriodiciteElementServerBean auditPeriodiciteElement) {
        this.auditPeriodiciteElement = auditPeriodiciteElement;
    }

    public AuditCritereEvaluationServerBean getAuditCritereEvaluation() {
        return auditCritereEvaluation;
    }

    public void setAuditCritereEvaluation(AuditCritereEvaluationServerBean auditCritereEvaluation) {
        this.auditCritereEvaluation = auditCritereEvaluation;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public FileServerBean getFile() {
        return file;
    }

    public void setFile(FileServerBean file) {
        this.file = file;
    }
}
