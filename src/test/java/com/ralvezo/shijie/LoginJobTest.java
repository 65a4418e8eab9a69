/*
 * Steps through the login screen using JobTestCase.sendCode: with consent already given, the app
 * starts on login, and a sent code plus agreement leads to MainActivity and stores a token. The
 * countdown test moves the main looper's clock forward with Robolectric to reach the end of the
 * 60-second wait. The last test checks that the mobile number, the code and the agreement are
 * validated in that order, each with its own toast.
 */
package com.ralvezo.shijie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralvezo.shijie.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The login screen's checks, the sent code and its countdown. */
public class LoginJobTest extends JobTestCase {

    @Test
    public void fromTheStartTheChecksLeadToMain() {
        prefs().put("isConsentAgreement", true);
        LoginActivity login = openStarted(startApp(), LoginActivity.class);
        sendCode(login, "13800000003");
        // During the countdown the send button is disabled.
        assertFalse(login.findViewById(R.id.tv_send_verification).isEnabled());
        tap(login, R.id.tv_agree);
        tap(login, R.id.tv_login);
        openStarted(login, MainActivity.class);
        assertNotEquals("", prefs().get("userToken", ""));
    }

    @Test
    public void countdownAllowsSendingAgainAfterSixtySeconds() {
        LoginActivity login = open(LoginActivity.class);
        sendCode(login, "13800000003");

        // 55 of the 60 seconds pass, which leaves between 1 and 5 seconds on the label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(55));
        assertTrue(text(login, R.id.tv_send_verification).matches("[1-5]S后重新获取"));
        assertFalse(login.findViewById(R.id.tv_send_verification).isEnabled());
        // Ten more seconds go past the end of the countdown, so the label resets and the button is
        // enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("重新获取", text(login, R.id.tv_send_verification));
        assertTrue(login.findViewById(R.id.tv_send_verification).isEnabled());
        sendCode(login, "13800000003");
    }

    @Test
    public void numberCodeAndAgreementAreCheckedInTurn() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_phone, "12800000003");
        tap(login, R.id.tv_send_verification);
        // The number starts with 12, so the number check fails on send and again on login.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        tap(login, R.id.tv_login);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // With an invalid number, a login tap also shows the agreement toast, making three toasts
        // in all: one from send and two from login.
        assertTrue(ShadowToast.showedToast("请同意用户服务协议和隐私政策"));
        assertEquals(3, ShadowToast.shownToastCount());

        type(login, R.id.et_phone, "13800000003");
        tap(login, R.id.tv_login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_verification_code, "123456");
        // Two taps toggle the agreement on and then off again, so the login is refused as
        // unconfirmed.
        tap(login, R.id.tv_agree);
        tap(login, R.id.tv_agree);
        tap(login, R.id.tv_login);
        assertEquals("协议未确认", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
