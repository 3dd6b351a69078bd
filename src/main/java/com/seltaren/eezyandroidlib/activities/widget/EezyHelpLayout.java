package com.seltaren.eezyandroidlib.activities.widget;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Contextual help popup of an activity. The subclass looks the views up in the activity
 * (initViews) and sets the help text mTextStr; the close button hides the popup.
 */
public abstract class EezyHelpLayout {

	protected Activity mActivity;

	protected RelativeLayout mHelpLayout;

	protected TextView mHelpText;

	protected Button mCloseButton;

	protected String mTextStr;

	protected View.OnClickListener mHelpClickedHandler = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mHelpLayout.setVisibility(View.GONE);
		}
	};

	public EezyHelpLayout(Activity activity) {
		mActivity = activity;
		initViews();
	}

	/**
	 * Looks the views up in the activity and sets mTextStr.
	 */
	protected abstract void initViews();

	/**
	 * Shows the help with mTextStr, or hides it when shown.
	 */
	public void setHelpVisibility() {
		if (mHelpLayout.getVisibility() == View.VISIBLE) {
			mHelpLayout.setVisibility(View.GONE);
		} else {
			mHelpText.setText(mTextStr);
			mHelpLayout.setVisibility(View.VISIBLE);
		}
	}

}
