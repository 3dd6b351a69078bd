/*
 * Shows the photos of one business object, or a camera to add more, inside a single fragment
 * container. initUI reads the take-photo flag, the object type name and a PhotoViewBean from the
 * intent, then loads the matching entity through its DAO before any fragment is shown. takePhotos
 * then puts up either the camera fragment or, through viewPhotos, the viewer fragment for that
 * type. The two listeners read the shared fields mTypeObject and mEntity: each saved file becomes
 * a PHOTO response of the entity through the type's helper. Closing the camera always ends the
 * activity with RESULT_OK.
 */
package com.seltaren.eezyclean.app.activity;

import android.app.Activity;
import android.content.Intent;

import com.seltaren.eezyandroidlib.EezySessionApplication;
import com.seltaren.eezyandroidlib.activities.EezyActivity;
import com.seltaren.eezyandroidlib.entity.AbstractDataEntity;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.fragment.utils.EezyCameraMultipleFragment;
import com.seltaren.eezyandroidlib.fragment.utils.EezyPhotoMainViewerFragment;
import com.seltaren.eezyandroidlib.fragment.utils.PhotoViewBean;
import com.seltaren.eezyclean.EezyCleanSessionApplication;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.fragment.camera.CameraMultipleUpdateFragment;
import com.seltaren.eezyclean.app.fragment.camera.PhotoMainViewerAuditCritereFragment;
import com.seltaren.eezyclean.app.fragment.camera.PhotoMainViewerCtrlContFragment;
import com.seltaren.eezyclean.app.fragment.camera.PhotoMainViewerDeclarationFragment;
import com.seltaren.eezyclean.app.fragment.camera.PhotoMainViewerEvaluationFragment;
import com.seltaren.eezyclean.bean.audit.Critere;
import com.seltaren.eezyclean.bean.ctrlcont.ElementCritereEvaluation;
import com.seltaren.eezyclean.bean.declaration.Declaration;
import com.seltaren.eezyclean.bean.evaluation.Element;
import com.seltaren.eezyclean.database.dao.audit.CritereDAO;
import com.seltaren.eezyclean.database.dao.ctrlcont.ElementCritereEvaluationDAO;
import com.seltaren.eezyclean.database.dao.declaration.DeclarationDAO;
import com.seltaren.eezyclean.database.dao.evaluation.ElementDAO;
import com.seltaren.eezyclean.enumeration.audit.FormatCritereResponse;
import com.seltaren.eezyclean.enumeration.ctrlcont.FormatElementResponse;
import com.seltaren.eezyclean.enumeration.declaration.FormatDeclarationResponse;
import com.seltaren.eezyclean.helper.AuditHelper;
import com.seltaren.eezyclean.helper.ControlContradictoireHelper;
import com.seltaren.eezyclean.helper.DeclarationHelper;
import com.seltaren.eezyclean.helper.EvaluationHelper;

import java.io.File;
import java.sql.SQLException;

public class PhotoActivity extends EezyActivity
{
    /**
     * The bundle argument which indicates to take photo.
     */
    public static final String BUNDLE_TAKE_PHOTO = "takePhoto";
    /**
     * The bundle argument which indicates the type object.
     */
    public static final String BUNDLE_TYPE_OBJECT = "typeObject";
    /**
     * Enum which contains a list of type object.
     */
    public enum EnumTypeObject {
        /**
         * The constant name travels as the BUNDLE_TYPE_OBJECT string, and initUI turns it back
         * with valueOf, so a caller must send the exact name; an unknown name throws
         * IllegalArgumentException.
         */
        AUDIT_CRITERE, DECLARATION, CONTROL_CONTRADICTOIRE, EVALUATION
    }
    /**
     * If true then the camera fragment is displayed
     * else the photo viewer fragment.
     */
    private boolean mTakePhoto = false;
    /*
     * Fragment body.
     */
    protected EezyCameraMultipleFragment mEezyCameraMultipleFragment;
    /**
     * Stays null until viewPhotos runs with a known type, and keeps the last fragment created for
     * that type.
     */
    protected EezyPhotoMainViewerFragment mEezyPhotoMainViewerFragment;


    /**
     * The type object.
     */
    private EnumTypeObject mTypeObject;

    /**
     * The photo view bean.
     */
    private PhotoViewBean mPhotoViewBean;

