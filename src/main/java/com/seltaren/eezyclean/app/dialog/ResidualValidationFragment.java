/*
 * Shows the residual photo count as one text line, with singular wording for counts up to 1 and
 * plural wording above; the count must be set before the view is created.
 */
package com.seltaren.eezyclean.app.dialog;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltaren.eezyclean.R;

public class ResidualValidationFragment extends Fragment {

	private View mRootView;

	private TextView mResidualValidationText;

	private int mResidualPhoto = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mRootView = inflater.inflate(R.layout.fragment_residual_validation,
				null);

		mResidualValidationText = (TextView) mRootView
				.findViewById(R.id.residualValidationText);

		// A count of 1 gives validation_residual_text with "1" and 4 gives
		// validation_residual_text_s with "4"; the unset -1 also takes the singular form.
		if (mResidualPhoto <= 1) {
			mResidualValidationText.setText(getString(
					R.string.validation_residual_text, Integer.toString(mResidualPhoto)));
		} else {
			mResidualValidationText.setText(getString(
					R.string.validation_residual_text_s, Integer.toString(mResidualPhoto)));
		}

		return mRootView;
	}

	/**
	 * @param residualPhoto
	 *            the mResidualPhoto to set
	 */
	public void setResidualPhotoValue(int residualPhoto) {
		this.mResidualPhoto = residualPhoto;
	}
}
