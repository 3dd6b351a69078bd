/*
 * Shared DAO for TypeDeclarationQuotidienne records built on AbstractTypeControlDAO, which takes
 * its linked site DAO and its relation column from the two overrides below.
 */
package com.seltaren.eezyclean.database.dao.consommation.audited;

import com.seltaren.eezyclean.bean.consommation.audited.TypeDeclarationQuotidienne;
import com.seltaren.eezyclean.database.dao.AbstractSiteTypeControlDAO;
import com.seltaren.eezyclean.database.dao.AbstractTypeControlDAO;

public class TypeDeclarationQuotidienneDAO extends AbstractTypeControlDAO<TypeDeclarationQuotidienne> {

    private static TypeDeclarationQuotidienneDAO mDao;

    private TypeDeclarationQuotidienneDAO() {
    }

    public static TypeDeclarationQuotidienneDAO getInstance() {
        if (mDao == null) {
            mDao = new TypeDeclarationQuotidienneDAO();
        }
        return mDao;
    }

    @Override
    protected AbstractSiteTypeControlDAO getAbstractSiteTypeControlDao() {
        // Links these types to the SiteTypeDeclarationQuotidienneDAO singleton, so both DAOs share
        // that one instance.
        return SiteTypeDeclarationQuotidienneDAO.getInstance();
    }

    @Override
    protected String getTypeControlRelationColumnName() {
        // Relation column name handed to the base class.
        return "type_decl_quotidienne_id";
    }
}
