/*
 * Dialog that collects an upper-cased password and hands the trimmed text to a registered
 * listener. Views are looked up in initOnCreateView, the field gets its filter and keyboard in
 * initOnActivityCreated, and initFooterBar labels the two buttons and wires their click handlers.
 * Validate leaves the dialog open, so the listener decides what happens next, while cancel
 * dismisses it.
 */
package com.seltaren.eezyclean.app.dialog;

import android.app.Activity;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.dialog.utils.EezySimpleDialogFragment;

public class AssistantConsoleDialog extends EezySimpleDialogFragment {

	/**
	 * Callback that receives the trimmed, non-empty password when validate is pressed.
	 */
	public interface PasswordDialogListener {
		public void onPasswordValidated(String password);
	}
	
	private Button mCancelButton;
	private Button mValidateButton;

	private EditText mEditPassword;
	
	private AssistantConsoleDialog.PasswordDialogListener mListener;
	
	/**
	 * Does nothing without a listener or with empty input. Length is checked after trimming, so
	 * spaces-only input is ignored. This click does not dismiss the
	 * dialog.
	 */
	private View.OnClickListener mValidateClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (mListener != null) {
				if (mEditPassword.getText().toString().trim().length() > 0) {
					mListener.onPasswordValidated(mEditPassword.getText().toString().trim());
				}
			}
		}
	};
	
	/**
	 * Only closes the dialog; the listener is not told about the cancellation.
	 */
	private View.OnClickListener mCancelClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			AssistantConsoleDialog.this.getDialog().dismiss();
		}
		
	};

	@Override
	protected int dialogHeight() {
		return (int)getResources().getDimension(R.dimen.dialog_height);
	}

	@Override
	protected int dialogWidth() {
		return (int)getResources().getDimension(R.dimen.dialog_width);
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.dialog_assistance;
	}

	@Override
	protected boolean showFooterBar() {
		return true;
	}

	@Override
	protected void initOnCreateView() {
		mValidateButton = (Button) mRootView.findViewById(R.id.goNextButton);
		mCancelButton = (Button) mRootView.findViewById(R.id.goBackButton);
		
		mEditPassword = (EditText) mRootView.findViewById(R.id.editPassword);
	}

	@Override
	protected void initOnActivityCreated() {
		InputFilter[] filterArray = new InputFilter[1];
		filterArray[0] = new InputFilter.AllCaps();

		// setFilters replaces any filters set by the layout, leaving AllCaps as the only one.
		mEditPassword.setFilters(filterArray);

		mEditPassword.requestFocus();
		// The keyboard is shown 200 ms later, once the field can take input; the activity check
		// skips it if the dialog was detached or its activity is finishing by then.
		mEditPassword.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (AssistantConsoleDialog.this.getActivity() != null && !AssistantConsoleDialog.this.getActivity().isFinishing()) {
					InputMethodManager imm = (InputMethodManager) AssistantConsoleDialog.this.getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
					imm.showSoftInput(mEditPassword, 0);
				}
			}
		}, 200);
	}

	/**
	 * Uses the buttons found in initOnCreateView, so that method must have run first.
	 */
	@Override
	protected void initFooterBar() {
		mValidateButton.setText(getString(R.string.dialog_button_validate));
		mCancelButton.setText(getString(R.string.dialog_button_cancel));

		mValidateButton.setOnClickListener(mValidateClickListener);

		mCancelButton.setOnClickListener(mCancelClickListener);
	}

	public PasswordDialogListener getPasswordDialogListener() {
		return mListener;
	}

	public void setPasswordDialogListener(
			PasswordDialogListener mListener) {
		this.mListener = mListener;
	}

}
