/*
 * Tests the document store, which works in three stages. First, the download after tablet init
 * fetches icons and documents and deactivates a node the server no longer lists. Second, browsing
 * folders opens a PDF and a video in their in-app viewers once matching viewer applications are
 * registered with the shadow package manager. Third, the purge service found among the scheduled
 * alarms deletes inactive documents from disk and database. Every test starts with
 * initAndDownload, which seeds the extra node before running the DownloadService queued by the
 * init. Downloaded bytes are compared with the stub server files.
 */
package com.seltaren.eezyclean;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;



import com.seltaren.eezyandroidlib.database.dao.IconDAO;
import com.seltaren.eezyandroidlib.database.dao.NodeDAO;
import com.seltaren.eezyandroidlib.entity.Icon;
import com.seltaren.eezyandroidlib.entity.Node;
import com.seltaren.eezyandroidlib.helper.FileHelper;
import com.seltaren.eezyclean.app.activity.ProcessusActivity;
import com.seltaren.eezyclean.app.activity.ged.DisplayDocumentsNativeActivity;
import com.seltaren.eezyclean.app.activity.ged.VideoViewerActivity;

import com.seltaren.eezyclean.service.DownloadService;
import com.seltaren.eezyclean.service.PurgeService;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GedTest extends AppTestSupport {

    /**
     * Root of the stub server's files, used to compare downloaded bytes.
     */
    private static final File SERVER_FILES = new File("stubs/server/data/files");
    /**
     * Uuids of documents present in the stub data, used to look nodes up.
     */
    private static final String PDF_UUID = "8f3e1d2c-4b5a-4e6f-8a9b-0c1d2e3f4a51";
    private static final String VIDEO_UUID = "c4e6f8a0-2b3d-4f5a-8c7e-9d0a1b2c3d43";
    /** A document of the site that the server has since removed (it answers 460 for it). */
    private static final String GONE_UUID = "e1f2a3b4-c5d6-4e7f-8a9b-0c1d2e3f4a65";

    /**
     * The user screen left by init, kept so that a test can log in afterwards.
     */
    private Activity users;

    /**
     * Initialises the tablet (storage mounted, as on the tablet) with, left from earlier, a node the
     * server no longer has, then runs the DownloadService the init started.
     */
    private void initAndDownload() throws Exception {
        // External storage must be mounted before init, which the download into the document
        // directory needs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        users = initTablet();
        Node gone = new Node();
        gone.setUuid(GONE_UUID);
        gone.setName("ancienne-fiche.pdf");
        gone.setTitle("Ancienne fiche");
        gone.setPath("/Procedures/ancienne-fiche.pdf");
        gone.setMimeType(FileHelper.PDF_MIME_TYPE);
        // The node gets the PDF's parent, so it sits in the same folder the browse test lists.
        gone.setParent(NodeDAO.getInstance().findByUuid(PDF_UUID).getParent());
        gone.setActive(true);
        gone.setDownloadDate(new java.util.Date());
        NodeDAO.getInstance().createOrUpdate(gone);
        // The init queued the download service; it is checked to be that service and then run here
        // so its effects are visible.
        Intent download = shadowOf(app()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        runService(download);
    }

    @Test
    public void downloadFetchesIconsAndDocumentsAndDeactivatesTheOnesTheServerNoLongerHas() throws Exception {
        initAndDownload();

        // No icon is left waiting for download.
        assertEquals(0, IconDAO.getInstance().countToDownloadIcon());
        List<Icon> icons = IconDAO.getInstance().findAll();
        assertFalse(icons.isEmpty());
        for (Icon icon : icons) {
            // The icon name serves as the failure message; each local icon must match its server
            // file byte for byte.
            assertArrayEquals(icon.getName(), Files.readAllBytes(new File(SERVER_FILES, "icons/" + icon.getName()).toPath()),
                    Files.readAllBytes(FileHelper.getIcon(icon.getName()).toPath()));
        }
        Node pdf = NodeDAO.getInstance().findByUuid(PDF_UUID);
        assertTrue(pdf.isDownloaded());
        // Downloaded documents are stored as "ged_", the uuid, an underscore and the file name.
        assertEquals("ged_" + PDF_UUID + "_protocole-nettoyage.pdf", pdf.getDownloadedPath());
        assertArrayEquals(Files.readAllBytes(new File(SERVER_FILES, "ged/protocole-nettoyage.pdf").toPath()),
                Files.readAllBytes(new File(FileHelper.getGedDirectory(), pdf.getDownloadedPath()).toPath()));
        assertTrue(NodeDAO.getInstance().findByUuid(VIDEO_UUID).isDownloaded());
        Node gone = NodeDAO.getInstance().findByUuid(GONE_UUID);
        // The node missing on the server is both deactivated and marked not downloaded.
        assertFalse(gone.isActive());
        assertFalse(gone.isDownloaded());
        // Nothing is left to download, and the inactive node is not counted.
        assertEquals(0, NodeDAO.getInstance().countToDownload());
    }

    /**
     * Reads the adapter's nodes in display order and returns their titles.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((Node) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    private static ListView list(Activity ged) {
        // The main looper is idled first so pending list updates land before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ged.findViewById(android.R.id.list);
    }

    /** An installed viewer application for the type, which FileHelper requires before it opens the in-app viewer. */
    private void installViewer(String mimeType, boolean fileScheme) throws Exception {
        // Replacing the slash gives each type its own component name, so two viewers can be
        // installed side by side.
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer." + mimeType.replace('/', '_'));
        ShadowPackageManager packageManager = shadowOf(app().getPackageManager());
        packageManager.addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType(mimeType);
        // Only the PDF filter takes the file scheme here; the video filter matches on type alone.
        if (fileScheme) {
            filter.addDataScheme("file");
        }
        packageManager.addIntentFilterForActivity(viewer, filter);
    }

    /**
     * The PdfRenderer shadows of this package let the viewer render the stub PDF, counted here as
     * 2 pages.
     */
    @Test
    @Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
    public void browseTheFoldersAndOpenAPdfAndAVideo() throws Exception {
        initAndDownload();
        ProcessusActivity processus = (ProcessusActivity) login(users, "Martin", "alice2024");
        // The click handler is called directly, with no view.
        processus.gedClicked(null);
        Activity ged = follow(nextStartedActivity());
        assertEquals(List.of("Documents publics", "Procédures"), titles(list(ged)));

        // Position 1 is the Procédures folder.
        list(ged).performItemClick(null, 1, 1);
        // The node gone from the server is inactive and not listed.
        assertEquals(List.of("Protocole de nettoyage"), titles(list(ged)));
        // The header shows the folder's name, without accent, rather than its listed title.
        assertEquals("Procedures", ((TextView) ged.findViewById(R.id.nameTitle)).getText().toString());

        // No PDF reader installed on the tablet: a message, and nothing opens.
        list(ged).performItemClick(null, 0, 0);
        assertEquals(app().getString(R.string.no_pdf_reader), ShadowToast.getTextOfLatestToast());
        // Without a viewer no activity is started at all.
        assertNull(shadowOf(app()).getNextStartedActivity());

        installViewer(FileHelper.PDF_MIME_TYPE, true);
        installViewer(FileHelper.VIDEO_MP4_MIME_TYPE, false);
        list(ged).performItemClick(null, 0, 0);
        Intent pdf = nextStartedActivity();
        assertEquals(DisplayDocumentsNativeActivity.class.getName(), pdf.getComponent().getClassName());
        // The extra "displayPdfintent" carries the full path of the downloaded file.
        assertEquals(new File(FileHelper.getGedDirectory(), "ged_" + PDF_UUID + "_protocole-nettoyage.pdf").getPath(),
                pdf.getStringExtra("displayPdfintent"));
        // The viewer shows the 2 pages one at a time, its arrows paging through.
        Activity viewer = follow(pdf);
        TextView pageCount = viewer.findViewById(R.id.pageCurrentCount);
        View previous = viewer.findViewById(R.id.previousPhoto), next = viewer.findViewById(R.id.nextPhoto);
        assertEquals("1 / 2", pageCount.getText().toString());
        // The previous arrow is hidden on the first page and the next arrow on the last.
        assertEquals(View.INVISIBLE, previous.getVisibility());
        next.performClick();
        assertEquals("2 / 2", pageCount.getText().toString());
        assertEquals(View.INVISIBLE, next.getVisibility());
        previous.performClick();
        assertEquals("1 / 2", pageCount.getText().toString());
        assertEquals(View.VISIBLE, next.getVisibility());
        viewer.findViewById(R.id.goBackButton_default).performClick();
        assertTrue(viewer.isFinishing());

        // Back in a subfolder returns to the root listing.
        ged.findViewById(R.id.goBackButton_default).performClick();
        assertEquals(List.of("Documents publics", "Procédures"), titles(list(ged)));
        // Position 0 is Documents publics, whose only entry is the video.
        list(ged).performItemClick(null, 0, 0);
        assertEquals(List.of("Démonstration du lavage"), titles(list(ged)));
        list(ged).performItemClick(null, 0, 0);
        Activity video = follow(nextStartedActivity());
        assertTrue(video instanceof VideoViewerActivity);
        String videoPath = new File(FileHelper.getGedDirectory(), "ged_" + VIDEO_UUID + "_demo-lavage.mp4").getPath();
        // The video view is given the plain file path of the download.
        assertEquals(videoPath, shadowOf((VideoView) video.findViewById(R.id.videoView)).getVideoURIString());

        ged.findViewById(R.id.goBackButton_default).performClick();
        // Idles between the two backs: the first returns to the root, the second leaves the
        // screen.
        list(ged);
        ged.findViewById(R.id.goBackButton_default).performClick();
        assertTrue(ged.isFinishing());
    }

    @Test
    public void purgeDeletesTheInactiveDocumentsOnDiskAndInTheDatabase() throws Exception {
        initAndDownload();
        // The server has removed the PDF since (an update deactivates it).
        Node pdf = NodeDAO.getInstance().findByUuid(PDF_UUID);
        // The PDF is deactivated by hand, as a server update would do.
        pdf.setActive(false);
        NodeDAO.getInstance().createOrUpdate(pdf);
        File pdfFile = new File(FileHelper.getGedDirectory(), pdf.getDownloadedPath());
        assertTrue(pdfFile.isFile());

        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        Intent purge = null;
        // The purge intent is found among the scheduled alarms by component class; if several
        // match, the last one is kept.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (PurgeService.class.getName().equals(intent.getComponent().getClassName())) {
                purge = intent;
            }
        }
        runService(purge);

        // Both the file and the row of the deactivated PDF are gone, and so is the node seeded as
        // inactive.
        assertFalse(pdfFile.exists());
        assertNull(NodeDAO.getInstance().findByUuid(PDF_UUID));
        assertNull(NodeDAO.getInstance().findByUuid(GONE_UUID));
        Node video = NodeDAO.getInstance().findByUuid(VIDEO_UUID);
        // The active video keeps its file.
        assertTrue(new File(FileHelper.getGedDirectory(), video.getDownloadedPath()).isFile());
        // The count includes inactive nodes, so it proves the purged rows were deleted rather than
        // hidden.
        assertEquals(3, NodeDAO.getInstance().findAllActiveOrNot().size());
    }
}
