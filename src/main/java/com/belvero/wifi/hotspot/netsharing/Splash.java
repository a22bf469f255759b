/*
 * Splash screen that animates the title, description and image, then, after a fixed delay, moves
 * on to either an interstitial ad screen or the main screen. Utils supplies an interstitial at
 * start, and the timed exit task checks whether it has loaded to pick the next activity. Both
 * timed tasks share one Handler, which onDestroy clears so that neither runs after the screen is
 * gone.
 */
package com.belvero.wifi.hotspot.netsharing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvero.wifi.hotspot.netsharing.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Splash extends AppCompatActivity {
    TextView startingText, desText;
    // Splash screen timer
    private static int SPLASH_TIME_OUT = 4500;
    /**
     * Holds the description's fade-in. It is replaced by a freshly loaded instance for the delayed
     * second fade.
     */
    Animation fadeInAnim;
    Context context;
    private AdView adview;
    /**
     * Interstitial obtained from Utils at start. Whether it has loaded by the timeout decides
     * which screen comes next.
     */
    private InterstitialAd InterstilAds;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context = this;

        // Requested first so it has the whole splash delay to load before the exit task checks it.
        InterstilAds = Utils.forInterstitialshow(context);
        Toolbar toolbar = findViewById(R.id.toolbar);
        startingText = findViewById(R.id.startingText);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        startingText.setTypeface(tf);
        desText = findViewById(R.id.desText);
        desText.setTypeface(tf);

        // Animation for the splash image
        final ImageView myView = findViewById(R.id.splashimage);
        ((Animatable) myView.getDrawable()).start();

        // Toolbar is Hiding
        final ActionBar actionBar = getSupportActionBar();
        actionBar.hide();

        //Animation For App Name
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.textpathview);
        startingText.startAnimation(animation);

        //Animation For App description
        fadeInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        desText.startAnimation(fadeInAnim);

        // A single Handler carries both delayed tasks, so one removeCallbacksAndMessages call in
        // onDestroy cancels both.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // At 1500 ms the description fades in a second time and is made visible.
                fadeInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                desText.startAnimation(fadeInAnim);
                desText.setVisibility(View.VISIBLE);
            }
        }, 1500);


        /****************************************** Leave the splash screen after SPLASH_TIME_OUT ************************************************/
        handler.postDelayed(new Runnable() {
            public void run() {
                // Checked only once, at the timeout. If the ad is ready, the ad activity opens
                // with the value 1 under Utils.SaveStateOfReturnActivity; otherwise the main
                // screen opens. Either branch finishes the splash, so Back does not return to it.
                if (InterstilAds.isLoaded()) {
                    Intent intent = new Intent(context, InterstitialAdsActivity.class);
                    intent.putExtra(Utils.SaveStateOfReturnActivity, 1);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                } else {
                    Intent i = new Intent(Splash.this, MainActivity.class);
                    startActivity(i);
                    // Animation for Activity
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }

            }
        }, SPLASH_TIME_OUT);


        // The banner is made visible only once an ad has loaded.
        adview = findViewById(R.id.adViewa);
        adview.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                adview.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }

        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adview.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving before the timeout, e.g. with Back, drops the pending screen change.
        handler.removeCallbacksAndMessages(null);
        finish();
    }
}
