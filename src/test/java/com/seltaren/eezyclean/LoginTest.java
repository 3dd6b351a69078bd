/*
 * Robolectric tests that drive tablet initialisation and login through the real activities. Each
 * test follows the intents the app starts and asserts the next screen, the error text shown, or
 * that nothing was started. The helpers read the init screen's error text, fill and submit its two
 * code fields, read the users list's last names from its adapter, and click a user by last name.
 * The users-list test writes to the app's SQLite tables directly, so its later assertions depend
 * on following a fresh users intent after those writes.
 */
package com.seltaren.eezyclean;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.seltaren.eezyandroidlib.entity.Employee;
import com.seltaren.eezyandroidlib.widget.EezyIconEditText;
import com.seltaren.eezyclean.app.activity.IdentificationActivity;
import com.seltaren.eezyclean.app.activity.MainActivity;
import com.seltaren.eezyclean.app.activity.ProcessusActivity;
import com.seltaren.eezyclean.app.activity.UsersActivity;
import com.seltaren.eezyclean.database.DatabaseManager;
import com.seltaren.eezyclean.helper.IntentHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tablet setup, login, intent following and polling come from AppTestSupport; this class adds only
 * the screen-reading and form-filling helpers at its end.
 */
public class LoginTest extends AppTestSupport {

    @Test
    public void initialiseTheTabletThenLogInWithAndWithoutPassword() throws Exception {
        Activity users = initTablet();
        assertTrue(users instanceof UsersActivity);
        // One users screen for one initialisation
        assertNull(shadowOf(app()).getNextStartedActivity());
        // A null password is passed for this user, so the processus screen is reached without
        // typing a secret.
        Activity processus = login(users, "Petit", null);
        assertTrue(processus instanceof ProcessusActivity);

        ((ProcessusActivity) processus).disconnectClicked(null);
        assertTrue(login(follow(nextStartedActivity()), "Martin", "alice2024") instanceof ProcessusActivity);
    }

    @Test
    public void initialisationErrorsShowTheMessagesOfTheInitDialog() throws Exception {
        // The required-field text is asserted without waitFor, so the empty-field check must set
        // the error during the call itself.
        Activity init = typeTabletCodes("", "");
        assertEquals(app().getString(R.string.error_field_required), errorOf(init));

        // The server answers 401 to the wrong secret; the init step reports it as an init error (52)
        submit(init, TABLET_CODE, "wrong-secret");
        // The server's answer arrives asynchronously, so the error text is polled until it
        // matches.
        waitFor(() -> errorOf(init).equals(app().getString(R.string.tablet_error_init)));
        // A failed initialisation leaves no tablet code in the session.
        assertNull(EezyCleanSessionApplication.getInstance().getTabletCode(app()));

        // The right secret on the same screen initialises the tablet
        submit(init, TABLET_CODE, TABLET_SECRET);
        assertTrue(follow(nextStartedActivity()) instanceof UsersActivity);

        // A tablet already initialised: same code (any case) 53, another code 54
        Activity again = follow(IntentHelper.getInitSiteIntent(app()));
        // The code is typed in a different case from the stored one to show that matching ignores
        // case.
        submit(again, "tab-001", TABLET_SECRET);
        waitFor(() -> errorOf(again).equals(app().getString(R.string.tablet_already_init)));
        // (the dialog forgets the stored codes on any failure: store them again)
        EezyCleanSessionApplication.getInstance().setTablet(app(), TABLET_CODE, TABLET_SECRET);
        Activity other = follow(IntentHelper.getInitSiteIntent(app()));
        submit(other, "TAB-002", "tab002-secret-7a1d");
        waitFor(() -> errorOf(other).equals(app().getString(R.string.tablet_another_init)));
    }

