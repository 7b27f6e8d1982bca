/*
 * Keeps one interstitial ad in the shared static UtilAds.INTERSTITIAL_AD, so a loaded ad outlives
 * the activity that created it. configureInterstitialAd has to run before any load, because
 * loading acts on the ad it stores. After that, each manageInterstitialAd call ticks a UtilAds
 * counter and shows the shared ad when display is allowed, or requests a load when it isn't ready.
 */
package com.selravo.pakistannews.activities;

import android.content.Context;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.selravo.pakistannews.utils.UtilAds;
import com.selravo.pakistannews.utils.Utils;

/**
 * Base AdSherlock Fragment Activity adapted for Ads
 */
public abstract class AdSherFragmentActivity extends SherlockFragmentActivity {

    /**
     * The stored ad is replaced only if there is none or it hasn't finished loading, so a ready ad
     * from an earlier activity is kept.
     */
    private void setInterstitialAd(InterstitialAd ad) {
        if (UtilAds.INTERSTITIAL_AD == null || !UtilAds.INTERSTITIAL_AD.isLoaded()) {
            UtilAds.INTERSTITIAL_AD = ad;
        }
    }

    private InterstitialAd getInterstitialAd() {
        return UtilAds.INTERSTITIAL_AD;
    }

    public abstract Context getContext();

    protected void loadInterstitialAd() {
        Context context = getContext();
        if (context != null) {
            AdRequest adRequest = new AdRequest.Builder().build();

            getInterstitialAd().loadAd(adRequest);
        }
    }

    protected void configureInterstitialAd() {
        Context context = getContext();
        if (context != null) {
            UtilAds.init(getContext(), false);
            InterstitialAd intAd = new InterstitialAd(context);
            intAd.setAdUnitId("YOUR_AD_UNIT_ID");

            setInterstitialAd(intAd);
        }
    }

    protected void resetAndLoadInterstitialAd() {
        resetInterstitialAd();
        loadInterstitialAd();
    }

    protected void resetInterstitialAd() {
        UtilAds.init(getContext(), true);
    }

    protected void manageInterstitialAd() {
        manageInterstitialAd(true);
    }

    /**
     * Showing needs all four checks to pass. After a shown ad is reset, a new load is requested.
     * The last check also requests a load for an unloaded ad when display was skipped.
     */
    protected void manageInterstitialAd(boolean show) {
        Context context = getContext();
        if (context != null) {
            UtilAds.incCounter(context);
            InterstitialAd interstitialAd = getInterstitialAd();

            if (UtilAds.mustBeDisplayed(context) && show && Utils.isConnected(context) && interstitialAd != null) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    resetAndLoadInterstitialAd();
                } else {
                    loadInterstitialAd();
                }
            }

            if (interstitialAd != null && !interstitialAd.isLoaded()) {
                loadInterstitialAd();
            }
        }
    }
}
