/*
 * Collects a tablet code and a secret code from two icon edit fields, checks that both are
 * non-blank, and passes them to an InitTabletDialog, which reports back through setInitTablet.
 * Subclasses supply the background color, logo, text and licence section. They must also create
 * mInitTabletDialog in initTabletDialog, because onCreateView registers the result listener on it
 * straight afterwards. The edit listeners copy each change into two string fields, and attemptInit
 * validates those fields rather than reading the views. A layout listener hides the welcome and
 * connection texts while the soft keyboard shrinks the root view.
 */
package com.seltaren.eezyandroidlib.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaren.eezyandroidlib.R;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.fragment.dialog.InitTabletDialog;
import com.seltaren.eezyandroidlib.helper.UIHelper;
import com.seltaren.eezyandroidlib.log.Logger;
import com.seltaren.eezyandroidlib.widget.EezyIconEditText;

public abstract class EezyInitTabletFragment extends Fragment
{

    /**
     * Assigned by the subclass inside initTabletDialog; onCreateView calls setListener on it
     * immediately after, so it must be non-null by then.
     */
    protected InitTabletDialog mInitTabletDialog;
    protected TextView mErrorTextView;
    protected ImageView mLogo;
    protected EezyIconEditText mCodeTablet, mCodeSecret;
    protected TextView mBuyLicence, mCodesLost;
    protected View mRootView;


    private Button mInitAppButton;

    private RelativeLayout mLicenceLayout;

    /**
     * Latest tablet code text, pushed by mCodeTabletListener; it stays null until the first change
     * event, and attemptInit treats null as empty.
     */
    private String mTabletCodeString;
    private String mTabletSecretString;


    private TextView mWelcomeText;
    private TextView mConnectionText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {

        mRootView = inflater.inflate(R.layout.fragment_connection_tablet, container, false);

        mWelcomeText = (TextView) mRootView.findViewById(R.id.welcomeText);
        mLogo = (ImageView) mRootView.findViewById(R.id.logo);
        mConnectionText = (TextView) mRootView.findViewById(R.id.connectionText);

        mCodeTablet = (EezyIconEditText) mRootView.findViewById(R.id.codeTablet);
        mCodeSecret = (EezyIconEditText) mRootView.findViewById(R.id.codeSecret);

        mInitAppButton = (Button) mRootView.findViewById(R.id.initAppButton);
        mErrorTextView = (TextView) mRootView.findViewById(R.id.errorTextView);
        mLicenceLayout = (RelativeLayout) mRootView.findViewById(R.id.LicenceLayout);
        mBuyLicence = (TextView) mRootView.findViewById(R.id.buyLicence);
        mCodesLost = (TextView) mRootView.findViewById(R.id.codesLost);

        mErrorTextView = (TextView) mRootView.findViewById(R.id.errorTextView);


        // getColorBackground returns a color resource id, which is resolved here to an actual
        // color value.
        mRootView.setBackgroundColor(getResources().getColor(getColorBackground()));

        mLogo.setImageResource(getDrawableLogo());

        mConnectionText.setText(getResourceText());

        // A failure to set the icons and hints is only logged, so the rest of the view is still
        // built and returned.
        try
        {

            mCodeTablet.initLayout(R.drawable.computer, getString(R.string.tablet_code_init_hint));
            mCodeSecret.initLayout(R.drawable.locked, getString(R.string.tablet_secret_init_hint));
        }
        catch (PlatformException e)
        {
            Logger.getLogger(EezyInitTabletFragment.class).error("error init layout (initTablet)", e);
        }

        mCodeTablet.setOnEditTextListener(mCodeTabletListener);
        mCodeSecret.setOnEditTextListener(mCodeSecretListener);

        mInitAppButton.setOnClickListener(mInitAppButtonListener);

        // The licence layout is made visible and filled only when the subclass asks for it;
        // otherwise it keeps whatever visibility the layout XML gives it.
        if (showLicence())
        {
            mLicenceLayout.setVisibility(View.VISIBLE);
            initLicence();
        }

        showHideTextAccordingToKeyboard();
        // Must run before the setListener call below, since that call dereferences the dialog this
        // method creates.
        initTabletDialog();

        // The keyboard action on the secret field submits the form just like the button.
        mCodeSecret.getEditTextView().setOnEditorActionListener(mEditorActionListener);

        mInitTabletDialog.setListener(mInitTabletDialogListener);

        return mRootView;
    }

