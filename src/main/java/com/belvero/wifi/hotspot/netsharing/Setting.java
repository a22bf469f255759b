/*
 * Settings screen that lets the user turn a persistent notification on or off, open store and
 * feedback links, and view an about dialog, while loading a banner and an interstitial ad. Utils
 * keeps the notification choice as the string "true" or "false". The notification row's click
 * handler writes it, onResume reads it back into the checkbox, and cancellNotificaiton reads it
 * again to decide whether to clear the notification. The rate, more apps, feedback and about
 * handlers are public methods taking a View, the form Android uses for handlers named in a
 * layout's onClick attribute. The Back key and the toolbar home button both navigate up to the
 * parent activity with a fade transition.
 */
package com.belvero.wifi.hotspot.netsharing;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvero.wifi.hotspot.netsharing.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Setting extends AppCompatActivity {

    /**
     * Light font, created once in onCreate and applied to the labels here and in the about dialog.
     * It must exist before Initialization runs, which is why Initialization is called last in
     * onCreate.
     */
    Typeface tf;
    CheckBox checkBox;
    LinearLayout moreApps,notification,aboutUS,rateUs,feedBack;
    Context context;
    private AdView adview;
    /**
     * Last stored notification flag, expected to be "true" or "false". It only drives the checkbox
     * state in onResume.
     */
    String checkboxStatus ;
    private InterstitialAd interstitial; // variable for interestial ads
    Utils utils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        tf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        utils = new Utils();
        // Read again in onResume, so the checkbox follows the stored flag after leaving the screen.
        checkboxStatus = utils.getNofificationstate(getApplicationContext());
        context = this;
        adview = findViewById(R.id.adViewa);
        // The banner is made visible only after an ad has loaded, so a failed request leaves the
        // screen unchanged.
        adview.setAdListener(new AdListener() {

            public void onAdLoaded() {
                adview.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }

        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adview.loadAd(adRequest);


        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(this.getString(R.string.admob_interstitial_id));


        // Create ad request.
        AdRequest adRequest1 = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        interstitial.loadAd(adRequest1);

        // Set Ad Listener to use the callbacks below.
        interstitial.setAdListener(new AdListener() {
            // The interstitial is shown as soon as it finishes loading, so it appears over this
            // screen shortly after the screen opens. The isLoaded check guards the show call.
            @Override
            public void onAdLoaded() {
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
            }
        });

            Initialization();


    }

    /*---------------------------------------------------- Interstitial ---------------------------------------------------*/
    public void displayInterstitial() {
        // If Ads are loaded, show Interstitial else show nothing.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }


    /**
     * Looks up the rows and the checkbox and applies the font to the labels. The toggle logic sits
     * on the notification row rather than on the checkbox, and it flips the stored flag and the
     * checkbox together.
     */
    private void Initialization() {
        aboutUS = findViewById(R.id.aboutus);
        rateUs = findViewById(R.id.rateus);
        feedBack = findViewById(R.id.feedback);
        moreApps = findViewById(R.id.moreapps);
        notification = findViewById(R.id.notification);
        checkBox = findViewById(R.id.notification_check);

        TextView shwnotificationtxt = findViewById(R.id.shwnotificationtxt);
        TextView abtustxt = findViewById(R.id.abtustxt);
        TextView rateustxt = findViewById(R.id.rateustxt);
        TextView feedbacktxt = findViewById(R.id.feedbacktxt);
        TextView moreappstext = findViewById(R.id.moreappstext);

        shwnotificationtxt.setTypeface(tf);
        abtustxt.setTypeface(tf);
        rateustxt.setTypeface(tf);
        feedbacktxt.setTypeface(tf);
        moreappstext.setTypeface(tf);

        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The current checkbox state sets the direction: checked means the user is turning
                // the notification off. The flag must be saved before cancellNotificaiton runs,
                // because that method reads the stored flag and cancels only when it is "false".
                if(checkBox.isChecked()){
                    utils.notificationStateSave(getApplicationContext(),"false");
                    cancellNotificaiton();
                    checkBox.setChecked(false);

                }else {
                    utils.notificationStateSave(getApplicationContext(),"true");
                    checkBox.setChecked(true);
                    // Turning the notification on posts it at once only when the stored connection
                    // status is "true". Otherwise only the flag is saved.
                    if(utils.getConnectionStatus(getApplicationContext()).equals("true")){
                        Utils.CustomNotification(getApplicationContext());
                    }

                }
                // Logs the flag as read back from storage after the change.
                Log.i("Status","From Setting:"+utils.getNofificationstate(getApplicationContext()));
            }
        });
    }

    /**
     * Cancels the notification with id 0 when the stored flag is "false". When the flag is "true",
     * nothing is cancelled.
     */
    private void cancellNotificaiton(){
        String ns = Context.NOTIFICATION_SERVICE;
        final NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(ns);
        if(utils.getNofificationstate(getApplicationContext()).equals("false")){
            if (ns != null) {
                nMgr.cancel(0);
            }
        }else if(utils.getNofificationstate(getApplicationContext()).equals("true")){

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the flag each time the screen comes back, so the checkbox matches storage. A
        // value other than "true" or "false" leaves the checkbox as it was.
        checkboxStatus = utils.getNofificationstate(getApplicationContext());
        if(checkboxStatus.equals("true")){
            Log.i("checkbox",""+checkboxStatus);
            checkBox.setChecked(true);
        }else if(checkboxStatus.equals("false")){
            checkBox.setChecked(false);
            Log.i("checkbox",""+checkboxStatus);
        }

    }

    /**
     * Opens this app's store page in whatever app handles ACTION_VIEW. If no app can handle it, a
     * short toast is shown instead of letting the exception escape.
     */
    public void RateusClick(View v) {
        try { // get the Uri for the id
            String url = "https://play.google.com/store/apps/details?id=com.belvero.wifi.hotspot.netsharing";
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(),
                    "Not Found Activity", Toast.LENGTH_SHORT).show();
        }
    }

    public void aboutusClick(View v) {
        DialogAboutUs();
    }

    public void moreappsClick(View v) {
        // Catches any exception, not only a missing handler, and reports every failure as a
        // missing browser.
        try {
            Intent moreApps = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio&hl=en_GB"));
            startActivity(moreApps);
        }catch (Exception e){
            Toast.makeText(getApplicationContext(), "Not Found Browser", Toast.LENGTH_SHORT).show();
        }
    }

    public void feedbackClick(View view) {
        try {
            // For example, model "Pixel 3" on release "10" gives a subject suffix of "[Pixel 3-10]".
            String release = android.os.Build.VERSION.RELEASE;
            String model = android.os.Build.MODEL;
            // The message/rfc822 type asks for apps that handle email. The subject is the version
            // string followed by the bracketed device tag, and any failure, such as having no
            // email app, ends in a long toast.
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("message/rfc822");
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
            i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.version) + "[" + model + "-" + release + "]");
            i.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(i);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Please Install app for email", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a dialog without a title from the about layout, applies the font to its texts, and
     * closes it from the OK button. It relies on the context field set in onCreate, and any
     * exception is shown as a toast carrying its message.
     */
    public void DialogAboutUs() {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            final LayoutInflater li = LayoutInflater.from(context);
            final View promptsView = li.inflate(R.layout.alert_aboutus, null);
            final TextView content = promptsView.findViewById(R.id.textView2);
            final TextView tit = promptsView.findViewById(R.id.textView4);
            final TextView okText = promptsView.findViewById(R.id.textView2);
            final RelativeLayout okbtn = promptsView.findViewById(R.id.dialogButton);
            content.setTypeface(tf);
            tit.setTypeface(tf);
            okText.setTypeface(tf);
            okbtn.setOnClickListener(new View.OnClickListener() {

                public void onClick(View arg0) {
                    dialog.cancel();
                }
            });
            dialog.setContentView(promptsView);
            dialog.show();
        } catch (Exception e) {
            Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Back is consumed here. Instead of simply finishing, the screen navigates up to its parent
     * activity with a fade, and returning true stops the default back handling from also running.
     * Other keys go to the default handler.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if (keyCode == KeyEvent.KEYCODE_BACK){

            NavUtils.navigateUpFromSameTask(Setting.this);
            AnimationUtils.loadAnimation(getApplicationContext(), R.anim.textpathview);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            return true;
        }else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * The toolbar home button takes the same up-navigation and fade as the Back key. Other menu
     * items go to the default handler.
     */
    public boolean onOptionsItemSelected(MenuItem item){

        switch(item.getItemId()){
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(Setting.this);
                AnimationUtils.loadAnimation(getApplicationContext(), R.anim.textpathview);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
