/*
 * Configures the shared application base from resource values and schedules the app's background
 * services with the alarm system. The init overrides copy resources into fields and static
 * settings inherited from the base class. initServiceHttp builds the HTTP client from mSiteURL and
 * mApiURI, so it relies on initSiteUrl and initApiUri having run before it. startServices arms
 * five repeating RTC_WAKEUP alarms, each starting one service through a PendingIntent.
 * cancelServices rebuilds those same PendingIntents to remove the alarms, which works only while
 * both methods build them identically.
 */
package com.seltaren.eezyclean;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.seltaren.eezyandroidlib.EezyApplication;
import com.seltaren.eezyandroidlib.exception.UrlException;
import com.seltaren.eezyandroidlib.log.Logger;
import com.seltaren.eezyclean.database.DatabaseHelper;
import com.seltaren.eezyclean.database.DatabaseManager;
import com.seltaren.eezyclean.database.MultiProductFlavorsHelper;
import com.seltaren.eezyclean.exception.InterceptExceptionHandler;
import com.seltaren.eezyclean.receiver.NetworkReceiver;
import com.seltaren.eezyclean.receiver.ScreenReceiver;
import com.seltaren.eezyclean.service.DownloadService;
import com.seltaren.eezyclean.service.ErrorService;
import com.seltaren.eezyclean.service.PurgeService;
import com.seltaren.eezyclean.service.ServiceHttp;
import com.seltaren.eezyclean.service.SynchronizerService;
import com.seltaren.eezyclean.service.UpdateService;
import com.seltaren.eezyclean.service.UploadService;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.Calendar;

public class EezyCleanApplication extends EezyApplication {

    /**
     * Assigned only in onCreate, so getInstance returns null until the platform has created the
     * application object.
     */
    private static EezyCleanApplication mInstance = null;

    @Override
    public void onCreate() {
        // Assigned before super.onCreate so that getInstance already returns this object while the
        // base initialisation runs.
        mInstance = this;
        // The base initialisation also registers the receivers, once per process.
        super.onCreate();
    }

    public static EezyCleanApplication getInstance() {
        return mInstance;
    }

    @Override
    public void startServices() {
        mLogger.debug("START All services");
        // Reference time for the synchronisation, upload, purge and error alarms: the current
        // minute with its seconds forced to 2 and the current milliseconds kept. For example,
        // 14:05:40.250 becomes 14:05:02.250, a time already past, so AlarmManager fires the first
        // run at once and then follows the interval.
        Calendar mCurrentDate = Calendar.getInstance();
        mCurrentDate.setTimeInMillis(System.currentTimeMillis());
        mCurrentDate.set(Calendar.SECOND, 30);
        AlarmManager minuterie = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        //Definir intervalle entre 2 sychronisation
        mCurrentDate.set(Calendar.SECOND, 2);
        PendingIntent intentionSynchronisation = getSynchronizerPendingIntent();
        // The interval is an integer resource in milliseconds, as setRepeating expects. Calling
        // this again with an equal PendingIntent replaces the earlier alarm instead of adding a
        // second one.
        minuterie.setRepeating(AlarmManager.RTC_WAKEUP, mCurrentDate.getTimeInMillis(),
                getResources().getInteger(R.integer.timeBetweenTwoSynchronization), intentionSynchronisation);

        //Definir intervalle entre 2 upload ======================================================================
        mCurrentDate.set(Calendar.SECOND, 2);
        PendingIntent intentionUpload = getUploadPendingIntent();
        minuterie.setRepeating(AlarmManager.RTC_WAKEUP, mCurrentDate.getTimeInMillis(),
                getResources().getInteger(R.integer.timeBetweenTwoUpload), intentionUpload);

        //Definir intervalle entre 2 update ======================================================================
        mCurrentDate.set(Calendar.SECOND, 2);
        PendingIntent intentionUpdate = getUpdatePendingIntent();

        /**
         * Heure de depart du service update : au lancement de l'application si configure,
         * sinon le lendemain a 01h30.
         */
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(System.currentTimeMillis());
        currentDate.set(Calendar.SECOND, 30);
        if(!getResources().getBoolean(R.bool.startUpdateWithApplication)){
            currentDate.add(Calendar.DAY_OF_MONTH, 1);
            currentDate.set(Calendar.HOUR_OF_DAY, 1);
            currentDate.set(Calendar.MINUTE, 30);
        }
        minuterie.setRepeating(AlarmManager.RTC_WAKEUP, currentDate.getTimeInMillis(),
                getResources().getInteger(R.integer.timeBetweenTwoUpdate), intentionUpdate);
        // =========================================================================================================

        //Définir intervalle entre 2 purge ======================================================================
        mCurrentDate.set(Calendar.SECOND, 2);
        PendingIntent intentionPurge = getPurgePendingIntent();
        minuterie.setRepeating(AlarmManager.RTC_WAKEUP, mCurrentDate.getTimeInMillis(),
                getResources().getInteger(R.integer.timeBetweenTwoPurge), intentionPurge);

        //Definir intervalle entre 2 envois des erreurs ==========================================================
        PendingIntent intentionError = getErrorPendingIntent();
        // Reuses the purge alarm's reference time unchanged, so the error upload starts at the
        // same moment as the purge.
        minuterie.setRepeating(AlarmManager.RTC_WAKEUP, mCurrentDate.getTimeInMillis(),
                getResources().getInteger(R.integer.timeBetweenTwoError), intentionError);
    }

