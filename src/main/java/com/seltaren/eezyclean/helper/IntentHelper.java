package com.seltaren.eezyclean.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.seltaren.eezyandroidlib.fragment.utils.PhotoViewBean;
import com.seltaren.eezyclean.EezyCleanSessionApplication;
import com.seltaren.eezyclean.app.activity.AssistanceActivity;
import com.seltaren.eezyclean.app.activity.FinishedControlActivity;
import com.seltaren.eezyclean.app.activity.IdentificationActivity;
import com.seltaren.eezyclean.app.activity.InitTabletActivity;
import com.seltaren.eezyclean.app.activity.OnGoingControlActivity;
import com.seltaren.eezyclean.app.activity.PhotoActivity;
import com.seltaren.eezyclean.app.activity.ProcessusActivity;
import com.seltaren.eezyclean.app.activity.TypeControlActivity;
import com.seltaren.eezyclean.app.activity.UsersActivity;
import com.seltaren.eezyclean.app.activity.audit.AuditPeriodiciteElementActivityTab;
import com.seltaren.eezyclean.app.activity.consommation.DeclarationMensuelleActivityTab;
import com.seltaren.eezyclean.app.activity.consommation.DeclarationQuotidienneActivityTab;
import com.seltaren.eezyclean.app.activity.ctrlcont.ControleContradictoireActivityTab;
import com.seltaren.eezyclean.app.activity.declaration.DeclarationActivityTab;
import com.seltaren.eezyclean.app.activity.evaluation.EvaluationActivityTab;
import com.seltaren.eezyclean.app.activity.ged.DisplayGedActivity;
import com.seltaren.eezyclean.app.activity.planning.PlanningActivityTab;
import com.seltaren.eezyclean.app.activity.validation.PhotoFullScreenActivity;
import com.seltaren.eezyclean.app.activity.validation.ValidationPhotosActivity;
import com.seltaren.eezyclean.bean.audit.Audit;
import com.seltaren.eezyclean.bean.audit.AuditPeriodiciteElement;
import com.seltaren.eezyclean.bean.consommation.DeclarationMensuelle;
import com.seltaren.eezyclean.bean.consommation.DeclarationQuotidienne;
import com.seltaren.eezyclean.bean.ctrlcont.ControleContradictoire;
import com.seltaren.eezyclean.bean.declaration.Declaration;
import com.seltaren.eezyclean.bean.evaluation.Evaluation;

/**
 * Helper for intent creation
 */
public final class IntentHelper {
    /**
     * Get initSite intent
     * @param context context
     * @return initSite Intent
     */
    public static Intent getInitSiteIntent(Context context) {
        return new Intent(context, InitTabletActivity.class);
    }

    /**
     * Get users Intent
     * @param context context
     * @return user Intent
     */
    public static Intent getUsersIntent(Context context) {
        // Side effect: this logs the session out before the intent is built. Calling it only to
        // obtain the intent still ends the current session.
        EezyCleanSessionApplication.getInstance().logout();
        return new Intent(context, UsersActivity.class);
    }

    /**
     * Get identification Intent
     * @param context context
     * @return identification Intent
     */
    public static Intent getIdentificationIntent(Context context) {
        // Clears the selected processus, so identification starts without a previously chosen one.
        EezyCleanSessionApplication.getInstance().clearProcessus();
        return new Intent(context, IdentificationActivity.class);
    }

    /**
     * Get Processus Intent
     * @param context context
     * @return processus Intent
     */
    public static Intent getProcessusIntent(Context context) {
        // Clears the processus here too, so the processus screen opens with nothing preselected.
        EezyCleanSessionApplication.getInstance().clearProcessus();
        return new Intent(context, ProcessusActivity.class);
    }

    /**
     * Get OnGoingControl Intent
     * @param context context
     * @return on going control Intent
     */
    public static Intent getOnGoingControlsIntent(Context context) {
        return new Intent(context, OnGoingControlActivity.class);
    }

    /**
     * Get Finished Control Intent
     * @param context context
     * @return finished control Intent
     */
    public static Intent getFinishedControlsIntent(Context context) {
        return new Intent(context, FinishedControlActivity.class);
    }

    /**
     * Get Type Control Intent
     * @param context context
     * @return type control Intent
     */
    public static Intent getTypeControlIntent(Context context) {
        // Clears the chosen control type before the type-control screen opens.
        EezyCleanSessionApplication.getInstance().clearTypeControl();
        return new Intent(context, TypeControlActivity.class);
    }

    /**
     * Get IntentFor ControleContradictoireActivity
     * @param context context
     * @param ctrlContradictoire controle contradictoire
     * @return Intent for ControleContradictoireActivity
     */
    public static Intent getCtrlContIntent(Context context, ControleContradictoire ctrlContradictoire) {
        Intent intent = new Intent(context, ControleContradictoireActivityTab.class);
        // The whole object is stored, not an ID, despite the key's name. A null argument leaves
        // the extra out, so the receiving activity must handle a missing extra.
        if(null != ctrlContradictoire) intent.putExtra("ctrlContradictoireID", ctrlContradictoire);
        return intent;
    }

    /**
     * Get IntentFor EvaluationActivityTab
     * @param context context
     * @param ctrlContId evaluation
     * @return Intent for EvaluationActivityTab
     */
    public static Intent getEvaluationIntent(Context context, Evaluation ctrlContId) {
        Intent intent = new Intent(context, EvaluationActivityTab.class);
        // The Evaluation uses the same "ctrlContradictoireID" key as the controle contradictoire
        // intent. A receiver reading this key must expect the Evaluation type here.
        if(null != ctrlContId) intent.putExtra("ctrlContradictoireID", ctrlContId);
        return intent;
    }

