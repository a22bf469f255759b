package com.belvero.wifi.hotspot.netsharing.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import java.lang.reflect.Method;

/**
 * Switches the Wi-Fi hotspot and mobile data through the hidden methods of WifiManager and
 * TelephonyManager, called by reflection, and shows the traffic while the hotspot is on.
 */
public class ConnectionWifitTethering {

    private static Handler trafficHandler;
    private static Runnable trafficReadout;
    private final WifiManager wifiManager;
    private final String ssid, password;

    public ConnectionWifitTethering(Context context, String ssid, String password) {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        this.ssid = ssid;
        this.password = password;
    }

    // Switches Wi-Fi off and starts the access point with a WPA2 network of that SSID and password.
    public void WifiConnectionOn(boolean flag, String ssid, String password) {
        try {
            wifiManager.setWifiEnabled(false);
            WifiConfiguration configuration = wifiConfiguration(ssid, password);
            if (!setWifiApEnabled(configuration, flag)) {
                wifiManager.getClass().getMethod("setWifiApConfiguration", WifiConfiguration.class)
                        .invoke(wifiManager, configuration);
                wifiManager.getClass().getMethod("startSoftAp", WifiConfiguration.class)
                        .invoke(wifiManager, configuration);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setWifiTetheringEnabledoff(boolean flag) {
        try {
            if (!setWifiApEnabled(wifiConfiguration(ssid, password), flag)) {
                wifiManager.getClass().getMethod("stopSoftAp").invoke(wifiManager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls setWifiApEnabled where the release has it. It is gone from Android 8.0 on, and then
     * this returns false.
     */
    private boolean setWifiApEnabled(WifiConfiguration configuration, boolean flag) throws Exception {
        Method method;
        try {
            method = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
        } catch (NoSuchMethodException e) {
            return false;
        }
        method.invoke(wifiManager, configuration, flag);
        return true;
    }

    private static WifiConfiguration wifiConfiguration(String ssid, String password) {
        WifiConfiguration configuration = new WifiConfiguration();
        configuration.SSID = ssid;
        configuration.preSharedKey = password;
        configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA2_PSK);
        return configuration;
    }

    public void setMobileDataEnabled(Context context, boolean flag) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.getClass().getMethod("setDataEnabled", boolean.class).invoke(telephonyManager, flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * While the stored status is "true", shows every second the bytes received and sent since the
     * totals saved at the last switch-off. A new call replaces the running loop.
     */
    public static void TrafficStats(final Context context, final TextView download, final TextView upload) {
        if (trafficHandler == null) {
            trafficHandler = new Handler(Looper.getMainLooper());
        }
        trafficHandler.removeCallbacks(trafficReadout);
        trafficReadout = new Runnable() {
            @Override
            public void run() {
                if (new Utils().getConnectionStatus(context).equals("true")) {
                    SharedPreferences recent = Utils.preferences(context);
                    download.setText(kilobytes(android.net.TrafficStats.getTotalRxBytes() - recent.getLong(Utils.RECENT_DOWNLOAD, 0)));
                    upload.setText(kilobytes(android.net.TrafficStats.getMobileTxBytes() - recent.getLong(Utils.RECENT_UPLOAD, 0)));
                    trafficHandler.postDelayed(this, 1000);
                }
            }
        };
        trafficHandler.post(trafficReadout);
    }

    // In the form of R.string.speed, "0 KB".
    private static String kilobytes(long bytes) {
        return bytes / 1024 + " KB";
    }
}
