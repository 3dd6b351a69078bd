package com.seltaren.eezyandroidlib.service.intent;

import android.app.IntentService;
import android.content.Intent;

import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.log.Logger;

/**
 * Service to purge local data. It works offline.
 */
public abstract class AbstractPurgeService extends IntentService {

    /** The log context. */
    private static final Logger mLogger = Logger.getLogger(AbstractPurgeService.class);

    /**
     * Instantiates a new purge service.
     */
    public AbstractPurgeService() {
        super("PurgeService");
    }

    /* (non-Javadoc)
     * @see android.app.IntentService#onHandleIntent(android.content.Intent)
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            purge(intent);
        } catch (PlatformException e) {
            mLogger.error("Error during purge.", e);
        } catch (Exception e) {
            mLogger.error("Error during purge.", new PlatformException(CodeException.PURGE_ERROR, "Error during purge", e));
        }
    }

    /**
     * Purges the local data that is no longer needed.
     */
    public abstract void purge(Intent intent) throws PlatformException;
}
