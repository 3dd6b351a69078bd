/*
 * Base persisted record for a control made on a tablet. It maps the tablet, site, controller
 * employee and icon columns that control tables share, and keeps the idOnTablet key inherited from
 * AbstractDataEntity. Subclasses such as Audit add their own table, expose their type through
 * getTypeControl, and decide from their own state whether they are ongoing or finished. The class
 * declares Parcelable but writes nothing to a Parcel, so each concrete subclass supplies that.
 */
package com.seltaren.eezyclean.bean;

import android.os.Parcelable;

import com.seltaren.eezyandroidlib.entity.AbstractDataEntity;
import com.seltaren.eezyandroidlib.entity.Employee;
import com.seltaren.eezyandroidlib.entity.Site;
import com.seltaren.eezyandroidlib.entity.Tablet;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

public abstract class AbstractControl extends AbstractDataEntity implements Parcelable
{
    public static final String TABLET_ID_COLUMN = "tablet_id";
    public static final String SITE_ID_COLUMN = "site_id";
    public static final String CONTROLLER_ID_COLUMN = "controller_id";
    public static final String ICON_COLUMN = "icon";

    public abstract AbstractTypeControl getTypeControl();

    public abstract boolean isOnGoing();

    public abstract boolean isFinished();

    /**
     * Foreign fields store only the referenced row's id. With no auto-refresh here, a loaded
     * control holds a Tablet, Site or Employee that carries just its id until it is refreshed
     * through its DAO.
     */
    @DatabaseField(columnName = TABLET_ID_COLUMN, canBeNull = false, foreign = true)
    protected Tablet tablet;

    @DatabaseField(columnName = SITE_ID_COLUMN, canBeNull = false, foreign = true)
    protected Site site;

    @DatabaseField(columnName = CONTROLLER_ID_COLUMN, canBeNull = false, foreign = true)
    protected Employee controller;

    @DatabaseField(columnName = ICON_COLUMN, canBeNull = false, dataType = DataType.STRING)
    protected String icon;

    public Tablet getTablet()
    {
        return tablet;
    }

    public void setTablet(Tablet tablet)
    {
        this.tablet = tablet;
    }

    public Site getSite()
    {
        return site;
    }

    public void setSite(Site site)
    {
        this.site = site;
    }

    public Employee getController()
    {
        return controller;
    }

    public void setController(Employee controller)
    {
        this.controller = controller;
    }

    /**
     * Writes the inherited idOnTablet key, which is the same value Audit writes to and reads back
     * from a Parcel.
     */
    public void setId(Long idOnTablet)
    {
        this.idOnTablet = idOnTablet;
    }

    public String getIcon()
    {
        return icon;
    }

    public void setIcon(String icon)
    {
        this.icon = icon;
    }
}
