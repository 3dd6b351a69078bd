/*
 * Tests evaluations in two ways. The first test drives the whole interface: it logs in, picks the
 * process and evaluation type, and fills the agent, service, place type and place tabs. It then
 * answers elements part by part through their dialogs, checks the result tab and the refusal to
 * finish with a blank answer, finishes the evaluation, and reads the JSON file written by
 * SynchronizerService. The second test builds an evaluation with the helpers and writes conformity
 * answers straight to the database. It reopens the result tab after each change to check the
 * score, the label and the threshold rule. Helpers taking a Fragment click through dialogs, while
 * those taking an Evaluation work on stored rows.
 */
package com.seltaren.eezyclean;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.ListFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Environment;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.seltaren.eezyandroidlib.database.dao.FileDAO;
import com.seltaren.eezyclean.app.activity.evaluation.EvaluationActivityTab;
import com.seltaren.eezyclean.app.bean.ElementBean;
import com.seltaren.eezyclean.app.widget.ThreePhotosView;
import com.seltaren.eezyclean.bean.common.Processus;
import com.seltaren.eezyclean.bean.evaluation.Element;
import com.seltaren.eezyclean.bean.evaluation.ElementResponse;
import com.seltaren.eezyclean.bean.evaluation.Evaluation;
import com.seltaren.eezyclean.bean.evaluation.Partie;
import com.seltaren.eezyclean.bean.evaluation.Seuil;
import com.seltaren.eezyclean.bean.evaluation.audited.TypeEvaluation;
import com.seltaren.eezyclean.bean.site.audited.Service;
import com.seltaren.eezyclean.bean.site.audited.TypeLieu;
import com.seltaren.eezyclean.database.dao.evaluation.ElementDAO;
import com.seltaren.eezyclean.database.dao.evaluation.EvaluationDAO;
import com.seltaren.eezyclean.database.dao.evaluation.PartieDAO;
import com.seltaren.eezyclean.database.dao.evaluation.SeuilDAO;
import com.seltaren.eezyclean.database.dao.evaluation.audited.TypeEvaluationDAO;
import com.seltaren.eezyclean.database.dao.site.audited.ServiceDAO;
import com.seltaren.eezyclean.database.dao.site.audited.TypeLieuDAO;
import com.seltaren.eezyclean.enumeration.EnumConformity;
import com.seltaren.eezyclean.enumeration.evaluation.EvaluationState;
import com.seltaren.eezyclean.enumeration.evaluation.FormatElementResponse;
import com.seltaren.eezyclean.helper.EvaluationHelper;
import com.seltaren.eezyclean.helper.IntentHelper;
import com.seltaren.eezyclean.service.SynchronizerService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * All elements are found by label, so the tests depend on the stub data naming Moquette, Plinthes,
 * Bureau and Poubelle across two parts.
 */
public class EvaluationTest extends AppTestSupport {

