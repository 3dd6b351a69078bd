/*
 * Shows one audit criterion so the user can rate it, and, depending on the criterion's format, add
 * a remark and photos. onActivityCreated reloads the criterion from the database and loads the
 * evaluation levels of its chapter into the list. It reads any stored evaluation and remark, and
 * decides from the session's periodicity element or audit whether editing is still allowed. The
 * list, remark and photo handlers turn user actions into response saves and deletes through
 * AuditHelper. Photo capture and viewing go to a separate activity with request code 5, and
 * onActivityResult redraws the photos when that activity returns OK.
 */
package com.seltaren.eezyclean.app.fragment.audit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltaren.eezyandroidlib.adapter.EezyArrayAdapter;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.fragment.utils.PhotoViewBean;
import com.seltaren.eezyandroidlib.helper.UIHelper;
import com.seltaren.eezyandroidlib.log.Logger;
import com.seltaren.eezyclean.EezyCleanSessionApplication;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.activity.PhotoActivity;
import com.seltaren.eezyclean.app.dialog.TextEntryNoteDialog;
import com.seltaren.eezyclean.app.fragment.ctrl.AbstractAddPhotoDialogFragment;
import com.seltaren.eezyclean.app.widget.ResponseTextView;
import com.seltaren.eezyclean.app.widget.ThreePhotosView;
import com.seltaren.eezyclean.bean.AbstractControl;
import com.seltaren.eezyclean.bean.audit.Audit;
import com.seltaren.eezyclean.bean.audit.AuditCritereEvaluation;
import com.seltaren.eezyclean.bean.audit.Chapitre;
import com.seltaren.eezyclean.bean.audit.Critere;
import com.seltaren.eezyclean.bean.audit.CritereResponse;
import com.seltaren.eezyclean.bean.audit.Theme;
import com.seltaren.eezyclean.bean.ctrl.BaseResponseEntity;
import com.seltaren.eezyclean.database.dao.audit.AuditCritereEvaluationDAO;
import com.seltaren.eezyclean.database.dao.audit.AuditDAO;
import com.seltaren.eezyclean.database.dao.audit.AuditPeriodiciteElementDAO;
import com.seltaren.eezyclean.database.dao.audit.ChapitreDAO;
import com.seltaren.eezyclean.database.dao.audit.CritereDAO;
import com.seltaren.eezyclean.database.dao.audit.ThemeDAO;
import com.seltaren.eezyclean.enumeration.audit.FormatCritere;
import com.seltaren.eezyclean.enumeration.audit.FormatCritereResponse;
import com.seltaren.eezyclean.helper.AuditHelper;
import com.seltaren.eezyclean.helper.IntentHelper;

import java.util.List;

/**
 * Also acts as the photo dialog's ShowPhotoListener: a delete requested there goes through the
 * same deleteResponse path as a long click on a photo.
 */
public class CritereResponseEvalFragment extends Fragment implements AbstractAddPhotoDialogFragment.ShowPhotoListener {

    private static final Logger mLogger = Logger.getLogger(CritereResponseEvalFragment.class);

    protected View rootView = null;
    /**
     * Set only in onActivityCreated; while true, the list, remark and add or delete photo handlers
     * are never registered, and the photo viewer opens read-only.
     */
    protected boolean isFinishedAudit = false;

    private TextView mCritereTitle; // Texte du 1er titre
    private TextView mcritereNbCritere; // Texte du 2eme titre
    private ListView mlistView; // Affiche la liste des encadrés
    private ResponseTextView mRemarqueText;
    private ThreePhotosView mPhotosView;
    /**
     * Keeps a selected position that mirrors mEvaluationResponse, with -1 when no evaluation is
     * chosen.
     */
    private AuditCritereEvaluationAdapter adapter;

    protected Critere mCritere;
    /**
     * The stored evaluation response for this criterion, or null when no level is chosen; each
     * list tap replaces or clears it.
     */
    private CritereResponse mEvaluationResponse;
    /**
     * Filled by setListEvaluation, and the same list backs the adapter, so a clicked position
     * indexes both.
     */
    private List<AuditCritereEvaluation> mListCritereEvaluation;