    @Override
    public void cancelServices() {
        mLogger.debug("CANCEL All services");
        AlarmManager minuterie = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        //Annuler la sychronisation
        PendingIntent intentionSynchronisation = getSynchronizerPendingIntent();
        // Both calls are needed: AlarmManager.cancel removes the alarm scheduled with a matching
        // PendingIntent, and PendingIntent.cancel invalidates the token itself so a later
        // getService with flags 0 creates a fresh one.
        minuterie.cancel(intentionSynchronisation);
        intentionSynchronisation.cancel();
        //Annuler l'update
        PendingIntent intentionUpdate = getUpdatePendingIntent();
        minuterie.cancel(intentionUpdate);
        intentionUpdate.cancel();
        //Annuler l'upload
        PendingIntent intentionUpload = getUploadPendingIntent();
        minuterie.cancel(intentionUpload);
        intentionUpload.cancel();
        //Annuler la purge
        PendingIntent intentionPurge = getPurgePendingIntent();
        minuterie.cancel(intentionPurge);
        intentionPurge.cancel();
        //Annuler l'envoi des erreurs
        PendingIntent intentionError = getErrorPendingIntent();
        minuterie.cancel(intentionError);
        intentionError.cancel();
    }

    /**
     * Every getter uses request code 0 and flags 0. The tokens stay distinct because their Intents
     * name different service classes. Flags 0 returns the existing token when one matches, which
     * is how cancelServices reaches the alarms set by startServices.
     */
    private PendingIntent getSynchronizerPendingIntent() {
        return PendingIntent.getService(this, 0, new Intent(this, SynchronizerService.class), 0);
    }

    private PendingIntent getDownloadPendingIntent() {
        return PendingIntent.getService(this, 0, new Intent(this, DownloadService.class), 0);
    }

    private PendingIntent getUpdatePendingIntent() {
        return PendingIntent.getService(this, 0, new Intent(this, UpdateService.class), 0);
    }

    private PendingIntent getUploadPendingIntent() {
        return PendingIntent.getService(this, 0, new Intent(this, UploadService.class), 0);
    }

    private PendingIntent getPurgePendingIntent() {
        return PendingIntent.getService(this, 0, new Intent(this, PurgeService.class), 0);
    }

    private PendingIntent getErrorPendingIntent() {
        return PendingIntent.getService(this, 0, new Intent(this, ErrorService.class), 0);
    }

    @Override
    protected void startBroadcastReceiver() {
        // Screen on and off broadcasts reach only receivers registered at runtime, so both
        // receivers are registered here in code with the application context.
        final IntentFilter screenIntentFilter = new IntentFilter();
        screenIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(new ScreenReceiver(), screenIntentFilter);
        final IntentFilter networkIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(new NetworkReceiver(), networkIntentFilter);
    }

    @Override
    protected void initDatabaseHelper(){
        // Asking for a readable database makes the ORMLite helper open the database now, running
        // any create or upgrade step at start-up rather than on the first query.
        OpenHelperManager.getHelper(getApplicationContext(), DatabaseHelper.class).getReadableDatabase();
    }

    @Override
    protected void initDatabaseManager(){
        DatabaseManager.init(getApplicationContext());
    }

    @Override
    protected void initlogInFile(){
        LOG_IN_FILE = mContext.getResources().getBoolean(R.bool.LogInFile);
    }

    public boolean isExternalBDD(){
        // Reads the resource on every call; initDatabaseExternal stores the same flag once in
        // EXTERNAL_DATABASE.
        return getResources().getBoolean(R.bool.ExternalBDD);
    }
    @Override
    protected void initLogLevel() {
        LEVEL = mContext.getResources().getString(R.string.LogLevel);
    }

    @Override
    protected void initRootDirectory() {
        ROOT_DIR = getResources().getString(R.string.RootDirectory);
    }

    @Override
    protected void initLogFile() {
        LOG_FILE = getResources().getString(R.string.LogFile);
    }

    @Override
    protected void initMaxLogFileSize() {
        MAX_LOG_FILE_SIZE = getResources().getInteger(R.integer.logFileMaxSize);
    }

    @Override
    protected void initSiteUrl() {
        mSiteURL = getResources().getString(R.string.SiteURL);
    }

    @Override
    protected void initApiUri() {
        mApiURI = getResources().getString(R.string.ApiURI);
    }

    @Override
    protected void initServiceHttp() throws UrlException{
        // Needs mSiteURL and mApiURI to be set already. A UrlException from the client constructor
        // propagates to the caller.
        mHttpService = new ServiceHttp(this, mSiteURL, mApiURI);
    }

    @Override
    protected void initDefaultUncaughtExceptionHandler(){
        // Handles uncaught exceptions on every thread of the process that has no handler of its
        // own, sending them to InterceptExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new InterceptExceptionHandler(this));
    }

    @Override
    protected void initLogger() {
        // Sets the static configuration of the library logger. The directory and file name come
        // from MultiProductFlavorsHelper, not from the RootDirectory and LogFile resources read in
        // initRootDirectory and initLogFile.
        Logger.LEVEL                = getLogLevel();
        Logger.LOG_IN_FILE          = logInFile();
        Logger.LOG_DIR              = MultiProductFlavorsHelper.getDirectory();
        Logger.LOG_FILE             = MultiProductFlavorsHelper.getLogFile();
    }

    @Override
    protected void initDatabaseExternal() {
        EXTERNAL_DATABASE           = getResources().getBoolean(R.bool.ExternalBDD);
    }

}
