/*
 * Shows, for a Declaration control, the list of sub-type declarations that match the control's
 * type declaration and the session site, and manages its free-text details and attached photos.
 * The host activity must implement OnItemSousTypeSelectedListener, which onAttach checks, and must
 * be an AbstractControlServiceActivityTab, from which initOnActivityCreated reloads mControl
 * through the activity's DAO. A chosen sub-type and entered details are passed on to the host.
 * Photos are added or viewed in PhotoActivity, started with request code 5, and a successful
 * result reloads the three-photo strip. When the declaration is finished, the only listener wired
 * here is the one that opens photos for viewing.
 */
package com.seltaren.eezyclean.app.fragment.declaration;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.seltaren.eezyandroidlib.adapter.EezyArrayAdapter;
import com.seltaren.eezyandroidlib.database.dao.FileDAO;
import com.seltaren.eezyandroidlib.entity.File;
import com.seltaren.eezyandroidlib.entity.IEezyEntity;
import com.seltaren.eezyandroidlib.entity.Site;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.fragment.utils.EezyListFragment;
import com.seltaren.eezyandroidlib.fragment.utils.PhotoViewBean;
import com.seltaren.eezyandroidlib.helper.FileHelper;
import com.seltaren.eezyandroidlib.helper.UIHelper;
import com.seltaren.eezyclean.EezyCleanSessionApplication;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.activity.PhotoActivity;
import com.seltaren.eezyclean.app.activity.ctrl.AbstractControlServiceActivityTab;
import com.seltaren.eezyclean.app.adapter.declaration.SousTypeDeclarationAdapter;
import com.seltaren.eezyclean.app.dialog.TextEntryNoteDialog;
import com.seltaren.eezyclean.app.fragment.ctrl.AbstractAddPhotoDialogFragment;
import com.seltaren.eezyclean.app.widget.ResponseTextView;
import com.seltaren.eezyclean.app.widget.ThreePhotosView;
import com.seltaren.eezyclean.bean.AbstractControl;
import com.seltaren.eezyclean.bean.ctrl.BaseResponseEntity;
import com.seltaren.eezyclean.bean.declaration.Declaration;
import com.seltaren.eezyclean.bean.declaration.DeclarationResponse;
import com.seltaren.eezyclean.bean.declaration.audited.SousTypeDeclaration;
import com.seltaren.eezyclean.database.dao.declaration.DeclarationResponseDAO;
import com.seltaren.eezyclean.database.dao.declaration.audited.SousTypeDeclarationDAO;
import com.seltaren.eezyclean.enumeration.declaration.FormatDeclarationResponse;
import com.seltaren.eezyclean.helper.DeclarationHelper;
import com.seltaren.eezyclean.helper.IntentHelper;
import com.j256.ormlite.misc.TransactionManager;

import java.util.List;
import java.util.concurrent.Callable;

public class SousTypeListFragment extends EezyListFragment implements AbstractAddPhotoDialogFragment.ShowPhotoListener{

    /**
     * Declaration reloaded in initOnActivityCreated; it stays null if the activity has no control,
     * yet the handlers and createListAdapter below read it directly, so they assume it was set.
     */
    private Declaration mControl;

    /**
     * Session site, used together with the type declaration to filter the sub-types in
     * createListAdapter.
     */
    private Site mSite;

    /**
     * Backing list given to the adapter; the item click handler indexes it with the clicked list
     * position, so the two must stay in the same order.
     */
    private List<SousTypeDeclaration> mSousTypeDeclarations;

    private ThreePhotosView mPhotosView;

    private ResponseTextView mDetailsText;

    /**
     * The host activity, cast in onAttach; it receives sub-type selections and details.
     */
    private OnItemSousTypeSelectedListener mSousTypeListener;


    //----------------------------------------------------------------------------------------------
    // LISTENERS
    //----------------------------------------------------------------------------------------------

