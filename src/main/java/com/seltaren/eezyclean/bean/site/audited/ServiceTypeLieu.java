/*
 * Maps a row of site_service_type_lieu, which links one Service to one TypeLieu and gives the pair
 * an integer position. Both links are required columns. Service.getServiceTypeLieux finds these
 * rows by their service_id.
 */
package com.seltaren.eezyclean.bean.site.audited;

import com.seltaren.eezyandroidlib.entity.AbstractAuditedEntity;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "site_service_type_lieu")
public class ServiceTypeLieu extends AbstractAuditedEntity {

    public static final String SERVICE_ID_COLUMN = "service_id";
    public static final String TYPE_LIEU_ID_COLUMN = "type_lieu_id";
    public static final String POSITION_COLUMN = "position";

    /**
     * After a query, a foreign field holds only the referenced id unless it is refreshed. The
     * label and other fields of the Service or TypeLieu are therefore not filled here.
     */
    @DatabaseField(columnName = SERVICE_ID_COLUMN, foreign = true, canBeNull = false)
    private Service service;
    @DatabaseField(columnName = TYPE_LIEU_ID_COLUMN, foreign = true, canBeNull = false)
    private TypeLieu typeLieu;
    @DatabaseField(columnName = POSITION_COLUMN, dataType = DataType.INTEGER, canBeNull = false)
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Service getService() {
        return service;
    }

    public void setService(Service service) {
        this.service = service;
    }

    public TypeLieu getTypeLieu() {
        return typeLieu;
    }

    public void setTypeLieu(TypeLieu typeLieu) {
        this.typeLieu = typeLieu;
    }

}
