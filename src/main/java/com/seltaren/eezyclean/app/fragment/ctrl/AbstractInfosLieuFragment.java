package com.seltaren.eezyclean.app.fragment.ctrl;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.fragment.utils.EezyFragment;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.dialog.TextEntryNoteDialog;
import com.seltaren.eezyclean.bean.AbstractControl;
import com.seltaren.eezyclean.helper.IntentHelper;

/**
 * Control of type InfosLieu asking about the evaluation location
 * 
 */
public abstract class AbstractInfosLieuFragment<C extends AbstractControl>
		extends EezyFragment {

	// Control
	protected C mControl;

	// Information text
	private TextView mInfoText;

	// The image button
	private ImageButton mImgButton;

	/** The information listener to return information to the activity */
	private OnInfosLieuListener mInfosLieuListener;

	/**
	 * This listener allow to the user click on the information text
	 */
	private View.OnClickListener infoClickListener = new View.OnClickListener() {

		// Opens the note dialog on the current information text. It is editable only while the
		// control is not finished.
		@Override
		public void onClick(View view) {

			// Stays null when the TextView has no text, and is then passed as a null noteString.
			String info = null;

			// Check the info is'nt null
			if (mInfoText.getText() != null) {

				// Convert the information to the string
				info = mInfoText.getText().toString();
			}
			FragmentManager fm = getFragmentManager();

			// Put extra data in bundle
			Bundle bundle = new Bundle();
			bundle.putString("noteString", info);
			bundle.putBoolean("modifyBool", !mControl.isFinished());
			// Unlike the element comment, this note is limited to the
			// edittext_max_characters_string resource value.
			bundle.putBoolean("lengthBool", true);
			bundle.putInt("length",
					getResources().getInteger(
							R.integer.edittext_max_characters_string));

			// Create new dialog fragment
			TextEntryNoteDialog noteDialog = new TextEntryNoteDialog();
			noteDialog.setArguments(bundle);
			noteDialog.setListenerClose(mCloseListener);
			noteDialog.show(fm, "TextEntryNoteDialog");
			noteDialog.setTitleBar(getString(R.string.ctrl_popup_infos_title));
		}
	};

	private TextEntryNoteDialog.CloseListener mCloseListener = new TextEntryNoteDialog.CloseListener() {

		@Override
		public void onOkClicked(String comment) {
			// Results are ignored once the control is finished.
			if (!mControl.isFinished()) {
				mInfoText.setText(comment);
				// The activity is notified even when the new text is empty.
				mInfosLieuListener.onInfosLieu(comment);
				// An empty text brings the add button back and hides the label, matching the
				// initial state in initOnActivityCreated.
				if (!comment.isEmpty()) {
					mImgButton.setVisibility(View.GONE);
					mInfoText.setVisibility(View.VISIBLE);
				} else {
					mImgButton.setVisibility(View.VISIBLE);
					mInfoText.setVisibility(View.GONE);
				}
			}
		}
	};

	@Override
	protected void initOnCreateView() throws PlatformException {

		// Obtain the image button
		mImgButton = (ImageButton) mRootView.findViewById(R.id.imgButton);

		// Obtain the information text
		mInfoText = (TextView) mRootView.findViewById(R.id.infoText);
	}

	/**
	 * The host activity must implement OnInfosLieuListener. Attaching to any other activity throws
	 * ClassCastException.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This makes sure that the container activity has implemented
		// the listener interface. If not, it throws an exception.
		if (activity instanceof OnInfosLieuListener) {
			mInfosLieuListener = (OnInfosLieuListener) activity;
		} else {
			throw new ClassCastException(activity.toString()
					+ " must implement " + OnInfosLieuListener.class);
		}
	}

	@Override
	protected void initOnActivityCreated() throws PlatformException {
		try {
			// Obtain the control
			mControl = getArguments().getParcelable("ctrlArgument");
			// The control is reloaded through the subclass so that isFinished() reflects current
			// data, not the parcelled copy.
			mControl = reloadControl();

			// Initialize the information text
			String info = getInfos();

			// Defaults to the empty state; a non-empty info switches to the label below. A null or
			// empty info keeps the button.
			mImgButton.setVisibility(View.VISIBLE);
			mInfoText.setVisibility(View.GONE);

			// Check if information is not null
			if (info != null && !info.isEmpty()) {
				mImgButton.setVisibility(View.GONE);

				// Set information at the label
				mInfoText.setText(info);
				mInfoText.setVisibility(View.VISIBLE);
			}
			// For a finished control the information is shown but neither view reacts to clicks.
			if (!mControl.isFinished()) {

				// Set addClickListener on the image button and the
				// information label
				mImgButton.setOnClickListener(infoClickListener);
				mInfoText.setOnClickListener(infoClickListener);
			}

		} catch (PlatformException e) {
			mLogger.error(getActivity(), "Error during init response", e);
		}
	}

	@Override
	protected int getLayoutResourceId() {

		// By default the ctrl_infos_lieu layout
		return R.layout.ctrl_infos_lieu;
	}

	@Override
	protected String getTitleFragment() throws PlatformException {

		// By default the title of the fragment is ctrl_infos_title
		return getString(R.string.ctrl_infos_title);
	}

	@Override
	protected void redirectionActivity() {

		// By default redirect to the type control screen
		startActivity(IntentHelper.getTypeControlIntent(getActivity()));
		// The activity is finished after starting the type control screen, so back does not return
		// here.
		getActivity().finish();
	}

	/**
	 * Get information
	 * 
	 * @return the information
	 */
	protected abstract String getInfos();

	protected abstract C reloadControl() throws PlatformException;

	/**
	 * Interface definition an information listener
	 * 
	 */
	public interface OnInfosLieuListener {
		/**
		 * Interface definition of callback to be invoked when an information
		 * changed
		 * 
		 * @param info
		 *            information
		 */
		public void onInfosLieu(String info);
	}

}
