/*
 * Prints a text view of the app. It reuses MainActivityTest's setup and helpers and picks the
 * drawer row named by the system property row (0 when unset; -Drow=2 gives National). It then
 * prints the title, each drawer row's title and subtitle, and the headlines when a topic fragment
 * shows, and stops the server.
 */
package com.selravo.pakistannews;

import com.selravo.pakistannews.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        MainActivityTest app = new MainActivityTest();
        app.pointFeedAtStandIn();
        MainActivity activity = app.launch();
        app.pick(activity, Integer.getInteger("row", 0));
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        for (int row = 0; row < activity.title.length; row++) {
            System.out.println(row + ": " + activity.getString(activity.title[row]) + ", " + activity.getString(activity.subtitle[row]));
        }
        if (activity.currentFragment != null) {
            System.out.println("Headlines: " + MainActivityTest.headlines(activity));
        }
        app.stopServer();
    }
}
