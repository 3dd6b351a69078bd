package com.seltaren.eezyclean.exception;

import android.content.Context;
import android.content.Intent;

import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.log.Logger;
import com.seltaren.eezyclean.helper.IntentHelper;

public class InterceptExceptionHandler implements Thread.UncaughtExceptionHandler {

	private static final Logger mLogger = Logger.getLogger(InterceptExceptionHandler.class);

	private Thread.UncaughtExceptionHandler mExceptionHandler;
	private Context mContext;

	/**
	 * Keeps whichever handler is the default at construction, so build this before installing it
	 * as the default, or it would delegate to itself.
	 */
	public InterceptExceptionHandler(Context context) {
		mContext = context;
		mExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		// Wraps the throwable with code 1 so that both log calls record the same exception.
		PlatformException exception = new PlatformException(CodeException.STANDARD_EXCEPTION,
				"Intercepted exception", throwable);
		mLogger.error("Intercepted Exception", exception);
		mLogger.error(mContext, "Intercepted Exception", exception);

		// The users screen is started first, as the previous handler may end the process. The
		// context is the application, so the screen opens in a new task.
		Intent intent = IntentHelper.getUsersIntent(mContext);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);

		// The previous handler gets the original throwable, not the wrapper.
		mExceptionHandler.uncaughtException(thread, throwable);
	}

}