    private View.OnClickListener mInitAppButtonListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            attemptInit();
        }
    };

    private InitTabletDialog.InitTabletDialogListener mInitTabletDialogListener = new InitTabletDialog.InitTabletDialogListener()
    {
        @Override
        public void onReturnResult(boolean success, String errorMessage)
        {
            setInitTablet(success, errorMessage);
        }
    };

    /**
     * Both fields are checked before stopping, so each blank field shows its own error. When both
     * are blank, the secret check runs last and takes the focus. Example: tablet "  " and secret
     * "abc" flags only the tablet field, which gets the focus.
     */
    public void attemptInit()
    {

        // Reset errors.
        mCodeTablet.getEditTextView().setError(null);
        mCodeSecret.getEditTextView().setError(null);

        boolean cancel = false;
        View focusView = null;

        // The tablet code is required.
        if (TextUtils.isEmpty(mTabletCodeString) || TextUtils.isEmpty(mTabletCodeString.trim()))
        {
            mCodeTablet.getEditTextView().setError(getString(R.string.error_field_required));
            focusView = mCodeTablet.getEditTextView();
            cancel = true;
        }

        // The secret code is required.
        if (TextUtils.isEmpty(mTabletSecretString) || TextUtils.isEmpty(mTabletSecretString.trim()))
        {
            mCodeSecret.getEditTextView().setError(getString(R.string.error_field_required));
            focusView = mCodeSecret.getEditTextView();
            cancel = true;
        }

        if (cancel)
        {
            // The same required-field message also goes to the shared error label, besides the
            // per-field errors.
            mErrorTextView.setText(getString(R.string.error_field_required));
            focusView.requestFocus();
        }
        else
        {
            // Both codes are trimmed before they are passed to the dialog. Input made only of
            // spaces has already been rejected as empty.
            mTabletCodeString = mTabletCodeString.trim();
            mTabletSecretString = mTabletSecretString.trim();
            displayInitTabletDialog();
        }
    }


    /**
     * The trimmed codes reach the dialog as arguments under the keys CodeTablet and CodeSecret.
     * setRetainInstance(true) keeps the dialog instance across activity re-creation.
     */
    private void displayInitTabletDialog()
    {
        FragmentManager manager = getFragmentManager();
        Bundle args = new Bundle();
        args.putString("CodeTablet", mTabletCodeString);
        args.putString("CodeSecret", mTabletSecretString);
        mInitTabletDialog.setArguments(args);
        mInitTabletDialog.setRetainInstance(true);
        mInitTabletDialog.show(manager, "InitTabletDialog");
    }

    private TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener()
    {

        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
        {
            // A hardware key produces a down event and then an up event; the up event is consumed
            // with no action, so one press runs attemptInit once. A null event, as sent by an IME
            // action, goes straight to attemptInit.
            if (event != null && event.getAction() == KeyEvent.ACTION_UP)
            {
                return true;
            }
            attemptInit();
            return true;
        }
    };


    private void showHideTextAccordingToKeyboard()
    {
        final View activityRootView = mRootView.findViewById(R.id.activityRoot);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {

            // Starts at 0, so the first layout pass always counts as growth.
            private int oldHeight = 0;

            @Override
            public void onGlobalLayout()
            {

                // Despite its name, this holds the root's current measured height, which is
                // compared with the previous pass.
                int heightDiff = activityRootView.getMeasuredHeight();

                // If the root shrinks while the keyboard shows, the texts are hidden; if it grows
                // while the keyboard is still reported as showing, they are restored. Example:
                // 1200 to 700 with the keyboard up hides them.
                if (heightDiff < oldHeight)
                {
                    if (UIHelper.isSoftKeyboardShowing(getActivity()))
                    {
                        showHideText(true);
                    }
                }
                else if (heightDiff > oldHeight)
                {
                    if (UIHelper.isSoftKeyboardShowing(getActivity()))
                    {
                        showHideText(false);
                    }
                }
                // Updated on every pass, so each comparison is against the immediately preceding
                // layout.
                oldHeight = heightDiff;
            }
        });
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden texts give up their space to the input
     * fields.
     */
    public void showHideText(boolean fadeOut)
    {
        if (fadeOut)
        {
            mWelcomeText.setVisibility(View.GONE);
            mConnectionText.setVisibility(View.GONE);
        }
        else
        {
            mWelcomeText.setVisibility(View.VISIBLE);
            mConnectionText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirrors the field's text into mTabletCodeString on each change; attemptInit later trims this
     * copy in place.
     */
    private EezyIconEditText.IconEditTextListener mCodeTabletListener = new EezyIconEditText.IconEditTextListener()
    {

        @Override
        public void onEditTextChange(String text)
        {
            mTabletCodeString = text;
        }

    };

    private EezyIconEditText.IconEditTextListener mCodeSecretListener = new EezyIconEditText.IconEditTextListener()
    {

        @Override
        public void onEditTextChange(String text)
        {
            mTabletSecretString = text;
        }

    };


    /*
     * Foreign Method to implement
     */

    /**
     * This methode allows you to get the color background
     */
    protected abstract int getColorBackground();

    /**
     * This methode allows you to get the logo
     */
    protected abstract int getDrawableLogo();

    /**
     * This methode allows you to get the text resource
     */
    protected abstract int getResourceText();


    /**
     * This method initializes the licence section
     */
    protected abstract void initLicence();

    /**
     * This method allows you to init the dialog for add Tablet
     */
    protected abstract void initTabletDialog();


    /**
     * This method receives the result of the init tablet dialog
     */
    protected abstract void setInitTablet(boolean result, String errorMessage);

    /**
     * This tells whether the licence section is displayed
     */
    protected abstract boolean showLicence();
}
