package com.ralvezo.shijie;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;

import com.ralvezo.shijie.Bean.eventbean.AuthEventBean;
import com.ralvezo.shijie.activity.auth.CameraActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import device.ShadowPhotoCamera;

/**
 * The phone's side of the certificate jobs: a camera that photographs a given JPEG, external
 * storage, the two permissions, and a record of the uploads OssUtil reports.
 */
@Config(shadows = ShadowPhotoCamera.class)
public abstract class AuthTestCase extends AppTestCase {

    protected File photo;
    protected final List<AuthEventBean> uploads = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUpPhone() throws IOException {
        photo = File.createTempFile("certificate", ".jpg");
        photo.deleteOnExit();
        // A real JPEG, not just a named file, so the photo the camera returns starts with the JPEG
        // start-of-image bytes FF D8 that CameraActivityTest checks.
        ImageIO.write(new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ShadowPhotoCamera.setPhoto(photo);
        ShadowEnvironment.addExternalDir("external");
        // as on a device: all-files access follows the permission the user grants in settings
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        // Registered last, after the photo and storage are in place; unregistered in tearDownPhone
        // so an old test instance stops collecting uploads from the default bus.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDownPhone() {
        // The camera photo is static shadow state and would otherwise carry into the next test.
        ShadowPhotoCamera.setPhoto(null);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onUpload(AuthEventBean event) {
        uploads.add(event);
    }

    protected static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    protected static void grantStorageAndCamera() {
        grant(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** Taps the photo view, agrees to the notice if it shows, and photographs the certificate. */
    protected CameraActivity shoot(Activity screen, int photoView) {
        tap(screen, photoView);
        Dialog notice = ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dialog from an earlier step that is already closed, hence
        // the isShowing check.
        if (notice != null && notice.isShowing()) {
            tap(notice.findViewById(R.id.tv_confirm));
        }
        return answerStarted(screen, CameraActivity.class, R.id.camera_take, R.id.camera_result_ok);
    }

    /** Taps the submit button and waits for the message it gives. */
    protected static void submitShows(Activity screen, String message) {
        // Cleared first so a toast left from before the tap cannot satisfy the wait.
        ShadowToast.reset();
        tap(screen, R.id.tv_commit);
        waitForToast(message);
    }

    /** The object the backend's storage holds under the key, or null. */
    protected byte[] stored(String key) throws IOException {
        URL url = new URL(backend.getOssEndpoint() + "example-bucket/" + key);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Any status but 200, such as 404 for a missing key, reads as nothing stored;
        // getInputStream would throw on an error status.
        if (connection.getResponseCode() != 200) {
            return null;
        }
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }
}
