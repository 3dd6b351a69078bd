/*
 * Keeps one process-wide DatabaseManager: init stores the context and builds the instance once,
 * getInstance hands it back, and the override gives the inherited manager a DatabaseHelper.
 */
package com.seltaren.eezyclean.database;

import android.content.Context;

import com.seltaren.eezyandroidlib.database.EezyDatabaseManager;
import com.google.common.base.Preconditions;

/**
 * DatabaseManager is main class of database package.
 * DatabaseManager contains an instance of DatabaseHelper.
 */
public class DatabaseManager extends EezyDatabaseManager {

	public static void init(Context mContext) {
		if (mInstance == null) {
			DatabaseManager.mContext = mContext;
			mInstance = new DatabaseManager(mContext);
		}
	}

	public static DatabaseManager getInstance() {
		// Calling getInstance before init makes checkNotNull throw a NullPointerException carrying
		// this message.
		Preconditions.checkNotNull(mInstance, "The DataManager hasn't been initialized. Please call the functionn init before use this.");
		return (DatabaseManager) mInstance;
	}

	public DatabaseManager(Context context) {
		super(context);
	}

	@Override
	protected void initDataBaseHelper(Context mContext) {
		mHelper = new DatabaseHelper(mContext);
	}
}
