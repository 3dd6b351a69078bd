/*
 * Shows and records the outcome of a ControleContradictoire: its coefficient-weighted note, the
 * threshold (Seuil) message and colour, the accepted or refused choice, a handwritten signature
 * and a comment. initOnCreateView only looks up the views; initOnActivityCreated reloads the
 * control from the database and, while it is not finished, recomputes and saves the note,
 * threshold and conformity and attaches the editing listeners. A finished control is shown from
 * its stored values. The accept, signature, delete and comment handlers each write their change
 * straight back through ControleContradictoireDAO, and signature changes keep the image file and
 * its File row together inside an ORMLite transaction.
 */
package com.seltaren.eezyclean.app.fragment.ctrlcont;

import android.app.FragmentManager;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltaren.eezyandroidlib.database.dao.FileDAO;
import com.seltaren.eezyandroidlib.entity.File;
import com.seltaren.eezyandroidlib.exception.DatabaseException;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.fragment.utils.EezyFragment;
import com.seltaren.eezyandroidlib.helper.FileHelper;
import com.seltaren.eezyandroidlib.log.Logger;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.activity.ctrlcont.ControleContradictoireActivityTab;
import com.seltaren.eezyclean.app.dialog.TextEntryNoteDialog;
import com.seltaren.eezyclean.bean.ctrlcont.ControleContradictoire;
import com.seltaren.eezyclean.bean.ctrlcont.ElementCritereEvaluation;
import com.seltaren.eezyclean.bean.ctrlcont.ElementResponse;
import com.seltaren.eezyclean.bean.ctrlcont.Partie;
import com.seltaren.eezyclean.bean.ctrlcont.Seuil;
import com.seltaren.eezyclean.database.dao.ctrlcont.ControleContradictoireDAO;
import com.seltaren.eezyclean.database.dao.ctrlcont.ElementCritereEvaluationDAO;
import com.seltaren.eezyclean.database.dao.ctrlcont.PartieDAO;
import com.seltaren.eezyclean.enumeration.ctrlcont.FormatElementResponse;
import com.seltaren.eezyclean.helper.ControlContradictoireHelper;
import com.seltaren.eezyclean.helper.DataFileHelper;
import com.j256.ormlite.misc.TransactionManager;

import java.util.List;
import java.util.concurrent.Callable;

public class ResultFragment extends EezyFragment
{
	/**
	 * Loaded in initOnActivityCreated and shared by every listener below; those listeners are
	 * attached only after it has been loaded successfully.
	 */
	private ControleContradictoire   mControleContradictoire;
	private Button                   mBtAccept;
	private Button                   mBtNotAccept;
	private ImageView                mSignature;
	private ImageView                mDelete;
	private GestureOverlayView       mGestureView;
	private TextView                 conformiteNote;
	private TextView                 conformiteMessage;
	private ImageButton				 mCommentButton;
	private TextView			     mCommentText;
	
	// Logger object
	private static final Logger mLogger = Logger.getLogger( ResultFragment.class );
	
	@Override
	protected void initOnCreateView() throws PlatformException
	{
		conformiteNote    = (TextView)mRootView.findViewById( R.id.ctrl_result_conformite_note );
		conformiteMessage = (TextView)mRootView.findViewById( R.id.ctrl_result_conformite_message );
		
		mGestureView = (GestureOverlayView) mRootView.findViewById( R.id.signaturePad );
		mGestureView.setDrawingCacheEnabled( true );
		
		mBtAccept    = (Button)mRootView.findViewById( R.id.btConforme );
		mBtNotAccept = (Button)mRootView.findViewById( R.id.btNonConforme );
		
		mSignature   = (ImageView)mRootView.findViewById( R.id.signature );
		mDelete      = (ImageView) mRootView.findViewById( R.id.delete );
		
		mCommentButton = (ImageButton)mRootView.findViewById( R.id.commentButton );
		mCommentText = (TextView)mRootView.findViewById( R.id.commentText );
	}
	
