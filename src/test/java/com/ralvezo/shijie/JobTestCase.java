package com.ralvezo.shijie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.ralvezo.shijie.activity.SettingsActivity;
import com.ralvezo.shijie.activity.web.WebActivity;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/** Steps that several job tests share: the settings screen, sending a code, the web pages, a cut network. */
public abstract class JobTestCase extends AppTestCase {

    /**
     * Set by openSettings, so tests can go back to the main screen.
     */
    protected MainActivity main;

    /**
     * Points the app at a port where nothing listens: requests made from now on fail to connect,
     * while those already sent still get the backend's answer.
     */
    protected static void cutNetwork() {
        // Port 0 lets the system pick a free port. The socket closes when the try ends, so nothing
        // listens there afterwards.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("shijie.baseUrl", "http://127.0.0.1:" + socket.getLocalPort() + "/shijie-dev/api/");
        } catch (IOException e) {
            // Without a free port the test cannot cut the network, so it fails here.
            throw new AssertionError(e);
        }
    }

    /** Consent given and the mobile logged in: start, the mine tab, then its settings entry. */
    protected SettingsActivity openSettings(String mobile) {
        // With consent already stored, the start leads to the main screen.
        prefs().put("isConsentAgreement", true);
        logIn(mobile);
        main = openStarted(startApp(), MainActivity.class);
        selectTab(main, 4);
        // The id shows only once the user info has arrived.
        waitUntil(() -> text(main, R.id.tv_id).length() > 0);
        tap(main, R.id.tv_setting);
        return openStarted(main, SettingsActivity.class);
    }

    /** Enters the mobile, taps send and waits for the code that the backend sent back. */
    protected static String sendCode(Activity activity, String mobile) {
        type(activity, R.id.et_phone, mobile);
        // The code field is cleared, so the wait below sees the newly sent code and not one left
        // from an earlier send.
        type(activity, R.id.et_verification_code, "");
        assertTrue(activity.findViewById(R.id.tv_send_verification).isEnabled());
        tap(activity, R.id.tv_send_verification);
        // "59S" is the countdown's first tick; with the code filled it means the answer arrived
        // and the countdown began.
        waitUntil(() -> text(activity, R.id.et_verification_code).length() > 0
                && text(activity, R.id.tv_send_verification).equals("59S后重新获取"));
        return text(activity, R.id.et_verification_code);
    }

    /** Taps the link and checks the web page that opens: its title and the address it loads. */
    protected WebActivity openWebPage(Activity from, int link, String title, String url) {
        tap(from, link);
        WebActivity web = openStarted(from, WebActivity.class);
        assertEquals(title, text(web, R.id.tv_title));
        // Checks the address the web view was told to load.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        return web;
    }
}
