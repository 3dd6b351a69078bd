/*
 * Robolectric tests of a declaration's photos, from taking them through validation and upload.
 * openDeclaration sets up storage and camera shadows and walks from login to the sub-type tab.
 * openCamera starts the photo screen and keeps its intent, and closeCamera hands the result back
 * to the declaration with that intent. capture presses the button, fires the shadow camera's
 * autofocus callback through a reflected field, and polls until the expected number of file rows
 * exists. One test fills the three-photo limit, then pages and deletes in the viewer. The other
 * validates and refuses photos under a second login, then runs the synchronizer and upload
 * services and checks what the stub server stored.
 */
package com.seltaren.eezyclean;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import com.seltaren.eezyandroidlib.adapter.PhotoViewFullZoomableViewPagerAdapter;

import com.seltaren.eezyandroidlib.database.dao.FileDAO;
import com.seltaren.eezyandroidlib.entity.File;
import com.seltaren.eezyandroidlib.helper.FileHelper;
import com.seltaren.eezyandroidlib.helper.HashHelper;
import com.seltaren.eezyandroidlib.widget.TouchImageView;
import com.seltaren.eezyclean.app.fragment.validation.ValidationPhotoFragment;
import com.seltaren.eezyclean.bean.AbstractTypeControl;
import com.seltaren.eezyclean.bean.common.Processus;

import com.seltaren.eezyclean.database.dao.declaration.DeclarationResponseDAO;
import com.seltaren.eezyclean.service.SynchronizerService;
import com.seltaren.eezyclean.service.UploadService;


import org.junit.Test;


import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;


import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photos of a declaration's sub-type tab: take, view and delete, validate, full screen. */
public class PhotoTest extends AppTestSupport {

    /**
     * Set by openDeclaration and kept so the tests can read the validation counter layout on the
     * processus screen and log out through its header.
     */
    private Activity processus;
    /**
     * Written by openCamera and read by closeCamera, so closeCamera works only after openCamera
     * has run in the same test.
     */
    private Intent photoIntent;

    /** Martin opens a new incident declaration, picks the first service, types the place and goes to the sub-type tab. */
    private Activity openDeclaration() throws Exception {
        // A tablet with storage and one back camera, as the platform's shadows offer them.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Without the camera feature and a camera registered at index 0, the photo screen would
        // have no back-facing camera to open.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);

        processus = login(initTablet(), "Martin", "alice2024");
        // Items are matched by label through a predicate, which casts each grid item to Processus.
        click(processus.findViewById(R.id.gridViews), o -> "Logistique".equals(((Processus) o).getLabel()));
        Activity types = follow(nextStartedActivity());
        click(types.findViewById(R.id.gridViews), o -> "Signalement d'incident".equals(((AbstractTypeControl) o).getLabel()));
        Activity decl = follow(nextStartedActivity());
        // Picks the first service in the tab's list.
        tabList(decl, "ctrl_service").performItemClick(null, 0, 0);
        decl.findViewById(R.id.goNextButton_default).performClick();
        // Idles so the next tab's fragment exists before it is looked up by tag.
        idle();
        decl.getFragmentManager().findFragmentByTag("ctrl_infos_lieu").getView().findViewById(R.id.imgButton).performClick();
        // A person takes longer than the note dialog's 200 ms keyboard delay to type.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The note dialog is found by its tag only after the 300 ms idle has let it appear.
        DialogFragment note = (DialogFragment) decl.getFragmentManager().findFragmentByTag("TextEntryNoteDialog");
        ((EditText) note.getDialog().findViewById(R.id.textArea)).setText("Hall B");
        note.getDialog().findViewById(R.id.positiveButton).performClick();
        decl.findViewById(R.id.goNextButton_default).performClick();
        idle();
        return decl;
    }

    /** Opens the photo screen from the sub-type tab's first photo slot, in take mode. */
    private Activity openCamera(Activity decl) throws Exception {
        // The first photo slot starts the photo screen; its intent is kept for the later result.
        decl.getFragmentManager().findFragmentByTag("ctrl_item").getView().findViewById(R.id.photo1).performClick();
        photoIntent = nextStartedActivity();
        return follow(photoIntent);
    }

