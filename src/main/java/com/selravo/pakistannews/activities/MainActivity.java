/*
 * Runs the main screen, a navigation drawer of eleven entries. Position 1 opens
 * MapCountryActivity, and every other valid position swaps a topic NewsFragment into
 * content_frame. The title, subtitle and icon arrays, indexed by drawer position, feed
 * MenuListAdapter and the action bar title. itemToSelect holds the last fragment position and
 * survives instance-state saves. onResume re-applies it, so the content is replaced each time the
 * activity resumes. The action bar routes refresh to currentFragment and sends the other items to
 * UtilInfos or the preferences screen. The activity also starts and stops analytics, shows a
 * first-run notice and sets up AppRate.
 */
package com.selravo.pakistannews.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.selravo.apprate.AppRate;
import com.selravo.pakistannews.R;
import com.selravo.pakistannews.adapter.MenuListAdapter;
import com.selravo.pakistannews.fragments.NewsFragment;
import com.selravo.pakistannews.fragments.RefreshableFragment;
import com.selravo.pakistannews.models.Topic;
import com.selravo.pakistannews.utils.UtilInfos;

public class MainActivity extends SherlockFragmentActivity {

    public MenuListAdapter mMenuAdapter;
    /**
     * icon, title and subtitle are parallel arrays with eleven entries each, and index i describes
     * drawer position i.
     */
    public int icon[];
    public int title[];
    public int subtitle[];
    public DrawerLayout mDrawerLayout;
    public ListView mDrawerList;
    public ActionBarDrawerToggle mDrawerToggle;
    /**
     * This fragment receives the refresh action. It is null after a position that shows no
     * fragment.
     */
    public RefreshableFragment currentFragment;