    private AdapterView.OnItemClickListener itemSousTypeClickedHandler = new AdapterView.OnItemClickListener() {
        // The selection is marked both in the adapter (for highlighting) and in the ListView's
        // checked state, and then the entity at that same position is forwarded to the host.
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ((SousTypeDeclarationAdapter)getListAdapter()).setSelectedPosition(position);
            getListView().setItemChecked(position, true);

            // Notify the parent activity of selected item
            SousTypeDeclaration sousTypeDecl = mSousTypeDeclarations.get(position);
            if (sousTypeDecl != null) {
                mSousTypeListener.onSousTypeClick(sousTypeDecl);
            }
        }
    };

    private View.OnClickListener mAddPhotoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getActivity() != null) {

                // Opens PhotoActivity with editing allowed and the flag set to true, where the
                // view handler passes false; photos are keyed by the declaration's tablet id, and
                // request code 5 is matched in onActivityResult.
                PhotoViewBean bean = new PhotoViewBean();
                bean.setCanModifyPhoto(true);
                bean.setIdObject(mControl.getIdOnTablet());
                startActivityForResult(IntentHelper.getPhotoIntent(getActivity(), true, PhotoActivity.EnumTypeObject.DECLARATION, bean), 5);
            }
        }
    };

    private View.OnClickListener mModifyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each thumbnail's tag is the key that ThreePhotosView uses to return the response
            // shown in it.
            final BaseResponseEntity elementResponse = mPhotosView.getResponse((String) v.getTag());

            List<DeclarationResponse> responses = null;

            try {
                responses = getPhotos();

                // Finds the clicked photo's position among the declaration's photos by comparing
                // tablet ids, and falls back to 0 if none match; for example, three photos with
                // the clicked one second give indexPhoto 1.
                int indexPhoto = 0;
                for (int i = 0; i < responses.size(); i++) {
                    if (responses.get(i).getIdOnTablet().compareTo(elementResponse.getIdOnTablet()) == 0) {
                        indexPhoto = i;
                        break;
                    }
                }

                PhotoViewBean bean = new PhotoViewBean();
                // The viewer allows changes only while the declaration is not finished.
                bean.setCanModifyPhoto(!mControl.isFinished());
                bean.setIndexPhoto(indexPhoto);
                bean.setIdObject(mControl.getIdOnTablet());
                startActivityForResult(IntentHelper.getPhotoIntent(getActivity(), false, PhotoActivity.EnumTypeObject.DECLARATION, bean), 5);
            } catch (PlatformException e) {
                mLogger.error(getActivity(), "Error search photo", e);
            }
        }
    };

    private View.OnLongClickListener mDeleteLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            final BaseResponseEntity elementResponse = mPhotosView.getResponse((String) v.getTag());

            // Deletion happens only after confirmation; the validate button deletes and closes the
            // dialog, while cancel only closes it.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.delete_photo_title);
            builder.setMessage(R.string.delete_photo_alert);
            builder.setPositiveButton(R.string.dialog_button_validate, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    deleteResponse(elementResponse);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(R.string.dialog_button_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
            // Returning true consumes the long press, so the modify click does not also fire.
            return true;
        }
    };

    private TextEntryNoteDialog.CloseListener mCloseListener = new TextEntryNoteDialog.CloseListener() {
        public void onOkClicked(String details) {
            // Once the control is finished, text coming back from the dialog is ignored; otherwise
            // immersive mode is re-applied, and the text is shown, set on mControl and passed to
            // the host.
            if (!mControl.isFinished()) {
                toggleHideyBar(getActivity());
                mDetailsText.showText(details);
                mControl.setDetails(details);
                mSousTypeListener.onDetails(details);
            }
        }
    };

    private View.OnClickListener detailsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String remarqueText = mDetailsText.getRemarqueText();
            FragmentManager fm = getFragmentManager();
            Bundle bundle = new Bundle();
            // The dialog opens prefilled with the current text, with editing enabled and
            // lengthBool set to false.
            bundle.putString("noteString", remarqueText);
            bundle.putBoolean("modifyBool", true);
            bundle.putBoolean("lengthBool", false);
            TextEntryNoteDialog textEntryNoteDialog = new TextEntryNoteDialog();
            textEntryNoteDialog.setArguments(bundle);
            textEntryNoteDialog.setListenerClose(mCloseListener);
            textEntryNoteDialog.show(fm, "TextEntryNoteDialog");
        }
    };

    //----------------------------------------------------------------------------------------------
    // LIFECYCLE FRAGMENT
    //----------------------------------------------------------------------------------------------

    @Override
    protected void initOnCreateView() throws PlatformException {
        mPhotosView = (ThreePhotosView) mRootView.findViewById(R.id.layoutPhotos);
        mDetailsText = (ResponseTextView) mRootView.findViewById(R.id.layoutDetails);
    }

    @Override
    protected void initOnActivityCreated() throws PlatformException {

        // The cast requires the host to be an AbstractControlServiceActivityTab; the control is
        // fetched again by id so the fragment works on the stored row, and a missing row raises
        // PlatformException code 50.
        AbstractControlServiceActivityTab activity = (AbstractControlServiceActivityTab) getActivity();
        AbstractControl control = activity.getControl();
        if (control != null) {
            mControl = (Declaration) activity.getControlDao().findById(control.getId());
            if(mControl == null) {
                throw new PlatformException(50, "control with id '" + control + "' not found");
            }
        }

        // The editing listeners (sub-type pick, details, add photo and delete photo) are attached
        // only while the control is unfinished; the view-photo listener is attached in both cases.
        if(mControl != null) {
            if (!mControl.isFinished()) {
                getListView().setOnItemClickListener(itemSousTypeClickedHandler);
                mDetailsText.setRemarqueOnClickListener(detailsClickListener);
                mPhotosView.setPhotoAddOnClickListener(mAddPhotoClickListener);
                mPhotosView.setDeleteOnLongClickListener(mDeleteLongClickListener);
            }
            mPhotosView.setModifyOnClickListener(mModifyClickListener);

            // The details and photo sections are hidden entirely when the declaration does not
            // accept them, and in that case refreshPhotos is not called.
            if(mControl.isAddDetails()) {
                String details = mControl.getDetails();
                mDetailsText.showText(details);
            } else
                mDetailsText.setVisibility(View.GONE);

            if(mControl.isAddPhoto()) {
                refreshPhotos();
            } else
                mPhotosView.setVisibility(View.GONE);
        }

        // Read after the control is loaded; createListAdapter passes it to the sub-type query.
        mSite = EezyCleanSessionApplication.getInstance().getSite();
    }

    /* (non-Javadoc)
     * @see com.seltaren.eezyandroidlib.fragment.utils.EezyListFragment#getTitleFragment()
     */
    @Override
    protected String getTitleFragment() {
        return getString(R.string.declaration_sous_type);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // A host that does not implement the interface fails here, at attach time, rather than
            // later on the first click.
            mSousTypeListener = (OnItemSousTypeSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement " + OnItemSousTypeSelectedListener.class);
        }
    }
    //----------------------------------------------------------------------------------------------
    // DISPLAY LIST
    //----------------------------------------------------------------------------------------------

    /* (non-Javadoc)
     * @see com.seltaren.eezyandroidlib.fragment.utils.EezyListFragment#createListAdapter()
     */
    @Override
    protected EezyArrayAdapter createListAdapter() throws PlatformException {
        // The query uses the control's type declaration and the session site, and it also sets
        // mSousTypeDeclarations, which the click handler indexes by position.
        mSousTypeDeclarations = SousTypeDeclarationDAO.getInstance().findBy(mControl.getTypeDeclaration(), mSite);
        return new SousTypeDeclarationAdapter(getActivity(), R.layout.fragment_common_list_item, mSousTypeDeclarations);
    }

    /* (non-Javadoc)
     * @see com.seltaren.eezyandroidlib.fragment.utils.EezyListFragment#reloadAdapter()
     */
    @Override
    protected void reloadAdapter() throws PlatformException {
        super.reloadAdapter();

        // After each reload, the ListView height is set from its items, so the height follows the
        // current number of rows.
        UIHelper.setListViewHeightToItems(getListView());
    }

    @Override
    protected void showIfEmptyList() {
        // no action on an empty list for this list
    }

    /* (non-Javadoc)
     * @see com.seltaren.eezyandroidlib.fragment.utils.EezyListFragment#getSelectedItem()
     */
    @Override
    protected IEezyEntity getSelectedItem() throws PlatformException {
        // The base list treats the declaration's current sub-type as the selected entry.
        return mControl.getSousTypeDeclaration();
    }

    /* (non-Javadoc)
     * @see com.seltaren.eezyandroidlib.fragment.utils.EezyListFragment#redirectionActivity()
     */
    @Override
    public void redirectionActivity() {
        // Opens the type-control screen and finishes the current activity, so returning does not
        // land back here.
        startActivity(IntentHelper.getTypeControlIntent(getActivity()));
        getActivity().finish();
    }

    //----------------------------------------------------------------------------------------------
    // ACTION BUTTON'S HANDLERS
    //----------------------------------------------------------------------------------------------

    @Override
    protected void initFooterBar(View footerView) throws PlatformException {
    }

    @Override
    protected boolean showFooterBar() {
        // This list has no footer bar, so initFooterBar and setResult are left empty.
        return false;
    }

    @Override
    protected void setResult(IEezyEntity selectedItem) {
    }

    /**
     * Database rows are removed only when the upload file exists, and stay when it cannot be
     * deleted from disk. The response must be a
     * DeclarationResponse for the cast below.
     */
    protected void deleteResponse(final BaseResponseEntity responseBean) {
        try {
            final File photo = responseBean.getFile();
            // Nothing is removed when the response has no file or when the upload file is missing.
            if (photo != null) {
                final java.io.File toUploadFile = FileHelper.getToUploadFile(photo.getName());
                if (toUploadFile != null && toUploadFile.exists()) {
                    // Both deletes and then the file's run in one transaction, so a failure removes
                    // neither row.
                    TransactionManager.callInTransaction(DeclarationResponseDAO.getInstance().getDao().getConnectionSource(), new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            DeclarationResponseDAO.getInstance().delete((DeclarationResponse) responseBean);
                            FileDAO.getInstance().delete(photo);
                            if (!toUploadFile.delete()) {
                                throw new java.io.IOException("unable to delete file.");
                            }
                            return null;
                        }
                    });
                }
            }
            // Runs even when nothing was deleted, so the photo strip always matches the database
            // afterwards.
            refreshPhotos();
        } catch (PlatformException e) {
            mLogger.error(getActivity(), "error during delete response", e);
        } catch (Exception e) {
            // Any other failure, including the IOException thrown inside the transaction when the
            // file cannot be removed, is wrapped in PlatformException code 80 before it is logged.
            mLogger.error("unable to delete response.", new PlatformException(80, "unable to delete response.", e));
        }
    }

    protected void refreshPhotos() throws PlatformException {
        // Loads the declaration's photo-format responses and hands them to ThreePhotosView to
        // display.
        mPhotosView.showPhotos(DeclarationHelper.getResponse(mControl, FormatDeclarationResponse.PHOTO));
    }



    @Override
    public void onDeleteClick(BaseResponseEntity mResponse) {
        // The ShowPhotoListener callback deletes straight away, without the confirmation dialog
        // that the long-press path shows.
        deleteResponse(mResponse);
    }


    // method to call the hide bar into the screen
    public void toggleHideyBar(Activity activity) {
        // setSystemUiVisibility replaces the whole flag set, so the hide-navigation flag the
        // activities set is set again here together with the sticky immersive flag.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from PhotoActivity with request code 5 and RESULT_OK reload the photos; a
        // cancelled result leaves the photo strip unchanged.
        if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            try {
                refreshPhotos();
            } catch (PlatformException e) {
                mLogger.error(getActivity(), "Error refresh photos", e);
            }
        }
    }

    protected List<DeclarationResponse> getPhotos() throws PlatformException {
        // Same query as refreshPhotos; the modify handler uses the list to work out the clicked
        // photo's index.
        return DeclarationHelper.getResponse(mControl, FormatDeclarationResponse.PHOTO);
    }


    @Override
    protected int getLayoutResourceId() {
        // Layout inflated by the base fragment; it must contain R.id.layoutPhotos and
        // R.id.layoutDetails, which initOnCreateView casts to their widget types.
        return R.layout.declaration_fragment_list_sous_type;
    }


    //----------------------------------------------------------------------------------------------
    // INNER CLASS
    //----------------------------------------------------------------------------------------------

    /**
     * Interface implémentée par les activités désirant réagir à la sélection d'un sous type ou à l'ajout de détails.
     *
     */
    public interface OnItemSousTypeSelectedListener {

        /**
         * Une sous type de declarations a été sélectionné
         * @param sousTypeDeclaration
         */
        boolean onSousTypeClick(SousTypeDeclaration sousTypeDeclaration);

        /**
         * Des détails ont été ajouté
         * @param details
         */
        boolean onDetails(String details);
    }

}
