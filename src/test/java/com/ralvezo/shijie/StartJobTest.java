/*
 * Drives start-up against the backend replacement. The isConsentAgreement preference decides
 * whether the agreement screen comes first, and the version record set through backend decides
 * whether the update screen is started for a result. After that, a stored login opens
 * MainActivity, while a removed userToken opens LoginActivity.
 */
package com.ralvezo.shijie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralvezo.shijie.activity.LoginActivity;
import com.ralvezo.shijie.activity.SplashActivity;
import com.ralvezo.shijie.activity.dialog.AgreementActivity;
import com.ralvezo.shijie.activity.dialog.RenewalVersionActivity;

import org.junit.Test;

/** The agreement on a fresh install, the version check, then home or login. */
public class StartJobTest extends JobTestCase {

    @Test
    public void agreeingStoresTheConsentAndTheNextStartSkipsIt() {
        SplashActivity splash = startApp();
        answerStarted(splash, AgreementActivity.class, R.id.tv_confirm);

        openStarted(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());
        // Agreeing stores boolean true under isConsentAgreement, which the second start reads to
        // skip the agreement.
        assertEquals(true, prefs().get("isConsentAgreement", false));
        logIn("13800000003");
        SplashActivity next = startApp();
        openStarted(next, MainActivity.class);
        // Nothing follows MainActivity, so the agreement did not come back.
        assertNull(shadowOf(next).getNextStartedActivity());
    }

    /** Starts with the consent given and answers the update screen with the tapped button. */
    private SplashActivity answerUpdate(int button) {
        SplashActivity splash = startApp();
        // The update screen is started for a result, so the wait watches that queue. Its request
        // is kept to deliver the answer back.
        waitUntil(() -> shadowOf(splash).peekNextStartedActivityForResult() != null);
        Intent request = shadowOf(splash).peekNextStartedActivityForResult().intent;
        RenewalVersionActivity update = openStarted(splash, RenewalVersionActivity.class);
        assertEquals("1. 新增云仓发货", text(update, R.id.tv_update_content));
        tap(update, button);
        assertTrue(update.isFinishing());
        if (button == R.id.icon_update_now) {
            // confirm also opens the download address; taken off the host's shared list here
            assertEquals(Intent.ACTION_VIEW, shadowOf(update).getNextStartedActivity().getAction());
        }
        // The test hands the result back itself, pairing the kept request with the update screen's
        // result code.
        shadowOf(splash).receiveResult(request, shadowOf(update).getResultCode(), null);
        return splash;
    }

    @Test
    public void newerVersionOpensTheUpdateScreenWhoseAnswerDecides() {
        prefs().put("isConsentAgreement", true);
        // With isForceUpdate 1, cancelling finishes the splash and starts nothing.
        backend.setAppVersion(5, 1, "1. 新增云仓发货");
        SplashActivity splash = answerUpdate(R.id.icon_update_cancel);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        logIn("13800000003");
        openStarted(answerUpdate(R.id.icon_update_now), MainActivity.class);

        // With isForceUpdate 0, the same cancel lets start-up go on, and without userToken it goes
        // to LoginActivity.
        backend.setAppVersion(5, 0, "1. 新增云仓发货");
        prefs().remove("userToken");
        openStarted(answerUpdate(R.id.icon_update_cancel), LoginActivity.class);
    }

    @Test
    public void unreachableVersionCheckShowsTheErrorAndStays() {
        prefs().put("isConsentAgreement", true);
        cutNetwork();

        SplashActivity splash = startApp();

        waitForToast("网络连接失败，请检查网络");
        // A failed check keeps the splash open and starts nothing after the toast.
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
