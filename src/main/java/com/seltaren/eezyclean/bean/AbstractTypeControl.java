/*
 * Base persisted definition of a kind of control: a label, an owning Processus, a display
 * position, an optional permission needed to carry it out, and an icon. Concrete controls point
 * back to it through AbstractControl.getTypeControl. Audit, for example, copies label, position
 * and icon from its TypeAudit when it is created.
 */
package com.seltaren.eezyclean.bean;

import com.seltaren.eezyandroidlib.entity.AbstractAuditedEntity;
import com.seltaren.eezyandroidlib.entity.Permission;
import com.seltaren.eezyclean.bean.common.Processus;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

public abstract class AbstractTypeControl extends AbstractAuditedEntity
{
    public static final String LABEL_COLUMN = "label";

    public static final String PROCESSUS_ID_COLUMN = "processus_id";

    public static final String POSITION_COLUMN = "position";

    public static final String REALIZE_PERMISSION_COLUMN = "realize_permission";

    public static final String ICON_FIELD = "icon";

    @DatabaseField(columnName = LABEL_COLUMN, canBeNull = false, dataType = DataType.STRING)
    protected String label;

    /**
     * The Processus column is indexed and auto-refreshed one level deep. A loaded type therefore
     * has its Processus fields filled in, but that Processus's own foreign objects are not fetched
     * further.
     */
    @DatabaseField(columnName = PROCESSUS_ID_COLUMN, foreign = true, index = true, canBeNull = false, foreignAutoRefresh = true, maxForeignAutoRefreshLevel = 1)
    protected Processus processus;

    @DatabaseField(columnName = POSITION_COLUMN, canBeNull = false, dataType = DataType.INTEGER)
    private int position;

    /**
     * There is no canBeNull = false, so the permission may be null. It is not auto-refreshed, so a
     * loaded value carries only its id.
     */
    @DatabaseField(columnName = REALIZE_PERMISSION_COLUMN, foreign = true)
    private Permission realizePermission;

    @DatabaseField(columnName = ICON_FIELD, canBeNull = false, dataType = DataType.STRING)
    protected String icon;

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public Processus getProcessus()
    {
        return processus;
    }

    public void setProcessus(Processus processus)
    {
        this.processus = processus;
    }

    public int getPosition()
    {
        return position;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    public Permission getRealizePermission()
    {
        return realizePermission;
    }

    public void setRealizePermission(Permission realizePermission)
    {
        this.realizePermission = realizePermission;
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
