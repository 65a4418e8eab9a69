/*
 * Opens the two agreement pages from LoginActivity. It then calls the WebView's client by hand, in
 * the order the engine reports a failed load, to check when the error view replaces the page and
 * when the dialog shown with the page closes.
 */
package com.ralvezo.shijie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralvezo.shijie.activity.LoginActivity;
import com.ralvezo.shijie.activity.web.WebActivity;
import com.ralvezo.shijie.base.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Map;

/** The agreement pages that the login screen opens. */
public class WebActivityTest extends JobTestCase {

    @Test
    public void loginLinksOpenTheirPages() {
        LoginActivity login = open(LoginActivity.class);
        openWebPage(login, R.id.tv_privacy_policy, "隐私政策", Constant.PRIVACY_POLICY);
        openWebPage(login, R.id.tv_user_service_agreement, "用户服务协议", Constant.USER_SERVICE_AGREEMENT);
    }

    /**
     * A fixed host-lookup error passed to the client; only its code and description are given.
     */
    private static final WebResourceError HOST_LOOKUP = new WebResourceError() {
        public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
        public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
    };

    /**
     * Every request points at the privacy page. Only the main-frame flag varies, and the client is
     * expected to react only when it is true.
     */
    private static WebResourceRequest request(boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(Constant.PRIVACY_POLICY); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void loadErrorShowsTheErrorView() {
        LoginActivity login = open(LoginActivity.class);
        WebActivity web = openWebPage(login, R.id.tv_privacy_policy, "隐私政策", Constant.PRIVACY_POLICY);
        WebView view = web.findViewById(R.id.web_view);
        // A dialog is showing once the page opens, and the failed load must dismiss it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // An image of the page that fails leaves the page on screen.
        WebViewClient client = shadowOf(view).getWebViewClient();
        // The load is started first so the errors reach the client in the order a real load
        // produces.
        client.onPageStarted(view, Constant.PRIVACY_POLICY, null);
        client.onReceivedError(view, request(false), HOST_LOOKUP);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(View.GONE, web.findViewById(R.id.load_error).getVisibility());

        // A failed load as the engine reports it: started, the error, then finished all the same.
        client.onReceivedError(view, request(true), HOST_LOOKUP);
        client.onPageFinished(view, Constant.PRIVACY_POLICY);

        assertEquals(View.GONE, view.getVisibility());
        assertEquals(View.VISIBLE, web.findViewById(R.id.load_error).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
