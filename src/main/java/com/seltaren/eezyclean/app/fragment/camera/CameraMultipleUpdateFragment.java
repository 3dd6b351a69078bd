/*
 * Configures the shared multi-photo camera fragment with the header colour resource, a photo limit
 * of 3, a 640 by 480 camera size and no extra UI setup.
 */
package com.seltaren.eezyclean.app.fragment.camera;

import com.seltaren.eezyandroidlib.fragment.utils.EezyCameraMultipleFragment;
import com.seltaren.eezyclean.R;

public class CameraMultipleUpdateFragment extends EezyCameraMultipleFragment {

	@Override
	protected int getColorHeaderBackground() {
		return R.color.header_background;
	}

	@Override
	protected void initUI() {

	}

	@Override
	protected int getLimitPhotos() {
		return 3;
	}

	@Override
	protected int getHeightCamera() {
		return 480;
	}

	@Override
	protected int getWidthCamera() {
		return 640;
	}

}
