/*
 * Checks the about-us screen reached from settings against the test backend. When the token is
 * valid, the ICP number and both licence images load. When the backend has already ended the
 * token, a toast appears and the number and images stay empty.
 */
package com.ralvezo.shijie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.ImageView;

import com.ralvezo.shijie.activity.AboutUsActivity;
import com.ralvezo.shijie.activity.SettingsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** About us shows the backend's ICP number and its two licence images. */
public class AboutUsActivityTest extends JobTestCase {

    /** From the settings; the token is ended on the backend first when asked. */
    private AboutUsActivity openAboutUs(boolean endToken) {
        SettingsActivity settings = openSettings("13800000003");
        if (endToken) {
            // The logout uses the token the app stored, so the app's next request carries a token
            // the backend no longer accepts.
            call("POST", "common/logout", null, (String) prefs().get("userToken", ""));
        }
        tap(settings, R.id.tv_about_us);
        return openStarted(settings, AboutUsActivity.class);
    }

    @Test
    public void showsTheIcpNumberAndBothLicences() {
        AboutUsActivity about = openAboutUs(false);
        ImageView business = about.findViewById(R.id.iv_business_license);
        ImageView food = about.findViewById(R.id.iv_food_circulation_permit);

        // Glide sets the drawables asynchronously, so the test polls instead of asserting right
        // after opening.
        waitUntil(() -> business.getDrawable() != null && food.getDrawable() != null);
        assertEquals("ICP备案号：京ICP备2021012345号-1", text(about, R.id.tv_record_number));
        // The loading dialog must have been dismissed once the data arrived.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void endedTokenShowsTheBackendMessageAndNoNumber() {
        AboutUsActivity about = openAboutUs(true);

        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The text has no "(401)" suffix, so it is not the message produced by RxSubscriber's
        // status mapping.
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // Only the fixed label remains, because no number was filled in after the failed request.
        assertEquals("ICP备案号：", text(about, R.id.tv_record_number));
        assertNull(((ImageView) about.findViewById(R.id.iv_business_license)).getDrawable());
    }
}
