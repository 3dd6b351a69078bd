/*
 * Keeps one data-access object for TypeChapitre and adds a lookup of the active chapters under a
 * given TypeAudit. The base-class hooks name position as the field.
 */
package com.seltaren.eezyclean.database.dao.audit.audited;

import com.seltaren.eezyandroidlib.database.dao.BaseActivatedDao;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyclean.bean.audit.audited.TypeAudit;
import com.seltaren.eezyclean.bean.audit.audited.TypeChapitre;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class TypeChapitreDAO extends BaseActivatedDao<TypeChapitre> {
	private static TypeChapitreDAO mDao;

    private TypeChapitreDAO() {
    }
	
	/**
	 * Creates the instance on first use and returns the same object afterwards.
	 */
	public static TypeChapitreDAO getInstance() {
		if (mDao == null) {
			mDao = new TypeChapitreDAO();
		}
		
		return mDao;
	}

    /**
     * Returns the active chapters linked to the given audit type.
     */
    public List<TypeChapitre> findByTypeAudit(TypeAudit typeAudit) throws DatabaseException {
        try {
            QueryBuilder<TypeChapitre, Object> queryBuilder = getDao().queryBuilder();
            // Passes the TypeAudit object itself to eq, not its id as PeriodiciteElementDAO.findBy
            // does, and leaves ORMLite to supply the type_audit_id value. No ordering is applied
            // in this query.
            queryBuilder.where().eq("type_audit_id", typeAudit).and().eq("active", true);
            return queryBuilder.query();
        } catch (SQLException e) {
            throw new DatabaseException(CodeException.DATABASE_SEARCH, "Error during search type chapitre", e);
        }
    }

    @Override
    public List<TypeChapitre> findPurgeable() throws DatabaseException {
        return null;
    }

    @Override
    protected String getOrberByFieldName() {
        return "position";
    }

    @Override
    protected Object getPurgeableId(TypeChapitre entity) {
        return null;
    }
}
