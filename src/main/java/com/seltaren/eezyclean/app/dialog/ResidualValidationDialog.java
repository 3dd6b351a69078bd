/*
 * Tells the user that residual photos remain, showing their count in a child fragment with a
 * single neutral button. Pressing that button asks a ValidationPhotosActivity host to go to the
 * photos without a state and then dismisses the dialog. The count comes from the residualPhoto
 * argument and is -1 when it is missing.
 */
package com.seltaren.eezyclean.app.dialog;

import android.app.FragmentTransaction;
import android.os.Bundle;

import com.seltaren.eezyandroidlib.enumeration.EnumDialogFooterBar;
import com.seltaren.eezyandroidlib.fragment.dialog.EezyDialog;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.activity.validation.ValidationPhotosActivity;

public class ResidualValidationDialog extends EezyDialog {
	
	private EezyDialogListener mListener = new EezyDialogListener() {

		// The negative and positive handlers are empty because only the neutral button is shown.
		@Override
		public void onNegativeButtonClicked() {
			//Do nothing
		}

		@Override
		public void onNeutralButtonClicked() {
			if (ResidualValidationDialog.this.getActivity() instanceof ValidationPhotosActivity) {
				((ValidationPhotosActivity)ResidualValidationDialog.this.getActivity()).goToNoStatePhoto();
			}
			// Dismisses whatever the host type, after the navigation call when that call applies.
			ResidualValidationDialog.this.getDialog().dismiss();
		}

		@Override
		public void onPositiveButtonClicked() {
			//Do nothing
		}
	};

	@Override
	protected int getBackgroundColorTitleBar() {
		return R.color.header_background;
	}

	@Override
	protected String getTextTitleBar() {
		return getString(R.string.validation_residual).toUpperCase();
	}

	@Override
	protected EezyDialogListener getDialogListener() {
		return mListener;
	}

	@Override
	protected EnumDialogFooterBar[] getButtonsFooterBar() {
		return new EnumDialogFooterBar[] {EnumDialogFooterBar.NEUTRAL_BUTTON};
	}

	@Override
	protected void initButtonsFooterBar() {
		mNeutralButton.setText(getString(R.string.validation_ok_ok).toUpperCase());
	}

	@Override
	protected void initFragment() {
		Bundle bundle = getArguments();
		int residualPhoto = bundle.getInt("residualPhoto", -1);

		FragmentTransaction ft = getChildFragmentManager().beginTransaction();

		ResidualValidationFragment eezyDialogFragment = new ResidualValidationFragment();
		eezyDialogFragment.setResidualPhotoValue(residualPhoto);
		ft.replace(R.id.eezyDialogFragmentContainer, eezyDialogFragment);
		ft.addToBackStack(null);
		ft.commit();
	}
}
