/*
 * Runs a WifiTestAsyncTask from onCreate, keeps the resulting EnumWifiStates in mState and shows
 * it in the dialog's views. While mState is null, a progress bar is shown. When WifiTestHandler
 * delivers the result on the main thread, onTestResult stores it, redraws and passes it to the
 * listener. The views exist only between onCreateView and onDestroyView, so showState is called
 * both when the view is created and when the result arrives, and it does nothing when there is no
 * view.
 */
package com.seltaren.eezyandroidlib.fragment.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltaren.eezyandroidlib.R;
import com.seltaren.eezyandroidlib.asyncTask.WifiTestAsyncTask;
import com.seltaren.eezyandroidlib.common.Constants;
import com.seltaren.eezyandroidlib.enumeration.EnumWifiStates;

import java.lang.ref.WeakReference;

/**
 * Tests the connection to the site given in the arguments (Constants.FRAGMENT_EXTRA_SITE_URL)
 * each time it is shown, shows the result and tells it to the WifiConnectionListener.
 */
public class WifiConnectionDialog extends DialogFragment {

	/**
	 * Result of the connection test.
	 */
	public interface WifiConnectionListener {

		void onReturnState(EnumWifiStates state);
	}

	/**
	 * Receives the state from the test task; holds the dialog weakly.
	 */
	private static class WifiTestHandler extends Handler {

		private final WeakReference<WifiConnectionDialog> mDialog;

		public WifiTestHandler(WifiConnectionDialog dialog) {
			// The main looper makes handleMessage run on the UI thread, where the views may be
			// touched.
			super(Looper.getMainLooper());
			// A weak reference lets a dismissed dialog be collected while the test is still
			// running; a result that arrives after that is dropped.
			mDialog = new WeakReference<WifiConnectionDialog>(dialog);
		}

		@Override
		public void handleMessage(Message msg) {
			WifiConnectionDialog dialog = mDialog.get();
			if (dialog != null) {
				dialog.onTestResult((EnumWifiStates) msg.obj);
			}
		}
	}

	private WifiConnectionListener mListener;

	/** null while the test runs */
	private EnumWifiStates mState;

	private View mProgressBar;
	private ImageView mTestImage;
	private TextView mTestMessage;

	private final View.OnClickListener mCloseClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

	public WifiConnectionDialog() {
	}

	public void setWifiListener(WifiConnectionListener listener) {
		mListener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);

		// The dialog needs arguments holding the site URL; without arguments, getArguments()
		// returns null and this line throws.
		String siteUrl = getArguments().getString(Constants.FRAGMENT_EXTRA_SITE_URL);
		// Each onCreate starts a new test, so the state is reset to show the progress again.
		mState = null;
		WifiTestAsyncTask task = new WifiTestAsyncTask(getActivity().getApplicationContext(), siteUrl);
		task.setHandler(new WifiTestHandler(this));
		task.execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.dialog_connection_wifi, container, false);

		((TextView) rootView.findViewById(R.id.textViewTestWifi)).setText(getString(R.string.wifi_test_connection));
		rootView.findViewById(R.id.closeWifiDialog).setOnClickListener(mCloseClickListener);
		rootView.findViewById(R.id.textViewClose).setOnClickListener(mCloseClickListener);

		mProgressBar = rootView.findViewById(R.id.wifiProgressBar);
		mTestImage = (ImageView) rootView.findViewById(R.id.wifiTestImage);
		mTestMessage = (TextView) rootView.findViewById(R.id.wifiTestMessage);
		// Shows the progress or a result already received, for example when the view is recreated
		// after onDestroyView while mState kept its value.
		showState();

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// With the views cleared, a result that arrives while there is no view only updates
		// mState.
		mProgressBar = null;
		mTestImage = null;
		mTestMessage = null;
	}

	private void onTestResult(EnumWifiStates state) {
		mState = state;
		showState();
		if (mListener != null) {
			mListener.onReturnState(state);
		}
	}

	private void showState() {
		// The three views are set and cleared together, so checking one covers all of them.
		if (mTestMessage == null) {
			return;
		}
		if (mState == null) {
			mProgressBar.setVisibility(View.VISIBLE);
			mTestImage.setVisibility(View.GONE);
			mTestMessage.setText(getString(R.string.wifi_test_ongoing));
		} else {
			mProgressBar.setVisibility(View.GONE);
			mTestImage.setVisibility(View.VISIBLE);
			if (mState == EnumWifiStates.RESPONSE_204) {
				mTestImage.setImageResource(R.drawable.connexion_ok_logo);
				mTestMessage.setText(getString(R.string.connection_wifi));
			} else if (mState == EnumWifiStates.NOT_AVAILABLE) {
				mTestImage.setImageResource(R.drawable.connexion_nok_logo);
				mTestMessage.setText(getString(R.string.error_no_network));
			} else {
				mTestImage.setImageResource(R.drawable.connexion_nok_logo);
				mTestMessage.setText(getString(R.string.error_failed_to_connect_to_server));
			}
		}
	}

}