    /** Presses the capture button; the shadow camera focuses and gives its picture to the app. */
    private static void capture(Activity photoScreen, int expectedRows) throws Exception {
        // The fragment is fetched before the click so its camera field can be read afterwards.
        Fragment camera = photoScreen.getFragmentManager().findFragmentByTag("camera_fragment");
        photoScreen.findViewById(R.id.btnCapture).performClick();
        // The mCamera field is looked up on the direct superclass of the fragment's class. A field
        // declared anywhere else would throw NoSuchFieldException.
        Field field = camera.getClass().getSuperclass().getDeclaredField("mCamera");
        field.setAccessible(true);
        Camera cam = (Camera) field.get(camera);
        // Reporting a successful focus lets the app continue the capture it started on the click.
        shadowOf(cam).invokeAutoFocusCallback(true, cam);
        // expectedRows is the running total, not the count added by this call: the third capture
        // waits for 3 rows. The counter button must also be enabled again before the next press.
        waitFor(() -> FileDAO.getInstance().findAll().size() == expectedRows
                && photoScreen.findViewById(R.id.rotateImagePhotoNumber).isEnabled());
    }

    /** Closes the camera with its back button and hands its result to the declaration screen. */
    private void closeCamera(Activity decl, Activity photoScreen) {
        // The back button must finish the screen with RESULT_OK.
        photoScreen.findViewById(R.id.btnBack).performClick();
        idle();
        assertTrue(photoScreen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(photoScreen).getResultCode());
        // The shadow does not pass the result on by itself, so it is delivered by hand with the
        // saved intent and null data.
        shadowOf(decl).receiveResult(photoIntent, Activity.RESULT_OK, null);
        idle();
    }

    @Test
    public void takeThreePhotosThenPageAndDeleteOne() throws Exception {
        Activity decl = openDeclaration();
        Activity photoScreen = openCamera(decl);
        // n is passed as the total number of rows expected after each capture.
        for (int n = 1; n <= 3; n++) {
            capture(photoScreen, n);
        }
        assertEquals("3", ((TextView) photoScreen.findViewById(R.id.nbPhoto)).getText().toString());
        // Three photos is the limit: the fourth press only shows the limit dialog.
        photoScreen.findViewById(R.id.btnCapture).performClick();
        idle();
        assertEquals(app().getString(R.string.max_response_alert),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(3, FileDAO.getInstance().findAll().size());
        // An empty capture directory shows that every capture was moved out of it.
        assertEquals(0, FileHelper.getCaptureDirectory().list().length);
        for (File file : FileDAO.getInstance().findAll()) {
            // The site is sensitive and Durand may validate: each photo waits for validation.
            assertEquals("TO_VALIDATE", file.getState());
            assertTrue(file.getName(), file.getName().startsWith("declaration_"));
            java.io.File onDisk = FileHelper.getToUploadFile(file.getName());
            // The hash is recomputed from the file on disk and must equal the stored one.
            assertEquals(HashHelper.hashFile(HashHelper.EnumHashAlgo.REQUEST_ALGO_HMAC_SHA2, onDisk), file.getHash());
        }
        // One declaration response row is expected for each photo.
        assertEquals(3, DeclarationResponseDAO.getInstance().findAll().size());

        // The photo counter opens the viewer on the last photo.
        photoScreen.findViewById(R.id.rotateImagePhotoNumber).performClick();
        idle();
        View viewer = photoScreen.getFragmentManager().findFragmentByTag("photo_viewer").getView();
        ViewPager pager = viewer.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Index 2 is the last of the three pages.
        assertEquals(2, pager.getCurrentItem());
        // Waits until the first child page has a decoded bitmap, since decoding does not happen at
        // once.
        waitFor(() -> pager.getChildCount() > 0 && shown((ImageView) pager.getChildAt(0)));
        viewer.findViewById(R.id.previousPhoto).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        // The file at index 1 is captured before deletion so its row and its file can be checked
        // afterwards.
        File second = ((PhotoViewFullZoomableViewPagerAdapter) pager.getAdapter()).getData().get(1);

        viewer.findViewById(R.id.deletePhoto).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, pager.getAdapter().getCount());
        // The viewer opened without an index goes back to the last photo.
        assertEquals(1, pager.getCurrentItem());
        // Deletion removes both the database row and the file waiting for upload.
        assertNull(FileDAO.getInstance().findById(second.getId()));
        assertFalse(FileHelper.getToUploadFile(second.getName()).exists());
        assertEquals(2, DeclarationResponseDAO.getInstance().findAll().size());

        // Leaving the viewer goes back to the camera, whose back button ends the photo screen.
        viewer.findViewById(R.id.exitPhotoViewer).performClick();
        idle();
        // The camera fragment must be visible again after the viewer is closed.
        assertTrue(photoScreen.getFragmentManager().findFragmentByTag("camera_fragment").isVisible());
        closeCamera(decl, photoScreen);
        View photos = decl.getFragmentManager().findFragmentByTag("ctrl_item").getView();
        // The two remaining photos fill slots 1 and 2 of the tab, so slot 3 keeps no tag.
        assertEquals("photo2", photos.findViewById(R.id.photo2).getTag());
        assertNull(photos.findViewById(R.id.photo3).getTag());
    }

