/*
 * Checks changing the app language from the settings screen and at login, against a
 * SelfCareServer. A test opens settings from the drawer and picks an entry in the language dialog.
 * It then rebuilds the main screen from the intent that was started, waits for the home tab and
 * checks the server's stored language, the locale and the bundle names. The assertions show the
 * preference holding "1" for Swahili and "2" for English. Picking the current language, or picking
 * while on Wi-Fi, changes nothing.
 */
package com.lannevia.myhalotel.bundles.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import com.lannevia.myhalotel.bundles.AppRun;
import com.lannevia.myhalotel.bundles.R;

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
public class SettingsTest {

    private SelfCareServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
    }

    @After
    public void tearDown() throws Exception {
        AppRun.settle();
    }

    private static SettingsActivity openSettings(MainActivity main) throws Exception {
        // Drawer position 6 starts SettingsActivity, which AppRun.started returns.
        MainActivity.mDrawerList.performItemClick(null, 6, 6);
        return AppRun.started(SettingsActivity.class);
    }

    /**
     * Taps the language row, then the entry (0 Kiswahili, 1 English) in its dialog.
     */
    private static void choose(SettingsActivity settings, int entry) throws Exception {
        // Position 0 of the preference list is the language row.
        settings.getListView().performItemClick(null, 0, 0);
        ((AlertDialog) AppRun.dialog()).getListView().performItemClick(null, entry, entry);
    }

    /**
     * The main screen that replaced this one, built from the intent it started, with news fetched
     * and its tabs filled.
     */
    private static MainActivity relaunched(MainActivity main) throws Exception {
        Intent next = AppRun.startIntent(MainActivity.class);
        // The next main screen is started with languageSet set to "true", and the old one must be
        // finishing.
        assertEquals("true", next.getStringExtra("languageSet"));
        assertTrue(main.isFinishing());
        // Cleared here so that the assertion below shows the rebuilt screen fetched the news
        // itself.
        MainActivity.hotNewsExist = false;
        // Robolectric records started intents without launching them, so the screen is built from
        // the intent here.
        MainActivity relaunched = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppRun.waitFor("the home tab to be filled", 30, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits on HomeFragment.refreshed, a static flag that signals the home tab has
                // been filled.
                return HomeFragment.refreshed;
            }
        });
        AppRun.settle();
        assertTrue(MainActivity.hotNewsExist);
        return relaunched;
    }

    private static String firstBundle() {
        ExpandableListAdapter adapter = RegisterFragment.bundleList.getExpandableListAdapter();
        View row = adapter.getChildView(0, 0, false, null, RegisterFragment.bundleList);
        return ((TextView) row.findViewById(R.id.largeBundleTV)).getText().toString();
    }

    private String language() throws Exception {
        return server.actions().subscriber("0621234567").getString("language");
    }

    @Test
    public void changeToSwahiliThenEnglish() throws Exception {
        MainActivity main = AppRun.start();
        SettingsActivity settings = openSettings(main);
        // The preference starts as English, value "2".
        assertEquals("2", SettingsActivity.langPref.getValue());

        choose(settings, 0);
        main = relaunched(main);
        // The confirmation toast is already in Swahili.
        assertEquals("Lugha imebadilishwa", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
        // The server stores the language in upper case, and the locale reports it in lower case.
        assertEquals("SW", language());
        assertEquals("sw", MainActivity.appContext.getResources().getConfiguration().locale.toString());
        assertEquals("Lannevia Siku 300", firstBundle());

        settings = openSettings(main);
        assertEquals("1", SettingsActivity.langPref.getValue());
        choose(settings, 1);
        main = relaunched(main);
        assertEquals("EN", language());
        assertEquals("en", MainActivity.appContext.getResources().getConfiguration().locale.toString());
        assertEquals("Lannevia Daily 300", firstBundle());
    }

    @Test
    public void languageAlreadySetSendsNothingAndWifiIsRefused() throws Exception {
        MainActivity main = AppRun.start();
        SettingsActivity settings = openSettings(main);

        // English is already set, so nothing is sent and neither screen finishes.
        choose(settings, 1);
        AppRun.settle();
        assertFalse(settings.isFinishing());
        assertFalse(main.isFinishing());

        AppRun.setWifi(true);
        choose(settings, 0);
        // With Wi-Fi on, the change is refused with the wifi_connected_2 alert, and both the
        // preference and the server's language stay English.
        assertEquals(AppRun.string(R.string.wifi_connected_2), AppRun.dialogMessage());
        AppRun.settle();
        assertEquals("2", SettingsActivity.langPref.getValue());
        assertEquals("EN", language());
        assertFalse(main.isFinishing());
    }

    @Test
    public void swahiliSubscriberSwitchesTheAppAtLogin() throws Exception {
        // With this address assigned, login is expected to switch the app to Swahili and relaunch
        // the main screen.
        server.assignAddress("127.0.0.2");
        MainActivity main = relaunched(AppRun.start());

        assertEquals(AppRun.string(R.string.langChanging), ShadowToast.getTextOfLatestToast());
        assertEquals("sw", main.getResources().getConfiguration().locale.toString());
        assertEquals("Lannevia Siku 300", firstBundle());
        // A bundle's row lists its minutes as well as its SMS and data.
        View row = RegisterFragment.bundleList.getExpandableListAdapter().getChildView(0, 1, false, null, RegisterFragment.bundleList);
        // The small text gives the price, then minutes, SMS and MB, the same figures as the
        // details dialog of this bundle.
        assertEquals("500Tshs = Dk 40 + SMS 20 + MB 20", ((TextView) row.findViewById(R.id.smallBundleTV)).getText().toString());
    }
}
