/*
 * Robolectric tests that drive the app's screens end to end against a local feed server, started
 * fresh for each test. Setup points the news_url preference at that server, sends AsyncTask work
 * to a paused executor, marks the first run as done and clears the shared ad. load idles the main
 * looper, runs the queued background loads and idles again, and launch, pick and answer end with
 * it. The tests cover the drawer, topics, feed errors, settings, weather map, ads, menu links and
 * the rating prompt.
 */
package com.selravo.pakistannews;

import static android.app.AlertDialog.BUTTON_NEUTRAL;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.selravo.pakistannews.activities.MainActivity;
import com.selravo.pakistannews.activities.MapCountryActivity;
import com.selravo.pakistannews.activities.PreferencesActivity;
import com.selravo.pakistannews.utils.UtilAds;
import com.sun.net.httpserver.HttpServer;

import news.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Holds AsyncTask work until runAll, which runs it and returns how many tasks it ran, so tests
     * decide when feeds load and can count the queued loads.
     */
    final PausedExecutorService background = new PausedExecutorService();
    HttpServer server;
    String feed;
    SharedPreferences localPreferences;
    ActivityController<MainActivity> controller;

    @Before
    public void pointFeedAtStandIn() throws Exception {
        server = NewsServer.start(0);
        // Port 0 picked a free port. NewsFragment appends the topic code, so National asks for
        // /news?topic=n.
        feed = "http://127.0.0.1:" + server.getAddress().getPort() + "/news?topic=";
        ShadowPausedAsyncTask.overrideExecutor(background);
        PreferenceManager.getDefaultSharedPreferences(getApplication()).edit().putString("news_url", feed).commit();
        localPreferences = getApplication().getSharedPreferences("localPreferences", 0);
        // With isFirstRun false, launches show no first-run notice, as
        // firstRunNoticeShowsUntilAccepted checks, so a dialog seen later is the rating prompt.
        localPreferences.edit().putBoolean("isFirstRun", false).commit();
        // The static ad field would otherwise carry a loaded ad over from an earlier test in the
        // same JVM.
        UtilAds.INTERSTITIAL_AD = null;
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        load();
        return controller.get();
    }

    void load() {
        // The first idle lets the new screen queue its feed load, runAll fetches and parses the
        // feed, and the second idle delivers the result to the list.
        shadowOf(getMainLooper()).idle();
        background.runAll();
        shadowOf(getMainLooper()).idle();
    }

    void pick(MainActivity activity, int row) {
        activity.mDrawerList.performItemClick(null, row, row);
        load();
    }

    static List<Object> headlines(MainActivity activity) {
        List<Object> headlines = new ArrayList<Object>();
        ListAdapter adapter = activity.currentFragment.getListAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            headlines.add(adapter.getItem(i));
        }
        return headlines;
    }

    @Test
    public void mainScreenHasElevenDrawerRowsAndTopStories() {
        MainActivity activity = launch();
        assertEquals(11, activity.mMenuAdapter.getCount());
        // Row 10 is the last of the 11 rows, and its icon view must hold a drawable.
        assertNotNull(((ImageView) activity.mMenuAdapter.getView(10, null, activity.mDrawerList).findViewById(R.id.icon)).getDrawable());
        assertEquals("Top Stories", activity.getSupportActionBar().getTitle());
        assertEquals(asList("Monsoon rains reach Lahore early", "Karachi port sets a cargo record"), headlines(activity));
    }

    @Test
    public void firstRunNoticeShowsUntilAccepted() {
        // Clearing removes isFirstRun, so this launch shows the notice titled Cookies.
        localPreferences.edit().clear().commit();
        launch();
        assertEquals("Cookies", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        answer(BUTTON_NEUTRAL);
        assertFalse(localPreferences.getBoolean("isFirstRun", true));
        // reset clears the latest dialog, so null after the next launch means no notice appeared.
        ShadowAlertDialog.reset();
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void homeButtonOpensAndClosesTheDrawer() {
        MainActivity activity = launch();
        for (boolean open : new boolean[]{true, false}) {
            shadowOf(activity).clickMenuItem(android.R.id.home);
            // The drawer slides by scrolling, so each pass advances the clock 20 × 50 ms = 1 s and
            // calls computeScroll by hand to move the drawer.
            for (int i = 0; i < 20; i++) {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
                activity.mDrawerLayout.computeScroll();
            }
            assertEquals(open, activity.mDrawerLayout.isDrawerOpen(activity.mDrawerList));
        }
    }

    @Test
    public void topicShowsItsHeadlinesAndOpensTheirLinks() {
        MainActivity activity = launch();
        pick(activity, 2);
        assertEquals("National", activity.getSupportActionBar().getTitle());
        assertEquals("Senate passes the education bill", headlines(activity).get(1));
        // The analytics stub logs category, action, label and value, so this checks the event sent
        // for the National row.
        assertTrue(ShadowLog.getLogsForTag("EasyTracker").toString().contains("display menu_click national 0"));
        activity.currentFragment.getListView().performItemClick(null, 1, 1);
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The second headline's link, from the National feed, is opened with ACTION_VIEW.
        assertEquals("http://127.0.0.1/n/2", link.getDataString());
    }

    @Test
    public void unreadableFeedShowsTheErrorText() {
        MainActivity activity = launch();
        // Row 3's feed cannot be read, so the load ends with no rows and the empty view shows
        // news_error.
        pick(activity, 3);
        TextView error = (TextView) activity.currentFragment.getListView().getEmptyView();
        assertEquals(activity.getString(R.string.news_error), error.getText());
        assertTrue(error.isShown());
    }

    @Test
    public void refreshLoadsTheCurrentTopicFromTheAddressInPreferencesButNotAfterWeather() {
        MainActivity activity = launch();
        shadowOf(activity).clickMenuItem(R.id.prefs);
        PreferencesActivity prefs = Robolectric.buildActivity(PreferencesActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditTextPreference) prefs.findPreference("news_url")).setText(feed + "none");
        shadowOf(activity).clickMenuItem(R.id.menu_refresh);
        load();
        assertEquals(asList(), headlines(activity));
        activity.mDrawerList.performItemClick(null, 1, 1);
        // After the weather row, refresh must queue no load: runAll finds 0 tasks.
        shadowOf(activity).clickMenuItem(R.id.menu_refresh);
        assertEquals(0, background.runAll());
    }

    @Test
    public void weatherRowOpensTheMapAndTheMainScreenKeepsItsTopic() {
        MainActivity activity = launch();
        pick(activity, 2);
        // Row 1 starts the weather screen instead of changing the topic.
        pick(activity, 1);
        MapCountryActivity weather = Robolectric.buildActivity(MapCountryActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        WebView map = (WebView) ((ViewGroup) weather.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(weather.getString(R.string.weather_url), shadowOf(map).getLastLoadedUrl());
        // Pausing and resuming, as when leaving the map and coming back, must keep the topic and
        // the same fragment. recreate then checks that the title survives into a new activity.
        controller.pause().resume();
        load();
        assertEquals("National", activity.getSupportActionBar().getTitle());
        assertSame(activity.nationalFrag, activity.currentFragment);
        controller.recreate();
        load();
        assertEquals("National", controller.get().getSupportActionBar().getTitle());
    }

    @Test
    public void everyThirdWeatherScreenShowsTheLoadedAdWhenConnected() {
        // Nine openings with SCREENS_PER_AD 3: openings 1 and 2 show no ad, opening 3 shows the
        // first and opening 6 the second. From opening 7 there is no network, so opening 9 adds
        // none, and min caps the expected count at 2.
        for (int opening = 1; opening <= 3 * UtilAds.SCREENS_PER_AD; opening++) {
            if (opening > 2 * UtilAds.SCREENS_PER_AD) {
                shadowOf(getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
            }
            Robolectric.buildActivity(MapCountryActivity.class).setup();
            assertEquals(Math.min(2, opening / UtilAds.SCREENS_PER_AD), ShadowLog.getLogsForTag("InterstitialAd").size());
            assertTrue(UtilAds.INTERSTITIAL_AD.isLoaded());
        }
    }

    @Test
    public void menuShowsAboutAndOpensTheMarket() {
        MainActivity activity = launch();
        shadowOf(activity).clickMenuItem(R.id.about);
        assertEquals(activity.getString(R.string.about_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        int[] items = {R.id.other_apps, R.id.rate, R.id.remove_ads};
        String[] links = {"search?q=pub:Selravo", "details?id=com.selravo.pakistannews", "details?id=com.selravo.pakistannewspro"};
        for (int i = 0; i < items.length; i++) {
            shadowOf(activity).clickMenuItem(items[i]);
            Intent market = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, market.getAction());
            assertEquals("market://" + links[i], market.getDataString());
        }
    }

    /**
     * Launches a fresh activity each time and records whether any dialog appeared. A result of
     * false, false, true means only the third launch prompted.
     */
    List<Boolean> ratingPrompts(int launches) {
        List<Boolean> prompts = new ArrayList<Boolean>();
        for (int i = 0; i < launches; i++) {
            ShadowAlertDialog.reset();
            launch();
            prompts.add(ShadowAlertDialog.getLatestAlertDialog() != null);
        }
        return prompts;
    }

    void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        load();
    }

    @Test
    public void ratingPromptOnTheThirdLaunchAgainAfterLaterAndNeverAfterAnAnswer() {
        // Later makes three more launches needed; Yes opens the market page and stops all later
        // prompts.
        assertEquals(asList(false, false, true), ratingPrompts(3));
        answer(BUTTON_NEUTRAL);
        assertEquals(asList(false, false, true), ratingPrompts(3));
        answer(BUTTON_POSITIVE);
        assertEquals("market://details?id=com.selravo.pakistannews", shadowOf(controller.get()).getNextStartedActivity().getDataString());
        assertEquals(asList(false, false, false), ratingPrompts(3));
    }

    @Test
    public void ratingNeverPromptsAfterACrash() throws InterruptedException {
        // This counts as launch 1. Without the crash, launch 3 would prompt, as the test above
        // shows, so two false results show that the crash blocked it.
        ratingPrompts(1);
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("crash");
        });
        // The thread's exception reaches the default uncaught-exception handler, and join waits
        // until that handler has run.
        crashing.start();
        crashing.join();
        assertEquals(asList(false, false), ratingPrompts(2));
    }
}
