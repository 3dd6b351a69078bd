package com.seltaren.eezyclean.app.activity.evaluation;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.seltaren.eezyandroidlib.database.dao.BaseSynchronizableDao;
import com.seltaren.eezyandroidlib.entity.Employee;
import com.seltaren.eezyandroidlib.entity.Tablet;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.fragment.utils.EezyFragment;
import com.seltaren.eezyclean.EezyCleanSessionApplication;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.activity.ctrl.AbstractControlServiceLieuAgentActivityTab;
import com.seltaren.eezyclean.app.fragment.evaluation.InfosLieuFragment;
import com.seltaren.eezyclean.app.fragment.evaluation.PartieFragment;
import com.seltaren.eezyclean.app.fragment.evaluation.ResultFragment;
import com.seltaren.eezyclean.bean.AbstractCustomControl;
import com.seltaren.eezyclean.bean.ctrl.Partie;
import com.seltaren.eezyclean.bean.evaluation.Evaluation;
import com.seltaren.eezyclean.bean.evaluation.audited.TypeEvaluation;
import com.seltaren.eezyclean.database.dao.AbstractTypeControlDAO;
import com.seltaren.eezyclean.database.dao.evaluation.EvaluationDAO;
import com.seltaren.eezyclean.database.dao.evaluation.PartieDAO;
import com.seltaren.eezyclean.database.dao.evaluation.audited.TypeEvaluationDAO;
import com.seltaren.eezyclean.helper.EvaluationHelper;

import java.sql.SQLException;
import java.util.List;

/**
 * Evaluation version of the control activity, giving it its three page fragments, its layout and
 * the Evaluation DAOs.
 */
public class EvaluationActivityTab extends AbstractControlServiceLieuAgentActivityTab<Evaluation, TypeEvaluation> {

	/* ---------- Surcharge de méthodes ---------- */
	
	/**
	 * Fragment de la page 2.
	 * @return
	 */
	@Override
	protected Class<? extends EezyFragment> getResultFragmentClass() {
		return ResultFragment.class;
	}
	
	/**
	 * Ressource id du header bar.
	 * @return
	 */
	@Override
	protected Integer getHeaderBarResourceId() {
		return R.id.headerBarView;
	}
	
	/**
	 * Ressource id du titre.
	 * @return
	 */
	@Override
	protected Integer getTitleBarResourceId() {
		return R.id.titleBarLayout;
	}
	
	/**
	 * Ressource id du footer bar.
	 * @return
	 */
	@Override
	protected Integer getFooterBarViewResourceId() {
		return R.id.footerBarView;
	}

	/**
	 * Fragment de la page 1.
	 * @return
	 */
	@Override
	protected Class<? extends EezyFragment> getInfoLieuFragmentClass() {
		return InfosLieuFragment.class;
	}
	
	/**
	 * Fragment de la page 3.
	 * @return
	 */
	@Override
	public Class<? extends EezyFragment> getPartieFragmentClass() {
		return PartieFragment.class;
	}
	
	/**
	 * Sauvegarder la créaction en cours.
	 * @return
	 * @throws PlatformException
	 */
	@Override
	public AbstractCustomControl saveControl() throws PlatformException {
		// Returns whatever the DAO gives back from create-or-update, which is not necessarily the
		// same object as mControl.
		return EvaluationDAO.getInstance().createOrUpdate(mControl);
	}
	
	/**
	 * DAO control.
	 * @return
	 */
	@Override
	public BaseSynchronizableDao<Evaluation> getControlDao() {
		return EvaluationDAO.getInstance();
	}

	/**
	 * DAO type control.
	 * @return
	 */
	@Override
	public AbstractTypeControlDAO<TypeEvaluation> getTypeControlDao() {
		return TypeEvaluationDAO.getInstance();
	}
	
	/**
	 * Action de finalisation.
	 * @throws PlatformException 
	 */
	@Override
	public void finishControl() throws PlatformException {
		// Recharger la contrôle
		mControl = EvaluationDAO.getInstance().findById(mControl.getId());
		// mControl is replaced by a fresh copy read by id, so the completeness check and finish()
		// below work on stored data, not the in-memory object. Other code still holding the old
		// reference keeps the previous copy.
		final Evaluation evaluation = mControl;

		// Si l'évaluation ne peut pas être finalisée, alors on demande à l'utilisateur de tout remplir
		if (!EvaluationHelper.canFinishEvaluation(evaluation)) {
			// When the evaluation is incomplete, nothing is persisted and the activity stays open;
			// the dialog only dismisses itself so the user can go on answering.
			final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setTitle(R.string.evaluation_all_responses_mandatory_title);
			alertDialog.setMessage(R.string.evaluation_all_responses_mandatory);
			alertDialog.setPositiveButton(R.string.dialog_button_close, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					dialog.dismiss();
				}

			});
			alertDialog.create().show();
		} else {
			// Préparer les differents objets à persister
			final Employee employee = EezyCleanSessionApplication.getInstance().getEmployee();
			// Employee and tablet come from the session and are passed to the DAO along with the
			// evaluation.
			final Tablet tablet = EezyCleanSessionApplication.getInstance().getTablet();
			// Valider l'évalution
			EvaluationDAO.getInstance().finish(evaluation, employee, tablet);
			// Fermer l'activité
			finish();
		}
	}
	
	/**
	 * Création du control.
	 * @return
	 */
	@Override
	public Evaluation createControl() throws PlatformException, SQLException {
		// Relies on the inherited mAgent, mService and mTypeLieu, so these must be set before the
		// control is created.
		return EvaluationHelper.createEvaluation(mAgent, mService, mTypeLieu);
	}
	
	/**
	 * Liste des parites pour un control.
	 */
	@Override
	public List<? extends Partie> getParties() throws PlatformException {
		// Parts are looked up for the current mControl, so they follow whichever copy
		// finishControl last loaded.
		return PartieDAO.getInstance().findByControl(mControl);
	}
	
	/**
	 * Resource id de la layout.
	 * @return
	 */
	@Override
	protected int getLayoutResourceId() {		
		return R.layout.evaluation_activity;
	}
	
}
