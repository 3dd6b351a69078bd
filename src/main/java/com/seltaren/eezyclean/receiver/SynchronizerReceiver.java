/*
 * Takes the result code a synchronization job sends back and reports it in the activity's UI. It
 * hides the given progress bar, shows a toast for the done and not-needed codes, then calls the
 * listener set through setListener, if there is one. Any other code still hides the bar and calls
 * the listener, just without a toast.
 */
package com.seltaren.eezyclean.receiver;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.seltaren.eezyclean.common.Constants;

public class SynchronizerReceiver
    extends ResultReceiver
{

	private OnSynchronizeDoneListener	mListener;

	private final Activity				mContext;

	ProgressBar							mProgressBar;

	public SynchronizerReceiver(Handler handler, Activity context, ProgressBar progressBar)
	{
		super(handler);
		this.mContext = context;
		this.mProgressBar = progressBar;
	}

	@Override
	protected void onReceiveResult(final int resultCode, Bundle resultData)
	{
		// The callback runs on the given handler's thread, or on the sender's thread when the
		// handler is null, so the view work is posted to the activity's UI thread.
		mContext.runOnUiThread(new Runnable()
		{

			public void run()
			{
				if (mProgressBar != null)
				{
					mProgressBar.setVisibility(View.GONE);
				}

				if (resultCode == Constants.RESULT_SYNCHRO_DONE)
				{
					Toast.makeText(mContext, "Synchro done", Toast.LENGTH_LONG).show();
				}
				else if (resultCode == Constants.RESULT_SYNCHRO_NOT_NEEDED)
				{
					Toast.makeText(mContext, "Synchro not needed", Toast.LENGTH_LONG).show();
				}

				if (mListener != null)
				{
					mListener.onSynchronizeDone();
				}
			}
		});
	}

	public void setListener(OnSynchronizeDoneListener listener)
	{
		mListener = listener;
	}

	public interface OnSynchronizeDoneListener
	{
		public void onSynchronizeDone();
	}
}
