/*
 * Robolectric tests that drive the app from tablet setup and login through the processus grid and
 * the control-type grid, to the lists of ongoing and finished controls. Helpers find views by
 * their exact text, read grid labels from the adapter, click grid items and then follow the
 * activity each click started. The checks use the app-wide session object, which holds the
 * logged-in employee and the chosen processus and control type, alongside the DAO rows. A
 * processus must be chosen before the type screen exists, and a type must be clicked before a
 * control of that type is created, because the session carries each choice into the next step.
 */
package com.seltaren.eezyclean;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.seltaren.eezyandroidlib.activities.widget.EezyFooterBarView;
import com.seltaren.eezyclean.app.activity.FinishedControlActivity;
import com.seltaren.eezyclean.app.activity.OnGoingControlActivity;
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
import com.seltaren.eezyclean.app.activity.validation.ValidationPhotosActivity;
import com.seltaren.eezyclean.app.bean.PeriodiciteElementAuditBean;
import com.seltaren.eezyclean.app.bean.YearAuditBean;
import com.seltaren.eezyclean.bean.AbstractTypeControl;
import com.seltaren.eezyclean.bean.audit.AuditPeriodiciteElement;
import com.seltaren.eezyclean.bean.audit.audited.TypeAudit;
import com.seltaren.eezyclean.bean.common.Processus;
import com.seltaren.eezyclean.bean.ctrlcont.audited.SiteTypeCtrlCont;
import com.seltaren.eezyclean.bean.evaluation.Evaluation;
import com.seltaren.eezyclean.database.dao.audit.AuditPeriodiciteElementDAO;
import com.seltaren.eezyclean.database.dao.audit.audited.PeriodiciteElementDAO;
import com.seltaren.eezyclean.database.dao.audit.audited.TypeAuditDAO;
import com.seltaren.eezyclean.database.dao.ctrlcont.audited.SiteTypeCtrlContDAO;
import com.seltaren.eezyclean.database.dao.evaluation.EvaluationDAO;
import com.seltaren.eezyclean.database.dao.site.audited.ServiceDAO;
import com.seltaren.eezyclean.database.dao.site.audited.TypeLieuDAO;
import com.seltaren.eezyclean.enumeration.audit.AuditState;
import com.seltaren.eezyclean.enumeration.evaluation.EvaluationState;
import com.seltaren.eezyclean.helper.AuditHelper;
import com.seltaren.eezyclean.helper.EvaluationHelper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Processus screen, control types, ongoing and finished controls, from the app's start. */
public class ProcessusTest extends AppTestSupport {

    /** Initialises the tablet and logs the employee in; returns the processus screen. */
    private Activity start(String lastName, String password) throws Exception {
        // The screen that initTablet returns is the one login works on, so the tablet must be set
        // up first. The password is passed through unchanged, and some tests pass null.
        return login(initTablet(), lastName, password);
    }

    /** Clicks the view that holds the given text (the XML onClick is on the text's parent or the view itself). */
    private static void clickText(Activity activity, String text) {
        // The search starts at the decor view, so it covers the whole window, including the footer
        // bar. If no view holds the text, findText returns null and the click that follows throws
        // a NullPointerException, which fails the test.
        TextView view = findText(activity.getWindow().getDecorView(), text);
        (view.hasOnClickListeners() ? view : (View) view.getParent()).performClick();
    }

