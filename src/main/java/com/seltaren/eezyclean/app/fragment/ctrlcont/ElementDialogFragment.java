/*
 * Dialog for evaluating one criterion element of a ControleContradictoire, using three buttons:
 * conforme, non conforme and, if the control allows it, non applicable. onCreateView loads the
 * element named by the "elementArgument" bundle and its first NOTE response, and reflects that
 * note in the buttons' selected states. A tap then writes note 1, 0 or null and saves it along
 * with fresh end dates. Photos and comments are read and written through
 * ControlContradictoireHelper, using the element's PHOTO and TEXT responses.
 */
package com.seltaren.eezyclean.app.fragment.ctrlcont;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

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
import com.seltaren.eezyclean.bean.ctrlcont.ControleContradictoire;
import com.seltaren.eezyclean.bean.ctrlcont.ElementCritereEvaluation;
import com.seltaren.eezyclean.bean.ctrlcont.ElementResponse;
import com.seltaren.eezyclean.bean.ctrlcont.audited.TypeControleContradictoire;
import com.seltaren.eezyclean.database.dao.ctrlcont.ControleContradictoireDAO;
import com.seltaren.eezyclean.database.dao.ctrlcont.ElementCritereEvaluationDAO;
import com.seltaren.eezyclean.database.dao.ctrlcont.ElementResponseDAO;
import com.seltaren.eezyclean.database.dao.ctrlcont.audited.TypeControleContradictoireDAO;
import com.seltaren.eezyclean.enumeration.ctrlcont.FormatElementResponse;
import com.seltaren.eezyclean.helper.ControlContradictoireHelper;

import java.sql.SQLException;
import java.util.GregorianCalendar;
import java.util.List;

public class ElementDialogFragment extends AbstractElementDialogFragment<ControleContradictoire, TypeControleContradictoire, ElementResponse> {
	
	private static final Logger mLogger = Logger.getLogger(ElementDialogFragment.class);

	/**
	 * The three buttons act like radio buttons: each handler and the loader select exactly one, or
	 * none when no note exists.
	 */
	private Button mBtConforme;
	private Button mBtNonConforme;
	private Button mBtNonApplicable;

	/**
	 * Loaded in onCreateView from the bundled ElementBean id. It stays null if the bundle holds no
	 * bean.
	 */
	private ElementCritereEvaluation mElement;
	/**
	 * The element's first NOTE response, or null until the first tap creates one.
	 */
	private ElementResponse mNote;
	
	/**
	 * Copied from the control in onCreateView. While false, a tap whose tag matches neither
	 * conforme nor non conforme changes no note value.
	 */
	private boolean showNoApplicableElement = false;

	private View.OnClickListener mNoteClickListener = new View.OnClickListener() {
		
		/** 
		 * {@inheritDoc}
		 */
		@Override
		public void onClick(View view) {
			
			// Each button's tag must equal one of the note string resources, because the branches
			// below compare it to them.
			String tag = (String) view.getTag();
			
			try {

				if(mNote == null) {
					// The first tap persists a new NOTE response worth 1, which the branches below
					// then overwrite.
					mNote = createNote();
				}
				
				if(tag.equals(getString(R.string.ctrl_cont_note_conforme))) {
					// Conforme is stored as 1, non conforme as 0, and non applicable as a null
					// note.
					mNote.setNote((short) 1);
					mBtConforme.setSelected(true);
					mBtNonConforme.setSelected(false);
					mBtNonApplicable.setSelected(false);
				}
				else if(tag.equals(getString(R.string.ctrl_cont_note_non_conforme))) {
					mNote.setNote((short) 0);
					mBtConforme.setSelected(false);
					mBtNonConforme.setSelected(true);
					mBtNonApplicable.setSelected(false);
				}
				else if(showNoApplicableElement) {
					mNote.setNote(null);
					mBtConforme.setSelected(false);
					mBtNonConforme.setSelected(false);
					mBtNonApplicable.setSelected(true);
				}

				// End dates are stamped and saved on every tap, even one that left the note value
				// unchanged.
				mNote.setEndDate(new GregorianCalendar().getTime());
				ElementResponseDAO.getInstance().createOrUpdate(mNote);

				mElement.setEndDate(new GregorianCalendar().getTime());
				ElementCritereEvaluationDAO.getInstance().createOrUpdate(mElement);
			
			} catch (PlatformException e) {
				// Save failures are only logged, so the buttons may show a state that was not
				// stored.
				mLogger.error("error during save evaluation response", e);
			} catch (SQLException e) {
				mLogger.error("error during save evaluation response", 
						new PlatformException(CodeException.DATABASE_CREATE_OR_UPDATE, "error during save evaluation response", e));
			}
		}
	};
	