    /**
     * Loaded once in initUI from the DAO matching mTypeObject, then cast to the concrete bean for
     * that type in every camera callback, so the type and entity must always agree.
     */
    private AbstractDataEntity mEntity;

    /**
     * No header, title or footer bar id is given; the activity_photo layout only needs to hold
     * extern_view_container, which both fragments replace.
     */
    @Override
    protected Integer getHeaderBarResourceId() {
        return null;
    }

    @Override
    protected Integer getTitleBarResourceId() {
        return null;
    }

    @Override
    protected Integer getFooterBarViewResourceId() {
        return null;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_photo;
    }

    @Override
    protected void initTitleBar() {
        // Not need.
    }

    @Override
    protected void initProcessus() throws PlatformException {
        // Not need.
    }

    @Override
    protected void initUI() throws PlatformException {
        Intent intent = getIntent();

        if (intent != null) {
            // A missing flag defaults to false, which opens the viewer rather than the camera.
            this.mTakePhoto = intent.getBooleanExtra(BUNDLE_TAKE_PHOTO, false);

            String typeObject = intent.getStringExtra(BUNDLE_TYPE_OBJECT);

            if (typeObject != null) {
                // Without this extra, mTypeObject stays null and nothing is displayed.
                this.mTypeObject = EnumTypeObject.valueOf(typeObject);
            }

            // A bean must be sent whenever a type is given, because its object id is read on the
            // next line.
            this.mPhotoViewBean = (PhotoViewBean) intent.getSerializableExtra("photoViewBean");

            // When the type or the object id is missing, neither fragment is added and the
            // container stays empty.
            if (this.mTypeObject != null && this.mPhotoViewBean.getIdObject() != null) {
                // Initialise the main object when open camera.
                switch (mTypeObject) {
                    case AUDIT_CRITERE:
                        this.mEntity = CritereDAO.getInstance().findById(mPhotoViewBean.getIdObject());
                        break;
                    case DECLARATION:
                        this.mEntity = DeclarationDAO.getInstance().findById(mPhotoViewBean.getIdObject());
                        break;
                    case CONTROL_CONTRADICTOIRE:
                        this.mEntity = ElementCritereEvaluationDAO.getInstance().findById(mPhotoViewBean.getIdObject());
                        break;
                    case EVALUATION:
                        this.mEntity = ElementDAO.getInstance().findById(mPhotoViewBean.getIdObject());
                        break;
                }

                // The fragment is shown only after mEntity is loaded, so the save and count
                // callbacks always see the entity.
                this.takePhotos();
            }
        }
    }