    /**
     * Get intent for planning module
     * @param context context
     * @return intent for planning module
     */
    public static Intent getPlanningIntent(Context context) {
        return new Intent(context, PlanningActivityTab.class);
    }

    /**
     * Get intent for declaration journaliere module
     * @param context context
     * @param declarationId declaration
     * @return intent for declaration journaliere
     */
    public static Intent getDeclarationQuotidienneIntent(Context context, DeclarationQuotidienne declarationId) {
        Intent intent = new Intent(context, DeclarationQuotidienneActivityTab.class);
        // Again stored under "ctrlContradictoireID". Changing the key here without changing the
        // receiving activity would leave the declaration unread.
        if(null != declarationId) intent.putExtra("ctrlContradictoireID", declarationId);
        return intent;
    }

    /**
     * Get intent for declaration mensuelle module
     * @param context context
     * @param declarationId declaration
     * @return intent for declaration mensuelle
     */
    public static Intent getDeclarationMensuelleIntent(Context context, DeclarationMensuelle declarationId) {
        Intent intent = new Intent(context, DeclarationMensuelleActivityTab.class);
        // Same shared key and null rule as the other module intents: no extra when the argument is
        // null.
        if(null != declarationId) intent.putExtra("ctrlContradictoireID", declarationId);
        return intent;
    }

    /**
     * Get intent for declaration module
     * @param context context
     * @param declarationId declaration
     * @return intent for declaration
     */
    public static Intent getDeclarationIntent(Context context, Declaration declarationId) {
        Intent intent = new Intent(context, DeclarationActivityTab.class);
        // Same shared "ctrlContradictoireID" key. The receiving activity must treat a missing
        // extra as no declaration.
        if(null != declarationId) intent.putExtra("ctrlContradictoireID", declarationId);
        return intent;
    }

    /**
     * Get intent for chapitre module
     * @param context context
     * @param auditId audit
     * @param auditPeriodiciteElementId audit periodicite element
     * @return intent for chapitre module
     */
    public static Intent getChapitreIntent(Context context, Audit auditId, AuditPeriodiciteElement auditPeriodiciteElementId) {
        // Chapitre and periodicite element are cleared before launch, as getAuditIntent also does,
        // so the tab screen starts with neither selected.
        EezyCleanSessionApplication.getInstance().clearChapitre();
        EezyCleanSessionApplication.getInstance().clearPeriodiciteElement();
        Intent intent = new Intent(context, AuditPeriodiciteElementActivityTab.class);
        // The two extras are independent. Either may be absent, so the receiver must handle an
        // audit without an element and the reverse.
        if(null != auditId) intent.putExtra("auditID", auditId);
        if(null != auditPeriodiciteElementId) intent.putExtra("auditPeriodiciteElementID", auditPeriodiciteElementId);
        return intent;
    }

    /**
     * Get intent for audit module
     * @param context context
     * @return intent for audit module
     */
    public static Intent getAuditIntent(Context context) {
        // Same target activity as getChapitreIntent, but with no extras. The receiver must accept
        // an intent with neither "auditID" nor "auditPeriodiciteElementID".
        EezyCleanSessionApplication.getInstance().clearChapitre();
        EezyCleanSessionApplication.getInstance().clearPeriodiciteElement();
        return new Intent(context, AuditPeriodiciteElementActivityTab.class);
    }

    /**
     * Get intent for doc display (ged) module
     * @param parent parent activity
     * @return intent for doc display (ged) module
     */
    public static Intent getDocumentIntent(Activity parent) {
        return new Intent(parent, DisplayGedActivity.class);
    }

    /**
     * Get intent for photo validation list
     * @param context context
     * @return intent for photo validation list
     */
    public static Intent getValidationPhotosIntent(Context context) {
        return new Intent(context, ValidationPhotosActivity.class);
    }

    /**
     * Get intent for photo full screen display
     * @param context context
     * @return intent for photo full screen display
     */
    public static Intent getPhotoFullScreenIntent(Context context) {
        return new Intent(context, PhotoFullScreenActivity.class);
    }

    /**
     * Get intent for photo edition
     * @param parent parent activity
     * @param takePhoto take a photo
     * @param enumTypeObject type object
     * @param photoViewBean photo bean
     * @return intent for photo edition
     */
    public static Intent getPhotoIntent(Activity parent, boolean takePhoto, PhotoActivity.EnumTypeObject enumTypeObject, PhotoViewBean photoViewBean) {
        Intent intent = new Intent(parent, PhotoActivity.class);
        // Only the constant's name string is stored. Renaming an EnumTypeObject constant changes
        // the string the receiving side reads back.
        if (null != enumTypeObject) intent.putExtra("typeObject", enumTypeObject.name());
        if (null != photoViewBean) intent.putExtra("photoViewBean", photoViewBean);
        // Unlike the optional extras, takePhoto is always present, defaulting to whatever the
        // caller passes.
        intent.putExtra("takePhoto", takePhoto);
        return intent;
    }

    /**
     * Get intent for help assistance
     * @param context activity context
     * @return intent for help assistance
     */
    public static Intent getAssistanceIntent(Context context) {
        return new Intent(context, AssistanceActivity.class);
    }
}
