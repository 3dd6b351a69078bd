package com.seltaren.eezyandroidlib.service.bean.server;

import com.seltaren.eezyandroidlib.database.dao.TabletDAO;
import com.seltaren.eezyandroidlib.entity.Tablet;
import com.seltaren.eezyandroidlib.entity.TabletLastRequest;
import com.seltaren.eezyandroidlib.enumeration.ServiceTabletLastRequest;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;

import java.util.Date;

/**
 * Contains data from the server for the entity TabletLastRequest.
 */
public class TabletLastRequestServerBean extends AbstractServerBean<TabletLastRequest> {

    private Long id;

    private ServiceTabletLastRequest serviceName;

    private Date lastRequestDate;

    /**
     * Only the Tablet id is held here; create() resolves it back to an entity through TabletDAO.
     */
    private Long tablet;

    /**
     * Instantiates a new tablet last request server bean.
     */
    public TabletLastRequestServerBean() {
    }

    /**
     * Instantiates a new tablet last request server bean.
     *
     * @param obj the obj
     */
    public TabletLastRequestServerBean(TabletLastRequest obj) throws PlatformException {
        super(obj);
    }

    /* (non-Javadoc)
     * @see AbstractServerBean#fill()
     */
    @Override
    public void fill(TabletLastRequest obj) {
        this.id = obj.getId();
        this.serviceName = obj.getServiceName();
        this.lastRequestDate = obj.getLastRequestDate();
        // The source must have a non-null Tablet, since only its id is copied into this bean.
        this.tablet = obj.getTablet().getId();
    }

    /* (non-Javadoc)
     * @see AbstractServerBean#create()
     */
    @Override
    public TabletLastRequest create() {
        TabletLastRequest result = new TabletLastRequest();
        result.setId(this.id);
        result.setServiceName(this.serviceName);
        result.setLastRequestDate(this.lastRequestDate);

        // If no Tablet has this id, the IllegalArgumentException leaves create(), because only
        // DatabaseException is caught here. A DatabaseException is logged and rethrown as an
        // IllegalStateException, so no result is returned without its tablet.
        try {
            Tablet tt = TabletDAO.getInstance().findById(tablet);

            if (tt != null) {
                result.setTablet(tt);
            } else {
                throw new IllegalArgumentException("Tablet with id " + tablet + " does not exists or has been deleted.");
            }
        } catch (DatabaseException e) {
            mLogger.error("Error in search bean.", e);
            throw new IllegalStateException("Tablet with id " + tablet + " could not be read.", e);
        }

        return result;
    }

    /* (non-Javadoc)
     * @see AbstractServerBean#update(AbstractDataObject)
     */
    @Override
    public TabletLastRequest update(TabletLastRequest target) {
        // Only the service name and date are copied; the id and tablet of the target are kept as
        // they are.
        target.setServiceName(this.serviceName);
        target.setLastRequestDate(this.lastRequestDate);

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
     * Gets the serviceName.
     *
     * @return the serviceName
     */
    public ServiceTabletLastRequest getServiceName() {
        return serviceName;
    }

    /**
     * Sets the serviceName.
     *
     * @param serviceName the serviceName to set.
     */
    public void setServiceName(ServiceTabletLastRequest serviceName) {
        this.serviceName = serviceName;
    }

    public Date getLastRequestDate() {
        return lastRequestDate;
    }

    public void setLastRequestDate(Date lastRequestDate) {
        this.lastRequestDate = lastRequestDate;
    }

    public Long getTablet() {
        return tablet;
    }

    public void setTablet(Long tablet) {
        this.tablet = tablet;
    }
}
