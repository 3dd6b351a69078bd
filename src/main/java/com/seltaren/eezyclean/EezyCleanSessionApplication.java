/*
 * Holds the user's current working selection for the whole process as screens narrow it down: a
 * processus, then a type of control, then an audit and its periodicity element. Clearing cascades
 * downward: clearProcessus drops the type control, and clearTypeControl drops the periodicity
 * element and the audit, so a new choice higher up leaves no stale choice below it. mControl sits
 * outside that cascade and changes only through setControl. checkValiditySession sends the user
 * back to the users screen when no employee is logged in, except on screens that work without one.
 */
package com.seltaren.eezyclean;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.seltaren.eezyandroidlib.EezySessionApplication;
import com.seltaren.eezyclean.app.activity.AssistanceActivity;
import com.seltaren.eezyclean.app.activity.InitTabletActivity;
import com.seltaren.eezyclean.app.activity.MainActivity;
import com.seltaren.eezyclean.app.activity.UsersActivity;
import com.seltaren.eezyclean.bean.AbstractControl;
import com.seltaren.eezyclean.bean.AbstractTypeControl;
import com.seltaren.eezyclean.bean.audit.Audit;
import com.seltaren.eezyclean.bean.audit.AuditPeriodiciteElement;
import com.seltaren.eezyclean.bean.common.Processus;
import com.seltaren.eezyclean.helper.IntentHelper;

public class EezyCleanSessionApplication extends EezySessionApplication {

	// ==================================== Variable ===================================================================

    private static EezyCleanSessionApplication mInstance;

    private Processus                   mProcessus                  = null;
    private AbstractTypeControl         mTypeControl                = null;
    private AbstractControl             mControl                    = null;
	private AuditPeriodiciteElement     mAuditPeriodiciteElement    = null;
	private Audit                       mAudit                      = null;

	// =================================================================================================================

	protected EezyCleanSessionApplication(){
		super();
	}

    public static EezyCleanSessionApplication getInstance() {
        if (mInstance == null) {
            mInstance = new EezyCleanSessionApplication();
        }
        return mInstance;
    }

    public Processus getProcessus() {
        return mProcessus;
    }

    /**
     * Passing null clears the selection, since both branches just store the argument. Unlike
     * clearProcessus, this leaves the lower selections untouched.
     */
    public void setProcessus(Processus pProcessus) {
        if (pProcessus != null) {
            mProcessus = pProcessus;
        } else {
            mProcessus = null;
        }
    }

    /**
     * Setting a new type control does not reset the audit or the periodicity element;
     * clearTypeControl does that.
     */
    public void setTypeControl(AbstractTypeControl pTypeControl) {
        if (pTypeControl != null) {
            mTypeControl = pTypeControl;
        } else {
            mTypeControl = null;
        }
    }

    public AbstractTypeControl getTypeControl() {
        return mTypeControl;
    }

    public Audit getAudit() {
        return mAudit;
    }

    /**
     * The audit is the chapter level of the selection, the level that clearChapitre resets.
     */
    public void setAudit(Audit pChapitre) {
        if (pChapitre != null) {
            mAudit = pChapitre;
        } else {
            mAudit = null;
        }
    }

    public AbstractControl getControl() {
        return mControl;
    }

    public void setControl(AbstractControl pControl) {
        if (pControl != null) {
            mControl = pControl;
        } else {
            mControl = null;
        }
    }

    public AuditPeriodiciteElement getAuditPeriodiciteElement() {
        return mAuditPeriodiciteElement;
    }

    public void setAuditPeriodiciteElement(AuditPeriodiciteElement pPeriodiciteElement) {
        if (pPeriodiciteElement != null) {
            mAuditPeriodiciteElement = pPeriodiciteElement;
        } else {
            mAuditPeriodiciteElement = null;
        }
    }

	// ================================================================================================================

	@Override
	public void checkValiditySession(Context pContext) {
		// mEmployee comes from the base session; null means nobody is logged in.
		if (mEmployee == null) {
			// These four screens are exempt, so calling this from the users screen cannot send it
			// back to itself.
			if (!((pContext instanceof UsersActivity)
					|| (pContext instanceof InitTabletActivity) ||
                    (pContext instanceof AssistanceActivity) ||
                    (pContext instanceof MainActivity))) {
                Toast.makeText(pContext, pContext.getString(R.string.error_session), Toast.LENGTH_LONG).show();
                pContext.startActivity(IntentHelper.getUsersIntent(pContext));
                Intent UserIntent = IntentHelper.getUsersIntent(pContext);
                // CLEAR_TOP removes the activities above an existing UsersActivity in the task,
                // and NEW_TASK lets the start succeed even when pContext is not an activity.
                UserIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                UserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				pContext.startActivity(UserIntent);
			}
		}
	}

    // ================================= Objects intermediaires ========================================================

    @Override
    public void clearProcessus(){
		mProcessus					= null;
		clearTypeControl();
	}

    public void clearTypeControl(){
		mTypeControl				= null;
		clearPeriodiciteElement();
		clearChapitre();
	}

    public void clearPeriodiciteElement(){
        mAuditPeriodiciteElement    = null;
	}

    public void clearChapitre(){
        mAudit						= null;
	}
}
