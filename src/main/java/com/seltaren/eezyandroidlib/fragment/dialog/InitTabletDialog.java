package com.seltaren.eezyandroidlib.fragment.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltaren.eezyandroidlib.R;
import com.seltaren.eezyandroidlib.common.Constants;

/**
 * Progress dialog of the tablet initialisation. The codes come from the arguments
 * (Constants.FRAGMENT_EXTRA_CODE_TABLET / FRAGMENT_EXTRA_CODE_SECRET); the subclass runs the
 * initialisation in initAppTask, dismisses the dialog and tells mListener the result.
 */
public abstract class InitTabletDialog extends DialogFragment {

	/**
	 * Result of the initialisation.
	 */
	public interface InitTabletDialogListener {

		void onReturnResult(boolean success, String errorMessage);
	}

	protected InitTabletDialogListener mListener;

	protected String mTabletCode;

	protected String mTabletSecret;

	/**
	 * Starts the initialisation, called once each time the dialog is shown.
	 */
	protected abstract void initAppTask();

	/**
	 * @return the colour resource id of the dialog background
	 */
	protected abstract int getBackgroundColor();

	public void setListener(InitTabletDialogListener listener) {
		mListener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		// Only the end of the task closes the dialog
		setCancelable(false);

		Bundle args = getArguments();
		if (args != null) {
			mTabletCode = args.getString(Constants.FRAGMENT_EXTRA_CODE_TABLET);
			mTabletSecret = args.getString(Constants.FRAGMENT_EXTRA_CODE_SECRET);
		}

		initAppTask();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.dialog_init_tablet, container, false);
		rootView.setBackgroundColor(getResources().getColor(getBackgroundColor()));

		TextView message = (TextView) rootView.findViewById(R.id.initTabletMessage);
		message.setText(getString(R.string.tablet_init_in_progress));
		rootView.findViewById(R.id.initTabletProgressBar).setVisibility(View.VISIBLE);

		return rootView;
	}

}
