package com.belvero.wifi.hotspot.netsharing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belvero.wifi.hotspot.netsharing.utils.Utils;
import com.google.android.gms.ads.AdListener;

/**
 * Shows the shared interstitial held in Utils. When the ad is closed, or when there is none
 * loaded, it forwards to the screen chosen by the launching intent.
 */
public class InterstitialAdsActivity extends Activity {
    Context context;
    private int val;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interstitial_ads);

        context = this;
        Bundle extras = getIntent().getExtras();
        // A missing key reads as 0, which matches neither branch below, so closing the ad leaves
        // this screen in place.
        val = extras.getInt(Utils.SaveStateOfReturnActivity);

        try

        {
            AdListener forward = new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    // 1 returns to MainActivity and 2 opens Setting. This activity finishes in
                    // both cases.
                    if (val == 1) {
                        startActivity(new Intent(InterstitialAdsActivity.this, MainActivity.class));
                        finish();

                    } else if (val == 2) {
                        startActivity(new Intent(InterstitialAdsActivity.this, Setting.class));
                        finish();
                    }
                }
            };
            if (Utils.interstitialAd != null && Utils.interstitialAd.isLoaded()) {
                Utils.interstitialAd.show();

                Utils.interstitialAd.setAdListener(forward);
            } else {
                // No ad to show: go on to the chosen screen at once.
                forward.onAdClosed();
            }
        } catch (
                NullPointerException e)

        {
            e.printStackTrace();
        } catch (
                Exception e)

        {
            e.printStackTrace();
        }

    }
}
