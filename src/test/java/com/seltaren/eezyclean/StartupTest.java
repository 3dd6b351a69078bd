/*
 * Checks what starting the application leaves behind: the database tables it creates, the concrete
 * DAO classes found on the test classpath, each of which must answer findAll without throwing, and
 * where the launcher sends the user when no tablet is stored. Both tests rely on the application
 * that AppTestSupport provides through app() and nextStartedActivity().
 */
package com.seltaren.eezyclean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.seltaren.eezyandroidlib.database.dao.BaseDao;
import com.seltaren.eezyclean.app.activity.InitTabletActivity;
import com.seltaren.eezyclean.app.activity.MainActivity;
import com.seltaren.eezyclean.database.DatabaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartupTest extends AppTestSupport {

    @Test
    public void applicationStartCreatesEveryTableAndEachDaoQueriesIt() throws Exception {
        // The helper comes from OpenHelperManager for the running application, so sqlite_master
        // lists the tables it actually created.
        SQLiteDatabase db = OpenHelperManager.getHelper(app(), DatabaseHelper.class).getReadableDatabase();
        Set<String> tables = new HashSet<>();
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null)) {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
        }
        // containsAll lets other tables exist; only these four names are required, and the set is
        // printed if one is missing.
        assertTrue(tables.toString(), tables.containsAll(
                java.util.Arrays.asList("core_employee", "core_site", "common_processus", "core_eezy_error")));

        List<String> failures = new ArrayList<>();
        int queried = 0;
        // Each DAO is reached through its static getInstance. Any exception is collected rather
        // than thrown, so a single run reports every failing DAO.
        for (Class<?> dao : daoClasses()) {
            try {
                BaseDao<?> instance = (BaseDao<?>) dao.getMethod("getInstance").invoke(null);
                instance.findAll();
                queried++;
            } catch (Exception e) {
                failures.add(dao.getSimpleName() + ": " + e);
            }
        }
        assertEquals(failures.toString(), 0, failures.size());
        // Without this floor, a scan that found almost no classes would still pass with zero
        // failures.
        assertTrue(queried > 60);
    }

    @Test
    public void launcherRoutesToTabletInitialisationWhenNoTabletIsStored() throws Exception {
        // setup() drives the launcher through its lifecycle; the check reads only the component of
        // the next started intent.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(InitTabletActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    /** Every concrete DAO of the two dao packages, as the build compiled them. */
    private static List<Class<?>> daoClasses() throws Exception {
        List<Class<?>> result = new ArrayList<>();
        // Each package path is turned into a file-system Path, so the dao classes must be compiled
        // to directories on disk.
        for (String pkg : new String[]{"com/seltaren/eezyclean/database/dao", "com/seltaren/eezyandroidlib/database/dao"}) {
            URL url = StartupTest.class.getClassLoader().getResource(pkg);
            Path root = Paths.get(url.toURI());
            List<Path> files;
            try (Stream<Path> walk = Files.walk(root)) {
                // Names containing '$' are skipped, which leaves out nested and anonymous classes.
                files = walk.filter(p -> p.toString().endsWith(".class") && !p.toString().contains("$"))
                        .collect(Collectors.toList());
            }
            for (Path file : files) {
                // The path under root becomes the rest of the class name, so dao/sub/FooDao.class
                // under the first package gives com.seltaren.eezyclean.database.dao.sub.FooDao.
                String name = pkg.replace('/', '.') + "." + root.relativize(file).toString()
                        .replace(File.separatorChar, '.').replace(".class", "");
                Class<?> cls = Class.forName(name);
                // Abstract classes are skipped, and so is anything that is not a BaseDao.
                if (BaseDao.class.isAssignableFrom(cls) && !Modifier.isAbstract(cls.getModifiers())) {
                    result.add(cls);
                }
            }
        }
        return result;
    }
}
