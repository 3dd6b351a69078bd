package com.seltaren.eezyclean;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.seltaren.eezyclean.service.SynchronizerService;

import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Navigation shared by the tests of the Logistique processus' jobs (declaration, consumption, planning). */
public abstract class LogistiqueTestSupport extends AppTestSupport {

    /** Logs Martin in and picks the Logistique processus; returns the type screen. */
    protected Activity openProcessus() throws Exception {
        Activity processus = login(initTablet(), "Martin", "alice2024");
        clickItem(processus.findViewById(R.id.gridViews), "Logistique");
        return follow(nextStartedActivity());
    }

    /** Clicks the type with the given label on the type screen; returns the screen it starts. */
    protected Activity openType(Activity typeScreen, String type) throws Exception {
        clickItem(typeScreen.findViewById(R.id.gridViews), type);
        return follow(nextStartedActivity());
    }

    protected Activity openType(String type) throws Exception {
        return openType(openProcessus(), type);
    }

    /** Clicks the item of an adapter view whose label (or else toString) is the text. */
    protected static void clickItem(AdapterView<?> view, String text) {
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            Object item = view.getAdapter().getItem(i);
            String label;
            try {
                label = String.valueOf(item.getClass().getMethod("getLabel").invoke(item));
            } catch (ReflectiveOperationException noLabel) {
                label = String.valueOf(item);
            }
            if (text.equals(label)) {
                view.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(text + " not listed");
    }

    /** The list of the fragment shown in the given tab. */
    protected static ListView tabList(Activity screen, String tag) {
        Fragment fragment = screen.getFragmentManager().findFragmentByTag(tag);
        return fragment.getView().findViewById(android.R.id.list);
    }

    /** Clicks the footer's Next (or Terminate) button. */
    protected static void next(Activity screen) {
        screen.findViewById(R.id.goNextButton_default).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the footer's Back button. */
    protected static void back(Activity screen) {
        screen.findViewById(R.id.goBackButton_default).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the text in the open TextEntryNoteDialog and presses OK. */
    protected static void typeNote(Activity screen, String text) {
        // The dialog opens the soft keyboard 200 ms after it shows; typing takes longer than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DialogFragment dialog = (DialogFragment) screen.getFragmentManager().findFragmentByTag("TextEntryNoteDialog");
        ((EditText) dialog.getDialog().findViewById(R.id.textArea)).setText(text);
        dialog.getDialog().findViewById(R.id.positiveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs SynchronizerService once, as its intent would. */
    protected void runSynchronizer() throws Exception {
        SynchronizerService service = Robolectric.buildService(SynchronizerService.class).create().get();
        Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, new Intent(app(), SynchronizerService.class));
    }

    /** Runs SynchronizerService once and returns the bean the stub server stored under synchronize/kind/name.json. */
    protected JsonNode synchronize(String kind, String name) throws Exception {
        runSynchronizer();
        return stored(kind, name);
    }

    /** The bean the stub server stored under synchronize/kind/name.json. */
    protected static JsonNode stored(String kind, String name) throws Exception {
        File stored = new File(STORE, "synchronize/" + kind + "/" + name + ".json");
        assertTrue(stored + " stored", stored.isFile());
        return new ObjectMapper().readTree(stored).path("data");
    }
}