    @Test
    public void evaluateAnOfficeFromTheStartAndSendIt() throws Exception {
        // Storage and a back camera are set up before anything else because a photo is taken later
        // in this test.
        device();
        Activity users = initTablet();
        Activity processus = login(users, "Durand", "chloe2024");
        // click selects the grid item whose object satisfies the predicate, here the process with
        // the given label.
        click(processus.findViewById(R.id.gridViews), o -> "Propreté".equals(((Processus) o).getLabel()));
        Activity types = follow(nextStartedActivity());
        click(types.findViewById(R.id.gridViews), o -> o instanceof TypeEvaluation);
        EvaluationActivityTab eval = follow(nextStartedActivity());
        TabHost tabs = eval.findViewById(android.R.id.tabhost);

        // Next with no agent chosen: the code keeps the agent tab and says so.
        next(eval);
        assertEquals("ctrl_agent", tabs.getCurrentTabTag());
        assertEquals(eval.getString(R.string.ctrl_agent_mandatory), ShadowToast.getTextOfLatestToast());
        // The predicate accepts every row, so any agent will do.
        click(((ListFragment) tab(eval)).getListView(), a -> true);
        next(eval);
        click(((ListFragment) tab(eval)).getListView(), s -> "Bâtiment A".equals(((Service) s).getLabel()));
        next(eval);
        click(((ListFragment) tab(eval)).getListView(), l -> "Bureau".equals(((TypeLieu) l).getLabel()));
        next(eval);
        assertEquals("ctrl_infos_lieu", tabs.getCurrentTabTag());
        tab(eval).getView().findViewById(R.id.imgButton).performClick();
        // Unlike the declaration test, typeNote is given the fragment manager holding the note
        // dialog.
        typeNote(eval.getFragmentManager(), "Bureau 12, 2e étage");
        next(eval);

        // Part "Sol": Moquette conforming; Plinthes not, worn, with a comment and a photo.
        Fragment sol = tab(eval);
        answer(sol, "Moquette", R.id.btConforme);
        DialogFragment plinthes = open(sol, "Plinthes");
        plinthes.getDialog().findViewById(R.id.btNonConforme).performClick();
        ((ListView) plinthes.getDialog().findViewById(R.id.usures)).performItemClick(null, 1, 1);
        plinthes.getDialog().findViewById(R.id.remarquesArea).performClick();
        typeNote(plinthes.getFragmentManager(), "Plinthe décollée");
        plinthes.getDialog().findViewById(R.id.photo1).performClick();
        Intent photoIntent = nextStartedActivity();
        takePhoto(follow(photoIntent));
        // The OK result is delivered by hand, and idle lets the dialog show the new photo before
        // it is checked.
        shadowOf(eval).receiveResult(photoIntent, Activity.RESULT_OK, null);
        idle();
        assertNotNull(((ThreePhotosView) plinthes.getDialog().findViewById(R.id.layoutPhotos)).getResponse("photo1"));
        close(plinthes);
        // The grid's beans carry the answers once the dialogs are closed.
        assertEquals(EnumConformity.CONFORM, bean(sol, "Moquette").getConforme());
        assertEquals(EnumConformity.NOT_CONFORM, bean(sol, "Plinthes").getConforme());

        // Part "Mobilier": Bureau not applicable, Poubelle left unanswered for now.
        next(eval);
        Fragment mobilier = tab(eval);
        answer(mobilier, "Bureau", R.id.btNonApplicable);
        next(eval);
        assertEquals("ctrl_result", tabs.getCurrentTabTag());
        // One conforming answer (Moquette) over two applicable answered ones (Moquette and
        // Plinthes) gives 50 %; the not applicable Bureau and the blank Poubelle are not counted.
        assertResult(tab(eval), "50 %", "Non conforme");
        assertEquals("Denis Leroy", ((TextView) tab(eval).getView().findViewById(R.id.evaluation_result_userName)).getText().toString());

        // Terminate with Poubelle unanswered: the code refuses and keeps the evaluation open.
        next(eval);
        AlertDialog missing = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(eval.getString(R.string.evaluation_all_responses_mandatory), shadowOf(missing).getMessage().toString());
        // Confirming the message closes it, yet the stored evaluation is still EN_COURS.
        missing.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(eval.isFinishing());
        assertEquals(EvaluationState.EN_COURS, EvaluationDAO.getInstance().findById(eval.getControl().getId()).getState());

        // Back returns to the Mobilier part, where Poubelle can now be answered.
        back(eval);
        answer(tab(eval), "Poubelle", R.id.btConforme);
        next(eval);
        // 2 conforming of 3 applicable answers: under the 80 % threshold.
        assertResult(tab(eval), "67 %", "Non conforme");
        // On the result tab, next finishes the evaluation and closes the screen.
        next(eval);
        assertTrue(eval.isFinishing());
        Evaluation done = EvaluationDAO.getInstance().findById(eval.getControl().getId());
        assertEquals(EvaluationState.TERMINE, done.getState());
        assertFalse(done.isConforme());
        // 2 conforming out of 3 applicable answers gives 200 / 3, about 66.67, shown as 67 %.
        assertEquals(200.0 / 3, done.getTauxConformite(), 0.01);
        // Wear: Neuf 0, Usé 50, Neuf 0; the not applicable element has none.
        assertEquals(50.0 / 3, done.getTauxUsure(), 0.01);

        // The service is built and started directly with flags 0 and start id 1, so the test does
        // not depend on what queued it.
        Intent sync = new Intent(app(), SynchronizerService.class);
        Robolectric.buildService(SynchronizerService.class, sync).create().startCommand(0, 1);
        // The payload is written to STORE under synchronize/evaluation, named by the evaluation's
        // uuid.
        File stored = new File(STORE, "synchronize/evaluation/" + done.getUuid() + ".json");
        waitFor(stored::exists);
        // The evaluation itself sits under the "data" key of the written file.
        JsonNode sent = new ObjectMapper().readTree(stored).path("data");
        assertEquals("TERMINE", sent.path("state").asText());
        assertEquals("Bureau 12, 2e étage", sent.path("infoLieu").asText());
        assertEquals("Usure des revêtements", sent.path("labelTypeUsure").asText());
        // findValues gathers every "elements" array in the tree; the first two, one per part, hold
        // the 4 elements together.
        assertEquals(4, sent.findValues("elements").get(0).size() + sent.findValues("elements").get(1).size());
        assertTrue(sent.toString().contains("\"comment\":\"Plinthe décollée\""));
        assertTrue(sent.toString().contains("PHOTO_ELEMENT_EVALUATION"));
    }

