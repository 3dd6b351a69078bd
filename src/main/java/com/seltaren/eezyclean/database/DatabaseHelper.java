/*
 * Creates and migrates the application's SQLite schema using ORMLite entity classes and raw SQL,
 * on top of the parent EezyDatabaseHelper. A new database gets its tables from createDatabase,
 * which first lets the parent create its own tables and then creates every application table.
 * deleteDatabase drops that same list after the parent's tables. An existing database goes through
 * onUpgrade, which dispatches on the stored version to a single updateFromVersionN step; each step
 * changes the schema and then calls onUpgrade again with N + 1, so the steps run in ascending
 * order until the target version is reached. The version number and the database file name, which
 * may be a path on external storage, are set once in a static initializer.
 */
package com.seltaren.eezyclean.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.seltaren.eezyandroidlib.database.EezyDatabaseHelper;
import com.seltaren.eezyandroidlib.entity.Node;
import com.seltaren.eezyandroidlib.entity.PasswordInfo;
import com.seltaren.eezyclean.EezyCleanApplication;
import com.seltaren.eezyclean.bean.audit.Audit;
import com.seltaren.eezyclean.bean.audit.AuditCritereEvaluation;
import com.seltaren.eezyclean.bean.audit.AuditPeriodiciteElement;
import com.seltaren.eezyclean.bean.audit.AuditTypeCritereEvaluation;
import com.seltaren.eezyclean.bean.audit.Chapitre;
import com.seltaren.eezyclean.bean.audit.Critere;
import com.seltaren.eezyclean.bean.audit.CritereResponse;
import com.seltaren.eezyclean.bean.audit.Theme;
import com.seltaren.eezyclean.bean.audit.audited.CritereEvaluation;
import com.seltaren.eezyclean.bean.audit.audited.Periodicite;
import com.seltaren.eezyclean.bean.audit.audited.PeriodiciteElement;
import com.seltaren.eezyclean.bean.audit.audited.TypeAudit;
import com.seltaren.eezyclean.bean.audit.audited.TypeAuditSite;
import com.seltaren.eezyclean.bean.audit.audited.TypeChapitre;
import com.seltaren.eezyclean.bean.audit.audited.TypeCritere;
import com.seltaren.eezyclean.bean.audit.audited.TypeCritereEvaluation;
import com.seltaren.eezyclean.bean.audit.audited.TypeTheme;
import com.seltaren.eezyclean.bean.common.Agent;
import com.seltaren.eezyclean.bean.common.Processus;
import com.seltaren.eezyclean.bean.common.TypeUsure;
import com.seltaren.eezyclean.bean.consommation.DeclarationMensuelle;
import com.seltaren.eezyclean.bean.consommation.DeclarationQuotidienne;
import com.seltaren.eezyclean.bean.consommation.audited.Consommable;
import com.seltaren.eezyclean.bean.consommation.audited.SiteConsommable;
import com.seltaren.eezyclean.bean.consommation.audited.SiteTypeDeclarationMensuelle;
import com.seltaren.eezyclean.bean.consommation.audited.SiteTypeDeclarationQuotidienne;
import com.seltaren.eezyclean.bean.consommation.audited.TypeDeclarationMensuelle;
import com.seltaren.eezyclean.bean.consommation.audited.TypeDeclarationQuotidienne;
import com.seltaren.eezyclean.bean.ctrlcont.ControleContradictoire;
import com.seltaren.eezyclean.bean.ctrlcont.ElementCritereEvaluation;
import com.seltaren.eezyclean.bean.ctrlcont.audited.SiteTypeCtrlCont;
import com.seltaren.eezyclean.bean.ctrlcont.audited.TypeControleContradictoire;
import com.seltaren.eezyclean.bean.declaration.Declaration;
import com.seltaren.eezyclean.bean.declaration.DeclarationResponse;
import com.seltaren.eezyclean.bean.declaration.audited.SiteSousTypeDeclaration;
import com.seltaren.eezyclean.bean.declaration.audited.SiteTypeDeclaration;
import com.seltaren.eezyclean.bean.declaration.audited.SousTypeDeclaration;
import com.seltaren.eezyclean.bean.declaration.audited.TypeDeclaration;
import com.seltaren.eezyclean.bean.evaluation.Element;
import com.seltaren.eezyclean.bean.evaluation.ElementResponse;
import com.seltaren.eezyclean.bean.evaluation.Evaluation;
import com.seltaren.eezyclean.bean.evaluation.Partie;
import com.seltaren.eezyclean.bean.evaluation.Seuil;
import com.seltaren.eezyclean.bean.evaluation.Usure;
import com.seltaren.eezyclean.bean.evaluation.audited.SiteTypeEvaluation;
import com.seltaren.eezyclean.bean.evaluation.audited.TypeEvaluation;
import com.seltaren.eezyclean.bean.evaluation.audited.TypeSeuil;
import com.seltaren.eezyclean.bean.planning.audited.Creneau;
import com.seltaren.eezyclean.bean.planning.audited.MotifAbsence;
import com.seltaren.eezyclean.bean.planning.audited.SiteTypePlanning;
import com.seltaren.eezyclean.bean.planning.audited.TypePlanning;
import com.seltaren.eezyclean.bean.site.audited.Service;
import com.seltaren.eezyclean.bean.site.audited.ServiceTypeLieu;
import com.seltaren.eezyclean.bean.site.audited.TypeElement;
import com.seltaren.eezyclean.bean.site.audited.TypeElementTypeCritereEvaluation;
import com.seltaren.eezyclean.bean.site.audited.TypeLieu;
import com.seltaren.eezyclean.bean.site.audited.TypePartie;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.UUID;

/**
 * Adds the application's tables to the library helper. It links to the parent through the
 * inherited static DATABASE_VERSION and DATABASE_NAME fields and through the overridden
 * createDatabase, deleteDatabase and onUpgrade hooks. The parent's own tables are created and
 * dropped before this class's tables.
 */
public class DatabaseHelper extends EezyDatabaseHelper
{

	/**
	 * Runs once when the class is initialized, so the version and the name are set before any
	 * instance exists. Raising DATABASE_VERSION also needs a new case in onUpgrade and a step
	 * method for it. Without them, onUpgrade called with the old top version matches no case, and
	 * the database is left unchanged at the old schema.
	 */
	static
	{
		DATABASE_VERSION = 26;
		// getBDDName reads EezyCleanApplication.getInstance() during class initialization, so the
		// application object must already exist. If getInstance() returns null, the call below it
		// throws a NullPointerException, and the class fails to initialize with an initialization
		// error.
		DATABASE_NAME = getBDDName();
	}

	public DatabaseHelper(Context context)
	{
		super(context);
	}

	/**
	 * @return the database name, as a path on external storage when the
	 *         application uses an external database
	 */
	public static String getBDDName()
	{
		String bddName;

		EezyCleanApplication app = EezyCleanApplication.getInstance();
		// The static block calls this method only once, at class initialization. The name it
		// stores there does not follow any later change of isExternalBDD.
		if (app.isExternalBDD())
		{
			// Builds an absolute path from the external storage root, a slash and the name from
			// MultiProductFlavorsHelper. For example, a root of /sdcard and a name of app.db give
			// /sdcard/app.db.
			bddName = Environment.getExternalStorageDirectory().getPath() + "/" + MultiProductFlavorsHelper.getDatabaseName();
		}
		else
		{
			// Without the storage prefix, the name is returned as it is, with no directory part.
			bddName = MultiProductFlavorsHelper.getDatabaseName();
		}

		return bddName;
	}

