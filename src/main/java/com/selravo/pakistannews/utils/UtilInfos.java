/*
 * Shows a one-button about dialog and opens market: addresses through ACTION_VIEW intents. Both
 * link methods only build the address and hand it to view.
 */
package com.selravo.pakistannews.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.selravo.pakistannews.R;

/**
 * About dialog and links to the market.
 */
public class UtilInfos {

    public static void showAbout(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(R.string.about_msg)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void searchMarketLink(Activity activity) {
        view(activity, "market://search?q=pub:Selravo");
    }

    public static void launchMarketLink(Activity activity, String packageName) {
        view(activity, "market://details?id=" + packageName);
    }

    private static void view(Activity activity, String uri) {
        // With no app that handles the address, startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }
}
