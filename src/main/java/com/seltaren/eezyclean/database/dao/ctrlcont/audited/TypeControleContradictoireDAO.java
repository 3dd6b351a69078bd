/*
 * Gives one shared DAO for TypeControleContradictoire records. Its lookups are inherited from
 * AbstractTypeControlDAO and set up by two hooks: the site-link DAO to go through and the relation
 * column name that goes with it.
 */
package com.seltaren.eezyclean.database.dao.ctrlcont.audited;

import com.seltaren.eezyclean.bean.ctrlcont.audited.TypeControleContradictoire;
import com.seltaren.eezyclean.database.dao.AbstractSiteTypeControlDAO;
import com.seltaren.eezyclean.database.dao.AbstractTypeControlDAO;

public class TypeControleContradictoireDAO extends AbstractTypeControlDAO<TypeControleContradictoire> {

	private static TypeControleContradictoireDAO mDao;

	private TypeControleContradictoireDAO() {
		super();
	}

	public static TypeControleContradictoireDAO getInstance() {
		if (mDao == null) {
			mDao = new TypeControleContradictoireDAO();
		}
		return mDao;
	}

	@Override
	protected AbstractSiteTypeControlDAO getAbstractSiteTypeControlDao() {
		return SiteTypeCtrlContDAO.getInstance();
	}

	@Override
	protected String getTypeControlRelationColumnName() {
		// Name of the relation column that the inherited query reads. It pairs with the site-link
		// DAO returned above, so both must describe the same table.
		return "type_ctrlcont_id";
	}


}
