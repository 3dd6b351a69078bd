package com.seltaren.eezyandroidlib.database.dao;

import com.seltaren.eezyandroidlib.entity.Client;

/**
 * The Clas ClientDAO.
 */
public class ClientDAO extends BaseDao<Client> {

    /**
     * The unique instance of the dao
     */
	private static ClientDAO mDao;

	/**
	 * Hidden constructor
	 */
	private ClientDAO() {
	}

 	/**
 	 * The instance is created on the first call and reused afterwards.
 	 */
 	public static ClientDAO getInstance() {
		if (mDao == null) {
			mDao = new ClientDAO();
		}
		return mDao;
	}
}
