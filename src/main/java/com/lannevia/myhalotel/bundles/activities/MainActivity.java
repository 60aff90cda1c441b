/*
 * Builds the app's main screen: a toolbar, a three-page tab pager holding the home, register and
 * history fragments, and a navigation drawer whose header shows the number read from the launch
 * intent. Views, flags and the receiver sit in public static fields so other classes can reach
 * this activity, and each new instance overwrites them. onCreate must run first, since every other
 * method uses the views and preferences it sets up. List contents, scroll positions and the chosen
 * bundle period pass through the saved-state Bundle, SharedPreferences and static fragment fields.
 * The refresh item, the double back press and setLocale start a network task, a full teardown or a
 * restart.
 */
package com.lannevia.myhalotel.bundles.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannevia.myhalotel.bundles.R;
import com.lannevia.myhalotel.bundles.objects.BroadcastManager;
import com.lannevia.myhalotel.bundles.objects.Bundles;
import com.lannevia.myhalotel.bundles.objects.DetectConnection;
import com.lannevia.myhalotel.bundles.objects.DisplayConfiguration;
import com.lannevia.myhalotel.bundles.objects.DrawerItemClickListener;
import com.lannevia.myhalotel.bundles.objects.DrawerItemCustomAdapter;
import com.lannevia.myhalotel.bundles.objects.DrawerItemModel;
import com.lannevia.myhalotel.bundles.objects.MyCookies;
import com.lannevia.myhalotel.bundles.objects.NewsAdapter;
import com.lannevia.myhalotel.bundles.objects.ViewPagerAdapter;
import com.lannevia.myhalotel.bundles.tasks.GetNewsTaskHttps;
import com.lannevia.myhalotel.bundles.tasks.LoginTaskHttps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {
    /**
     * Static so fragments, listeners and tasks outside this class can reach the drawer; reassigned
     * by every onCreate.
     */
    public static DrawerLayout mDrawerLayout;
    public static ListView mDrawerList;
    /**
     * Assigned in setupViewPager; setLocale finishes the activity through this reference, so it
     * must point at the live instance.
     */
    public static MainActivity mActivity;
    /**
     * Shared progress bar; progressBarIsShowing mirrors its visibility so the state can be written
     * into the saved-state Bundle.
     */
    public static ProgressBar mProgress;
    public static View currentFocus;
    /**
     * Holds this activity itself, not the application context; onBackPressed casts it back to
     * Activity to finish it.
     */
    public static Context appContext;
    /**
     * Preferences file named by MyPREFERENCES; holds "msisdn" and the pos_* and bundle_pos_*
     * scroll keys written in this class.
     */
    public static SharedPreferences sp;
    public static final String MyPREFERENCES = "MyPrefs" ;
    public static View v;
    /**
     * Registered in onCreate and unregistered in onBackPressed or setLocale; unregistering a
     * receiver that is not registered throws IllegalArgumentException, so each instance may be
     * unregistered only once.
     */
    public static BroadcastManager broadcastManager;
    /**
     * Set to true when the refresh starts, restored from the Bundle, and read by
     * onSaveInstanceState to pick the restore branch.
     */
    public static boolean progressBarIsShowing;
    private ActionBarDrawerToggle mDrawerToggle;
    private CharSequence mDrawerTitle;
    private String[] mDrawerItems;

    private TabLayout tabLayout;

    private ViewPager viewPager;
    public static TextView drawerUsername;
    public static TextView drawerNumber;
    public static FragmentManager frg;
    /**
     * True only when the launch intent carried languageSet equal to "true", as setLocale sends; it
     * starts the news fetch at the end of onCreate.
     */
    public static boolean languageSet = false;
    /**
     * Wi-Fi state captured once in onCreate; it forces the drawer number to "N/A".
     */
    public static boolean wifiConnected = false;
    /**
     * Trimmed number shown in the drawer, or "N/A" when the stored value cannot be shown; see the
     * branches in onCreate.
     */
    public static String msisdnOnDrawer;
    public static boolean hotNewsExist = false;
    public static ProgressDialog progress;
    /**
     * Armed by a back press and cleared 2000 ms later by a posted Runnable; per instance, unlike
     * the static fields.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * Setup runs in a fixed order: preferences, intent data, toolbar, progress bar, pager and
     * tabs, drawer, receiver, then the optional news fetch. Several later steps depend on earlier
     * ones, as noted below.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Set before any other step so the static helpers and alerts called later in onCreate
        // already see this instance.
        appContext = this;

        setContentView(R.layout.activity_main);
        // Opened before the intent is read because the msisdn from the extras is written straight
        // into it.
        sp = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        /** Giving priority to data coming from intent
         * Since onRestoreInstanceState is called after onCreate. */
        if(savedInstanceState == null) {
            // On a fresh start extras must be non-null and contain a languageSet string; a missing
            // languageSet makes the equals call below throw NullPointerException. A missing msisdn
            // stores null.
            Bundle extras = getIntent().getExtras();

            /** Stores the msisdn passed with the intent. */
            SharedPreferences.Editor ed = sp.edit();
            // commit writes synchronously and returns after the value is stored; the same key is
            // read back further down to fill the drawer.
            ed.putString("msisdn", extras.getString("msisdn"));
            ed.commit();
            // Checking language set from intent
            if(extras.getString("languageSet").equals("true"))
                languageSet = true;
            else
                languageSet = false;
        }

        DisplayConfiguration config = new DisplayConfiguration();
        System.out.println("Screen Density : " + config.density);

//        Toolbar for the Navigation View (Hamburger Buton and ActionBarDrawerToggle)
        final Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        // Must come before the getSupportActionBar calls below, which configure this toolbar; the
        // up indicator is swapped for the drawer icon so the home button opens the drawer.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setIcon(R.mipmap.lannevia_icon);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_drawer);

        mProgress = (ProgressBar)findViewById(R.id.progress_bar);
        // mProgress must be assigned on the line above; hideProgressBar reads only mProgress, so
        // the possibly null focus view passed here does not matter.
        hideProgressBar(this.getCurrentFocus());
        progressBarIsShowing = false;

        mDrawerTitle = getTitle();
        mDrawerItems = getResources().getStringArray(R.array.drawer_items);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);


        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter has to be set before setupWithViewPager, because TabLayout builds its tabs
        // from the adapter's page titles.
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // Indices 0 to 2 exist because setupViewPager adds exactly three fragments; with fewer
        // pages getTabAt would return null and the calls on tab would throw.
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        tab.select();
        // Passing tabLayout as parent with attachToRoot false gives the view proper layout params
        // without adding it; setCustomView then places it inside the tab, and the tab's own title
        // is copied into it.
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tab_layout, tabLayout, false);
        TextView tabTextView = (TextView) relativeLayout.findViewById(R.id.tab_title);
        tabTextView.setText(tab.getText());
        ImageView imgView = (ImageView) relativeLayout.findViewById(R.id.imageView);
        imgView.setImageResource(R.drawable.ic_home);

        tab.setIcon(R.drawable.ic_home);
        tab.setCustomView(relativeLayout);

        tab = tabLayout.getTabAt(1);
        relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tab_layout, tabLayout, false);
        tabTextView = (TextView) relativeLayout.findViewById(R.id.tab_title);
        tabTextView.setText(tab.getText());
        imgView = (ImageView) relativeLayout.findViewById(R.id.imageView);
        imgView.setImageResource(R.drawable.ic_register);

        tab.setCustomView(relativeLayout);

        tab = tabLayout.getTabAt(2);
        relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tab_layout, tabLayout, false);
        tabTextView = (TextView) relativeLayout.findViewById(R.id.tab_title);
        tabTextView.setText(tab.getText());
        imgView = (ImageView) relativeLayout.findViewById(R.id.imageView);
        imgView.setImageResource(R.drawable.ic_history);

        tab.setCustomView(relativeLayout);

        // Drawer order differs from the resource order: position 0 shows drawer_items[1], position
        // 1 shows drawer_items[5], and so on. The last two entries carry only an icon and an empty
        // title.
        DrawerItemModel[] drawerItem = new DrawerItemModel[10];
        drawerItem[0] = new DrawerItemModel(R.drawable.news, getResources().getStringArray(R.array.drawer_items)[1]);
        drawerItem[1] = new DrawerItemModel(R.drawable.ic_vas, getResources().getStringArray(R.array.drawer_items)[5]);
        drawerItem[2] = new DrawerItemModel(R.drawable.cug_icon, getResources().getStringArray(R.array.drawer_items)[6]);
        drawerItem[3] = new DrawerItemModel(R.drawable.news, getResources().getStringArray(R.array.drawer_items)[7]);
        drawerItem[4] = new DrawerItemModel(R.drawable.news, getResources().getStringArray(R.array.drawer_items)[8]);
        drawerItem[5] = new DrawerItemModel(R.drawable.settings, getResources().getStringArray(R.array.drawer_items)[2]);
        drawerItem[6] = new DrawerItemModel(R.drawable.ic_share, getResources().getStringArray(R.array.drawer_items)[4]);
        drawerItem[7] = new DrawerItemModel(R.drawable.logout, getResources().getStringArray(R.array.drawer_items)[3]);
        drawerItem[8] = new DrawerItemModel(R.drawable.ic_drawer_top_1, "");
        drawerItem[9] = new DrawerItemModel(R.drawable.ic_drawer_top_1, "");

        // The adapter receives the whole ten-element array, so all ten rows appear below the
        // header.
        DrawerItemCustomAdapter adapter = new DrawerItemCustomAdapter(this, R.layout.drawer_item_layout, drawerItem);
        LayoutInflater inflater = getLayoutInflater();
        View header = inflater.inflate(R.layout.header, null);
        // The header is added before setAdapter on the list; older ListView versions throw
        // IllegalStateException if a header is added after an adapter. ListView also counts the
        // header in click positions, so the listener sees the first drawer row as position 1.
        mDrawerList.addHeaderView(header);
        drawerUsername = (TextView)findViewById(R.id.textView1);
        drawerNumber = (TextView)findViewById(R.id.number_tv);
        // Starts empty; only the branches below or a restored Bundle give it text.
        drawerUsername.setText("");

        // Reads back the value committed above on a fresh start, or the stored value when the
        // activity is recreated from saved state.
        msisdnOnDrawer = sp.getString("msisdn",null);

        ConnectivityManager connManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Assumes the device reports a Wi-Fi NetworkInfo; a null result would make isConnected
        // below throw.
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        wifiConnected = mWifi.isConnected();
        // Branch order matters: a lookup failure message wins, then Wi-Fi, then length. Only the
        // first two fill both text views; a value under 12 characters becomes "N/A" without
        // touching them, and a null value skips all branches.
        if(msisdnOnDrawer != null) {
            if(msisdnOnDrawer.contains("Cannot find MSISDN for IP"))
            {
                msisdnOnDrawer="N/A";
                drawerNumber.setText(msisdnOnDrawer);
                drawerUsername.setText(msisdnOnDrawer);
            }
            else if(wifiConnected){
                msisdnOnDrawer="N/A";
                drawerNumber.setText(msisdnOnDrawer);
                drawerUsername.setText(msisdnOnDrawer);
            }
            else if(msisdnOnDrawer.length() >= 12){
                // Keeps characters 3 to 11. Example: "123456789012" becomes "456789012", shown as
                // "0456789012". Characters after the twelfth are dropped.
                msisdnOnDrawer = msisdnOnDrawer.substring(3,12);
                drawerNumber.setText("0"+msisdnOnDrawer);
            }
            else
                msisdnOnDrawer = "N/A";
        }
        // The adapter is set only after the header, as the note above requires.
        mDrawerList.setAdapter(adapter);

        // Set the list's click listener
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

        // The toggle both draws the hamburger icon and, through onOptionsItemSelected, opens or
        // closes the drawer when the home button is pressed.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close){
            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }

            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }
        };
        // With the indicator enabled and the toggle registered as the drawer listener on the next
        // line, the icon animates as the drawer slides.
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        // Set the drawer toggle as the DrawerListener
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // Reuses the Wi-Fi state read above; on Wi-Fi the user gets the alert at launch, and the
        // refresh item shows the same alert.
        if(mWifi.isConnected()){
            // custom dialog alert
            DetectConnection.getAlert(appContext.getResources().getString(R.string.wifi_connected_2),appContext);
        }
        // Listens only for the app's own TEST action; the instance is stored statically so the
        // exit and restart paths can unregister the same object.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lannevia.myhalotel.bundles.intent.action.TEST");
        broadcastManager = new BroadcastManager();
        registerReceiver(broadcastManager, filter);
        // Set only when the intent said "true", which setLocale sends after a language change.
        // NewsActivity.control is reset before the fetch starts.
        if(languageSet)
        {
            NewsActivity.control=0;
            GetNewsTaskHttps get = new GetNewsTaskHttps();
            get.execute();
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // The drawer toggle gets the first chance, so the home button opens the drawer and the
        // rest of this method is skipped.
        if (mDrawerToggle.onOptionsItemSelected(item)) {

            return true;
        }
        // Refresh needs an internet connection that is not Wi-Fi; both other cases end in an alert
        // and start no request.
        if (item.getItemId() == R.id.action_refresh) {
            if(DetectConnection.checkInternetConnection(appContext)) {
                if(DetectConnection.checkWifiConnection(appContext)) {
                    // custom dialog alert
                    DetectConnection.getAlert(appContext.getResources().getString(R.string.wifi_connected_2),appContext);
                }
                else {

                    // The bar is shown and the flag set together so that a rotation during the
                    // request saves and restores the visible state.
                    mProgress.setVisibility(View.VISIBLE);
                    progressBarIsShowing = true;
                    currentFocus = this.getCurrentFocus();
                    // Position is the first visible row plus its pixel offset. Example: the row's
                    // top at -30 with paddingTop 8 gives top = -38, which setSelectionFromTop can
                    // later use to put the list back where it was.
                    int index = HomeFragment.expListView.getFirstVisiblePosition(); // get first index of first visible view.
                    View v = HomeFragment.expListView.getChildAt(0);
                    int top = (v == null) ? 0 : (v.getTop() - HomeFragment.expListView.getPaddingTop());
                    // write to sp.
                    SharedPreferences.Editor ed = sp.edit();
                    // Saved to preferences, not to a Bundle, so the position outlives the request
                    // even if the activity is recreated.
                    ed.putInt("pos_index",index);
                    ed.putInt("pos_top",top);
                    ed.commit();
                    // Refreshing from server
                    HomeFragment.refreshed = false;
                    // Runs asynchronously; this method returns at once while the progress bar
                    // stays visible until other code hides it.
                    LoginTaskHttps task = new LoginTaskHttps();
                    task.execute(2);
                }
            }
            else {
                // custom dialog alert
                DetectConnection.getAlert(appContext.getResources().getString(R.string.no_internet),appContext);
            }

        }
        // The refresh path falls through to the superclass, whose result is returned for every
        // item the toggle did not take.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // A first press shows a toast and arms the flag for 2000 ms. A press inside that window
        // closes this activity, LoadingActivity and any open news activities, and clears the
        // static caches and cookies. That way a new start does not see data from this session.
        // A press while the exit is under way does nothing more.
        if (isFinishing())
            return;
        // The receiver is unregistered before the finishes; the isFinishing guard above keeps a
        // third press from unregistering it a second time, which would throw.
        if (doubleBackToExitPressedOnce) {
            // exit and remove all the activities for a new start from login screen.

            appContext.unregisterReceiver(MainActivity.broadcastManager);

            ((Activity) appContext).finish();
            ((Activity) LoadingActivity.appContext).finish();

            // Destroy news activities if they are not closed.
            if(NewsFloatingActivity.context != null)
                ((Activity) NewsFloatingActivity.context).finish();
            // News screens are closed only when their static context is set, so a null context is
            // skipped.
            if(NewsActivity.context != null) {
                ((Activity) NewsActivity.context).finish();
            }
            // Static caches get fresh empty lists or null so a new start inside the same process
            // does not show images or beats from this session.
            NewsAdapter.holder = new ArrayList<>();
            NewsAdapter.news_image = new ArrayList<>();
            NewsFloatingActivity.temp_image = null;

            CRBTNewBeatzActivity.newBeatzArray = null;
            CRBTMyBeatzActivity.myBeatzArray = null;

            // Cookies are cleared last, after every screen that could use them has been asked to
            // finish.
            MyCookies.getInstance().clearCookies();
        }
        else {
            Toast.makeText(this, getResources().getString(R.string.back), Toast.LENGTH_SHORT).show();
        }
        // Set in both branches: the first press arms the window, and after an exit press it stays
        // set until the Runnable clears it.
        this.doubleBackToExitPressedOnce = true;
        // The Runnable runs on the main thread after 2000 ms. Example: presses at 0 ms and 1500 ms
        // exit; presses at 0 ms and 2500 ms show the toast twice.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Saving state of listView, progress bar, changed drawer username.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        System.out.println("Here........");
        /** Saving progressBarIsShowing */
        outState.putBoolean("progressBarIsShowing",progressBarIsShowing);
        /** Saving drawer username */
        outState.putString("drawerUsername",drawerUsername.getText().toString());
        /** Saving list state and its children. */
        Parcelable listViewState = HomeFragment.expListView.onSaveInstanceState();
        // The parcel holds the expandable list's scroll and expansion state; the header and child
        // data go in separately because the list needs its adapter data to use that state.
        outState.putParcelable("listView_state",listViewState);
        // listChild must be Serializable and listHeader must be an ArrayList at runtime, or these
        // puts throw ClassCastException.
        outState.putSerializable("listChild", HomeFragment.listChild);
        outState.putStringArrayList("listHeader", (ArrayList<String>) HomeFragment.listHeader);

        // Saving the current position of the listview (first visible item)

        // get index of the first visible view
        int index = HomeFragment.expListView.getFirstVisiblePosition();
        // Same index and pixel-offset pair as the refresh path, here written into the Bundle under
        // pos_index and pos_top.
        View v = HomeFragment.expListView.getChildAt(0);
        int top = (v == null) ? 0 : (v.getTop() - HomeFragment.expListView.getPaddingTop());

        // Get current position to scroll
        outState.putInt("pos_index", index);
        outState.putInt("pos_top", top);

        // Expansion of home groups 0 to 2 goes into static HomeFragment fields, not the Bundle, so
        // it survives only while the process lives.
        if(HomeFragment.expListView.isGroupExpanded(0)) HomeFragment.group1expanded = true;
        else HomeFragment.group1expanded = false;
        if(HomeFragment.expListView.isGroupExpanded(1)) HomeFragment.group2expanded = true;
        else HomeFragment.group2expanded = false;
        if(HomeFragment.expListView.isGroupExpanded(2)) HomeFragment.group3expanded = true;
        else HomeFragment.group3expanded = false;


        /** Saving daily, weekly and monthly bundles */
        Parcelable bundleListViewState = RegisterFragment.bundleList.onSaveInstanceState();
        // bundleList must already exist; the offscreen limit of 2 in setupViewPager keeps all
        // three pages, and so both lists, alive.
        outState.putParcelable("bundleListView_state",bundleListViewState);

        // All three bundle child maps are saved whatever period is chosen.
        outState.putSerializable("bundleListChild", RegisterFragment.listChild);
        outState.putSerializable("bundleListChild1", RegisterFragment.listChild1);
        outState.putSerializable("bundleListChild2", RegisterFragment.listChild2);
        outState.putStringArrayList("bundleListHeader", (ArrayList<String>) RegisterFragment.listHeader);

        // An else-if chain, so at most one period's expansion flags, position keys and *_rb flag
        // are saved, even if more than one flag is true.
        if(RegisterFragment.dailyChecked) {
            if(RegisterFragment.bundleList.isGroupExpanded(0)) RegisterFragment.group1DailyExpanded = true;
            else RegisterFragment.group1DailyExpanded = false;
            if(RegisterFragment.bundleList.isGroupExpanded(1)) RegisterFragment.group2DailyExpanded = true;
            else RegisterFragment.group2DailyExpanded = false;
            if(RegisterFragment.bundleList.isGroupExpanded(2)) RegisterFragment.group3DailyExpanded = true;
            else RegisterFragment.group3DailyExpanded = false;
            if(RegisterFragment.bundleList.isGroupExpanded(3)) RegisterFragment.group4DailyExpanded = true;
            else RegisterFragment.group4DailyExpanded = false;

            // get index of the first visible view
            index = RegisterFragment.bundleList.getFirstVisiblePosition();
            // Offset of the bundle list's first visible row, computed the same way as for the home
            // list.
            v = RegisterFragment.bundleList.getChildAt(0);
            top = (v == null) ? 0 : (v.getTop() - RegisterFragment.bundleList.getPaddingTop());
            // Add listview position to bundle
            outState.putInt("bundle_pos_index_daily", index);
            outState.putInt("bundle_pos_top_daily", top);
            // Only the saved period's *_rb key is written; the restore reads all three with
            // default false, so the others come back false.
            outState.putBoolean("bundle_daily_rb", true);
        }
        else if(RegisterFragment.weeklyChecked) {
            if(RegisterFragment.bundleList.isGroupExpanded(0)) RegisterFragment.group1WeeklyExpanded = true;
            else RegisterFragment.group1WeeklyExpanded = false;
            if(RegisterFragment.bundleList.isGroupExpanded(1)) RegisterFragment.group2WeeklyExpanded = true;
            else RegisterFragment.group2WeeklyExpanded = false;
            if(RegisterFragment.bundleList.isGroupExpanded(2)) RegisterFragment.group3WeeklyExpanded = true;
            else RegisterFragment.group3WeeklyExpanded = false;
            if(RegisterFragment.bundleList.isGroupExpanded(3)) RegisterFragment.group4WeeklyExpanded = true;
            else RegisterFragment.group4WeeklyExpanded = false;
            // get index of the first visible view
            index = RegisterFragment.bundleList.getFirstVisiblePosition();
            v = RegisterFragment.bundleList.getChildAt(0);
            top = (v == null) ? 0 : (v.getTop() - RegisterFragment.bundleList.getPaddingTop());
            // Add listview position to bundle
            outState.putInt("bundle_pos_index_weekly", index);
            outState.putInt("bundle_pos_top_weekly", top);
            outState.putBoolean("bundle_weekly_rb", true);
        }
        else if(RegisterFragment.monthlyChecked) {
            if(RegisterFragment.bundleList.isGroupExpanded(0)) RegisterFragment.group1MonthlyExpanded = true;
            else RegisterFragment.group1MonthlyExpanded = false;
            if(RegisterFragment.bundleList.isGroupExpanded(1)) RegisterFragment.group2MonthlyExpanded = true;
            else RegisterFragment.group2MonthlyExpanded = false;
            if(RegisterFragment.bundleList.isGroupExpanded(2)) RegisterFragment.group3MonthlyExpanded = true;
            else RegisterFragment.group3MonthlyExpanded = false;
            if(RegisterFragment.bundleList.isGroupExpanded(3)) RegisterFragment.group4MonthlyExpanded = true;
            else RegisterFragment.group4MonthlyExpanded = false;
            // get index of the first visible view
            index = RegisterFragment.bundleList.getFirstVisiblePosition();
            v = RegisterFragment.bundleList.getChildAt(0);
            top = (v == null) ? 0 : (v.getTop() - RegisterFragment.bundleList.getPaddingTop());
            // Add listview position to bundle
            outState.putInt("bundle_pos_index_monthly", index);
            outState.putInt("bundle_pos_top_monthly", top);
            outState.putBoolean("bundle_monthly_rb", true);
        }
        // The superclass call adds the view and fragment state to the same Bundle.
        super.onSaveInstanceState(outState);
    }

    /** Restoring lists, drawer username and progress bar after the activity is recreated.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onStart, so the views and static fields from onCreate exist;
        // savedInstanceState is non-null whenever the framework calls this method.
        super.onRestoreInstanceState(savedInstanceState);
        if(savedInstanceState != null){
            // The branch follows whether a refresh was showing its progress bar when the state was
            // saved.
            if(savedInstanceState.getBoolean("progressBarIsShowing")) {
                System.out.println(savedInstanceState.containsKey("progressbarIsShowing"));
                System.out.println("Here........2.......");
            /* Restoring user name on the navigation drawer */
                drawerUsername.setText(savedInstanceState.getString("drawerUsername"));
            /* Restoring homeFragment list */
                HomeFragment.setListView(
                        savedInstanceState.getStringArrayList("listHeader"),
                        (HashMap<String, List<String>>) savedInstanceState.getSerializable("listChild"));

                // Puts back the pixel offset recorded in onSaveInstanceState after the list data
                // is reloaded.
                HomeFragment.expListView.setSelectionFromTop(savedInstanceState.getInt("pos_index"), savedInstanceState.getInt("pos_top"));

            /* Restoring registerActivity bundle list */
                RegisterFragment.setListView(
                        savedInstanceState.getStringArrayList("bundleListHeader"),
                        (HashMap<String, ArrayList<Bundles>>) savedInstanceState.getSerializable("bundleListChild"));
                // The period flags come from the Bundle here; at most one was written, so at most
                // one is true.
                RegisterFragment.dailyChecked = savedInstanceState.getBoolean("bundle_daily_rb",false);
                RegisterFragment.weeklyChecked = savedInstanceState.getBoolean("bundle_weekly_rb",false);
                RegisterFragment.monthlyChecked = savedInstanceState.getBoolean("bundle_monthly_rb",false);

                // The three checks are separate ifs, but with at most one flag true only one radio
                // button and one saved position are used.
                if (RegisterFragment.dailyChecked) {
                    RadioButton rb = (RadioButton) findViewById(R.id.dailyRadioButton);
                    rb.setSelected(true);
                    RegisterFragment.bundleList.setSelectionFromTop(savedInstanceState.getInt("bundle_pos_index_daily"), savedInstanceState.getInt("bundle_pos_top_daily"));
                }
                if (RegisterFragment.weeklyChecked) {
                    RadioButton rb = (RadioButton) findViewById(R.id.weeklyRadioButton);
                    rb.setSelected(true);
                    RegisterFragment.bundleList.setSelectionFromTop(savedInstanceState.getInt("bundle_pos_index_weekly"), savedInstanceState.getInt("bundle_pos_top_weekly"));
                }
                if (RegisterFragment.monthlyChecked) {
                    RadioButton rb = (RadioButton) findViewById(R.id.monthlyRadioButton);
                    rb.setSelected(true);
                    RegisterFragment.bundleList.setSelectionFromTop(savedInstanceState.getInt("bundle_pos_index_monthly"), savedInstanceState.getInt("bundle_pos_top_monthly"));
                }
                // The bar is shown again and the flag set, so a second rotation still takes this
                // branch.
                mProgress.setVisibility(View.VISIBLE);
                progressBarIsShowing = true;
            }
            else {
                // Same restore without the progress bar; the period flags are not read from the
                // Bundle in this branch.
                System.out.println("Here...5.....");
            /* Restoring homeFragment list and its position (in case it's orientation change) */
                HomeFragment.setListView(
                        savedInstanceState.getStringArrayList("listHeader"),
                        (HashMap<String, List<String>>) savedInstanceState.getSerializable("listChild"));
                HomeFragment.expListView.setSelectionFromTop(savedInstanceState.getInt("pos_index"), savedInstanceState.getInt("pos_top"));

            /* Restoring registerActivity bundle list */
                RegisterFragment.setListView(
                        savedInstanceState.getStringArrayList("bundleListHeader"),
                        (HashMap<String, ArrayList<Bundles>>) savedInstanceState.getSerializable("bundleListChild"));

                // Uses the static RegisterFragment flags as they stand in memory; if the process
                // was restarted they hold their defaults.
                if(RegisterFragment.dailyChecked)
                    RegisterFragment.bundleList.setSelectionFromTop(savedInstanceState.getInt("bundle_pos_index_daily"), savedInstanceState.getInt("bundle_pos_top_daily"));
                if(RegisterFragment.weeklyChecked)
                    RegisterFragment.bundleList.setSelectionFromTop(savedInstanceState.getInt("bundle_pos_index_weekly"), savedInstanceState.getInt("bundle_pos_top_weekly"));
                if(RegisterFragment.monthlyChecked)
                    RegisterFragment.bundleList.setSelectionFromTop(savedInstanceState.getInt("bundle_pos_index_monthly"), savedInstanceState.getInt("bundle_pos_top_monthly"));

                // Drawer username
                drawerUsername.setText(savedInstanceState.getString("drawerUsername"));
            }
        }
    }

    /**
     * Creates the three pages in tab order (home, register, history); onCreate relies on exactly
     * these three for getTabAt(0..2).
     */
    private void setupViewPager(ViewPager viewPager) {
        // Stored statically so other classes can use this activity's support FragmentManager.
        frg = getSupportFragmentManager();
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Set here, during onCreate, so setLocale can later finish this instance.
        mActivity = this;
        adapter.addFragment(new HomeFragment(),getResources().getString(R.string.home_tab));
        adapter.addFragment(new RegisterFragment(),getResources().getString(R.string.register_tab));
        adapter.addFragment(new HistoryFragment(),getResources().getString(R.string.history_tab));
        // A limit of 2 with three pages keeps every fragment in memory, so their static list views
        // stay valid wherever the user is.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
    }
    /**
     * Hides the shared bar; the argument is not read, and mProgress must already be assigned.
     */
    public static void hideProgressBar(View v){
        mProgress.setVisibility(View.INVISIBLE);
    }
    /**
     * Each case highlights the chosen button in bold and the highlight colour, resets the other
     * two to black normal text, saves the scroll position of the period being left into
     * preferences, switches the list, then clears the other two flags. An unchecked click changes
     * nothing.
     */
    public void onRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        switch(view.getId()) {
            case R.id.dailyRadioButton:
                if(checked) {
                    // findViewById on the clicked view returns the view itself when its id
                    // matches, so daily is the clicked button.
                    RadioButton daily = (RadioButton)view.findViewById(R.id.dailyRadioButton);
                    daily.setTextColor(Color.parseColor("#f47920"));
                    daily.setTypeface(null, Typeface.BOLD);

                    RadioButton weekly = (RadioButton)findViewById(R.id.weeklyRadioButton);
                    weekly.setTextColor(Color.parseColor("#000000"));
                    weekly.setTypeface(null, Typeface.NORMAL);

                    RadioButton monthly = (RadioButton)findViewById(R.id.monthlyRadioButton);
                    monthly.setTextColor(Color.parseColor("#000000"));
                    monthly.setTypeface(null, Typeface.NORMAL);

                    // Both ifs run, but normally only the period being left is flagged; its
                    // position goes under that period's own keys so each period keeps its own
                    // place.
                    if(RegisterFragment.weeklyChecked)
                    {
                        int index = RegisterFragment.bundleList.getFirstVisiblePosition();
                        View v = RegisterFragment.bundleList.getChildAt(0);
                        int top = (v == null) ? 0 : (v.getTop() - RegisterFragment.bundleList.getPaddingTop());
                        // Addind listview position to sp
                        SharedPreferences.Editor ed = sp.edit();
                        ed.putInt("bundle_pos_index_weekly", index);
                        ed.putInt("bundle_pos_top_weekly", top);
                        ed.commit();
                    }
                    if(RegisterFragment.monthlyChecked)
                    {
                        int index = RegisterFragment.bundleList.getFirstVisiblePosition();
                        View v = RegisterFragment.bundleList.getChildAt(0);
                        int top = (v == null) ? 0 : (v.getTop() - RegisterFragment.bundleList.getPaddingTop());
                        // Adding listview position to sp
                        SharedPreferences.Editor ed = sp.edit();
                        ed.putInt("bundle_pos_index_monthly", index);
                        ed.putInt("bundle_pos_top_monthly", top);
                        ed.commit();
                    }
                    // The other two flags are cleared here; this method never sets the daily flag
                    // itself.
                    RegisterFragment.setDaily();
                    RegisterFragment.weeklyChecked = false;
                    RegisterFragment.monthlyChecked = false;
                }
                break;
            case R.id.weeklyRadioButton:
                // Mirrors the daily case with weekly as the chosen period.
                if(checked) {
                    RadioButton weekly = (RadioButton)view.findViewById(R.id.weeklyRadioButton);
                    weekly.setTextColor(Color.parseColor("#f47920"));
                    weekly.setTypeface(null, Typeface.BOLD);

                    RadioButton monthly = (RadioButton)findViewById(R.id.monthlyRadioButton);
                    monthly.setTextColor(Color.parseColor("#000000"));
                    monthly.setTypeface(null,Typeface.NORMAL);

                    RadioButton daily = (RadioButton)findViewById(R.id.dailyRadioButton);
                    daily.setTextColor(Color.parseColor("#000000"));
                    daily.setTypeface(null,Typeface.NORMAL);

                    if(RegisterFragment.dailyChecked)
                    {
                        int index = RegisterFragment.bundleList.getFirstVisiblePosition();
                        View v = RegisterFragment.bundleList.getChildAt(0);
                        int top = (v == null) ? 0 : (v.getTop() - RegisterFragment.bundleList.getPaddingTop());

                        // Addind listview position to sp
                        SharedPreferences.Editor ed = sp.edit();
                        ed.putInt("bundle_pos_index_daily", index);
                        ed.putInt("bundle_pos_top_daily", top);
                        ed.commit();
                    }
                    if(RegisterFragment.monthlyChecked)
                    {
                        int index = RegisterFragment.bundleList.getFirstVisiblePosition();
                        View v = RegisterFragment.bundleList.getChildAt(0);
                        int top = (v == null) ? 0 : (v.getTop() - RegisterFragment.bundleList.getPaddingTop());

                        // Adding listview position to sp
                        SharedPreferences.Editor ed = sp.edit();
                        ed.putInt("bundle_pos_index_monthly", index);
                        ed.putInt("bundle_pos_top_monthly", top);
                        ed.commit();
                    }
                    // Clears the daily and monthly flags once the weekly list is set.
                    RegisterFragment.setWeekly();
                    RegisterFragment.dailyChecked = false;
                    RegisterFragment.monthlyChecked = false;
                }
                break;
            case R.id.monthlyRadioButton:
                // Mirrors the daily case with monthly as the chosen period.
                if(checked) {
                    RadioButton monthly = (RadioButton)view.findViewById(R.id.monthlyRadioButton);
                    monthly.setTextColor(Color.parseColor("#f47920"));
                    monthly.setTypeface(null,Typeface.BOLD);

                    RadioButton weekly = (RadioButton)findViewById(R.id.weeklyRadioButton);
                    weekly.setTextColor(Color.parseColor("#000000"));
                    weekly.setTypeface(null,Typeface.NORMAL);

                    RadioButton daily = (RadioButton)findViewById(R.id.dailyRadioButton);
                    daily.setTextColor(Color.parseColor("#000000"));
                    daily.setTypeface(null,Typeface.NORMAL);

                    if(RegisterFragment.dailyChecked)
                    {
                        int index = RegisterFragment.bundleList.getFirstVisiblePosition();
                        View v = RegisterFragment.bundleList.getChildAt(0);
                        int top = (v == null) ? 0 : (v.getTop() - RegisterFragment.bundleList.getPaddingTop());

                        // Addind listview position to sp
                        SharedPreferences.Editor ed = sp.edit();
                        ed.putInt("bundle_pos_index_daily", index);
                        ed.putInt("bundle_pos_top_daily", top);
                        ed.commit();
                    }
                    if(RegisterFragment.weeklyChecked)
                    {
                        int index = RegisterFragment.bundleList.getFirstVisiblePosition();
                        View v = RegisterFragment.bundleList.getChildAt(0);
                        int top = (v == null) ? 0 : (v.getTop() - RegisterFragment.bundleList.getPaddingTop());

                        // Adding listview position to sp
                        SharedPreferences.Editor ed = sp.edit();
                        ed.putInt("bundle_pos_index_weekly", index);
                        ed.putInt("bundle_pos_top_weekly", top);
                        ed.commit();
                    }
                    // Clears the daily and weekly flags once the monthly list is set.
                    RegisterFragment.setMonthly();
                    RegisterFragment.dailyChecked = false;
                    RegisterFragment.weeklyChecked = false;
                }
                break;
        }
    }

    /**
     *  Changing the country language, going to current activity with new language.
     * @param lang
     */
    public void setLocale(String lang) {
        // Builds a language-only Locale; for example "fr" makes later resource lookups use the
        // French resources.
        Locale myLocale = new Locale(lang);
        Resources res = appContext.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // Changes the Configuration object held by the resources, then pushes it back with the
        // display metrics on the next line.
        conf.locale = myLocale;

        // The new locale applies to resource lookups made after this call; views already built
        // keep their old text, so the activity is restarted below.
        res.updateConfiguration(conf, dm);
        Intent refresh = new Intent(appContext, MainActivity.class);
        refresh.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // onCreate reads both extras on a fresh start, so both must be present; "true" makes the
        // new instance fetch news in the new language.
        refresh.putExtra("msisdn", sp.getString("msisdn", null));
        refresh.putExtra("languageSet","true");
        // The receiver is unregistered before the restart; the new instance registers its own and
        // overwrites the static reference.
        appContext.unregisterReceiver(broadcastManager);
        appContext.startActivity(refresh);
        // Finishes through mActivity, set in setupViewPager, so the old screen closes while the
        // restarted one takes its place.
        mActivity.finish();
    }

    public void buyBundle(View v){

    }



}
