/*
 * Checks start-up from the loading screen to the main screen against a SelfCareServer, changing
 * the server's subscriber data, address, version or the phone's network before launch. A
 * successful login shows the number, the name and three tabs, and finishes the loading screen. No
 * network, an unknown address or Wi-Fi each end in an alert with no next activity started. The
 * server's version name decides between an update prompt that opens the store and going on to the
 * main screen.
 */
package com.lannevia.myhalotel.bundles.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lannevia.myhalotel.bundles.AppRun;
import com.lannevia.myhalotel.bundles.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import selfcare.SelfCareServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private SelfCareServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
    }

    @After
    public void tearDown() throws Exception {
        AppRun.settle();
    }

    @Test
    public void loginOpensMainScreenWithNumberAndTabs() throws Exception {
        MainActivity main = AppRun.start();

        assertEquals("0621234567", ((TextView) main.findViewById(R.id.number_tv)).getText().toString());
        assertEquals("Amina Juma", ((TextView) main.findViewById(R.id.textView1)).getText().toString());
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        // The tabs in order: home, register, history.
        assertEquals(3, tabs.getTabCount());
        assertEquals(AppRun.string(R.string.home_tab), tabs.getTabAt(0).getText());
        assertEquals(AppRun.string(R.string.register_tab), tabs.getTabAt(1).getText());
        assertEquals(AppRun.string(R.string.history_tab), tabs.getTabAt(2).getText());
        // The loading screen closes once the main screen opens.
        assertTrue(((LoadingActivity) LoadingActivity.appContext).isFinishing());
    }

    @Test
    public void unknownNumberShowsTheNoticeInEveryHomeRow() throws Exception {
        // The server gives the number without its country code, so the app has none to show.
        server.actions().subscriber("0621234567").put("msisdn", "621234567");
        AppRun.start();
        // Expanding group 0 and idling the main looper lets the rows be bound before they are
        // read.
        HomeFragment.expListView.expandGroup(0);
        shadowOf(Looper.getMainLooper()).idle();

        // Each of the three child rows of group 0 shows the no_connection text.
        for (int child = 0; child < 3; child++)
            assertEquals(AppRun.string(R.string.no_connection), MainScreenTest.row(0, child, R.id.largeTVNoItem));
    }

    @Test
    public void noConnectionShowsRetryScreenAndRetryAlertsWhileStillOffline() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the phone look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        LoadingActivity loading = AppRun.launch();

        // Found by its text anywhere under the content view.
        Button retry = findButton(loading.findViewById(android.R.id.content), AppRun.string(R.string.layout_retry));
        retry.performClick();

        // While still offline, retry shows no_internet and starts nothing.
        assertEquals(AppRun.string(R.string.no_internet), AppRun.dialogMessage());
        assertNull(shadowOf(loading).getNextStartedActivity());
    }

    @Test
    public void unknownAddressGetsWrongNumberAlert() throws Exception {
        // An address the server does not know ends in the wrong_msisdn alert.
        server.assignAddress("10.20.30.40");
        LoadingActivity loading = AppRun.launch();

        assertEquals(AppRun.string(R.string.wrong_msisdn), AppRun.dialogMessage());
        assertNull(shadowOf(loading).getNextStartedActivity());
    }

    @Test
    public void wifiGetsWrongNumberAlert() throws Exception {
        // Wi-Fi gives the same alert as an unknown address, and no screen is started.
        AppRun.setWifi(true);
        LoadingActivity loading = AppRun.launch();

        assertEquals(AppRun.string(R.string.wrong_msisdn), AppRun.dialogMessage());
        assertNull(shadowOf(loading).getNextStartedActivity());
    }

    @Test
    public void newerServerVersionPromptsUpdate() throws Exception {
        // 1.1 is above the app's 1.0, so the update prompt shows.
        server.actions().setVersionName("1.1");
        LoadingActivity loading = AppRun.launch();

        assertEquals(AppRun.string(R.string.new_update), AppRun.dialogMessage());
        ((AlertDialog) AppRun.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the click's work run before the started intent and the
        // finishing state are checked.
        shadowOf(Looper.getMainLooper()).idle();

        Intent market = shadowOf(loading).getNextStartedActivity();
        assertEquals("market://details?id=com.lannevia.myhalotel.bundles", market.getDataString());
        assertTrue(loading.isFinishing());
    }

    @Test
    public void olderOrUnreadableServerVersionOpensMainScreen() throws Exception {
        // 0.11 is below the app's 1.0 part by part; a part with letters counts by its digits.
        for (String version : new String[] {"0.11", "1.0-rc"}) {
            server.actions().setVersionName(version);
            final LoadingActivity loading = AppRun.launch();
            final Intent[] next = new Intent[1];
            // Polls until the loading screen starts an activity. The lambda stores it in next[0]
            // because locals captured by a lambda must be effectively final.
            AppRun.waitFor("the main screen at " + version, 30, () -> (next[0] = shadowOf(loading).getNextStartedActivity()) != null);
            assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        }
    }

    /**
     * Depth-first search for exact text, returning the first match in child order, or null when
     * there is none.
     */
    static Button findButton(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text))
            return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) view).getChildAt(i), text);
                if (b != null)
                    return b;
            }
        }
        return null;
    }
}
