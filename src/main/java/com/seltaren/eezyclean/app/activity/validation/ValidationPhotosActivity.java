/*
 * Runs the photo validation step: it loads every file in one of the three to-validate states,
 * builds one hidden ValidationPhotoFragment per file and shows one at a time with slide
 * animations. The static mFileList is shared with PhotoFullScreenActivity, which reads a photo by
 * the index that displayFullScreenPhoto passes in the intent. The footer's terminate button stays
 * hidden until the last photo is reached or no photo remains to validate, and from then on moving
 * forward jumps to the lowest photo still to validate. Terminating counts the states and opens
 * either a residual dialog or a final dialog, and finalValidationState turns the temporary states
 * into final ones, deletes refused binaries, saves every file and closes the screen.
 */
package com.seltaren.eezyclean.app.activity.validation;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.seltaren.eezyandroidlib.EezySessionApplication;
import com.seltaren.eezyandroidlib.activities.EezyFragmentActivity;
import com.seltaren.eezyandroidlib.activities.widget.EezyFooterBarView;
import com.seltaren.eezyandroidlib.database.dao.EmployeeDAO;
import com.seltaren.eezyandroidlib.database.dao.FileDAO;
import com.seltaren.eezyandroidlib.entity.Employee;
import com.seltaren.eezyandroidlib.entity.File;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.fragment.IFragment;
import com.seltaren.eezyclean.EezyCleanSessionApplication;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.dialog.FinalValidationDialog;
import com.seltaren.eezyclean.app.dialog.ResidualValidationDialog;
import com.seltaren.eezyclean.app.fragment.validation.ValidationPhotoFragment;
import com.seltaren.eezyclean.enumeration.EnumFileStatus;
import com.seltaren.eezyclean.enumeration.EnumPhotoDiapoState;
import com.seltaren.eezyclean.helper.DataFileHelper;
import com.seltaren.eezyclean.helper.IntentHelper;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

