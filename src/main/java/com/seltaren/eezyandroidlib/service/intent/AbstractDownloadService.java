package com.seltaren.eezyandroidlib.service.intent;

import android.app.IntentService;
import android.content.Intent;

import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.helper.NetworkHelper;
import com.seltaren.eezyandroidlib.log.Logger;

/**
 * Service to download files from the server.
 */
public abstract class AbstractDownloadService extends IntentService {

    /** The log context. */
    private static final Logger mLogger = Logger.getLogger(AbstractDownloadService.class);

    /**
     * Instantiates a new download service.
     */
    public AbstractDownloadService() {
        super("DownloadService");
    }

    /* (non-Javadoc)
     * @see android.app.IntentService#onHandleIntent(android.content.Intent)
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (NetworkHelper.isOnline(getApplicationContext())) {
            try {
                download(intent);
            } catch (PlatformException e) {
                mLogger.error("Error during download files.", e);
            } catch (Exception e) {
                mLogger.error("Error during download files.", new PlatformException(CodeException.DOWNLOAD_ERROR, "Error during download file", e));
            }
        }
    }

    /**
     * Downloads what the application needs; runs only when a network is connected.
     */
    public abstract void download(Intent intent) throws PlatformException;
}