    // Topic Fragments
    public RefreshableFragment topStoriesFrag = NewsFragment.build(Topic.TOP_STORIES);
    public RefreshableFragment nationalFrag = NewsFragment.build(Topic.NATIONAL);
    public RefreshableFragment worldFrag = NewsFragment.build(Topic.WORLD);
    public RefreshableFragment businessFrag = NewsFragment.build(Topic.BUSINESS);
    public RefreshableFragment technologyFrag = NewsFragment.build(Topic.TECHNOLOGY);
    public RefreshableFragment entertainmentFrag = NewsFragment.build(Topic.ENTERTAINMENT);
    public RefreshableFragment sportsFrag = NewsFragment.build(Topic.SPORTS);
    public RefreshableFragment scienceFrag = NewsFragment.build(Topic.SCIENCE);
    public RefreshableFragment healthFrag = NewsFragment.build(Topic.HEALTH);
    public RefreshableFragment spotlightFrag = NewsFragment.build(Topic.SPOTLIGHT);
    /**
     * This is the drawer position re-selected in onResume. It starts at 0, and -1 would skip the
     * re-selection.
     */
    private int itemToSelect;

    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_Sherlock_Light);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The title and subtitle arrays must exist before the adapter is created below, which
        // takes them as arguments.
        createTitles();
        // There is one icon per drawer entry, matching the length of title.
        icon = new int[]{
                R.drawable.ic_launcher,
                R.drawable.ic_launcher,
                R.drawable.ic_launcher,
                R.drawable.ic_launcher,
                R.drawable.ic_launcher,
                R.drawable.ic_launcher,
                R.drawable.ic_launcher,
                R.drawable.ic_launcher,
                R.drawable.ic_launcher,
                R.drawable.ic_launcher,
                R.drawable.ic_launcher,
        };
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        mMenuAdapter = new MenuListAdapter(this, title, subtitle, icon);
        mDrawerList.setAdapter(mMenuAdapter);
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The overrides only call super, so opening and closing the drawer has no extra effect.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // A fresh launch starts on top stories. A recreated activity gets back the position saved
        // in onSaveInstanceState.
        if (savedInstanceState == null) {
            itemToSelect = 0;
        } else {
            itemToSelect = savedInstanceState.getInt("itemToSelect");
        }
        // This lets refresh work before onResume has selected a position.
        currentFragment = topStoriesFrag;

        // AppRate Config
        new AppRate(this)
                .setMinDaysUntilPrompt(0)
                .setMinLaunchesUntilPrompt(3)
                .setShowIfAppHasCrashed(false)
                .setTitle(getString(R.string.rate_title))
                .setMsg(getString(R.string.rate_msg))
                .setNo(getString(R.string.rate_no))
                .setLater(getString(R.string.rate_later))
                .setYes(getString(R.string.rate_yes))
                .init();
    }

    /**
     * Saving the position here is what the restore branch in onCreate reads back.
     */
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("itemToSelect", itemToSelect);
    }

    protected void onResume() {
        super.onResume();

        EasyTracker.getInstance().setContext(this);
        // The selection runs on every resume, including the return from MapCountryActivity. The
        // last topic fragment is then shown again, because position 1 is never stored.
        if (itemToSelect != -1) {
            selectItem(itemToSelect);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        EasyTracker.getInstance().activityStart(this);

        // The notice shows on each start until OK is pressed, since the flag is only written in
        // the button handler. Dismissing it any other way leaves the flag true.
        final SharedPreferences settings = getSharedPreferences("localPreferences", MODE_PRIVATE);

        if (settings.getBoolean("isFirstRun", true)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.title_cookies)
                    .setMessage(R.string.msg_cookies)
                    .setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

                            // commit writes synchronously, so the flag is stored before the dialog
                            // closes.
                            settings.edit().putBoolean("isFirstRun", false).commit();

                        }

                    }).show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        EasyTracker.getInstance().activityStop(this);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button toggles the drawer instead of navigating up.
        if (item.getItemId() == android.R.id.home) {
            if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                mDrawerLayout.closeDrawer(mDrawerList);
            } else {
                mDrawerLayout.openDrawer(mDrawerList);
            }
        } else {
            switch (item.getItemId()) {
                case R.id.menu_refresh:
                    this.refresh();
                    break;
                case R.id.about:
                    UtilInfos.showAbout(this);
                    break;
                case R.id.prefs:
                    Intent toPrefs = new Intent(this, PreferencesActivity.class);
                    startActivity(toPrefs);
                    break;
                case R.id.other_apps:
                    UtilInfos.searchMarketLink(this);
                    break;
                case R.id.rate:
                    UtilInfos.launchMarketLink(this, getString(R.string.app_package));
                    break;
                case R.id.remove_ads:
                    UtilInfos.launchMarketLink(this, getString(R.string.app_package_pro));
                    break;
                default:
                    break;
            }
        }
        // Every branch falls through to super, and its result is what gets returned.
        return super.onOptionsItemSelected(item);
    }

    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectItem(position);
        }
    }

    /**
     * Replaces the content for a drawer position, records the position for resume, and closes the
     * drawer. Positions above 10 match no case, so only the title fallback and list state change.
     */
    private void selectItem(int position) {
        // Positions past the title array fall back to the app name. For example, position 11 is
        // not less than 11, so the title becomes app_name.
        setTitle((position < title.length) ? title[position] : R.string.app_name);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The reference is cleared first so that position 1 or an unknown position leaves no
        // fragment to refresh.
        currentFragment = null;

        switch (position) {
            case 0:
                // Each cached fragment is rebuilt only if it has become null. Otherwise the same
                // instance is replaced back in.
                if (topStoriesFrag == null) {
                    topStoriesFrag = NewsFragment.build(Topic.TOP_STORIES);
                }
                ft.replace(R.id.content_frame, topStoriesFrag);
                currentFragment = topStoriesFrag;
                EasyTracker.getTracker().sendEvent("display", "menu_click", "top_stories", 0L);
                break;
            case 1:
                // This entry opens another activity, so the transaction stays empty, but it is
                // still committed below.
                Intent toMapCountry = new Intent(this, MapCountryActivity.class);
                startActivity(toMapCountry);
                break;
            case 2:
                if (nationalFrag == null) {
                    nationalFrag = NewsFragment.build(Topic.NATIONAL);
                }
                ft.replace(R.id.content_frame, nationalFrag);
                currentFragment = nationalFrag;
                EasyTracker.getTracker().sendEvent("display", "menu_click", "national", 0L);
                break;
            case 3:
                if (worldFrag == null) {
                    worldFrag = NewsFragment.build(Topic.WORLD);
                }
                ft.replace(R.id.content_frame, worldFrag);
                currentFragment = worldFrag;
                EasyTracker.getTracker().sendEvent("display", "menu_click", "world", 0L);
                break;
            case 4:
                if (businessFrag == null) {
                    businessFrag = NewsFragment.build(Topic.BUSINESS);
                }
                ft.replace(R.id.content_frame, businessFrag);
                currentFragment = businessFrag;
                EasyTracker.getTracker().sendEvent("display", "menu_click", "business", 0L);
                break;
            case 5:
                if (technologyFrag == null) {
                    technologyFrag = NewsFragment.build(Topic.TECHNOLOGY);
                }
                ft.replace(R.id.content_frame, technologyFrag);
                currentFragment = technologyFrag;
                EasyTracker.getTracker().sendEvent("display", "menu_click", "technology", 0L);
                break;
            case 6:
                if (entertainmentFrag == null) {
                    entertainmentFrag = NewsFragment.build(Topic.ENTERTAINMENT);
                }
                ft.replace(R.id.content_frame, entertainmentFrag);
                currentFragment = entertainmentFrag;
                EasyTracker.getTracker().sendEvent("display", "menu_click", "entertainment", 0L);
                break;
            case 7:
                if (sportsFrag == null) {
                    sportsFrag = NewsFragment.build(Topic.SPORTS);
                }
                ft.replace(R.id.content_frame, sportsFrag);
                currentFragment = sportsFrag;
                EasyTracker.getTracker().sendEvent("display", "menu_click", "sports", 0L);
                break;
            case 8:
                if (scienceFrag == null) {
                    scienceFrag = NewsFragment.build(Topic.SCIENCE);
                }
                ft.replace(R.id.content_frame, scienceFrag);
                currentFragment = scienceFrag;
                EasyTracker.getTracker().sendEvent("display", "menu_click", "science", 0L);
                break;
            case 9:
                if (healthFrag == null) {
                    healthFrag = NewsFragment.build(Topic.HEALTH);
                }
                ft.replace(R.id.content_frame, healthFrag);
                currentFragment = healthFrag;
                EasyTracker.getTracker().sendEvent("display", "menu_click", "health", 0L);
                break;
            case 10:
                if (spotlightFrag == null) {
                    spotlightFrag = NewsFragment.build(Topic.SPOTLIGHT);
                }
                ft.replace(R.id.content_frame, spotlightFrag);
                currentFragment = spotlightFrag;
                EasyTracker.getTracker().sendEvent("display", "menu_click", "spotlight", 0L);
                break;
            default:
                break;
        }

        // Position 1 opens a separate activity, so it is not reselected on resume
        if (position != 1) {
            itemToSelect = position;
        }

        // commitAllowingStateLoss lets the replace go through even if the activity state has
        // already been saved. The cost is that the change may be dropped on restore.
        ft.commitAllowingStateLoss();

        // The entry is marked checked even for position 1, which stays checked until another
        // selection.
        mDrawerList.setItemChecked(position, true);
        mDrawerLayout.closeDrawer(mDrawerList);

        // The title and subtitle arrays are rebuilt with the same resource ids on each selection.
        createTitles();

    }

    /**
     * The order must match the case numbers in selectItem. Index 1 is weather, which is the entry
     * that opens MapCountryActivity.
     */
    private void createTitles() {
        title = new int[]{
                R.string.top_stories,
                R.string.weather,
                R.string.national,
                R.string.world,
                R.string.business,
                R.string.technology,
                R.string.entertainment,
                R.string.sports,
                R.string.science,
                R.string.health,
                R.string.spotlight
        };
        subtitle = new int[]{
                R.string.sub_top_stories,
                R.string.sub_weather,
                R.string.sub_national,
                R.string.sub_world,
                R.string.sub_business,
                R.string.sub_technology,
                R.string.sub_entertainment,
                R.string.sub_sports,
                R.string.sub_science,
                R.string.sub_health,
                R.string.sub_spotlight
        };
    }

    /**
     * This does nothing while no fragment is current, such as after position 1 was tapped and
     * before the next resume.
     */
    private void refresh() {
        if (currentFragment != null) {
            currentFragment.refresh();
        }
    }

    /**
     * After the activity is restored, the drawer indicator is synced with whether the drawer is
     * open.
     */
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    /**
     * The toggle is passed the new configuration so its indicator can adjust to the new layout.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }
}
