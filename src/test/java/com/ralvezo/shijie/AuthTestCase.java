package com.ralvezo.shijie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvezo.shijie.Bean.eventbean.AuthEventBean;
import com.ralvezo.shijie.activity.auth.CameraActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
import java.util.Iterator;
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
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUpPhone() throws IOException {
        photo = File.createTempFile("certificate", ".jpg");
        photo.deleteOnExit();
        ImageIO.write(new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ShadowPhotoCamera.setPhoto(photo);
        ShadowEnvironment.addExternalDir("external");
        // as on a device: all-files access follows the permission the user grants in settings
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDownPhone() {
        ShadowPhotoCamera.setPhoto(null);
        EventBus.getDefault().unregister(this);
        // Robolectric closes no screen by itself; an open one would stay subscribed into the next test
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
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

    protected <T extends Activity> T open(Class<T> screen) {
        return keep(Robolectric.buildActivity(screen).setup());
    }

    /** As openStarted, keeping the screen to close it later as the host does. */
    protected <T extends Activity> T open(Activity from, Class<T> screen) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return keep(Robolectric.buildActivity(screen, intent).setup());
    }

    private <T extends Activity> T keep(ActivityController<T> screen) {
        screens.add(screen);
        return screen.get();
    }

    /** The host closes the screens that finished. */
    protected void closeFinished() {
        for (Iterator<ActivityController<?>> i = screens.iterator(); i.hasNext(); ) {
            ActivityController<?> screen = i.next();
            if (screen.get().isFinishing()) {
                screen.pause().stop().destroy();
                i.remove();
            }
        }
    }

    /** Taps the photo view, agrees to the notice if it shows, and photographs the certificate. */
    protected CameraActivity shoot(Activity screen, int photoView) {
        tap(screen, photoView);
        Dialog notice = ShadowDialog.getLatestDialog();
        if (notice != null && notice.isShowing()) {
            tap(notice.findViewById(R.id.tv_confirm));
        }
        Intent request = shadowOf(screen).peekNextStartedActivity();
        CameraActivity camera = open(screen, CameraActivity.class);
        tap(camera, R.id.camera_take);
        tap(camera, R.id.camera_result_ok);
        shadowOf(screen).receiveResult(request, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        return camera;
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Taps the submit button and waits for the message it gives. */
    protected static void submitShows(Activity screen, String message) {
        ShadowToast.reset();
        tap(screen, R.id.tv_commit);
        waitForToast(message);
    }

    /** The object the backend's storage holds under the key, or null. */
    protected byte[] stored(String key) throws IOException {
        URL url = new URL(backend.getOssEndpoint() + "example-bucket/" + key);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        if (connection.getResponseCode() != 200) {
            return null;
        }
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /** The backend's record of the user, as app/user answers it. */
    protected JsonObject user(String token) {
        return call("GET", "app/user", null, token).getAsJsonObject("data");
    }
}
