package com.seltaren.eezyandroidlib;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.seltaren.eezyandroidlib.exception.UrlException;
import com.seltaren.eezyandroidlib.log.Logger;
import com.seltaren.eezyandroidlib.service.IService;

/**
 * Base application that fixes the startup order. Subclasses supply all configuration through the
 * abstract init hooks, which onCreate calls in the sequence below.
 */
public abstract class EezyApplication extends Application{
	// The main context of application
	protected static Context mContext;
	
	// The logger
	protected static Logger mLogger;
	
	//The session data
	private EezySessionApplication mSession;
	
	//The api http service handler
	protected IService mHttpService;
	
	//Logger settings
	protected static boolean LOG_IN_FILE;
	/**
	 * Static so the getters below work without an application instance. They hold the Java
	 * defaults (false, null, 0) until the init hooks assign them in onCreate.
	 */
	protected static String LEVEL;
	protected static String ROOT_DIR;
	protected static String LOG_FILE;
	protected static int MAX_LOG_FILE_SIZE;
	
	//Database specific
	protected static boolean EXTERNAL_DATABASE;
	
	//Webservice specifc
	protected String mSiteURL;
	protected String mApiURI;
	
	@Override
	public void onCreate() {
        super.onCreate();

        /** Context */
        mContext = this;

        /** Webservice */
        initSiteUrl();
        // Site URL and API URI are set first, so they are already assigned when initServiceHttp
        // runs at the end of onCreate.
        initApiUri();

        /** Log */
        mLogger = Logger.getLogger(EezyApplication.class); //logger used by the following initializations
        // Each hook fills one static setting exposed by the getters below. All of them run before
        // initLogger, so every setting is assigned by the time it runs.
        initlogInFile();
        initRootDirectory();
        initLogLevel();
        initLogFile();
        initMaxLogFileSize();
        initLogger();

        /** Database */
        initDatabaseExternal();
        // initDatabaseExternal runs first, so isExternalDatabase() already returns the subclass's
        // choice while the helper and manager are built.
        initDatabaseHelper();
        initDatabaseManager();

        /** Crash management */
        initDefaultUncaughtExceptionHandler();

        /** Web Service */
        try {
            // A UrlException is only logged and startup continues. mHttpService is then whatever
            // the hook assigned before throwing, possibly null, so getService() callers must allow
            // for null.
            initServiceHttp();
        } catch (UrlException ue) {
            mLogger.error("Impossible to init servicehttp.", ue);
        }

        /** Broadcast Receiver */
        startBroadcastReceiver();
	}
	
	/**
	 * To start service (the broadcast receivers are already registered by onCreate, once per process)
	 */
	public void startServicesAndBroadcastReceiver() {
		startServices();
    }
	
	/**
	 * Get the session
	 * @return EezySessionApplication the session
	 */
	public EezySessionApplication getSession(){
		// Lazily created and kept per application object. This is a different instance from
		// EezySessionApplication.getInstance(), so state set on one is not visible through the
		// other.
		if (mSession == null) {
			mSession = new EezySessionApplication();
		}
		return mSession;
	}
	
	/**
	 * Get the service http
	 * @return IService the IService
	 */
	public IService getService(){
		return mHttpService;
	}
	
	/**
	 * Get the mac address
	 * @return String the mac address
	 */
	public String getMacAddress(){
	    WifiManager manager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
	    WifiInfo info = manager.getConnectionInfo();
	    return info.getMacAddress();
	}
	
	/**
	 * To init the site url
	 */
	protected abstract void initSiteUrl();
	
	/**
	 * To init the api uri
	 */
	protected abstract void initApiUri();
	
	/**
	 * To init logger
	 */
	protected abstract void initLogger();
	
	/**
	 * To init whether logs are written in a file
	 */
	protected abstract void initlogInFile();
	
	/**
	 * To init log level
	 */
	protected abstract void initLogLevel();
	
	/**
	 * To init log file
	 */
	protected abstract void initLogFile();
	
	/**
	 * To init root directory
	 */
	protected abstract void initRootDirectory();
	
	/**
	 * To init max log file size
	 */
	protected abstract void initMaxLogFileSize();
	
	/**
	 * To init database helper
	 */
	protected abstract void initDatabaseHelper();
	
	/**
	 * To init database manager
	 */
	protected abstract void initDatabaseManager();
	
	/**
	 * To init database external
	 */
	protected abstract void initDatabaseExternal();
	
	/**
	 * To init default exception handler
	 */
	protected abstract void initDefaultUncaughtExceptionHandler();
	
	/**
	 * To init service http
	 * @throws UrlException the UrlException
	 */
	protected abstract void initServiceHttp() throws UrlException;
	
	/** 
	 * To start service
	 */
	public abstract void startServices();

    /** 
     * To start broadcast receiver
     */
    protected abstract void startBroadcastReceiver();
	
	/**
	 * To cancel all services
	 */
	public abstract void cancelServices();
	
	/**
	 * Get log in file
	 * @return boolean the log in file
	 */
	public static boolean logInFile(){
		return LOG_IN_FILE;
	}
	
	/**
	 * Get log level
	 * @return String the log level
	 */
	public static String getLogLevel() {
		return LEVEL;
	}
	
	/**
	 * Get root directory
	 * @return String the root directory
	 */
	public static String getRootDirectory(){
		return ROOT_DIR;
	}
	
	/**
	 * Get log file
	 * @return String the log file
	 */
	public static String getLogFile() {
		return LOG_FILE;
	}
		
	/**
	 * Get max log file size
	 * @return int the max log file size
	 */
	public static int getMaxLogFileSize() {
		return MAX_LOG_FILE_SIZE;
	}
	
	/**
	 * Get is external database
	 * @return boolean the is external database
	 */
	public static boolean isExternalDatabase(){
		return EXTERNAL_DATABASE;
	}
}
