/*
 * Runs a synchronization that a subclass defines while the device is online. If the subclass
 * reports success, the current time is stamped on the tablet's last-request record for the
 * synchronization service. onHandleIntent stores the application's IService in mService before
 * calling synchronize, so subclasses can reach it through getService during that call. Any
 * exception is logged and not rethrown.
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
 * Service to synchronize data in database.
 */
public abstract class AbstractSynchronizerService extends IntentService {

    /** The log context. */
    private static final Logger mLogger = Logger.getLogger(AbstractSynchronizerService.class);

    protected IService mService;

    /**
     * Instantiates a new synchronizer service.
     */
    public AbstractSynchronizerService() {
        // IntentService uses this name for its worker thread.
        super("SynchronizerService");
    }

    /* (non-Javadoc)
     * @see android.app.IntentService#onHandleIntent(android.content.Intent)
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (NetworkHelper.isOnline(getApplicationContext())) {
            EezyApplication application = (EezyApplication) getApplication();
            // This is set on every online intent before synchronize runs, and it stays null until
            // the first one.
            mService = application.getService();

            try {
                boolean successful = synchronize(intent);

                // A false result skips the stamp, so the last request date keeps its previous
                // value.
                if (successful) {
                    String tabletSerial = application.getSession().getTabletCode(application);

                    Tablet tablet = TabletDAO.getInstance().findBySerialNumber(tabletSerial);

                    // The date is recorded under SYNCHRONIZATION_SERVICE for the tablet whose
                    // serial comes from the session, only if such a record exists.
                    TabletLastRequest tabletRequest = TabletLastRequestDAO.getInstance().findLastRequestDate(tablet, ServiceTabletLastRequest.SYNCHRONIZATION_SERVICE);
                    if (tabletRequest != null) {
                        tabletRequest.setLastRequestDate(new Date());

                        // This saves the new date on the record that was found. No record is
                        // created here when the lookup returned null.
                        TabletLastRequestDAO.getInstance().createOrUpdate(tabletRequest);
                    }
                }
            } catch (PlatformException e) {
                mLogger.error("Error during download files.", e);
            } catch (Exception e) {
                // Other exceptions are wrapped in a PlatformException with SYNCHRONIZE_ERROR
                // before they are logged. Nothing is rethrown, so the intent counts as handled.
                mLogger.error("Error during download files.", new PlatformException(CodeException.SYNCHRONIZE_ERROR, "Error during synchronize bean", e));
            }
        }
    }

    public IService getService() {
        return mService;
    }

    /**
     * Only the value returned here decides whether the last request date is updated. A thrown
     * PlatformException is logged by the caller.
     */
    public abstract boolean synchronize(Intent intent) throws PlatformException;
}