    @Test
    public void validateOnePhotoRefuseTheOtherThenSendThem() throws Exception {
        Activity decl = openDeclaration();
        // With no photos taken yet, the processus screen hides the validation counter.
        assertEquals(View.GONE, processus.findViewById(R.id.toValidatePhotosLayout).getVisibility());
        Activity photoScreen = openCamera(decl);
        capture(photoScreen, 1);
        capture(photoScreen, 2);
        closeCamera(decl, photoScreen);
        // The predicate accepts any item, so the first item in the sub-type list is clicked.
        click(tabList(decl, "ctrl_item"), o -> true);
        decl.findViewById(R.id.goNextButton_default).performClick();
        idle();
        // Going on from the last tab finishes the declaration screen.
        assertTrue(decl.isFinishing());

        // Clicking the header's last name leads to the users screen, where the validator logs in.
        processus.findViewById(R.id.hearBar_LastName).performClick();
        Activity durand = login(follow(nextStartedActivity()), "Durand", "chloe2024");
        TextView count = durand.findViewById(R.id.toValidatePhotosNumber);
        // The validation counter fills in asynchronously, so its text is polled until it reads 2.
        waitFor(() -> "2".contentEquals(count.getText()));
        durand.findViewById(R.id.toValidatePhotosLayout).performClick();
        Activity validation = follow(nextStartedActivity());
        View terminate = validation.findViewById(R.id.goNextButton_default);
        // Terminate stays invisible until each photo has been shown; after the first one is
        // marked, the second is shown and the button appears.
        assertEquals(View.INVISIBLE, terminate.getVisibility());
        assertEquals("1 sur 2", ((TextView) shownPhoto(validation).findViewById(R.id.nbValidatePhotos)).getText().toString());
        shownPhoto(validation).findViewById(R.id.buttonValidated).performClick();
        idle();
        assertEquals("2 sur 2", ((TextView) shownPhoto(validation).findViewById(R.id.nbValidatePhotos)).getText().toString());
        assertEquals(View.VISIBLE, terminate.getVisibility());

        // The photo opens full screen in a TouchImageView.
        shownPhoto(validation).findViewById(R.id.validatePhotosBackground).performClick();
        Activity full = follow(nextStartedActivity());
        ImageView fullImage = full.findViewById(R.id.imageViewFullScreen);
        assertTrue(fullImage instanceof TouchImageView);
        waitFor(() -> shown(fullImage));

        // Terminating with a photo still unmarked asks to mark it first.
        terminate.performClick();
        idle();
        DialogFragment residual = (DialogFragment) validation.getFragmentManager().findFragmentByTag("ResidualValidationDialog");
        // The neutral button closes the dialog and leaves the unmarked photo on screen to be
        // refused.
        residual.getDialog().findViewById(R.id.neutralButton).performClick();
        idle();
        shownPhoto(validation).findViewById(R.id.buttonRefused).performClick();
        idle();
        List<File> files = FileDAO.getInstance().findAll();
        // Index 0 is taken as the validated photo and index 1 as the refused one, so these checks
        // rely on findAll returning rows in capture order.
        assertEquals("TO_VALIDATE_VALIDATED", files.get(0).getState());
        assertEquals("TO_VALIDATE_REFUSED", files.get(1).getState());
        terminate.performClick();
        idle();
        DialogFragment last = (DialogFragment) validation.getFragmentManager().findFragmentByTag("FinalValidationDialog");
        // Confirming the final dialog turns each TO_VALIDATE_ state into its final state, flags
        // both rows as updated, and removes the refused photo's file from disk.
        last.getDialog().findViewById(R.id.positiveButton).performClick();
        idle();
        assertTrue(validation.isFinishing());
        File validated = FileDAO.getInstance().findById(files.get(0).getId());
        File refused = FileDAO.getInstance().findById(files.get(1).getId());
        assertEquals("VALIDATED", validated.getState());
        assertEquals("REFUSED", refused.getState());
        assertTrue(validated.isUpdated() && refused.isUpdated());
        assertFalse(FileHelper.getToUploadFile(refused.getName()).exists());

        // The synchronizer alarm sends the declaration, then both changed states; the upload sends the validated photo only.
        runService(alarmIntent(SynchronizerService.class));
        Intent upload;
        // Each started service intent that is not the upload is consumed and dropped. The loop
        // relies on an UploadService intent having been started.
        while (!(upload = shadowOf(app()).getNextStartedService()).getComponent().getClassName().equals(UploadService.class.getName())) {
            // skips the download started by the init
        }
        runService(upload);
        validated = FileDAO.getInstance().findById(validated.getId());
        refused = FileDAO.getInstance().findById(refused.getId());
        // After synchronizing and uploading, neither row is flagged as updated.
        assertFalse(validated.isUpdated() || refused.isUpdated());
        assertEquals("VALIDATED", serverFile(validated).path("data").path("state").asText());
        assertEquals("REFUSED", serverFile(refused).path("data").path("state").asText());
        assertTrue(validated.isDownloaded());
        // The bytes the server stored for the validated photo equal the local file; nothing was
        // stored for the refused one.
        assertArrayEquals(Files.readAllBytes(FileHelper.getToUploadFile(validated.getName()).toPath()),
                Files.readAllBytes(new java.io.File(STORE, "upload/" + validated.getIdOnServer()).toPath()));
        assertFalse(new java.io.File(STORE, "upload/" + refused.getIdOnServer()).exists());
    }

