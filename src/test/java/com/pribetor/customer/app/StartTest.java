/*
 * Checks the splash screen on its own: after its delay it starts IntroActivity, and an in-app
 * update that reports failure leaves the dialog pointing to the store. Time is advanced on
 * Robolectric's main looper instead of waited for.
 */
package com.pribetor.customer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.play.core.install.model.ActivityResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

public class StartTest extends AppTest {

    @Test
    public void splashOpensIntroAfterItsDelay() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(splash.findViewById(R.id.rLSplash));

        // Five seconds of looper time runs any delayed task the splash posted; its delay must stay
        // within that.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anUpdateThatFailsLeavesOnlyTheStoreDialog() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // onActivityResult is called directly with the Play Core update-failure result, as the
        // update flow would return it.
        splash.onActivityResult(17362, ActivityResult.RESULT_IN_APP_UPDATE_FAILED, null);
        assertEquals("To use this app, download the latest version", DevicesTest.message(ShadowDialog.getLatestDialog()));
    }
}