	@Override
	protected void initOnActivityCreated() throws PlatformException
	{
		// The activity's copy only supplies the id; the control is reloaded so the screen reflects
		// stored values, and a null result leaves every view unbound.
		mControleContradictoire = (ControleContradictoire)((ControleContradictoireActivityTab)getActivity()).getControl();
		mControleContradictoire = ControleContradictoireDAO.getInstance().findById( mControleContradictoire.getId() );
		
		
		if (mControleContradictoire != null)
		{
			// A null result means no choice has been made yet, so neither button is selected.
			if( mControleContradictoire.getResultatControle() != null )
			{
				if( mControleContradictoire.getResultatControle() )
					mBtAccept.setSelected( true );
				else
					mBtNotAccept.setSelected( true );
			}

			// Manage clicking on comments
			mCommentText.setOnClickListener(commentClickListener);
			
			// Only an unfinished control gets the edit listeners and a fresh calculation; the
			// comment text is clickable in both cases, so a finished control's comment can still
			// be opened in a read-only dialog.
			if( ! mControleContradictoire.isFinished() )
			{
				mBtAccept.setOnClickListener( mAcceptClickListener );
				mBtNotAccept.setOnClickListener( mAcceptClickListener );

                // Manage clicking on comments
                mCommentButton.setOnClickListener(commentClickListener);
				
				// Get All Partie
				List<Partie> parties = PartieDAO.getInstance().findByControl( mControleContradictoire );
				
				double totalCoefficient = 0;
				double resultatControle = 0;
				
				if( parties != null && ! parties.isEmpty() )
				{
					for( Partie partie : parties )
					{
						// Get all ElementCritereEvaluation
						List<ElementCritereEvaluation> elementCritereEvaluations = 
															ElementCritereEvaluationDAO.getInstance().findBy( partie ); 
						
						if( elementCritereEvaluations != null && ! elementCritereEvaluations.isEmpty() )
						{
							for( ElementCritereEvaluation e : elementCritereEvaluations )
							{
								ElementResponse r = 
									(ElementResponse)ControlContradictoireHelper.getResponse( e, 
																							  FormatElementResponse.NOTE );
								
								if( r != null && r.getNote() != null )
								{
									// Weighted average: each note counts coefficient times, with
									// both values taken as short. Example: notes 4 and 2 with
									// coefficients 3 and 1 give (12 + 2) / 4 = 3.5. Responses
									// without a note add nothing to either sum.
									double valNote      = r.getNote().shortValue() * e.getCoefficient().shortValue();
									double valCoeff     = e.getCoefficient().shortValue();
									totalCoefficient   += valCoeff;
									resultatControle   += valNote;
								}
							}
						}
					}
				}

				
				// With no graded response the divisor becomes 1, so the note is 0 instead of NaN
				// from 0 / 0.
				if( totalCoefficient == 0 )
					totalCoefficient = 1;

				double note = resultatControle / totalCoefficient;
				
				conformiteNote.setText( getString(R.string.ctrl_cont_result_note, note));
				
				mControleContradictoire.setNote( note );
				
				// Get the seuil related to control contradictoire
				Seuil seuil = ControlContradictoireHelper.getSeuil( mControleContradictoire );
				
				// setNote runs first, so the control passed to getSeuil already carries the new
				// note.
				mControleContradictoire.setSeuil( seuil );
				
				//Show the seuils message
				showSeuil( seuil );
				
				// Determine if control contradictoire is conform
				boolean isConforme = false;
				// Without a threshold the control is marked not conform; the note, threshold and
				// conformity are then saved every time an unfinished control's result screen is
				// built.
				if( seuil != null )
					isConforme = seuil.isConforme();
				
				mControleContradictoire.setConforme( isConforme );
				
				// Save the control contradictoire
				ControleContradictoireDAO.getInstance().createOrUpdate( mControleContradictoire );

				// Add Listener on gesture event
				mGestureView.addOnGestureListener( onGestureListener );
			}
			else
			{
				// A finished control keeps its stored note and threshold; a null note leaves the
				// note view as laid out.
				if( mControleContradictoire.getNote() != null )
					conformiteNote.setText(getString(R.string.ctrl_cont_result_note, mControleContradictoire.getNote()));
				
				showSeuil( mControleContradictoire.getSeuil() );
			}
			
			// A stored signature that loads as a drawable replaces the drawing pad; if it does not
			// load, the pad stays visible.
			if( mControleContradictoire.getSignature() != null )
			{
				Drawable drawable = FileHelper.getDrawableUploadFile( mControleContradictoire.getSignature() );
				
				if( drawable != null )
				{
					mSignature.setImageDrawable( drawable );
					mSignature.setVisibility( View.VISIBLE );
					
					mGestureView.setVisibility( View.GONE );
					
					// Show delete only if control is not finish
					if( ! mControleContradictoire.isFinished() )
					{
						mDelete.setVisibility( View.VISIBLE );
						mDelete.setOnClickListener( onDeleteClickListener );
					}
				}
			}

			// The add button and the comment text are shown one at a time: the text only when the
			// comment is non-empty, the button otherwise.
			String text = mControleContradictoire.getCommentaire();

			mCommentButton.setVisibility( View.VISIBLE );
			mCommentText  .setVisibility( View.GONE    );

			if(text != null && !text.isEmpty()) {
				mCommentButton.setVisibility( View.GONE  );

                // Manage the comment
                mCommentText.setText( text );
                mCommentText.setVisibility(View.VISIBLE);
            }
		}
	}

