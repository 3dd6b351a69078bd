/*
 * Carries one response to an evaluation element between entity and server-bean form: its format as
 * a string, a note, start and end dates, a comment and an optional file wrapped in a
 * FileServerBean. fill copies these out of the entity and create sets them on a new one. update
 * saves an existing entity under its server id and passes the file on to the nested file bean.
 */
package com.seltaren.eezyclean.service.bean.server.ctrlcont;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractCreatedOnTabletServerBean;
import com.seltaren.eezyandroidlib.service.bean.server.FileServerBean;
import com.seltaren.eezyclean.bean.ctrlcont.ElementResponse;
import com.seltaren.eezyclean.database.dao.ctrlcont.ElementResponseDAO;
import com.seltaren.eezyclean.enumeration.evaluation.FormatElementResponse;

import java.util.Date;
import java.util.UUID;

public class ElementResponseServerBean extends AbstractCreatedOnTabletServerBean<ElementResponse, ElementResponseDAO>{

    /**
     * Holds the name of a FormatElementResponse constant, which create checks.
     */
    private String                      format;
    /**
     * Boxed, so a response can carry no note at all.
     */
    private Short                       note;
    private Date                        creationDate;
    private Date                        endDate;
    private FileServerBean              file;
    private String                      comment;

    public ElementResponseServerBean() {
    }

    public ElementResponseServerBean( ElementResponse entity) throws PlatformException {
        super( entity);
    }

    @Override
    protected ElementResponseDAO getInstanceDao() {
        return ElementResponseDAO.getInstance();
    }

    @Override
    protected ElementResponse getEntity() throws PlatformException {
        return new ElementResponse();
    }

    /**
     * The file is the only optional part, and it is copied into a new FileServerBean only when
     * present; otherwise the file field is not touched.
     */
    @Override
    public void fill( ElementResponse bean) throws PlatformException {
        super.fill( bean);

        format        = bean.getFormat();
        note          = bean.getNote();
        creationDate  = bean.getCreationDate();
        endDate       = bean.getEndDate();
        comment       = bean.getComment();

        if( bean.getFile() != null) {
            file = new FileServerBean();
            file.fill( bean.getFile() );
        }
    }

    @Override
    public ElementResponse create() throws PlatformException {
        ElementResponse bean = super.create();

        // Calling valueOf and then name() stores the same string back, but only after checking
        // that it names a FormatElementResponse constant. An unknown name throws
        // IllegalArgumentException and a null one throws NullPointerException.
        bean.setFormat(FormatElementResponse.valueOf( format).name());
        bean.setNote( note );
        bean.setCreationDate( creationDate );
        bean.setEndDate( endDate );
        bean.setComment( comment );
        if( file != null) {
            bean.setFile( file.create() );
        }

        return bean;
    }

    /**
     * Refuses null and any UUID mismatch, copies only idOnServer onto the entity, and saves it
     * through saveSynchronized before updating the file.
     */
    @Override
    public ElementResponse update( ElementResponse bean) throws PlatformException {
        if ( bean == null ) {
            throw new IllegalArgumentException( "Bean can't be null" );
        }

        if ( bean.getUuid().compareTo( UUID.fromString( uuid ) ) != 0 ) {
            throw new IllegalArgumentException( "The id of bean '" + bean.getId()
                                                        + "' is not the same as the id of ServerBean "
                                                        + uuid );
        }

        bean.setIdOnServer( idOnServer );
        getInstanceDao().saveSynchronized( bean );

        // The guard is only on the entity side: when the entity has a file, this bean's file must
        // be set too.
        if( bean.getFile() != null ) {
            file.update( bean.getFile() );
        }

        return bean;
    }

    public String getFormat() {
        return this.format;
    }

    public void setFormat( String format) {
        this.format = format;
    }

    public Short getNote() {
        return this.note;
    }

    public void setNote( Short note) {
        this.note = note;
    }

    public Date getCreationDate() {
        return this.creationDate;
    }

    public void setCreationDate( Date creationDate) {
        this.creationDate = creationDate;
    }

    public Date getEndDate() {
        return this.endDate;
    }

    public void setEndDate( Date endDate) {
        this.endDate = endDate;
    }

    public FileServerBean getFile() {
        return this.file;
    }

    public void setFile( FileServerBean file) {
        this.file = file;
    }

    public String getComment() {
        return this.comment;
    }

    public void setComment( String comment) {
        this.comment = comment;
    }
}
