package com.seltaren.eezyandroidlib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for the screen on/off events: on each of them the user is sent back to the screen
 * of getActivityClass() (the users screen), the screens above it being closed.
 */
public abstract class EezyScreenReceiver extends BroadcastReceiver {

	/**
	 * @return the activity to go back to
	 */
	protected abstract Class<?> getActivityClass();

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent activityIntent = new Intent(context, getActivityClass());
		// Started from a receiver: a new task is needed
		activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(activityIntent);
	}

}
