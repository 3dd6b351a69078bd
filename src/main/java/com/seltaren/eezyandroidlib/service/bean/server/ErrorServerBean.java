/*
 * Error report bean built on the created-on-tablet base. fill and create add the creation date,
 * message, stack trace and error code to the inherited server id and UUID. update does not save:
 * after the same null and UUID checks as the base, it deletes the matching error through
 * EezyErrorDao and returns it. The tablet and site fields have accessors only and are never copied
 * to or from the entity here.
 */
package com.seltaren.eezyandroidlib.service.bean.server;

import com.seltaren.eezyandroidlib.database.dao.EezyErrorDao;
import com.seltaren.eezyandroidlib.entity.EezyError;
import com.seltaren.eezyandroidlib.exception.PlatformException;

import java.util.Date;
import java.util.UUID;

public class ErrorServerBean extends AbstractCreatedOnTabletServerBean<EezyError, EezyErrorDao> {

    protected Date creationDate;

    private int errorCode;
    private String stackTrace;
    private String message;

    /**
     * Neither fill nor create reads or writes tablet or site; they travel only through their
     * getters and setters.
     */
    private Long tablet;
    private Long site;

    public ErrorServerBean() {
        super();
    }

    public ErrorServerBean(final EezyError entity) throws PlatformException {
        super(entity);
    }

    @Override
    protected EezyError getEntity() {
        return new EezyError();
    }

    @Override
    public void fill(EezyError entity) throws PlatformException {
        super.fill(entity);
        creationDate = entity.getCreationDate();
        message = entity.getMessage();
        stackTrace = entity.getStackTrace();
        errorCode = entity.getErrorCode();
    }

    @Override
    public EezyError create() throws PlatformException {
        // super.create sets the server id and UUID first; the error-specific fields are copied on
        // top.
        EezyError error = super.create();
        error.setCreationDate(creationDate);
        error.setMessage(message);
        error.setStackTrace(stackTrace);
        error.setErrorCode(errorCode);
        return error;
    }

    /**
     * Replaces the base update entirely, so saveSynchronized is never called for errors. Needs
     * uuid set, because it is parsed for the comparison.
     */
    @Override
    public EezyError update(EezyError error) throws PlatformException {
        if (error == null) {
            throw new IllegalArgumentException("Error can't be null");
        }
        if (error.getUuid().compareTo(UUID.fromString(uuid)) != 0) {
            throw new IllegalArgumentException("The id of error '" + error.getIdOnTablet() +
                                               "' is not the same as the id of ErrorServerBean " + uuid);
        }
        // Once the UUIDs match, the error is deleted rather than updated; the returned entity is
        // the one just removed.
        EezyErrorDao.getInstance().delete(error);
        return error;
    }

    @Override
    protected EezyErrorDao getInstanceDao() {
        return EezyErrorDao.getInstance();
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public Long getTablet() {
        return tablet;
    }

    public void setTablet(Long tablet) {
        this.tablet = tablet;
    }

    public Long getSite() {
        return site;
    }

    public void setSite(Long site) {
        this.site = site;
    }
}
