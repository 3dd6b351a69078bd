/*
 * Shows one stored photo response in a dialog and lets the user confirm its deletion. onCreateView
 * reads the fragment arguments, and only when requestCode is 6 does it load the response through
 * the subclass's getResponseDao, pass its upload file to ImagePathLoader with the photo view,
 * retitle the dialog and wire the cancel and delete buttons. The loaded response is kept in a
 * field so the delete listener can later hand it to the parent fragment, which does the removal. A
 * PlatformException from the lookup is logged, and the partly set-up view is still returned.
 */
package com.seltaren.eezyclean.app.fragment.ctrl;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltaren.eezyandroidlib.asyncTask.ImagePathLoader;
import com.seltaren.eezyandroidlib.database.dao.BaseSynchronizedDao;
import com.seltaren.eezyandroidlib.entity.File;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.helper.FileHelper;
import com.seltaren.eezyandroidlib.log.Logger;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.fragment.audit.CritereResponseEvalFragment;
import com.seltaren.eezyclean.bean.ctrl.BaseResponseEntity;

public abstract class AbstractAddPhotoDialogFragment<T extends BaseResponseEntity>
		extends DialogFragment {

	// Logger
	private final static Logger mLogger = Logger
			.getLogger(AbstractAddPhotoDialogFragment.class);

	/**
	 * Set in onCreateView and read by the delete confirmation; it stays null when no response id
	 * was passed.
	 */
	private T response;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate view
		View rootView = inflater.inflate(R.layout.ctrl_photo_dialog, container);

		// Add no title to view
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		ImageView photo = (ImageView) rootView.findViewById(R.id.photo);
		// A missing argument yields -1, so the dialog then shows only the inflated layout with no
		// photo or buttons wired.
		int requestCode = getArguments().getInt("requestCode", -1);
		if (requestCode == 6) {

			try {
				// The default of -1 skips the lookup, but the title and buttons below are still
				// set up.
				long responseId = getArguments().getLong("response", -1);
				if (responseId > -1) {
					response = getResponseDao().findById(responseId);
					File file = response.getFile();
					if (file != null) {
						java.io.File fileInputStream = FileHelper
								.getToUploadFile(file.getName());
						new ImagePathLoader(getActivity(), photo)
								.execute(fileInputStream);
					}
				}
				TextView textView = (TextView) rootView
						.findViewById(R.id.title);
				textView.setText(R.string.title_modify_photo);
				ImageButton image = (ImageButton) rootView
						.findViewById(R.id.cancel);
				image.setVisibility(View.VISIBLE);
				image.setOnClickListener(mCancelClickListener);
				ImageButton imageView = (ImageButton) rootView
						.findViewById(R.id.delete);
				// Defaults to true, so the delete button appears only when the caller explicitly
				// passes false.
				boolean ctrlArgument = getArguments().getBoolean(
						"ctrlArgument", true);
				if (!ctrlArgument) {
					imageView.setVisibility(View.VISIBLE);
					imageView.setOnClickListener(mDeleteClickListener);
				} else {
					imageView.setVisibility(View.GONE);
				}
			} catch (PlatformException e) {

				// Catch exception and log it.
				mLogger.error("error during search existing evaluation response",
						e);
			}
		}

		return rootView;
	}

	private View.OnClickListener mCancelClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dismiss();
		}
	};
	private View.OnClickListener mDeleteClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(
					getActivity());

			alertDialog.setTitle(R.string.delete_photo_title);

			// Setting message to the popup
			alertDialog.setMessage(R.string.delete_photo_alert);

			// On pressing validate button
			alertDialog.setPositiveButton(R.string.dialog_button_validate,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The deletion is forwarded only to these two parent types; with any
							// other parent, confirming just closes the dialog.
							Fragment fragment = getParentFragment();
							if (fragment instanceof AbstractElementDialogFragment) {
								((AbstractElementDialogFragment) fragment)
										.onDeleteClick(response);
							} else if (fragment instanceof CritereResponseEvalFragment) {
								((CritereResponseEvalFragment) fragment)
										.onDeleteClick(response);
							}
							// Closes the photo dialog itself after forwarding, not just the
							// confirmation popup.
							dismiss();
						}
					});

			// on pressing cancel button
			alertDialog.setNegativeButton(R.string.dialog_button_cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Only the confirmation popup closes; the photo dialog stays open.
							dialog.dismiss();
						}
					});

			// Showing Alert Message
			alertDialog.create().show();
		}
	};

	public interface ShowPhotoListener {

		public void onDeleteClick(BaseResponseEntity response);

	}

	/**
	 * Supplies the DAO used to find the response by id in onCreateView.
	 */
	public abstract BaseSynchronizedDao<T> getResponseDao();
}
