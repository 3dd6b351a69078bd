/*
 * Moves one declaration response between its local entity and a flat bean of dates, a format name,
 * a comment and an optional nested FileServerBean. fill copies the entity into the fields and
 * create builds a new entity from them on top of the parent's create. update writes the server id
 * onto an existing entity, saves it through DeclarationResponseDAO and then passes the entity's
 * file to the nested bean.
 */
package com.seltaren.eezyclean.service.bean.server.declaration;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractCreatedOnTabletServerBean;
import com.seltaren.eezyandroidlib.service.bean.server.FileServerBean;
import com.seltaren.eezyclean.bean.declaration.DeclarationResponse;
import com.seltaren.eezyclean.database.dao.declaration.DeclarationResponseDAO;
import com.seltaren.eezyclean.enumeration.declaration.FormatDeclarationResponse;

import java.util.Date;
import java.util.UUID;

public class DeclarationResponseServerBean extends
        AbstractCreatedOnTabletServerBean<DeclarationResponse, DeclarationResponseDAO> {
    private Date            creationDate;
    private Date            endDate;
    /**
     * Holds the name of a FormatDeclarationResponse constant, which create checks.
     */
    private String          format;
    private FileServerBean  file;
    private String          comment;

    public DeclarationResponseServerBean() {
    }

    public DeclarationResponseServerBean(DeclarationResponse response) throws PlatformException {
        super(response);
    }

    @Override
    protected DeclarationResponseDAO getInstanceDao() {
        return DeclarationResponseDAO.getInstance();
    }

    @Override
    protected DeclarationResponse getEntity() throws PlatformException {
        return new DeclarationResponse();
    }

    @Override
    public void fill(DeclarationResponse response) throws PlatformException {
        super.fill(response);
        format = response.getFormat();
        creationDate = response.getCreationDate();
        endDate = response.getEndDate();
        comment = response.getComment();
        // The file bean is built only when the entity has a file; otherwise the field is left as
        // it was, which is null on a bean made with the no-arg constructor.
        if (response.getFile() != null) {
            file = new FileServerBean();
            file.fill(response.getFile());
        }
    }

    @Override
    public DeclarationResponse create() throws PlatformException {
        DeclarationResponse response = super.create();
        // For a valid constant name, the valueOf and name round trip gives back the same string,
        // so it works as a check: an unknown name throws IllegalArgumentException and a null one
        // throws NullPointerException.
        response.setFormat(FormatDeclarationResponse.valueOf(format).name());
        response.setCreationDate(creationDate);
        response.setEndDate(endDate);
        response.setComment(comment);
        if (file != null) {
            response.setFile(file.create());
        }
        return response;
    }

    @Override
    public DeclarationResponse update(DeclarationResponse response) throws PlatformException {
        // This override does not call the parent's update; it does its own checks, copies the
        // server id and saves.
        if (response == null) {
            throw new IllegalArgumentException("Bean can't be null");
        }
        // this.uuid must parse as a UUID or fromString throws, and any difference from the
        // entity's uuid rejects the call.
        if (response.getUuid().compareTo(UUID.fromString(this.uuid)) != 0) {
            throw new IllegalArgumentException("The id of bean '" + response.getId()
                    + "' is not the same as the id of ServerBean " + this.uuid);
        }
        response.setIdOnServer(idOnServer);
        getInstanceDao().saveSynchronized(response);
        // The file is updated after the response is saved; the test is on the entity's file, so
        // this bean needs a file bean whenever the entity has one.
        if (response.getFile() != null) {
            this.file.update(response.getFile());
        }
        return response;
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

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public FileServerBean getFile() {
        return file;
    }

    public void setFile(FileServerBean file) {
        this.file = file;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
