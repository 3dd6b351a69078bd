package com.seltaren.eezyandroidlib.service.bean.server;

import com.seltaren.eezyandroidlib.database.dao.SiteDAO;
import com.seltaren.eezyandroidlib.entity.Site;
import com.seltaren.eezyandroidlib.entity.Tablet;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;

/**
 * Contains data from the server for the entity Tablet.
 */
public class TabletServerBean extends AbstractServerBean<Tablet> {

    private Long id;

    private String serialNumber;

    private Long currentRevision;

    /**
     * Primitive field, so it is false unless fill() or setActive() sets it.
     */
    private boolean active;

    /**
     * Only the Site id is held here; create() resolves it back to an entity through SiteDAO.
     */
    private Long site;

    public TabletServerBean() {
    }

    /**
     * Instantiates a new tablet server bean.
     *
     * @param tablet the tablet
     */
    public TabletServerBean(Tablet tablet) throws PlatformException {
        super(tablet);
    }

    /* (non-Javadoc)
     * @see AbstractServerBean#fill()
     */
    @Override
    public void fill(Tablet tablet) {
        this.id = tablet.getId();
        this.serialNumber = tablet.getSerialNumber();
        this.currentRevision = tablet.getCurrentRevision();
        this.active = tablet.isActive();
        // The source Tablet must have a non-null Site, since only its id is copied.
        this.site = tablet.getSite().getId();
    }

    /* (non-Javadoc)
     * @see AbstractServerBean#create()
     */
    @Override
    public Tablet create() {
        Tablet result = new Tablet();
        result.setId(this.id);
        result.setSerialNumber(serialNumber);
        result.setCurrentRevision(this.currentRevision);
        result.setActive(this.active);

        // If no Site has this id, the IllegalArgumentException leaves create(), because only
        // DatabaseException is caught here. A DatabaseException is logged and rethrown as an
        // IllegalStateException.
        try {
            Site s = SiteDAO.getInstance().findById(this.site);
            if (s != null) {
                result.setSite(s);
            } else {
                throw new IllegalArgumentException("Site with id " + this.site + " does not exists or has been deleted.");
            }
        } catch (DatabaseException e) {
            mLogger.error("Error in search bean.", e);
            throw new IllegalStateException("Error in search bean.", e);
        }

        return result;
    }

    /* (non-Javadoc)
     * @see AbstractServerBean#update(AbstractDataObject)
     */
    @Override
    public Tablet update(Tablet target) {
        // The id and site of the target are never changed here, even if this bean holds other
        // values.
        target.setSerialNumber(serialNumber);
        target.setCurrentRevision(this.currentRevision);
        target.setActive(this.active);

        return target;
    }

    /**
     * Gets the id.
     *
     * @return the id
     */
    public Long getId() {
        return id;
    }

    /**
     * Sets the id.
     *
     * @param id the id to set.
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Gets the currentRevision.
     *
     * @return the currentRevision
     */
    public Long getCurrentRevision() {
        return currentRevision;
    }

    /**
     * Sets the currentRevision.
     *
     * @param currentRevision the currentRevision to set.
     */
    public void setCurrentRevision(Long currentRevision) {
        this.currentRevision = currentRevision;
    }

    /**
     * Checks if is active.
     *
     * @return true, if is active
     */
    public boolean isActive() {
        return active;
    }

    /**
     * Sets the active.
     *
     * @param active the active to set.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    public Long getSite() {
        return site;
    }

    public void setSite(Long site) {
        this.site = site;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
