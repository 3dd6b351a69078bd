/*
 * Maps an audit_type_audit_site row that joins a TypeAudit to a Site. The site field is inherited
 * from AbstractSiteTypeControl.
 */
package com.seltaren.eezyclean.bean.audit.audited;

import com.seltaren.eezyandroidlib.entity.Site;
import com.seltaren.eezyclean.bean.AbstractSiteTypeControl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "audit_type_audit_site")
public class TypeAuditSite extends AbstractSiteTypeControl {
    public static final String TYPE_AUDIT_ID_COLUMN = "type_audit_id";

    /**
     * Unlike the other foreign links in this package, this one lacks canBeNull = false, so the
     * column accepts null.
     */
    @DatabaseField(columnName = TYPE_AUDIT_ID_COLUMN, foreign = true)
    private TypeAudit typeAudit;

    /**
     * Because it is private, code outside the class must supply both references through the public
     * constructor.
     */
    private TypeAuditSite() {
    }

    public TypeAuditSite(TypeAudit typeAudit, Site site) {
        this();
        this.typeAudit = typeAudit;
        this.site = site;
    }

    public TypeAudit getTypeAudit() {
        return typeAudit;
    }

    public void setTypeAudit(TypeAudit typeAudit) {
        this.typeAudit = typeAudit;
    }
}
