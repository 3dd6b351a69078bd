/*
 * Shared values for the app, with no behavior: table-name prefixes, fragment tags, activity
 * request codes, intent-extra and bundle-argument keys, and result codes. Every field is public
 * static final and holds a String or int constant, so other classes read them directly and the
 * values are inlined where they are used, which means changing one needs those classes recompiled.
 */
package com.seltaren.eezyclean.common;

/**
 * This class contains all the constants of the project
 */
public final class Constants {

	// ---- Database ----
	public static final String UNDERSCORE = "_";
	/**
	 * Each table prefix is a word joined to UNDERSCORE, so "site"+"_" gives "site_", and a name
	 * written after it, such as "planning", reads "site_planning"; joining two constants this way
	 * is itself a compile-time constant.
	 */
	public static final String COMMON_TABLE_PREFIX = "common"+UNDERSCORE;
	public static final String SITE_TABLE_PREFIX = "site"+UNDERSCORE;
	public static final String DECLARATION_TABLE_PREFIX = "declaration"+UNDERSCORE;
	public static final String CONSOMMATION_TABLE_PREFIX = "conso"+UNDERSCORE;
	public static final String CTRL_CONTRADICTOIRE_TABLE_PREFIX = "ctrlcont"+UNDERSCORE;
	public static final String PLANNING_TABLE_PREFIX = "planning"+UNDERSCORE;
	public static final String EVALUATION_TABLE_PREFIX = "evaluation"+UNDERSCORE;
	public static final String GED_TABLE_PREFIX = "ged"+UNDERSCORE;
	public static final String AUDIT_TABLE_PREFIX = "audit"+UNDERSCORE;
	public static final String PHOTO_VIEWER_FRAGMENT = "photo_viewer";
	public static final String CAMERA_FRAGMENT = "camera_fragment";
	/**
	 * The photo request codes are different ints (5 and 6), and keeping them distinct is what lets
	 * a result carrying one be told apart from the other.
	 */
	public static final int REQUESTCODE_PHOTO_ADD = 5;
	public static final int REQUESTCODE_PHOTO_MODIFY = 6;
	public static final int DEFAULT_INT_VALUE = -1;
	public static final String ASSISTANCE_REQUIRED_PASSWORD = "<ASSISTANCE_REQUIRED_PASSWORD_HASH>";
	public static final String TAG_TAB_SAVE = "tab_saved";
	/**
	 * Intent extra keys: an extra is read back only with the same key string it was put with, so
	 * the sending and receiving screens must both use these constants.
	 */
	public static final String INTENT_EXTRA_CTRL = "ctrlContradictoireID";
	public static final String INTENT_EXTRA_AUDIT = "auditID";
	public static final String INTENT_EXTRA_AUDIT_PERIODICITE_ELEMENT = "auditPeriodiciteElementID";
	public static final String INTENT_EXTRA_GED = "GedID";
	public static final String TAG_REQUESTCODE = "requestCode";

	public static final int RESULT_SYNCHRO_NOT_NEEDED = 400;
	public static final int RESULT_SYNCHRO_DONE = 200;
	public static final String RECEIVER_EXTRAS = "receiver";


	// ---- Ctrl Contradictoire ----
	public static final String TAB_GED_NODE_FRAGMENT = "gedFragment";
	public static final String TAG_AUDIT_YEAR = "audit_year";
	public static final String TAG_AUDIT_PERIODICITE = "audit_periodicite";
	public static final String TAG_CTRL_DECLARATION = "ctrl_declaration";
	public static final String TAG_CTRL_ITEM = "ctrl_item";
	public static final String TAG_CTRL_LIEU = "ctrl_lieu";
	public static final String TAG_CTRL_INFOS_LIEU = "ctrl_infos_lieu";
	public static final String TAG_CTRL_SERVICE = "ctrl_service";
	public static final String TAG_CTRL_PLANNING = "ctrl_planning";
	public static final String TAG_CTRL_AGENT = "ctrl_agent";
	public static final String TAG_CTRL_CONSOMMABLE = "ctrl_consommable";
	public static final String TAG_PHOTO1 = "photo1";
	public static final String TAG_PHOTO2 = "photo2";
	public static final String TAG_PHOTO3 = "photo3";
	public static final String TAG_CTRL_RESULT = "ctrl_result";
	public static final String TAG_RESPONSE = "response";

	/**
	 * Argument keys for a fragment's Bundle, where, as with the intent keys, a value is found only
	 * under the identical string.
	 */
	public static final String CTRL_PARTIE_ARGUMENT = "partieArgument";
	public static final String CTRL_ELEMENT_ARGUMENT = "elementArgument";
	public static final String CTRL_ARGUMENT = "ctrlArgument";

	// ---- Audit ----
	public static final String TITLE_ARGUMENT = "titleArgument";
	public static final String AUDIT_CHAPITRE_ARGUMENT = "chapitreArgument";
	public static final String AUDIT_CRITERE_ARGUMENT = "critereArgument";
	public static final String AUDIT_THEME_ARGUMENT = "themeArgument";
}
