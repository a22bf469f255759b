package com.belvero.wifi.hotspot.netsharing.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.belvero.wifi.hotspot.netsharing.MainActivity;
import com.belvero.wifi.hotspot.netsharing.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The app's stored state, kept in SharedPreferences as the strings "true" and "false" that the
 * screens compare, the hotspot notification and the interstitial that the screens share.
 */
public class Utils {

    // Key of the extra that tells InterstitialAdsActivity which screen to open next.
    public static String SaveStateOfReturnActivity = "SaveStateOfReturnActivity";
    public static InterstitialAd interstitialAd;
    public static NotificationManager notificationmanager;
    static final String RECENT_DOWNLOAD = "recentDownload";
    static final String RECENT_UPLOAD = "recentUpload";
    private static final String CHANNEL_ID = "hotspot";

    static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("hotspot", Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    private static String get(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public void connectionButtonStatus(Context context, String status) {
        put(context, "connectionStatus", status);
    }

    public String getConnectionStatus(Context context) {
        return get(context, "connectionStatus", "false");
    }

    public void save(Context context, String ssid, String password) {
        put(context, "ssid", ssid);
        put(context, "password", password);
    }

    public String getSsid(Context context) {
        return get(context, "ssid", "");
    }

    public String getPasswod(Context context) {
        return get(context, "password", "");
    }

    // The copy kept while the user is away on a system screen.
    public void firstTimeSavessidPassword(Context context, String ssid, String password) {
        put(context, "ftSsid", ssid);
        put(context, "ftPassword", password);
    }

    public String getftssid(Context context) {
        return get(context, "ftSsid", "");
    }

    public String getftPasswod(Context context) {
        return get(context, "ftPassword", "");
    }

    // "true" when the app turned mobile data on, so switching off turns it off again.
    public void setDataConnectionStateSave(Context context, String state) {
        put(context, "dataConnectionState", state);
    }

    public String getDataConnection_State(Context context) {
        return get(context, "dataConnectionState", "false");
    }

    // Shown by default, as the checkbox in activity_setting is checked by default.
    public void notificationStateSave(Context context, String state) {
        put(context, "notificationState", state);
    }

    public String getNofificationstate(Context context) {
        return get(context, "notificationState", "true");
    }

    // "true" when Wi-Fi was on before tethering, so switching off turns it on again.
    public static void WifistateSave(Context context, String state) {
        put(context, "wifiState", state);
    }

    public static String getWifistate(Context context) {
        return get(context, "wifiState", "false");
    }

    // The traffic totals at switch-off, from which the readout counts.
    public static void SaveRecentTraffic(Context context, long download, long upload) {
        preferences(context).edit().putLong(RECENT_DOWNLOAD, download).putLong(RECENT_UPLOAD, upload).apply();
    }

    /**
     * Posts the hotspot notification with id 0, the id that both screens cancel. Tapping it opens
     * MainActivity.
     */
    public static void CustomNotification(Context context) {
        notificationmanager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationmanager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.mobstate_1)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.tethering))
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .build();
        notificationmanager.notify(0, notification);
    }

    /**
     * Makes the shared interstitial, starts loading it and keeps it for InterstitialAdsActivity.
     */
    public static InterstitialAd forInterstitialshow(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.admob_interstitial_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        return interstitialAd;
    }
}
