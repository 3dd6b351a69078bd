/*
 * Tests the app's background IntentServices. Each one is found through the alarm the app scheduled
 * for it in Robolectric's AlarmManager shadow, then run with that alarm's saved intent. The
 * results are checked in the JSON the stub server stored under STORE and in the local DAO rows.
 * startedServices empties the queue of started-service intents, so tests call it before an action
 * to drop earlier starts and after the action to see which services it started.
 * finishedDeclaration and crash create the work: a finished declaration with a photo, and recorded
 * errors.
 */
package com.seltaren.eezyclean;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.seltaren.eezyandroidlib.database.dao.EezyErrorDao;
import com.seltaren.eezyandroidlib.database.dao.FileDAO;
import com.seltaren.eezyandroidlib.database.dao.TabletDAO;
import com.seltaren.eezyandroidlib.entity.EezyError;
import com.seltaren.eezyandroidlib.entity.Tablet;
import com.seltaren.eezyclean.bean.declaration.Declaration;
import com.seltaren.eezyclean.database.dao.declaration.DeclarationDAO;
import com.seltaren.eezyclean.database.dao.planning.audited.MotifAbsenceDAO;
import com.seltaren.eezyclean.database.dao.site.audited.ServiceDAO;
import com.seltaren.eezyclean.enumeration.EnumFileStatus;
import com.seltaren.eezyclean.enumeration.declaration.FormatDeclarationResponse;
import com.seltaren.eezyclean.helper.DeclarationHelper;
import com.seltaren.eezyclean.helper.IntentHelper;
import com.seltaren.eezyclean.service.DownloadService;
import com.seltaren.eezyclean.service.ErrorService;
import com.seltaren.eezyclean.service.SynchronizerService;
import com.seltaren.eezyclean.service.UpdateService;
import com.seltaren.eezyclean.service.UploadService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The background services, each run as the alarm set by EezyCleanApplication.startServices starts
 * it. The database manager is one object per process, so rows of earlier tests of this JVM stay:
 * the checks look at the rows a test makes.
 */
public class ServicesTest extends AppTestSupport {

    /**
     * Three bytes are written as the photo and compared byte for byte with the uploaded file.
     */
    private static final byte[] PHOTO = {1, 2, 3};

    /** The session is one object per process: forget the tablet code an earlier test of this JVM cached. */
    @Before
    public void forgetEarlierTablet() {
        // Clearing the session's tablet makes each test read the tablet that its own initTablet
        // stores.
        EezyCleanSessionApplication.getInstance().setTablet(app(), null, null);
    }

