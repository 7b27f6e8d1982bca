/*
 * Holds one app-wide interstitial ad in a static field and a screen counter kept in the private
 * adPreferences file, so the count survives restarts. Screens call incCounter, and mustBeDisplayed
 * turns true once the counter reaches SCREENS_PER_AD. Only init with reset sets the counter back
 * to 0.
 */
package com.selravo.pakistannews.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.InterstitialAd;

/**
 * The shared interstitial ad, and the screens counted since the last one was shown.
 */
public class UtilAds {

    public static final int SCREENS_PER_AD = 3;

    public static InterstitialAd INTERSTITIAL_AD;

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("adPreferences", Context.MODE_PRIVATE);
    }

    /**
     * With reset, counts from 0 again; without, keeps the stored count.
     */
    public static void init(Context context, boolean reset) {
        if (reset) {
            getPreferences(context).edit().putInt("counter", 0).commit();
        }
    }

    public static void incCounter(Context context) {
        SharedPreferences preferences = getPreferences(context);
        preferences.edit().putInt("counter", preferences.getInt("counter", 0) + 1).commit();
    }

    public static boolean mustBeDisplayed(Context context) {
        // Example: counts 0 to 2 give false; 3 and above give true.
        return getPreferences(context).getInt("counter", 0) >= SCREENS_PER_AD;
    }
}
