/*
 * Drives MainActivity under Robolectric through its connection button. Each test seeds the
 * "hotspot" SharedPreferences through Utils, builds the activity, types into the SSID and password
 * fields and clicks the button. It then reads back the stored strings, the shadowed WifiManager,
 * TelephonyManager and NotificationManager, and the views. setUp makes the switch-on task run
 * inline with mobile data on, so each test starts from the same device state. Dialogs and activity
 * results are followed by idling the main looper after each click.
 */
package com.belvero.wifi.hotspot.netsharing;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.TextView;

import com.belvero.wifi.hotspot.netsharing.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTrafficStats;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Utils utils = new Utils();
    private final WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    private final TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

    @Before
    public void setUp() {
        // A static counter in MainActivity is set back to 0 before each test, so no test sees a
        // value left by another.
        MainActivity.checkIsItfromOnActivityForRes = 0;
        // The switch-on task runs at once; its result arrives through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Mobile data, as ConnectivityManager's hidden getMobileDataEnabled reads it, is on.
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), telephony);
        // Every test begins with data on; the mobile-data test turns it off itself before
        // pressing.
        telephony.setDataEnabled(true);
    }

    private MainActivity start() {
        // setup() takes the activity through create, start and resume and shows it, so the fields
        // already hold whatever SSID and password are stored.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Fills both fields and then clicks the button. Idling the main looper afterwards lets posted
     * work finish before any assertion, including the inline task's result and any dialog.
     */
    private MainActivity press(MainActivity activity, String ssid, String password) {
        activity.ussidEditext.setText(ssid);
        activity.passwordEdittext.setText(password);
        activity.connectionButton.performClick();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    // Presses the latest dialog's positive button; the dialog hands the click on through the main looper.
    private static void clickPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private int notifications() {
        // Counts the notifications the shadow NotificationManager still holds: 1 after
        // Utils.CustomNotification posts id 0, and 0 once that id is cancelled.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void savedFieldsComeBackAndTheCheckboxShowsThePassword() {
        // The values are stored before the activity is built, so the fields are filled on its
        // first resume. The two checkbox clicks then go show, then hide, as in
        // ValidatorFunctions.showpassword.
        utils.save(context, "Home", "password1");
        MainActivity activity = start();
        assertEquals("Home", text(activity.ussidEditext));
        assertEquals("password1", text(activity.passwordEdittext));
        activity.chkboxForPasswrd.performClick();
        assertTrue(activity.passwordEdittext.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        activity.chkboxForPasswrd.performClick();
        assertTrue(activity.passwordEdittext.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void switchingOnStartsTheHotspotWithTheFields() {
        // Wi-Fi is on before the press, so the switch-on must store wifiState "true" and leave
        // Wi-Fi off. The access point configuration read back from the shadow carries the typed
        // SSID and password.
        wifi.setWifiEnabled(true);
        MainActivity activity = press(start(), "Home", "password1");
        WifiConfiguration hotspot = wifi.getWifiApConfiguration();
        assertEquals("Home", hotspot.SSID);
        assertEquals("password1", hotspot.preSharedKey);
        assertFalse(wifi.isWifiEnabled());
        assertEquals("true", Utils.getWifistate(context));
        assertEquals("true", utils.getConnectionStatus(context));
        assertEquals("Home", utils.getSsid(context));
        assertEquals(1, notifications());
        assertTrue(telephony.isDataEnabled());
        assertEquals("Tethering", text(activity.wifithetrng));
        assertFalse(activity.ussidEditext.isEnabled());
        // getCreatedFromResId names the resource the icon's drawable came from, so the icon swap
        // is checked by resource id.
        assertEquals(R.drawable.r_download, shadowOf(activity.downloadicon.getDrawable()).getCreatedFromResId());
        assertEquals("Deactivate", text(activity.connectionButton));
    }

    @Test
    public void switchingOffRestoresTheDevice() {
        wifi.setWifiEnabled(true);
        MainActivity activity = press(start(), "Home", "password1");
        // A second press while the stored status is "true" is the switch-off. Wi-Fi comes back
        // because wifiState was "true", notification id 0 is cancelled, and the readout shows the
        // kilobytes text for zero bytes.
        press(activity, "Home", "password1");
        assertEquals("false", utils.getConnectionStatus(context));
        assertTrue(wifi.isWifiEnabled());
        assertEquals("false", Utils.getWifistate(context));
        assertEquals(0, notifications());
        // Mobile data was on before, so it stays on.
        assertTrue(telephony.isDataEnabled());
        assertEquals("", text(activity.wifithetrng));
        assertEquals("0 KB", text(activity.downloadTextView));
        assertTrue(activity.ussidEditext.isEnabled());
        assertEquals(R.drawable.download, shadowOf(activity.downloadicon.getDrawable()).getCreatedFromResId());
        assertEquals("Active", text(activity.connectionButton));
    }

    @Test
    public void invalidFieldsShowADialogWhenOff() {
        // "short" has 5 characters, below the 8 that CheckEdittextpassValidation needs, so the
        // press ends at the dialog and the status stays "false".
        press(start(), "Home", "short");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Invalid SSID or Password Lenght", text(dialog.findViewById(android.R.id.message)));
        assertEquals("false", utils.getConnectionStatus(context));
    }

    @Test
    public void invalidFieldsStillStopTheHotspotWhenOn() {
        utils.connectionButtonStatus(context, "true");
        // The app turned mobile data on.
        utils.setDataConnectionStateSave(context, "true");
        // Empty fields fail both length checks; an SSID needs 1 to 32 characters. With the stored
        // status "true", the press still acts as a switch-off.
        MainActivity activity = press(start(), "", "");
        // Stored off, so the next press starts the hotspot, and the data that the app turned on is off.
        assertEquals("false", utils.getConnectionStatus(context));
        assertFalse(telephony.isDataEnabled());
        assertEquals("Active", text(activity.connectionButton));
    }

    @Test
    public void withoutTheWriteGrantADialogSendsToTheSystemScreenAndTheFieldsComeBack() {
        // MODE_ERRORED for OPSTR_WRITE_SETTINGS makes the write-settings grant fail, so the press
        // shows a dialog instead of starting the hotspot.
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ERRORED);
        // The saved values differ from the typed ones, so the test can tell which pair ends up on
        // screen.
        utils.save(context, "Saved", "password0");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = press(controller.get(), "Home", "password1");
        clickPositive();
        IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, next.intent.getAction());
        assertEquals(20, next.requestCode);
        // The activity is paused and stopped as if the user left for the system screen. The result
        // is delivered before restart and resume, in the order the activity gets it on coming
        // back.
        controller.pause().stop();
        shadowOf(activity).receiveResult(next.intent, Activity.RESULT_OK, null);
        controller.restart().resume();
        assertEquals("Home", text(activity.ussidEditext));
        assertEquals("password1", text(activity.passwordEdittext));
        assertEquals("false", utils.getConnectionStatus(context));
        // Only that resume keeps them; a later one reloads the saved fields.
        controller.pause().resume();
        assertEquals("Saved", text(activity.ussidEditext));
    }

    @Test
    public void withMobileDataOffTheDataSettingsOpenAndComingBackWithDataSwitchesOn() {
        // With data off, the press shows the turnOnDataConnectionDialog message instead of
        // starting the hotspot.
        telephony.setDataEnabled(false);
        MainActivity activity = press(start(), "Home", "password1");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.turnOnDataConnectionDialog), text(dialog.findViewById(android.R.id.message)));
        clickPositive();
        IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.settings.Settings$DataUsageSummaryActivity", next.intent.getComponent().getClassName());
        assertEquals(22, next.requestCode);
        // Data is switched on while the activity waits, as a user would do on the data screen.
        // After the result arrives, the hotspot starts with the typed SSID and no second press.
        telephony.setDataEnabled(true);
        shadowOf(activity).receiveResult(next.intent, Activity.RESULT_OK, null);
        shadowOf(getMainLooper()).idle();
        assertEquals("true", utils.getConnectionStatus(context));
        assertEquals("Home", wifi.getWifiApConfiguration().SSID);
        assertEquals("Deactivate", text(activity.connectionButton));
    }

    @Test
    public void trafficReadoutResumesOnRestartAndRefreshes() {
        // A stored status of "true" makes the readout loop run from the activity's start.
        utils.connectionButtonStatus(context, "true");
        // Saved totals are 4 KB received and 1 KB sent; the current totals are 10 KB and 3 KB. The
        // readout therefore shows 10 - 4 = 6 KB and 3 - 1 = 2 KB. Raising received bytes to 20 KB
        // and advancing one second, the postDelayed period, gives 20 - 4 = 16 KB.
        Utils.SaveRecentTraffic(context, 4 * 1024, 1024);
        ShadowTrafficStats.setTotalRxBytes(10 * 1024);
        ShadowTrafficStats.setMobileTxBytes(3 * 1024);
        MainActivity activity = start();
        shadowOf(getMainLooper()).idle();
        assertEquals("6 KB", text(activity.downloadTextView));
        assertEquals("2 KB", text(activity.uploadTextView));
        ShadowTrafficStats.setTotalRxBytes(20 * 1024);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("16 KB", text(activity.downloadTextView));
    }

    @Test
    public void menuOpensSettingsWithAFade() {
        MainActivity activity = start();
        // The settings menu item must start Setting and queue fade_in as the enter animation.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(Setting.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.anim.fade_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }
}
