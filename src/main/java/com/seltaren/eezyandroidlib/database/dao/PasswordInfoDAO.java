/*
 * Gives access to stored password info records through one shared instance from getInstance,
 * relying on the inherited BasePurgeableDao operations.
 */
package com.seltaren.eezyandroidlib.database.dao;

import com.seltaren.eezyandroidlib.entity.PasswordInfo;
import com.seltaren.eezyandroidlib.exception.DatabaseException;

import java.util.List;

public class PasswordInfoDAO extends BasePurgeableDao<PasswordInfo> {

    /**
     * Single shared instance, created lazily by the first getInstance call.
     */
    private static PasswordInfoDAO mDao;

    private PasswordInfoDAO() {
        super();
    }

    public static PasswordInfoDAO getInstance() {
        if (mDao == null) {
            mDao = new PasswordInfoDAO();
        }
        return mDao;
    }

    @Override
    public List<PasswordInfo> findPurgeable() throws DatabaseException {
        return null;
    }

    @Override
    protected Object getPurgeableId(PasswordInfo obj) {
        return null;
    }

}
