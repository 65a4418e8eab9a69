package com.ralvezo.shijie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ralvezo.shijie.activity.SplashActivity;
import com.ralvezo.shijie.activity.dialog.AgreementActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends AppTestCase {

    @Test
    public void freshInstallShowsAgreementAndDeclineClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent agreementIntent = shadowOf(splash).peekNextStartedActivityForResult().intent;
        AgreementActivity agreement = openStarted(splash, AgreementActivity.class);

        tap(agreement, R.id.tv_cancel);

        assertTrue(agreement.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(agreement).getResultCode());
        shadowOf(splash).receiveResult(agreementIntent, shadowOf(agreement).getResultCode(), null);
        assertTrue(splash.isFinishing());
    }
}
