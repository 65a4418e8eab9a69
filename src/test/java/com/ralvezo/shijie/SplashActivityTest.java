/*
 * Checks under Robolectric that a first start of the app opens the agreement screen. Tapping its
 * cancel button must finish that screen with RESULT_CANCELED and must also finish the splash
 * screen.
 */
package com.ralvezo.shijie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ralvezo.shijie.activity.SplashActivity;
import com.ralvezo.shijie.activity.dialog.AgreementActivity;

import org.junit.Test;

public class SplashActivityTest extends AppTestCase {

    @Test
    public void freshInstallShowsAgreementAndDeclineClosesTheApp() {
        SplashActivity splash = startApp();

        AgreementActivity agreement = answerStarted(splash, AgreementActivity.class, R.id.tv_cancel);

        assertTrue(agreement.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(agreement).getResultCode());
        assertTrue(splash.isFinishing());
    }
}
