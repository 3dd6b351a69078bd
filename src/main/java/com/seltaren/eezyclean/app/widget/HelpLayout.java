/*
 * Binds the base class help fields to views in the host activity's layout and wires the close
 * button to the base click handler. It also sets the default help text, and setHelpVisibility does
 * nothing.
 */
package com.seltaren.eezyclean.app.widget;

import android.app.Activity;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaren.eezyandroidlib.activities.widget.EezyHelpLayout;
import com.seltaren.eezyclean.R;

/**
 * The popup contextual help.
 */
public class HelpLayout extends EezyHelpLayout {

	public HelpLayout(Activity activity) {
		super(activity);
	}

	@Override
	protected void initViews() {
		// Views are looked up in the activity rather than inflated, so the activity's layout must
		// contain helpLayout, helpLongText and close.
		mHelpLayout = (RelativeLayout) mActivity.findViewById(R.id.helpLayout);
		mHelpText = (TextView) mActivity.findViewById(R.id.helpLongText);

		mCloseButton = (Button) mActivity.findViewById(R.id.close);
		mCloseButton.setOnClickListener(mHelpClickedHandler);

		mTextStr = mActivity.getResources().getString(R.string.help_default_text);

	}

	@Override
	public void setHelpVisibility() {
	}

}
