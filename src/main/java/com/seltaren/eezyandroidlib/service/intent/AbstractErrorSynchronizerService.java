/*
 * Sends locally stored error records to the server in batches while the device is online, and tags
 * each record with the tablet and site of the tablet whose serial the session reports.
 * onHandleIntent runs on the IntentService worker thread and looks that tablet up once. It then
 * keeps asking EezyErrorDao for pending errors and passes each one through an ErrorServiceBean to
 * IService.synchronizeError. Subclasses set the batch size and the failure ceiling through the two
 * abstract getters.
 */
package com.seltaren.eezyandroidlib.service.intent;

import android.app.IntentService;
import android.content.Intent;

import com.seltaren.eezyandroidlib.EezyApplication;
import com.seltaren.eezyandroidlib.database.dao.EezyErrorDao;
import com.seltaren.eezyandroidlib.database.dao.TabletDAO;
import com.seltaren.eezyandroidlib.entity.EezyError;
import com.seltaren.eezyandroidlib.entity.Tablet;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.helper.NetworkHelper;
import com.seltaren.eezyandroidlib.log.Logger;
import com.seltaren.eezyandroidlib.service.IService;
import com.seltaren.eezyandroidlib.service.bean.ErrorServiceBean;

import java.util.List;

/**
 * Service to send the stored errors to the server.
 */
public abstract class AbstractErrorSynchronizerService extends IntentService {

    /** The log context. */
    private static final Logger mLogger = Logger.getLogger(AbstractErrorSynchronizerService.class);

    /**
     * Instantiates a new error synchronizer service.
     */
    public AbstractErrorSynchronizerService() {
        // IntentService uses this name for its worker thread.
        super("ErrorSynchronizerService");
    }

    /* (non-Javadoc)
     * @see android.app.IntentService#onHandleIntent(android.content.Intent)
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // When offline, the intent is handled by doing nothing at all.
        if (NetworkHelper.isOnline(getApplicationContext())) {
            EezyApplication application = (EezyApplication) getApplication();
            IService service = application.getService();

            try {
                String tabletSerial = application.getSession().getTabletCode(application);

                Tablet tablet = TabletDAO.getInstance().findBySerialNumber(tabletSerial);

                int limit = getBatchSize();

                int maxSendError = getMaxSendError();
                int countError = 0;

                // The pending count is read again before each batch. With maxSendError 3, a new
                // batch still starts after three failures and stops only once a fourth has been
                // counted. The batch in progress always runs to its end.
                while ((EezyErrorDao.getInstance().countToSynchronize() > 0) && (countError <= maxSendError)) {
                    List<EezyError> toSend = EezyErrorDao.getInstance().findToSynchronize(limit);

                    for (EezyError e : toSend) {

                        try {
                            ErrorServiceBean bean = new ErrorServiceBean();
                            bean.fill(e);
                            // If no tablet matched the session serial, this call throws inside the
                            // per-error try, so every pending error counts as a failure.
                            bean.getData().setTablet(tablet.getId());
                            bean.getData().setSite(tablet.getSite().getId());
                            service.synchronizeError(bean);
                            // This runs only after synchronizeError has returned, so e goes back
                            // through the bean only for errors the server accepted.
                            bean.update(e);
                        } catch (PlatformException pe) {
                            countError++;
                            mLogger.error("Problem during the synchronization of error", pe);
                        } catch (Exception ex) {
                            countError++;
                            mLogger.error("Problem during the synchronization of error", new PlatformException(75, "Error during download file", ex));
                        }
                    }
                }
            } catch (PlatformException e) {
                mLogger.error("Error during download files.", e);
            } catch (Exception e) {
                mLogger.error("Error during download files.", new PlatformException(75, "Error during download file", e));
            }
        }
    }

    public abstract int getBatchSize();

    /**
     * This caps the failures counted in one handled intent. Failures in earlier intents are not
     * carried over, because countError starts at zero each time.
     */
    public abstract int getMaxSendError();
}