    /** Runs the service named by the app's alarm for it, as the alarm would start it. */
    private void runAlarm(Class<? extends IntentService> cls) throws Exception {
        // Runs the first scheduled alarm whose saved intent names the given service class. If no
        // alarm matches, an AssertionError reports that the service was never scheduled.
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (cls.getName().equals(intent.getComponent().getClassName())) {
                run(intent);
                return;
            }
        }
        throw new AssertionError("no alarm for " + cls.getSimpleName());
    }

    /** Creates the service the intent names and hands it the intent, as IntentService's worker does. */
    private void run(Intent intent) throws Exception {
        runService(intent);
        // Idling lets work posted to the main thread, such as receiver callbacks and toasts, run
        // before the test checks them.
        idle();
    }

    private List<String> startedServices() {
        List<String> started = new ArrayList<>();
        Intent intent;
        // getNextStartedService removes each intent it returns, so the loop ends with the queue
        // empty.
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            started.add(intent.getComponent().getClassName());
        }
        return started;
    }

    /** The bean the stub server stored for a request, or null. */
    private static JsonNode stored(String folder, Object name) throws Exception {
        // The file is STORE/folder/name.json, with the name taken from name's string form, such as
        // a UUID. Returns the "data" node, or null when the file is missing or has no "data"
        // field.
        File file = new File(STORE, folder + "/" + name + ".json");
        return file.isFile() ? new ObjectMapper().readTree(file).get("data") : null;
    }

    /**
     * Martin logs in and picks the declaration type; a declaration with a photo is then made and
     * finished as DeclarationActivityTab does it.
     */
    private Declaration finishedDeclaration() throws Exception {
        // Choosing the logistics processus and then the incident family puts the declaration type
        // in the session before createDeclaration runs.
        Activity processus = login(initTablet(), "Martin", "alice2024");
        clickItem(processus.findViewById(R.id.gridViews), "Logistique");
        clickItem(follow(nextStartedActivity()).findViewById(R.id.gridViews), "Signalement d'incident");
        EezyCleanSessionApplication session = EezyCleanSessionApplication.getInstance();
        Declaration declaration = DeclarationHelper.createDeclaration(ServiceDAO.getInstance().findAll().get(0));
        declaration.setLieu("Hall");
        declaration.setDetails("Fuite sous le lavabo");
        DeclarationDAO.getInstance().createOrUpdate(declaration);
        // The photo is written to the app's cache directory so the response has a real file to
        // point to.
        File photo = new File(app().getCacheDir(), "photo.jpg");
        Files.write(photo.toPath(), PHOTO);
        DeclarationHelper.createOrUpdateResponse(declaration, FormatDeclarationResponse.PHOTO, photo);
        // The declaration is read again by id so that finish works on the stored row, which now
        // has its photo response.
        return DeclarationDAO.getInstance().finish(DeclarationDAO.getInstance().findById(declaration.getId()),
                session.getEmployee(), session.getTablet());
    }

    /**
     * Reloads the first photo response's file by id, so its state, updated and downloaded flags
     * come from the database rather than from an earlier copy.
     */
    private static com.seltaren.eezyandroidlib.entity.File photoOf(Declaration declaration) throws Exception {
        return FileDAO.getInstance().findById(
                DeclarationHelper.getResponse(declaration, FormatDeclarationResponse.PHOTO).get(0).getFile().getId());
    }

    /** Crashes a thread; the handler the app installed records it. */
    private static void crash(String message) throws Exception {
        // The uncaught-exception handler runs on the crashing thread before that thread ends, so
        // once join returns, the error row has been written.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException(message);
        });
        crashing.start();
        crashing.join();
    }

    @Test
    public void synchronizerSendsTheFinishedDeclarationStoresItsServerIdsThenStartsUpload() throws Exception {
        Declaration declaration = finishedDeclaration();
        // Drains the service starts made during login and setup, so the later check sees only what
        // the synchronizer started.
        startedServices();

        runAlarm(SynchronizerService.class);

        JsonNode sent = stored("synchronize/declaration", declaration.getUuid());
        assertEquals("TERMINE", sent.get("state").asText());
        assertEquals("Hall", sent.get("lieu").asText());
        // The id the server assigned in its stored copy is written back to the local declaration,
        // and the same holds for the photo's file below.
        assertEquals(sent.get("idOnServer").asLong(),
                (long) DeclarationDAO.getInstance().findById(declaration.getId()).getIdOnServer());
        JsonNode file = sent.get("responses").get(0).get("file");
        com.seltaren.eezyandroidlib.entity.File photo = photoOf(declaration);
        assertEquals(photo.getUuid().toString(), file.get("uuid").asText());
        assertEquals(file.get("idOnServer").asLong(), (long) photo.getIdOnServer());
        // After sending, the synchronizer starts the upload service.
        assertTrue(startedServices().contains(UploadService.class.getName()));

        // Manual synchronisation from the users screen: its receiver hears that nothing was left.
        Activity users = follow(IntentHelper.getUsersIntent(app()));
        users.findViewById(R.id.numberRecordsToSync).performClick();
        Intent[] started = new Intent[1];
        // The lambda cannot assign a local variable, so the started intent is captured in a
        // one-element array while polling.
        waitFor(() -> (started[0] = shadowOf(app()).getNextStartedService()) != null);
        // The manual start carries a "receiver" extra, which is how the toast below is reached
        // once the service has run.
        assertNotNull(started[0].getParcelableExtra("receiver"));
        run(started[0]);
        assertEquals("Synchro not needed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadSendsThePhotoOnceValidatedAndKnownToTheServer() throws Exception {
        Declaration declaration = finishedDeclaration();
        runAlarm(SynchronizerService.class);
        com.seltaren.eezyandroidlib.entity.File photo = photoOf(declaration);
        // An uploaded photo is stored under the server id of its file.
        File uploaded = new File(STORE, "upload/" + photo.getIdOnServer());

        // Still to validate: not sent.
        runAlarm(UploadService.class);
        // A photo that is still waiting for validation is not uploaded.
        assertFalse(uploaded.exists());

        // Validated as the validation screen ends: the new state goes up, then the photo.
        photo.setState(EnumFileStatus.VALIDATED.name());
        // Setting the updated flag makes the synchronizer send the file's new state.
        photo.setUpdated(true);
        FileDAO.getInstance().createOrUpdate(photo);
        startedServices();
        runAlarm(SynchronizerService.class);
        assertEquals("VALIDATED", stored("synchronize/updated-file", photo.getUuid()).get("state").asText());
        // Once synchronized, the file's updated flag is cleared.
        assertFalse(photoOf(declaration).isUpdated());
        assertTrue(startedServices().contains(UploadService.class.getName()));
        // The upload service is run with a new intent, because startedServices has already drained
        // the start that the synchronizer made.
        run(new Intent(app(), UploadService.class));
        assertArrayEquals(PHOTO, Files.readAllBytes(uploaded.toPath()));
        // After the upload, the photo's file is marked as downloaded.
        assertTrue(photoOf(declaration).isDownloaded());
    }

    @Test
    public void updateSavesWhatChangedSinceTheTabletRevisionThenNothingMore() throws Exception {
        initTablet();
        Tablet tablet = TabletDAO.getInstance().findFirst();
        // initTablet leaves the tablet at revision 2. Setting it back to 1 and deleting the motif
        // with id 3 makes the local data look as it did before revision 2.
        assertEquals(2, tablet.getCurrentRevision());
        // A tablet still at revision 1, without the motif revision 2 added.
        tablet.setCurrentRevision(1);
        TabletDAO.getInstance().createOrUpdate(tablet);
        MotifAbsenceDAO.getInstance().delete(MotifAbsenceDAO.getInstance().findById(3L));
        startedServices();

        runAlarm(UpdateService.class);

        // The update brings back the deleted motif and moves the tablet to revision 2, both
        // locally and in the server's stored tablet record.
        assertEquals("Formation", MotifAbsenceDAO.getInstance().findById(3L).getLabel());
        assertEquals(2, TabletDAO.getInstance().findFirst().getCurrentRevision());
        assertEquals(2, new ObjectMapper().readTree(new File(STORE, "tablets/" + TABLET_CODE + ".json"))
                .get("currentRevision").asLong());
        // A completed update starts the download service.
        assertTrue(startedServices().contains(DownloadService.class.getName()));

        // Up to date: the server sends nothing and nothing is saved.
        MotifAbsenceDAO.getInstance().delete(MotifAbsenceDAO.getInstance().findById(3L));
        runAlarm(UpdateService.class);
        // The motif deleted a second time stays gone, because a tablet already at the current
        // revision receives nothing.
        assertNull(MotifAbsenceDAO.getInstance().findById(3L));
        assertEquals(2, TabletDAO.getInstance().findFirst().getCurrentRevision());
    }

    @Test
    public void anUncaughtExceptionIsRecordedThenSentByTheErrorService() throws Exception {
        initTablet();
        crash("boom");
        // One row per handler: each application made in this JVM chained one (one in a real process).
        List<EezyError> recorded = new ArrayList<>();
        // Up to 1000 unsent errors are read, and only those whose stack trace holds this test's
        // message are kept. This ignores rows left by earlier tests in the same JVM.
        for (EezyError error : EezyErrorDao.getInstance().findToSynchronize(1000)) {
            if (error.getStackTrace() != null && error.getStackTrace().contains("boom")) {
                recorded.add(error);
            }
        }
        assertFalse(recorded.isEmpty());

        runAlarm(ErrorService.class);

        for (EezyError error : recorded) {
            JsonNode sent = stored("synchronizeError", error.getUuid());
            assertEquals("Intercepted Exception", sent.get("message").asText());
            // Each sent error carries the fixed message, error code 1 and the stored tablet's id.
            assertEquals(1, sent.get("errorCode").asInt());
            assertEquals((long) TabletDAO.getInstance().findFirst().getId(), sent.get("tablet").asLong());
        }
        // After the error service has run, no error is left to synchronize.
        assertEquals(0, EezyErrorDao.getInstance().countToSynchronize());
    }

    @Test
    public void withTheNetworkOffNoServiceDoesAnything() throws Exception {
        Declaration declaration = finishedDeclaration();
        runAlarm(SynchronizerService.class);
        // Work for each service: a validated photo known to the server, an old revision, an error.
        com.seltaren.eezyandroidlib.entity.File photo = photoOf(declaration);
        photo.setState(EnumFileStatus.VALIDATED.name());
        photo.setUpdated(true);
        FileDAO.getInstance().createOrUpdate(photo);
        Tablet tablet = TabletDAO.getInstance().findFirst();
        tablet.setCurrentRevision(1);
        TabletDAO.getInstance().createOrUpdate(tablet);
        crash("offline");
        // The unsent error count is recorded before the network goes down, so it can be compared
        // once all four services have run.
        long errors = EezyErrorDao.getInstance().countToSynchronize();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is reported as a disconnected Wi-Fi connection, which the services
        // are expected to treat as no network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        startedServices();

        runAlarm(SynchronizerService.class);
        runAlarm(UploadService.class);
        runAlarm(UpdateService.class);
        runAlarm(ErrorService.class);

        // Nothing reached the stub server, and the local state is unchanged: the photo is still
        // marked updated, the revision is still 1, and the unsent error count is the same.
        assertNull(stored("synchronize/updated-file", photo.getUuid()));
        assertFalse(new File(STORE, "upload/" + photo.getIdOnServer()).exists());
        assertTrue(photoOf(declaration).isUpdated());
        assertEquals(1, TabletDAO.getInstance().findFirst().getCurrentRevision());
        assertEquals(errors, EezyErrorDao.getInstance().countToSynchronize());
        // With no network, none of the services started another service.
        assertTrue(startedServices().isEmpty());
    }
}
