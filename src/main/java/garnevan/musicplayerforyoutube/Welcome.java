/*
 * Shows a splash screen while it asks a remote config URL for settings and preloads four
 * interstitial ads, then leaves for the tutorial or the main screen. onCreate sets the shared
 * Utils.toShowAds flag and calls production, which starts the ad loads and the HTTP request. It
 * then waits for a local "doneserver" broadcast. On that broadcast, if ads are still wanted it
 * waits 3.5 seconds and shows the first loaded ad in high, medium, low, any order. Dismissing that
 * ad, or having no ad or no ads wanted, ends in moveAppropriateIntent, which starts the next
 * screen and finishes this one.
 */
package garnevan.musicplayerforyoutube;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.AnimationUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class Welcome extends AppCompatActivity {
    /**
     * One interstitial per priority slot; each stays null until its loader runs, and checkAdLoaded
     * reads them in this order.
     */
    private InterstitialAd highrevenue=null,medInterstitialAd=null,lowrevenue=null,anyrevenue=null;
    /**
     * Kept in a field so onDestroy can unregister the same instance.
     */
    private BroadcastReceiver receiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar()!=null){
            getSupportActionBar().hide();
        }
        setContentView(R.layout.welcome);
        // Set before production so loadAds sees it and starts all four loaders.
        Utils.toShowAds=true;
        production();
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The flag is read again here, so code that clears Utils.toShowAds before the
                // broadcast makes the app skip ads and navigate at once.
                if (Utils.toShowAds){
                    // The 3500 ms wait gives the ads time to finish loading before checkAdLoaded
                    // picks one.
                    new Handler().postDelayed(() -> runOnUiThread(() -> checkAdLoaded()),3500);
                }else {
                    moveAppropriateIntent();
                }
            }
        },new IntentFilter("doneserver"));

    }

    private void production(){
        // The SDK is initialized before loadAds creates any InterstitialAd.
        AudienceNetworkAds.initialize(this);
        loadAds();
        findViewById(R.id.iv).startAnimation(AnimationUtils.loadAnimation(this, R.anim.popup));

        try {
            // If starting the request throws, the update flags are cleared and the ad check runs
            // after 4 seconds on its own, without waiting for the broadcast.
            new OkHttpHandlerNew(this).execute("https://appconfig.example/adata1.json");
        } catch (Exception e) {

            Utils.isUpdateavailable=false;
            Utils.forceupdate=false;
            new Handler().postDelayed(() -> runOnUiThread(() -> checkAdLoaded()),4000);
        }

    }

    private void loadAds(){
        if (Utils.toShowAds){
            loadMediumRevenueAd();
            loadHighRevenueAd();
            loadLowRevenueAd();
            loadAnyRevenueAd();
        }
    }




    /**
     * Shows only the highest-priority ad that has loaded. For example, if the high slot failed and
     * the medium one loaded, medium is shown, and its dismiss callback later navigates. If no slot
     * has loaded, it navigates at once.
     */
    final void checkAdLoaded(){


        if (highrevenue!=null&&highrevenue.isAdLoaded()){
            highrevenue.show();
        }else  if (medInterstitialAd!=null&&medInterstitialAd.isAdLoaded()){
            medInterstitialAd.show();
        }
        else  if (lowrevenue!=null&&lowrevenue.isAdLoaded()){
            lowrevenue.show();
        }
        else  if (anyrevenue!=null&&anyrevenue.isAdLoaded()){
            anyrevenue.show();
        }else {
            moveAppropriateIntent();
        }
    }


    final void moveAppropriateIntent(){

        // A null preference means the "seenhowappworks" key was never stored, so the tutorial
        // screen is opened instead of MainActivity.
        if (Utils.getPrefs(this,"seenhowappworks")==null){
            startActivity(new Intent(this,HowToUseApp.class));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }else {
            startActivity(new Intent(this,MainActivity.class));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        // Finishing removes the splash from the back stack and triggers onDestroy, which releases
        // the ads and the receiver.
        finish();
    }


    /**
     * Replaces any earlier low-priority ad, so each slot holds one instance. The empty onError
     * leaves a failed ad unloaded, and checkAdLoaded then falls through to the next slot.
     */
    private void loadLowRevenueAd(){

        if (lowrevenue!=null){
            lowrevenue.destroy();   //Destroys the interstitial ad and prevents its display
            lowrevenue=null;
        }

        lowrevenue = new InterstitialAd(Welcome.this, "YOUR_PLACEMENT_ID_LOW");

        lowrevenue.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Closing the ad is what moves the user on from the splash.
                moveAppropriateIntent();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {


            }
        });

        lowrevenue.loadAd();

    }


    /**
     * Same pattern for the slot checked first by checkAdLoaded.
     */
    private void loadHighRevenueAd(){

        if (highrevenue!=null){
            highrevenue.destroy();   //Destroys the interstitial ad and prevents its display
            highrevenue=null;
        }

        highrevenue = new InterstitialAd(Welcome.this, "YOUR_PLACEMENT_ID_HIGH");

        highrevenue.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                moveAppropriateIntent();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {


            }
        });

        highrevenue.loadAd();

    }


    /**
     * Same pattern for the second-priority slot.
     */
    private void loadMediumRevenueAd(){

        if (medInterstitialAd!=null){
            medInterstitialAd.destroy();   //Destroys the interstitial ad and prevents its display
            medInterstitialAd=null;
        }

        medInterstitialAd = new InterstitialAd(Welcome.this, "YOUR_PLACEMENT_ID_MEDIUM");

        medInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                moveAppropriateIntent();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {


            }
        });

        medInterstitialAd.loadAd();

    }

    /**
     * Same pattern for the last slot, tried only when the other three have not loaded.
     */
    private void loadAnyRevenueAd(){

        if (anyrevenue!=null){
            anyrevenue.destroy();   //Destroys the interstitial ad and prevents its display
            anyrevenue=null;
        }

        anyrevenue = new InterstitialAd(Welcome.this, "YOUR_PLACEMENT_ID_ANY");

        anyrevenue.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                moveAppropriateIntent();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {


            }
        });

        anyrevenue.loadAd();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver was registered in onCreate, so it is always non-null here.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        // Every slot is null-checked because loadAds creates none of them when Utils.toShowAds is
        // false.
        if (highrevenue!=null){
            highrevenue.destroy();
        }
        if (medInterstitialAd!=null){
            medInterstitialAd.destroy();
        }
        if (lowrevenue!=null){
            lowrevenue.destroy();
        }
        if (anyrevenue!=null){
            anyrevenue.destroy();
        }
    }
}