    /**
     * Depth-first, pre-order search that returns the first TextView whose text equals the given
     * string exactly. contentEquals compares characters, so styled or Spannable text still
     * matches. Returns null when nothing in the tree matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // A matching TextView has already returned above, so only containers are descended into.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                // The first match in child order wins, and later siblings are not searched.
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Labels are read from the adapter, not from laid-out child views, so the list is complete
     * even if the grid has never been measured. The processus screen holds Processus items and the
     * type screen holds AbstractTypeControl items. Any other item type would throw a
     * ClassCastException at the cast.
     */
    private static List<String> gridLabels(Activity activity) {
        GridView grid = activity.findViewById(R.id.gridViews);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            labels.add(item instanceof Processus ? ((Processus) item).getLabel() : ((AbstractTypeControl) item).getLabel());
        }
        return labels;
    }

    /** Clicks the grid item of the given label and follows the screen it opens. */
    private Activity choose(Activity activity, String label) throws Exception {
        GridView grid = activity.findViewById(R.id.gridViews);
        // indexOf returns -1 when the label is absent. The position is passed as both the position
        // and the id, with no item view.
        int position = gridLabels(activity).indexOf(label);
        grid.performItemClick(null, position, position);
        // nextStartedActivity takes the intent that the click started, and follow turns it into
        // the screen the caller carries on with.
        return follow(nextStartedActivity());
    }

    /**
     * Returns the class of the activity that clicking the text started. Each call takes one
     * started intent, so consecutive calls each see only their own click.
     */
    private Class<?> startedBy(Activity activity, String text) throws Exception {
        clickText(activity, text);
        return Class.forName(nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void processusScreenShowsAllowedProcessusAndOpensItsScreens() throws Exception {
        Activity processus = start("Petit", null);
        assertTrue(processus instanceof ProcessusActivity);
        assertEquals(Arrays.asList("Propreté", "Logistique"), gridLabels(processus));
        TextView onGoing = processus.findViewById(R.id.onGoingRecordsNumber);
        // The ongoing-controls count is filled in after the screen shows, so the test polls until
        // it reads "0" rather than checking once.
        waitFor(() -> "0".contentEquals(onGoing.getText()));
        // No SECURITY_VALIDATION: the photo validation entry stays hidden.
        assertEquals(View.GONE, processus.findViewById(R.id.toValidatePhotosLayout).getVisibility());

        // Each of these three clicks leaves the processus screen in place, so the same activity is
        // clicked again for the next entry.
        assertSame(OnGoingControlActivity.class, startedBy(processus, processus.getString(R.string.title_on_going_records)));
        assertSame(FinishedControlActivity.class, startedBy(processus, processus.getString(R.string.title_finished_records)));
        assertSame(DisplayGedActivity.class, startedBy(processus, processus.getString(R.string.ged_title)));
        // Logging out clears the session employee, opens the users screen and finishes the
        // processus screen. The three assertions below check each of these.
        clickText(processus, "Déconnexion");
        Activity users = follow(nextStartedActivity());
        assertTrue(users instanceof UsersActivity);
        assertNull(EezyCleanSessionApplication.getInstance().getEmployee());
        assertTrue(processus.isFinishing());

        // Back on the users screen, Durand (EVALUATION and SECURITY_VALIDATION) sees one processus and photo validation.
        processus = login(users, "Durand", "chloe2024");
        assertEquals(Arrays.asList("Propreté"), gridLabels(processus));
        assertEquals(View.VISIBLE, processus.findViewById(R.id.toValidatePhotosLayout).getVisibility());
        TextView toValidate = processus.findViewById(R.id.toValidatePhotosNumber);
        // The number of photos to validate is not fixed here, so the test waits for any text at
        // all.
        waitFor(() -> toValidate.getText().length() > 0);
        assertSame(ValidationPhotosActivity.class, startedBy(processus, processus.getString(R.string.validation_photos)));
    }

    @Test
    public void typeControlScreenOpensTheScreenOfEachFamily() throws Exception {
        // Choosing a processus stores it in the session, which the next assertion reads back.
        Activity types = choose(start("Petit", null), "Propreté");
        assertTrue(types instanceof TypeControlActivity);
        assertEquals("Propreté", EezyCleanSessionApplication.getInstance().getProcessus().getLabel());
        // Labels and screen classes are paired by index: the grid item at position i must open
        // screens[i].
        assertFamilies(types, Arrays.asList("Audit hygiène", "Contrôle contradictoire", "Évaluation qualité"),
                AuditPeriodiciteElementActivityTab.class, ControleContradictoireActivityTab.class, EvaluationActivityTab.class);
        assertSame(OnGoingControlActivity.class, startedBy(types, types.getString(R.string.title_on_going_records)));
        assertSame(FinishedControlActivity.class, startedBy(types, types.getString(R.string.title_finished_records)));

        // Back leads to the processus screen; Logistique holds the four other families, sorted by position.
        ((EezyFooterBarView) types.findViewById(R.id.footerBarView)).getGoBackButton().performClick();
        // Going back starts a new processus screen, which is followed and then used to choose the
        // second processus.
        types = choose(follow(nextStartedActivity()), "Logistique");
        assertFamilies(types, Arrays.asList("Planning des agents", "Consommation du jour", "Stock mensuel", "Signalement d'incident"),
                PlanningActivityTab.class, DeclarationQuotidienneActivityTab.class, DeclarationMensuelleActivityTab.class,
                DeclarationActivityTab.class);
    }

    /**
     * Clicks the grid items one after another at positions 0 to screens.length - 1. For each, it
     * checks the class started, that the intent carries no extras, and that the session's type
     * label equals the label at that position. screens must not be longer than labels, or
     * labels.get fails. The type screen stays open between clicks, and each started intent is
     * consumed before the next click.
     */
    private void assertFamilies(Activity types, List<String> labels, Class<?>... screens) throws Exception {
        assertEquals(labels, gridLabels(types));
        GridView grid = types.findViewById(R.id.gridViews);
        for (int i = 0; i < screens.length; i++) {
            grid.performItemClick(null, i, i);
            Intent intent = nextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // A new control: no control is passed, the type is in the session.
            assertNull(intent.getExtras());
            assertEquals(labels.get(i), EezyCleanSessionApplication.getInstance().getTypeControl().getLabel());
        }
    }

    @Test
    public void typeControlsAreFilteredByPermissionSiteAndActiveFlag() throws Exception {
        // Durand holds EVALUATION only.
        Activity types = choose(start("Durand", "chloe2024"), "Propreté");
        // An employee with only the evaluation permission sees a single family out of the three.
        assertEquals(Arrays.asList("Évaluation qualité"), gridLabels(types));

        // An inactive type and a type no longer linked to the site disappear for Petit too.
        TypeAudit audit = TypeAuditDAO.getInstance().findAll().get(0);
        audit.setActive(false);
        TypeAuditDAO.getInstance().createOrUpdate(audit);
        SiteTypeCtrlCont link = SiteTypeCtrlContDAO.getInstance().findAll().get(0);
        link.setActive(false);
        SiteTypeCtrlContDAO.getInstance().createOrUpdate(link);
        ((EezyFooterBarView) types.findViewById(R.id.footerBarView)).getGoBackButton().performClick();
        clickText(follow(nextStartedActivity()), "Déconnexion");
        Activity processus = login(follow(nextStartedActivity()), "Petit", null);
        // With the audit type inactive and the contradictory-control site link inactive, only the
        // evaluation family is left.
        assertEquals(Arrays.asList("Évaluation qualité"), gridLabels(choose(processus, "Propreté")));
    }

    /**
     * Logs Petit in, chooses Propreté and starts a periodic audit element and an evaluation as their
     * screens do once the type is chosen (AuditHelper/EvaluationHelper); returns the type screen.
     */
    private Activity startControls() throws Exception {
        // Clicking position 0 sets the session's type to the audit family before the audit element
        // is created, and clicking position 2 does the same for the evaluation. The started
        // screens are discarded, because the helpers create the controls directly.
        Activity types = choose(start("Petit", null), "Propreté");
        GridView grid = types.findViewById(R.id.gridViews);
        grid.performItemClick(null, 0, 0);
        nextStartedActivity();
        // The audit year is the current calendar year, widened to long for YearAuditBean.
        AuditHelper.createAuditPeriodiciteElement(new PeriodiciteElementAuditBean(PeriodiciteElementDAO.getInstance().findAll().get(0)),
                new YearAuditBean((long) Calendar.getInstance().get(Calendar.YEAR)));
        grid.performItemClick(null, 2, 2);
        nextStartedActivity();
        // The evaluation uses the first stored service and the first stored place type.
        EvaluationHelper.createEvaluation(null, ServiceDAO.getInstance().findAll().get(0), TypeLieuDAO.getInstance().findAll().get(0));
        return types;
    }

    /**
     * A ListView only creates row views during layout. Measuring and laying it out at an exact
     * 1000 by 2000 pixels makes getChildAt return the visible rows. Calling this again after the
     * adapter changes lays out the new rows.
     */
    private static ListView rows(Activity list) {
        ListView listView = list.findViewById(android.R.id.list);
        listView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 1000, 2000);
        return listView;
    }

    @Test
    public void ongoingControlsResumeAndCancel() throws Exception {
        Activity types = startControls();
        // Home leads to the processus screen, which counts the ongoing controls of every processus.
        types.findViewById(R.id.footerBarView).findViewById(R.id.goHome).performClick();
        Activity processus = follow(nextStartedActivity());
        TextView count = processus.findViewById(R.id.onGoingRecordsNumber);
        // Two controls are ongoing, the audit element and the evaluation created by startControls,
        // and the count is filled in later, so the test waits for it.
        waitFor(() -> "2".contentEquals(count.getText()));

        clickText(processus, processus.getString(R.string.title_on_going_records));
        Activity ongoing = follow(nextStartedActivity());
        assertTrue(ongoing instanceof OnGoingControlActivity);
        ListView list = rows(ongoing);
        assertEquals(2, list.getAdapter().getCount());
        // Newest first: the evaluation, then the audit element.
        View evaluationRow = list.getChildAt(0);
        assertEquals("Évaluation qualité", ((TextView) evaluationRow.findViewById(R.id.typeControl)).getText().toString());
        assertEquals("Audit hygiène", ((TextView) list.getChildAt(1).findViewById(R.id.typeControl)).getText().toString());

        // A row resumes its control on its own screen.
        evaluationRow.performClick();
        Intent resume = nextStartedActivity();
        assertEquals(EvaluationActivityTab.class.getName(), resume.getComponent().getClassName());
        // The evaluation comes back under the "ctrlContradictoireID" key, as the screen reads it.
        Evaluation evaluation = resume.getParcelableExtra("ctrlContradictoireID");
        assertEquals(EvaluationState.EN_COURS, evaluation.getState());
        // The audit row's modify button starts the audit screen as well, with both the element and
        // its audit as extras.
        list.getChildAt(1).findViewById(R.id.modifyControl).performClick();
        resume = nextStartedActivity();
        assertEquals(AuditPeriodiciteElementActivityTab.class.getName(), resume.getComponent().getClassName());
        AuditPeriodiciteElement element = resume.getParcelableExtra("auditPeriodiciteElementID");
        assertNotNull(resume.getParcelableExtra("auditID"));

        // Cancel: the evaluation is marked ANNULEE, the periodic audit element is reset to be done again.
        evaluationRow.findViewById(R.id.cancelControl).performClick();
        // Idling the main looper runs the work the cancel click posted before the database is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Evaluation cancelled = EvaluationDAO.getInstance().findById(evaluation.getId());
        assertEquals(EvaluationState.ANNULEE, cancelled.getState());
        assertNotNull(cancelled.getEndDate());
        // The adapter has changed, so the list is laid out again. The only row left, child 0, is
        // now the audit element.
        list = rows(ongoing);
        assertEquals(1, list.getAdapter().getCount());
        list.getChildAt(0).findViewById(R.id.cancelControl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A cancelled periodic audit element goes back to A_TRAITER rather than being marked
        // cancelled like the evaluation.
        assertEquals(AuditState.A_TRAITER, AuditPeriodiciteElementDAO.getInstance().findById(element.getId()).getState());
        assertEquals(0, rows(ongoing).getAdapter().getCount());
    }

    @Test
    public void finishedControlsOpenReadOnly() throws Exception {
        Activity types = startControls();
        // finish closes the evaluation under the session's employee and tablet, while the audit
        // element stays ongoing.
        Evaluation evaluation = EvaluationDAO.getInstance().findAll().get(0);
        EvaluationDAO.getInstance().finish(evaluation, EezyCleanSessionApplication.getInstance().getEmployee(),
                EezyCleanSessionApplication.getInstance().getTablet());

        clickText(types, types.getString(R.string.title_finished_records));
        Activity finished = follow(nextStartedActivity());
        assertTrue(finished instanceof FinishedControlActivity);
        ListView list = rows(finished);
        // Only the finished evaluation is listed, and its row hides the cancel button.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals(View.GONE, row.findViewById(R.id.cancelControl).getVisibility());
        row.performClick();
        Intent consult = nextStartedActivity();
        assertEquals(EvaluationActivityTab.class.getName(), consult.getComponent().getClassName());
        // The evaluation passed to the consult screen is finished. Following the intent builds
        // that screen, so its tab host can be read.
        assertTrue(((Evaluation) consult.getParcelableExtra("ctrlContradictoireID")).isFinished());
        // The finished control opens on its result tab.
        assertEquals("ctrl_result", ((TabHost) follow(consult).findViewById(android.R.id.tabhost)).getCurrentTabTag());
    }
}
