package com.seltaren.eezyclean;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.seltaren.eezyandroidlib.entity.Employee;
import com.seltaren.eezyandroidlib.widget.EezyIconEditText;
import com.seltaren.eezyclean.app.activity.IdentificationActivity;
import com.seltaren.eezyclean.app.activity.MainActivity;

import android.widget.TabHost;


import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.File;
import java.lang.reflect.Method;
import java.net.BindException;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import stubserver.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as Robolectric starts it (EezyCleanApplication from the manifest), with the stub
 * server of stubs/server listening on 127.0.0.1 at the port of the SiteURL setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEezyCleanApplication.class,
        shadows = {AppTestSupport.PlatformTabHost.class, AppTestSupport.PlatformTabSpec.class})
public abstract class AppTestSupport {

    /** The platform's TabHost runs: Robolectric's ShadowTabHost keeps no tab views in the TabWidget. */
    @Implements(TabHost.class)
    public static class PlatformTabHost extends ShadowViewGroup {
    }

    /** The platform's TabSpec runs, so that addTab finds the indicator set by setIndicator. */
    @Implements(TabHost.TabSpec.class)
    public static class PlatformTabSpec {
    }

    public static final String TABLET_CODE = "TAB-001";
    public static final String TABLET_SECRET = "tab001-secret-2f9c";

    protected static final File STORE = new File("target/stub-server-store");

    @BeforeClass
    public static void startServer() throws Exception {
        try {
            StubServer.start(StubServer.DEFAULT_PORT, STORE);
        } catch (BindException alreadyRunning) {
            // Started by an earlier test class of this JVM.
        }
    }

    protected EezyCleanApplication app() {
        return (EezyCleanApplication) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, letting the background tasks run. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    /** Waits for the next activity the app starts and returns its intent. */
    protected Intent nextStartedActivity() throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Creates, starts and resumes the activity the intent names, as the platform would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Intent intent) throws Exception {
        assertNotNull(intent);
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Launches the app and types the tablet code and secret on the init screen; returns the init screen. */
    protected Activity typeTabletCodes(String code, String secret) throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Activity init = follow(nextStartedActivity());
        ((EezyIconEditText) init.findViewById(R.id.codeTablet)).getEditTextView().setText(code);
        ((EezyIconEditText) init.findViewById(R.id.codeSecret)).getEditTextView().setText(secret);
        init.findViewById(R.id.initAppButton).performClick();
        return init;
    }

    /** Initialises the tablet through the init screen against the stub server; returns the users screen. */
    protected Activity initTablet() throws Exception {
        typeTabletCodes(TABLET_CODE, TABLET_SECRET);
        return follow(nextStartedActivity());
    }

    /** Picks the employee on the users screen and connects, typing the password if one is asked. */
    protected Activity login(Activity users, String lastName, String password) throws Exception {
        ListView list = users.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (lastName.equals(((Employee) list.getAdapter().getItem(i)).getLastName())) {
                list.performItemClick(null, i, i);
            }
        }
        users.findViewById(R.id.connectUser).performClick();
        Activity next = follow(nextStartedActivity());
        if (next instanceof IdentificationActivity) {
            ((EezyIconEditText) next.findViewById(R.id.codeSecret)).getEditTextView().setText(password);
            next.findViewById(R.id.connectUser).performClick();
            next = follow(nextStartedActivity());
        }
        return next;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the first item of the list that the predicate accepts. */
    protected static void click(AdapterView<?> list, Predicate<Object> which) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (which.test(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("not listed");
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
                idle();
                return;
            }
        }
        throw new AssertionError(text + " not listed");
    }

    /** The fragment of the screen's current tab. */
    protected static Fragment tab(Activity screen) {
        TabHost host = screen.findViewById(android.R.id.tabhost);
        return screen.getFragmentManager().findFragmentByTag(host.getCurrentTabTag());
    }

    /** The list of the fragment shown in the given tab. */
    protected static ListView tabList(Activity screen, String tag) {
        Fragment fragment = screen.getFragmentManager().findFragmentByTag(tag);
        return fragment.getView().findViewById(android.R.id.list);
    }

    /** Clicks the footer's Next (or Terminate) button. */
    protected static void next(Activity screen) {
        screen.findViewById(R.id.goNextButton_default).performClick();
        idle();
    }

    /** Clicks the footer's Back button. */
    protected static void back(Activity screen) {
        screen.findViewById(R.id.goBackButton_default).performClick();
        idle();
    }

    protected static void typeNote(Activity screen, String text) {
        typeNote(screen.getFragmentManager(), text);
    }

    /** Types the text in the TextEntryNoteDialog open in the fragment manager and presses OK. */
    protected static void typeNote(FragmentManager fm, String text) {
        // The dialog opens the soft keyboard 200 ms after it shows; typing takes longer than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DialogFragment dialog = (DialogFragment) fm.findFragmentByTag("TextEntryNoteDialog");
        ((EditText) dialog.getDialog().findViewById(R.id.textArea)).setText(text);
        dialog.getDialog().findViewById(R.id.positiveButton).performClick();
        idle();
    }

    /** The chosen answer button is selected and its background colour differs from the other's. */
    protected static void assertChosen(View chosen, View other) {
        assertTrue(chosen.isSelected());
        assertFalse(other.isSelected());
        assertNotEquals(((GradientDrawable) other.getBackground().getCurrent()).getColor(),
                ((GradientDrawable) chosen.getBackground().getCurrent()).getColor());
    }

    /** Runs the IntentService the intent names on this thread, as its worker thread would. */
    @SuppressWarnings("unchecked")
    protected static void runService(Intent intent) throws Exception {
        Class<? extends IntentService> cls = (Class<? extends IntentService>) Class.forName(intent.getComponent().getClassName());
        IntentService service = Robolectric.buildService(cls, intent).create().get();
        Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, intent);
    }
}