	/**
	 * Does nothing for a null threshold. The colour string goes to Color.parseColor, which accepts
	 * forms such as "#RRGGBB" and throws IllegalArgumentException on an unknown value; the same
	 * colour tints both the message background and the note text.
	 */
	private void showSeuil(Seuil seuil) throws PlatformException {
        // Do only if the seuil is not null
        if (seuil != null) {

            // Show Label in TextView
            conformiteMessage.setText(seuil.getLabel());

            // Get The color of Seuil if it exists
            if (seuil.getColor() != null && !seuil.getColor().isEmpty()) {

                int color = Color.parseColor(seuil.getColor());

                // Set the Background color with seuil's color
                conformiteMessage.setBackgroundColor(color);

                // Set the Text color of note with seuil's color
                conformiteNote.setTextColor(color);
            }
        }
    }
	
	@Override
	protected String getTitleFragment()
	{
		return getString( R.string.ctrl_result );
	}

	@Override
	protected void redirectionActivity()
	{
		getActivity().finish();
	}
	
	private View.OnClickListener mAcceptClickListener = new View.OnClickListener()
	{	
		@Override
		public void onClick( View v )
		{
			// The clicked button is identified by its tag, which must be a String for the cast; a
			// tag equal to ctrl_cont_result_accept_yes means accepted and any other means refused.
			// Both buttons are updated so exactly one stays selected, and a failed save is only
			// logged while the selection stays on screen.
			if( ((String)v.getTag()).equals( getString( R.string.ctrl_cont_result_accept_yes ) ) )
			{
				mBtAccept.setSelected( true );
				mBtNotAccept.setSelected( false );
				mControleContradictoire.setResultatControle( true );
			}
			else
			{
				mBtAccept.setSelected( false );
				mBtNotAccept.setSelected( true );
				mControleContradictoire.setResultatControle( false );
			}
			
    		try
    		{
    			ControleContradictoireDAO.getInstance().createOrUpdate( mControleContradictoire );
    		}
    		catch( DatabaseException e )
    		{
    			mLogger.error( getActivity(), "Error during update ControleContradictoire", e );
    		}
		}
	};
	
	/**
	 * Listener for the signature gestures
	 */
	private GestureOverlayView.OnGestureListener onGestureListener  = new GestureOverlayView.OnGestureListener()
	{	
		@Override
		public void onGestureStarted( GestureOverlayView overlay, MotionEvent event ){}
		
		@Override
		public void onGestureCancelled( GestureOverlayView overlay, MotionEvent event ){}
		
		@Override
		public void onGestureEnded( GestureOverlayView overlay, MotionEvent event )
		{
			try
			{
				// Get the cache of the signature and save it to custom file
				mGestureView.setDrawingCacheEnabled( true );
				
				// The bitmap is taken while the drawing cache is enabled; the cache is switched
				// off right after.
				Bitmap bitmap = Bitmap.createBitmap( mGestureView.getDrawingCache() );

				mGestureView.setDrawingCacheEnabled( false );
				
				// If the file not already exist, create a new one
				final File ccFileToSave;
				
				// The first gesture creates a signature file for the control; later gestures
				// overwrite the existing one through updateSignatureFile.
				if( mControleContradictoire.getSignature() == null )
					ccFileToSave = DataFileHelper.createSignatureFile( mControleContradictoire, bitmap );
				else
					ccFileToSave = DataFileHelper.updateSignatureFile( mControleContradictoire.getSignature(), bitmap );
				
				// Save the signature file
				TransactionManager.callInTransaction( FileDAO.getInstance().getDao().getConnectionSource(), 
						new Callable<File>()
				{
						// Runs inside callInTransaction, so the File row and the control's
						// reference to it are committed together, or rolled back together if
						// either write throws.
						public File call() throws Exception 
						{
							// Save the CCFile
							FileDAO.getInstance().createOrUpdate( ccFileToSave );
							
							// Update the reference on Controle Contradictoire
							mControleContradictoire.setSignature( ccFileToSave );
							
							ControleContradictoireDAO.getInstance().createOrUpdate( mControleContradictoire );
							
							return null;
						}
				});
			}
			catch( Exception e )
			{
				// Any failure, from the bitmap, the file or the transaction, is wrapped and logged
				// without changing the views.
				PlatformException exception = new PlatformException( 1, "Error during save signature", e );
				
				mLogger.error( "Error during save signature", exception );
			}
		}
		
		@Override
		public void onGesture( GestureOverlayView overlay, MotionEvent event ){}
	};