    /**
     * The result tab's rules: the score counts conforming answers over the applicable ones, the
     * highest threshold reached (its limit included) gives the label and the conformity, and only
     * an evaluation with every element answered can be finished.
     */
    @Test
    public void resultFollowsTheThresholdsOverApplicableAnswers() throws Exception {
        login(initTablet(), "Petit", null);
        // The session's type control is set by hand to the first evaluation type, as choosing it
        // on screen would.
        EezyCleanSessionApplication.getInstance().setTypeControl(TypeEvaluationDAO.getInstance().findAll().get(0));
        Service service = ServiceDAO.getInstance().findAll().get(0);
        // The first place type of the first service must be Bureau, which the element labels below
        // assume.
        TypeLieu bureau = TypeLieuDAO.getInstance().findByService(service).get(0);
        assertEquals("Bureau", bureau.getLabel());
        Evaluation evaluation = EvaluationHelper.createEvaluation(null, service, bureau);
        // The result screen opened by resultTab works on the session's control, so it is set here.
        EezyCleanSessionApplication.getInstance().setControl(evaluation);

        assertResult(resultTab(evaluation), "0 %", "Non conforme");
        // The check runs on a reloaded copy because the helpers write to the database, not to this
        // object.
        assertFalse(EvaluationHelper.canFinishEvaluation(reload(evaluation)));

        answer(evaluation, "Moquette", true);
        answer(evaluation, "Plinthes", true);
        answer(evaluation, "Bureau", true);
        // A null conformity counts as not applicable, so the three conforming answers give 3 / 3,
        // 100 %.
        answer(evaluation, "Poubelle", null);
        assertTrue(EvaluationHelper.canFinishEvaluation(reload(evaluation)));
        assertResult(resultTab(evaluation), "100 %", "Conforme");
        assertTrue(reload(evaluation).isConforme());

        answer(evaluation, "Poubelle", false);
        // 3 conforming of 4 applicable answers is 75 %, below the conforming threshold.
        assertResult(resultTab(evaluation), "75 %", "Non conforme");
        assertFalse(reload(evaluation).isConforme());

        // Only the conforming thresholds are lowered, to exactly 75.
        for (Seuil seuil : SeuilDAO.getInstance().findByControl(evaluation)) {
            if (seuil.isConforme()) {
                seuil.setSeuil(75.0);
                SeuilDAO.getInstance().createOrUpdate(seuil);
            }
        }
        // The same 75 % now meets the limit and is labelled Conforme, proving the limit itself
        // counts as reached.
        assertResult(resultTab(evaluation), "75 %", "Conforme");
        assertTrue(reload(evaluation).isConforme());
    }

    /**
     * A fresh copy by id, so the assertions see what was stored rather than the stale in-memory
     * object.
     */
    private static Evaluation reload(Evaluation evaluation) throws Exception {
        return EvaluationDAO.getInstance().findById(evaluation.getId());
    }

