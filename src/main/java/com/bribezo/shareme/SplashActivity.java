/*
 * Sets the ad mode to production, opens the dashboard and finishes at once. An interstitial
 * listener shows the ad as soon as it reports loaded and moves on to the dashboard when the ad is
 * dismissed, clicked or fails, with startmainActivity closing the progress dialog first.
 */
package com.bribezo.shareme;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.bribezo.shareme.util.AdMode;
import com.bribezo.shareme.util.Constants;

public class SplashActivity extends AppCompatActivity {

    ProgressDialog progressDialog;

    private InterstitialAd fbinterstitialAd;
    boolean fulladLoaded = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        // The ad mode is a shared static value; PROD keeps the test device registration and test
        // placement prefix in SendActivity switched off.
        Constants.adMode = AdMode.PROD;

        // Finishing after starting the dashboard removes the splash from the back stack.
        startActivity(new Intent(SplashActivity.this, DashBoard.class));
        finish();
    }

    private void LoadFBFullScreenAd() {
        // Load a new interstitial ad
        fbinterstitialAd.loadAd(
                fbinterstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    /**
     * Dismisses the progress dialog before the ad, and shows the ad only if a load has been
     * reported.
     */
    private void showFullAd() {
        progressDialog.dismiss();
        if (fulladLoaded) {
            fbinterstitialAd.show();
        }
    }

    InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            // Interstitial ad displayed callback
            fulladLoaded = false;
        }

        // Dismissal, error and click all lead to the dashboard; impression logging does nothing.
        @Override
        public void onInterstitialDismissed(Ad ad) {
            // Interstitial dismissed callback
            fulladLoaded = false;
            startmainActivity();
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // Ad error callback
            fulladLoaded = false;
            startmainActivity();
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // Interstitial ad is loaded and ready to be displayed
            fulladLoaded = true;
            showFullAd();
        }

        @Override
        public void onAdClicked(Ad ad) {
            // Ad clicked callback
            startmainActivity();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // Ad impression logged callback
        }
    };

    /**
     * Dismissal failures are ignored so that navigation to the dashboard and finish still happen.
     */
    private void startmainActivity() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
        startActivity(new Intent(SplashActivity.this, DashBoard.class));
        finish();
    }

    @Override
    public void onDestroy() {
        // Frees the interstitial when one was created.
        if (fbinterstitialAd != null) {
            fbinterstitialAd.destroy();
        }
        super.onDestroy();
    }
}
