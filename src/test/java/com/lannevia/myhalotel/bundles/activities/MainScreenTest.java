/*
 * Tests MainActivity after login: the Home tab's expandable list of basic info, packages and
 * balances, menu refresh, Wi-Fi handling, session expiry, back-to-exit, the drawer number and
 * logout. Many checks read static fields of MainActivity and HomeFragment, such as expListView,
 * refreshed, progress and wifiConnected. These fields outlive an activity, which is why tearDown
 * resets wifiConnected. row() builds a child view straight from the adapter rather than reading
 * one from the screen.
 */
package com.lannevia.myhalotel.bundles.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import com.lannevia.myhalotel.bundles.AppRun;
import com.lannevia.myhalotel.bundles.R;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import selfcare.SelfCareServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private SelfCareServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        main = AppRun.start();
    }

    /**
     * With a null convertView the adapter builds a fresh row on each call, so collapsed groups can
     * be read too.
     */
    static String row(int group, int child, int id) {
        ExpandableListAdapter adapter = HomeFragment.expListView.getExpandableListAdapter();
        View row = adapter.getChildView(group, child, false, null, HomeFragment.expListView);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @After
    public void tearDown() throws Exception {
        AppRun.settle();
        // A screen opened on Wi-Fi leaves this flag set until a load on mobile data; the next
        // test's start must not see it.
        MainActivity.wifiConnected = false;
    }

    @Test
    public void homeTabShowsBasicInfoPackagesAndBalancesAsFormatted() throws Exception {
        ExpandableListAdapter adapter = HomeFragment.expListView.getExpandableListAdapter();
        assertEquals("Basic Information", adapter.getGroup(0));
        assertEquals("Package Details", adapter.getGroup(1));
        assertEquals("Balance Details", adapter.getGroup(2));

        assertEquals("Number : ", row(0, 0, R.id.expLvTitle));
        assertEquals("0621234567", row(0, 0, R.id.expLvValue));
        assertEquals("Name : ", row(0, 1, R.id.expLvTitle));
        assertEquals("Amina Juma", row(0, 1, R.id.expLvValue));
        assertEquals("Product : ", row(0, 6, R.id.expLvTitle));
        assertEquals("PREPAID_STANDARD", row(0, 6, R.id.expLvValue));
        // The last basic row carries the edit button.
        assertEquals(8, adapter.getChildrenCount(0));
        View editRow = adapter.getChildView(0, 7, true, null, HomeFragment.expListView);
        assertTrue(editRow.findViewById(R.id.button) instanceof Button);

        assertEquals("Welcome Offer", row(1, 0, R.id.packageTV));
        assertEquals("Night Data 1GB", row(1, 1, R.id.packageTV));

        // Money is in cents, data in kilobytes, and the server's sign is turned round.
        assertEquals("Main Balance : 12500.0 TZS", row(2, 0, R.id.expLvValue_3));
        assertEquals("Expiry date  :  2027-12-31", row(2, 1, R.id.expLvValue_3));
        assertEquals("Promotional Balance : 200.0 TZS", row(2, 2, R.id.expLvValue_3));
        assertEquals("Data Bundle : 2048.0 MB", row(2, 4, R.id.expLvValue_3));
        assertEquals("On-net Minute Bundle : 120 Minute", row(2, 6, R.id.expLvValue_3));
        assertEquals("SMS Bundle : 50 SMS", row(2, 8, R.id.expLvValue_3));
    }

    @Test
    public void packageRowShowsItsDates() throws Exception {
        ExpandableListAdapter adapter = HomeFragment.expListView.getExpandableListAdapter();
        View row = adapter.getChildView(1, 1, false, null, HomeFragment.expListView);
        row.findViewById(R.id.packageTV).performClick();

        String message = AppRun.dialogMessage();
        assertTrue(message, message.contains("2026-12-10 00:00:00"));
        assertTrue(message, message.contains("2027-01-09 23:59:59"));
    }

    @Test
    public void refreshLogsInAgainAndReloads() throws Exception {
        // A balanceValue of -500000 shows later as 5000.0 TZS: the sign is turned round and the
        // cents are divided by 100. Expiring sessions makes the refresh log in again first.
        server.actions().subscriber("0621234567").getJSONArray("balances").getJSONObject(0).put("balanceValue", -500000);
        server.actions().expireSessions();

        shadowOf(main).clickMenuItem(R.id.action_refresh);
        // refreshed is still false right after the click, so the reload runs later and the test
        // polls for it.
        assertFalse(HomeFragment.refreshed);
        AppRun.waitFor("the reload", 30, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return HomeFragment.refreshed;
            }
        });
        assertEquals("Main Balance : 5000.0 TZS", row(2, 0, R.id.expLvValue_3));
    }

    @Test
    public void refreshWithoutTheLanguageFieldFillsTheHomeTab() throws Exception {
        // Removing entry 6 of allowedInfos must still leave the Product row showing
        // PREPAID_STANDARD.
        server.actions().subscriber("0621234567").getJSONArray("allowedInfos").remove(6);

        shadowOf(main).clickMenuItem(R.id.action_refresh);
        AppRun.waitFor("the reload", 30, () -> HomeFragment.refreshed);
        assertEquals("PREPAID_STANDARD", row(0, 6, R.id.expLvValue));
    }

    @Test
    public void refreshOnWifiIsRefused() throws Exception {
        AppRun.setWifi(true);
        shadowOf(main).clickMenuItem(R.id.action_refresh);

        assertEquals(AppRun.string(R.string.wifi_connected_2), AppRun.dialogMessage());
        // refreshed stays true because the refresh on Wi-Fi never starts a reload.
        assertTrue(HomeFragment.refreshed);
    }

    @Test
    public void screenTurnedOnWifiShowsTheNoticeInEveryRow() throws Exception {
        AppRun.setWifi(true);
        // Recreating on Wi-Fi and idling lets the new screen finish; group 0 is expanded before
        // its rows are read.
        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment.expListView.expandGroup(0);
        shadowOf(Looper.getMainLooper()).idle();

        for (int child = 0; child < 3; child++)
            assertEquals(AppRun.string(R.string.wifi_connected), row(0, child, R.id.largeTVNoItem));
    }

    @Test
    public void lapsedSessionAsksToLogInAgain() throws Exception {
        server.actions().expireSessions();
        // Drawer item 1 starts NewsActivity; Robolectric does not run the started intent, so the
        // test builds the activity itself.
        MainActivity.mDrawerList.performItemClick(null, 1, 1);
        Intent news = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        Robolectric.buildActivity(NewsActivity.class, news).setup();

        // The expired-session message ends with a newline.
        assertEquals(AppRun.string(R.string.session_expired) + "\n", AppRun.dialogMessage());
        AppRun.dialog().findViewById(R.id.rightButton).performClick();

        // Only a new login opens the news again.
        AppRun.startIntent(NewsActivity.class);
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        // The first back press only shows the back toast.
        main.onBackPressed();
        assertEquals(AppRun.string(R.string.back), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // After 2100 ms, beyond the two-second window, the next press counts as a first press
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse(main.isFinishing());

        // A press within two seconds of the one before finishes the screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // A third press while the screen closes changes nothing.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void drawerShowsTheNumberWhenReopenedOffWifi() throws Exception {
        // The language change reopens the screen, first on Wi-Fi, then on mobile data again.
        AppRun.setWifi(true);
        // Changing the locale reopens MainActivity; on Wi-Fi the drawer shows N/A instead of the
        // number.
        main.setLocale("en");
        MainActivity onWifi = AppRun.started(MainActivity.class);
        assertEquals("N/A", MainActivity.drawerNumber.getText().toString());

        AppRun.setWifi(false);
        onWifi.setLocale("en");
        AppRun.started(MainActivity.class);
        assertEquals("0621234567", MainActivity.drawerNumber.getText().toString());
    }

    @Test
    public void logOutClearsNumberAndClosesScreens() throws Exception {
        // Drawer item 8 logs out: msisdn is removed from the shared preferences, and both the main
        // screen and the LoadingActivity held in appContext are finishing.
        MainActivity.mDrawerList.performItemClick(null, 8, 8);

        assertNull(MainActivity.sp.getString("msisdn", null));
        assertTrue(main.isFinishing());
        assertTrue(((LoadingActivity) LoadingActivity.appContext).isFinishing());
    }
}
