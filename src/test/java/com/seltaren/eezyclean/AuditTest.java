/*
 * Robolectric tests that drive the audit screens and check what the DAOs hold and what the
 * synchronisation writes. The first test runs one quarter from login to sending: it picks a year
 * and a quarter, answers one theme's three criteria with comments and a camera photo, reads the
 * indicator and result tabs, terminates, then runs SynchronizerService and parses the JSON it
 * wrote under STORE. The next test reopens quarters to reach the resume and already-finished
 * dialogs, then finishes elements straight through the DAO. Another calls the background methods
 * of the two result AsyncTasks by reflection to compare scores per quarter. Private helpers find
 * adapter items by predicate, join texts from grid children and read private fields up the class
 * chain.
 */
package com.seltaren.eezyclean;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ListFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.seltaren.eezyandroidlib.activities.widget.EezyFooterBarView;
import com.seltaren.eezyandroidlib.database.dao.FileDAO;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyclean.app.activity.audit.AuditPeriodiciteElementActivityTab;
import com.seltaren.eezyclean.app.asynctask.ShowNbResponseIndicatorAsyncTask;
import com.seltaren.eezyclean.app.asynctask.ShowResultChapitreAsyncTask;
import com.seltaren.eezyclean.app.bean.PeriodiciteElementAuditBean;
import com.seltaren.eezyclean.app.bean.YearAuditBean;
import com.seltaren.eezyclean.bean.audit.Audit;
import com.seltaren.eezyclean.bean.audit.AuditCritereEvaluation;
import com.seltaren.eezyclean.bean.audit.AuditPeriodiciteElement;
import com.seltaren.eezyclean.bean.audit.Chapitre;
import com.seltaren.eezyclean.bean.audit.Critere;
import com.seltaren.eezyclean.bean.audit.CritereResponse;
import com.seltaren.eezyclean.bean.audit.Theme;
import com.seltaren.eezyclean.bean.audit.audited.PeriodiciteElement;
import com.seltaren.eezyclean.bean.audit.audited.TypeAudit;
import com.seltaren.eezyclean.bean.common.Processus;
import com.seltaren.eezyclean.database.dao.audit.AuditCritereEvaluationDAO;
import com.seltaren.eezyclean.database.dao.audit.AuditDAO;
import com.seltaren.eezyclean.database.dao.audit.AuditPeriodiciteElementDAO;
import com.seltaren.eezyclean.database.dao.audit.ChapitreDAO;
import com.seltaren.eezyclean.database.dao.audit.CritereDAO;
import com.seltaren.eezyclean.database.dao.audit.ThemeDAO;
import com.seltaren.eezyclean.database.dao.audit.audited.PeriodiciteElementDAO;
import com.seltaren.eezyclean.database.dao.audit.audited.TypeAuditDAO;
import com.seltaren.eezyclean.enumeration.audit.AuditState;
import com.seltaren.eezyclean.enumeration.audit.FormatCritereResponse;
import com.seltaren.eezyclean.helper.AuditHelper;
import com.seltaren.eezyclean.helper.IntentHelper;
import com.seltaren.eezyclean.service.SynchronizerService;
import com.seltaren.eezyclean.service.bean.server.audit.audited.TypeAuditServerBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class AuditTest extends AppTestSupport {

    /**
     * Read once when the class loads, so every test works on the current calendar year.
     */
    private static final long YEAR = Calendar.getInstance().get(Calendar.YEAR);

    @Test
    public void periodicAuditFromTheAppStart() throws Exception {
        // The photo step below opens a camera and writes a file, so storage is reported mounted
        // and one back-facing camera is registered at index 0.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        AuditPeriodiciteElementActivityTab audit = startAudit();
        TabHost tabs = audit.findViewById(android.R.id.tabhost);

        // Next before a year is chosen: the screen asks for one and stays on the year tab
        next(audit);
        assertEquals(audit.getString(R.string.audit_year_mandatory), ShadowToast.getTextOfLatestToast());
        assertEquals("audit_year", tabs.getCurrentTabTag());

        // Current year, first quarter: one tab per chapitre and the result tab are added
        ((ListFragment) tab(audit, "audit_year")).getListView().performItemClick(null, 1, 1);
        next(audit);
        ((ListFragment) tab(audit, "audit_periodicite")).getListView().performItemClick(null, 0, 0);
        idle();
        // Five tabs: the year tab, the quarter tab, one tab for each of the two chapitres (Locaux
        // and Matériel) and the result tab.
        assertEquals(5, tabs.getTabWidget().getChildCount());
        // Moves from the quarter tab to the first chapitre tab, whose tag is read just below.
        next(audit);

        // Chapitre Locaux, theme Sols: its three criteria with three evaluations, comments and a photo
        Fragment chapitre = tab(audit, tabs.getCurrentTabTag());
        ViewGroup themes = chapitre.getView().findViewById(R.id.gridLayout);
        // The theme grid is filled after the tab appears, so the test polls until its single theme
        // is there before clicking it.
        waitFor(() -> themes.getChildCount() == 1);
        themes.getChildAt(0).findViewById(R.id.themeLayout).performClick();
        idle();
        // The criterion dialog is a child fragment of the chapitre fragment, so it is looked up in
        // the chapitre's child fragment manager.
        Fragment dialog = chapitre.getChildFragmentManager().findFragmentByTag("fragment_critere");
        answer(dialog, "Conforme");
        comment(dialog, "Sol lavé ce matin");
        // goNext moves the dialog on to the next criterion; the order Sol propre, Photo du sol,
        // État des plinthes is the one checked in the sent JSON.
        dialog.getView().findViewById(R.id.goNext).performClick();
        answer(dialog, "Non conforme");
        critere(dialog).getView().findViewById(R.id.photo1).performClick();
        Intent photoIntent = nextStartedActivity();
        // The intent started by the photo button is opened as its own screen here; the audit
        // screen gets its result only when it is delivered by hand below.
        Activity photoScreen = follow(photoIntent);
        photoScreen.findViewById(R.id.btnCapture).performClick();
        // mCamera is read by reflection, possibly from a superclass, so the shadow camera can fire
        // the autofocus callback with success, which lets the photo be taken.
        Camera camera = (Camera) field(photoScreen.getFragmentManager().findFragmentByTag("camera_fragment"), "mCamera");
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        // Saving the photo happens after the callback, so the test waits until exactly one file
        // row exists and the rotate button is enabled.
        waitFor(() -> FileDAO.getInstance().findAll().size() == 1
                && photoScreen.findViewById(R.id.rotateImagePhotoNumber).isEnabled());
        photoScreen.findViewById(R.id.btnBack).performClick();
        // Robolectric does not hand the photo screen's result back by itself, so RESULT_OK is
        // delivered to the audit screen for the same intent.
        shadowOf(audit).receiveResult(photoIntent, Activity.RESULT_OK, null);
        dialog.getView().findViewById(R.id.goNext).performClick();
        answer(dialog, "Non applicable");
        comment(dialog, "Plinthes absentes");
        // saveCritere ends the dialog's series; the indicators are read only after this.
        dialog.getView().findViewById(R.id.saveCritere).performClick();
        idle();

        // The theme's indicators: one conform, one not conform, one not applicable, none left
        ViewGroup indicators = themes.getChildAt(0).findViewById(R.id.themeGridView);
        // texts() puts a comma after every child, so four counters give four commas; polling is
        // needed because the counts appear after the save.
        waitFor(() -> "1,1,1,0,".equals(texts(indicators, R.id.responseIndicatorText)));

        // Result tab: Locaux a third each, Matériel (not audited) all left to see
        next(audit);
        // The first next goes to the Matériel tab, the second to the result tab.
        next(audit);
        ViewGroup chapters = tab(audit, "ctrl_result").getView().findViewById(R.id.gridLayout);
        // Four percentages per chapitre: in Locaux each of the three criteria has a different
        // answer, so 1 of 3 gives 33 %; Matériel has no answers, so all of it is left to see.
        waitFor(() -> chapters.getChildCount() == 2
                && ("33 %,33 %,33 %,0 %,0 %,0 %,0 %,100 %,").equals(
                        texts(chapters.getChildAt(0).findViewById(R.id.reportGridView), R.id.indicatorText)
                        + texts(chapters.getChildAt(1).findViewById(R.id.reportGridView), R.id.indicatorText)));

        // Terminate: the quarter is finished, the audit waits for its other quarters
        assertEquals(audit.getString(R.string.footer_button_terminate), footer(audit).getGoNextButtonTitle().getText());
        // On the result tab the footer's next button terminates the quarter and closes the screen.
        next(audit);
        assertTrue(audit.isFinishing());
        AuditPeriodiciteElement element = AuditPeriodiciteElementDAO.getInstance().findById(audit.getAuditPeriodiciteElement().getId());
        Audit done = AuditDAO.getInstance().findById(element.getAudit().getId());
        assertEquals(AuditState.TERMINE, element.getState());
        // Only this quarter is finished, so the audit itself stays in progress.
        assertEquals(AuditState.EN_COURS, done.getState());

        // The synchronisation sends the audit with its answers to /synchronize/audit
        runService(new Intent(app(), SynchronizerService.class));
        // The service's request for this audit is found as a file named by the audit's UUID; its
        // body is under data.
        JsonNode sent = new ObjectMapper().readTree(new File(STORE, "synchronize/audit/" + done.getUuid() + ".json")).path("data");
        StringBuilder answers = new StringBuilder();
        // Only the first theme of the first chapitre is walked; each of a criterion's responses
        // holds either an evaluation, a text or a file, and missing fields add an empty string.
        for (JsonNode critere : sent.path("chapitres").path(0).path("themes").path(0).path("criteres")) {
            for (JsonNode response : critere.path("critereResponses")) {
                answers.append(critere.path("label").asText()).append(':')
                        .append(response.path("auditCritereEvaluation").path("reportingLabel").asText())
                        .append(response.path("responseText").asText(""))
                        .append(response.path("file").path("type").asText("")).append(';');
            }
        }
        // Six responses: each criterion gives its evaluation's reporting label, then a comment for
        // the first and third, and for the second the photo's file type.
        assertEquals("Sol propre:C;Sol propre:Sol lavé ce matin;Photo du sol:NC;Photo du sol:PHOTO_ELEMENT_AUDIT;"
                + "État des plinthes:NA;État des plinthes:Plinthes absentes;", answers.toString());
        assertEquals("TERMINE", sent.path("auditPeriodiciteElements").path(0).path("state").asText());
        // After the service has run, nothing is left to synchronise.
        assertEquals(0, AuditDAO.getInstance().countToSynchronize());
    }

    @Test
    public void aQuarterIsAuditedOnceAndTheAuditEndsWithItsLastQuarter() throws Exception {
        // startAudit is used only for the login and the audit type it puts in the session; its
        // screen is closed at once.
        startAudit().finish();
        AuditPeriodiciteElementActivityTab audit = openQuarter(0);
        AuditPeriodiciteElement first = audit.getAuditPeriodiciteElement();
        assertEquals(AuditState.EN_COURS, first.getState());
        audit.finish();

        // The same quarter again while it is ongoing: the screen offers to resume it
        audit = openQuarter(0);
        // The ongoing quarter is not attached again; the screen leaves its element empty and shows
        // the dialog checked next.
        assertNull(audit.getAuditPeriodiciteElement());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(audit.getString(R.string.audit_already_ongoing_title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button starts a new audit screen, which must carry the same element as the
        // first opening.
        AuditPeriodiciteElementActivityTab resumed = follow(nextStartedActivity());
        assertEquals(first.getId(), resumed.getAuditPeriodiciteElement().getId());
        TabHost tabs = resumed.findViewById(android.R.id.tabhost);
        // The number of chapitre tabs is not fixed here, so next is pressed until the result tab
        // is reached; the next after the loop terminates.
        while (!"ctrl_result".equals(tabs.getCurrentTabTag())) {
            next(resumed);
        }
        next(resumed);
        assertTrue(resumed.isFinishing());
        // The audit counts once for synchronisation after its first quarter ends, even though it
        // is still in progress.
        assertEquals(1, AuditDAO.getInstance().countToSynchronize());

        // Once finished it cannot be audited again that year; the next quarter uses the same audit
        audit = openQuarter(0);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(audit.getString(R.string.audit_already_finished_title), shadowOf(dialog).getTitle().toString());
        assertNull(audit.getAuditPeriodiciteElement());
        // The dialog is closed and the second quarter (position 1) is picked on the same screen,
        // which creates its element under the existing audit.
        dialog.dismiss();
        ((ListFragment) tab(audit, "audit_periodicite")).getListView().performItemClick(null, 1, 1);
        idle();
        AuditPeriodiciteElement second = audit.getAuditPeriodiciteElement();
        assertEquals(AuditState.EN_COURS, second.getState());
        assertEquals(first.getAudit().getId(), second.getAudit().getId());
        assertEquals(1, AuditDAO.getInstance().findAll().size());

        // An element finished twice is refused; the audit ends when its last quarter is finished
        EezyCleanSessionApplication session = EezyCleanSessionApplication.getInstance();
        AuditPeriodiciteElementDAO elements = AuditPeriodiciteElementDAO.getInstance();
        // Finishing the second quarter through the DAO works; finishing it again must raise a
        // PlatformException with code 1.
        elements.finishAuditPeriodiciteElement(second, session.getEmployee(), session.getTablet());
        try {
            elements.finishAuditPeriodiciteElement(second, session.getEmployee(), session.getTablet());
            fail("finished twice");
        } catch (PlatformException expected) {
            assertEquals(1, expected.getCodeException());
        }
        // Before each remaining quarter is finished the audit is checked to still be in progress,
        // so it can only end with the last one.
        for (AuditPeriodiciteElement other : elements.findNotTerminatedAndCanceledByAudit(second.getAudit())) {
            assertEquals(AuditState.EN_COURS, AuditDAO.getInstance().findById(second.getAudit().getId()).getState());
            elements.finishAuditPeriodiciteElement(other, session.getEmployee(), session.getTablet());
        }
        Audit ended = AuditDAO.getInstance().findById(second.getAudit().getId());
        assertEquals(AuditState.TERMINE, ended.getState());
        // Four finished quarters: the first through the screen, the second through the DAO and the
        // two left in the loop.
        assertEquals(4, ended.getFinishedPeriodicites());
    }

    @Test
    public void aTypeAuditWithoutRealizePermissionIsRebuiltFromItsServerBean() throws Exception {
        // initTablet loads the audit types from which the first is taken.
        initTablet();
        TypeAudit type = TypeAuditDAO.getInstance().findAll().get(0);
        type.setRealizePermission(null);
        // The server bean built from a type with no realize permission must still create an entity
        // with the same id and a null permission.
        TypeAudit rebuilt = new TypeAuditServerBean(type).create();
        assertEquals(type.getId(), rebuilt.getId());
        assertNull(rebuilt.getRealizePermission());
    }

    @Test
    public void scoresCountTheAnswersOfTheAuditedQuarterOnly() throws Exception {
        // As above, the screen is only needed for the login and the audit type in the session.
        startAudit().finish();
        EezyCleanSessionApplication session = EezyCleanSessionApplication.getInstance();
        List<PeriodiciteElement> quarters = PeriodiciteElementDAO.getInstance().findBy(((TypeAudit) session.getTypeControl()).getPeriodicite());
        AuditPeriodiciteElement q1 = AuditHelper.createAuditPeriodiciteElement(new PeriodiciteElementAuditBean(quarters.get(0)), new YearAuditBean(YEAR));
        // The second quarter's element is looked up, not created: creating the first quarter's
        // element already made the audit's other elements, which the count of four further down
        // confirms.
        AuditPeriodiciteElement q2 = AuditPeriodiciteElementDAO.getInstance().findByAuditAndPeriodiciteElement(q1.getAudit(), quarters.get(1));
        Chapitre locaux = ChapitreDAO.getInstance().findByAudit(q1.getAudit()).get(0);
        Theme sols = ThemeDAO.getInstance().findByChapitre(locaux).get(0);
        List<Critere> criteres = CritereDAO.getInstance().findByTheme(sols);
        // The evaluations are those of the chapitre's evaluation type; evaluation() then picks one
        // by label.
        List<AuditCritereEvaluation> evaluations = AuditCritereEvaluationDAO.getInstance().findByAuditTypeCritereEvaluation(locaux.getAuditTypeCritereEvaluation());

        // First quarter: conform, then not conform changed to conform (one answer per criterion)
        session.setAuditPeriodiciteElement(q1);
        AuditHelper.createOrUpdateResponse(criteres.get(0), null, FormatCritereResponse.EVALUATION, evaluation(evaluations, "Conforme"));
        AuditHelper.createOrUpdateResponse(criteres.get(1), null, FormatCritereResponse.EVALUATION, evaluation(evaluations, "Non conforme"));
        // A second answer to the same criterion replaces the first, so the first quarter ends with
        // two conform answers and one criterion unanswered.
        AuditHelper.createOrUpdateResponse(criteres.get(1), null, FormatCritereResponse.EVALUATION, evaluation(evaluations, "Conforme"));
        // Second quarter: one not applicable, then one answer taken back
        session.setAuditPeriodiciteElement(q2);
        AuditHelper.createOrUpdateResponse(criteres.get(0), null, FormatCritereResponse.EVALUATION, evaluation(evaluations, "Non applicable"));
        // In the second quarter one criterion is not applicable and the answer given here is
        // deleted again, leaving two criteria unanswered.
        CritereResponse taken = AuditHelper.createOrUpdateResponse(criteres.get(2), null, FormatCritereResponse.EVALUATION, evaluation(evaluations, "Non conforme"));
        AuditHelper.deleteResponse(taken);

        // Slots are conform, not conform, not applicable, left: first quarter 2 of 3 conform gives
        // 66.666664 and 1 of 3 left gives 33.333332; second quarter 1 not applicable and 2 left.
        // Answers of one quarter never show in the other.
        assertEquals("[66.666664, 0.0, 0.0, 33.333332]", chapterScores(locaux, q1));
        assertEquals("[0.0, 0.0, 33.333332, 66.666664]", chapterScores(locaux, q2));
        List<AuditCritereEvaluation> withRemaining = new ArrayList<>(evaluations);
        // A blank evaluation is added to the list; the unanswered criteria are counted in its
        // slot, the fourth count.
        withRemaining.add(new AuditCritereEvaluation());
        assertEquals("[2, 0, 0, 1]", themeCounts(sols, withRemaining, q1));
        assertEquals("[0, 0, 1, 2]", themeCounts(sols, withRemaining, q2));

        // An unexpected audit has no quarter: all its answers count
        session.clearPeriodiciteElement();
        // The session's quarter is cleared first, so the audit created without a period element
        // has no quarter.
        Audit unexpected = AuditHelper.createAudit(null, new YearAuditBean(YEAR));
        session.setAudit(unexpected);
        // The second chapitre, Matériel, is used here; its one answered criterion makes the whole
        // score.
        Chapitre materiel = ChapitreDAO.getInstance().findByAudit(unexpected).get(1);
        Critere chariot = CritereDAO.getInstance().findByTheme(ThemeDAO.getInstance().findByChapitre(materiel).get(0)).get(0);
        AuditHelper.createOrUpdateResponse(chariot, null, FormatCritereResponse.EVALUATION,
                evaluation(AuditCritereEvaluationDAO.getInstance().findByAuditTypeCritereEvaluation(materiel.getAuditTypeCritereEvaluation()), "Non conforme"));
        // With a null element every answer of the chapitre counts; one not-conform answer on its
        // only criterion gives 100 % in the second slot.
        assertEquals("[0.0, 100.0, 0.0, 0.0]", chapterScores(materiel, null));
        // Still four elements: the audit with no quarter adds none.
        assertEquals(4, AuditPeriodiciteElementDAO.getInstance().findAll().size());

        // Answers of the wrong kind are refused: a photo for a text criterion, no answer at all
        try {
            // A PHOTO answer for a criterion answered by evaluation is refused with code 55.
            AuditHelper.createOrUpdateResponse(chariot, null, FormatCritereResponse.PHOTO, new File("photo.jpg"));
            fail("photo accepted for a text criterion");
        } catch (PlatformException expected) {
            assertEquals(55, expected.getCodeException());
        }
        try {
            // An evaluation answer of null is refused with code 50.
            AuditHelper.createOrUpdateResponse(chariot, null, FormatCritereResponse.EVALUATION, null);
            fail("empty answer accepted");
        } catch (PlatformException expected) {
            assertEquals(50, expected.getCodeException());
        }
    }

    /** Logs Martin in from the app's start, picks Propreté and its audit type; returns the audit screen. */
    private AuditPeriodiciteElementActivityTab startAudit() throws Exception {
        // login returns the processus screen; each clickWhere below starts a new screen, which
        // follow opens.
        Activity processus = login(initTablet(), "Martin", "alice2024");
        clickWhere(processus.findViewById(R.id.gridViews), o -> "Propreté".equals(((Processus) o).getLabel()));
        Activity types = follow(nextStartedActivity());
        clickWhere(types.findViewById(R.id.gridViews), o -> o instanceof TypeAudit);
        return follow(nextStartedActivity());
    }

    /** Opens a new audit screen and picks the current year and the quarter at the position. */
    private AuditPeriodiciteElementActivityTab openQuarter(int position) throws Exception {
        // The screen is opened from the intent IntentHelper builds, not from the home screens;
        // position 1 of the year list is the current year.
        AuditPeriodiciteElementActivityTab audit = follow(IntentHelper.getAuditIntent(app()));
        ((ListFragment) tab(audit, "audit_year")).getListView().performItemClick(null, 1, 1);
        next(audit);
        ((ListFragment) tab(audit, "audit_periodicite")).getListView().performItemClick(null, position, position);
        idle();
        return audit;
    }

    /**
     * doInBackground is called by reflection on the test thread, so the scores are returned
     * directly and String.valueOf prints them as a list.
     */
    private static String chapterScores(Chapitre chapitre, AuditPeriodiciteElement element) throws Exception {
        ShowResultChapitreAsyncTask task = new ShowResultChapitreAsyncTask(null, new ArrayList<>(), element);
        Method run = ShowResultChapitreAsyncTask.class.getDeclaredMethod("doInBackground", Chapitre[].class);
        run.setAccessible(true);
        // The array is cast to Object so that invoke takes it as the single varargs argument;
        // passed as Chapitre[] it would be spread into the argument list.
        return String.valueOf(run.invoke(task, (Object) new Chapitre[]{chapitre}));
    }

    private static String themeCounts(Theme theme, List<AuditCritereEvaluation> evaluations, AuditPeriodiciteElement element) throws Exception {
        // The task gets the element's id, so this helper is only called with a quarter's element.
        ShowNbResponseIndicatorAsyncTask task = new ShowNbResponseIndicatorAsyncTask(new ArrayList<>(), evaluations, element.getId());
        Method run = ShowNbResponseIndicatorAsyncTask.class.getDeclaredMethod("doInBackground", Theme[].class);
        run.setAccessible(true);
        return String.valueOf(run.invoke(task, (Object) new Theme[]{theme}));
    }

    /**
     * Returns the first evaluation with the label; an AssertionError names a label that is not in
     * the list.
     */
    private static AuditCritereEvaluation evaluation(List<AuditCritereEvaluation> evaluations, String label) {
        for (AuditCritereEvaluation evaluation : evaluations) {
            if (label.equals(evaluation.getLabel())) {
                return evaluation;
            }
        }
        throw new AssertionError(label);
    }

    /** Taps the evaluation with the label on the criterion shown in the dialog. */
    private static void answer(Fragment dialog, String label) {
        // Items of the evaluation list are AuditCritereEvaluation beans, matched by label.
        clickWhere(critere(dialog).getView().findViewById(R.id.listCritereEvaluation),
                o -> label.equals(((AuditCritereEvaluation) o).getLabel()));
    }

    /** Opens the comment of the criterion shown in the dialog, types the text and presses OK. */
    private static void comment(Fragment dialog, String text) {
        Fragment critere = critere(dialog);
        critere.getView().findViewById(R.id.remarquesArea).performClick();
        idle();
        // The note dialog is added to the criterion fragment's manager under this tag, so it is
        // found there and not in the dialog's child manager.
        Fragment note = critere.getFragmentManager().findFragmentByTag("TextEntryNoteDialog");
        ((EditText) note.getView().findViewById(R.id.textArea)).setText(text);
        // A person takes longer than the dialog's 200 ms keyboard delay to type.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        note.getView().findViewById(R.id.positiveButton).performClick();
        idle();
    }

    /**
     * The fragment in critereFrameLayout changes with each goNext, so it is looked up again on
     * every call.
     */
    private static Fragment critere(Fragment dialog) {
        idle();
        return dialog.getChildFragmentManager().findFragmentById(R.id.critereFrameLayout);
    }

    /**
     * Reads the view with the id inside each child and adds a comma after each text; an empty
     * group gives an empty string.
     */
    private static String texts(ViewGroup group, int textId) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            b.append(((TextView) group.getChildAt(i).findViewById(textId)).getText()).append(',');
        }
        return b.toString();
    }

    /**
     * Only the first matching item is clicked; the adapter builds the view passed to
     * performItemClick, and the position is also used as id.
     */
    private static void clickWhere(AdapterView<?> list, Predicate<Object> which) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (which.test(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle();
                return;
            }
        }
        // Reached when no adapter item matches the predicate.
        throw new AssertionError("no such item");
    }

    /**
     * Returns null when no fragment has the tag.
     */
    private static Fragment tab(Activity screen, String tag) {
        idle();
        return screen.getFragmentManager().findFragmentByTag(tag);
    }

    private static EezyFooterBarView footer(Activity screen) {
        return screen.findViewById(R.id.footerBarView);
    }

    /**
     * Walks from the object's class up through its superclasses and returns the first declared
     * field with the name.
     */
    private static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // No class in the chain declares the field.
        throw new NoSuchFieldException(name);
    }
}
