package com.seltaren.eezyclean;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.seltaren.eezyandroidlib.EezySessionApplication;
import com.seltaren.eezyandroidlib.database.EezyDatabaseManager;

import java.lang.reflect.Field;

/**
 * The app as the tests start it. A device starts each process afresh, but Robolectric keeps static
 * fields from one test to the next in the same JVM: the session (with its cached tablet code), the
 * database manager and ORMLite's helper (bound to the previous test's database) and the crash
 * handler are cleared first.
 */
public class TestEezyCleanApplication extends EezyCleanApplication {

    @Override
    public void onCreate() {
        try {
            for (Class<?> c : new Class<?>[] {EezySessionApplication.class, EezyCleanSessionApplication.class, EezyDatabaseManager.class}) {
                Field instance = c.getDeclaredField("mInstance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        OpenHelperManager.setHelper(null);
        Thread.setDefaultUncaughtExceptionHandler(null);
        super.onCreate();
    }
}
