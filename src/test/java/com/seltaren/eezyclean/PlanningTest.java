/*
 * A Robolectric test of the agents' planning type. It opens the type through LogistiqueTestSupport
 * and marks slots in two services on two days, using the slot dialog and its reason and
 * replacement dialogs. It then runs the synchronizer and reads what the stub server stored for
 * each slot. The helpers find the single slot list shown in the planning tab's frame, open a
 * slot's dialog by list position, and click dialog buttons. They idle the main looper after each
 * click so that fragment transactions and dialogs settle before the next lookup. wallTime turns a
 * day offset and an hour into epoch milliseconds in the device's zone, for comparison with the
 * stored begin and end times.
 */
package com.seltaren.eezyclean;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.seltaren.eezyclean.app.fragment.planning.CreneauxListFragment;
import com.seltaren.eezyclean.bean.planning.audited.Creneau;
import com.seltaren.eezyclean.database.dao.planning.audited.CreneauDAO;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlanningTest extends LogistiqueTestSupport {

    /** The slot list shown in the slots tab: one day's list at a time. */
    private static CreneauxListFragment shownSlots(Activity planning) {
        Fragment creneaux = planning.getFragmentManager().findFragmentByTag("ctrl_planning");
        ViewGroup frame = creneaux.getView().findViewById(R.id.frameLayout);
        // Exactly one child is asserted, so a frame holding no list or two lists fails the test
        // here.
        assertEquals(1, frame.getChildCount());
        // Fragments from both the activity's manager and the tab fragment's child manager are
        // searched, so the shown list is found whichever one added it.
        List<Fragment> fragments = new ArrayList<>(planning.getFragmentManager().getFragments());
        fragments.addAll(creneaux.getChildFragmentManager().getFragments());
        for (Fragment fragment : fragments) {
            // The fragment is matched by its view being the frame's only child, not by tag.
            if (fragment instanceof CreneauxListFragment && fragment.getView() == frame.getChildAt(0)) {
                return (CreneauxListFragment) fragment;
            }
        }
        throw new AssertionError("no slot list shown");
    }

    /** Clicks the slot at the position of the shown list; returns its CreneauDialogFragment. */
    private static DialogFragment openSlot(Activity planning, int position) {
        CreneauxListFragment slots = shownSlots(planning);
        ((ListView) slots.getView().findViewById(android.R.id.list)).performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
        // The slot dialog is added to the list fragment's child manager under the tag creneau.
        return (DialogFragment) slots.getChildFragmentManager().findFragmentByTag("creneau");
    }

    /** Opens the slot dialog's reason dialog, clicks the reason and saves it. */
    private static void pickReason(DialogFragment slot, String reason) {
        click(slot, R.id.motif);
        DialogFragment dialog = (DialogFragment) slot.getChildFragmentManager().findFragmentByTag("motif");
        clickItem(dialog.getDialog().findViewById(R.id.motifs), reason);
        click(dialog, R.id.save);
    }

    /** Opens the slot dialog's replacement dialog, clicks the only other agent and saves it. */
    private static void pickReplacement(DialogFragment slot) {
        click(slot, R.id.remplacant);
        DialogFragment dialog = (DialogFragment) slot.getChildFragmentManager().findFragmentByTag("remplacant");
        ListView agents = dialog.getDialog().findViewById(R.id.remplacants);
        // The replacement list must offer exactly one agent, and that agent is the one clicked.
        assertEquals(1, agents.getCount());
        agents.performItemClick(null, 0, 0);
        dialog.getDialog().findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(DialogFragment dialog, int button) {
        dialog.getDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The instant of the wall time on the day (0 today, 1 tomorrow) in this device's zone. */
    private static long wallTime(int day, int hour) {
        // Example: day 1 and hour 8 give tomorrow at 08:00 in the system zone, as epoch
        // milliseconds.
        return LocalDate.now().plusDays(day).atTime(hour, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    @Test
    public void markSlotsPresentAbsentAndReplacedThenSynchronize() throws Exception {
        Activity planning = openType("Planning des agents");
        TabHost tabs = planning.findViewById(android.R.id.tabhost);
        clickItem(tabList(planning, "ctrl_service"), "Bâtiment A");
        next(planning);
        assertEquals("ctrl_planning", tabs.getCurrentTabTag());

        // Today in Bâtiment A: Denis Leroy 08h00-12h00 and 18h00-20h00 are present, Emma Roux 13h00-17h00 is absent (illness).
        assertEquals(3, ((ListView) shownSlots(planning).getView().findViewById(android.R.id.list)).getCount());
        DialogFragment slot = openSlot(planning, 0);
        assertEquals("Créneau de 08h00 à 12h00", ((TextView) slot.getDialog().findViewById(R.id.subtitleLayout)).getText().toString());
        click(slot, R.id.present);
        click(slot, R.id.save);
        slot = openSlot(planning, 1);
        click(slot, R.id.absent);
        assertChosen(slot.getDialog().findViewById(R.id.absent), slot.getDialog().findViewById(R.id.present));
        pickReason(slot, "Maladie");
        click(slot, R.id.save);
        slot = openSlot(planning, 2);
        click(slot, R.id.present);
        click(slot, R.id.save);

        // Tomorrow in Bâtiment B: Denis Leroy is replaced by Emma Roux; the reason is asked for first.
        back(planning);
        clickItem(tabList(planning, "ctrl_service"), "Bâtiment B");
        next(planning);
        // The second building has no slot today, so the next-day button moves the list to
        // tomorrow.
        assertEquals(0, ((ListView) shownSlots(planning).getView().findViewById(android.R.id.list)).getCount());
        planning.getFragmentManager().findFragmentByTag("ctrl_planning").getView().findViewById(R.id.nextDay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        slot = openSlot(planning, 0);
        pickReplacement(slot);
        // Saving a replacement without a reason shows a toast, and the dialog stays open.
        click(slot, R.id.save);
        assertEquals(planning.getString(R.string.planning_creneau_motif_absence_mandatory), ShadowToast.getTextOfLatestToast());
        assertNotNull(slot.getDialog());
        pickReason(slot, "Formation");
        click(slot, R.id.save);
        // Going on from the planning tab finishes the screen.
        next(planning);
        assertTrue(planning.isFinishing());

        // Slot id 3 is the replaced slot from tomorrow.
        Creneau replaced = CreneauDAO.getInstance().findById(3L);
        assertTrue(replaced.isAbsent());
        assertEquals("Formation", replaced.getMotifAbsence().getLabel());
        assertEquals(Long.valueOf(2), replaced.getRemplacant().getId());
        // Files 1 to 4 are deleted first, so stored() passes only for files written by this
        // synchronization.
        for (long id = 1; id <= 4; id++) {
            new File(STORE, "synchronize/planning/" + id + ".json").delete();
        }
        runSynchronizer();
        // After the run, no slot is left waiting to be synchronized.
        assertEquals(0, CreneauDAO.getInstance().countToSynchronize());
        JsonNode present = stored("planning", "1");
        assertFalse(present.path("absent").asBoolean());
        assertEquals(wallTime(0, 8), present.path("beginTime").asLong());
        assertEquals(wallTime(0, 12), present.path("endTime").asLong());
        // Each stored slot carries the tablet id, 1 here.
        assertEquals(1, present.path("tablet").asInt());
        assertEquals(wallTime(0, 18), stored("planning", "4").path("beginTime").asLong());
        JsonNode absent = stored("planning", "2");
        assertTrue(absent.path("absent").asBoolean());
        assertEquals(1, absent.path("motifAbsence").asInt());
        // An absence without a replacement is stored with a null remplacant.
        assertTrue(absent.path("remplacant").isNull());
        JsonNode replacement = stored("planning", "3");
        assertEquals(2, replacement.path("remplacant").asInt());
        assertEquals(3, replacement.path("motifAbsence").asInt());
        assertEquals(wallTime(1, 8), replacement.path("beginTime").asLong());
    }
}
