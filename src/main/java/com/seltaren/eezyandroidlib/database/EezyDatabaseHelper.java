/*
 * An abstract ORMLite SQLite open helper that builds the schema for the library's entity tables.
 * Android calls onCreate the first time the database is created. onCreate logs the database state
 * and calls createDatabase, which creates each of the fifteen entity tables if it is missing.
 * Subclasses must supply onUpgrade, and can call the protected createDatabase and deleteDatabase
 * there to rebuild the schema. The constructor reads the static DATABASE_NAME and
 * DATABASE_VERSION, so both must be set before the helper is built.
 */
package com.seltaren.eezyandroidlib.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.seltaren.eezyandroidlib.entity.Client;
import com.seltaren.eezyandroidlib.entity.EezyError;
import com.seltaren.eezyandroidlib.entity.Employee;
import com.seltaren.eezyandroidlib.entity.EmployeePermission;
import com.seltaren.eezyandroidlib.entity.EmployeeRole;
import com.seltaren.eezyandroidlib.entity.File;
import com.seltaren.eezyandroidlib.entity.Icon;
import com.seltaren.eezyandroidlib.entity.Node;
import com.seltaren.eezyandroidlib.entity.Permission;
import com.seltaren.eezyandroidlib.entity.Role;
import com.seltaren.eezyandroidlib.entity.RolePermission;
import com.seltaren.eezyandroidlib.entity.Site;
import com.seltaren.eezyandroidlib.entity.SiteEmployee;
import com.seltaren.eezyandroidlib.entity.Tablet;
import com.seltaren.eezyandroidlib.entity.TabletLastRequest;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.log.Logger;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The Class EezyDatabaseHelper.
 */
public abstract class EezyDatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * TheLogger class
     */
	protected static final Logger mLogger = Logger.getLogger(EezyDatabaseHelper.class);

	/**
	 * The database version.
	 */
	public static int DATABASE_VERSION = 1;

	/**
	 * Name of the database
	 */
	public static String DATABASE_NAME;

	/**
	 * Instantiates a new eezy database helper.
	 * 
	 * @param context
	 *            the context
	 */
	public EezyDatabaseHelper(Context context) {
		// The static name and version are read only at this point, so changing them later does not
		// affect a helper that already exists. A null name gives an in-memory database under
		// SQLiteOpenHelper rules, and the null cursor factory selects the default cursors.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}


	/* (non-Javadoc)
	 *
	 * @see
	 * com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase,
	 * com.j256.ormlite.support.ConnectionSource) */
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		// Logs read-only state, schema version and file path before any table is created, so a
		// failed creation can be traced to a specific database file.
		mLogger.debug("Creation of the database, readOnly : " + database.isReadOnly() + ", version : "
				+ database.getVersion() + ", path : " + database.getPath());
		try {
			mLogger.debug("onCreate");
			createDatabase(connectionSource);
		} catch (SQLException e) {
			// The SQLException is logged wrapped in a DatabaseException and then rethrown
			// unchecked, because onCreate cannot declare SQLException. The failure therefore
			// escapes the open call instead of leaving a half-built schema looking usable.
			mLogger.warn("Can't create database", new DatabaseException(22, "database exception", e));
			throw new RuntimeException(e);
		}
	}

	/* (non-Javadoc)
	 *
	 * @see
	 * com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase,
	 * com.j256.ormlite.support.ConnectionSource, int, int)
	 */
	@Override
	public abstract void onUpgrade(SQLiteDatabase sqDB, ConnectionSource connectionSource, int old_version,
                                   int new_version);

	/**
	 * Runs on every open, after any create or upgrade. It only logs, then calls the superclass so
	 * the base open behaviour still happens.
	 */
	@Override
	public void onOpen(SQLiteDatabase database) {
		mLogger.debug("Opening of the database, readOnly : " + database.isReadOnly() + ", version : "
				+ database.getVersion() + ", path : " + database.getPath());
		super.onOpen(database);
	}

	/**
	 * Creates the database.
	 *
	 * @param connectionSource
	 *            the connection source
	 * @throws SQLException
	 *             the sQL exception
	 */
	protected void createDatabase(ConnectionSource connectionSource) throws SQLException {
		// Each createTableIfNotExists call skips a table that already exists, so this method can
		// also run on a partly existing schema, such as after an upgrade that dropped only some
		// tables, without failing.
		TableUtils.createTableIfNotExists(connectionSource, EezyError.class);
		TableUtils.createTableIfNotExists(connectionSource, Client.class);
		TableUtils.createTableIfNotExists(connectionSource, Employee.class);
		TableUtils.createTableIfNotExists(connectionSource, EmployeePermission.class);
		TableUtils.createTableIfNotExists(connectionSource, EmployeeRole.class);
		TableUtils.createTableIfNotExists(connectionSource, Permission.class);
		TableUtils.createTableIfNotExists(connectionSource, Role.class);
		TableUtils.createTableIfNotExists(connectionSource, RolePermission.class);
		TableUtils.createTableIfNotExists(connectionSource, Site.class);
		TableUtils.createTableIfNotExists(connectionSource, SiteEmployee.class);
		TableUtils.createTableIfNotExists(connectionSource, Tablet.class);
		TableUtils.createTableIfNotExists(connectionSource, TabletLastRequest.class);
		TableUtils.createTableIfNotExists(connectionSource, Icon.class);
		TableUtils.createTableIfNotExists(connectionSource, File.class);
		TableUtils.createTableIfNotExists(connectionSource, Node.class);
	}

	/**
	 * Delete database.
	 *
	 * @param connectionSource
	 *            the connection source
	 * @throws SQLException
	 *             the sQL exception
	 */
	protected void deleteDatabase(ConnectionSource connectionSource) throws SQLException {
		// The true argument makes dropTable ignore errors, so a table that is already missing does
		// not stop the drops that follow. The method removes the same fifteen tables that
		// createDatabase creates.
		TableUtils.dropTable(connectionSource, EezyError.class, true);
		TableUtils.dropTable(connectionSource, Client.class, true);
		TableUtils.dropTable(connectionSource, Site.class, true);
        TableUtils.dropTable(connectionSource, Tablet.class, true);
        TableUtils.dropTable(connectionSource, Employee.class, true);
        TableUtils.dropTable(connectionSource, SiteEmployee.class, true);
        TableUtils.dropTable(connectionSource, EmployeePermission.class, true);
        TableUtils.dropTable(connectionSource, EmployeeRole.class, true);
        TableUtils.dropTable(connectionSource, Permission.class, true);
        TableUtils.dropTable(connectionSource, Role.class, true);
        TableUtils.dropTable(connectionSource, RolePermission.class, true);
        TableUtils.dropTable(connectionSource, TabletLastRequest.class, true);
        TableUtils.dropTable(connectionSource, Icon.class, true);
        TableUtils.dropTable(connectionSource, File.class, true);
        TableUtils.dropTable(connectionSource, Node.class, true);
    }
}
