/*
 * Shows one evaluation element in a dialog and records its answers as soon as the user taps: a
 * conformity choice (conforming, non-conforming or not applicable) and a wear level picked from a
 * list. onCreateView reads the element and evaluation from the arguments, reloads the element,
 * fills the wear list for that evaluation and restores any stored conformity and wear responses as
 * the selected button and checked row. Each click saves through EvaluationHelper and caches the
 * returned record in responseConformite or responseUsure, so later clicks update that record
 * instead of starting from nothing. The inherited dialog calls the overridden hooks for DAOs,
 * photos and the comment.
 */
package com.seltaren.eezyclean.app.fragment.evaluation;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.seltaren.eezyandroidlib.adapter.EezyArrayAdapter;
import com.seltaren.eezyandroidlib.database.dao.BaseActivatedDao;
import com.seltaren.eezyandroidlib.database.dao.BaseSynchronizableDao;
import com.seltaren.eezyandroidlib.exception.CodeException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.log.Logger;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.activity.PhotoActivity;
import com.seltaren.eezyclean.app.bean.ElementBean;
import com.seltaren.eezyclean.app.fragment.ctrl.AbstractElementDialogFragment;
import com.seltaren.eezyclean.bean.ctrl.BaseElementResponseEntity;
import com.seltaren.eezyclean.bean.ctrl.BaseResponseEntity;
import com.seltaren.eezyclean.bean.evaluation.Element;
import com.seltaren.eezyclean.bean.evaluation.ElementResponse;
import com.seltaren.eezyclean.bean.evaluation.Evaluation;
import com.seltaren.eezyclean.bean.evaluation.Usure;
import com.seltaren.eezyclean.bean.evaluation.audited.TypeEvaluation;
import com.seltaren.eezyclean.database.dao.evaluation.ElementDAO;
import com.seltaren.eezyclean.database.dao.evaluation.ElementResponseDAO;
import com.seltaren.eezyclean.database.dao.evaluation.EvaluationDAO;
import com.seltaren.eezyclean.database.dao.evaluation.UsureDAO;
import com.seltaren.eezyclean.database.dao.evaluation.audited.TypeEvaluationDAO;
import com.seltaren.eezyclean.enumeration.evaluation.FormatElementResponse;
import com.seltaren.eezyclean.helper.EvaluationHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class ElementDialogFragment extends AbstractElementDialogFragment<Evaluation, TypeEvaluation, ElementResponse>{
	
	private static final Logger mLogger = Logger.getLogger(ElementDialogFragment.class);
	
	/**
	 * Evaluation passed as "ctrlArgument"; when it is null the wear list stays empty.
	 */
	private Evaluation mEvaluation;
	
	/**
	 * Loaded in onCreateView from the id of the "elementArgument" bean; every save and hook below
	 * reads it, so they rely on that load having found an element.
	 */
	private Element mElement;
	
	/* views */
	private ListView mUsureList;
	private UsureAdapter mAdapter;
	private ImageButton mBtConforme;
	private ImageButton mBtNonConforme;
	private Button mBtNonApplicable;
		
	/* gestion des réponses de conformité et d'usure */
	private ElementResponse responseConformite = null;
	/**
	 * Cached stored responses, null until loaded or first saved; each one is handed back to the
	 * helper so it works on the same record.
	 */
	private ElementResponse responseUsure = null;
	/**
	 * Copied from the control in onCreateView; it shows the not-applicable button and enables its
	 * branch in the conformity listener.
	 */
	private boolean showNoApplicableElement =  false;
	
	@Override
	protected BaseSynchronizableDao<Evaluation> getControlDao(){
		return EvaluationDAO.getInstance();
	}

	@Override
	protected BaseActivatedDao<TypeEvaluation> getTypeControlDao(){
		return TypeEvaluationDAO.getInstance();
	}

	@Override
	protected List<ElementResponse> getPhotos() throws PlatformException{
		// Photos are the element's responses in PHOTO format.
		return ElementResponseDAO.getInstance().findBy(mElement, FormatElementResponse.PHOTO);
	}

	@Override
	protected ElementResponse getCommentResponse() throws PlatformException{
		// The comment is the element's single TEXT-format response.
		return (ElementResponse) EvaluationHelper.getResponse(mElement, FormatElementResponse.TEXT);
	}
	
	@Override
	protected BaseElementResponseEntity createOrUpdateComment(BaseElementResponseEntity pElementResponse, String pComment) throws SQLException, PlatformException{
		// Saves the comment as the element's TEXT response, giving the helper the earlier response
		// so it can update it.
		return EvaluationHelper.createOrUpdateResponse(mElement, (ElementResponse)pElementResponse, FormatElementResponse.TEXT, pComment);
	}
	
	@Override
	protected void deleteElementResponse(BaseResponseEntity pResponse) throws SQLException{
		ElementResponse response = (ElementResponse) pResponse;
		EvaluationHelper.deleteResponse(response);
	}
	
	@Override
	protected Long getElementId(){
		// Null until onCreateView has loaded the element.
		return mElement != null ? mElement.getIdOnTablet() : null;
	}
	
	@Override
	protected boolean addPhoto(){
		// Photo and comment permissions come from the control's type.
		return mTypeControl.isAddPhoto();
	}
	@Override
	protected boolean addComment(){
		return mTypeControl.isAddComment();
	}
	
	@Override
	protected PhotoActivity.EnumTypeObject getTypeObject(){
		return PhotoActivity.EnumTypeObject.EVALUATION;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// The parent inflates the layout and sets the inherited fields (mControl, mTitle,
		// mSubTitle) used below, so it must run first.
		View result = super.onCreateView(inflater, container, savedInstanceState);
		
		mBtConforme = (ImageButton) result.findViewById(R.id.btConforme);
		mBtNonConforme = (ImageButton) result.findViewById(R.id.btNonConforme);
		mBtNonApplicable = (Button) result.findViewById(R.id.btNonApplicable);
		mUsureList = (ListView) result.findViewById(R.id.usures);
		
		showNoApplicableElement = mControl.isNotApplicableElement();
		if(showNoApplicableElement){
			mBtNonApplicable.setVisibility(View.VISIBLE);
		}
		
		// A finished control gets no listeners, so the dialog only displays the stored answers.
		if(!mControl.isFinished()){
			mBtConforme.setOnClickListener(mConformiteClickListener);
			mBtNonConforme.setOnClickListener(mConformiteClickListener);
			mBtNonApplicable.setOnClickListener(mConformiteClickListener);
			
			mUsureList.setOnItemClickListener(itemClickedHandler);
		}
		
		try{
			Bundle args = getArguments();
			// Without an element bean nothing is loaded and the dialog shows an empty list.
			ElementBean elementBean = args.getParcelable("elementArgument");
			if(elementBean != null){
				mElement = ElementDAO.getInstance().findById(elementBean.getId());
				mTitle.setText(mElement.getLabel());
				mSubTitle.setVisibility(View.GONE);
				mEvaluation = (Evaluation) getArguments().getParcelable("ctrlArgument");
				
				// Starts as an empty list so the adapter can still be built when no evaluation was
				// passed.
				List<Usure> usures = new ArrayList<Usure>();
				if(mEvaluation != null){
					usures = UsureDAO.getInstance().findBy(mEvaluation);
				}
				
				mAdapter = new UsureAdapter(getActivity(), R.layout.evaluation_listitem_usure, usures);
				mUsureList.setAdapter(mAdapter);
				
				// chargement response conformite
				List<ElementResponse> responses = ElementResponseDAO.getInstance().findBy(mElement, FormatElementResponse.CONFORMITE);
				// Only the first stored response of each format is used.
				if(responses != null && !responses.isEmpty()){
					responseConformite = responses.get(0);
				}
				
				// chargement réponse usure
				responses = ElementResponseDAO.getInstance().findBy(mElement, FormatElementResponse.USURE);
				if(responses != null && !responses.isEmpty()){
					responseUsure = responses.get(0);
				}
				
				// The conformity Boolean has three states: true selects conforming, false selects
				// non-conforming, and a response holding null selects not applicable; with no
				// response at all no button is selected.
				if(responseConformite == null){
					mBtConforme.setSelected(false);
					mBtNonConforme.setSelected(false);
					mBtNonApplicable.setSelected(false);
					
				}
				else{
					if(responseConformite.getConformite() != null && responseConformite.getConformite()){
						mBtConforme.setSelected(true);
						mBtNonConforme.setSelected(false);
						mBtNonApplicable.setSelected(false);
					}
					else if(responseConformite.getConformite() != null){
						mBtConforme.setSelected(false);
						mBtNonConforme.setSelected(true);
						mBtNonApplicable.setSelected(false);
					}else{
						mBtConforme.setSelected(false);
						mBtNonConforme.setSelected(false);
						mBtNonApplicable.setSelected(true);
					}
				}
				
				if(responseUsure != null && responseUsure.getUsure() != null){
					// The stored wear is located by its position in the adapter, then both
					// highlighted and checked so getView colours that row.
					int whichEvent = mAdapter.getPosition(responseUsure.getUsure());
					mAdapter.setSelectedPosition(whichEvent);
					mUsureList.setItemChecked(whichEvent, true);
				}
			}
		}
		catch(PlatformException e){
			// Load errors are only logged; the dialog still opens with whatever was restored.
			mLogger.error("error during search existing evaluation response", e);
		}
		
		return result;
	}
	
	@Override
	public void onClick(View v){
		// Answers are saved by the listeners on each tap, so closing the dialog has nothing left
		// to persist.
		dismiss();
	}
	
	/**
	 * Permet de gérer le clique sur un item de la liste
	 */
	private AdapterView.OnItemClickListener itemClickedHandler = new AdapterView.OnItemClickListener(){
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int whichEvent, long id){
			
			// Adapter highlight and list check state are set together so the drawn row matches the
			// checked one.
			mAdapter.setSelectedPosition(whichEvent);
			mUsureList.setItemChecked(whichEvent, true);
			
			// gestion technique de la réponse utilisateur
			Usure usure = mAdapter.getItem(whichEvent);
			
			try{
				// The helper receives the previous response and returns the saved one, which
				// replaces the cache.
				responseUsure = EvaluationHelper.createUsureResponse(mElement, responseUsure, usure);
			}
			catch(PlatformException e){
				mLogger.error("error during save evaluation response", e);
			}
			catch(SQLException e){
				// SQL errors are wrapped with the DATABASE_CREATE_OR_UPDATE code for logging; the
				// on-screen selection stays even though the save failed.
				mLogger.error("error during save evaluation response", new PlatformException(CodeException.DATABASE_CREATE_OR_UPDATE, "error during save evaluation response", e));
			}
		}
	};
	
	/**
	 * Draws each wear level: the selected row is filled with the level's own colour, the others
	 * are disabled and use the list selector background.
	 */
	private class UsureAdapter extends EezyArrayAdapter<Usure>{
		public UsureAdapter(Context pContext, int pResourceLayout, List<Usure> pUsures){
			super(pContext, pResourceLayout, pUsures);
		}

		@Override
		@NonNull
		public View getView(int pPosition, View pViewRecycled, ViewGroup pParent){
			ViewHolder holder;
			View rowView = pViewRecycled;
			
			// A new row is inflated only when no recycled view is given; the holder is stored as
			// the tag so recycled rows skip the lookup.
			if(rowView == null){
				LayoutInflater inflater = LayoutInflater.from(mContext);
				rowView = inflater.inflate(mResourceLayout, null, false);
				
				holder = new ViewHolder();
				holder.texte = (TextView) rowView.findViewById(R.id.usureName);
				rowView.setTag(holder);
			}
			else{
				holder = (ViewHolder) rowView.getTag();
			}
			
			// Color.parseColor throws IllegalArgumentException for a colour string it cannot read.
			String fillColor = mElements.get(pPosition).getColor();
			
			// mSelectedPosition is set through setSelectedPosition; -1 matches no row, so none is
			// filled.
			if(mSelectedPosition == pPosition){
				rowView.setEnabled(true);
				rowView.setBackgroundColor(Color.parseColor(fillColor));
				holder.texte.setEnabled(true);
			}
			else{
				rowView.setEnabled(false);
				rowView.setBackgroundResource(R.drawable.fragment_listitem_selector_usure);
				holder.texte.setEnabled(false);
			}
			
			holder.texte.setText(mElements.get(pPosition).getLabel());
			
			return rowView;
		}
		
		private class ViewHolder{
			TextView texte;
		}
		
	}
	
	@Override
	protected int getLayoutResourceId(){
		return R.layout.evaluation_element_dialog;
	}
	
	private View.OnClickListener mConformiteClickListener = new View.OnClickListener(){
		public void onClick(View pView){
			// The button's tag text is compared, ignoring case, to the localized labels, so each
			// tag must equal one of these strings.
			String texte = (String) pView.getTag();
			
			try{
				// Stays null for not applicable, which the helper stores as the third conformity
				// state.
				Boolean conforme = null;
				if(texte.equalsIgnoreCase(getString(R.string.evaluation_conforme))){
					conforme = true;
					mBtConforme.setSelected(true);
					mBtNonConforme.setSelected(false);
					mBtNonApplicable.setSelected(false);
					
					// on initialise une réponse valide pour l'usure si elle n'a pas cette valeur remplie
					// (première utilisation de cet élément)
					if(responseUsure == null || responseUsure.getUsure() == null){
						Usure usure = EvaluationHelper.getFirstUsure(mEvaluation);
						int position  = mAdapter.getPosition(usure);
						mAdapter.setSelectedPosition(position);
						mUsureList.setItemChecked(position, true);
						responseUsure = EvaluationHelper.createUsureResponse(mElement, responseUsure, usure);
					}
				}
				else if(texte.equalsIgnoreCase(getString(R.string.evaluation_non_conforme))){
					conforme = false;
					mBtConforme.setSelected(false);
					mBtNonConforme.setSelected(true);
					mBtNonApplicable.setSelected(false);
					
					// Same wear default as for conforming: the evaluation's first wear level is
					// selected and saved when none is recorded yet.
					if(responseUsure == null || responseUsure.getUsure() == null){
						Usure usure = EvaluationHelper.getFirstUsure(mEvaluation);
						int position  = mAdapter.getPosition(usure);
						mAdapter.setSelectedPosition(position);
						mUsureList.setItemChecked(position, true);
						responseUsure = EvaluationHelper.createUsureResponse(mElement, responseUsure, usure);
					}
				}else if (showNoApplicableElement){
					mBtConforme.setSelected(false);
					mBtNonConforme.setSelected(false);
					mBtNonApplicable.setSelected(true);
					// Not applicable removes the wear answer: position -1 highlights no row and
					// the stored wear is set to null.
					if(responseUsure != null && responseUsure.getUsure() != null){
						mAdapter.setSelectedPosition(-1);
						mUsureList.setItemChecked(-1, false);
						responseUsure = EvaluationHelper.createUsureResponse(mElement, responseUsure, null);
					}
				}
				// Runs after any branch so the conformity answer and its cache are updated on
				// every click.
				responseConformite = EvaluationHelper.createConformiteResponse(mElement, responseConformite, conforme);
				
				// mise à jour de la date de fin de l'élément
				mElement.setEndDate(new GregorianCalendar().getTime());
				// Every answer also stamps and saves the element's end date.
				ElementDAO.getInstance().createOrUpdate(mElement);
				
			}
			catch(PlatformException e){
				mLogger.error("error during save evaluation response", e);
			}
			catch(SQLException e){
				mLogger.error("error during save evaluation response", new PlatformException(CodeException.DATABASE_CREATE_OR_UPDATE, "error during save evaluation response", e));
			}
			
		}
		
	};
}
