/*
 * Confirmation dialog for the final photo validation, with a negative and a positive footer button
 * over a child fragment that shows how many photos were accepted and refused. The counts come from
 * the arguments bundle and are handed to the fragment before it is committed into the dialog's
 * container. A positive click is forwarded to the host activity when that host is a
 * ValidationPhotosActivity.
 */
package com.seltaren.eezyclean.app.dialog;

import android.app.FragmentTransaction;
import android.os.Bundle;

import com.seltaren.eezyandroidlib.enumeration.EnumDialogFooterBar;
import com.seltaren.eezyandroidlib.fragment.dialog.EezyDialog;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.activity.validation.ValidationPhotosActivity;

public class FinalValidationDialog extends EezyDialog {

	private EezyDialogListener mListener = new EezyDialogListener() {

		@Override
		public void onNegativeButtonClicked() {
			FinalValidationDialog.this.getDialog().dismiss();
		}

		@Override
		public void onNeutralButtonClicked() {
			// Do nothing
		}

		// Does not dismiss the dialog itself: the host activity handles the state change, and with
		// any other host the click has no effect.
		@Override
		public void onPositiveButtonClicked() {
			if (FinalValidationDialog.this.getActivity() instanceof ValidationPhotosActivity) {
				((ValidationPhotosActivity)FinalValidationDialog.this.getActivity()).finalValidationState();
			}
		}
	};

	@Override
	protected int getBackgroundColorTitleBar() {
		return R.color.header_background;
	}

	@Override
	protected String getTextTitleBar() {
		return getString(R.string.validation_final).toUpperCase();
	}

	@Override
	protected EezyDialogListener getDialogListener() {
		return mListener;
	}

	@Override
	protected EnumDialogFooterBar[] getButtonsFooterBar() {
		return new EnumDialogFooterBar[] {EnumDialogFooterBar.NEGATIVE_BUTTON, EnumDialogFooterBar.POSITIVE_BUTTON};
	}

	@Override
	protected void initButtonsFooterBar() {
		mNegativeButton.setText(getString(R.string.validation_cancel).toUpperCase());
		mPositiveButton.setText(getString(R.string.validation_validate).toUpperCase());
	}

	@Override
	protected void initFragment() {
		Bundle bundle = getArguments();
		// -1 is used when a count is missing from the arguments, and the fragment displays it as
		// is.
		int acceptedPhoto = bundle.getInt("acceptedPhoto", -1);
		int refusedPhoto = bundle.getInt("refusedPhoto", -1);

		FragmentTransaction ft = getChildFragmentManager().beginTransaction();

		FinalValidationFragment eezyDialogFragment = new FinalValidationFragment();
		eezyDialogFragment.setAcceptedPhotoValue(acceptedPhoto);
		eezyDialogFragment.setRefusedPhotoValue(refusedPhoto);
		ft.replace(R.id.eezyDialogFragmentContainer, eezyDialogFragment);
		ft.addToBackStack(null);
		ft.commit();		
	}

}
