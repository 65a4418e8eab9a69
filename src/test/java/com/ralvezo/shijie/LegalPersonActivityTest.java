/*
 * Covers the legal-person screen: photographing the ID card and business licence fills the form, a
 * sent code completes it, and a submit makes the user type G on the device and on the backend. The
 * helpers below share the state of a test: mainOnTab keeps the token and controller, shootBoth
 * takes both photos, and sendCode waits for the six-digit code. Further tests walk through each
 * missing-item message, check that a reopened screen starts without the earlier licence, and check
 * that two quick send taps start only one countdown.
 */
package com.ralvezo.shijie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ralvezo.shijie.activity.LegalPersonActivity;
import com.ralvezo.shijie.activity.auth.CameraActivity;
import com.ralvezo.shijie.base.Constant;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Iterator;

public class LegalPersonActivityTest extends AuthTestCase {

    /**
     * FIELDS and MESSAGES pair by index: blanking FIELDS[i] must produce MESSAGES[i], so both
     * arrays keep the same order and length.
     */
    private static final int[] FIELDS = {R.id.et_user_name, R.id.et_id_card_number, R.id.et_company_name,
            R.id.et_credit_code, R.id.et_user_phone, R.id.et_verification_code};
    private static final String[] MESSAGES = {"请输入姓名", "请输入身份证号码", "请输入公司名称",
            "请输入统一社会信用代码", "请输入手机号", "请输入验证码"};

    private ActivityController<MainActivity> controller;
    private String token;

    /**
     * Stores the token for the backend checks and the controller so a test can pause and resume
     * MainActivity.
     */
    private MainActivity mainOnTab(String mobile, int tab) {
        token = logIn(mobile);
        grantStorageAndCamera();
        controller = build(MainActivity.class, null);
        selectTab(controller.get(), tab);
        return controller.get();
    }

    private void shootBoth(LegalPersonActivity screen) {
        CameraActivity camera = shoot(screen, R.id.iv_id_card);
        // The camera is started with takeType 1 for the ID card and 4 for the licence, as these
        // asserts expect.
        assertEquals(1, camera.getIntent().getIntExtra("takeType", 0));
        // The number field fills only after the photo has been read, so the test waits before the
        // next shot.
        waitUntil(() -> text(screen, R.id.et_id_card_number).length() > 0);
        camera = shoot(screen, R.id.iv_business_license);
        assertEquals(4, camera.getIntent().getIntExtra("takeType", 0));
        waitUntil(() -> text(screen, R.id.et_credit_code).length() > 0);
    }

    private void sendCode(LegalPersonActivity screen, String mobile) {
        type(screen, R.id.et_user_phone, mobile);
        tap(screen, R.id.tv_send_verification);
        // The code field is filled with the six-digit code that the backend sent.
        waitUntil(() -> text(screen, R.id.et_verification_code).length() == 6);
    }

    /** The host closes the screens that finished. */
    private void closeFinished() {
        // Removing through the iterator lets finished controllers be dropped from screens while it
        // is being walked.
        for (Iterator<ActivityController<?>> i = screens.iterator(); i.hasNext(); ) {
            ActivityController<?> screen = i.next();
            if (screen.get().isFinishing()) {
                screen.close();
                i.remove();
            }
        }
    }

    @Test
    public void legalPersonFromTeamTabMakesTheUserG() {
        MainActivity main = mainOnTab("13800000002", 1);
        View entry = main.findViewById(R.id.iv_agency_fader);
        // The entry is tapped only once the score of 650 has loaded and the entry is shown.
        waitUntil(() -> Constant.score == 650 && entry.isShown());
        tap(entry);
        LegalPersonActivity screen = openStarted(main, LegalPersonActivity.class);
        // Main is paused while the legal-person screen runs; the resume at the end brings it back,
        // and the entry is then expected to be gone.
        controller.pause();

        shootBoth(screen);
        assertEquals("李秀英", text(screen, R.id.et_user_name));
        assertEquals("310104198510231527", text(screen, R.id.et_id_card_number));
        assertEquals("上海秀英食品经营部", text(screen, R.id.et_company_name));
        assertEquals("92310104MA1K7QXE3R", text(screen, R.id.et_credit_code));
        sendCode(screen, "13800000002");
        submitShows(screen, "法人认证成功");

        // A successful submit finishes the screen and sets userType to G both locally and on the
        // backend.
        assertTrue(screen.isFinishing());
        assertEquals("G", Constant.userType);
        assertEquals("G", backendUser(token).get("userType").getAsString());
        assertEquals(1, backendUser(token).get("isLegalPerson").getAsInt());
        controller.resume();
        waitUntil(() -> entry.getVisibility() == View.GONE);
    }

    @Test
    public void eachMissingItemShowsItsMessage() {
        logIn("13800000002");
        grantStorageAndCamera();
        LegalPersonActivity screen = open(LegalPersonActivity.class);
        submitShows(screen, "请上传身份证正面照");
        shoot(screen, R.id.iv_id_card);
        waitUntil(() -> text(screen, R.id.et_id_card_number).length() > 0);
        submitShows(screen, "请上传营业执照");
        shoot(screen, R.id.iv_business_license);
        waitUntil(() -> text(screen, R.id.et_credit_code).length() > 0);
        sendCode(screen, "13800000002");

        // Each field in turn is set to a single space, which must count as empty and give that
        // field's message; the value is then restored so the next submit reaches the next field.
        for (int i = 0; i < FIELDS.length; i++) {
            String value = text(screen, FIELDS[i]);
            type(screen, FIELDS[i], " ");
            submitShows(screen, MESSAGES[i]);
            type(screen, FIELDS[i], value);
        }
        assertFalse(screen.isFinishing());
    }

    @Test
    public void reopenedScreenDoesNotTakeTheLastVisitsLicence() {
        MainActivity main = mainOnTab("13800000002", 4);
        waitUntil(() -> Constant.score == 650);
        tap(main, R.id.tv_legal_person);
        LegalPersonActivity first = openStarted(main, LegalPersonActivity.class);
        shoot(first, R.id.iv_business_license);
        waitUntil(() -> text(first, R.id.et_credit_code).length() > 0);
        tap(first, R.id.iv_back);
        assertTrue(first.isFinishing());
        // Drops the finished first screen from screens before the second visit opens a new one.
        closeFinished();

        tap(main, R.id.tv_legal_person);
        LegalPersonActivity again = openStarted(main, LegalPersonActivity.class);
        shoot(again, R.id.iv_id_card);
        waitUntil(() -> text(again, R.id.et_id_card_number).length() > 0);
        submitShows(again, "请上传营业执照");
        // The credit code from the first visit must not carry over, so the licence is reported
        // missing and the field is empty.
        assertEquals("", text(again, R.id.et_credit_code));
    }

    @Test
    public void sendTappedTwiceBeforeTheAnswerCountsDownOnce() {
        logIn("13800000002");
        LegalPersonActivity screen = open(LegalPersonActivity.class);
        sendTwiceThenCountDownOnce(screen, R.id.et_user_phone, "13800000002");
    }
}
