package com.seltaren.eezyclean.app.fragment.ctrl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.seltaren.eezyandroidlib.database.dao.BaseActivatedDao;
import com.seltaren.eezyandroidlib.database.dao.BaseSynchronizableDao;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.fragment.utils.PhotoViewBean;
import com.seltaren.eezyandroidlib.log.Logger;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.activity.PhotoActivity;
import com.seltaren.eezyclean.app.dialog.TextEntryNoteDialog;
import com.seltaren.eezyclean.app.widget.ResponseTextView;
import com.seltaren.eezyclean.app.widget.ThreePhotosView;
import com.seltaren.eezyclean.bean.AbstractControl;
import com.seltaren.eezyclean.bean.AbstractTypeControl;
import com.seltaren.eezyclean.bean.ctrl.BaseElementResponseEntity;
import com.seltaren.eezyclean.bean.ctrl.BaseResponseEntity;
import com.seltaren.eezyclean.helper.IntentHelper;

import java.sql.SQLException;
import java.util.List;

/**
 * Dialog for one control element, with a ThreePhotosView of responses of type B and an optional
 * comment. C is the control and A its type control.
 */
public abstract class AbstractElementDialogFragment<
		C extends AbstractControl,
		A extends AbstractTypeControl,
		B extends BaseResponseEntity>
		extends DialogFragment
		implements View.OnClickListener,
		AbstractAddPhotoDialogFragment.ShowPhotoListener {

	// Logger
	private final static Logger mLogger = Logger
			.getLogger(AbstractElementDialogFragment.class);

	/** Root view */
	protected View rootView = null;

	/** Title and subtitle */
	protected TextView mTitle;
	protected TextView mSubTitle;

	/** The threePhotosView */
	private ThreePhotosView mPhotosView;

	/**
	 * Taken from the parent fragment in onCreateView. The parent must implement
	 * ElementDialogListenerDismiss, otherwise the cast throws ClassCastException.
	 */
	private ElementDialogListenerDismiss dismissListener;

	private ResponseTextView mCommentTextView;

	/** Control */
	protected C mControl;

	protected A mTypeControl;

	/**
	 * Comment response found when the dialog opened, passed to createOrUpdateComment. It stays
	 * null when there is none or its comment is null or empty.
	 */
	private BaseElementResponseEntity mResponseComment = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate view
		rootView = inflater.inflate(getLayoutResourceId(), container);

		// Add no title to view
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		// Obtain views and add activity behaviors at fields
		mTitle = (TextView) rootView.findViewById(R.id.titleLayout);
		mSubTitle = (TextView) rootView.findViewById(R.id.subtitleLayout);

		mPhotosView = (ThreePhotosView) rootView
				.findViewById(R.id.layoutPhotos);
		Button close = (Button) rootView.findViewById(R.id.close);

		mCommentTextView = (ResponseTextView) rootView.findViewById(R.id.layoutComment);
		dismissListener = (ElementDialogListenerDismiss) getParentFragment();
		try {
			mControl = getArguments().getParcelable(
					"ctrlArgument");
			// The parcelable argument is used only for its id. The control is reloaded from the
			// DAO so that isFinished() reflects the stored record.
			mControl = getControlDao().findById(
					mControl.getId());
			mTypeControl = getTypeControlDao().findById(
					mControl.getTypeControl().getId());
			close.setOnClickListener(this);
			// A finished control is read-only: no adding, deleting or editing the comment here.
			// The modify listener below is still set, so photos can be opened, with modification
			// disabled through setCanModifyPhoto.
			mPhotosView.setCanDelete(!mControl.isFinished());
			if (!mControl.isFinished()) {

				// Set behavior for photo add and delete
				mPhotosView.setPhotoAddOnClickListener(mAddPhotoClickListener);
				mPhotosView
						.setDeleteOnLongClickListener(mDeleteLongClickListener);
				mCommentTextView.setRemarqueOnClickListener(remarqueClickListener);
			}
			mPhotosView.setModifyOnClickListener(mModifyClickListener);
		} catch (PlatformException e) {

			// Catch exception and log it.
			mLogger.error("error during search existing evaluation response", e);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		try {
			// Runs after onCreateView, so the views and mControl bound there are available.
			if (!addPhoto()) {
				mPhotosView.setVisibility(View.GONE);
			} else {
				refreshPhotos();
			}
			if (!addComment()) {
				mCommentTextView.setVisibility(View.GONE);
			} else {
				// The comment is shown only when it is non-null and non-empty. The listener is
				// attached even for a finished control, so the note can be read. The note dialog
				// then gets modifyBool false and onOkClicked ignores its result.
				BaseElementResponseEntity commentResponse = getCommentResponse();
				if (commentResponse != null) {
					String comment = commentResponse.getComment();
					if (comment != null && !comment.isEmpty()) {
						mResponseComment = commentResponse;
						mCommentTextView.showText(comment);
						mCommentTextView.setRemarqueOnClickListener(remarqueClickListener);
					}
				}
			}
		} catch (PlatformException e) {

			// Catch exception and log it.
			mLogger.error("error during search existing evaluation response", e);
		}
	}

	/**
	 * Sets SYSTEM_UI_FLAG_IMMERSIVE_STICKY with the hide-navigation flag the activities set.
	 */
	public void toggleHideyBar(Activity activity) {
		activity.getWindow().getDecorView()
				.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	@Override
	public void onClick(View v) {

		// Dismiss the dialog
		dismiss();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// The parent is always told updated is false.
		dismissListener.onElementDialogDismiss(getDialog(), false);
	}

	/**
	 * To define the id of object
	 * 
	 * @return the long containing the id object
	 */
	protected abstract Long getElementId();

	/**
	 * To define the dao's control
	 * 
	 * @return the dao's control
	 */
	protected abstract BaseSynchronizableDao<C> getControlDao();

	/**
	 * To define the dao's control type
	 * 
	 * @return the dao's control type
	 */
	protected abstract BaseActivatedDao<A> getTypeControlDao();

	/**
	 * To define the layout id
	 * 
	 * @return the layout id
	 */
	protected abstract int getLayoutResourceId();

	/**
	 * To define the elements by their photos
	 * 
	 * @return the list of elements by their photos
	 * @throws PlatformException
	 */
	protected abstract List<B> getPhotos() throws PlatformException;

	/**
	 * To define the reference object type
	 * 
	 * @return the reference object type
	 */
	protected abstract PhotoActivity.EnumTypeObject getTypeObject();

	protected abstract boolean addPhoto();

	protected abstract boolean addComment();

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// check if the request code is same as we have defined before.
		switch (requestCode) {
		// 5 is the request code used by both the add and modify photo intents. It must stay equal
		// to the value passed to startActivityForResult.
		case 5:
			// Check if request processed successfully
			if (resultCode == Activity.RESULT_OK) {

				// Refresh the photos
				try {
					refreshPhotos();
				} catch (PlatformException e) {

					// Log the error.
					mLogger.error(getActivity(),
							"Error refresh photos", e);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * To delete the element response
	 * 
	 * @param response
	 *            the element response to delete
	 * @throws SQLException
	 */
	protected abstract void deleteElementResponse(
			BaseResponseEntity response) throws SQLException;

	/**
	 * To refresh the photos
	 * 
	 * @throws PlatformException
	 *             the platform exception
	 */
	protected void refreshPhotos() throws PlatformException {
		// Show new photos in threePhotos view
		mPhotosView.showPhotos(getPhotos());

	}

	/**
	 * To delete the response and refresh the photos
	 * 
	 * @param response
	 *            the element's response to delete
	 */

	protected void deleteResponse(final BaseResponseEntity response) {
		try {
			// Delete runs before refresh so the photos shown no longer include the deleted
			// response. Any failure skips the refresh. Non-platform exceptions, SQLException
			// included, are wrapped in PlatformException code 80 only for logging.
			deleteElementResponse(response);

			refreshPhotos();
		} catch (PlatformException pE) {
			// Log exception
			mLogger.error(getActivity(),
					"error during delete response", pE);
		} catch (Exception e) {
			mLogger.error("unable to delete response.",
					new PlatformException(80,
							"unable to delete response.", e));
		}
	}

	/**
	 * Callback from AbstractAddPhotoDialogFragment's delete confirmation.
	 */
	@Override
	public void onDeleteClick(BaseResponseEntity response) {
		deleteResponse(response);
	}

	/** Listener for the delete images */
	private View.OnLongClickListener mDeleteLongClickListener = new View.OnLongClickListener() {

		/**
		 * Behavior of OnLongClickListener for delete icon
		 * 
		 * @param view
		 *            the delete icon
		 */
		@Override
		public boolean onLongClick(View view) {
			// The view's tag is the key ThreePhotosView uses to find its response.
			final BaseResponseEntity elementResponse = mPhotosView
					.getResponse((String) view.getTag());
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(
					getActivity());

			alertDialog.setTitle(R.string.delete_photo_title);

			// Setting message to the popup
			alertDialog.setMessage(R.string.delete_photo_alert);

			// On pressing validate button
			alertDialog.setPositiveButton(R.string.dialog_button_validate,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							deleteResponse(elementResponse);
							dialog.dismiss();
						}
					});

			// on pressing cancel button
			alertDialog.setNegativeButton(R.string.dialog_button_cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			// Showing Alert Message
			alertDialog.create().show();

			// Returning true consumes the long click, so no ordinary click follows.
			return true;
		}

	};

	/** Listener for photo add on the threePhotosView */
	private View.OnClickListener mAddPhotoClickListener = new View.OnClickListener() {

		/**
		 * Behavior of OnClickListener
		 * 
		 * @param view
		 *            the threePhotosView photo add
		 */
		@Override
		public void onClick(View view) {

			// Check if the activity doesn't null
			if (AbstractElementDialogFragment.this.getActivity() != null) {

				// Create an intent to the show photo activity for add photo. In
				// extras we assign the id of the element and the reference
				// object type.
				PhotoViewBean photoInfo = new PhotoViewBean();
				photoInfo.setCanModifyPhoto(true);
				photoInfo.setIdObject(getElementId());
				// Passing true opens the photo screen in add mode. Request code 5 triggers
				// refreshPhotos on RESULT_OK.
				startActivityForResult(
						IntentHelper.getPhotoIntent(
								AbstractElementDialogFragment.this.getActivity(),
								true, getTypeObject(), photoInfo), 5);
			}
		}
	};

	/**
	 * Listener on modify photo for the threePhotosView
	 * 
	 */
	private View.OnClickListener mModifyClickListener = new View.OnClickListener() {

		/**
		 * Behavior of OnClickListener for the threePhotosView photo
		 * 
		 * @param view
		 *            the threePhotosView photo
		 */
		@Override
		public void onClick(View view) {
			BaseResponseEntity elementResponse = mPhotosView
					.getResponse((String) view.getTag());
			try {
				List<B> listElementResponse = getPhotos();
				// Stays 0 when no photo's idOnTablet matches, so the first photo opens.
				int indexPhoto = 0;
				for (int i = 0; i < listElementResponse.size(); i++) {
					// Ids are compared with compareTo; equal when it returns 0.
					if (listElementResponse.get(i).getIdOnTablet()
							.compareTo(elementResponse.getIdOnTablet()) == 0) {
						indexPhoto = i;
						break;
					}
				}

				// Create an intent to the show photo activity for modify photo.
				PhotoViewBean photoInfo = new PhotoViewBean();
				photoInfo.setCanModifyPhoto(!mControl.isFinished());
				photoInfo.setIndexPhoto(indexPhoto);
				photoInfo.setIdObject(getElementId());
				// Passing false opens the photo screen on the existing photo at indexPhoto.
				startActivityForResult(
						IntentHelper.getPhotoIntent(
								AbstractElementDialogFragment.this.getActivity(),
								false, getTypeObject(), photoInfo), 5);
			} catch (PlatformException e) {

				// Log the error.
				mLogger.error(
						AbstractElementDialogFragment.this.getActivity(),
						"Error search photo", e);
			}
		}
	};

	private View.OnClickListener remarqueClickListener = new View.OnClickListener() {

		public void onClick(View view) {

			String remarque = mCommentTextView.getRemarqueText();

			FragmentManager fm = getFragmentManager();
			Bundle bundle = new Bundle();
			bundle.putString("noteString", remarque);
			bundle.putBoolean("modifyBool", !mControl.isFinished());
			// lengthBool false means no length limit is sent, unlike the infos lieu note.
			bundle.putBoolean("lengthBool", false);
			TextEntryNoteDialog noteDialog = new TextEntryNoteDialog();
			noteDialog.setArguments(bundle);
			noteDialog.setListenerClose(mCloseListener);
			noteDialog.show(fm, "TextEntryNoteDialog");
		}
	};

	private TextEntryNoteDialog.CloseListener mCloseListener = new TextEntryNoteDialog.CloseListener() {

		@Override
		public void onOkClicked(String comment) {
			if (!mControl.isFinished()) {
				// Immersive mode is re-applied after the note dialog closes.
				toggleHideyBar(getActivity());
				// The text is shown before it is saved, and remains on screen if saving fails.
				mCommentTextView.showText(comment);
				try {
					mResponseComment = createOrUpdateComment(mResponseComment,
							comment);

				} catch (PlatformException e) {

					// Catch exception and log it.
					mLogger.error("error during search existing evaluation response", e);
				} catch (SQLException e) {

					// Catch exception and log it.
					mLogger.error("error during search existing evaluation response", new PlatformException(22, "error during search existing evaluation response",e));
				}
			}
		}
	};

	protected abstract BaseElementResponseEntity createOrUpdateComment(BaseElementResponseEntity mResponseComment,
															String comment) throws SQLException,PlatformException;

	protected abstract BaseElementResponseEntity getCommentResponse() throws PlatformException ;

	public interface ElementDialogListenerDismiss {
		public void onElementDialogDismiss(DialogInterface dialog,
				boolean updated);
	}

}
