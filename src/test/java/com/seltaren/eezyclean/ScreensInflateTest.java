/*
 * Builds each activity declared in the app's manifest after a login, giving it an intent with an
 * empty extras bundle. Any activity that throws while being created, or has no content view, is
 * collected as a failure. A single assertion at the end reports every failure at once instead of
 * stopping at the first.
 */
package com.seltaren.eezyclean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class ScreensInflateTest extends AppTestSupport {

    @Test
    public void everyActivityOfTheManifestInflatesItsLayout() throws Exception {
        // Logging in first puts an employee and a tablet in the session before any screen is
        // created.
        login(initTablet(), "Petit", null);
        ActivityInfo[] activities = app().getPackageManager()
                .getPackageInfo(app().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failures = new ArrayList<>();
        for (ActivityInfo info : activities) {
            try {
                // Throwable is caught so that errors such as a missing class or a failed inflation
                // are recorded and the loop moves on to the next activity.
                Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class),
                        new Intent().putExtras(new Bundle())).create().get();
                if (activity.getWindow().getDecorView().findViewById(android.R.id.content) == null) {
                    failures.add(info.name + ": no content");
                }
            } catch (Throwable e) {
                failures.add(info.name + ": " + e);
            }
        }
        // The failure list is the assertion message, so each failing activity and its error appear
        // in the report.
        assertEquals(failures.toString(), 0, failures.size());
    }
}
