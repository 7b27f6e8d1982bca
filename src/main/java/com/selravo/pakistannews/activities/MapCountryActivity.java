/*
 * Shows the weather_url page in a WebView with JavaScript enabled, filling the whole content area.
 * It then calls the base class's configureInterstitialAd and manageInterstitialAd, in that order,
 * and getContext hands the base class this activity.
 */
package com.selravo.pakistannews.activities;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.selravo.pakistannews.R;

/**
 * Weather map of the country; each opening counts toward the next ad.
 */
public class MapCountryActivity extends AdSherFragmentActivity {

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl(getString(R.string.weather_url));

        configureInterstitialAd();
        manageInterstitialAd();
    }
}
