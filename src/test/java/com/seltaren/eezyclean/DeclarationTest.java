/*
 * Drives an incident report through the declaration screen's tabs under Robolectric: service, then
 * place information, then sub-type, with a photo taken through the shadow camera. Along the way it
 * checks that finishing without a place is refused, that a cleared remark empties its label, and
 * that the sub-type list shows both rows in full. It then reads the stored declaration and the
 * JSON produced by synchronisation. Each step relies on the tab the previous one left open, so the
 * calls must stay in this order.
 */
package com.seltaren.eezyclean;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.seltaren.eezyandroidlib.fragment.utils.EezyCameraMultipleFragment;
import com.seltaren.eezyclean.bean.declaration.Declaration;
import com.seltaren.eezyclean.database.dao.declaration.DeclarationDAO;
import com.seltaren.eezyclean.enumeration.declaration.DeclarationState;
import com.seltaren.eezyclean.enumeration.declaration.FormatDeclarationResponse;
import com.seltaren.eezyclean.helper.DeclarationHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeclarationTest extends LogistiqueTestSupport {

    @Test
    public void declareAnIncidentWithPlaceSubTypeDetailsAndPhotoThenSynchronize() throws Exception {
        // The type is picked by its label, and the screen opens on the service list tab.
        Activity decl = openType("Signalement d'incident");
        TabHost tabs = decl.findViewById(android.R.id.tabhost);
        assertEquals("ctrl_service", tabs.getCurrentTabTag());
        clickItem(tabList(decl, "ctrl_service"), "Bâtiment A");
        next(decl);
        assertEquals("ctrl_infos_lieu", tabs.getCurrentTabTag());

        // Terminating without a place is refused with a dialog.
        next(decl);
        // With no place yet, the first next moved on to the sub-type tab and this second one asks
        // to finish, so a single back later returns to the place tab.
        next(decl);
        assertEquals(decl.getString(R.string.declaration_lieu_mandatory),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The refusal leaves the activity running, so the declaration stays open for editing.
        assertFalse(decl.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        back(decl);
        assertEquals("ctrl_infos_lieu", tabs.getCurrentTabTag());

        // The image button of the place fragment opens the note dialog that typeNote fills.
        decl.getFragmentManager().findFragmentByTag("ctrl_infos_lieu").getView().findViewById(R.id.imgButton).performClick();
        typeNote(decl, "Hall B, 2e étage");
        next(decl);
        assertEquals("ctrl_item", tabs.getCurrentTabTag());
        // The list is sized for both sub-types, so both rows are laid out whole on screen.
        ListView sousTypeList = tabList(decl, "ctrl_item");
        // A child count of 2 means both rows were built; the bottom check then proves the second
        // row ends inside the list.
        assertEquals(2, sousTypeList.getChildCount());
        assertTrue(sousTypeList.getChildAt(1).getBottom() <= sousTypeList.getHeight());
        clickItem(sousTypeList, "Dégradation");
        Fragment sousTypes = decl.getFragmentManager().findFragmentByTag("ctrl_item");
        // Each click on the remarks area opens the same note dialog; the text typed replaces the
        // previous remark.
        sousTypes.getView().findViewById(R.id.remarquesArea).performClick();
        typeNote(decl, "Porte");
        // A cleared remark leaves the screen too, so the dialog opens empty next time.
        sousTypes.getView().findViewById(R.id.remarquesArea).performClick();
        typeNote(decl, "");
        // Typing an empty note clears the label as well as the stored remark.
        assertEquals("", ((TextView) sousTypes.getView().findViewById(R.id.remarquesAreatext)).getText().toString());
        sousTypes.getView().findViewById(R.id.remarquesArea).performClick();
        typeNote(decl, "Porte arrachée");

        // The type asks for photos: one is taken with the (shadow) back camera.
        sousTypes.getView().findViewById(R.id.photo1).performClick();
        // The photo intent is taken first, but the camera must be registered before follow creates
        // the photo screen that looks for it.
        Intent photoIntent = nextStartedActivity();
        Camera.CameraInfo backCamera = new Camera.CameraInfo();
        backCamera.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, backCamera);
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        Activity photo = follow(photoIntent);
        photo.findViewById(R.id.btnCapture).performClick();
        // mCamera is a private field declared on the library fragment itself, so it is read by
        // reflection.
        Field cameraField = EezyCameraMultipleFragment.class.getDeclaredField("mCamera");
        cameraField.setAccessible(true);
        Camera camera = (Camera) cameraField.get(photo.getFragmentManager().findFragmentByTag("camera_fragment"));
        // Fires the shadow camera's autofocus callback with success; the stored photo response is
        // then awaited instead of assumed.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        // The declaration is reloaded by the id of the control held in the session.
        Declaration declaration = DeclarationDAO.getInstance().findById(((Declaration) EezyCleanSessionApplication.getInstance().getControl()).getId());
        // waitFor polls until exactly one PHOTO response is stored for the declaration.
        waitFor(() -> DeclarationHelper.getResponse(declaration, FormatDeclarationResponse.PHOTO).size() == 1);
        photo.findViewById(R.id.btnBack).performClick();
        assertTrue(photo.isFinishing());
        // The photo screen's OK result is delivered by hand to the declaration activity.
        shadowOf(decl).receiveResult(photoIntent, Activity.RESULT_OK, null);

        // On the sub-type tab, next finishes the declaration and closes the screen.
        next(decl);
        assertTrue(decl.isFinishing());
        Declaration saved = DeclarationDAO.getInstance().findById(declaration.getId());
        assertEquals(DeclarationState.TERMINE, saved.getState());
        assertEquals("Hall B, 2e étage", saved.getLieu());
        assertEquals("Dégradation", saved.getSousTypeDeclarationLabel());
        assertEquals("Porte arrachée", saved.getDetails());

        // synchronize returns the JSON sent for the entity type "declaration" with this uuid.
        JsonNode sent = synchronize("declaration", saved.getUuid().toString());
        assertEquals("Hall B, 2e étage", sent.path("lieu").asText());
        // The sub-type is sent as a number, not as its label.
        assertEquals(2, sent.path("sousTypeDeclaration").asInt());
        assertEquals("Porte arrachée", sent.path("details").asText());
        assertEquals("TERMINE", sent.path("state").asText());
        // The first entry of the responses array is the photo.
        assertEquals("PHOTO", sent.path("responses").path(0).path("format").asText());
    }
}
