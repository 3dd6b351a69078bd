package com.seltaren.eezyandroidlib.activities;

import android.app.Activity;
import android.view.View;

import com.seltaren.eezyandroidlib.R;

/**
 * Base of a camera activity whose layout holds the progress indicator (progressIndicator) shown
 * while the camera focuses; EezyCameraPreview hides it once the focus is done.
 */
public abstract class EezyCameraMultipleActivity extends Activity {

	/**
	 * Hides the progress indicator, if the layout has one.
	 */
	public void hideProgressIndicator() {
		View progressIndicator = findViewById(R.id.progressIndicator);
		if (progressIndicator != null) {
			progressIndicator.setVisibility(View.GONE);
		}
	}

}
