/*
 * Decides at each launch whether to show the rating dialog, keeping its state in the private
 * appRate preferences: a launch count, the first launch time, a dontAsk flag and a crashed flag.
 * The setters only store options and return this for chaining, so they must run before init. init
 * counts the launch and shows the dialog once both thresholds are met. onClick is the listener for
 * all three buttons and either resets the counts or sets dontAsk. When showIfCrashed is false, the
 * instance also becomes the default uncaught-exception handler, which sets crashed and forwards
 * the error.
 */
package com.selravo.apprate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks for a rating once the app has been launched and kept long enough. Yes opens the app's
 * market page and No ends the prompts; Later counts again. It can record crashes and then never ask.
 */
public class AppRate implements DialogInterface.OnClickListener, Thread.UncaughtExceptionHandler {

    private final Activity activity;
    private final SharedPreferences preferences;
    /**
     * The default handler found by init, unwrapped past one AppRate. Crashes are passed on to it
     * after being recorded, and it stays null when showIfCrashed is true.
     */
    private Thread.UncaughtExceptionHandler previous;
    private long minDays;
    private int minLaunches;
    private boolean showIfCrashed = true;
    private String title;
    private String msg;
    private String no;
    private String later;
    private String yes;

    public AppRate(Activity activity) {
        this.activity = activity;
        this.preferences = activity.getSharedPreferences("appRate", Context.MODE_PRIVATE);
    }

    public AppRate setMinDaysUntilPrompt(long minDays) {
        this.minDays = minDays;
        return this;
    }

    public AppRate setMinLaunchesUntilPrompt(int minLaunches) {
        this.minLaunches = minLaunches;
        return this;
    }

    public AppRate setShowIfAppHasCrashed(boolean showIfCrashed) {
        this.showIfCrashed = showIfCrashed;
        return this;
    }

    public AppRate setTitle(String title) {
        this.title = title;
        return this;
    }

    public AppRate setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public AppRate setNo(String no) {
        this.no = no;
        return this;
    }

    public AppRate setLater(String later) {
        this.later = later;
        return this;
    }

    public AppRate setYes(String yes) {
        this.yes = yes;
        return this;
    }

    public void init() {
        if (!showIfCrashed) {
            // Replaces, and does not chain, the recorder of an earlier launch.
            previous = Thread.getDefaultUncaughtExceptionHandler();
            if (previous instanceof AppRate) {
                previous = ((AppRate) previous).previous;
            }
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
        // Blocked launches are not counted. The crashed flag stays stored but only blocks while
        // showIfCrashed is false.
        if (preferences.getBoolean("dontAsk", false) || (!showIfCrashed && preferences.getBoolean("crashed", false))) {
            return;
        }
        int launches = preferences.getInt("launches", 0) + 1;
        // The first counted launch finds no stored time and saves the current one; later launches
        // keep it.
        long firstLaunch = preferences.getLong("firstLaunch", System.currentTimeMillis());
        preferences.edit().putInt("launches", launches).putLong("firstLaunch", firstLaunch).commit();

        // Example: minLaunches 3 and minDays 2 show the dialog from the third launch on, but only
        // once 172800000 ms have passed since the first launch.
        if (launches >= minLaunches && System.currentTimeMillis() >= firstLaunch + minDays * 86400000L) {
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(msg)
                    .setPositiveButton(yes, this)
                    .setNeutralButton(later, this)
                    .setNegativeButton(no, this)
                    .show();
        }
    }

    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor editor = preferences.edit();
        // Later deletes both counts, so counting restarts at launch 1 with a new first-launch
        // time; any other button sets dontAsk.
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            editor.remove("launches").remove("firstLaunch");
        } else {
            editor.putBoolean("dontAsk", true);
        }
        editor.commit();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        }
    }

    public void uncaughtException(Thread thread, Throwable error) {
        preferences.edit().putBoolean("crashed", true).commit();
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
