/*
 * Holds the single TypeAuditSiteDAO, the link DAO that TypeAuditDAO hands to its base class. All
 * query behaviour comes from AbstractSiteTypeControlDAO.
 */
package com.seltaren.eezyclean.database.dao.audit.audited;

import com.seltaren.eezyclean.bean.audit.audited.TypeAuditSite;
import com.seltaren.eezyclean.database.dao.AbstractSiteTypeControlDAO;

public class TypeAuditSiteDAO extends AbstractSiteTypeControlDAO<TypeAuditSite> {
	private static TypeAuditSiteDAO mDao;

    private TypeAuditSiteDAO() {
    }
	
	public static TypeAuditSiteDAO getInstance() {
		if (mDao == null) {
			mDao = new TypeAuditSiteDAO();
		}
		
		return mDao;
	}
}
