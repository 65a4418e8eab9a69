/*
 * Drives the certificate camera screen from a plain host activity. It checks which crop frame each
 * certificate type shows, and that taking and confirming a photo finishes the camera with a path
 * to a byte-for-byte copy of the shot JPEG. It also checks that retaking and then closing finishes
 * with a cancelled result and no path. The camera photographs the temp JPEG the shared setup gives
 * the shadow camera, so comparing files proves the returned path leads to that shot.
 */
package com.ralvezo.shijie;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.ralvezo.shijie.activity.auth.CameraActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.nio.file.Files;

public class CameraActivityTest extends AuthTestCase {

    /**
     * Activity the camera is started from; each test assigns it before calling openCamera, which
     * reads it.
     */
    private Activity host;

    /**
     * Starts the camera through its static opener, checks the request code on the pending
     * start-for-result, then builds the started camera activity from it.
     */
    private CameraActivity openCamera(int type) {
        CameraActivity.openCertificateCamera(host, type);
        IntentForResult request = shadowOf(host).peekNextStartedActivityForResult();
        assertEquals(19, request.requestCode);
        return openStarted(host, CameraActivity.class);
    }

    /**
     * Reads which resource the crop overlay's drawable was created from, so tests can compare it
     * with a mipmap id.
     */
    private static int frame(CameraActivity camera) {
        return shadowOf(((ImageView) camera.findViewById(R.id.camera_crop)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void framesByTypeAndConfirmedPhotoComesBackAsJpegPath() throws Exception {
        host = open(Activity.class);
        assertEquals(R.mipmap.camera_company, frame(openCamera(4)));
        CameraActivity camera = openCamera(1);
        assertEquals(R.mipmap.camera_idcard_front, frame(camera));

        tap(camera, R.id.camera_take);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.camera_result).getVisibility());
        tap(camera, R.id.camera_result_ok);

        assertTrue(camera.isFinishing());
        assertEquals(20, shadowOf(camera).getResultCode());
        // The result intent carries a file path; reading that file and comparing it with the temp
        // photo shows the camera saved exactly the shot bytes.
        byte[] saved = Files.readAllBytes(new File(CameraActivity.getResult(shadowOf(camera).getResultIntent())).toPath());
        assertArrayEquals(Files.readAllBytes(photo.toPath()), saved);
        // The first two bytes 0xFF 0xD8 are the JPEG start-of-image marker.
        assertEquals(0xFF, saved[0] & 0xFF);
        assertEquals(0xD8, saved[1] & 0xFF);
    }

    @Test
    public void retakeAndCloseReturnNoPath() {
        host = open(Activity.class);
        CameraActivity camera = openCamera(1);
        tap(camera, R.id.camera_take);
        // Cancelling the preview hides the result bar and brings back the shooting options, so the
        // shot is discarded before the close tap.
        tap(camera, R.id.camera_result_cancel);
        assertEquals(View.GONE, camera.findViewById(R.id.camera_result).getVisibility());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.camera_option).getVisibility());
        tap(camera, R.id.camera_close);

        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
        assertNull(CameraActivity.getResult(shadowOf(camera).getResultIntent()));
    }
}