	@Override
	protected BaseSynchronizableDao<ControleContradictoire> getControlDao() {
		return ControleContradictoireDAO.getInstance();
	}
	@Override
	protected BaseActivatedDao<TypeControleContradictoire> getTypeControlDao() {
		return TypeControleContradictoireDAO.getInstance();
	}
	@Override
	protected List<ElementResponse> getPhotos() throws PlatformException {
		// Unchecked cast of the helper's result for the element's PHOTO responses.
		return (List<ElementResponse>) ControlContradictoireHelper.getResponse(mElement, FormatElementResponse.PHOTO);
	}
	@Override
	protected BaseElementResponseEntity createOrUpdateComment(
			BaseElementResponseEntity elementResponse, String comment)
			throws SQLException, PlatformException {
		// A null elementResponse lets the helper create the TEXT response, the same way createNote
		// passes null.
		return ControlContradictoireHelper.createOrUpdateResponse(mElement,
				(ElementResponse) elementResponse, FormatElementResponse.TEXT, comment);
	}
	@Override
	protected ElementResponse getCommentResponse() throws PlatformException {
		return (ElementResponse) ControlContradictoireHelper.getResponse(mElement, FormatElementResponse.TEXT);
	}
	@Override
	protected void deleteElementResponse(BaseResponseEntity response) throws SQLException {
		ControlContradictoireHelper.deleteResponse((ElementResponse) response);
	}
	@Override
	protected boolean addPhoto() {
		// Photo and comment support follow the flags of the control's type.
		return mTypeControl.isAddPhoto();
	}
	@Override
	protected boolean addComment() {
		return mTypeControl.isAddComment();
	}
	@Override
	protected Long getElementId() {
		// Null until onCreateView has loaded an element.
		return mElement != null ? mElement.getIdOnTablet() : null;
	}

	@Override
	protected PhotoActivity.EnumTypeObject getTypeObject() {
		return PhotoActivity.EnumTypeObject.CONTROL_CONTRADICTOIRE;
	}

	/**************************************************************************
	 *  M E T H O D S
	 **************************************************************************/

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = super.onCreateView(inflater, container, savedInstanceState);
		
		mBtConforme = (Button) view.findViewById(R.id.btConforme);
		mBtNonConforme = (Button) view.findViewById(R.id.btNonConforme);
		mBtNonApplicable = (Button) view.findViewById(R.id.btNonApplicable);
		
		try {
			
			//Présence de l'élément NA
			showNoApplicableElement = mControl.isNotApplicableElement();
			if(showNoApplicableElement) {
				mBtNonApplicable.setVisibility(View.VISIBLE);
			}

			// A finished control gets no click listeners, so its note cannot change from this
			// dialog.
			if(!mControl.isFinished()) {
				mBtConforme.setOnClickListener(mNoteClickListener);
				mBtNonConforme.setOnClickListener(mNoteClickListener);
				mBtNonApplicable.setOnClickListener(mNoteClickListener);
			}
			
			Bundle args = getArguments();
			ElementBean elementBean = (ElementBean) args.getParcelable("elementArgument");
			
			if(elementBean != null) {
				mTitle.setText(elementBean.getElement());
				mSubTitle.setText(elementBean.getCritere());

				mElement = ElementCritereEvaluationDAO.getInstance().findById(elementBean.getId());
				
				// Only the first NOTE response is used if several exist.
				List<ElementResponse> notes = ElementResponseDAO.getInstance().findBy(mElement, FormatElementResponse.NOTE);
				mNote = null;
				if((notes != null) && (!notes.isEmpty())) {
					mNote = notes.get(0);
				}
				
				// Null note means NA; a value above 0 means conforme; any other stored value, such
				// as 0, means non conforme; no response leaves every button unselected.
				if((mNote != null) && (mNote.getNote() == null)) {
					mBtConforme.setSelected(false);
					mBtNonConforme.setSelected(false);
					mBtNonApplicable.setSelected(true);
				}
				else if((mNote != null) && (mNote.getNote() > 0)) {
					mBtConforme.setSelected(true);
					mBtNonConforme.setSelected(false);
					mBtNonApplicable.setSelected(false);
				}
				else if(mNote != null) {
					mBtConforme.setSelected(false);
					mBtNonConforme.setSelected(true);
					mBtNonApplicable.setSelected(false);
				}
				else {
					mBtConforme.setSelected(false);
					mBtNonConforme.setSelected(false);
					mBtNonApplicable.setSelected(false);
				}
				
				// Runs only when an element was loaded, because photos are looked up for mElement.
				refreshPhotos();
			}
		} catch (PlatformException e) {
			// A lookup failure is logged and the view is still returned, possibly half-filled.
			mLogger.error("error during search existing evaluation response", e);
		}
		
		return view;
	}
	
	/**
	 * Création de la note demandée
	 * @return la note sauvegardée
	 * @throws SQLException
	 * @throws PlatformException
	 */
	private ElementResponse createNote() throws SQLException, PlatformException {
		
		// Stores the new response in mNote as well as returning it, so the click handler's
		// assignment yields the same object.
		mNote = ControlContradictoireHelper.createOrUpdateResponse(
				mElement, 
				null, 
				FormatElementResponse.NOTE, 
				(short) 1);
		return mNote;
		
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	protected int getLayoutResourceId() {
		return R.layout.ctrlcont_element_dialog;
	}

}
