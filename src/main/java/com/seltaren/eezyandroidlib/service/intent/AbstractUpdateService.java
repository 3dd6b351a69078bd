/*
 * Asks the server for a tablet update while online, based on the revision stored locally for the
 * session's tablet. It then records the time of that request and starts the download service that
 * a subclass names. mService is set from the application before use and is exposed through
 * getService. The download service starts only if every step before it finished without an
 * exception; failures are only logged.
 */
package com.seltaren.eezyandroidlib.service.intent;

import android.app.IntentService;
import android.content.Intent;

import com.seltaren.eezyandroidlib.EezyApplication;
import com.seltaren.eezyandroidlib.database.dao.TabletDAO;
import com.seltaren.eezyandroidlib.database.dao.TabletLastRequestDAO;
import com.seltaren.eezyandroidlib.entity.Tablet;
import com.seltaren.eezyandroidlib.entity.TabletLastRequest;
import com.seltaren.eezyandroidlib.enumeration.ServiceTabletLastRequest;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.helper.NetworkHelper;
import com.seltaren.eezyandroidlib.log.Logger;
import com.seltaren.eezyandroidlib.service.IService;

import java.util.Date;

/**
 * Service to update the tablet from the server.
 */
public abstract class AbstractUpdateService extends IntentService {

    /** The log context. */
    private static final Logger mLogger = Logger.getLogger(AbstractUpdateService.class);

    protected IService mService;

    /**
     * Instantiates a new update service.
     */
    public AbstractUpdateService() {
        super("UpdateService");
    }

    /* (non-Javadoc)
     * @see android.app.IntentService#onHandleIntent(android.content.Intent)
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (NetworkHelper.isOnline(getApplicationContext())) {
            EezyApplication application = (EezyApplication) getApplication();
            mService = application.getService();

            try {
                String tabletSerial = application.getSession().getTabletCode(application);

                // If the DAO finds no tablet for this serial, the getCurrentRevision call below
                // throws and the flow ends in the generic catch, so no download is started.
                Tablet tabletFromDB = TabletDAO.getInstance().findBySerialNumber(tabletSerial);

                // A null result from updateTablet skips the timestamp below, but the download
                // service still starts.
                Tablet tabletFromServer = mService.updateTablet(tabletFromDB.getCurrentRevision());

                if (tabletFromServer != null) {
                    // The record is looked up under UPDATE_SERVICE by the tablet the server
                    // returned, not by the local one. It is changed only when it already exists.
                    TabletLastRequest tabletRequest = TabletLastRequestDAO.getInstance().findLastRequestDate(tabletFromServer, ServiceTabletLastRequest.UPDATE_SERVICE);
                    if (tabletRequest != null) {
                        tabletRequest.setLastRequestDate(new Date());
                        TabletLastRequestDAO.getInstance().createOrUpdate(tabletRequest);
                    }
                }

                // If getDownloadService returns null, the follow-up download is turned off. The
                // method is called twice, once for the check and once for the Intent.
                if (getDownloadService() != null) {
                    startService(new Intent(this, getDownloadService()));
                }

            } catch (PlatformException e) {
                mLogger.error("Error during download files.", e);
            } catch (Exception e) {
                // Exceptions other than PlatformException are wrapped with SYNCHRONIZE_ERROR
                // before they are logged. Nothing is rethrown.
                mLogger.error("Error during download files.", new PlatformException(CodeException.SYNCHRONIZE_ERROR, "Error during synchronize bean", e));
            }
        }
    }

    public IService getService() {
        return mService;
    }

    public abstract Class<? extends AbstractDownloadService> getDownloadService();
}