public class ValidationPhotosActivity extends EezyFragmentActivity implements
		IFragment.OnItemSelectedListener {

	// ------------------------------------------------------------------------
	// Fields 
	// ------------------------------------------------------------------------
	public static List<File> mFileList; // List of files to validate
	
	/**
	 * These three counters are only filled by checkValidation and are read by the two dialog
	 * methods, so they are valid only right after that call.
	 */
	private int mAcceptedPhoto; // Number for accepted photo
	
	private int mRefusedPhoto; // Number for refused photo
	
	private int mResidualPhoto; // Number for residual photo

	/**
	 * Stays -1 until the first fragment is shown; it is also the index sent to the full-screen
	 * activity.
	 */
	private int mIndexFragmentShow = -1; // fragment index to show

	/**
	 * Stays -1 when no file was found; every index bound below is derived from it.
	 */
	public int mFileListSize = -1;

	/**
	 * Set to true by showFooterBarTerminate and never reset here, so once the end or a fully
	 * stated list has been reached, forward moves jump to the lowest photo still to validate.
	 */
	private boolean mTreatOnlyToValidate = false;
	
	/**
	 * Parallel to mFileList: the fragment at position i received "index" i, so both lists must
	 * keep the same order.
	 */
	private List<ValidationPhotoFragment> mFragmentList;
	
	
	// ------------------------------------------------------------------------
	// Abstract Methods
	// ------------------------------------------------------------------------
	@Override
	protected EezySessionApplication initSessionApplication() {
		return EezyCleanSessionApplication.getInstance();
	}


	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_validation_photos;
	}


	@Override
	protected Integer getHeaderBarResourceId() {
		return R.id.headerBarView;
	}


	@Override
	protected Integer getTitleBarResourceId() {
		return R.id.titleBarLayout;
	}


	@Override
	protected Integer getFooterBarViewResourceId() {
		return R.id.footerBarView;
	}


	@Override
	protected void actionOnError() {
	}


	@Override
	protected void initTitleBar() throws PlatformException {
		// Set title for validations photos
		mTitleBar.setNameTitle(getString(R.string.validation_photos));
		mTitleBar.setBackgroundColor(getResources().getColor(R.color.eezyOrange));
	}

	@Override
	protected void initUI() throws PlatformException {
		// Get employee from session
		Employee employee = EmployeeDAO.getInstance().findById(
				EezyCleanSessionApplication.getInstance().getEmployee().getId());
		// Initialize header bar
		mHeaderBar.setName(employee.getFirstName(), employee.getLastName(),
				mDisconnectClickedHandler);

		// Initialize footer bar
		mFooterBar.setOnClickListener(mFooterBarViewListener);
		mFooterBar.getGoBackButton().setVisibility(View.VISIBLE);
		mFooterBar.getGoBackButtonTitle().setText(getString(R.string.footer_button_back));
		mFooterBar.getGoNextButtonTitle().setText(
				getString(R.string.footer_button_terminate));
		
		// List of file to validate
		mFileList = FileDAO.getInstance()
				.findToValidate(
						new String[] { EnumFileStatus.TO_VALIDATE.name(),
								EnumFileStatus.TO_VALIDATE_REFUSED.name(),
								EnumFileStatus.TO_VALIDATE_VALIDATED.name() });

		// With a null or empty list, no fragment is created and mFragmentList stays null, so
		// nothing is shown.
		if (mFileList != null && !mFileList.isEmpty()) {
			mFileListSize = mFileList.size();
			loadFragment();
			// left is false, so nothing is hidden and no animation runs; the hide index 0 is
			// ignored.
			showFragment(0, 0, false);
		}
	}
	
	private void loadFragment() {

		mFragmentList = new ArrayList<ValidationPhotoFragment>(mFileListSize);

		FragmentTransaction ft = getFragmentManager().beginTransaction();

		// A single photo gets the ALONE state; with two photos the loop gives START to index 0 and
		// END to index 1, and MIDDLE appears only from three photos on.
		if (mFileListSize == 1) {
			Bundle bundle = new Bundle();
			bundle.putString("changePhoto", EnumPhotoDiapoState.ALONE.name());
			bundle.putInt("index", 0);
			ValidationPhotoFragment fragment = new ValidationPhotoFragment();
			fragment.setArguments(bundle);
			mFragmentList.add(fragment);
			ft.add(R.id.validationFragmentContainer, fragment);
			// Every fragment is attached but hidden in the same transaction, so later transactions
			// only toggle visibility instead of recreating fragments.
			ft.hide(fragment);
		} else {
			for (int i = 0; i < mFileListSize; i++) {
				Bundle bundle = new Bundle();
				if (i == 0) {
					bundle.putString("changePhoto",
							EnumPhotoDiapoState.START.name());
				} else if (i == mFileListSize - 1) {
					bundle.putString("changePhoto",
							EnumPhotoDiapoState.END.name());
				} else {
					bundle.putString("changePhoto",
							EnumPhotoDiapoState.MIDDLE.name());
				}
				bundle.putInt("index", i);
				ValidationPhotoFragment fragment = new ValidationPhotoFragment();
				fragment.setArguments(bundle);
				mFragmentList.add(fragment);
				ft.add(R.id.validationFragmentContainer, fragment);
				ft.hide(fragment);
			}
		}
		// The commit is scheduled rather than run at once; the transaction from the following
		// showFragment call is queued after it, so the fragments exist when it is shown.
		ft.commit();
	}
	
	@Override
	public void onLoadingFragment(String fragmentName) {
		
	}
	
	public void showFragment(int showIndex, int hideIndex, boolean left){
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		// When left is false the previous fragment is not hidden; when showIndex equals hideIndex
		// nothing is hidden and no animation is set.
		if (left) {
			if (showIndex < hideIndex) {
				// Going back, for example show 1 while hiding 3, slides the new fragment in from
				// the left and the old one out to the right.
				ft.setCustomAnimations(R.animator.slide_slow_in_left,
						R.animator.slide_slow_out_right);
				ft.hide(mFragmentList.get(hideIndex));
			} else if (showIndex > hideIndex) {
				ft.setCustomAnimations(R.animator.slide_slow_in_right,
						R.animator.slide_slow_out_left);
				ft.hide(mFragmentList.get(hideIndex));
			}
		} 
		ft.show(mFragmentList.get(showIndex));
		ft.commit();
		// The footer is checked against the index being shown before it is recorded as the current
		// one.
		showFooterBarTerminate(showIndex);
		mIndexFragmentShow = showIndex;
	}
	
	/**
	 * Show the next fragment to validate
	 * @param hideIndex
	 * @param left
	 */
	public void showFragmentToValidate(int hideIndex, boolean left) {
		int nextIndexFragment = hideIndex + 1;
		if(mTreatOnlyToValidate){
			// Returns -1 when no photo is left to validate, which skips the transaction below.
			nextIndexFragment = getNextFragmentToValidateIndex();
		}
		// Past the end, for example 6 with 6 files, nothing changes on screen, but the footer is
		// still updated with that index.
		if (nextIndexFragment != -1 && nextIndexFragment <= (mFileListSize - 1)) {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			// With left false the current fragment stays visible alongside the next one.
			if (left) {
				ft.setCustomAnimations(R.animator.slide_slow_in_right,
						R.animator.slide_slow_out_left);
				ft.hide(mFragmentList.get(hideIndex));
			} 
			ft.show(mFragmentList.get(nextIndexFragment));
			ft.commit();
			mIndexFragmentShow = nextIndexFragment;
		}
		showFooterBarTerminate(nextIndexFragment);
	}
	
	/**
	 * In case of end of diaporama (index = size of mFileList -1)
	 * or no photo left to validate
	 * show the footer bar terminate
	 * @param nextIndex
	 */
	private void showFooterBarTerminate(int nextIndex){
		// Guava's filter gives a live view; newArrayList copies it, and the whole list is scanned
		// again on every call.
		List<File> noStateFile = Lists.newArrayList(Collections2.filter(mFileList,
				new Predicate<File>() {
					@Override
					public boolean apply(final File file) {
						return EnumFileStatus.isToValidate(file);
					}
				}));
		
		// The button shows when the index is the last one or no file remains to validate. Example
		// with 5 files: index 4 shows it even if photos are left, while index 2 with one photo
		// left hides it.
		if(!(nextIndex == mFileListSize -1) && !noStateFile.isEmpty()){
			mFooterBar.getGoNextButton().setVisibility(View.INVISIBLE);
		} else {
			mFooterBar.getGoNextButton().setVisibility(View.VISIBLE);
			mTreatOnlyToValidate = true;
		}
	}
	

	// ------------------------------------------------------------------------
	// FooterBar Events Listener
	// ------------------------------------------------------------------------
	/**
	 * Footer events listener
	 */
	private EezyFooterBarView.FooterBarViewListener mFooterBarViewListener = new EezyFooterBarView.FooterBarViewListener() {

		@Override
		public void onNextButtonClicked() {
			// checkValidation also refills the counters read by both dialogs, so it must run
			// before either one is shown.
			if (checkValidation()) { // If there's no photo with no state, user can terminate
				displayFinalDialog();
			} else  { // If there's still a photo with no state
				displayResidualDialog();
			}
		}
		
		@Override
		public void onHomeButtonClicked() {
			redirectionActivity();
		}

		@Override
		public void onBackButtonClicked() {
			redirectionActivity();
		}

		@Override
		public void onLogoutButtonClicked() {
		}
	};
	
	/**
	 * Click Handler for disconnect button
	 */
	private View.OnClickListener mDisconnectClickedHandler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivity(IntentHelper
					.getUsersIntent(getApplicationContext()));
			finish();
		}
	};
	
	/**
	 * Close this activity
	 */
	@Override
	protected void redirectionActivity() {
		finish();
	}
	
	/**
	 * Return true if there's no photo with state "not validate"
	 * else return false
	 * 
	 * @return
	 */
	private boolean checkValidation() {
		mResidualPhoto = 0;
		mAcceptedPhoto = 0;
		mRefusedPhoto = 0;

		for (File file : mFileList) {
			// A state outside the three to-validate values is not counted in any counter.
			if (file.getState().equals(EnumFileStatus.TO_VALIDATE.name())) {
				mResidualPhoto++;
			} else if (file.getState().equals(EnumFileStatus.TO_VALIDATE_VALIDATED.name())) {
				mAcceptedPhoto++;
			} else if (file.getState().equals(EnumFileStatus.TO_VALIDATE_REFUSED.name())) {
				mRefusedPhoto++;
			}
		}
		// true exactly when no file is still in TO_VALIDATE.
		return (mResidualPhoto > 0) ? false : true;
	}
	
	/**
	 * Call pop up for Residual validation
	 */
	private void displayResidualDialog() {
		FragmentManager fm = getFragmentManager();
		Bundle bundle = new Bundle();
		// The count is the one computed by the checkValidation call just before.
		bundle.putInt("residualPhoto", mResidualPhoto);
		ResidualValidationDialog residualValidationDialog = new ResidualValidationDialog();
		residualValidationDialog.setArguments(bundle);
		residualValidationDialog.show(fm, "ResidualValidationDialog");
	}
	
	/**
	 * Call final pop up for Final Validation
	 */
	private void displayFinalDialog() {
		FragmentManager fm = getFragmentManager();
		Bundle bundle = new Bundle();
		bundle.putInt("acceptedPhoto",
				mAcceptedPhoto);
		bundle.putInt("refusedPhoto",
				mRefusedPhoto);
		FinalValidationDialog finalValidationDialog = new FinalValidationDialog();
		finalValidationDialog.setArguments(bundle);
		finalValidationDialog.show(fm, "FinalValidationDialog");
	}

	/**
	 * Modify state for every photo for the final state validate or refused
	 * If refused delete the file
	 * Update file's state in database
	 */
	public void finalValidationState() {
		// Every file is saved, including those still in TO_VALIDATE, whose state is left
		// unchanged; a failure on one file is logged and the loop goes on.
		for (File file : mFileList) {
			if (file.getState().equals(EnumFileStatus.TO_VALIDATE_VALIDATED.name())) {
				file.setState(EnumFileStatus.VALIDATED.name());
			} else if (file.getState().equals(EnumFileStatus.TO_VALIDATE_REFUSED.name())) {
				file.setState(EnumFileStatus.REFUSED.name());
				// Delete binary file
				try {
					// A failed deletion is only logged, and the file is still saved with its
					// REFUSED state.
					DataFileHelper.deleteDataFile(file);
				} catch (PlatformException e) {
					mLogger.error("Error during delete binary file during Final Validation", e);
				}
			}
			try {
				// Update file's state in Database
				file.setUpdated(true);
				FileDAO.getInstance().createOrUpdate(file);
			} catch (DatabaseException e) {
				mLogger.error("Error during update state of file during Final Validation", e);
			}
		}
		// Terminate validation phase
		finish();
	}
	
	/**
	 * Return the lowest index of a photo still to validate, or -1 if none
	 */
	private int getNextFragmentToValidateIndex() {
		int index = -1;
		// Scanning from the end and overwriting on each match leaves the lowest matching index.
		// Example: photos 1 and 3 still to validate give 3 and then 1, so 1 is returned.
		for (int i = mFileListSize - 1; i >= 0; i--) {
			if (EnumFileStatus.isToValidate(mFileList.get(i))){
				index = i;
			}
		}
		return index;
	}
	
	public void goToNoStatePhoto(){
		int index = getNextFragmentToValidateIndex();
		// Nothing moves when no photo is left or when that photo is the last one; otherwise the
		// current fragment is hidden and the slide direction follows the index comparison in
		// showFragment.
		if (index != -1 && index != mFileListSize-1) {
			showFragment(index, mIndexFragmentShow, true);
		}
	}
	
	public void displayFullScreenPhoto(){
		// Call new intent to display photos on the full screen
		Intent intent = IntentHelper.getPhotoFullScreenIntent(getApplicationContext());
		// This is -1 if no fragment has been shown yet, in which case the full-screen activity
		// loads nothing.
		intent.putExtra("indexPhoto", mIndexFragmentShow);
		startActivity(intent);
	}
}
