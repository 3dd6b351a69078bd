/*
 * Drives the assistance features through the running app. Five taps on the users screen title open
 * the assistance console, which shows typed text in capitals and closes on its back button. The
 * assistance screen exports the database as a zip at the external storage root. Its export button
 * is disabled while the copy runs, and the screen finishes on Back.
 */
package com.seltaren.eezyclean;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.seltaren.eezyclean.database.MultiProductFlavorsHelper;
import com.seltaren.eezyclean.helper.IntentHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AssistanceTest extends AppTestSupport {


    @Test
    public void fiveTapsOnTheUsersTitleOpenTheAssistanceConsole() throws Exception {
        Activity users = initTablet();
        View title = users.findViewById(R.id.titleUser);
        // The check runs after every tap, so the console must be absent after taps one to four and
        // present only after the fifth.
        for (int tap = 1; tap <= 5; tap++) {
            // A down then an up event make one tap. Idling the main looper lets the screen handle
            // it before the check.
            title.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            title.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tap == 5, users.getFragmentManager().findFragmentByTag("AssistantConsoleDialog") != null);
        }
        DialogFragment console = (DialogFragment) users.getFragmentManager().findFragmentByTag("AssistantConsoleDialog");
        EditText password = console.getView().findViewById(R.id.editPassword);
        password.setText("abc");
        assertEquals("ABC", password.getText().toString());
        // (its password check is against the hash placeholder: not validated here)
        console.getView().findViewById(R.id.goBackButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(users.getFragmentManager().findFragmentByTag("AssistantConsoleDialog"));
    }

    @Test
    public void exportTheDatabaseIntoAZipAtTheStorageRootThenGoBack() throws Exception {
        initTablet();
        // Started as the users screen does behind its password gate; no user needs to be logged in
        Activity assistance = follow(IntentHelper.getAssistanceIntent(app()));
        // Following the intent directly must not make the app start any other activity.
        assertNull(shadowOf(app()).getNextStartedActivity());

        View export = assistance.findViewById(R.id.export_bdd);
        View progress = assistance.findViewById(R.id.progressBar_export);
        export.performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The test expects the button to have no click listener while the export runs, and to get
        // one back once the progress bar hides.
        assertFalse(export.hasOnClickListeners());
        waitFor(() -> progress.getVisibility() == View.INVISIBLE);
        assertTrue(export.hasOnClickListeners());
        assertEquals(app().getString(R.string.assistance_export_database_done), ShadowToast.getTextOfLatestToast());

        File sd = Environment.getExternalStorageDirectory();
        // Only the zip is left at the storage root; the plain .db file named like its single entry
        // must not remain beside it.
        assertFalse(new File(sd, "backup_eezyclean_prod_TAB-001.db").exists());
        File database = app().getDatabasePath(MultiProductFlavorsHelper.getDatabaseName());
        try (ZipFile zip = new ZipFile(new File(sd, "backup_eezyclean_prod_TAB-001.zip"))) {
            List<? extends ZipEntry> entries = Collections.list(zip.entries());
            assertEquals(1, entries.size());
            assertEquals("backup_eezyclean_prod_TAB-001.db", entries.get(0).getName());
            byte[] copy;
            try (InputStream in = zip.getInputStream(entries.get(0))) {
                copy = in.readAllBytes();
            }
            // The entry must be a full copy of the app database: the same byte count, and it
            // starts with the 15-character SQLite header.
            assertEquals(database.length(), copy.length);
            assertEquals("SQLite format 3", new String(copy, 0, 15, StandardCharsets.US_ASCII));
        }

        assistance.findViewById(R.id.goBackButton_default).performClick();
        assertTrue(assistance.isFinishing());
    }
}
