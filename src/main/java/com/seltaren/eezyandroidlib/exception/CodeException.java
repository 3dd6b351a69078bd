/*
 * Holds the integer codes that identify error causes, grouped by area: generic, session, UI,
 * database, files, network, threads and cache. They are passed as the first argument of
 * PlatformException, as EezyInterceptExceptionHandler and EezyGedFragment do with
 * STANDARD_EXCEPTION and UI_NOT_NULL. Most groups use their own tens range, such as 20 to 26 for
 * the database codes and 60 to 64 for the session codes. Holding only constants, the class is
 * never instantiated in the shown code.
 */
package com.seltaren.eezyandroidlib.exception;

/**
 * 
 * Liste des codes des exceptions
 *
 */
public class CodeException {

    /* Wrong exception */
    public static final int STANDARD_EXCEPTION = 1;

    /* Not implemented */
    public static final int STANDARD_NOT_IMPLEMENTED = 2;

    /* Bad size of parameter */
    public static final int STANDARD_BAD_SIZE = 3;

    /* no tablet registered */
    public static final int NO_TABLET_EXCEPTION = 4;

    /* exception while retrieving the authorization signature */
    public static final int AUTHORIZATION_SIGNATURE = 30;

    /* not processus for the tablet */

    public static final int SESSION_NO_USER = 60;

    /**
     * Session codes run from 60 to 64, one for each piece of session state that can be missing.
     */
    public static final int SESSION_NO_PROCESSUS = 61;

    public static final int SESSION_NO_PROFILE = 62;

    public static final int SESSION_NO_TABLET = 63;

    public static final int SESSION_NO_SECTION = 64;

    /* UI exception */

    public static final int UI_NOT_NULL = 50;

    /**
     * UI codes run from 50 to 57.
     */
    public static final int UI_NOT_EXISTS = 51;

    public static final int UI_TABLET_INIT = 52;

    public static final int UI_TABLET_UPDATE = 52;

    public static final int UI_TABLET_ALREADY_INITIALIZED = 53;

    public static final int UI_TABLET_ANOTHER_INIT = 54;

    public static final int UI_OBJECT_BAD_TYPE = 55;

    public static final int UI_OBJECT_UNKNOWN = 56;

    public static final int UI_OBJECT_UNMANAGED = 57;

    /* database */
    
    public static final int DATABASE_STANDARD = 20;
    
    /**
     * Database codes run from 20 to 26, with DATABASE_STANDARD as the general case.
     */
    public static final int DATABASE_DELETE = 21;

    public static final int DATABASE_CREATE_OR_UPDATE = 22;

    public static final int DATABASE_UPDATE = 23;

    public static final int DATABASE_SEARCH = 24;

    /**
     * A separate value from NO_TABLET_EXCEPTION (4) and SESSION_NO_TABLET (63), so a handler must
     * test for the specific code that was raised.
     */
    public static final int DATABASE_NO_TABLET = 25;

    public static final int DATABASE_PURGE = 26;
    
    /* filesystem */

    public static final int FILE_CREATION_ERROR = 70;

    /**
     * File system codes start at 70.
     */
    public static final int FILE_CLEAR_ERROR = 71;

    public static final int FILE_READ_ERROR = 72;

    /* others */

    public static final int DOWNLOAD_ERROR = 77;

    public static final int UPLOAD_ERROR = 78;

    public static final int PRINT_ERROR = 81;

    public static final int CAMERA_ERROR = 82;

    /**
     * The others group is not in numeric order: its values from 73 to 82 are spread through the
     * block, so check the whole block before choosing a new number.
     */
    public static final int IO_ERROR = 80;

    public static final int PURGE_ERROR = 76;

    public static final int SYNCHRONIZE_ERROR = 75;

    /**
     * Uses 460, outside the ranges of the other groups.
     */
    public static final int HTTP_CODE_FILE_NOT_FOUND = 460;

    /**
     * Uses the standard HTTP status number 426 (Upgrade Required) directly, so the code equals the
     * server status.
     */
    public static final int HTTP_STATUS_UPGRADE_REQUIRED = 426;
    
    /**
     * The standard HTTP status 415, Unsupported Media Type.
     */
    public static final int HTTP_STATUS_UNSUPPORTED_TYPE = 415;

    public static final int NO_PDF_READER = 73;

    public static final int NO_VIDEO_READER = 74;

    /* network */
    public static final int NETWORK_STANDARD = 40;

    /**
     * Network codes run from 40 to 45.
     */
    public static final int NETWORK_NOT_EXIST = 41;

    public static final int NETWORK_NO_CONNEXION = 42;

    public static final int NETWORK_NO_PROTOCOLE = 43;

    public static final int NETWORK_BAD_URL = 44;

    public static final int NETWORK_NO_SERVER_CONNEXION = 45;

    /* threads management */

    public static final int THREAD_INTERRUPED = 110;
    
    /* cache */
    
    public static final int CACHE_STANDARD = 90;

    /**
     * Cache codes run from 90 to 93, with CACHE_STANDARD as the general case.
     */
    public static final int CACHE_CREATION_ERROR = 91;

    public static final int CACHE_EXTERNAL_STORAGE_NOT_WRITABLE = 92;

    public static final int CACHE_EXTERNAL_STORAGE_NOT_READABLE = 93;

}
