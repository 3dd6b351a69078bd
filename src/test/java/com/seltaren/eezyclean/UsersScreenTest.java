/*
 * Drives the users screen and the paths that lead back to it: a launch with a stored tablet, the
 * crash handler, the screen-off broadcast, and the screen's help, manual synchronisation and Wi-Fi
 * controls. Broadcasts, toasts and dialog fragment transactions take effect only after the main
 * looper is idled. Work that completes later is polled with waitFor.
 */
package com.seltaren.eezyclean;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.seltaren.eezyandroidlib.entity.Tablet;
import com.seltaren.eezyclean.app.activity.MainActivity;
import com.seltaren.eezyclean.app.activity.UsersActivity;
import com.seltaren.eezyclean.exception.InterceptExceptionHandler;
import com.seltaren.eezyclean.receiver.NetworkReceiver;
import com.seltaren.eezyclean.receiver.ScreenReceiver;
import com.seltaren.eezyclean.service.PurgeService;
import com.seltaren.eezyclean.service.SynchronizerService;
import com.seltaren.eezyclean.service.UpdateService;
import com.seltaren.eezyclean.service.UploadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UsersScreenTest extends AppTestSupport {


    @Test
    public void launchWithAStoredTabletLoadsItStartsTheAlarmsAndOpensTheUsersScreen() throws Exception {
        // Clearing the session tablet and the alarms after initTablet means the asserts below can
        // pass only if the launcher reloads the tablet from storage and schedules the alarms
        // itself.
        initTablet();
        // As at a new start of the program: nothing in the session, no alarm
        EezyCleanSessionApplication.getInstance().setTablet((Tablet) null);
        app().cancelServices();

        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(UsersActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertEquals(TABLET_CODE, EezyCleanSessionApplication.getInstance().getTablet().getSerialNumber());
        assertEquals("SITE-01", EezyCleanSessionApplication.getInstance().getSite().getCode());
        List<String> alarms = new ArrayList<>();
        // Each scheduled alarm is identified by the component of its PendingIntent's saved intent.
        // containsAll allows other alarms to exist as well.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            alarms.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
        assertTrue(alarms.toString(), alarms.containsAll(Arrays.asList(SynchronizerService.class.getName(),
                UploadService.class.getName(), UpdateService.class.getName(), PurgeService.class.getName())));
    }

    @Test
    public void anUncaughtExceptionOpensTheUsersScreenBeforeThePlatformHandlerEndsTheProcess() {
        // A one-element array lets the lambda store its result, because a captured local must be
        // effectively final.
        Intent[] startedBeforeTheEnd = new Intent[1];
        // The intent is read inside the default handler. If InterceptExceptionHandler never starts
        // UsersActivity before passing the exception on to that handler, the slot stays null and
        // the assertion fails.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> startedBeforeTheEnd[0] = shadowOf(app()).getNextStartedActivity());
        new InterceptExceptionHandler(app()).uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
        assertEquals(UsersActivity.class.getName(), startedBeforeTheEnd[0].getComponent().getClassName());
    }

    @Test
    public void screenOffSendsTheUserBackToTheUsersScreenOnce() throws Exception {
        login(initTablet(), "Petit", null);
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Idling delivers the screen-off broadcast to its receiver.
        shadowOf(Looper.getMainLooper()).idle();
        Intent back = shadowOf(app()).getNextStartedActivity();
        assertEquals(UsersActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // A second start would be left in the queue, so null here proves the user is sent back
        // only once.
        assertNull(shadowOf(app()).getNextStartedActivity());
        // Exactly one screen-off receiver is registered, so a duplicate registration would fail
        // this check.
        assertEquals(1, shadowOf(app()).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).size());
        // The network receiver hears the connectivity changes
        assertTrue(shadowOf(app()).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION))
                .stream().filter(r -> r instanceof NetworkReceiver).count() == 1);
        assertTrue(shadowOf(app()).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).get(0) instanceof ScreenReceiver);
    }

    @Test
    public void usersScreenExtrasTabletDetailsManualSynchronisationAndWifi() throws Exception {
        Activity users = initTablet();

        // The help button shows the tablet details, and each expected line is checked inside the
        // message.
        users.findViewById(R.id.help).performClick();
        AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(details).getMessage().toString();
        assertTrue(message, message.contains("Client : CLI-01") && message.contains("Site : SITE-01")
                && message.contains("Tablette : TAB-001") && message.contains("Version : 1.0"));

        // Manual synchronisation: the service is started with the receiver, which reports back
        while (shadowOf(app()).getNextStartedService() != null) {
            // services started by the initialisation
        }
        // The loop above emptied the queue of started services, so the next service taken is the
        // one started by this click.
        users.findViewById(R.id.numberRecordsToSync).performClick();
        Intent[] sync = new Intent[1];
        // The condition stores the intent in sync[0] as a side effect, so it is kept once found.
        waitFor(() -> (sync[0] = shadowOf(app()).getNextStartedService()) != null);
        assertEquals(SynchronizerService.class.getName(), sync[0].getComponent().getClassName());
        assertNotNull(sync[0].getParcelableExtra("receiver"));
        // Running the service and then idling delivers its report, which sets the toast and resets
        // the counter to 0.
        runService(sync[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Synchro not needed", ShadowToast.getTextOfLatestToast());
        assertEquals("0", ((TextView) users.findViewById(R.id.numberRecordsToSync)).getText().toString());

        // Wi-Fi light: a connectivity change tests the server root, which answers 204
        TextView light = users.findViewById(R.id.connectionWifiLight);
        int connected = app().getResources().getColor(R.color.wifi_activated_connected);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The light's background is a GradientDrawable; the test polls until its colour matches
        // the connected colour.
        waitFor(() -> ((GradientDrawable) light.getBackground()).getColor().getDefaultColor() == connected);

        // Tapping the light opens the connection test dialog
        light.performClick();
        // Idling commits the dialog fragment's transaction, so findFragmentByTag can find it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment wifi = (DialogFragment) users.getFragmentManager().findFragmentByTag("WifiConnectionDialog");
        TextView result = wifi.getDialog().findViewById(R.id.wifiTestMessage);
        waitFor(() -> app().getString(R.string.connection_wifi).equals(result.getText().toString()));
        wifi.getDialog().findViewById(R.id.closeWifiDialog).performClick();
        // Once the close button is clicked and the looper is idled, the fragment must be gone from
        // the manager.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(users.getFragmentManager().findFragmentByTag("WifiConnectionDialog"));
    }
}
