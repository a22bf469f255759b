/*
 * Checks Setting's rows under Robolectric. The notification row flips the stored notificationState
 * and posts or cancels notification id 0. The store rows fire view intents, or toast when no app
 * takes them, and feedback sends a mail. About opens a dialog that its button closes, and back and
 * up lead to MainActivity with a fade. Each test builds the activity with setup() and reads
 * results from the activity, NotificationManager and Toast shadows.
 */
package com.belvero.wifi.hotspot.netsharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NavUtils;
import android.view.KeyEvent;
import android.view.View;

import com.belvero.wifi.hotspot.netsharing.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Utils utils = new Utils();

    private static Setting start() {
        return Robolectric.buildActivity(Setting.class).setup().get();
    }

    private int notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    @Test
    public void notificationRowFlipsTheSavedFlag() {
        // A stored status of "true" and a posted notification stand for a running hotspot. Turning
        // the flag off must then cancel id 0, and turning it on must post it again.
        // notificationState defaults to "true", so the first click gives "false".
        utils.connectionButtonStatus(context, "true");
        Utils.CustomNotification(context);
        ActivityController<Setting> controller = Robolectric.buildActivity(Setting.class).setup();
        Setting setting = controller.get();
        setting.notification.performClick();
        assertEquals("false", utils.getNofificationstate(context));
        assertFalse(setting.checkBox.isChecked());
        assertEquals(0, notifications());
        // Back from another app, the checkbox still shows the saved flag.
        controller.pause().stop().restart().resume();
        assertFalse(setting.checkBox.isChecked());
        setting.notification.performClick();
        assertEquals("true", utils.getNofificationstate(context));
        assertTrue(setting.checkBox.isChecked());
        assertEquals(1, notifications());
    }

    @Test
    public void storeRowsOpenTheStorePageOrToast() {
        Setting setting = start();
        setting.rateUs.performClick();
        Intent rate = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate intent's data must end with the app's package name as the id parameter.
        assertTrue(rate.getDataString().endsWith("id=com.belvero.wifi.hotspot.netsharing"));
        setting.moreApps.performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(setting).getNextStartedActivity().getAction());
        // No app takes a view intent.
        shadowOf(setting.getApplication()).checkActivities(true);
        setting.rateUs.performClick();
        assertEquals("Not Found Activity", ShadowToast.getTextOfLatestToast());
        setting.moreApps.performClick();
        assertEquals("Not Found Browser", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackWritesAnEmailAndAboutShowsADialogThatOkCloses() {
        Setting setting = start();
        setting.feedBack.performClick();
        Intent mail = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The subject is the version string followed by the device model and OS release in
        // brackets, built here from Build the same way.
        assertEquals(context.getString(R.string.version) + "[" + Build.MODEL + "-" + Build.VERSION.RELEASE + "]",
                mail.getStringExtra(Intent.EXTRA_SUBJECT));
        setting.aboutUS.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialogButton).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backAndUpReturnToMainWithAFade() {
        Setting back = start();
        // Only the key-down event is sent; the test expects that alone to trigger the return with
        // its fade.
        back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Setting up = start();
        shadowOf(up).clickMenuItem(android.R.id.home);
        // Robolectric takes the navigation up to the parent without starting it, so the parent is
        // read from where navigateUpFromSameTask reads it.
        for (Setting setting : new Setting[]{back, up}) {
            assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityIntent(setting).getComponent().getClassName());
            assertEquals(R.anim.fade_in, shadowOf(setting).getPendingTransitionEnterAnimationResourceId());
        }
    }

    @Test
    public void bannerShowsOnceLoaded() {
        Setting setting = start();
        // The banner view adViewa must be visible right after setup().
        assertEquals(View.VISIBLE, setting.findViewById(R.id.adViewa).getVisibility());
    }
}
