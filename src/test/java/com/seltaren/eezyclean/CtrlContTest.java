/*
 * Robolectric tests of the contradictory control: a tab per partie where each element and
 * criterion pair is answered conforming, not conforming or not applicable, then a result tab
 * showing the note, the threshold reached and a signature pad. The note is the
 * coefficient-weighted share of conforming answers, not applicable answers left out, and
 * ControlContradictoireHelper.getSeuil picks the highest threshold reached. Terminating needs
 * every answer and a signature; the finished control, its signature file and the JSON sent by
 * SynchronizerService are then checked. The last test calls the helpers directly for auto
 * compliance and the threshold edge cases.
 */
package com.seltaren.eezyclean;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.gesture.GestureOverlayView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.app.ListFragment;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.helper.FileHelper;
import com.seltaren.eezyclean.app.activity.ctrlcont.ControleContradictoireActivityTab;
import com.seltaren.eezyclean.app.bean.ElementBean;
import com.seltaren.eezyclean.bean.common.Processus;
import com.seltaren.eezyclean.bean.ctrlcont.ControleContradictoire;
import com.seltaren.eezyclean.bean.ctrlcont.Seuil;
import com.seltaren.eezyclean.bean.ctrlcont.audited.TypeControleContradictoire;
import com.seltaren.eezyclean.bean.site.audited.Service;
import com.seltaren.eezyclean.bean.site.audited.TypeLieu;
import com.seltaren.eezyclean.database.dao.ctrlcont.ControleContradictoireDAO;
import com.seltaren.eezyclean.database.dao.ctrlcont.SeuilDAO;
import com.seltaren.eezyclean.database.dao.ctrlcont.audited.TypeControleContradictoireDAO;
import com.seltaren.eezyclean.database.dao.site.audited.ServiceDAO;
import com.seltaren.eezyclean.database.dao.site.audited.TypeLieuDAO;
import com.seltaren.eezyclean.enumeration.ctrlcont.CtrlContState;
import com.seltaren.eezyclean.helper.ControlContradictoireHelper;
import com.seltaren.eezyclean.service.SynchronizerService;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CtrlContTest extends AppTestSupport {

    @Test
    public void contradictoryControlFromTheStartToTheServer() throws Exception {
        ControleContradictoireActivityTab ctrl = openControl("Bâtiment A", "Sanitaires");
        answer(ctrl, "Vasque", "Propreté", R.id.btConforme);
        answer(ctrl, "Robinetterie", "Propreté", R.id.btNonConforme);
        next(ctrl);
        View result = tab(ctrl).getView();
        // Vasque counts twice (coefficient 2): (1 * 2 + 0 * 1) / 3.
        assertEquals("0.67", text(result, R.id.ctrl_result_conformite_note));
        // The result tab has its own conforming and not conforming buttons, which set the
        // control's overall result separately from the note.
        result.findViewById(R.id.btConforme).performClick();
        assertChosen(result.findViewById(R.id.btConforme), result.findViewById(R.id.btNonConforme));

        next(ctrl); // terminate before signing: refused
        assertEquals(ctrl.getString(R.string.ctrl_cont_fields_mandatory_title), dialogTitle());
        assertFalse(ctrl.isFinishing());

        sign(result);
        next(ctrl);
        assertTrue(ctrl.isFinishing());
        ControleContradictoire done = ControleContradictoireDAO.getInstance().findById(ctrl.getControl().getId());
        // The threshold is recomputed from the stored note; its label must be the message shown on
        // the result tab.
        Seuil seuil = ControlContradictoireHelper.getSeuil(done);
        assertEquals(CtrlContState.TERMINE, done.getState());
        assertEquals(seuil.getLabel(), text(result, R.id.ctrl_result_conformite_message));
        assertEquals(seuil.isConforme(), done.getConforme());
        // The signature drawn on the pad is saved as a file waiting for upload.
        assertTrue(FileHelper.getToUploadFile(done.getSignature().getName()).exists());

        runService(new Intent(app(), SynchronizerService.class));
        File stored = new File(STORE, "synchronize/ctrlcont/" + done.getUuid() + ".json");
        JsonNode data = new ObjectMapper().readTree(stored).get("data");
        assertEquals("TERMINE", data.get("state").asText());
        // The stored note is the raw 2/3; the result tab shows it rounded to two decimals as 0.67.
        assertEquals(2.0 / 3, data.get("note").asDouble(), 1e-9);
        assertTrue(data.get("resultatControle").asBoolean());
        assertEquals(done.getSignature().getName(), data.get("signature").get("name").asText());
        // The first partie sends its two answered elements.
        assertEquals(2, data.get("parties").get(0).get("elements").size());
    }

    @Test
    public void notApplicableIsLeftOutAndARefusedResultIsNeverConforming() throws Exception {
        ControleContradictoireActivityTab ctrl = openControl("Bâtiment A", "Bureau");
        // Thresholds on the scale of the note (0 to 1); the highest one reached wins.
        for (Seuil s : SeuilDAO.getInstance().findByControl((ControleContradictoire) ctrl.getControl())) {
            // Positions 0 to 3 get 0, 0, 0.5 and 0.8.
            s.setSeuil(new double[] {0, 0, 0.5, 0.8}[s.getPosition()]);
            SeuilDAO.getInstance().createOrUpdate(s);
        }
        answer(ctrl, "Moquette", "Propreté", R.id.btConforme);
        answer(ctrl, "Plinthes", "Propreté", R.id.btNonConforme);
        next(ctrl);
        // Second partie: the Propreté criterion of Bureau is not applicable, so it is left out of
        // the note.
        answer(ctrl, "Bureau", "Propreté", R.id.btNonApplicable);
        answer(ctrl, "Bureau", "Rangement", R.id.btConforme);
        next(ctrl);
        next(ctrl); // terminate with Poubelle unanswered: refused
        assertEquals(ctrl.getString(R.string.ctrl_cont_all_responses_mandatory_title), dialogTitle());
        assertFalse(ctrl.isFinishing());

        // back goes to a partie tab that holds the unanswered Poubelle element.
        back(ctrl);
        answer(ctrl, "Poubelle", "Propreté", R.id.btConforme);
        next(ctrl);
        View result = tab(ctrl).getView();
        // 0.75 reaches the 0.5 threshold (position 2) but not 0.8, so the Acceptable threshold is
        // chosen.
        assertEquals("0.75", text(result, R.id.ctrl_result_conformite_note)); // (1 + 0 + 1 + 1) / 4
        assertEquals("Acceptable", text(result, R.id.ctrl_result_conformite_message));
        // The overall result is refused even though the threshold reached is conforming.
        result.findViewById(R.id.btNonConforme).performClick();
        sign(result);
        next(ctrl);

        assertTrue(ctrl.isFinishing());
        ControleContradictoire done = ControleContradictoireDAO.getInstance().findById(ctrl.getControl().getId());
        assertTrue(done.getSeuil().isConforme());
        assertFalse(done.getResultatControle());
        // A refused result makes the control not conforming whatever its threshold says.
        assertFalse(done.getConforme());
        // Finishing an already finished control raises a PlatformException.
        assertThrows(PlatformException.class, () -> ControleContradictoireDAO.getInstance().finish(done, null, null));
    }

    @Test
    public void autoComplianceAnswersEverythingAndThresholdEdges() throws Exception {
        login(initTablet(), "Petit", null);
        TypeControleContradictoire type = TypeControleContradictoireDAO.getInstance().findAll().get(0);
        // With auto compliance on the type in the session, a new control is conforming and can be
        // finished without any answer.
        type.setAutoCompliance(true);
        EezyCleanSessionApplication.getInstance().setTypeControl(type);
        Service service = ServiceDAO.getInstance().findAll().get(0);
        TypeLieu lieu = TypeLieuDAO.getInstance().findByService(service).get(0);
        ControleContradictoire c = ControleContradictoireDAO.getInstance().findById(
                ControlContradictoireHelper.createControleContradictoire(null, service, lieu).getId());
        assertTrue(c.getConforme());
        assertTrue(ControlContradictoireHelper.canFinishControleContradictoire(c));

        List<Seuil> seuils = SeuilDAO.getInstance().findByControl(c);
        // Indexed by position: the first two thresholds are open (null), then 0.5 and 0.8.
        Double[] values = {null, null, 0.5, 0.8};
        for (Seuil s : seuils) {
            s.setSeuil(values[s.getPosition()]);
            SeuilDAO.getInstance().createOrUpdate(s);
        }
        c.setNote(0.6);
        // 0.6 reaches 0.5 but not 0.8, so position 2.
        assertEquals(2, ControlContradictoireHelper.getSeuil(c).getPosition());
        c.setNote(0.2); // below every threshold: only the open one (null) matches
        assertEquals(1, ControlContradictoireHelper.getSeuil(c).getPosition());
        c.setNote(null);
        // A null note matches like a note below every threshold: position 1.
        assertEquals(1, ControlContradictoireHelper.getSeuil(c).getPosition());
        Seuil open = SeuilDAO.getInstance().findByControl(c).get(2);
        open.setSeuil(0.3);
        SeuilDAO.getInstance().createOrUpdate(open);
        c.setNote(0.2);
        // Once the threshold at list index 2 is set to 0.3, a note of 0.2 reaches no threshold and
        // getSeuil returns null.
        assertNull(ControlContradictoireHelper.getSeuil(c));
    }

    /** Logs in, picks Propreté and its contradictory-control type, the service and the place type. */
    private ControleContradictoireActivityTab openControl(String service, String lieu) throws Exception {
        Activity processus = login(initTablet(), "Petit", null);
        click(processus.findViewById(R.id.gridViews), p -> ((Processus) p).getLabel().equals("Propreté"));
        Activity types = follow(nextStartedActivity());
        click(types.findViewById(R.id.gridViews), t -> t instanceof TypeControleContradictoire);
        ControleContradictoireActivityTab ctrl = follow(nextStartedActivity());
        // Each list is matched on its beans' labels, then next moves to the following tab.
        click(((ListFragment) tab(ctrl)).getListView(), s -> ((Service) s).getLabel().equals(service));
        next(ctrl);
        click(((ListFragment) tab(ctrl)).getListView(), l -> ((TypeLieu) l).getLabel().equals(lieu));
        next(ctrl);
        return ctrl;
    }

    /** Opens the element dialog from the current partie tab, clicks the button and closes it. */
    private static void answer(Activity ctrl, String element, String critere, int button) {
        Fragment partie = tab(ctrl);
        // A grid item is an ElementBean; both the element and the criterion label must match,
        // since one element can have several criteria.
        click(partie.getView().findViewById(R.id.gridViews),
                e -> ((ElementBean) e).getElement().equals(element) && ((ElementBean) e).getCritere().equals(critere));
        idle();
        // The answer dialog is a child fragment of the partie fragment, added under the tag "tag".
        DialogFragment dialog = (DialogFragment) partie.getChildFragmentManager().findFragmentByTag("tag");
        dialog.getDialog().findViewById(button).performClick();
        // After the click, the chosen button must show as selected and the opposite one not; for
        // not applicable the opposite checked is the conforming button.
        assertChosen(dialog.getDialog().findViewById(button), dialog.getDialog().findViewById(button == R.id.btConforme ? R.id.btNonConforme : R.id.btConforme));
        dialog.getDialog().findViewById(R.id.close).performClick();
        idle();
    }

    /** Draws a stroke on the result tab's signature pad. */
    private static void sign(View result) {
        GestureOverlayView pad = result.findViewById(R.id.signaturePad);
        long t = SystemClock.uptimeMillis();
        // A stroke from (10, 10) through ten moves of 20 px right and 8 px down every 10 ms ends
        // at (210, 90), lifted at 120 ms.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int k = 1; k <= 10; k++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * k, MotionEvent.ACTION_MOVE, 10 + 20 * k, 10 + 8 * k, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 210, 90, 0));
        idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String dialogTitle() {
        // Unlike the consumption tests, the dialog is left open after its title is read.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }
}
