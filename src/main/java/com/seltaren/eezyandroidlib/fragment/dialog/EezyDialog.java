package com.seltaren.eezyandroidlib.fragment.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.seltaren.eezyandroidlib.R;
import com.seltaren.eezyandroidlib.enumeration.EnumDialogFooterBar;

import java.util.Arrays;
import java.util.List;

/**
 * Dialog shell: a coloured title bar, a container for the child fragment given by the subclass
 * and a footer with up to three buttons (positive, negative, neutral).
 */
public abstract class EezyDialog extends DialogFragment {

	/**
	 * Clicks on the footer buttons.
	 */
	public interface EezyDialogListener {

		void onPositiveButtonClicked();

		void onNegativeButtonClicked();

		void onNeutralButtonClicked();
	}

	protected Button mPositiveButton;
	protected Button mNegativeButton;
	protected Button mNeutralButton;

	/**
	 * @return the colour resource id of the title bar
	 */
	protected abstract int getBackgroundColorTitleBar();

	/**
	 * @return the title, read when the view is created
	 */
	protected abstract String getTextTitleBar();

	/**
	 * @return the listener of the footer buttons
	 */
	protected abstract EezyDialogListener getDialogListener();

	/**
	 * @return the footer buttons to show, the others are hidden
	 */
	protected abstract EnumDialogFooterBar[] getButtonsFooterBar();

	/**
	 * Called once the footer buttons are bound (texts...).
	 */
	protected abstract void initButtonsFooterBar();

	/**
	 * Puts the content fragment into eezyDialogFragmentContainer.
	 */
	protected abstract void initFragment();

	private View.OnClickListener mFooterClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			EezyDialogListener listener = getDialogListener();
			if (listener == null) {
				return;
			}
			if (v == mPositiveButton) {
				listener.onPositiveButtonClicked();
			} else if (v == mNegativeButton) {
				listener.onNegativeButtonClicked();
			} else if (v == mNeutralButton) {
				listener.onNeutralButtonClicked();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar is part of the layout
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.eezy_dialog, container, false);

		TextView titleBar = (TextView) rootView.findViewById(R.id.eezyDialogTitleBar);
		titleBar.setText(getTextTitleBar());
		titleBar.setBackgroundColor(getResources().getColor(getBackgroundColorTitleBar()));

		mPositiveButton = (Button) rootView.findViewById(R.id.positiveButton);
		mNegativeButton = (Button) rootView.findViewById(R.id.negativeButton);
		mNeutralButton = (Button) rootView.findViewById(R.id.neutralButton);

		List<EnumDialogFooterBar> shownButtons = Arrays.asList(getButtonsFooterBar());
		initButton(mPositiveButton, shownButtons.contains(EnumDialogFooterBar.POSITIVE_BUTTON));
		initButton(mNegativeButton, shownButtons.contains(EnumDialogFooterBar.NEGATIVE_BUTTON));
		initButton(mNeutralButton, shownButtons.contains(EnumDialogFooterBar.NEUTRAL_BUTTON));

		// No button: no footer
		rootView.findViewById(R.id.eezyDialogFoooterBar).setVisibility(shownButtons.isEmpty() ? View.GONE : View.VISIBLE);

		initButtonsFooterBar();

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The container exists now
		initFragment();
	}

	private void initButton(Button button, boolean visible) {
		button.setVisibility(visible ? View.VISIBLE : View.GONE);
		button.setOnClickListener(mFooterClickListener);
	}

}
