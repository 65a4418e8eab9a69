/*
 * Covers the two-page phone change reached from settings for the account on 13800000003. The first
 * page verifies the current number with a code; once it passes, the same activity swaps its
 * content for a page with a confirm button instead of next-step. Tests read the backend's user
 * record directly, so a successful change must show there and in a fresh login on the new number.
 * Failing paths assert the exact toast and that the activity stays open.
 */
package com.ralvezo.shijie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvezo.shijie.activity.ChangePhoneActivity;
import com.ralvezo.shijie.activity.SettingsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Change phone from the settings, first the old number, then the new one. */
public class ChangePhoneActivityTest extends JobTestCase {

    /**
     * Set by openChangePhone, which every test calls first, and read by the helpers.
     */
    private ChangePhoneActivity change;

    /**
     * Looks up the stored mobile through the token saved in preferences at login, so it reflects
     * the backend rather than the screen.
     */
    private String mobileOnBackend() {
        return backendUser((String) prefs().get("userToken", "")).get("mobile").getAsString();
    }

    private void openChangePhone() {
        SettingsActivity settings = openSettings("13800000003");
        tap(settings, R.id.tv_change_phone);
        change = openStarted(settings, ChangePhoneActivity.class);
    }

    /** The old number with its code: the new-number page follows. */
    private void passOldNumber() {
        sendCode(change, "13800000003");
        tap(change, R.id.tv_next_step);
        // The page swap is detected by the confirm view appearing; the next-step view must then be
        // gone.
        waitUntil(() -> change.findViewById(R.id.tv_confirm) != null);
        assertNull(change.findViewById(R.id.tv_next_step));
    }

    @Test
    public void oldThenNewNumberChangesThePhone() {
        openChangePhone();
        passOldNumber();
        sendCode(change, "13900000003");
        tap(change, R.id.tv_confirm);

        waitForToast("更换手机号成功");
        assertTrue(change.isFinishing());
        assertEquals("13900000003", mobileOnBackend());
        assertEquals("SJ100003", backendUser(logIn("13900000003")).get("uuid").getAsString());
    }

    @Test
    public void oldNumberStepChecksTheNumberAndItsCode() {
        openChangePhone();
        // Ten digits fail the format check before any request; then a valid number with no code
        // fails locally too.
        type(change, R.id.et_phone, "1380000000");
        tap(change, R.id.tv_next_step);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_phone, "13800000003");
        tap(change, R.id.tv_next_step);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        type(change, R.id.et_phone, "13800000002");
        type(change, R.id.et_verification_code, "123456");
        tap(change, R.id.tv_next_step);
        waitForToast("手机号与当前账号不一致");
        // Types any code that differs from the one just sent, so the wrong-code path is reached
        // whatever code the backend issued.
        String code = sendCode(change, "13800000003");
        type(change, R.id.et_verification_code, code.equals("000000") ? "000001" : "000000");
        tap(change, R.id.tv_next_step);
        waitForToast("验证码错误");
        assertNotNull(change.findViewById(R.id.tv_next_step));
    }

    @Test
    public void newNumberStepRefusesTakenAndUnchangedNumbers() {
        openChangePhone();
        passOldNumber();
        // 13800000001 belongs to another account, so the backend refuses it; retyping the current
        // number then triggers the unchanged-number message.
        type(change, R.id.et_phone, "13800000001");
        type(change, R.id.et_verification_code, "123456");
        tap(change, R.id.tv_confirm);
        waitForToast("该手机号已被其他账号使用");
        type(change, R.id.et_phone, "13800000003");
        tap(change, R.id.tv_confirm);
        waitForToast("新手机号不能与原手机号相同");

        assertFalse(change.isFinishing());
        assertEquals("13800000003", mobileOnBackend());
    }

    @Test
    public void sendTappedTwiceCountsDownOnceOnBothPages() {
        openChangePhone();
        // The same double-tap check runs on the old-number page and again after the swap, each
        // with the number that page expects.
        sendTwiceThenCountDownOnce(change, R.id.et_phone, "13800000003");
        passOldNumber();
        sendTwiceThenCountDownOnce(change, R.id.et_phone, "13900000003");
    }
}
