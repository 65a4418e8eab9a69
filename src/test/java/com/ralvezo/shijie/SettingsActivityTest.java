/*
 * Tests of the settings screen's log out, account cancellation and about-us entries. Log out and
 * cancel each ask in a dialog; confirming ends the token on the backend (user info then answers
 * 401), clears the stored token and real-name tip but keeps the consent flag, finishes the
 * settings screen and main activity and opens login. Without network nothing is cleared.
 * openSettings, prefs, main and cutNetwork come from JobTestCase.
 */
package com.ralvezo.shijie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.ralvezo.shijie.activity.AboutUsActivity;
import com.ralvezo.shijie.activity.LoginActivity;
import com.ralvezo.shijie.activity.SettingsActivity;
import com.ralvezo.shijie.base.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Log out, cancel the account, and the settings entries. */
public class SettingsActivityTest extends JobTestCase {

    private int codeOfUserInfo(String token) {
        // Returns the code of the user info call: 0 while the token is valid, 401 once it has been
        // ended.
        return call("GET", "app/user", null, token).get("code").getAsInt();
    }

    @Test
    public void logOutAsksThenEndsTheTokenAndOpensLogin() {
        SettingsActivity settings = openSettings("13800000003");
        String token = (String) prefs().get("userToken", "");
        // Set so that its clearing on log out can be seen.
        prefs().put(Constant.REAL_NAME_TIP, true);

        tap(settings, R.id.tv_logout);
        Dialog dialog = shownDialog("确定退出登录吗？");
        // The dialog alone does not end the session.
        assertEquals(0, codeOfUserInfo(token));
        tap(dialog.findViewById(R.id.tv_confirm));

        openStarted(settings, LoginActivity.class);
        assertTrue(ShadowToast.showedToast("退出登录成功"));
        assertEquals(401, codeOfUserInfo(token));
        assertEquals("", prefs().get("userToken", ""));
        assertEquals(false, prefs().get(Constant.REAL_NAME_TIP, false));
        // The consent flag survives log out.
        assertEquals(true, prefs().get("isConsentAgreement", false));
        assertTrue(settings.isFinishing());
        // The main activity behind settings finishes too.
        assertTrue(main.isFinishing());
    }

    @Test
    public void cancelAccountAsksThenRemovesTheAccountAndOpensLogin() {
        SettingsActivity settings = openSettings("13800000005");
        String token = (String) prefs().get("userToken", "");
        prefs().put(Constant.REAL_NAME_TIP, true);
        tap(settings, R.id.tv_sign_out);
        tap(shownDialog("确定注销吗？").findViewById(R.id.tv_cancel));
        // Cancelling the dialog starts nothing and leaves the token valid.
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertEquals(0, codeOfUserInfo(token));

        tap(settings, R.id.tv_sign_out);
        tap(shownDialog("确定注销吗？").findViewById(R.id.tv_confirm));

        openStarted(settings, LoginActivity.class);
        assertTrue(ShadowToast.showedToast("注销成功"));
        assertEquals("", prefs().get("userToken", ""));
        assertEquals(false, prefs().get(Constant.REAL_NAME_TIP, false));
        assertEquals(true, prefs().get("isConsentAgreement", false));
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
        assertEquals(401, codeOfUserInfo(token));
        // Logging in again with the same number yields another uuid than the cancelled account's,
        // so a new account was made.
        assertNotEquals("SJ100005", backendUser(logIn("13800000005")).get("uuid").getAsString());
    }

    @Test
    public void logOutWithoutNetworkKeepsTheUserLoggedIn() {
        SettingsActivity settings = openSettings("13800000003");
        // With no network the confirmed log out fails with a network toast.
        cutNetwork();
        tap(settings, R.id.tv_logout);
        tap(shownDialog("确定退出登录吗？").findViewById(R.id.tv_confirm));

        waitForToast("网络连接失败，请检查网络");
        // The stored token is kept and the user stays on settings.
        assertNotEquals("", prefs().get("userToken", ""));
        assertFalse(settings.isFinishing());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void aboutUsEntryOpensAboutUs() {
        SettingsActivity settings = openSettings("13800000003");
        tap(settings, R.id.tv_about_us);
        openStarted(settings, AboutUsActivity.class);
    }
}
