/*
 * Checks that the login screen rejects a wrong code with the backend's message, stays open and
 * stores no token, and that two send taps before the answer start a single countdown.
 */
package com.ralvezo.shijie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.ralvezo.shijie.activity.LoginActivity;

import org.junit.Test;

public class LoginActivityTest extends AppTestCase {

    private LoginActivity login;
    private EditText code;

    private void sendCodeAndAgree(String mobile) {
        login = open(LoginActivity.class);
        type(login, R.id.et_phone, mobile);
        code = login.findViewById(R.id.et_verification_code);
        tap(login, R.id.tv_send_verification);
        waitUntil(() -> code.getText().length() > 0);
        tap(login, R.id.tv_agree);
    }

    @Test
    public void wrongCodeShowsTheBackendMessageAndStays() {
        sendCodeAndAgree("13800000003");
        String sent = code.getText().toString();
        // Keeps the first five digits and changes the last one, 1 to 2 and anything else to 1, so
        // the code always differs from the one sent.
        code.setText(sent.substring(0, 5) + (sent.endsWith("1") ? "2" : "1"));

        tap(login, R.id.tv_login);

        waitForToast("验证码错误");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // An empty userToken in the prefs shows that no login was stored.
        assertEquals("", prefs().get("userToken", ""));
    }

    @Test
    public void sendTappedTwiceBeforeTheAnswerCountsDownOnce() {
        sendTwiceThenCountDownOnce(open(LoginActivity.class), R.id.et_phone, "13800000003");
    }
}
