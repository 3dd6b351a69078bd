/*
 * Top header bar inflated from bar_header_view, holding a text label with an icon, the user's name
 * and photo, a help icon and an alert bell. Each setter fills in text or an image, makes the
 * matching views visible and attaches the caller's click listener, so each part stays as the
 * layout defines it until its setter is called. setName turns the first name into an initial,
 * while the deprecated setters set raw text one field at a time.
 */
package com.seltaren.eezyandroidlib.activities.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltaren.eezyandroidlib.R;

public class EezyHeaderBarView extends LinearLayout{

	///////////////////////////////////////////////////////////////////////////////
	// Members
	///////////////////////////////////////////////////////////////////////////////
	private LinearLayout mLayout;
	private TextView mTextLabel;
	private TextView mFirstName;
	private TextView mLastName;
	private ImageView mUserPhoto;
	private ImageView mPhotoLabel;
	private ImageView mHelp;
	private ImageView mBellAlert;
	private View mShadowView;


	///////////////////////////////////////////////////////////////////////////////
	// Constructors and Initialization
	///////////////////////////////////////////////////////////////////////////////
	public EezyHeaderBarView(Context pContext)
	{
		super(pContext);

		init();
	}

	public EezyHeaderBarView(Context pContext, AttributeSet pAttrs)
	{
		super(pContext, pAttrs);

		init();
	}

	private void init()
	{		
		inflate(getContext(), R.layout.bar_header_view, this);

		mLayout = (LinearLayout) findViewById(R.id.headerBar);
		mPhotoLabel = (ImageView) findViewById(R.id.photoLabel);
		mTextLabel = (TextView) findViewById(R.id.textLabel);
		mFirstName = (TextView) findViewById(R.id.hearBar_FirstName);
		mLastName = (TextView) findViewById(R.id.hearBar_LastName);
		mUserPhoto = (ImageView) findViewById(R.id.photo);
		mHelp = (ImageView) findViewById(R.id.help);
		mBellAlert = (ImageView) findViewById(R.id.bellAlert);
	}

	///////////////////////////////////////////////////////////////////////////////
	// Methods
	///////////////////////////////////////////////////////////////////////////////
	public void setBackGroundColor(int color)
	{this.mLayout.setBackgroundColor(color);}

	public void setTextLabel(String String, OnClickListener listener) {
		mTextLabel.setText(String);
		// The label and its icon become visible together and share one listener through
		// setClickManagement.
		mTextLabel.setVisibility(VISIBLE);
		mPhotoLabel.setVisibility(VISIBLE);
		setClickManagement(listener);
	}

	public void setClickManagement(OnClickListener listener) {
		mTextLabel.setOnClickListener(listener);
		mPhotoLabel.setOnClickListener(listener);
	}

	public void setName(String first, String last, final OnClickListener onClickListener){
		// first must hold at least one character or substring throws, and only that character is
		// kept. Example: first "abc" and last "Def" display "A." and "Def".
		StringBuilder firstNameBuilded = new StringBuilder(first.substring(0,1) + ".");
		// Only the initial is upper-cased; the last name is shown as given.
		firstNameBuilded.setCharAt(0, Character.toUpperCase(firstNameBuilded.charAt(0)));
		mFirstName.setText(firstNameBuilded);
		mLastName.setText(last);

		mFirstName.setVisibility(VISIBLE);
		mLastName.setVisibility(VISIBLE);
		mUserPhoto.setVisibility(VISIBLE);
        // Both name parts and the photo share one listener, so a tap on any of them triggers the
        // same action.
        mFirstName.setOnClickListener(onClickListener);
        mLastName.setOnClickListener(onClickListener);
        mUserPhoto.setOnClickListener(onClickListener);
	}

	@Deprecated
	public void setfirstName(String first)
	{
		// Unlike setName, the text is shown as given, with no initial and no period.
		mFirstName.setText(first);

		mFirstName.setVisibility(VISIBLE);
		mUserPhoto.setVisibility(VISIBLE);
	}

	@Deprecated
	public void setLastName(String last)
	{
		mLastName.setText(last);

		mLastName.setVisibility(VISIBLE);
		mUserPhoto.setVisibility(VISIBLE);
	}

	@Deprecated
	public void setUserVisibility(int visibility){
		mFirstName.setVisibility(visibility);
		mLastName.setVisibility(visibility);
		mUserPhoto.setVisibility(visibility);
	}

	public void setHelpVisibility(int visibility, OnClickListener onClickListener)
	{
		mHelp.setVisibility(visibility);
        // Passing null leaves the help icon with no click handler.
        mHelp.setOnClickListener(onClickListener);
	}

	@Deprecated
	public void setHelpOnClickListener(OnClickListener onClickListener) {
	    mHelp.setOnClickListener(onClickListener);
    }

	public void setBellVisibility(int visibility, OnClickListener listener)
	{
		mBellAlert.setVisibility(visibility);
		mBellAlert.setOnClickListener(listener);
	}

	public boolean getBellVisibility()
	{
		// True only for VISIBLE; INVISIBLE and GONE both give false.
		return mBellAlert.getVisibility() == VISIBLE;
	}

	public void displayBellYellow(boolean displayYellowBell)
	{
		// true selects the alerte drawable and false selects no_alert; visibility is left to
		// setBellVisibility.
		if(displayYellowBell)
		{
			mBellAlert.setImageResource(R.drawable.alerte);
		}
		else
		{
			mBellAlert.setImageResource(R.drawable.no_alert);
		}
	}
}
