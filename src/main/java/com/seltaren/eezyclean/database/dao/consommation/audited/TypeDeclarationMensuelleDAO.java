/*
 * Shared DAO for TypeDeclarationMensuelle records built on AbstractTypeControlDAO, which takes its
 * linked site DAO and its relation column from the two overrides below.
 */
package com.seltaren.eezyclean.database.dao.consommation.audited;

import com.seltaren.eezyclean.bean.consommation.audited.TypeDeclarationMensuelle;
import com.seltaren.eezyclean.database.dao.AbstractSiteTypeControlDAO;
import com.seltaren.eezyclean.database.dao.AbstractTypeControlDAO;

public class TypeDeclarationMensuelleDAO extends AbstractTypeControlDAO<TypeDeclarationMensuelle> {

    private static TypeDeclarationMensuelleDAO mDao;

    private TypeDeclarationMensuelleDAO() {
    }

    public static TypeDeclarationMensuelleDAO getInstance() {
        if (mDao == null) {
            mDao = new TypeDeclarationMensuelleDAO();
        }
        return mDao;
    }

    @Override
    protected AbstractSiteTypeControlDAO getAbstractSiteTypeControlDao() {
        // Links these types to the SiteTypeDeclarationMensuelleDAO singleton, so both DAOs share
        // that one instance.
        return SiteTypeDeclarationMensuelleDAO.getInstance();
    }

    @Override
    protected String getTypeControlRelationColumnName() {
        // Relation column name handed to the base class.
        return "type_decl_mensuelle_id";
    }
}
