package com.seltaren.eezyandroidlib.database;

import android.content.Context;

import com.seltaren.eezyandroidlib.EezyApplication;
import com.seltaren.eezyandroidlib.entity.IEezyEntity;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.log.Logger;
import com.google.common.base.Preconditions;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * The Class DatabaseManager.
 */
public abstract class EezyDatabaseManager {

    /**
     * TheLogger class
     */
	private static final Logger mLogger = Logger.getLogger(EezyDatabaseManager.class);

    /**
     * The {@link Context}
     */
	protected static Context mContext;

    /**
     * The unique instance
     */
	protected static EezyDatabaseManager mInstance;

    /**
     * The database helper
     */
	protected EezyDatabaseHelper mHelper;

    /**
     * A map of all different dao
     */
	@SuppressWarnings("rawtypes")
	private Map<Class, Dao<IEezyEntity, Object>> mDaos = new HashMap<Class, Dao<IEezyEntity, Object>>();

	/**
	 * Initialize data base manager with a {@link Context}
	 * 
	 * @param context
	 *            the current
	 *            {@link Context}
	 */
	public EezyDatabaseManager(Context context) {
		// This is called from the base constructor, before the subclass's own field initializers
		// run, so implementations must not rely on subclass fields. mDaos is already initialized
		// at this point.
		initDataBaseHelper(context);
	}

	/**
	 * Initialize data base manager with a {@link Context}
	 * 
	 * @param context
	 *            the current
	 *            {@link Context}
	 */
	protected abstract void initDataBaseHelper(Context context);

	/**
	 * Retrieve the singleton instance
	 *
	 * @return the instance
	 */
	public static EezyDatabaseManager getInstance() {
		// Guava's checkNotNull throws NullPointerException with this message until a subclass has
		// assigned mInstance.
		Preconditions.checkNotNull(mInstance, "The DataManager hasn't been initialized. Please call the functionn init before use this.");
		return mInstance;
	}

	/**
	 * Retrieve the {@link Context} hold by the manager
	 * 
	 * @return the context
	 */
	public Context getContext() {
		return mContext;
	}

	/**
	 * Return current {@link EezyApplication}
	 * 
	 * @return the application
	 */
	public EezyApplication getApplication() {
		// This requires mContext to be set and the application object to be an EezyApplication,
		// otherwise it throws.
		return (EezyApplication) mContext.getApplicationContext();
	}

	/**
	 * Get the {@link EezyDatabaseHelper}
	 * 
	 * @return the {@link EezyDatabaseHelper}
	 */
	public EezyDatabaseHelper getHelper() {
		return mHelper;
	}

	/**
	 * Gets the dao.
	 * 
	 * @param clazz
	 *            the class of the object
	 * @return the dao
	 */
	@SuppressWarnings("unchecked")
	public <T> Dao<T, Object> getDAO(Class<T> clazz) {
		// DAOs are cached per entity class. After the first successful lookup the helper is not
		// asked again for that class.
		Dao<T, Object> dao = (Dao<T, Object>) mDaos.get(clazz);

		if (dao == null) {
			try {
				dao = (Dao<T, Object>) mHelper.getDao(clazz);
			} catch (SQLException e) {
				// A failed lookup is not cached, so the next call tries again.
				mLogger.error("Exception during getDAO", new DatabaseException(24, "database exception", e));
				throw new RuntimeException(e);
			}
			mDaos.put(clazz, (Dao<IEezyEntity, Object>) dao);
		}
		return dao;
	}
}