    /**
     * Walks every part and element of the evaluation and writes the conformity on each element
     * whose label matches, not only the first.
     */
    private static void answer(Evaluation evaluation, String label, Boolean conforme) throws Exception {
        for (Partie partie : PartieDAO.getInstance().findByControl(evaluation)) {
            for (Element element : ElementDAO.getInstance().findBy(partie)) {
                if (label.equals(element.getLabel())) {
                    EvaluationHelper.createConformiteResponse(element,
                            (ElementResponse) EvaluationHelper.getResponse(element, FormatElementResponse.CONFORMITE), conforme);
                }
            }
        }
    }

    /** Opens the evaluation as the on-going list resumes it, on its result tab. */
    private Fragment resultTab(Evaluation evaluation) throws Exception {
        // Each call follows a new intent, so a new screen is built and the result is computed
        // again from the database.
        Activity screen = follow(IntentHelper.getEvaluationIntent(app(), evaluation));
        ((TabHost) screen.findViewById(android.R.id.tabhost)).setCurrentTabByTag("ctrl_result");
        // idle lets the tab switch create the result fragment before it is read.
        idle();
        return tab(screen);
    }

    private static void assertResult(Fragment result, String note, String message) {
        assertEquals(note, ((TextView) result.getView().findViewById(R.id.evaluation_result_conformite_note)).getText().toString());
        assertEquals(message, ((TextView) result.getView().findViewById(R.id.evaluation_result_conformite_message)).getText().toString());
    }

    /** A tablet with storage and one back camera, as the platform's shadows offer them. */
    private void device() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // The single camera is registered at index 0 and faces back.
        ShadowCamera.addCameraInfo(0, back);
    }

    /** Presses the capture button (the shadow camera focuses and gives its picture), then goes back. */
    private void takePhoto(Activity photoScreen) throws Exception {
        Fragment camera = photoScreen.getFragmentManager().findFragmentByTag("camera_fragment");
        photoScreen.findViewById(R.id.btnCapture).performClick();
        Field field = null;
        // Starts at the fragment's runtime class and climbs its superclasses until one declares
        // mCamera, since the field can be inherited.
        for (Class<?> c = camera.getClass(); field == null; c = c.getSuperclass()) {
            try {
                field = c.getDeclaredField("mCamera");
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        field.setAccessible(true);
        Camera cam = (Camera) field.get(camera);
        shadowOf(cam).invokeAutoFocusCallback(true, cam);
        // Waits for exactly one stored file, so this helper expects no file to exist before the
        // capture.
        waitFor(() -> FileDAO.getInstance().findAll().size() == 1);
        photoScreen.findViewById(R.id.btnBack).performClick();
        idle();
    }

    /**
     * Scans the grid's adapter for the bean of the element with this label; an AssertionError
     * makes a missing label fail with its name.
     */
    private static ElementBean bean(Fragment partie, String element) {
        AdapterView<?> grid = partie.getView().findViewById(R.id.gridViews);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (element.equals(((ElementBean) grid.getAdapter().getItem(i)).getElement())) {
                return (ElementBean) grid.getAdapter().getItem(i);
            }
        }
        throw new AssertionError("no element " + element);
    }

    private static DialogFragment open(Fragment partie, String element) {
        click(partie.getView().findViewById(R.id.gridViews), e -> element.equals(((ElementBean) e).getElement()));
        // The element dialog is looked up in the part's child fragments under the tag "tag".
        return (DialogFragment) partie.getChildFragmentManager().findFragmentByTag("tag");
    }

    private static void close(DialogFragment dialog) {
        dialog.getDialog().findViewById(R.id.close).performClick();
        // idle lets the dismissal and the grid refresh run before the caller reads the beans.
        idle();
    }

    private static void answer(Fragment partie, String element, int button) {
        DialogFragment dialog = open(partie, element);
        dialog.getDialog().findViewById(button).performClick();
        // Checks the pressed button against its counterpart: btNonConforme for btConforme, and
        // btConforme for any other button such as btNonApplicable.
        assertChosen(dialog.getDialog().findViewById(button), dialog.getDialog().findViewById(button == R.id.btConforme ? R.id.btNonConforme : R.id.btConforme));
        close(dialog);
    }
}
