/*
 * Title bar inflated from title_bar_layout, with an optional mandatory marker, an icon, a title
 * text, a help button and a shadow view. init looks up these children once, and each public method
 * then sets one property on one of them, so callers combine the setters to build the bar.
 * Listeners for the mandatory marker and the help button are set apart from their visibility.
 */
package com.seltaren.eezyandroidlib.activities.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltaren.eezyandroidlib.R;

public class EezyTitleBarLayout extends LinearLayout {

    ///////////////////////////////////////////////////////////////////////////////
    // Members
    ///////////////////////////////////////////////////////////////////////////////
    private LinearLayout mLayout;
    private ImageView mMandatoryTitle;
    private ImageView mIconTitle;
    private TextView mNameTitle;
    private ImageButton mHelpTitle;
    private View mShadowView;


    ///////////////////////////////////////////////////////////////////////////////
    // Constructors and Initialization
    ///////////////////////////////////////////////////////////////////////////////
    public EezyTitleBarLayout(Context context) {
        super(context);
        init();
    }

    public EezyTitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init()
    {
        inflate(getContext(), R.layout.title_bar_layout, this);

        // mLayout is the inner content view that the overridden setBackgroundColor paints, so the
        // color does not go on this outer layout.
        mLayout = (LinearLayout) findViewById(R.id.titleLayoutContent);
        mMandatoryTitle = (ImageView) findViewById(R.id.mandatoryTitle);
        mIconTitle = (ImageView) findViewById(R.id.iconTitle);
        mNameTitle = (TextView) findViewById(R.id.nameTitle);
        mHelpTitle = (ImageButton) findViewById(R.id.helpTitle);
        mShadowView = findViewById(R.id.shadowView);
    }

    ///////////////////////////////////////////////////////////////////////////////
    // Methods
    ///////////////////////////////////////////////////////////////////////////////
    @Override
    public void setBackgroundColor(int color)
    {this.mLayout.setBackgroundColor(color);}

    public void setMandatoryVisibility(int visibility) {
        mMandatoryTitle.setVisibility(visibility);
    }

    public void setIconTitleDrawable(Drawable drawable) {
        mIconTitle.setImageDrawable(drawable);
    }

    /**
     * Visibility and drawable are set separately; giving a drawable does not show a hidden icon.
     */
    public void setIconTitleVisibility(int visibility) {
        mIconTitle.setVisibility(visibility);
    }

    public void setNameTitle (String name) {
        mNameTitle.setText(name);
    }

    public void setHelpVisibility(int visibility) {
        mHelpTitle.setVisibility(visibility);
    }

    public void setShadowVisibility(int visibility) {
        mShadowView.setVisibility(visibility);
    }

    public void setMandatoryListener(OnClickListener onClickListener){
        mMandatoryTitle.setOnClickListener(onClickListener);
    }

    /**
     * Only the listener changes here; the button's visibility stays as setHelpVisibility left it.
     */
    public void setHelpListener(OnClickListener onClickListener){
        mHelpTitle.setOnClickListener(onClickListener);
    }
}