	/**
	 * Applies the upgrade steps one version at a time, each step calling back
	 * with the next version.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion)
	{
		// An equal or lower newVersion skips the switch, so a downgrade or a repeated call with
		// the target version does nothing here. Each step calls back with oldVersion + 1, and the
		// chain ends when that value reaches newVersion.
		if (newVersion > oldVersion) // Upgrade !
		{
			// Example: a database at version 23 opened with target 26 runs updateFromVersion23.
			// That step calls onUpgrade(24, 26), then case 24 calls onUpgrade(25, 26), and case 25
			// calls onUpgrade(26, 26). That last call fails the test above, and the calls return
			// one by one. A stored version outside 1 to 25 matches no case, and nothing happens.
			switch (oldVersion)
			{
			case 1:
				updateFromVersion1(sqliteDatabase, connectionSource, oldVersion, newVersion);
				// Each break is reached only after the whole recursive chain started by the step
				// has returned. The next version is handled by recursion, never by falling through
				// to the next case.
				break;
			case 2:
				updateFromVersion2(sqliteDatabase, connectionSource, oldVersion, newVersion);
				break;
			case 3:
				updateFromVersion3(sqliteDatabase, connectionSource, oldVersion, newVersion);
				break;
			case 4:
				updateFromVersion4(sqliteDatabase, connectionSource, oldVersion, newVersion);
				break;
			case 5:
				updateFromVersion5(sqliteDatabase, connectionSource, oldVersion, newVersion);
				break;
			case 6:
				updateFromVersion6(sqliteDatabase, connectionSource, oldVersion, newVersion);
				break;
			case 7:
				updateFromVersion7(sqliteDatabase, connectionSource, oldVersion, newVersion);
				break;
			case 8:
				updateFromVersion8(sqliteDatabase, connectionSource, oldVersion, newVersion);
				break;
			case 9:
				updateFromVersion9(sqliteDatabase, connectionSource, oldVersion, newVersion);
				break;
			case 10:
				updateFromVersion10(sqliteDatabase, connectionSource, oldVersion, newVersion);
				break;
			case 11:
				updateFromVersion11(sqliteDatabase, connectionSource, oldVersion, newVersion);
				break;
			case 12:
				updateFromVersion12(sqliteDatabase, connectionSource, oldVersion, newVersion);
				break;
			case 13:
				updateFromVersion13(sqliteDatabase, connectionSource, oldVersion, newVersion);
				break;
			case 14:
				updateFromVersion14(sqliteDatabase, connectionSource, oldVersion, newVersion);
				break;
			case 15:
				updateFromVersion15(sqliteDatabase, connectionSource, oldVersion, newVersion);
				break;
			case 16:
				updateFromVersion16(sqliteDatabase, connectionSource, oldVersion, newVersion);
				break;
			case 17:
				updateFromVersion17(sqliteDatabase, connectionSource, oldVersion, newVersion);
				break;
			case 18:
				updateFromVersion18(sqliteDatabase, connectionSource, oldVersion, newVersion);
				break;
			case 19:
				updateFromVersion19(sqliteDatabase, connectionSource, oldVersion, newVersion);
				break;
			case 20:
				updateFromVersion20(sqliteDatabase, connectionSource, oldVersion, newVersion);
				break;
			case 21:
				updateFromVersion21(sqliteDatabase, connectionSource, oldVersion, newVersion);
				break;
			case 22:
				updateFromVersion22(sqliteDatabase, connectionSource, oldVersion, newVersion);
				break;
			case 23:
				updateFromVersion23(sqliteDatabase, connectionSource, oldVersion, newVersion);
				break;
			case 24:
				updateFromVersion24(sqliteDatabase, connectionSource, oldVersion, newVersion);
				break;
			// With the version set to 26, case 25 is the highest stored version that still needs a
			// step.
			case 25:
				updateFromVersion25(sqliteDatabase, connectionSource, oldVersion, newVersion);
				break;
			}
		}
	}

	/**
	 * Rebuilds the evaluation tables. The eight tables are dropped, with any rows they held, and
	 * then recreated from the current entity classes. Three further tables are created that were
	 * not dropped first (common Usure, TypeSeuil and Seuil); createTableIfNotExists leaves each of
	 * them alone if it already exists.
	 */
	private void updateFromVersion1(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion)
	{
		try
		{
			// The true flag makes ORMLite ignore a failed drop, such as a table that is already
			// missing. The drops come before the creates so that the recreated tables take the
			// current column layout; creating first would keep the old tables as they were.
			TableUtils.dropTable(connectionSource, TypeUsure.class, true);
			TableUtils.dropTable(connectionSource, SiteTypeEvaluation.class, true);
			TableUtils.dropTable(connectionSource, TypeEvaluation.class, true);
			TableUtils.dropTable(connectionSource, Element.class, true);
			TableUtils.dropTable(connectionSource, ElementResponse.class, true);
			TableUtils.dropTable(connectionSource, Evaluation.class, true);
			TableUtils.dropTable(connectionSource, Partie.class, true);
			TableUtils.dropTable(connectionSource, Usure.class, true);

			TableUtils.createTableIfNotExists(connectionSource, TypeUsure.class);
			// The fully qualified name selects the common Usure entity. It is a different class
			// from the imported evaluation Usure, which is created a few lines below.
			TableUtils.createTableIfNotExists(connectionSource, com.seltaren.eezyclean.bean.common.Usure.class);
			TableUtils.createTableIfNotExists(connectionSource, SiteTypeEvaluation.class);
			TableUtils.createTableIfNotExists(connectionSource, TypeEvaluation.class);
			TableUtils.createTableIfNotExists(connectionSource, TypeSeuil.class);
			TableUtils.createTableIfNotExists(connectionSource, Element.class);
			TableUtils.createTableIfNotExists(connectionSource, ElementResponse.class);
			TableUtils.createTableIfNotExists(connectionSource, Evaluation.class);
			TableUtils.createTableIfNotExists(connectionSource, Partie.class);
			TableUtils.createTableIfNotExists(connectionSource, Usure.class);
			TableUtils.createTableIfNotExists(connectionSource, Seuil.class);

			// Upgrade to version 2
			onUpgrade(sqliteDatabase, connectionSource, oldVersion + 1, newVersion);
		}
		catch (Exception e)
		{
			// The recursive onUpgrade call sits inside this try, so a failure in any later step
			// also arrives here. It is logged again and wrapped in another RuntimeException, so
			// one failure can reach the caller wrapped once for each enclosing step that has such
			// a catch.
			mLogger.debug("Error during recreate database", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Creates the four planning tables. createTableIfNotExists makes each call do nothing for a
	 * table that already exists, so the step can run again safely.
	 */
	private void updateFromVersion2(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion)
	{
		try
		{
			TableUtils.createTableIfNotExists(connectionSource, TypePlanning.class);
			TableUtils.createTableIfNotExists(connectionSource, SiteTypePlanning.class);
			TableUtils.createTableIfNotExists(connectionSource, MotifAbsence.class);
			TableUtils.createTableIfNotExists(connectionSource, Creneau.class);

			// Upgrade to version 3
			onUpgrade(sqliteDatabase, connectionSource, oldVersion + 1, newVersion);
		}
		catch (Exception e)
		{
			mLogger.debug("Error during recreate database", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Creates the eight tables for the Consommable, SiteConsommable and monthly and daily
	 * declaration entity classes, using the same create-if-missing calls.
	 */
	private void updateFromVersion3(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion)
	{
		try
		{
			TableUtils.createTableIfNotExists(connectionSource, Consommable.class);
			TableUtils.createTableIfNotExists(connectionSource, SiteConsommable.class);
			TableUtils.createTableIfNotExists(connectionSource, SiteTypeDeclarationMensuelle.class);
			TableUtils.createTableIfNotExists(connectionSource, SiteTypeDeclarationQuotidienne.class);
			TableUtils.createTableIfNotExists(connectionSource, TypeDeclarationMensuelle.class);
			TableUtils.createTableIfNotExists(connectionSource, TypeDeclarationQuotidienne.class);
			TableUtils.createTableIfNotExists(connectionSource, DeclarationMensuelle.class);
			TableUtils.createTableIfNotExists(connectionSource, DeclarationQuotidienne.class);

			// Upgrade to version 4
			onUpgrade(sqliteDatabase, connectionSource, oldVersion + 1, newVersion);
		}
		catch (Exception e)
		{
			mLogger.debug("Error during recreate database", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Creates the five declaration tables. The DeclarationResponse table is added later, by
	 * updateFromVersion19.
	 */
	private void updateFromVersion4(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion)
	{
		try
		{
			TableUtils.createTableIfNotExists(connectionSource, TypeDeclaration.class);
			TableUtils.createTableIfNotExists(connectionSource, SiteTypeDeclaration.class);
			TableUtils.createTableIfNotExists(connectionSource, SousTypeDeclaration.class);
			TableUtils.createTableIfNotExists(connectionSource, SiteSousTypeDeclaration.class);
			TableUtils.createTableIfNotExists(connectionSource, Declaration.class);

			// Upgrade to version 5
			onUpgrade(sqliteDatabase, connectionSource, oldVersion + 1, newVersion);
		}
		catch (Exception e)
		{
			mLogger.debug("Error during recreate database", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Creates the Node table from the shared library. Its columns are later extended in
	 * updateFromVersion9 and rebuilt in updateFromVersion24.
	 */
	private void updateFromVersion5(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion)
	{
		try
		{
			TableUtils.createTableIfNotExists(connectionSource, Node.class);

			// Upgrade to version 6
			onUpgrade(sqliteDatabase, connectionSource, oldVersion + 1, newVersion);
		}
		catch (Exception e)
		{
			mLogger.debug("Error during recreate database", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * SQLite requires a non-null default when ADD COLUMN declares NOT NULL. The default of 1 is
	 * the auto_compliance value that every existing row of both type tables receives.
	 */
	private void updateFromVersion6(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion)
	{
		try
		{
			sqliteDatabase.execSQL("ALTER TABLE `evaluation_type_evaluation` ADD COLUMN `auto_compliance` SMALLINT NOT NULL DEFAULT 1");
			sqliteDatabase.execSQL("ALTER TABLE `ctrlcont_type_control_contradictoire` ADD COLUMN `auto_compliance` SMALLINT NOT NULL DEFAULT 1");

			// Upgrade to version 7
			onUpgrade(sqliteDatabase, connectionSource, oldVersion + 1, newVersion);
		}
		catch (Exception e)
		{
			mLogger.debug("Error during recreate database", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Rebuilds planning_creneau so that its definition matches the current Creneau class. The old
	 * table is renamed aside, ORMLite creates a new one, the rows are copied column by column, and
	 * the temporary table is dropped.
	 */
	private void updateFromVersion7(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion)
	{
		try
		{
			// The rename must happen first. While a table named planning_creneau exists,
			// createTableIfNotExists would create nothing, and the copy below would insert the
			// rows back into the same table.
			sqliteDatabase.execSQL("ALTER TABLE `planning_creneau` RENAME TO `tmp_planning_creneau`");

			TableUtils.createTableIfNotExists(connectionSource, Creneau.class);

			// Eleven columns are named, and each must exist in both the old and the new table. Any
			// other column of the new table gets its default or null. If such a column is NOT NULL
			// with no default, the insert fails. Copying id keeps each row's key.
			sqliteDatabase.execSQL("INSERT INTO `planning_creneau` (`tablet_id`, `agent_id`, `begin_time`, `end_time`, `motif_absence_id`, `remplacant_id`, "
					+ "`service_id`, `absent`, `updated`, `active`, `id`) SELECT `tablet_id`, `agent_id`, `begin_time`, `end_time`, `motif_absence_id`, "
					+ "`remplacant_id`, `service_id`, `absent`, `updated`, `active`, `id` FROM tmp_planning_creneau");

			// The drop runs only after the copy has succeeded. A failure above leaves
			// tmp_planning_creneau in place, and the catch aborts the upgrade with a
			// RuntimeException.
			sqliteDatabase.execSQL("DROP TABLE `tmp_planning_creneau`");

			// Upgrade to version 8
			onUpgrade(sqliteDatabase, connectionSource, oldVersion + 1, newVersion);
		}
		catch (Exception e)
		{
			mLogger.debug("Error during recreate database", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Has no try block. An android.database.SQLException from any of these ALTER statements leaves
	 * this step unwrapped. It is wrapped only by the catch of an earlier step in the same chain,
	 * such as updateFromVersion7, when the upgrade started below version 8.
	 */
	private void updateFromVersion8(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion)
	{
		// Existing type rows in both type tables get add_photo = 1 and add_comment = 0. The
		// comment columns added to the two response tables are nullable TEXT, so existing
		// responses hold null there.
		sqliteDatabase.execSQL("ALTER TABLE `evaluation_type_evaluation` ADD COLUMN `add_photo` SMALLINT NOT NULL DEFAULT 1");
		sqliteDatabase.execSQL("ALTER TABLE `evaluation_type_evaluation` ADD COLUMN `add_comment` SMALLINT NOT NULL DEFAULT 0");
		sqliteDatabase.execSQL("ALTER TABLE `ctrlcont_type_control_contradictoire` ADD COLUMN `add_photo` SMALLINT NOT NULL DEFAULT 1");
		sqliteDatabase.execSQL("ALTER TABLE `ctrlcont_type_control_contradictoire` ADD COLUMN `add_comment` SMALLINT NOT NULL DEFAULT 0");
		sqliteDatabase.execSQL("ALTER TABLE `evaluation_element_response` ADD COLUMN `comment` TEXT");
		sqliteDatabase.execSQL("ALTER TABLE `ctrlcont_element_response` ADD COLUMN `comment` TEXT");

		// Upgrade to version 9
		onUpgrade(sqliteDatabase, connectionSource, oldVersion + 1, newVersion);
	}

	/**
	 * Existing nodes get public_node = 0. updateFromVersion24 later rebuilds core_node and copies
	 * this column across, so the values set here are kept.
	 */
	private void updateFromVersion9(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion)
	{
		sqliteDatabase.execSQL("ALTER TABLE `core_node` ADD COLUMN `public_node` SMALLINT NOT NULL DEFAULT 0");

		// Upgrade to version 10
		onUpgrade(sqliteDatabase, connectionSource, oldVersion + 1, newVersion);
	}

	/**
	 * Rebuilds evaluation_evaluation and ctrlcont_controle_contradictoire with hand-written CREATE
	 * TABLE statements. This lets the copy fill the new NOT NULL columns mandatory_agent and
	 * mandatory_info_lieu for each row. The matching defaults are then added to the two type
	 * tables.
	 */
	private void updateFromVersion10(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion)
	{
		try
		{
			// Renaming first frees the table name for the CREATE TABLE below. Dropping the
			// temporary copy only after the INSERT means the rows are never held in just one
			// place.
			sqliteDatabase.execSQL("ALTER TABLE `evaluation_evaluation` RENAME TO `tmp_evaluation_evaluation`");

			// The new definition has info_lieu in place of the old code_lieu, plus the two
			// mandatory columns. Because id_on_tablet is copied explicitly, existing local ids are
			// kept.
			sqliteDatabase.execSQL("CREATE TABLE `evaluation_evaluation` ( "
					+ "`label_type_evaluation` VARCHAR, `label_type_usure` VARCHAR, `state` VARCHAR NOT NULL, "
					+ "`taux_conformite` DOUBLE(3,2), `taux_usure` DOUBLE(3,2), `type_evaluation_id` INTEGER NOT NULL, "
					+ "`type_usure_id` INTEGER NOT NULL, `conforme` SMALLINT NOT NULL, `agent_id` INTEGER, "
					+ "`info_lieu` VARCHAR, `label_lieu` VARCHAR, `label_service` VARCHAR, `type_lieu_id` INTEGER NOT NULL, "
					+ "`service_id` INTEGER NOT NULL, `mandatory_info_lieu` SMALLINT NOT NULL, `mandatory_agent` SMALLINT NOT NULL, `controller_id` INTEGER NOT NULL, "
					+ "`icon` VARCHAR NOT NULL, `site_id` INTEGER NOT NULL, `tablet_id` INTEGER NOT NULL, "
					+ "`creation_date` VARCHAR NOT NULL, `end_date` VARCHAR, `id_on_server` BIGINT, "
					+ "`id_on_tablet` INTEGER PRIMARY KEY AUTOINCREMENT)");

			// Copies every row and moves the old code_lieu values into info_lieu. The constants 1,
			// 1 set mandatory_agent and mandatory_info_lieu for every existing evaluation. They
			// match the defaults added to evaluation_type_evaluation further down.
			sqliteDatabase.execSQL("INSERT INTO `evaluation_evaluation` ("
					+ "`mandatory_agent`, `mandatory_info_lieu`, `agent_id`, `info_lieu`, `label_type_evaluation`, `label_lieu`, `label_service`, `label_type_usure`, `service_id`," + " `state`, `taux_conformite`, `taux_usure`, `type_evaluation_id`, `type_lieu_id`, `type_usure_id`,"
					+ " `conforme`, `controller_id`, `icon`, `site_id`, `tablet_id`," + " `creation_date`, `end_date`, `id_on_server`, `id_on_tablet`" + ") " + "SELECT " + "1, 1, `agent_id`, `code_lieu`, `label_type_evaluation`, `label_lieu`, `label_service`,"
					+ " `label_type_usure`, `service_id`, `state`, `taux_conformite`, `taux_usure`, `type_evaluation_id`, `type_lieu_id`, `type_usure_id`, `conforme`, `controller_id`, `icon`, `site_id`, `tablet_id`, `creation_date`, `end_date`, `id_on_server`, `id_on_tablet` "
					+ "FROM tmp_evaluation_evaluation");

			sqliteDatabase.execSQL("DROP TABLE `tmp_evaluation_evaluation`");

			sqliteDatabase.execSQL("ALTER TABLE `ctrlcont_controle_contradictoire` RENAME TO `tmp_ctrlcont_controle_contradictoire`");

			sqliteDatabase.execSQL("CREATE TABLE `ctrlcont_controle_contradictoire` ( "
					+ "`commentaire` TEXT, `conforme` SMALLINT, `label_type_ctrlcont` VARCHAR, `note` DOUBLE(3,2), " + "`resultat_controle` SMALLINT, `signature_id` INTEGER, `state` VARCHAR NOT NULL, "
					+ "`type_ctrl_cont_id` INTEGER NOT NULL, `agent_id` INTEGER, `info_lieu` VARCHAR, " + "`label_lieu` VARCHAR, `label_service` VARCHAR, `type_lieu_id` INTEGER NOT NULL,"
					+ " `service_id` INTEGER NOT NULL, `mandatory_info_lieu` SMALLINT NOT NULL, `mandatory_agent` SMALLINT NOT NULL, " + "`controller_id` INTEGER NOT NULL,"
					+ " `icon` VARCHAR NOT NULL, `site_id` INTEGER NOT NULL, `tablet_id` INTEGER NOT NULL, " + "`creation_date` VARCHAR NOT NULL, `end_date` VARCHAR, `id_on_server` BIGINT, "
					+ "`id_on_tablet` INTEGER PRIMARY KEY AUTOINCREMENT)");

			// Same kind of copy for control records, but the constants are 1 and 0: existing
			// records require an agent and do not require info_lieu. info_lieu is not in the
			// column list, so it is null in every copied row.
			sqliteDatabase
					.execSQL("INSERT INTO `ctrlcont_controle_contradictoire` ("
							+ "`mandatory_agent`, `mandatory_info_lieu`, `agent_id`, `commentaire`, "
							+ "`conforme`, `label_type_ctrlcont`, `label_lieu`, `label_service`, `note`, `resultat_controle`, "
							+ "`service_id`, `signature_id`, `state`, `type_ctrl_cont_id`, `type_lieu_id`, "
							+ "`controller_id`, `icon`, `site_id`, `tablet_id`, "
							+ "`creation_date`, `end_date`, `id_on_server`, `id_on_tablet`"
							+ ") "
							+ "SELECT "
							+ "1, 0, `agent_id`, `commentaire`, `conforme`,"
							+ " `label_type_ctrlcont`, `label_lieu`, `label_service`, `note`, `resultat_controle`, "
							+ "`service_id`, `signature_id`, `state`, `type_ctrl_cont_id`, `type_lieu_id`,"
							+ " `controller_id`, `icon`, `site_id`, `tablet_id`,"
							+ " `creation_date`, `end_date`, `id_on_server`, `id_on_tablet` " + "FROM tmp_ctrlcont_controle_contradictoire");

			sqliteDatabase.execSQL("DROP TABLE `tmp_ctrlcont_controle_contradictoire`");

			// These type-level defaults repeat the constants used in the two copies: 1 and 1 for
			// evaluation types, 1 and 0 for ctrlcont types. Columns are added here with plain
			// ALTER because these tables need no rebuild.
			sqliteDatabase.execSQL("ALTER TABLE `evaluation_type_evaluation` ADD COLUMN `mandatory_agent` SMALLINT NOT NULL DEFAULT 1");
			sqliteDatabase.execSQL("ALTER TABLE `ctrlcont_type_control_contradictoire` ADD COLUMN `mandatory_agent` SMALLINT NOT NULL DEFAULT 1");
			sqliteDatabase.execSQL("ALTER TABLE `evaluation_type_evaluation` ADD COLUMN `mandatory_info_lieu` SMALLINT NOT NULL DEFAULT 1");
			sqliteDatabase.execSQL("ALTER TABLE `ctrlcont_type_control_contradictoire` ADD COLUMN `mandatory_info_lieu` SMALLINT NOT NULL DEFAULT 0");

			// Upgrade to version 11
			onUpgrade(sqliteDatabase, connectionSource, oldVersion + 1, newVersion);
		}
		catch (Exception e)
		{
			mLogger.debug("Error during recreate database", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Ajoute les colonnes `mandatory_agent` et `mandatory_info_lieu` aux tables
	 * evaluation et controle_contradictoire lorsqu'elles sont absentes
	 */
	private void updateFromVersion11(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion)
	{
		try
		{
			// Checks for the column by selecting it. When mandatory_agent is missing, the query
			// throws, and that exception is the only trigger for the repair branch. The cursor is
			// closed at once because only the query's success matters.
			sqliteDatabase.rawQuery("select `mandatory_agent` from `evaluation_evaluation`", null).close();
		}
		catch (Exception e)
		{
			try
			{
				// Only evaluation_evaluation is checked. The ctrlcont columns are added in the
				// same branch, so they are added exactly when the evaluation ones are missing. The
				// defaults repeat those of updateFromVersion10.
				sqliteDatabase.execSQL("ALTER TABLE `evaluation_evaluation` ADD COLUMN `mandatory_agent` SMALLINT NOT NULL DEFAULT 1");
				sqliteDatabase.execSQL("ALTER TABLE `ctrlcont_controle_contradictoire` ADD COLUMN `mandatory_agent` SMALLINT NOT NULL DEFAULT 1");
				sqliteDatabase.execSQL("ALTER TABLE `evaluation_evaluation` ADD COLUMN `mandatory_info_lieu` SMALLINT NOT NULL DEFAULT 1");
				sqliteDatabase.execSQL("ALTER TABLE `ctrlcont_controle_contradictoire` ADD COLUMN `mandatory_info_lieu` SMALLINT NOT NULL DEFAULT 0");
			}
			catch (Exception e1)
			{
				// A failure during the repair aborts the upgrade. A successful check skips
				// straight to the recursive call below.
				mLogger.debug("Error during recreate database", e1);
				throw new RuntimeException(e1);
			}
		}

		// Upgrade to version 12
		onUpgrade(sqliteDatabase, connectionSource, oldVersion + 1, newVersion);
	}

	private void updateFromVersion12(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion)
	{
		try
		{
			// On supprime toutes les erreurs en attente
			sqliteDatabase.delete("core_eezy_error", null, null);

			// On ajoute une colonne "uuid" nullable
			addUuidColumn(sqliteDatabase, "core_eezy_error");
			// The pass just above finds no rows to tag, because core_eezy_error was emptied first.
			// Every table passed to addUuidColumn must have id_on_tablet and id_on_server columns;
			// otherwise its select throws, and the catch below aborts the upgrade.
			addUuidColumn(sqliteDatabase, "core_file");

			// The 26 tables listed in this step match, one for one, the 26 unique indexes created
			// in updateFromVersion13. A table given an index there without getting a uuid column
			// here would make that step fail.
			addUuidColumn(sqliteDatabase, "audit_audit");
			addUuidColumn(sqliteDatabase, "audit_audit_periodicite_element");
			addUuidColumn(sqliteDatabase, "audit_audit_critere_evaluation");
			addUuidColumn(sqliteDatabase, "audit_audit_type_critere_evaluation");

			addUuidColumn(sqliteDatabase, "audit_chapitre");
			addUuidColumn(sqliteDatabase, "audit_theme");
			addUuidColumn(sqliteDatabase, "audit_critere");
			addUuidColumn(sqliteDatabase, "audit_critere_response");

			addUuidColumn(sqliteDatabase, "ctrlcont_controle_contradictoire");
			addUuidColumn(sqliteDatabase, "ctrlcont_critere_evaluation");
			addUuidColumn(sqliteDatabase, "ctrlcont_element");
			addUuidColumn(sqliteDatabase, "ctrlcont_element_response");
			addUuidColumn(sqliteDatabase, "ctrlcont_element_critere_evaluation");
			addUuidColumn(sqliteDatabase, "ctrlcont_seuil");
			addUuidColumn(sqliteDatabase, "ctrlcont_partie");

			addUuidColumn(sqliteDatabase, "evaluation_evaluation");
			addUuidColumn(sqliteDatabase, "evaluation_element");
			addUuidColumn(sqliteDatabase, "evaluation_element_response");
			addUuidColumn(sqliteDatabase, "evaluation_seuil");
			addUuidColumn(sqliteDatabase, "evaluation_usure");
			addUuidColumn(sqliteDatabase, "evaluation_partie");

			addUuidColumn(sqliteDatabase, "declaration_declaration");
			addUuidColumn(sqliteDatabase, "conso_decl_mensuelle");
			addUuidColumn(sqliteDatabase, "conso_decl_quotidienne");

			// Upgrade to version 13
			onUpgrade(sqliteDatabase, connectionSource, oldVersion + 1, newVersion);
		}
		catch (Exception e)
		{
			mLogger.debug("Error during recreate database", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Adds a nullable uuid column to the table. Each row with no server id yet (id_on_server null
	 * or 0) gets its own random UUID. Rows already known to the server keep a null uuid. The table
	 * name is inserted into the SQL text exactly as given.
	 */
	private void addUuidColumn(SQLiteDatabase sqliteDatabase, String table)
	{
		// On ajoute une colonne "uuid" nullable
		sqliteDatabase.execSQL("ALTER TABLE `" + table + "` ADD COLUMN `uuid` VARCHAR");

		// On récupère tous les ids des objets qui n'ont pas d'id_on_server
		Cursor cursor = sqliteDatabase.rawQuery("Select id_on_tablet from `" + table + "` where (id_on_server is null or id_on_server = 0) and uuid is null", null);

		// On met un uuid dessus
		if (cursor.getCount() > 0)
		{
			// Example: rows (id_on_tablet 1, server null), (2, server 0) and (3, server 57) give a
			// selection of 1 and 2, and each gets a different UUID; row 3 keeps a null uuid. Right
			// after ADD COLUMN every uuid is null, so on this first pass the uuid filter excludes
			// no row.
			cursor.moveToFirst();
			while (!cursor.isAfterLast())
			{
				// A row with a null id_on_tablet is skipped, because the update below finds rows
				// by that id and could not target it.
				if (!cursor.isNull(0))
				{
					int idOnTablet = cursor.getInt(0);
					ContentValues cv = new ContentValues();
					cv.put("uuid", UUID.randomUUID().toString());
					// Selection arguments must be strings, so the int is turned back into text.
					// The update matches on id_on_tablet within the same table the cursor reads.
					sqliteDatabase.update(table, cv, "id_on_tablet=?", new String[] { Integer.toString(idOnTablet) });
				}

				cursor.moveToNext();
			}
		}

		// An empty result skips the loop but still reaches this close.
		cursor.close();
	}

	/**
	 * Creates one unique index on uuid for each table that received a uuid column in
	 * updateFromVersion12. SQLite treats NULLs as distinct in a unique index, so the rows left
	 * with a null uuid do not conflict. Two equal non-null values, or an index name that already
	 * exists, would make this step throw and abort.
	 */
	private void updateFromVersion13(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion)
	{
		try
		{
			// On ajoute un index unique sur la colonne "uuid"
			sqliteDatabase.execSQL("CREATE UNIQUE INDEX core_eezy_error_uuid_idx ON core_eezy_error(uuid)");
			sqliteDatabase.execSQL("CREATE UNIQUE INDEX core_file_uuid_idx ON core_file(uuid)");

			sqliteDatabase.execSQL("CREATE UNIQUE INDEX audit_audit_uuid_idx ON audit_audit(uuid)");
			sqliteDatabase.execSQL("CREATE UNIQUE INDEX audit_audit_periodicite_element_uuid_idx ON audit_audit_periodicite_element(uuid)");
			sqliteDatabase.execSQL("CREATE UNIQUE INDEX audit_audit_critere_evaluation_uuid_idx ON audit_audit_critere_evaluation(uuid)");
			sqliteDatabase.execSQL("CREATE UNIQUE INDEX audit_audit_type_critere_evaluation_uuid_idx ON audit_audit_type_critere_evaluation(uuid)");

			sqliteDatabase.execSQL("CREATE UNIQUE INDEX audit_chapitre_uuid_idx ON audit_chapitre(uuid)");
			sqliteDatabase.execSQL("CREATE UNIQUE INDEX audit_theme_uuid_idx ON audit_theme(uuid)");
			sqliteDatabase.execSQL("CREATE UNIQUE INDEX audit_critere_uuid_idx ON audit_critere(uuid)");
			sqliteDatabase.execSQL("CREATE UNIQUE INDEX audit_critere_response_uuid_idx ON audit_critere_response(uuid)");

			sqliteDatabase.execSQL("CREATE UNIQUE INDEX ctrlcont_controle_contradictoire_uuid_idx ON ctrlcont_controle_contradictoire(uuid)");
			sqliteDatabase.execSQL("CREATE UNIQUE INDEX ctrlcont_critere_evaluation_uuid_idx ON ctrlcont_critere_evaluation(uuid)");
			sqliteDatabase.execSQL("CREATE UNIQUE INDEX ctrlcont_element_uuid_idx ON ctrlcont_element(uuid)");
			sqliteDatabase.execSQL("CREATE UNIQUE INDEX ctrlcont_element_response_uuid_idx ON ctrlcont_element_response(uuid)");
			sqliteDatabase.execSQL("CREATE UNIQUE INDEX ctrlcont_element_critere_evaluation_uuid_idx ON ctrlcont_element_critere_evaluation(uuid)");
			sqliteDatabase.execSQL("CREATE UNIQUE INDEX ctrlcont_seuil_uuid_idx ON ctrlcont_seuil(uuid)");
			sqliteDatabase.execSQL("CREATE UNIQUE INDEX ctrlcont_partie_uuid_idx ON ctrlcont_partie(uuid)");

			sqliteDatabase.execSQL("CREATE UNIQUE INDEX evaluation_evaluation_uuid_idx ON evaluation_evaluation(uuid)");
			sqliteDatabase.execSQL("CREATE UNIQUE INDEX evaluation_element_uuid_idx ON evaluation_element(uuid)");
			sqliteDatabase.execSQL("CREATE UNIQUE INDEX evaluation_element_response_uuid_idx ON evaluation_element_response(uuid)");
			sqliteDatabase.execSQL("CREATE UNIQUE INDEX evaluation_seuil_uuid_idx ON evaluation_seuil(uuid)");
			sqliteDatabase.execSQL("CREATE UNIQUE INDEX evaluation_usure_uuid_idx ON evaluation_usure(uuid)");
			sqliteDatabase.execSQL("CREATE UNIQUE INDEX evaluation_partie_uuid_idx ON evaluation_partie(uuid)");

			sqliteDatabase.execSQL("CREATE UNIQUE INDEX declaration_declaration_uuid_idx ON declaration_declaration(uuid)");
			sqliteDatabase.execSQL("CREATE UNIQUE INDEX conso_decl_mensuelle_uuid_idx ON conso_decl_mensuelle(uuid)");
			sqliteDatabase.execSQL("CREATE UNIQUE INDEX conso_decl_quotidienne_uuid_idx ON conso_decl_quotidienne(uuid)");

			// Upgrade to version 14
			onUpgrade(sqliteDatabase, connectionSource, oldVersion + 1, newVersion);
		}
		catch (Exception e)
		{
			mLogger.debug("Error during recreate database", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * core_file.state is added with no default, so existing files hold null until
	 * updateFromVersion15 sets a value. passwordInfo_id is a nullable column on core_employee, and
	 * the PasswordInfo table is created in the same step.
	 */
	private void updateFromVersion14(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion)
	{
		try
		{
			sqliteDatabase.execSQL("ALTER TABLE `core_site` ADD COLUMN `is_sensitive` SMALLINT NOT NULL DEFAULT 0");
			sqliteDatabase.execSQL("ALTER TABLE `core_file` ADD COLUMN `state` VARCHAR");
			sqliteDatabase.execSQL("ALTER TABLE `core_employee` ADD COLUMN `passwordInfo_id` INTEGER");
			TableUtils.createTableIfNotExists(connectionSource, PasswordInfo.class);

			// Upgrade to version 15
			onUpgrade(sqliteDatabase, connectionSource, oldVersion + 1, newVersion);
		}
		catch (Exception e)
		{
			mLogger.debug("Error during recreate database", e);
			throw new RuntimeException(e);
		}
	}

	private void updateFromVersion15(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion)
	{
		try
		{
			// Existing files get updated = 0. The statement after it sets state to NO_VALIDATION
			// for the files whose state was left null by updateFromVersion14, so no file keeps a
			// null state after this step.
			sqliteDatabase.execSQL("ALTER TABLE `core_file` ADD COLUMN `updated` SMALLINT NOT NULL DEFAULT 0");

			// Mise à jour BDD des fichiers qui ont leur etat à null
			sqliteDatabase.execSQL("UPDATE `core_file` set `state` = 'NO_VALIDATION' where `state` is null");

			// Upgrade to version 16
			onUpgrade(sqliteDatabase, connectionSource, oldVersion + 1, newVersion);
		}
		catch (Exception e)
		{
			mLogger.debug("Error during recreate database", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * not_applicable_element is added at both levels, to the two type tables and to the evaluation
	 * and control records. Every existing row gets 0.
	 */
	private void updateFromVersion16(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion)
	{
		try
		{
			sqliteDatabase.execSQL("ALTER TABLE `evaluation_type_evaluation` ADD COLUMN `not_applicable_element` SMALLINT NOT NULL DEFAULT 0");
			sqliteDatabase.execSQL("ALTER TABLE `ctrlcont_type_control_contradictoire` ADD COLUMN `not_applicable_element` SMALLINT NOT NULL DEFAULT 0");

			sqliteDatabase.execSQL("ALTER TABLE `evaluation_evaluation` ADD COLUMN `not_applicable_element` SMALLINT NOT NULL DEFAULT 0");
			sqliteDatabase.execSQL("ALTER TABLE `ctrlcont_controle_contradictoire` ADD COLUMN `not_applicable_element` SMALLINT NOT NULL DEFAULT 0");

			// Upgrade to version 17
			onUpgrade(sqliteDatabase, connectionSource, oldVersion + 1, newVersion);
		}
		catch (Exception e)
		{
			mLogger.debug("Error during recreate database", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Every existing employee gets access_tablet = 1.
	 */
	private void updateFromVersion17(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion)
	{
		try
		{
			sqliteDatabase.execSQL("ALTER TABLE `core_employee` ADD COLUMN `access_tablet` SMALLINT NOT NULL DEFAULT 1");

			// Upgrade to version 18
			onUpgrade(sqliteDatabase, connectionSource, oldVersion + 1, newVersion);
		}
		catch (Exception e)
		{
			mLogger.debug("Error during recreate database", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * file_id is nullable and has no default, so existing critere responses hold null.
	 */
	private void updateFromVersion18(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion)
	{
		try
		{
			sqliteDatabase.execSQL("ALTER TABLE `audit_critere_response` ADD COLUMN `file_id` INTEGER");

			// Upgrade to version 19
			onUpgrade(sqliteDatabase, connectionSource, oldVersion + 1, newVersion);
		}
		catch (Exception e)
		{
			mLogger.debug("Error during recreate database", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Creates the DeclarationResponse table. The recursive call is inside the try, so failures
	 * from later steps also come back through this catch and are wrapped again.
	 */
	private void updateFromVersion19(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion)
	{
		try
		{
			TableUtils.createTableIfNotExists(connectionSource, DeclarationResponse.class);

			onUpgrade(sqliteDatabase, connectionSource, oldVersion + 1, newVersion);
		}
		catch (Exception e)
		{
			mLogger.debug("Error during recreate database", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Has no try block, so a failing ALTER leaves this step unwrapped. The type table and the
	 * declaration table both get add_photo and add_details, and existing rows get 1 in each.
	 */
	private void updateFromVersion20(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion)
	{
		sqliteDatabase.execSQL("ALTER TABLE `declaration_type_declaration` ADD COLUMN `add_photo` SMALLINT NOT NULL DEFAULT 1");
		sqliteDatabase.execSQL("ALTER TABLE `declaration_type_declaration` ADD COLUMN `add_details` SMALLINT NOT NULL DEFAULT 1");

		sqliteDatabase.execSQL("ALTER TABLE `declaration_declaration` ADD COLUMN `add_photo` SMALLINT NOT NULL DEFAULT 1");
		sqliteDatabase.execSQL("ALTER TABLE `declaration_declaration` ADD COLUMN `add_details` SMALLINT NOT NULL DEFAULT 1");

		// Upgrade to version 21
		onUpgrade(sqliteDatabase, connectionSource, oldVersion + 1, newVersion);
	}

	/**
	 * Adds the nullable seuil_id column to control records. This step also has no try block, so a
	 * failure stops the chain here.
	 */
	private void updateFromVersion21(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion)
	{
		sqliteDatabase.execSQL("ALTER TABLE `ctrlcont_controle_contradictoire` ADD COLUMN `seuil_id` INTEGER");

		// Upgrade to version 22
		onUpgrade(sqliteDatabase, connectionSource, oldVersion + 1, newVersion);
	}
	
	/**
	 * Runs the same ALTER as updateFromVersion21. On a database that came through version 21 the
	 * column already exists, so the statement throws, and the catch only logs it. The step
	 * therefore succeeds whether or not seuil_id was already present.
	 */
	private void updateFromVersion22(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion)
	{
		try
		{
			sqliteDatabase.execSQL("ALTER TABLE `ctrlcont_controle_contradictoire` ADD COLUMN `seuil_id` INTEGER");
		}
		catch (Exception e)
		{
			// Unlike most steps, the error is not rethrown, so the chain always continues to
			// version 23.
			mLogger.debug("Error during recreate database", e);
		}

		// Upgrade to version 23
		onUpgrade(sqliteDatabase, connectionSource, oldVersion + 1, newVersion);
	}
	
	/**
	 * Replaces null seuil values with 0 in ctrlcont_seuil and ctrlcont_type_seuil. Both updates
	 * share one try that only logs, so if the first update fails, the second is skipped and the
	 * upgrade still goes on.
	 */
	private void updateFromVersion23(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion)
	{
		try
		{
			sqliteDatabase.execSQL("update `ctrlcont_seuil` set seuil = 0 where seuil is null");
			sqliteDatabase.execSQL("update `ctrlcont_type_seuil` set seuil = 0 where seuil is null");
		}
		catch (Exception e)
		{
			mLogger.debug("Error during recreate database", e);
		}

		// Upgrade to version 24
		onUpgrade(sqliteDatabase, connectionSource, oldVersion + 1, newVersion);
	}
	
	/**
	 * Rebuilds core_node to add a mime_type column, then creates three indexes. All statements
	 * share one try whose catch only logs. A failure therefore skips the rest of this step, but
	 * the chain still moves on to version 25.
	 */
	private void updateFromVersion24(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion)
	{
		try
		{
			// The rename frees the name core_node for the hand-written CREATE TABLE below. The
			// temporary table is dropped only after the copy has run.
			sqliteDatabase.execSQL("ALTER TABLE `core_node` RENAME TO `tmp_core_node`");
			
			// Written by hand, with id as INTEGER PRIMARY KEY AUTOINCREMENT. mime_type is the only
			// column of this table that the copy below does not fill.
			sqliteDatabase.execSQL("CREATE TABLE core_node (\n"
					+ "    uuid           VARCHAR  NOT NULL,\n"
					+ "    download_date  VARCHAR  NOT NULL,\n"
					+ "    download_path  VARCHAR,\n"
					+ "    title          VARCHAR  NOT NULL,\n"
					+ "    id             INTEGER  PRIMARY KEY AUTOINCREMENT,\n"
					+ "    last_modified  VARCHAR,\n"
					+ "    mime_type      VARCHAR,\n"
					+ "    name           VARCHAR  NOT NULL,\n"
					+ "    parent         INTEGER,\n"
					+ "    path           VARCHAR  NOT NULL,\n"
					+ "    public_node    SMALLINT NOT NULL,\n"
					+ "    folder         SMALLINT NOT NULL,\n"
					+ "    downloaded     SMALLINT NOT NULL,\n"
					+ "    active         SMALLINT NOT NULL\n"
					+ ");");
			
			// mime_type is not in the column list, so every copied node starts with a null
			// mime_type, which updateFromVersion25 then fills. Copying id keeps each node's
			// primary key, and public_node keeps the value set in updateFromVersion9.
			sqliteDatabase.execSQL("INSERT INTO `core_node` (uuid, download_date, download_path, title, last_modified, name, parent, path, public_node, folder, " +
					"downloaded, active, id) SELECT " +
					"uuid, download_date, download_path, title, last_modified, name, parent, path, public_node, folder, " +
					"downloaded, active, id FROM tmp_core_node");
			
			// Reached only when the insert has succeeded. After a failure the catch skips this
			// drop and the index creation.
			sqliteDatabase.execSQL("DROP TABLE `tmp_core_node`");
			
			// Ajout des index
			sqliteDatabase.execSQL("CREATE INDEX audit_type_audit_processus_idx ON audit_type_audit(processus_id)");
			sqliteDatabase.execSQL("CREATE INDEX audit_audit_type_audit_idx ON audit_audit(type_audit_id)");
			sqliteDatabase.execSQL("CREATE INDEX core_role_permissiont_active_idx ON core_role_permission(active)");
		}
		catch (Exception e)
		{
			mLogger.debug("Error during recreate database", e);
		}

		// Upgrade to version 25
		onUpgrade(sqliteDatabase, connectionSource, oldVersion + 1, newVersion);
	}
	
	/**
	 * Sets application/pdf as the mime_type of every node where it is null. After
	 * updateFromVersion24, that includes every node copied from the old table. There is no try
	 * block. This is the last step: with the version at 26, the recursive call below is
	 * onUpgrade(26, 26) and does nothing.
	 */
	private void updateFromVersion25(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion)
	{
		sqliteDatabase.execSQL("update core_node set mime_type = 'application/pdf' where mime_type is null");

		// Upgrade to version 26
		onUpgrade(sqliteDatabase, connectionSource, oldVersion + 1, newVersion);		
	}

	/**
	 * Create the db tables
	 * 
	 * @param connectionSource
	 * @throws SQLException
	 */
	@Override
	protected void createDatabase(ConnectionSource connectionSource) throws SQLException
	{
		// The parent's tables are created first. Every call in this method is
		// createTableIfNotExists, so on a database that already has some of these tables, only the
		// missing ones are added. Tables built here take their columns from the entity classes. A
		// database created at an older version gets later columns only through the onUpgrade
		// steps, so a column added to an entity also needs its own step and a higher version.
		try
		{
			super.createDatabase(connectionSource);

			TableUtils.createTableIfNotExists(connectionSource, Processus.class);
			TableUtils.createTableIfNotExists(connectionSource, TypeUsure.class);

			TableUtils.createTableIfNotExists(connectionSource, Agent.class);

			TableUtils.createTableIfNotExists(connectionSource, com.seltaren.eezyclean.bean.common.Usure.class);

			TableUtils.createTableIfNotExists(connectionSource, CritereEvaluation.class);
			TableUtils.createTableIfNotExists(connectionSource, Periodicite.class);
			TableUtils.createTableIfNotExists(connectionSource, PeriodiciteElement.class);
			TableUtils.createTableIfNotExists(connectionSource, TypeAudit.class);
			TableUtils.createTableIfNotExists(connectionSource, TypeAuditSite.class);
			TableUtils.createTableIfNotExists(connectionSource, TypeChapitre.class);
			TableUtils.createTableIfNotExists(connectionSource, TypeCritere.class);
			TableUtils.createTableIfNotExists(connectionSource, TypeCritereEvaluation.class);
			TableUtils.createTableIfNotExists(connectionSource, TypeTheme.class);

			TableUtils.createTableIfNotExists(connectionSource, Audit.class);
			TableUtils.createTableIfNotExists(connectionSource, AuditCritereEvaluation.class);
			TableUtils.createTableIfNotExists(connectionSource, AuditPeriodiciteElement.class);
			TableUtils.createTableIfNotExists(connectionSource, AuditTypeCritereEvaluation.class);
			TableUtils.createTableIfNotExists(connectionSource, Chapitre.class);
			TableUtils.createTableIfNotExists(connectionSource, Critere.class);
			TableUtils.createTableIfNotExists(connectionSource, CritereResponse.class);
			TableUtils.createTableIfNotExists(connectionSource, Theme.class);

			TableUtils.createTableIfNotExists(connectionSource, SiteTypeCtrlCont.class);
			TableUtils.createTableIfNotExists(connectionSource, TypeControleContradictoire.class);
			// Fully qualified names separate same-named classes of the ctrlcont, common and site
			// packages from the imported evaluation and audited classes. Each one is its own
			// create call.
			TableUtils.createTableIfNotExists(connectionSource, com.seltaren.eezyclean.bean.ctrlcont.audited.TypeSeuil.class);
			TableUtils.createTableIfNotExists(connectionSource, ControleContradictoire.class);
			TableUtils.createTableIfNotExists(connectionSource, com.seltaren.eezyclean.bean.ctrlcont.CritereEvaluation.class);
			TableUtils.createTableIfNotExists(connectionSource, com.seltaren.eezyclean.bean.ctrlcont.Element.class);
			TableUtils.createTableIfNotExists(connectionSource, ElementCritereEvaluation.class);
			TableUtils.createTableIfNotExists(connectionSource, com.seltaren.eezyclean.bean.ctrlcont.ElementResponse.class);
			TableUtils.createTableIfNotExists(connectionSource, com.seltaren.eezyclean.bean.ctrlcont.Partie.class);
			TableUtils.createTableIfNotExists(connectionSource, com.seltaren.eezyclean.bean.ctrlcont.Seuil.class);

			TableUtils.createTableIfNotExists(connectionSource, SiteTypeEvaluation.class);
			TableUtils.createTableIfNotExists(connectionSource, TypeEvaluation.class);
			TableUtils.createTableIfNotExists(connectionSource, TypeSeuil.class);
			TableUtils.createTableIfNotExists(connectionSource, Element.class);
			TableUtils.createTableIfNotExists(connectionSource, ElementResponse.class);
			TableUtils.createTableIfNotExists(connectionSource, Evaluation.class);
			TableUtils.createTableIfNotExists(connectionSource, Partie.class);
			TableUtils.createTableIfNotExists(connectionSource, Usure.class);
			TableUtils.createTableIfNotExists(connectionSource, Seuil.class);

			TableUtils.createTableIfNotExists(connectionSource, Service.class);
			TableUtils.createTableIfNotExists(connectionSource, ServiceTypeLieu.class);
			TableUtils.createTableIfNotExists(connectionSource, com.seltaren.eezyclean.bean.site.audited.TypeCritereEvaluation.class);
			TableUtils.createTableIfNotExists(connectionSource, TypeElement.class);
			TableUtils.createTableIfNotExists(connectionSource, TypeElementTypeCritereEvaluation.class);
			TableUtils.createTableIfNotExists(connectionSource, TypeLieu.class);
			TableUtils.createTableIfNotExists(connectionSource, TypePartie.class);

			TableUtils.createTableIfNotExists(connectionSource, MotifAbsence.class);
			TableUtils.createTableIfNotExists(connectionSource, Creneau.class);
			TableUtils.createTableIfNotExists(connectionSource, TypePlanning.class);
			TableUtils.createTableIfNotExists(connectionSource, SiteTypePlanning.class);

			TableUtils.createTableIfNotExists(connectionSource, Consommable.class);
			TableUtils.createTableIfNotExists(connectionSource, SiteConsommable.class);
			TableUtils.createTableIfNotExists(connectionSource, SiteTypeDeclarationMensuelle.class);
			TableUtils.createTableIfNotExists(connectionSource, SiteTypeDeclarationQuotidienne.class);
			TableUtils.createTableIfNotExists(connectionSource, TypeDeclarationMensuelle.class);
			TableUtils.createTableIfNotExists(connectionSource, TypeDeclarationQuotidienne.class);
			TableUtils.createTableIfNotExists(connectionSource, DeclarationMensuelle.class);
			TableUtils.createTableIfNotExists(connectionSource, DeclarationQuotidienne.class);

			TableUtils.createTableIfNotExists(connectionSource, TypeDeclaration.class);
			TableUtils.createTableIfNotExists(connectionSource, SiteTypeDeclaration.class);
			TableUtils.createTableIfNotExists(connectionSource, SousTypeDeclaration.class);
			TableUtils.createTableIfNotExists(connectionSource, SiteSousTypeDeclaration.class);
			TableUtils.createTableIfNotExists(connectionSource, Declaration.class);
			TableUtils.createTableIfNotExists(connectionSource, DeclarationResponse.class);

			// PasswordInfo and DeclarationResponse, which upgrades add in steps 14 and 19, are
			// also part of the schema created here.
			TableUtils.createTableIfNotExists(connectionSource, PasswordInfo.class);
		}
		catch (Exception e)
		{
			mLogger.debug("Error during recreate database", e);
			// The original exception is rethrown unchanged after logging, unlike the upgrade
			// steps, which wrap theirs in RuntimeException.
			throw e;
		}
	}

	/**
	 * Delete database tables
	 * 
	 * @param connectionSource
	 * @throws SQLException
	 */
	@Override
	protected void deleteDatabase(ConnectionSource connectionSource) throws SQLException
	{
		// Calls the parent first, then drops the same tables that createDatabase creates, in the
		// same order. A table added there needs a matching drop here. The true flag makes ORMLite
		// ignore a failed drop, such as a missing table. Anything else that fails leaves the
		// method as the declared SQLException, since nothing here catches it.
		super.deleteDatabase(connectionSource);

		TableUtils.dropTable(connectionSource, Processus.class, true);
		TableUtils.dropTable(connectionSource, TypeUsure.class, true);

		TableUtils.dropTable(connectionSource, Agent.class, true);

		TableUtils.dropTable(connectionSource, com.seltaren.eezyclean.bean.common.Usure.class, true);

		TableUtils.dropTable(connectionSource, CritereEvaluation.class, true);
		TableUtils.dropTable(connectionSource, Periodicite.class, true);
		TableUtils.dropTable(connectionSource, PeriodiciteElement.class, true);
		TableUtils.dropTable(connectionSource, TypeAudit.class, true);
		TableUtils.dropTable(connectionSource, TypeAuditSite.class, true);
		TableUtils.dropTable(connectionSource, TypeChapitre.class, true);
		TableUtils.dropTable(connectionSource, TypeCritere.class, true);
		TableUtils.dropTable(connectionSource, TypeCritereEvaluation.class, true);
		TableUtils.dropTable(connectionSource, TypeTheme.class, true);

		TableUtils.dropTable(connectionSource, Audit.class, true);
		TableUtils.dropTable(connectionSource, AuditCritereEvaluation.class, true);
		TableUtils.dropTable(connectionSource, AuditPeriodiciteElement.class, true);
		TableUtils.dropTable(connectionSource, AuditTypeCritereEvaluation.class, true);
		TableUtils.dropTable(connectionSource, Chapitre.class, true);
		TableUtils.dropTable(connectionSource, Critere.class, true);
		TableUtils.dropTable(connectionSource, CritereResponse.class, true);
		TableUtils.dropTable(connectionSource, Theme.class, true);

		TableUtils.dropTable(connectionSource, SiteTypeCtrlCont.class, true);
		TableUtils.dropTable(connectionSource, TypeControleContradictoire.class, true);
		TableUtils.dropTable(connectionSource, com.seltaren.eezyclean.bean.ctrlcont.audited.TypeSeuil.class, true);
		TableUtils.dropTable(connectionSource, ControleContradictoire.class, true);
		TableUtils.dropTable(connectionSource, com.seltaren.eezyclean.bean.ctrlcont.CritereEvaluation.class, true);
		TableUtils.dropTable(connectionSource, com.seltaren.eezyclean.bean.ctrlcont.Element.class, true);
		TableUtils.dropTable(connectionSource, ElementCritereEvaluation.class, true);
		TableUtils.dropTable(connectionSource, com.seltaren.eezyclean.bean.ctrlcont.ElementResponse.class, true);
		TableUtils.dropTable(connectionSource, com.seltaren.eezyclean.bean.ctrlcont.Partie.class, true);
		TableUtils.dropTable(connectionSource, com.seltaren.eezyclean.bean.ctrlcont.Seuil.class, true);

		TableUtils.dropTable(connectionSource, SiteTypeEvaluation.class, true);
		TableUtils.dropTable(connectionSource, TypeEvaluation.class, true);
		TableUtils.dropTable(connectionSource, TypeSeuil.class, true);
		TableUtils.dropTable(connectionSource, Element.class, true);
		TableUtils.dropTable(connectionSource, ElementResponse.class, true);
		TableUtils.dropTable(connectionSource, Evaluation.class, true);
		TableUtils.dropTable(connectionSource, Partie.class, true);
		TableUtils.dropTable(connectionSource, Usure.class, true);
		TableUtils.dropTable(connectionSource, Seuil.class, true);

		TableUtils.dropTable(connectionSource, Service.class, true);
		TableUtils.dropTable(connectionSource, ServiceTypeLieu.class, true);
		TableUtils.dropTable(connectionSource, com.seltaren.eezyclean.bean.site.audited.TypeCritereEvaluation.class, true);
		TableUtils.dropTable(connectionSource, TypeElement.class, true);
		TableUtils.dropTable(connectionSource, TypeElementTypeCritereEvaluation.class, true);
		TableUtils.dropTable(connectionSource, TypeLieu.class, true);
		TableUtils.dropTable(connectionSource, TypePartie.class, true);

		TableUtils.dropTable(connectionSource, MotifAbsence.class, true);
		TableUtils.dropTable(connectionSource, Creneau.class, true);
		TableUtils.dropTable(connectionSource, TypePlanning.class, true);
		TableUtils.dropTable(connectionSource, SiteTypePlanning.class, true);

		TableUtils.dropTable(connectionSource, Consommable.class, true);
		TableUtils.dropTable(connectionSource, SiteConsommable.class, true);
		TableUtils.dropTable(connectionSource, SiteTypeDeclarationMensuelle.class, true);
		TableUtils.dropTable(connectionSource, SiteTypeDeclarationQuotidienne.class, true);
		TableUtils.dropTable(connectionSource, TypeDeclarationMensuelle.class, true);
		TableUtils.dropTable(connectionSource, TypeDeclarationQuotidienne.class, true);
		TableUtils.dropTable(connectionSource, DeclarationMensuelle.class, true);
		TableUtils.dropTable(connectionSource, DeclarationQuotidienne.class, true);

		TableUtils.dropTable(connectionSource, TypeDeclaration.class, true);
		TableUtils.dropTable(connectionSource, SiteTypeDeclaration.class, true);
		TableUtils.dropTable(connectionSource, SousTypeDeclaration.class, true);
		TableUtils.dropTable(connectionSource, SiteSousTypeDeclaration.class, true);
		TableUtils.dropTable(connectionSource, Declaration.class, true);
		TableUtils.dropTable(connectionSource, DeclarationResponse.class, true);

		TableUtils.dropTable(connectionSource, PasswordInfo.class, true);
	}
}