    @Test
    public void enterOnTheSecretFieldInitialisesTheTabletOnce() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Activity init = follow(nextStartedActivity());
        ((EezyIconEditText) init.findViewById(R.id.codeTablet)).getEditTextView().setText(TABLET_CODE);
        EditText secret = ((EezyIconEditText) init.findViewById(R.id.codeSecret)).getEditTextView();
        secret.setText(TABLET_SECRET);
        // A hardware Enter sends a key down and a key up
        secret.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        secret.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertTrue(follow(nextStartedActivity()) instanceof UsersActivity);
    }

    @Test
    public void usersListKeepsActiveTabletUsersOfTheSiteWithAControlOrValidationPermission() throws Exception {
        Activity users = initTablet();
        // Leroy and Roux have no tablet access; Martin and Petit hold the control permissions
        // through their role, Durand directly (with SECURITY_VALIDATION)
        assertEquals(Arrays.asList("Martin", "Petit", "Durand"), listed(users));

        // The updates go straight to the app's database, and the list is re-read only after a
        // fresh users intent is followed. Each update removes one listing condition (active
        // employee, active site link, active permission) or grants tablet access to someone who
        // still lacks a permission.
        SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getWritableDatabase();
        db.execSQL("UPDATE core_employee SET active = 0 WHERE lastName = ?", new Object[]{"Martin"});
        db.execSQL("UPDATE core_employee SET access_tablet = 1 WHERE lastName = ?", new Object[]{"Leroy"});
        db.execSQL("UPDATE core_site_employees SET active = 0 WHERE employee_id IN"
                + " (SELECT id FROM core_employee WHERE lastName = ?)", new Object[]{"Petit"});
        db.execSQL("UPDATE core_employee_permission SET active = 0 WHERE permission_id IN"
                + " (SELECT id FROM core_permission WHERE code = ?)", new Object[]{"EVALUATION"});
        // Durand keeps SECURITY_VALIDATION alone; Leroy has tablet access but no permission
        users = follow(IntentHelper.getUsersIntent(app()));
        // Only the employee whose remaining permission is the validation one is still listed.
        assertEquals(Arrays.asList("Durand"), listed(users));

        // An inactive tablet refuses the login
        db.execSQL("UPDATE core_tablet SET active = 0");
        // A new users screen is needed so that the login check runs against the deactivated tablet
        // row.
        users = follow(IntentHelper.getUsersIntent(app()));
        pick(users, "Durand");
        users.findViewById(R.id.connectUser).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app().getString(R.string.tablet_inactive_message), shadowOf(dialog).getMessage().toString());
        // A refused login starts no activity; the dialog is the only outcome.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndStaysOnIdentification() throws Exception {
        Activity users = initTablet();
        pick(users, "Durand");
        users.findViewById(R.id.connectUser).performClick();
        Activity identification = follow(nextStartedActivity());
        assertTrue(identification instanceof IdentificationActivity);

        ((EezyIconEditText) identification.findViewById(R.id.codeSecret)).getEditTextView().setText("chloe2023");
        identification.findViewById(R.id.connectUser).performClick();
        TextView error = identification.findViewById(R.id.errorTextView);
        // The password check finishes asynchronously, so the test polls until the error view
        // becomes visible.
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(app().getString(R.string.identification_error), error.getText().toString());
        // The progress indicator must be hidden again after the failure, not just covered by the
        // error.
        assertTrue(identification.findViewById(R.id.progressIndicator).getVisibility() != View.VISIBLE);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /**
     * Reads the init or identification screen's error view as a string; it is empty while no error
     * has been set.
     */
    private static String errorOf(Activity init) {
        return ((TextView) init.findViewById(R.id.errorTextView)).getText().toString();
    }

    /**
     * Fills both fields and clicks the init button, then returns without waiting. Callers poll
     * with waitFor or follow the next started intent.
     */
    private static void submit(Activity init, String code, String secret) {
        ((EezyIconEditText) init.findViewById(R.id.codeTablet)).getEditTextView().setText(code);
        ((EezyIconEditText) init.findViewById(R.id.codeSecret)).getEditTextView().setText(secret);
        init.findViewById(R.id.initAppButton).performClick();
    }

    /**
     * Walks the adapter in display order. Every item is cast to Employee, so the list must hold
     * only employees.
     */
    private static List<String> listed(Activity users) {
        ListView list = users.findViewById(android.R.id.list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((Employee) list.getAdapter().getItem(i)).getLastName());
        }
        return names;
    }

    /**
     * indexOf returns -1 for an unlisted name, and that value is then passed as both position and
     * id. The click is made with a null view, as in the other item clicks in these tests.
     */
    private static void pick(Activity users, String lastName) {
        int i = listed(users).indexOf(lastName);
        ((ListView) users.findViewById(android.R.id.list)).performItemClick(null, i, i);
    }
}
