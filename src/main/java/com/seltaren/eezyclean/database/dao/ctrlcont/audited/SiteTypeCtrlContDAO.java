/*
 * Supplies the single shared data access object for SiteTypeCtrlCont records, created on the first
 * getInstance call; all its query behaviour is inherited from AbstractSiteTypeControlDAO.
 */
package com.seltaren.eezyclean.database.dao.ctrlcont.audited;

import com.seltaren.eezyclean.bean.ctrlcont.audited.SiteTypeCtrlCont;
import com.seltaren.eezyclean.database.dao.AbstractSiteTypeControlDAO;

public class SiteTypeCtrlContDAO extends AbstractSiteTypeControlDAO<SiteTypeCtrlCont> {

	private static SiteTypeCtrlContDAO mDao;

	private SiteTypeCtrlContDAO() {
		super();
	}

	public static SiteTypeCtrlContDAO getInstance() {
		if (mDao == null) {
			mDao = new SiteTypeCtrlContDAO();
		}
		return mDao;
	}

}
