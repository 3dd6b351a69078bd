package com.seltaren.eezyclean.app.asynctask;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.seltaren.eezyandroidlib.log.Logger;
import com.seltaren.eezyandroidlib.widget.IndeterminateProgressView;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.helper.IntentHelper;

import java.lang.ref.WeakReference;

import org.mindrot.jbcrypt.BCrypt;

/**
 * This class will be used to define an asynchronous task that will not run over UI Thread
 *
 */
public class PasswordAsyncTask extends AsyncTask<Void, Void, Boolean> {

	/**
	 * The logger of the current class
	 */
	private static final Logger mLogger = Logger.getLogger(PasswordAsyncTask.class);

	/**
	 * The context which the asynctask came from
	 */
	private Context mContext;

	/**
	 * The user password to check
	 */
	private String mCode;

	/**
	 * The user's saved password hash code
	 */
	private String mHash;

	/**
	 * The TextView where error message will be displayed
	 */
	private final WeakReference<TextView> mErrorTextView;

	/**
	 * The IndeterminateProgressView which will be hide when the task will be finished
	 */
	private final WeakReference<IndeterminateProgressView> mIndeterminateProgressView;

	/**
	 * The constructor with arguments
	 *
	 * @param _code The user password to check
	 * @param _hash The user's saved password hash code
	 * @param _context     The context which the current asynctask came from
	 * @param _errorTextView The TextView where error message will be displayed
	 * @param _progressView The IndeterminateProgressView which will be hide when the task will be finished
	 */
	public PasswordAsyncTask(final String _code,final String _hash, final Context _context, final TextView _errorTextView, final IndeterminateProgressView _progressView) {
        // mCode is the clear password and mHash is the stored BCrypt hash it is checked against.
        this.mCode = _code;
		this.mHash = _hash;
		this.mContext = _context;
		this.mErrorTextView = new WeakReference<TextView>(_errorTextView);
		this.mIndeterminateProgressView = new WeakReference<IndeterminateProgressView>(_progressView);
	}

	/**
	 * The method which will be used to make the job to done in background
	 *
	 * @param _params None parameters
	 *
	 * @return A Boolean containing the result of password checking
	 *
	 * @see AsyncTask#doInBackground(Object[])
	 */
	@Override
	protected Boolean doInBackground(Void... _params) {
        // BCrypt checking is slow by design, so it runs off the UI thread. checkpw hashes mCode
        // with the salt held in mHash and compares the result.
        return BCrypt.checkpw(mCode, mHash);
	}

	/**
	 * The method which will be used after the job to done in background
	 *
	 * @param result The boolean containing the result returned by the doInBackground function
	 */
	@Override
	protected void onPostExecute(Boolean result) {

		// A cancelled check is treated as a failed login.
		if(this.isCancelled()) {
			result = false;
		}

		// The views are weakly held. When the progress view is gone, nothing is done, not even
		// starting the next activity.
		final IndeterminateProgressView progressView = this.mIndeterminateProgressView.get();
		final TextView errorTextView = this.mErrorTextView.get();
		if(progressView != null) {
			if (result) {
				// On success the intent is built from the application context and started from
				// mContext, and the progress view is left as it is.
				final Intent calendarIntent = IntentHelper.getProcessusIntent(mContext.getApplicationContext());
				mContext.startActivity(calendarIntent);
			} else {
				// On failure the error text is shown and the progress indicator is hidden.
				errorTextView.setText(this.mContext.getString(R.string.identification_error));
				errorTextView.setVisibility(View.VISIBLE);
				progressView.setVisibility(View.INVISIBLE);
			}
		}
	}

}