    private View.OnClickListener remarqueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Seeds the dialog with the remark currently shown, so the user edits rather than
            // retypes it.
            String note = mRemarqueText.getRemarqueText();

            FragmentManager fm = getFragmentManager();

            // create the arguments to pass to the DialogFragment
            Bundle args = new Bundle();
            args.putString("noteString", note);
            args.putBoolean("modifyBool", true);
            args.putBoolean("lengthBool", false);

            // open the DialogFragment; when OK is clicked it calls the listener
            // registered via setListenerClose
            TextEntryNoteDialog noteSummary = new TextEntryNoteDialog();
            noteSummary.setArguments(args);
            // Without this listener the text typed in the dialog would be neither shown nor saved.
            noteSummary.setListenerClose(mCloseListener);
            noteSummary.show(fm, "TextEntryNoteDialog");
        }
    };

    // listener : clic sur un élément de la liste
    private AdapterView.OnItemClickListener itemClickedHandler = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Tapping a new row saves it and tapping the selected row again removes it. For
            // example, with row 2 selected, tapping row 0 stores evaluation 0 and selects 0;
            // tapping row 0 again deletes that response and sets the selection to -1, so no row is
            // colored.
            try {
                AuditCritereEvaluation evaluation = mListCritereEvaluation.get(position);

                if(adapter.getSelectedPosition()!=position) {
                    // Passes the current response with the chosen evaluation and keeps what the
                    // helper returns, so the next tap works on that object.
                    mEvaluationResponse = AuditHelper.createOrUpdateResponse(mCritere, mEvaluationResponse, FormatCritereResponse.EVALUATION, evaluation);

                    // maj du listview liens avec les critères
                    adapter.setSelectedPosition(position);
                    mlistView.setItemChecked(position, true);
                } else {
                    AuditHelper.deleteResponse(mEvaluationResponse);
                    // Cleared so that the next tap on any row passes null to
                    // createOrUpdateResponse.
                    mEvaluationResponse =null;

                    adapter.setSelectedPosition(-1);
                    mlistView.setItemChecked(position, false);
                }
            } catch (PlatformException pe) {
                mLogger.error(getActivity(), "Error during save response", pe);
            } catch (Exception e) {
                // Exceptions other than PlatformException are wrapped with the IO_ERROR code, so
                // the logger always receives a PlatformException.
                mLogger.error(getActivity(), "Error during save response", new PlatformException(CodeException.IO_ERROR, "Error during save response", e));
            }

        }
    };

    private TextEntryNoteDialog.CloseListener mCloseListener = new TextEntryNoteDialog.CloseListener() {
        @Override
        public void onOkClicked(String text) {
            // After the dialog closes, restores immersive mode, shows the new remark and stores it
            // as the criterion's TEXT response.
            if(!isFinishedAudit){
                toggleHideyBar(getActivity());
                mRemarqueText.showText(text);
                createCritereResponseText(text);
            }
        }
    };

    private View.OnClickListener mAddPhotoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(getActivity()!=null){
                PhotoViewBean bean = new PhotoViewBean();
                bean.setCanModifyPhoto(true);
                bean.setIdObject(mCritere.getIdOnTablet());
                // Request code 5 is the value onActivityResult checks before refreshing the
                // photos.
                startActivityForResult(IntentHelper.getPhotoIntent(getActivity(), true, PhotoActivity.EnumTypeObject.AUDIT_CRITERE, bean), 5);
            }
        }
    };

    /**
     * Opens the photo viewer at the tapped photo, which is identified by the uuid stored as the
     * view's tag.
     */
    private View.OnClickListener mModifyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String uuid = (String) view.getTag();
            BaseResponseEntity elementResponse = mPhotosView.getResponse(uuid);
            try {
                List<BaseResponseEntity> listPhotos = getPhotos();

                //index de la photo
                int index = 0;
                // Finds the tapped photo's position in the full photo list by comparing
                // idOnTablet. With stored ids [a, b, c] and tapped b, index is 1; if nothing
                // matches, index stays 0 and the viewer starts at the first photo.
                for(int i=0; i<listPhotos.size(); i++){
                    BaseResponseEntity response = listPhotos.get(i);
                    if(response.getIdOnTablet().compareTo(elementResponse.getIdOnTablet())==0){
                        index = i;
                        break;
                    }
                }

                PhotoViewBean bean = new PhotoViewBean();
                // In a finished audit the photos can still be viewed but not changed.
                bean.setCanModifyPhoto(!isFinishedAudit);
                bean.setIndexPhoto(index);
                bean.setIdObject(mCritere.getIdOnTablet());
                startActivityForResult(IntentHelper.getPhotoIntent(getActivity(), false, PhotoActivity.EnumTypeObject.AUDIT_CRITERE, bean), 5);
            } catch (PlatformException pe) {
                mLogger.error(getActivity(), "Error search photo", pe);
            }
        }
    };

    private View.OnLongClickListener mDeleteLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            String uuid = (String) view.getTag();
            // Declared final so the dialog's button listener below can capture it.
            final BaseResponseEntity elementResponse = mPhotosView.getResponse(uuid);

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
            dialogBuilder.setTitle(R.string.delete_photo_title);
            dialogBuilder.setMessage(R.string.delete_photo_alert);
            dialogBuilder.setPositiveButton(R.string.dialog_button_validate,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteResponse(elementResponse);
                            dialog.dismiss();
                        }
                    });
            dialogBuilder.setNegativeButton(R.string.dialog_button_cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            AlertDialog dialog = dialogBuilder.create();
            dialog.show();
            // Returning true marks the long click as consumed, so no normal click also fires on
            // this photo.
            return true;
        }
    };


    /**
     * Only inflates the layout and caches its views; the data is bound in onActivityCreated, once
     * the arguments and activity are available.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.audit_fragment_critere_response, null);

        this.mCritereTitle = (TextView) rootView.findViewById(R.id.critereTitle);
        this.mcritereNbCritere = (TextView) rootView.findViewById(R.id.critereNbCritere);
        this.mlistView = (ListView) rootView.findViewById(R.id.listCritereEvaluation);
        this.mRemarqueText = (ResponseTextView) rootView.findViewById(R.id.layoutComment);
        this.mPhotosView = (ThreePhotosView) rootView.findViewById(R.id.layoutPhotos);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();

        // The fragment needs the "critereArgument" parcelable and the "titleArgument" string;
        // without a bundle nothing is loaded and a toast is shown.
        if(bundle == null) {
            Toast.makeText(getActivity(), "Bundle can not be null", Toast.LENGTH_LONG).show();
            return;
        }

        mCritere = bundle.getParcelable("critereArgument");
        String nomThemeCritere = bundle.getString("titleArgument");
        mcritereNbCritere.setText(nomThemeCritere);

        try {
            // on recharge le critère depuis la base
            mCritere = CritereDAO.getInstance().findById(mCritere.getId());

            this.mCritereTitle.setText(mCritere.getLabel());
            // Lets a label longer than the view scroll inside the TextView.
            this.mCritereTitle.setMovementMethod(new ScrollingMovementMethod());

            mEvaluationResponse = (CritereResponse) AuditHelper.getCritereResponse(mCritere, FormatCritereResponse.EVALUATION);

            // check si audit ou périodicité terminé
            AbstractControl aControl = EezyCleanSessionApplication.getInstance().getAuditPeriodiciteElement();
            if(aControl!=null) {
                AbstractControl aAuditPeriodiciteElement = AuditPeriodiciteElementDAO.getInstance().findById(aControl.getId());
                if(aAuditPeriodiciteElement.isFinished()) isFinishedAudit=true;
            } else {
                Audit aAudit = EezyCleanSessionApplication.getInstance().getAudit();
                if(aAudit!=null) {
                    aAudit = AuditDAO.getInstance().findById(aAudit.getId());
                    if(aAudit.isFinished()) isFinishedAudit=true;
                }
            }

            // on recherche la liste des évaluations
            setListEvaluation();

            // création adaptater
            adapter = new AuditCritereEvaluationAdapter(getActivity(), R.layout.audit_listitem_critere_evaluation, mListCritereEvaluation);
            mlistView.setAdapter(adapter);

            // affichage commentaires et photos selon le format du critère
            if (mCritere.getFormat() != null && (mCritere.getFormat().compareTo(FormatCritere.TEXT) == 0 || mCritere.getFormat().compareTo(FormatCritere.TEXT_PHOTO) == 0))
                mRemarqueText.setVisibility(View.VISIBLE);
            if (mCritere.getFormat() != null && (mCritere.getFormat().compareTo(FormatCritere.PHOTO) == 0 || mCritere.getFormat().compareTo(FormatCritere.TEXT_PHOTO) == 0)) {
                mPhotosView.setVisibility(View.VISIBLE);
                // Photo deletion is offered only while the audit or periodicity is still open.
                mPhotosView.setCanDelete(!isFinishedAudit);
            }

            // écouteurs uniquement si périodicité ou audit non terminé
            if(!isFinishedAudit) {

                // listener
                mlistView.setOnItemClickListener(itemClickedHandler);
                mRemarqueText.setRemarqueOnClickListener(remarqueClickListener);
                mPhotosView.setPhotoAddOnClickListener(mAddPhotoClickListener);
                mPhotosView.setDeleteOnLongClickListener(mDeleteLongClickListener);

            }

            // Modifier pour les photos
            mPhotosView.setModifyOnClickListener(mModifyClickListener);

            //Taille de la liste des évaluations
            UIHelper.setListViewHeightToItems(mlistView);
            //on affiche les valeurs
            initResponse();

        } catch (PlatformException e) {
            mLogger.error("Error during load critere", e);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Called when the note dialog closes, to put the activity window back in immersive mode.
     */
    public void toggleHideyBar(Activity a) {
        // This replaces every system UI flag, so the hide-navigation flag the activities set is
        // set again with IMMERSIVE_STICKY.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        a.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    private void createCritereResponseText(String comment) {
        try {
            // Stores the dialog text as the criterion's TEXT response; errors are only logged, so
            // the text shown on screen stays as typed.
            AuditHelper.createOrUpdateResponse(mCritere, null, FormatCritereResponse.TEXT, comment);
        } catch (PlatformException pe) {
            mLogger.error(getActivity(), "Error during save response", pe);
        } catch (Exception e) {
            mLogger.error(getActivity(), "Error during save response", new PlatformException(CodeException.IO_ERROR, "Error during save response", e));
        }
    }

    /********************************************************
     * PARTIE AUDIT RESPONSE
     ********************************************************/

    protected void initResponse() throws PlatformException {
        // Restores the saved state: adapter.getPosition finds the stored evaluation in the list,
        // and that row is both marked in the adapter and checked in the list view.
        if(mEvaluationResponse != null){
            AuditCritereEvaluation auditCritereEvaluation = mEvaluationResponse.getAuditCritereEvaluation();

            int indice = adapter.getPosition(auditCritereEvaluation);
            adapter.setSelectedPosition(indice);
            mlistView.setItemChecked(indice, true);
        }


        if (mCritere.getFormat() != null && (mCritere.getFormat().compareTo(FormatCritere.TEXT) == 0 || mCritere.getFormat().compareTo(FormatCritere.TEXT_PHOTO) == 0)) {
            // A missing TEXT response gives a null text for showText.
            CritereResponse textResponse = (CritereResponse) AuditHelper.getCritereResponse(mCritere, FormatCritereResponse.TEXT);
            String text = textResponse != null ? textResponse.getResponseText() : null;
            this.mRemarqueText.showText(text);
        }

        if (mCritere.getFormat() != null && (mCritere.getFormat().compareTo(FormatCritere.PHOTO) == 0 || mCritere.getFormat().compareTo(FormatCritere.TEXT_PHOTO) == 0)) {
            refreshPhotos();
        }

    }

    /**
     * Follows criterion to theme to chapter and loads the evaluation levels defined by the
     * chapter's audit type, reloading each step by id.
     */
    private void setListEvaluation() {
        try {
            Theme aTheme = ThemeDAO.getInstance().findById(mCritere.getTheme().getId());
            Chapitre aChapitre = ChapitreDAO.getInstance().findById(aTheme.getChapitre().getId());

            mListCritereEvaluation = AuditCritereEvaluationDAO.getInstance().findByAuditTypeCritereEvaluation(aChapitre.getAuditTypeCritereEvaluation());

        } catch (DatabaseException de) {
            // A database error is only logged, and mListCritereEvaluation keeps its previous
            // value.
            mLogger.error("error during set EvaluationList", de);
        }

    }

    /**
     * Reloads the photo responses from storage and redraws the photo view; called on load, after
     * the photo activity returns and after each delete.
     */
    protected void refreshPhotos() throws PlatformException {
        List<BaseResponseEntity> listPhotos = getPhotos();
        mPhotosView.showPhotos(listPhotos);
    }

    protected List<BaseResponseEntity> getPhotos() throws PlatformException {
        // For PHOTO the helper's result is cast to a list, whereas for EVALUATION and TEXT it is
        // cast to a single CritereResponse.
        return (List<BaseResponseEntity>) AuditHelper.getCritereResponse(mCritere, FormatCritereResponse.PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the add and the modify launches use request code 5; a cancelled result leaves the
        // photos as they are.
        if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            //nous sommes a priori revenu d une prise de photo
            try {
                refreshPhotos();
            } catch (PlatformException pe) {
                mLogger.error(getActivity(), "Error refresh photos", pe);
            }
            return;
        }
    }

    /**
     * Used by the long-click confirmation and by onDeleteClick: deletes the photo response and
     * then refreshes the view, so the removed photo disappears.
     */
    protected void deleteResponse(BaseResponseEntity response) {
        try {
            AuditHelper.deleteResponse((CritereResponse) response);
            refreshPhotos();
        } catch(PlatformException pe) {
            mLogger.error(getActivity(), "error during delete response", pe);
        } catch (Exception e) {
            // Other exceptions are wrapped with code 80, so the logger still receives a
            // PlatformException.
            mLogger.error("unable to delete response.", new PlatformException(80, "unable to delete response.", e));
        }
    }

    @Override
    public void onDeleteClick(BaseResponseEntity response) {
        deleteResponse(response);
    }


    /**
     * Draws each evaluation level, filling the selected row with that level's own color and giving
     * every other row the selector background.
     */
    private class AuditCritereEvaluationAdapter extends EezyArrayAdapter<AuditCritereEvaluation> {

        public AuditCritereEvaluationAdapter(Context context, int resourceLayout, List<AuditCritereEvaluation> paObjects) {
            super(context, resourceLayout, paObjects);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // A recycled row reuses the holder in its tag instead of looking up its views again.
            AuditCritereEvaluationAdapter.ViewHolder holder = null; //Methode qui permet d'optimiser le scroll du listView
            LayoutInflater lInflater = LayoutInflater.from(this.mContext);
            if (convertView == null) {

                convertView = lInflater.inflate(this.mResourceLayout, null, false);
                holder = new AuditCritereEvaluationAdapter.ViewHolder();
                holder.texte = (TextView) convertView.findViewById(R.id.critereEvaluationName);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.layoutCritereEvaluation);
                convertView.setTag(holder);
            } else {
                holder = (AuditCritereEvaluationAdapter.ViewHolder) convertView.getTag();
            }
            // The level's color string must be in a format that Color.parseColor accepts, such as
            // "#RRGGBB".
            String colorString = mElements.get(position).getColor();

            // mSelectedPosition comes from the base adapter. With it at 1, only row 1 is enabled
            // and colored; at -1 every row is disabled.
            if (mSelectedPosition == position) {

                convertView.setEnabled(true);
                convertView.setBackgroundColor(Color.parseColor(colorString));
                holder.texte.setEnabled(true);
            } else {

                // Unselected rows are disabled and use the selector drawable, so only the chosen
                // level shows its color.
                convertView.setEnabled(false);
                convertView.setBackgroundResource(R.drawable.fragment_listitem_selector_critere);
                holder.texte.setEnabled(false);
            }

            // The label is set on every call, because a recycled row may still show another
            // level's text.
            holder.texte.setText(mElements.get(position).getLabel());

            return convertView;
        }

        private class ViewHolder {
            TextView texte;
            LinearLayout layout;
        }
    }
}
