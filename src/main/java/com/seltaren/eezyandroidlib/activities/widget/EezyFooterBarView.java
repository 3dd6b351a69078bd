/*
 * Footer navigation bar inflated from bar_footer, with home, back and next controls, a back action
 * control hidden at start and a logout button. init looks up the children, hides the back action
 * control and attaches one click handler per control. Each handler forwards to the
 * FooterBarViewListener given to setOnClickListener and does nothing while none is set. Getters
 * hand out the back, next and back action views so callers can change their titles, icons and
 * visibility. Showing the logout button also hides the navigation button group.
 */
package com.seltaren.eezyandroidlib.activities.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaren.eezyandroidlib.R;

public class EezyFooterBarView extends RelativeLayout
{

	///////////////////////////////////////////////////////////////////////////////
	// Class
	///////////////////////////////////////////////////////////////////////////////
	public interface FooterBarViewListener
	{
		public void onHomeButtonClicked();
		public void onBackButtonClicked();
		public void onNextButtonClicked();
		public void onLogoutButtonClicked();
	}

	///////////////////////////////////////////////////////////////////////////////
	// Members
	///////////////////////////////////////////////////////////////////////////////
	private FrameLayout mGoHome;

	private RelativeLayout mGoNext;
	private TextView mGoNextTitle;
	private ImageView mGoNextIcon;
	
	private LinearLayout mGoBack;
	private TextView mGoBackTitle;
	private ImageView mGoBackIcon;
	
	private RelativeLayout mGoBackAction;
	private TextView mGoBackActionTitle;

	private Button mLogoutButton;
    private RelativeLayout mNavigationButtonsView;

	///////////////////////////////////////////////////////////////////////////////
	// Listeners
	///////////////////////////////////////////////////////////////////////////////
	private FooterBarViewListener _listener;

	///////////////////////////////////////////////////////////////////////////////
	// Constructors and Initialization
	///////////////////////////////////////////////////////////////////////////////
	public EezyFooterBarView(Context pContext)
	{
		super(pContext);

		init();
	}

	public EezyFooterBarView(Context pContext, AttributeSet pAttrs)
	{
		super(pContext, pAttrs);

		init();
	}

	private void init()
	{
		inflate(getContext(), R.layout.bar_footer, this);

		this.mGoHome = (FrameLayout) this.findViewById(R.id.goHome);

		this.mGoNext = (RelativeLayout) this.findViewById(R.id.goNextButton_default);
		this.mGoNextTitle = (TextView) this.findViewById(R.id.goNext_title);
		this.mGoNextIcon = (ImageView) this.findViewById(R.id.goNext_icon);

		this.mGoBack = (LinearLayout) this.findViewById(R.id.goBackButton_default);
		this.mGoBackTitle = (TextView) this.findViewById(R.id.goBack_title);
		this.mGoBackIcon = (ImageView) this.findViewById(R.id.goBack_icon);
		
		this.mGoBackAction = (RelativeLayout) this.findViewById(R.id.goBackButton_action);
		// Starts hidden and gets no click handler here; callers reach it through
		// getGoBackActionButton to show it and handle its taps.
		this.mGoBackAction.setVisibility(View.GONE);

		this.mLogoutButton = (Button) this.findViewById(R.id.logout);

        // Null-checked in setNavigationButtonsVisibility, so that call has no effect on a layout
        // that lacks this group.
        mNavigationButtonsView = (RelativeLayout) this.findViewById(R.id.navigation_buttons_layout);

		this.mGoBackActionTitle = (TextView) this.findViewById(R.id.goBack_actiontitle);

		initClicks();
	}

	/**
	 * Attaches the four handlers, leaving the back action view unwired. A second call sets the
	 * same handler objects again, so taps are not doubled.
	 */
	public void initClicks() {
		this.mGoHome.setOnClickListener(mHomeClickedHandler);
		this.mGoNext.setOnClickListener(mNextClickedHandler);
		this.mGoBack.setOnClickListener(mBackClickedHandler);

		this.mLogoutButton.setOnClickListener(mLogoutClickedHandler);
	}

	/**
	 * Overloads View.setVisibility with a boolean: true shows home, back and next, and false sets
	 * all three to GONE; the footer itself and the logout button keep their state.
	 */
	public void setVisibility(boolean pShowExitApp)
	{
		if (pShowExitApp)
		{
			this.mGoHome.setVisibility(View.VISIBLE);
			this.mGoBack.setVisibility(View.VISIBLE);
			this.mGoNext.setVisibility(View.VISIBLE);
		}
		else
		{
			this.mGoHome.setVisibility(View.GONE);
			this.mGoBack.setVisibility(View.GONE);
			this.mGoNext.setVisibility(View.GONE);
		}
	}

	///////////////////////////////////////////////////////////////////////////////
	// Methods
	///////////////////////////////////////////////////////////////////////////////
	public LinearLayout getGoBackButton() {	return this.mGoBack;

	}
	public TextView getGoBackButtonTitle() { return this.mGoBackTitle;
	}

	public TextView getGoNextButtonTitle() { return this.mGoNextTitle;
	}
	public RelativeLayout getGoNextButton() {	return this.mGoNext;
	}
	
	public ImageView getGoNextButtonIcon()	{ return this.mGoNextIcon; 	}
	
	public ImageView getGoBackButtonIcon()	{ return this.mGoBackIcon; 	}
	
	public RelativeLayout getGoBackActionButton() { return this.mGoBackAction; 	}
	
	public TextView getGoBackActionTitle() { return this.mGoBackActionTitle; 	}

	public void setLogoutVisibility(int pVisibility) {
        mLogoutButton.setVisibility(pVisibility);
        // Only VISIBLE hides the navigation group; setting logout to GONE or INVISIBLE leaves the
        // group as it was, so callers must show it again themselves.
        if (pVisibility == View.VISIBLE) {
            setNavigationButtonsVisibility(View.GONE);
        }
	}

    public void setNavigationButtonsVisibility(int visibility) {
        if (mNavigationButtonsView != null) {
            mNavigationButtonsView.setVisibility(visibility);
        }
    }

	///////////////////////////////////////////////////////////////////////////////
	// Listeners
	///////////////////////////////////////////////////////////////////////////////
	private OnClickListener mHomeClickedHandler = new OnClickListener()
	{
		@Override
		public void onClick(View arg0)
		{
			// Taps that come before a listener is set are dropped rather than failing.
			if (_listener != null)
				_listener.onHomeButtonClicked();
		}
	};
	
	private OnClickListener mBackClickedHandler = new OnClickListener()
	{
		@Override
		public void onClick(View arg0)
		{
			if (_listener != null)
				_listener.onBackButtonClicked();
		}
	};
	
	private OnClickListener mNextClickedHandler = new OnClickListener()
	{
		@Override
		public void onClick(View arg0)
		{
			if (_listener != null)
				_listener.onNextButtonClicked();
		}
	};
	
	
	private OnClickListener mLogoutClickedHandler = new OnClickListener()
	{
		public void onClick(View pView)
		{
			if (_listener != null)
				_listener.onLogoutButtonClicked();
		}
	};

	/**
	 * Overload of View.setOnClickListener that takes the footer's own listener; passing null
	 * silences all four controls.
	 */
	public void setOnClickListener(FooterBarViewListener pListener)
	{
		_listener = pListener;
	}
}
