/*
 * Provides the single TypeAudit data-access object and plugs it into AbstractTypeControlDAO. It
 * names the site-link DAO and the column that ties link rows back to a TypeAudit.
 */
package com.seltaren.eezyclean.database.dao.audit.audited;

import com.seltaren.eezyclean.bean.audit.audited.TypeAudit;
import com.seltaren.eezyclean.database.dao.AbstractSiteTypeControlDAO;
import com.seltaren.eezyclean.database.dao.AbstractTypeControlDAO;

public class TypeAuditDAO extends AbstractTypeControlDAO<TypeAudit> {
	private static TypeAuditDAO mDao;

    private TypeAuditDAO() {
    }
	
	public static TypeAuditDAO getInstance() {
		if (mDao == null) {
			mDao = new TypeAuditDAO();
		}
		
		return mDao;
	}

    @Override
    protected AbstractSiteTypeControlDAO getAbstractSiteTypeControlDao() {
        return TypeAuditSiteDAO.getInstance();
    }

    @Override
    protected String getTypeControlRelationColumnName() {
        // Link rows point back to a TypeAudit through this column.
        return "type_audit_id";
    }
}