    /**
     * Display the camera.
     */
    private void takePhotos() {

        if (this.mTakePhoto) {

            // Running the fragment for take photos.
            this.mEezyCameraMultipleFragment = new CameraMultipleUpdateFragment();
            // The listener is attached before the transaction, so the fragment can report saves,
            // counts and close events from its first callback.
            this.mEezyCameraMultipleFragment.setCameraListener(mCameraListener);

            // Replaced without a back stack entry, so the camera is the bottom screen;
            // commitAllowingStateLoss lets the commit go through even after the activity state has
            // been saved.
            this.getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.extern_view_container, this.mEezyCameraMultipleFragment, "camera_fragment")
                    .commitAllowingStateLoss();

        } else {

            // Running the fragment for view photos.
            this.viewPhotos();
        }
    }

    /**
     * Run the photo viewer fragment.
     */
    private void viewPhotos() {
        // With an unknown type no viewer is created and the current content stays.
        if (this.mTypeObject != null) {

            // Init the fragment with the right curent fragment.
            switch (this.mTypeObject) {
                case EVALUATION:
                    // Running the fragment for view photos.
                    this.mEezyPhotoMainViewerFragment = new PhotoMainViewerEvaluationFragment();
                    break;

                case AUDIT_CRITERE:
                    this.mEezyPhotoMainViewerFragment = new PhotoMainViewerAuditCritereFragment();
                    break;

                case DECLARATION:
                    this.mEezyPhotoMainViewerFragment = new PhotoMainViewerDeclarationFragment();
                    break;

                case CONTROL_CONTRADICTOIRE:
                    this.mEezyPhotoMainViewerFragment = new PhotoMainViewerCtrlContFragment();
                    break;
            }

            if (this.mEezyPhotoMainViewerFragment != null) {
                this.mEezyPhotoMainViewerFragment.setPhotoViewBean(this.mPhotoViewBean);
                this.mEezyPhotoMainViewerFragment.setPhotoViewerListener(mPhotoViewerListener);

                // Added to the back stack so that, when the viewer was opened from the camera,
                // going back pops to the camera fragment again.
                this.getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.extern_view_container, this.mEezyPhotoMainViewerFragment, "photo_viewer")
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            }

        }
    }

    @Override
    protected EezySessionApplication initSessionApplication() {
        return EezyCleanSessionApplication.getInstance();
    }

    @Override
    protected void redirectionActivity() {
        // Not need.
    }

    @Override
    protected void actionOnError() {
        // Not need.
    }


    /**
     * Listener receiving the events of the camera fragment.
     */
    private EezyCameraMultipleFragment.CameraListener mCameraListener = new EezyCameraMultipleFragment.CameraListener() {

        @Override
        public void onStartPhotoViewer() {
            // Go to the photo main viewer fragment.
            viewPhotos();
        }

        @Override
        public void onCloseFragment() {
            // Ends the activity with RESULT_OK so the caller can reload the object's photos.
            setResult(Activity.RESULT_OK);
            finish();
        }

        @Override
        public boolean onSavePhoto(File file) {
            // Returns true when the file or type is null, even though nothing is saved; only a
            // failing helper call returns false.
            try {
                if (file != null) {

                    if (mTypeObject != null) {

                        // Save the photo as a response of the current object.
                        switch (mTypeObject) {
                            case EVALUATION:
                                // The evaluation enum is fully qualified because the imported
                                // FormatElementResponse belongs to the ctrlcont package.
                                EvaluationHelper.createOrUpdateResponse((Element) mEntity, null, com.seltaren.eezyclean.enumeration.evaluation.FormatElementResponse.PHOTO, file);

                                break;

                            case AUDIT_CRITERE:
                                AuditHelper.createOrUpdateResponse((Critere) mEntity, null, FormatCritereResponse.PHOTO, file);
                                break;

                            case DECLARATION:
                                DeclarationHelper.createOrUpdateResponse((Declaration) mEntity, FormatDeclarationResponse.PHOTO, file);
                                break;

                            case CONTROL_CONTRADICTOIRE:
                                ControlContradictoireHelper.createOrUpdateResponse((ElementCritereEvaluation) mEntity, null, FormatElementResponse.PHOTO, file);
                                break;
                        }
                    }

                }
                return true;

            } catch (PlatformException pe) {
                // The failure is only logged; returning false tells the camera fragment the photo
                // was not stored.
                mLogger.error("unable to write image in file.", pe);

            } catch (SQLException e) {
                // The SQLException is wrapped in a PlatformException with CodeException.IO_ERROR,
                // so both failure paths log the same kind of exception.
                mLogger.error("unable to write image in file." , new PlatformException(CodeException.IO_ERROR, "unable to write image in file.", e));
            }

            return false;
        }

        /**
         * Gets the number photo taken.
         *
         * @return the number photo taken
         */
        @Override
        public int getNumberPhotoTaken() {
            if (mTypeObject != null) {

                switch (mTypeObject) {
                    case EVALUATION:
                        // Each helper counts the photos already attached to the entity, so the
                        // camera can show the running total, including photos from earlier
                        // sessions.
                        return EvaluationHelper.getSizePhoto((Element) mEntity);

                    case AUDIT_CRITERE:
                        return AuditHelper.getSizePhotoCritere((Critere) mEntity);

                    case DECLARATION:
                        return DeclarationHelper.getSizePhoto((Declaration) mEntity);

                    case CONTROL_CONTRADICTOIRE:
                        return ControlContradictoireHelper.getSizePhoto((ElementCritereEvaluation) mEntity);
                }
            }

            // With no type, the camera is told zero photos exist.
            return 0;
        }
    };

    /**
     * Listener receiving the events of the photo viewer fragment.
     */
    private EezyPhotoMainViewerFragment.PhotoViewerListener mPhotoViewerListener = new EezyPhotoMainViewerFragment.PhotoViewerListener() {

        @Override
        public void onCloseFragment() {

            // The activity ends only when it was opened straight into the viewer; when a camera
            // fragment exists, closing the viewer leaves the activity open so the user can go back
            // to the camera.
            if (mEezyCameraMultipleFragment == null) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    };
}