    /** The image view shows a decoded photo. */
    private static boolean shown(ImageView view) {
        // True only for a BitmapDrawable with a non-null bitmap; a placeholder or empty view gives
        // false.
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != null;
    }

    /** The state change the server stored for the file. */
    private static JsonNode serverFile(File file) throws Exception {
        // The server stores the state change under the file's uuid. The whole JSON is returned,
        // and callers read data.state from it.
        return new ObjectMapper().readTree(new java.io.File(STORE, "synchronize/updated-file/" + file.getUuid() + ".json"));
    }

    /**
     * Returns the first ValidationPhotoFragment that is not hidden, in the order the fragment
     * manager lists them. An AssertionError is thrown if none is found.
     */
    private static View shownPhoto(Activity validation) {
        for (Fragment f : validation.getFragmentManager().getFragments()) {
            if (f instanceof ValidationPhotoFragment && !f.isHidden()) {
                return f.getView();
            }
        }
        throw new AssertionError("no photo shown");
    }

    /** The intent of the repeating alarm the app set for the service. */
    private Intent alarmIntent(Class<?> service) {
        // Scans the alarms the shadow recorded and returns the saved intent of the first one whose
        // component class matches the service.
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent().getClassName().equals(service.getName())) {
                return intent;
            }
        }
        throw new AssertionError("no alarm for " + service);
    }

}
