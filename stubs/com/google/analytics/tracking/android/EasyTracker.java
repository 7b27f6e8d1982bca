// Stand-in for Google Analytics v2's EasyTracker: nothing is sent; events are logged.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EasyTracker {

    private static final EasyTracker INSTANCE = new EasyTracker();

    public static EasyTracker getInstance() {
        return INSTANCE;
    }

    public static Tracker getTracker() {
        return new Tracker();
    }

    /**
     * Ignores the context, which the real EasyTracker uses to load its analytics configuration.
     */
    public void setContext(Context context) {
    }

    public void activityStart(Activity activity) {
    }

    public void activityStop(Activity activity) {
    }

    public static class Tracker {

        public void sendEvent(String category, String action, String label, Long value) {
            Log.i("EasyTracker", category + " " + action + " " + label + " " + value);
        }
    }
}
