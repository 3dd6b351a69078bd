package com.seltaren.eezyclean.service.bean.server.evaluation;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.service.bean.server.AbstractCreatedOnTabletServerBean;
import com.seltaren.eezyandroidlib.service.bean.server.FileServerBean;
import com.seltaren.eezyclean.bean.evaluation.ElementResponse;
import com.seltaren.eezyclean.bean.evaluation.Usure;
import com.seltaren.eezyclean.database.dao.evaluation.ElementResponseDAO;
import com.seltaren.eezyclean.database.dao.evaluation.UsureDAO;
import com.seltaren.eezyclean.enumeration.evaluation.FormatElementResponse;

import java.util.Date;
import java.util.UUID;

/**
 * Classe ServerBean associee a la Classe Metier {@link ElementResponse}
 */
public class ElementResponseServerBean extends AbstractCreatedOnTabletServerBean<ElementResponse, ElementResponseDAO> {

    /**
     * Holds the name of a FormatElementResponse constant. create() converts it back with valueOf,
     * so it must match a constant name exactly.
     */
    private String format;
    private Boolean conformite;
    private UsureServerBean usure;
    private Date creationDate;
    private Date endDate;
    private String comment;


    /**
     * Optional attached file. It stays null when the response has none, and create() then sets no
     * file.
     */
    private FileServerBean file;

    /**
     * Constructeur
     */
    public ElementResponseServerBean() { }

    /**
     * Constructeur
     *
     * @param elementResponse Metier correspondant au ServerBean
     * @throws PlatformException Probleme technique
     */
    public ElementResponseServerBean(ElementResponse elementResponse) throws PlatformException {
        super(elementResponse);
    }

    @Override
    protected ElementResponseDAO getInstanceDao() {
        return ElementResponseDAO.getInstance();
    }

    @Override
    protected ElementResponse getEntity() throws PlatformException {
        return new ElementResponse() ;
    }

    /**
     * Copies the response into this bean. The usure is reloaded by id through UsureDAO before
     * being wrapped, so the bean reflects the stored usure rather than the instance held by the
     * response.
     */
    @Override
    public void fill(ElementResponse elementResponse) throws PlatformException {
        super.fill(elementResponse);
        format = elementResponse.getFormat();
        conformite = elementResponse.getConformite();
        creationDate = elementResponse.getCreationDate();
        endDate = elementResponse.getEndDate();
        comment = elementResponse.getComment();
        if(elementResponse.getUsure() != null) {
            Usure u =  UsureDAO.getInstance().findById(elementResponse.getUsure().getId());
            usure = new UsureServerBean();
            usure.fill(u);
        }

        if (elementResponse.getFile() != null) {
            file = new FileServerBean();
            file.fill(elementResponse.getFile());
        }
    }

    @Override
    public ElementResponse create() throws PlatformException {
        ElementResponse elementResponse = super.create();
        elementResponse.setConformite(conformite);
        // valueOf throws IllegalArgumentException for an unknown name and NullPointerException for
        // null, so no response is built without a valid format. name() then stores the exact
        // constant name.
        elementResponse.setFormat(FormatElementResponse.valueOf(format).name());
        elementResponse.setCreationDate(creationDate);
        elementResponse.setEndDate(endDate);
        elementResponse.setComment(comment);
        if(usure != null) { 
        	// The nested bean holds no tablet id to look the usure up by, so it is built from it.
        	elementResponse.setUsure(usure.create());
        }
        // The file, like the usure, is built from its own bean.
        if(file != null)
            elementResponse.setFile(file.create());
        
        return elementResponse;
    }

    /**
     * Applies server synchronisation to an existing local response. Only idOnServer comes from
     * this bean; the other fields keep their local values.
     */
    @Override
    public ElementResponse update(ElementResponse elementResponse) throws PlatformException {
        if (elementResponse == null)
            throw new IllegalArgumentException("Bean can't be null");

        // Refuses a response whose UUID differs from this bean's. A null or malformed uuid string
        // on the bean makes UUID.fromString throw instead.
        if (elementResponse.getUuid().compareTo(UUID.fromString(this.uuid)) != 0)
            throw new IllegalArgumentException(
                    "The id of bean '" + elementResponse.getId() + "' is not the same as the id of ServerBean " + uuid);

        elementResponse.setIdOnServer(idOnServer);
        // Saves the response before its file is updated.
        getInstanceDao().saveSynchronized(elementResponse);

        if (elementResponse.getFile() != null) {
            file.update(elementResponse.getFile());
        }

        return elementResponse;
    }

    /**
     * Getter de la proprietee format
     *
     * @return {@link #format}
     */
    public String getFormat() {
        return format;
    }

    /**
     * Setter de la proprietee format
     *
     * @param format {@link #format}
     */
    public void setFormat(String format) {
        this.format = format;
    }

    /**
     * Getter de la proprietee conformite
     *
     * @return {@link #conformite}
     */
    public Boolean getConformite() {
        return conformite;
    }

    /**
     * Setter de la proprietee conformite
     *
     * @param conformite {@link #conformite}
     */
    public void setConformite(Boolean conformite) {
        this.conformite = conformite;
    }

    /**
     * Getter de la proprietee usure
     *
     * @return {@link #usure}
     */
    public UsureServerBean getUsure() {
        return usure;
    }

    /**
     * Setter de la proprietee usure
     *
     * @param usure {@link #usure}
     */
    public void setUsure(UsureServerBean usure) {
        this.usure = usure;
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
