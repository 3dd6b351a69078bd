/*
 * Gives one shared DAO for TypeDeclaration records. Its type lookups come from
 * AbstractTypeControlDAO, and DeclarationDAO uses its getQueryBuilderByProcessusAndPermissions to
 * limit declarations to permitted types.
 */
package com.seltaren.eezyclean.database.dao.declaration.audited;

import com.seltaren.eezyclean.bean.declaration.audited.TypeDeclaration;
import com.seltaren.eezyclean.database.dao.AbstractSiteTypeControlDAO;
import com.seltaren.eezyclean.database.dao.AbstractTypeControlDAO;

public class TypeDeclarationDAO extends AbstractTypeControlDAO<TypeDeclaration> {

	private static TypeDeclarationDAO mDao;

	private TypeDeclarationDAO() {
		super();
	}

	public static TypeDeclarationDAO getInstance() {
		if (mDao == null) {
			mDao = new TypeDeclarationDAO();
		}
		return mDao;
	}

	@Override
	protected AbstractSiteTypeControlDAO getAbstractSiteTypeControlDao() {
		// Site links for declaration types are read through SiteTypeDeclarationDAO, whose findBy
		// filters on the same type_declaration_id column returned below.
		return SiteTypeDeclarationDAO.getInstance();
	}

	@Override
	protected String getTypeControlRelationColumnName() {
		return "type_declaration_id";
	}


}
