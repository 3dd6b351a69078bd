/*
 * Runs one contradictory control for a chosen agent, service and place type, plugging its DAOs,
 * fragment classes and layout ids into the shared control activity it extends. Parts are loaded
 * for the current mControl, and each save goes through the control DAO. Finishing reloads the
 * control from the database and passes it through two gates. The first gate is the helper's
 * completeness check; the second needs a result and a signature. Only then is the control marked
 * finished with the session employee and tablet and the activity closed.
 */
package com.seltaren.eezyclean.app.activity.ctrlcont;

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
import com.seltaren.eezyclean.app.fragment.ctrlcont.InfosLieuFragment;
import com.seltaren.eezyclean.app.fragment.ctrlcont.PartieFragment;
import com.seltaren.eezyclean.app.fragment.ctrlcont.ResultFragment;
import com.seltaren.eezyclean.bean.AbstractCustomControl;
import com.seltaren.eezyclean.bean.ctrl.Partie;
import com.seltaren.eezyclean.bean.ctrlcont.ControleContradictoire;
import com.seltaren.eezyclean.bean.ctrlcont.audited.TypeControleContradictoire;
import com.seltaren.eezyclean.database.dao.AbstractTypeControlDAO;
import com.seltaren.eezyclean.database.dao.ctrlcont.ControleContradictoireDAO;
import com.seltaren.eezyclean.database.dao.ctrlcont.PartieDAO;
import com.seltaren.eezyclean.database.dao.ctrlcont.audited.TypeControleContradictoireDAO;
import com.seltaren.eezyclean.helper.ControlContradictoireHelper;

import java.util.List;

public class ControleContradictoireActivityTab extends AbstractControlServiceLieuAgentActivityTab<ControleContradictoire, TypeControleContradictoire> {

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
    public BaseSynchronizableDao<ControleContradictoire> getControlDao() {
        return ControleContradictoireDAO.getInstance();
    }

    @Override
    public AbstractTypeControlDAO<TypeControleContradictoire> getTypeControlDao() {
        return TypeControleContradictoireDAO.getInstance();
    }

    @Override
    protected List<? extends Partie> getParties() throws PlatformException {
        // Parts are looked up for the current mControl, so the control must already be set when
        // this is called.
        return PartieDAO.getInstance().findByControl(mControl);
    }

    @Override
    protected Class<? extends EezyFragment> getResultFragmentClass() {
        return ResultFragment.class;
    }

    @Override
    protected Class<? extends EezyFragment> getInfoLieuFragmentClass() {
        return InfosLieuFragment.class;
    }

    @Override
    protected Class<? extends EezyFragment> getPartieFragmentClass() {
        return PartieFragment.class;
    }

    @Override
    protected AbstractCustomControl saveControl() throws PlatformException {
        // Inserts or updates mControl and returns what the DAO hands back as the saved control.
        return ControleContradictoireDAO.getInstance().createOrUpdate(mControl);
    }

    @Override
    public void finishControl() throws PlatformException {
        // Reloads from the database so both checks see what the fragments stored, not an in-memory
        // copy that may be stale.
        mControl = ControleContradictoireDAO.getInstance().findById(mControl.getId());
        // First gate: if the helper reports the control cannot be finished, a dialog says all
        // responses are mandatory and the activity stays open.
        if (ControlContradictoireHelper.canFinishControleContradictoire(mControl) == false) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.ctrl_cont_all_responses_mandatory_title);
            builder.setMessage(R.string.ctrl_cont_all_responses_mandatory);
            builder.setPositiveButton(R.string.dialog_button_close,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    }
            );
            AlertDialog nameDialog = builder.create();
            nameDialog.show();

        } else if (mControl.getResultatControle() == null || mControl.getSignature() == null) {
            // Second gate, reached only once the helper accepts: a missing result or signature
            // shows this dialog, which only dismisses itself, so nothing is saved.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.ctrl_cont_fields_mandatory_title);
            builder.setMessage(R.string.ctrl_cont_fields_mandatory);
            builder.setPositiveButton(R.string.dialog_button_close,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    }
            );
            AlertDialog nameDialog = builder.create();
            nameDialog.show();
        } else {
            Employee ag = EezyCleanSessionApplication.getInstance().getEmployee();
            Tablet t = EezyCleanSessionApplication.getInstance().getTablet();
            // The null case was ruled out by the previous branch, so unboxing cannot meet null
            // here; a false result forces conforme to false, and a true result leaves conforme
            // unchanged.
            if (mControl.getResultatControle() == false) {
                mControl.setConforme(false);
            }
            // The finished control is stamped with the session's employee and tablet before the
            // activity closes.
            ControleContradictoireDAO.getInstance().finish(mControl, ag, t);
            finish();
        }
    }

    @Override
    public ControleContradictoire createControl() throws PlatformException {
        // Built from the agent, service and place type held by the base activity, so these must be
        // chosen before creation.
        return ControlContradictoireHelper.createControleContradictoire(mAgent, mService, mTypeLieu);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.ctrlcont_activity;
    }

}