	/**
	 * Listener to delete a file
	 */
	private View.OnClickListener onDeleteClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			try
			{
				// The file on disk is removed first; the views and the database change only when
				// that delete succeeds, and a missing file leaves everything as it is.
				java.io.File fileToDelete = FileHelper.getToUploadFile( mControleContradictoire.getSignature().getName() );
				
				if( fileToDelete != null && fileToDelete.exists() )
				{
					if( fileToDelete.delete() )
					{
						mGestureView.setVisibility( View.VISIBLE );
						mSignature.setVisibility( View.GONE );
						mDelete.setVisibility( View.GONE );
						
						// Remove the signature file reference
						TransactionManager.callInTransaction( FileDAO.getInstance().getDao().getConnectionSource(), 
								new Callable<File>()
						{
							public File call() throws Exception 
							{
								// The reference is cleared and the control saved before the File
								// row is deleted, all in one transaction, so both steps succeed or
								// roll back together.
								File ccFile = mControleContradictoire.getSignature();
								
								// Remove the signature
								mControleContradictoire.setSignature( null );
								
								ControleContradictoireDAO.getInstance().createOrUpdate( mControleContradictoire );
								
								FileDAO.getInstance().delete( ccFile );
								
								return null;
							}
						});
					}
				}
			}
			catch( Exception e )
			{
				PlatformException exception = new PlatformException( 71, "Error during delete file", e );
								
				mLogger.error( "Error during delete file", exception );
			}
		}
	};
	

	// ==================================
	// COMMENTAIRE
	// ==================================
	// This Listener manage click on add comments button
	private View.OnClickListener commentClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

            String comment = null;

            // The dialog receives the comment as currently shown; modifyBool is true only while
            // the control is not finished, and lengthBool is false.
            if (mCommentText.getText() != null) {
                comment = mCommentText.getText().toString();
            }

            // Create dialogue
            FragmentManager fm = getFragmentManager();
            Bundle arguments = new Bundle();

            // Add the comment text to bundle and launch the comment dialogue
            arguments.putString( "noteString", comment);
            arguments.putBoolean("modifyBool", !mControleContradictoire.isFinished());
            arguments.putBoolean("lengthBool", false);

            TextEntryNoteDialog textEntry = new TextEntryNoteDialog();
            textEntry.setArguments(arguments);

            // Add Listener
            textEntry.setListenerClose(mCloseListener);

            // String Title
            textEntry.setTitleBar(getString(R.string.ctrl_cont_popup_comments_title));

            // Show the dialog
            textEntry.show(fm, "TextEntryNoteDialog");
        }
    };

	private TextEntryNoteDialog.CloseListener mCloseListener = new TextEntryNoteDialog.CloseListener()
	{
		@Override
		public void onOkClicked( String newNote )
		{
            // Edits to a finished control are ignored. The text view takes the new comment even if
            // saving fails, and an empty comment switches the screen back to the add button.
            if(!mControleContradictoire.isFinished()) {

                // Set comment text with modification
                mCommentText.setText(newNote);

                // Save the modification on evaluation
                try {
                    mControleContradictoire.setCommentaire(newNote);

                    ControleContradictoireDAO.getInstance().createOrUpdate(mControleContradictoire);
                } catch (PlatformException e) {
                    mLogger.error(getActivity(), "Error during save evaluation", e);
                }

                // If the new comment exist we show him
                if (!newNote.isEmpty()) {
                    mCommentButton.setVisibility(View.GONE);
                    mCommentText.setVisibility(View.VISIBLE);
                } else {
                    mCommentButton.setVisibility(View.VISIBLE);
                    mCommentText.setVisibility(View.GONE);
                }
            }
        }
    };
	
	@Override
	protected int getLayoutResourceId()
	{
		return R.layout.ctrlcont_result;
	}
}
