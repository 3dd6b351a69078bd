package com.seltaren.eezyclean.app.asynctask;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.seltaren.eezyandroidlib.entity.Permission;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.log.Logger;
import com.seltaren.eezyclean.bean.common.Processus;
import com.seltaren.eezyclean.helper.TypeControlHelper;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * This class will be used to define an asynchronous task that will show the number of on going controls over UI Thread
 *
 */
public class ShowOnGoingControlAsyncTask extends AsyncTask<Processus, Void, Long> {

	/**
	 * The logger of the current class
	 */
	private static final Logger mLogger = Logger.getLogger(ShowOnGoingControlAsyncTask.class);

	/**
	 * The TextView where the number of on going controls will be displayed
	 */
	private final WeakReference<TextView> mTextView;

    /**
     * The always show boolean
     */
	private boolean mShowAlways;

    /**
     * The permissions used to count the on going controls
     */
    private final List<Permission> mPermissions;

	/**
	 * The constructor with arguments
	 *
	 * @param _textView The TextView where the number of on going controls will be displayed
	 */
	public ShowOnGoingControlAsyncTask(final TextView _textView, final boolean _showAlways, final List<Permission> _permissions) {
		this.mTextView = new WeakReference<TextView>(_textView);
        // When true, the count is shown even when it is zero.
        this.mShowAlways = _showAlways;
        this.mPermissions = _permissions;
	}

	/**
	 * The method which will be used to make the job to done in background
	 *
	 * @param _params The type to use to search on going controls
	 *
	 * @return A Long containing number of on going controls
	 *
	 * @see AsyncTask#doInBackground(Object[])
	 */
	@Override
	protected Long doInBackground(Processus... _params) {
		Processus processus = null;
		if(_params != null) {
			// Only the first processus is used. A null varargs array passes a null processus on to
			// the helper.
			processus = _params[0];
		}
		// A database error is logged and reported as zero.
		long nbControls = 0L;
		try {
			nbControls = TypeControlHelper.countOnGoingAbstractControl(processus, mPermissions);
		} catch (DatabaseException e) {
			mLogger.error("Error during search number of records of processus : " + processus, e);
		}
		return nbControls;
	}

	/**
	 * The method which will be used after the job to done in background
	 *
	 * @param result The long containing the result returned by the doInBackground function
	 */
	@Override
	protected void onPostExecute(Long result) {

		if(this.isCancelled()) {
			// A cancelled task reports zero, which hides the view unless mShowAlways is set.
			result = 0L;
		}

		final TextView textView = this.mTextView.get();
		if(textView != null) {
			// INVISIBLE hides the text but keeps its layout space.
			if (result != null && (result > 0L || this.mShowAlways)) {
				textView.setText(String.valueOf(result));
				textView.setVisibility(View.VISIBLE);
			} else {
				textView.setVisibility(View.INVISIBLE);
			}
		}
	}

}
