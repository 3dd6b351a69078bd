/*
 * Displays one photo of a validation slideshow and lets the user accept or refuse it. Its position
 * comes from the fragment arguments, while the photo list and its size are read from the hosting
 * ValidationPhotosActivity's public fields. When the view is created it sets the view's navigation
 * mode and counter, shows the photo, and restores the accepted or refused bar from the file's
 * stored state. Button callbacks from the view go back to the activity for navigation or full
 * screen. Refuse and validate first write the new status into the activity's list entry and
 * persist it through FileDAO, then ask the activity to move on.
 */
package com.seltaren.eezyclean.app.fragment.validation;

import android.os.Bundle;

import com.seltaren.eezyandroidlib.database.dao.FileDAO;
import com.seltaren.eezyandroidlib.entity.File;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.fragment.utils.EezyFragment;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.activity.validation.ValidationPhotosActivity;
import com.seltaren.eezyclean.app.widget.ValidationPhotoView;
import com.seltaren.eezyclean.enumeration.EnumFileStatus;
import com.seltaren.eezyclean.enumeration.EnumPhotoDiapoState;

public class ValidationPhotoFragment extends EezyFragment {

    private ValidationPhotoView mValidationPhotosView;

    /**
     * Both stay -1 until initOnCreateView reads them; the size is only set when the host is a
     * ValidationPhotosActivity.
     */
    private int mIndex = -1;
    private int mPhotosListSize = -1;

    private ValidationPhotoView.ValidationPhotoViewListener mValidationPhotosListener = new ValidationPhotoView.ValidationPhotoViewListener() {

        @Override
        public void onPreviousButtonClicked() {
            // display previous photo
            ((ValidationPhotosActivity) getActivity()).showFragment(mIndex - 1, mIndex, true);
        }

        @Override
        public void onNextButtonClicked() {
            // display next photo
            ((ValidationPhotosActivity) getActivity()).showFragment(mIndex + 1, mIndex, true);
        }

        @Override
        public void onRefusedButtonClicked() {
            // The bar changes before the database write, so the display still updates if the write
            // fails; the failure is only logged.
            mValidationPhotosView.setAcceptedBar(false);
            try {
                updateState(EnumFileStatus.TO_VALIDATE_REFUSED);
            } catch (DatabaseException e) {
                mLogger.error("Error during update state of file", e);
            }

            // Only advances when a later photo exists: with 5 photos, index 4 gives 4 < 4, so the
            // last photo stays shown. The current index is passed, and the activity chooses the
            // next photo.
            if (mIndex < mPhotosListSize - 1) {
                // set next photo to validate
                ((ValidationPhotosActivity) getActivity()).showFragmentToValidate(mIndex, true);
            }
        }

        @Override
        public void onValidatedButtonClicked() {
            mValidationPhotosView.setAcceptedBar(true);

            try {
                updateState(EnumFileStatus.TO_VALIDATE_VALIDATED);
            } catch (DatabaseException e) {
                mLogger.error("Error during update state of file", e);
            }

            if (mIndex < mPhotosListSize - 1) {
                // set next photo to validate
                ((ValidationPhotosActivity) getActivity())
                        .showFragmentToValidate(mIndex, true);
            }
        }

        @Override
        public void onPhotoClicked() {
            ((ValidationPhotosActivity) getActivity()).displayFullScreenPhoto();
        }
    };

    @Override
    protected String getTitleFragment() throws PlatformException {
        return null;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_validation_photos;
    }

    @Override
    protected void initOnCreateView() throws PlatformException {
        mValidationPhotosView = (ValidationPhotoView) mRootView.findViewById(R.id.validationPhotosView);
        Bundle bundle = getArguments();
        // Without a "changePhoto" argument the photo is treated as the only one in the slideshow.
        String stateName = bundle.getString("changePhoto", EnumPhotoDiapoState.ALONE.name());
        // Bundle.getInt returns 0 when the key is absent, so a missing index shows the first
        // photo.
        mIndex = bundle.getInt("index");

        if (getActivity() instanceof ValidationPhotosActivity) {
            ValidationPhotosActivity photosActivity = (ValidationPhotosActivity) getActivity();
            mPhotosListSize = photosActivity.mFileListSize;

            initChangePhoto(stateName);

            initNbPhoto();

            ValidationPhotosActivity validationPhotosActivity = (ValidationPhotosActivity) getActivity();

            File file = validationPhotosActivity.mFileList.get(mIndex);

            mValidationPhotosView.showPhoto(file);

            // States are compared by enum name; any other state leaves the bar as the view set it.
            if (file.getState().equals(EnumFileStatus.TO_VALIDATE_REFUSED.name())) {
                mValidationPhotosView.setAcceptedBar(false);
            } else if (file.getState().equals(EnumFileStatus.TO_VALIDATE_VALIDATED.name())) {
                mValidationPhotosView.setAcceptedBar(true);
            }


        }
        // The listener is attached even when the host is not a ValidationPhotosActivity.
        mValidationPhotosView.setListener(mValidationPhotosListener);
    }

    @Override
    protected void redirectionActivity() {

    }

    @Override
    protected void initOnActivityCreated() throws PlatformException {
    }

    /**
     * Maps the state name to one of four view modes; an unrecognised name changes nothing.
     */
    private void initChangePhoto(String stateName) {
        if (stateName.equals(EnumPhotoDiapoState.START.name())) {
            mValidationPhotosView.startPhoto();
        } else if (stateName.equals(EnumPhotoDiapoState.MIDDLE.name())) {
            mValidationPhotosView.middlePhoto();
        } else if (stateName.equals(EnumPhotoDiapoState.END.name())) {
            mValidationPhotosView.endPhoto();
        } else if (stateName.equals(EnumPhotoDiapoState.ALONE.name())) {
            mValidationPhotosView.alonePhoto();
        }

    }

    private void initNbPhoto() {
        mValidationPhotosView.refreshNbPhoto(mIndex, mPhotosListSize);
    }

    /**
     * Mutates the File held in the activity's list and then persists that same object, so the
     * in-memory state keeps the new status even if createOrUpdate throws.
     */
    private void updateState(EnumFileStatus status) throws DatabaseException {
        ValidationPhotosActivity activity = (ValidationPhotosActivity) getActivity();

        activity.mFileList.get(mIndex).setState(status.name());
        FileDAO.getInstance().createOrUpdate(((ValidationPhotosActivity) getActivity()).mFileList.get(mIndex));
    }
}
