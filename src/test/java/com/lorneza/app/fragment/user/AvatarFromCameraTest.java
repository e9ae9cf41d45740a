/*
 * Walks the demo user from the personal centre to UserInfoFragment, grants the camera permission
 * and picks the camera in the avatar dialog, then checks that the capture intent asks for its
 * output into the app's FileProvider. Robolectric runs no camera, so the test writes a small JPEG
 * itself to the file GalleryUtils returns for "temp_camera.jpg" and calls the fragment's
 * onActivityResult. The user's head portrait must then become a ".jpg" and the raw file must be
 * gone.
 */
package com.lorneza.app.fragment.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.ListView;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.core.AccountManager;
import app.util.GalleryUtils;

/** The profile's avatar taken with the camera: the capture is compressed, uploaded and shown. */
public class AvatarFromCameraTest extends AppTestBase {

    @Test
    public void aPhotoTakenWithTheCameraBecomesTheAvatar() throws IOException {
        openQuoteTab();
        AccountManager manager = loginDemoUser();
        activity.findViewById(R.id.v7).performClick();
        waitForScreen(PersonalFragment.class);
        activity.findViewById(R.id.q0).performClick();
        UserInfoFragment info = waitForScreen(UserInfoFragment.class);
        // Granted before the tap so that choosing the camera reaches the capture intent read
        // below.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.agh).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.m1)).performItemClick(null, 0, 0); // camera
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertTrue(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString().startsWith("content://" + activity.getPackageName() + ".fileprovider/"));

        // the camera app writes its photo to the file behind the uri it was given
        File target = GalleryUtils.getTempFile(activity, "temp_camera.jpg");
        try (FileOutputStream out = new FileOutputStream(target)) {
            // A 40 by 40 ARGB bitmap compressed as JPEG at quality 90 gives a valid image file for
            // the app to read.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The data intent is null, as a camera that wrote to EXTRA_OUTPUT returns; the photo is
        // only in the file.
        info.onActivityResult(1, Activity.RESULT_OK, null);
        assertTrue(waitFor(() -> manager.getUser().getHead_portrait() != null));
        assertTrue(manager.getUser().getHead_portrait().endsWith(".jpg"));
        assertFalse(target.exists()); // the raw capture gave way to its compressed copy
    }
}
