/*
 * Builds the whole settings screen from R.xml.preferences; the values it edits go to the default
 * shared preferences, where NewsFragment reads news_url.
 */
package com.selravo.pakistannews.activities;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.selravo.pakistannews.R;

/**
 * Settings screen: the address of the news feed.
 */
public class PreferencesActivity extends SherlockPreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
