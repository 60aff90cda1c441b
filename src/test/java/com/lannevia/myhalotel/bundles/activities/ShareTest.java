/*
 * Checks the share item in the main screen's drawer, which starts a chooser for a plain-text send
 * intent. install registers fake activities and intent filters with Robolectric's package manager,
 * and the default SMS app is named in secure settings, all before the app starts. The chooser's
 * initial intents hold only the share apps the app knows, in a fixed order. Each is pinned to its
 * package and carries the same share text, while the send intent itself stays open to any app.
 */
package com.lannevia.myhalotel.bundles.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.provider.Settings;

import com.lannevia.myhalotel.bundles.AppRun;
import com.lannevia.myhalotel.bundles.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @After
    public void tearDown() throws Exception {
        AppRun.settle();
    }

    /**
     * Puts an app's activity on the phone, taking the given action.
     */
    private static void install(String pkg, String activity, String action, String category, String type) throws Exception {
        // Adds the activity only if it is absent, then attaches a filter with the action, the
        // category and, when type is not null, a MIME type; a null type suits a launcher entry.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName component = new ComponentName(pkg, activity);
        pm.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(category);
        if (type != null)
            filter.addDataType(type);
        pm.addIntentFilterForActivity(component, filter);
    }

    @Test
    public void shareOpensChooserWithThePhonesKnownAppsFirst() throws Exception {
        // The phone's apps: a default SMS app, four known share targets and one the app ignores.
        install("com.android.mms", "com.android.mms.ui.ConversationList", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER, null);
        // Names the package as the default SMS app in Settings.Secure.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "sms_default_application", "com.android.mms");
        String[][] apps = {
                {"com.android.mms", "com.android.mms.ui.ComposeMessageActivity"},
                {"com.google.android.gm", "com.google.android.gm.ComposeActivityGmail"},
                {"com.example.notes", "com.example.notes.ShareActivity"},
                {"com.twitter.android", "com.twitter.composer.ComposerActivity"},
                {"com.whatsapp", "com.whatsapp.ContactPicker"},
                {"com.facebook.katana", "com.facebook.composer.ShareActivity"}};
        // All six get a plain-text send filter; the notes package is not among those listed first.
        for (String[] app : apps)
            install(app[0], app[1], Intent.ACTION_SEND, Intent.CATEGORY_DEFAULT, "text/plain");
        AppRun.server();
        MainActivity main = AppRun.start();

        // Drawer position 7 is the share item.
        MainActivity.mDrawerList.performItemClick(null, 7, 7);

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(AppRun.string(R.string.share_chooser_text), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(AppRun.string(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The share text is the share_title_text string, followed by the store link and two
        // newlines.
        String text = AppRun.string(R.string.share_title_text)
                + "https://play.google.com/store/apps/details?id=com.lannevia.myhalotel.bundles&hl=en\n\n";
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
        // The chooser's own intent is left to every app, not pinned to one of them.
        assertNull(send.getComponent());
        // The known apps in their order of slots, Gmail (slot 6) and the SMS app (slot 9) too.
        assertFirst(chooser, "com.facebook.katana", "com.whatsapp", "com.twitter.android", "com.google.android.gm", "com.android.mms");
        Parcelable[] first = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        // The pinned intents carry the same text as the open send intent.
        assertEquals(text, ((Intent) first[1]).getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Checks both the count and the order of the initial intents; each one must name a component,
     * or the package lookup throws.
     */
    private static void assertFirst(Intent chooser, String... packages) {
        Parcelable[] first = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(packages.length, first.length);
        for (int i = 0; i < packages.length; i++)
            assertEquals(packages[i], ((Intent) first[i]).getComponent().getPackageName());
    }

    @Test
    public void shareWorksWhenTheSmsAppHasNoLauncher() throws Exception {
        // The default SMS app only receives shared text; Gmail and Telegram are the known apps.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "sms_default_application", "com.example.sms");
        // The SMS app here has only a send filter and no launcher entry. The chooser still opens,
        // and its initial intents list just the two known apps.
        install("com.example.sms", "com.example.sms.ShareActivity", Intent.ACTION_SEND, Intent.CATEGORY_DEFAULT, "text/plain");
        install("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail", Intent.ACTION_SEND, Intent.CATEGORY_DEFAULT, "text/plain");
        install("org.telegram.messenger", "org.telegram.ui.LaunchActivity", Intent.ACTION_SEND, Intent.CATEGORY_DEFAULT, "text/plain");
        AppRun.server();
        MainActivity main = AppRun.start();

        MainActivity.mDrawerList.performItemClick(null, 7, 7);

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertFirst(chooser, "com.google.android.gm", "org.telegram.messenger");
    }
}
