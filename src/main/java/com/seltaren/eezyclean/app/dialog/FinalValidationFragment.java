/*
 * Shows the accepted and refused photo counts as two text lines, choosing singular or plural
 * wording for each count. The counts must be set through the setters before the view is created,
 * since they are read only in onCreateView.
 */
package com.seltaren.eezyclean.app.dialog;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltaren.eezyclean.R;

public class FinalValidationFragment extends Fragment {

	private View mRootView;

	private TextView mDialogTextValidated;
	private TextView mDialogTextRefused;

	/**
	 * Stays -1 until the owning dialog sets it.
	 */
	private int mAcceptedPhoto = -1;
	private int mRefusedPhoto = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mRootView = inflater.inflate(R.layout.fragment_final_validation,
				null);

		mDialogTextValidated = (TextView) mRootView
				.findViewById(R.id.dialogTextValidated);
		mDialogTextRefused = (TextView) mRootView
				.findViewById(R.id.dialogTextRefused);
		
		// 0 and 1, and the unset default of -1, use the singular string; 2 and above use the
		// plural one, so 3 gives validation_final_validated_s formatted with "3".
		if (mAcceptedPhoto <= 1) {
			mDialogTextValidated.setText(getString(
					R.string.validation_final_validated, Integer.toString(mAcceptedPhoto)));
		} else {
			mDialogTextValidated.setText(getString(
					R.string.validation_final_validated_s, Integer.toString(mAcceptedPhoto)));
		}

		if (mRefusedPhoto <= 1) {
			mDialogTextRefused.setText(getString(
					R.string.validation_final_refused, Integer.toString(mRefusedPhoto)));
		} else {
			mDialogTextRefused.setText(getString(
					R.string.validation_final_refused_s, Integer.toString(mRefusedPhoto)));
		}

		return mRootView;
	}

	/**
	 * @param acceptedPhoto
	 *            the mAcceptedPhoto to set
	 */
	public void setAcceptedPhotoValue(int acceptedPhoto) {
		this.mAcceptedPhoto = acceptedPhoto;
	}

	/**
	 * @param refusedPhoto
	 *            the mRefusedPhoto to set
	 */
	public void setRefusedPhotoValue(int refusedPhoto) {
		this.mRefusedPhoto = refusedPhoto;
	}
}
