/*
 * Robolectric tests drive the ring-back tone screen against the self-care server that AppRun
 * provides. Each test first calls open, which chooses the logged-in subscriber by address, starts
 * the app and keeps the opened CRBTActivity in crbt. The tests then click grid tiles by position
 * and check the answer text, the confirmation dialog or the rows of the screen the tile started.
 * The tiles used are 0 status, 1 subscribe, 2 my tones, 3 new tones, 4 top tones, 5 unsubscribe, 6
 * link and 7 language. Server state changes within a test, so a later tile sees what an earlier
 * one did.
 */
package com.lannevia.myhalotel.bundles.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lannevia.myhalotel.bundles.AppRun;
import com.lannevia.myhalotel.bundles.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import selfcare.SelfCareServer;

@RunWith(RobolectricTestRunner.class)
public class CrbtTest {

    /** The subscriber with a ring-back tone subscription and two tones; 127.0.0.1 has neither. */
    private static final String SUBSCRIBED = "127.0.0.3";

    /**
     * Fetched afresh before every test; its assignAddress decides which subscriber the next login
     * belongs to.
     */
    private SelfCareServer server;
    /**
     * Set only by open, so tile and every test that touches the screen must call open first.
     */
    private CRBTActivity crbt;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
    }

    @After
    public void tearDown() throws Exception {
        // JUnit runs this after every test, passing or failing, so AppRun can settle before the
        // next test starts.
        AppRun.settle();
    }

    /**
     * Logs in from the address and opens Services' tile 0, ring-back tones.
     */
    private void open(String address) throws Exception {
        // The address must be assigned before AppRun.start, because the login made during start
        // uses it.
        server.assignAddress(address);
        AppRun.start();
        crbt = AppRun.service(0, CRBTActivity.class);
    }

    /**
     * The view is null and the id equals the position, so only the position picks the tile from
     * the grid's adapter.
     */
    private void tile(int position) {
        ((GridView) crbt.findViewById(R.id.crbtGridView)).performItemClick(null, position, position);
    }

    /**
     * The rows' texts of a list answer's screen.
     */
    private static String rows(Activity screen, int grid, int text) {
        // Builds each row with getView and no recycled view, reads the TextView with the given id,
        // and ends every text with a newline. Two rows give "A\nB\n"; an empty adapter gives "".
        GridView view = (GridView) screen.findViewById(grid);
        ListAdapter adapter = view.getAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++)
            rows.append(((TextView) adapter.getView(i, null, view).findViewById(text)).getText()).append("\n");
        return rows.toString();
    }

    private static String myTones(CRBTMyBeatzActivity screen) {
        return rows(screen, R.id.crbtMyBeatzGV, R.id.myBeatzTV);
    }

    /**
     * A subscriber without a subscription gets the not-registered status text.
     */
    @Test
    public void statusOfNonSubscriberSaysNotSubscribed() throws Exception {
        open(null);
        tile(0);
        assertEquals(AppRun.string(R.string.crbt_status_notregistered), AppRun.answer());
    }

    @Test
    public void subscribeAfterConfirmingAndAgainSaysAlready() throws Exception {
        open(null);
        tile(1);
        // Subscribing asks for confirmation first; the right button confirms it.
        assertEquals(AppRun.string(R.string.register_confirmation_crbt), AppRun.dialogMessage());
        AppRun.click(R.id.rightButton);
        assertEquals("You have subscribed to Halo Beatz. Pick a tone from New or Top tones.", AppRun.answer());
        // The status answer now reads registered, because the subscription made above is kept on
        // the server.
        tile(0);
        assertEquals(AppRun.string(R.string.crbt_status_registered), AppRun.answer());

        // A second confirmed subscription is refused with the already-subscribed answer.
        tile(1);
        AppRun.click(R.id.rightButton);
        assertEquals("You are already subscribed to Halo Beatz.", AppRun.answer());
    }

    @Test
    public void unsubscribeAfterConfirmingAndAgainSaysNotSubscribed() throws Exception {
        open(SUBSCRIBED);
        // Tile 5 unsubscribes, again only after the right button confirms it.
        tile(5);
        assertEquals(AppRun.string(R.string.cancel_confirmation_crbt), AppRun.dialogMessage());
        AppRun.click(R.id.rightButton);
        assertEquals("You have unsubscribed from Halo Beatz.", AppRun.answer());

        tile(5);
        AppRun.click(R.id.rightButton);
        assertEquals("You are not subscribed to Halo Beatz.", AppRun.answer());
    }

    @Test
    public void myTonesListsTheSubscribersTones() throws Exception {
        open(SUBSCRIBED);
        tile(2);
        // The two tones of this subscriber, in the order the grid lists them.
        assertEquals("Mama Tausi - Jioni Njema\nKijiji Choir - Nyimbo za Asubuhi\n", myTones(AppRun.started(CRBTMyBeatzActivity.class)));
    }

    @Test
    public void myTonesWithNoneSaysSo() throws Exception {
        open(null);
        tile(2);
        // With no tones, the grid still has one row, holding the noBeatz text; that is why a
        // newline follows it.
        assertEquals(AppRun.string(R.string.noBeatz) + "\n", myTones(AppRun.started(CRBTMyBeatzActivity.class)));
    }

    @Test
    public void newToneIsSetAfterConfirming() throws Exception {
        open(SUBSCRIBED);
        tile(3);
        CRBTNewBeatzActivity screen = AppRun.started(CRBTNewBeatzActivity.class);
        assertEquals("Bahari Band - Upepo wa Pwani\nKilele Sisters - Mvua ya Kwanza\nJuma Nyota - Safari Ndefu\n",
                rows(screen, R.id.crbtNewBeatzGV, R.id.newBeatzTV));

        GridView grid = (GridView) screen.findViewById(R.id.crbtNewBeatzGV);
        // Presses the set button inside row 1, Kilele Sisters - Mvua ya Kwanza; the confirmation
        // names that tone and artist.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.newBeatzButton).performClick();
        assertEquals("Do you want to set Mvua ya Kwanza by Kilele Sisters as your caller tune?", AppRun.dialogMessage());
        AppRun.click(R.id.rightButton);
        // The spinner shows on the screen where the tone was picked.
        assertEquals(screen, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        assertEquals("Your caller tune is now Mvua ya Kwanza by Kilele Sisters.", AppRun.answer());

        tile(2);
        // The chosen tone now sits second of three, between the subscriber's two earlier tones.
        assertEquals("Mama Tausi - Jioni Njema\nKilele Sisters - Mvua ya Kwanza\nKijiji Choir - Nyimbo za Asubuhi\n",
                myTones(AppRun.started(CRBTMyBeatzActivity.class)));
    }

    @Test
    public void topToneIsSetAfterConfirming() throws Exception {
        open(SUBSCRIBED);
        tile(4);
        CRBTTopBeatzActivity screen = AppRun.started(CRBTTopBeatzActivity.class);
        assertEquals("Bahari Band - Upepo wa Pwani\nMama Tausi - Jioni Njema\nKijiji Choir - Nyimbo za Asubuhi\n",
                rows(screen, R.id.crbtTopBeatzGV, R.id.newBeatzTV));

        GridView grid = (GridView) screen.findViewById(R.id.crbtTopBeatzGV);
        // Presses the set button of row 0, Bahari Band - Upepo wa Pwani, and confirms without
        // reading the dialog.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.newBeatzButton).performClick();
        AppRun.click(R.id.rightButton);
        assertEquals("Your caller tune is now Upepo wa Pwani by Bahari Band.", AppRun.answer());

        tile(2);
        // Upepo wa Pwani is listed first, ahead of the two tones the subscriber already had.
        assertEquals("Bahari Band - Upepo wa Pwani\nMama Tausi - Jioni Njema\nKijiji Choir - Nyimbo za Asubuhi\n",
                myTones(AppRun.started(CRBTMyBeatzActivity.class)));
    }

    @Test
    public void communityTileOpensTheLink() throws Exception {
        open(null);
        tile(6);
        // The link tile starts an ACTION_VIEW intent whose data is the halo_beatz_link resource
        // parsed as a Uri.
        Intent view = shadowOf(crbt).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(AppRun.string(R.string.halo_beatz_link)), view.getData());
    }

    @Test
    public void languageSmsGoesOutOnceThroughTheChosenSim() throws Exception {
        open(null);
        // Stages language "2" as a static value; a language SMS should carry this text.
        CRBTActivity.changeLang("2");
        // Two SIMs: subscription 1 in slot 0 and subscription 2 in slot 1.
        shadowOf(crbt.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).buildSubscriptionInfo());
        // This phone has no SIM information to read, so the granted permission sends nothing.
        crbt.onRequestPermissionsResult(1, new String[]{Manifest.permission.SEND_SMS}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The permission result sent nothing through subscription 1.
        assertNull(shadowOf(SmsManager.getSmsManagerForSubscriptionId(1)).getLastSentTextMessageParams());

        // The call reports success. The SIM argument 1 matches slot 1, whose subscription id is 2,
        // so the text "2" goes out there and nothing goes out through subscription 1.
        assertTrue(CRBTActivity.sendSMS(crbt, 1, "15607", null, "2", null, null));
        assertNull(shadowOf(SmsManager.getSmsManagerForSubscriptionId(1)).getLastSentTextMessageParams());
        assertEquals("2", shadowOf(SmsManager.getSmsManagerForSubscriptionId(2)).getLastSentTextMessageParams().getText());
    }

    @Test
    public void languageTileOnlyInforms() throws Exception {
        open(null);
        // Tile 7 only shows the language information dialog; the right button closes it.
        tile(7);
        assertEquals(AppRun.string(R.string.crbt_change_lang_info), AppRun.dialogMessage());
        AppRun.click(R.id.rightButton);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
