/*
 * Holds one shared DAO for SiteTypeDeclarationMensuelle records whose queries all come from
 * AbstractSiteTypeControlDAO; TypeDeclarationMensuelleDAO reaches it through getInstance.
 */
package com.seltaren.eezyclean.database.dao.consommation.audited;

import com.seltaren.eezyclean.bean.consommation.audited.SiteTypeDeclarationMensuelle;
import com.seltaren.eezyclean.database.dao.AbstractSiteTypeControlDAO;

public class SiteTypeDeclarationMensuelleDAO extends AbstractSiteTypeControlDAO<SiteTypeDeclarationMensuelle> {

    private static SiteTypeDeclarationMensuelleDAO mDao;

    private SiteTypeDeclarationMensuelleDAO() {
    }

    /**
     * Created on the first call, then reused for every later call.
     */
    public static SiteTypeDeclarationMensuelleDAO getInstance() {
        if (mDao == null) {
            mDao = new SiteTypeDeclarationMensuelleDAO();
        }
        return mDao;
    }

}
