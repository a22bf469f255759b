/*
 * Follows Splash and InterstitialAdsActivity under Robolectric. Each screen finishes and starts
 * the next one, and which screen comes next depends on whether the shared Utils.interstitialAd has
 * loaded. next() asserts the finish before reading the started intent, so every check covers both.
 */
package com.belvero.wifi.hotspot.netsharing;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belvero.wifi.hotspot.netsharing.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private static Intent next(Activity activity) {
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void splashOpensTheInterstitialScreenWhenTheAdHasLoaded() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // 4500 ms of main-looper time lets the splash timer fire. By then desText must be visible,
        // and the interstitial screen must be started with extra 1.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertEquals(View.VISIBLE, splash.desText.getVisibility());
        Intent next = next(splash);
        assertEquals(InterstitialAdsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra(Utils.SaveStateOfReturnActivity, 0));
    }

    @Test
    public void splashOpensMainWhenTheAdHasNotLoaded() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Idling first lets the shared ad finish loading, so the show call that follows has a
        // loaded ad to use up.
        shadowOf(getMainLooper()).idle();
        // Shown elsewhere first, the shared interstitial is no longer loaded when the timer fires.
        Utils.interstitialAd.show();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void interstitialScreenOpensItsNextScreenWhenTheAdClosesOrIsMissing() {
        Context context = RuntimeEnvironment.getApplication();
        Class<?>[] screens = {MainActivity.class, Setting.class};
        // Extra 1 must lead to MainActivity and extra 2 to Setting, indexed as screens[extra - 1].
        // A fresh interstitial is made and loaded each round because the previous round's ad has
        // been shown.
        for (int extra = 1; extra <= 2; extra++) {
            Utils.forInterstitialshow(context);
            shadowOf(getMainLooper()).idle();
            Intent intent = new Intent(context, InterstitialAdsActivity.class).putExtra(Utils.SaveStateOfReturnActivity, extra);
            Activity activity = Robolectric.buildActivity(InterstitialAdsActivity.class, intent).setup().get();
            shadowOf(getMainLooper()).idle();
            assertEquals(screens[extra - 1].getName(), next(activity).getComponent().getClassName());
        }
        // With no ad loaded, the next screen opens at once.
        Utils.interstitialAd = null;
        Intent intent = new Intent(context, InterstitialAdsActivity.class).putExtra(Utils.SaveStateOfReturnActivity, 1);
        Activity activity = Robolectric.buildActivity(InterstitialAdsActivity.class, intent).setup().get();
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
    }
}
