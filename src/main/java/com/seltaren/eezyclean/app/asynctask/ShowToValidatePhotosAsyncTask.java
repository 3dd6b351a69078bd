package com.seltaren.eezyclean.app.asynctask;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.log.Logger;
import com.seltaren.eezyclean.helper.DataFileHelper;

import java.lang.ref.WeakReference;

/**
 * This class will be used to define an asynchronous task that will show the number of photos to validate over UI Thread
 *
 */
public class ShowToValidatePhotosAsyncTask extends AsyncTask<Void, Void, Long> {

	/**
	 * The logger of the current class
	 */
	private static final Logger mLogger = Logger.getLogger(ShowToValidatePhotosAsyncTask.class);

	/**
	 * The TextView where the number of photos to validate will be displayed
	 */
	private final WeakReference<TextView> mTextView;

	/**
	 * The constructor with arguments
	 *
	 * @param _textView The TextView where the number of photos to validate will be displayed
	 */
	public ShowToValidatePhotosAsyncTask(final TextView _textView) {
        this.mTextView = new WeakReference<TextView>(_textView);
	}

	/**
	 * The method which will be used to make the job to done in background
	 *
	 * @param _params None parameters
	 *
	 * @return A Long containing number of photos to validate
	 *
	 * @see android.os.AsyncTask#doInBackground(Object[])
	 */
	@Override
	protected Long doInBackground(Void... _params) {
        // A database error is logged and shown as zero.
        long nbFiles = 0L;
		try {
			nbFiles = DataFileHelper.countFileToValidate();
		} catch (DatabaseException e) {
			mLogger.error("Error during search number of file ToValidate : ", e);
		}
		return nbFiles;
	}

	/**
	 * The method which will be used after the job to done in background
	 *
	 * @param result The long containing the result returned by the doInBackground function
	 */
	@Override
	protected void onPostExecute(Long result) {

		// A cancelled task shows zero.
		if(this.isCancelled()) {
			result = 0L;
		}

		final TextView textView = this.mTextView.get();
		if(textView != null) {
			// doInBackground always returns a non-null count, so the view is shown even when the
			// count is zero.
			if (result != null) {
				textView.setText(String.valueOf(result));
				textView.setVisibility(View.VISIBLE);
			} else {
				textView.setVisibility(View.INVISIBLE);
			}
		}
	}

}
