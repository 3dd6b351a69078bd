/*
 * Logs each received broadcast at debug level with its action and the NetworkHelper.isOnline
 * result; it keeps no state and triggers nothing else.
 */
package com.seltaren.eezyandroidlib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.seltaren.eezyandroidlib.helper.NetworkHelper;
import com.seltaren.eezyandroidlib.log.Logger;

/**
 * Receives the connectivity changes and logs whether the tablet is online.
 */
public class EezyNetworkReceiver extends BroadcastReceiver {

	private static final Logger mLogger = Logger.getLogger(EezyNetworkReceiver.class);

	@Override
	public void onReceive(Context context, Intent intent) {
		// Dropped when Logger.LEVEL is INFO or higher.
		mLogger.debug("Network change (" + intent.getAction() + "), online: " + NetworkHelper.isOnline(context));
	}

}
