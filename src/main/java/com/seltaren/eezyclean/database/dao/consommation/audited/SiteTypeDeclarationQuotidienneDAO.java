/*
 * Holds one shared DAO for SiteTypeDeclarationQuotidienne records whose queries all come from
 * AbstractSiteTypeControlDAO; TypeDeclarationQuotidienneDAO reaches it through getInstance.
 */
package com.seltaren.eezyclean.database.dao.consommation.audited;

import com.seltaren.eezyclean.bean.consommation.audited.SiteTypeDeclarationQuotidienne;
import com.seltaren.eezyclean.database.dao.AbstractSiteTypeControlDAO;

public class SiteTypeDeclarationQuotidienneDAO extends AbstractSiteTypeControlDAO<SiteTypeDeclarationQuotidienne> {

    private static SiteTypeDeclarationQuotidienneDAO mDao;

    private SiteTypeDeclarationQuotidienneDAO() {
    }

    /**
     * Created on the first call, then reused for every later call.
     */
    public static SiteTypeDeclarationQuotidienneDAO getInstance() {
        if (mDao == null) {
            mDao = new SiteTypeDeclarationQuotidienneDAO();
        }
        return mDao;
    }

}
