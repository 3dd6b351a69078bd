/*
 * Records, in core_tablet_last_request, when a given service was last called for a given tablet:
 * each row pairs a tablet with a ServiceTabletLastRequest value and a nullable date. The
 * column-name constants match the columnName attributes, so queries can filter on tablet, service
 * or date by these names. The key is declared with id rather than generatedId, so the caller must
 * set it through setId before the row is created.
 */
package com.seltaren.eezyandroidlib.entity;

import com.seltaren.eezyandroidlib.enumeration.ServiceTabletLastRequest;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * Le lastRequestDao contient les derniers appels à une requête donnéé  
 *         pour un tablet et un type de requête 
 */
@DatabaseTable(tableName = "core_tablet_last_request")
public class TabletLastRequest implements IEezyEntity {

    // -------- Constants --------

    public static final String TABLET_ID_COLUMN = "tablet_id";

    public static final String SERVICE_NAME_COLUMN = "service_name";

    public static final String LAST_REQUEST_DATE_COLUMN = "last_request_date";

    // -------- Variables --------

    @DatabaseField(id = true, canBeNull = false, dataType = DataType.LONG_OBJ)
    private Long id;

    /**
     * The row keeps only the tablet id; foreignAutoRefresh reloads the full Tablet when the row is
     * read, and that Tablet in turn auto-refreshes its Site.
     */
    @DatabaseField(foreign = true, canBeNull = false, columnName = TABLET_ID_COLUMN, foreignAutoRefresh = true)
    private Tablet tablet;

    /**
     * Stored as the name of the enum constant, so rows written under a constant that is later
     * renamed no longer match any value of ServiceTabletLastRequest.
     */
    @DatabaseField(canBeNull = false, dataType = DataType.ENUM_STRING, columnName = SERVICE_NAME_COLUMN)
    private ServiceTabletLastRequest serviceName;

    /**
     * Null is accepted, so a row can exist for a tablet and service before any call date has been
     * recorded.
     */
    @DatabaseField(canBeNull = true, dataType = DataType.DATE, columnName = LAST_REQUEST_DATE_COLUMN)
    private Date lastRequestDate;

    // -------- Getters --------

    @Override
    public Long getId() {

        return id;
    }

    public Tablet getTablet() {

        return this.tablet;
    }

    public ServiceTabletLastRequest getServiceName() {

        return this.serviceName;
    }

    public Date getLastRequestDate() {

        return this.lastRequestDate;
    }

    // -------- Setters --------

    public void setTablet(Tablet tablet) {

        this.tablet = tablet;
    }

    public void setServiceName(ServiceTabletLastRequest serviceName) {

        this.serviceName = serviceName;
    }

    public void setLastRequestDate(Date lastRequestDate) {

        this.lastRequestDate = lastRequestDate;
    }

    public void setId(Long id) {

        this.id = id;
    }
}
