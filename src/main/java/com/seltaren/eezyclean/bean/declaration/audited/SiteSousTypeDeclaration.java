/*
 * Each row links one Site to one SousTypeDeclaration through two required foreign-key columns. The
 * audit fields come from AbstractAuditedEntity. The public column-name constants let queries name
 * these columns without repeating the strings.
 */
package com.seltaren.eezyclean.bean.declaration.audited;

import com.seltaren.eezyandroidlib.entity.AbstractAuditedEntity;
import com.seltaren.eezyandroidlib.entity.Site;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Jonction entre Site et SousTypeDeclaration
 */
@DatabaseTable(tableName = "declaration_site_sous_type_declaration")
public class SiteSousTypeDeclaration extends AbstractAuditedEntity {
    /**
     * These constants serve both as the annotation column names below and as names for queries, so
     * changing one renames the column.
     */
    public static final String SOUS_TYPE_DECLARATION_JOIN_COLUMN = "sous_type_declaration_id";
    public static final String SITE_ID_COLUMN = "site_id";

    /**
     * As a plain ORMLite foreign field, only the Site id is stored in this row, and a loaded row
     * holds a Site with just its id filled in.
     */
    @DatabaseField(columnName = SITE_ID_COLUMN, foreign = true, canBeNull = false)
    private Site site;

    @DatabaseField(columnName = SOUS_TYPE_DECLARATION_JOIN_COLUMN, foreign = true, canBeNull = false)
    private SousTypeDeclaration sousTypeDeclaration;

    public Site getSite() {
        return site;
    }

    public void setSite(Site site) {
        this.site = site;
    }

    public SousTypeDeclaration getSousTypeDeclaration() {
        return sousTypeDeclaration;
    }

    public void setSousTypeDeclaration(SousTypeDeclaration sousTypeDeclaration) {
        this.sousTypeDeclaration = sousTypeDeclaration;
    }
}
