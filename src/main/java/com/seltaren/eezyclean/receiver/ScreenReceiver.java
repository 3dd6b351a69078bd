/*
 * Plugs the library's screen receiver into this app, naming UsersActivity as the activity class it
 * needs.
 */
package com.seltaren.eezyclean.receiver;

import com.seltaren.eezyandroidlib.receiver.EezyScreenReceiver;
import com.seltaren.eezyclean.app.activity.UsersActivity;

public class ScreenReceiver
    extends EezyScreenReceiver
{

	@Override
	protected Class getActivityClass()
	{
		return UsersActivity.class;
	}
}
