/*
 * Drives the register tab of the main screen under Robolectric against a SelfCareServer and checks
 * what it lists and what buying does. Helpers read views straight from the adapters of the static
 * RegisterFragment.bundleList and of the nested list in its internet group, building each row
 * fresh with no recycled view. The period radio buttons switch the listed bundles. Purchases are
 * checked through the dialog text, the app's answer, the history_entry table on the phone and the
 * home tab, which reloads in the background and is therefore polled.
 */
package com.lannevia.myhalotel.bundles.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lannevia.myhalotel.bundles.AppRun;
import com.lannevia.myhalotel.bundles.R;
import com.lannevia.myhalotel.bundles.database.DatabaseReaderHelper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import selfcare.SelfCareServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTabTest {

    private SelfCareServer server;
    /**
     * Set in setUp and replaced in the test that reopens the screen; the row helpers read static
     * fields, not this reference.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        main = AppRun.start();
    }

    @After
    public void tearDown() throws Exception {
        AppRun.settle();
    }

    /**
     * Clicks the radio button with the given id; the tests read rows straight after, so the list
     * changes without waiting.
     */
    private void period(int radio) {
        main.findViewById(radio).performClick();
    }

    /**
     * Passing null as the convert view makes the adapter build a new row from its current data on
     * each call.
     */
    static View row(int group, int child) {
        return RegisterFragment.bundleList.getExpandableListAdapter().getChildView(group, child, false, null, RegisterFragment.bundleList);
    }

    /**
     * Reads the count badge of a group header as text; for example, the weekly internet group
     * shows 7.
     */
    private static String count(ExpandableListView list, int group) {
        View header = list.getExpandableListAdapter().getGroupView(group, false, null, list);
        return ((TextView) header.findViewById(R.id.packages_number)).getText().toString();
    }

    /** The internet group's one row: the nested list of its sub-groups. */
    private static ExpandableListView internet() {
        // Group 4 has a single child, which is itself an ExpandableListView; the cast throws if
        // that child has another type.
        return (ExpandableListView) row(4, 0);
    }

    /**
     * Takes a fresh nested list on each call, so each row reflects the adapter state at that
     * moment.
     */
    private static View netRow(int group, int child) {
        ExpandableListView net = internet();
        return net.getExpandableListAdapter().getChildView(group, child, false, null, net);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Polls until the home list's child shows the expected text. The size check comes first
     * because the home list may still have fewer children while it reloads, and asking for a
     * missing child would fail.
     */
    private static void waitForHome(final int group, final int child, final int id, final String expected) throws Exception {
        AppRun.waitFor(expected + " on the home tab", 30, () -> {
            ExpandableListAdapter adapter = HomeFragment.expListView.getExpandableListAdapter();
            return child < adapter.getChildrenCount(group)
                    && expected.equals(text(adapter.getChildView(group, child, false, null, HomeFragment.expListView), id));
        });
    }

    /** The purchases written on the phone: type, number, price and name. */
    private static String history() {
        // Opens a new readable database on each call and closes both the cursor and the database
        // before returning.
        SQLiteDatabase db = new DatabaseReaderHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        Cursor c = db.rawQuery("SELECT type_of_purchase, number, price, bundle_name FROM history_entry", null);
        StringBuilder rows = new StringBuilder();
        // Each row becomes type,number,price,name followed by ';'. No rows gives an empty string,
        // which the refusal test checks for.
        while (c.moveToNext())
            rows.append(c.getString(0)).append(',').append(c.getString(1)).append(',').append(c.getString(2)).append(',').append(c.getString(3)).append(';');
        c.close();
        db.close();
        return rows.toString();
    }

    @Test
    public void periodButtonsFillGroupsAndCounts() throws Exception {
        period(R.id.weeklyRadioButton);
        ExpandableListView list = RegisterFragment.bundleList;
        // Weekly counts per group in adapter order; the last group is the internet group.
        String[] counts = {"4", "4", "2", "2", "7"};
        for (int g = 0; g < counts.length; g++)
            assertEquals(counts[g], count(list, g));
        assertEquals("All Net Weekly 3000", text(row(1, 0), R.id.largeBundleTV));
        // Counts of the nested internet sub-groups. Their sum, 3+1+1+1+1 = 7, matches the internet
        // group's badge checked above.
        String[] netCounts = {"3", "1", "1", "1", "1"};
        for (int g = 0; g < netCounts.length; g++)
            assertEquals(netCounts[g], count(internet(), g));

        period(R.id.monthlyRadioButton);
        assertEquals("Europe & America", text(row(3, 0), R.id.largeBundleTV));
        assertEquals("7", count(list, 4));

        period(R.id.dailyRadioButton);
        // Daily has 5 bundles in the first group where weekly has 4, and group 3 lists a different
        // first row.
        assertEquals("5", count(list, 0));
        assertEquals("Kenya & Uganda", text(row(3, 0), R.id.largeBundleTV));
    }

    @Test
    public void mainScreenOpensWithoutWaitingForTheBundleList() throws Exception {
        // A slow task ahead of the bundle list holds it back until the reopened screen is built.
        final CountDownLatch built = new CountDownLatch(1);
        final boolean[] waited = {false};
        // AsyncTask.SERIAL_EXECUTOR runs one task at a time, so this blocker delays every task
        // queued after it. A timed-out 20-second wait is recorded in waited.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                waited[0] = !built.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                waited[0] = true;
            }
        });
        main.setLocale("en");
        // If building the screen waited for the bundle list, this call would stall behind the
        // blocker until its await timed out, and waited would become true.
        main = AppRun.started(MainActivity.class);
        // Releasing the latch lets the queued bundle-list work run, so the first row can be read.
        built.countDown();
        AppRun.settle();
        assertFalse(waited[0]);
        assertEquals("Lannevia Daily 300", text(row(0, 0), R.id.largeBundleTV));
    }

    @Test
    public void bundleDetailsComeFromTheTemplates() throws Exception {
        period(R.id.dailyRadioButton);
        // Tapping the name opens the details dialog, which lists price, minutes, SMS, data and
        // validity.
        row(0, 1).findViewById(R.id.largeBundleTV).performClick();
        assertEquals("Lannevia Daily 500\nPrice: 500 Tshs\nYou get: \n- 40 min (Lannevia) \n- 20 SMS \n- 20 MB\nValid for 24 Hours.",
                AppRun.dialogMessage());
        // Dismisses the details dialog before the next one is opened.
        AppRun.click(R.id.leftButton);

        // The internet normal sub-group lists the night bundles after the normal ones.
        period(R.id.weeklyRadioButton);
        netRow(0, 0).findViewById(R.id.largeBundleTVNet).performClick();
        assertEquals("Internet Weekly 1GB\nPrice: 3000 Tshs\nYou get: \n- 1024 MB\nValid for 7 Days.", AppRun.dialogMessage());
        AppRun.click(R.id.leftButton);
        period(R.id.monthlyRadioButton);
        netRow(0, 2).findViewById(R.id.largeBundleTVNet).performClick();
        // Night bundles use another template, with 'Night internet' and 'Period' in place of 'You
        // get' and 'Valid for'.
        assertEquals("Night Internet Monthly 20GB\nPrice: 10000 Tshs\nNight internet: \n- 20480 MB\nPeriod: Monthly", AppRun.dialogMessage());
    }

    @Test
    public void buyingDebitsTheBalanceWritesHistoryAndReloadsHome() throws Exception {
        period(R.id.dailyRadioButton);
        // Buy first asks for confirmation, naming the bundle, the price and the subscriber's own
        // number; the right button confirms.
        row(0, 0).findViewById(R.id.buyButton).performClick();
        assertEquals("Do you want to buy Lannevia Daily 300 for 300 Tshs on number 0621234567?", AppRun.dialogMessage());
        AppRun.click(R.id.rightButton);

        assertEquals("You have bought Lannevia Daily 300", AppRun.answer());
        // A buy is stored with an empty number field.
        assertEquals("buy,,300,Lannevia Daily 300;", history());
        // The balance falls by the price. 12200 + 300 gives a starting balance of 12500, which the
        // gift test also implies (12500 - 500 = 12000).
        waitForHome(2, 0, R.id.expLvValue_3, "Main Balance : 12200.0 TZS");
        // The bought bundle shows as child 2 of the home list's group 1.
        waitForHome(1, 2, R.id.packageTV, "Lannevia Daily 300");
    }

    @Test
    public void giftingAsksForA062NumberThenSends() throws Exception {
        period(R.id.dailyRadioButton);
        row(0, 1).findViewById(R.id.giftButton).performClick();
        ((EditText) AppRun.dialog().findViewById(R.id.numberInput)).setText("0712345678");
        AppRun.click(R.id.rightButton);
        // A number without the 062 prefix is refused with wrong_gift_msisdn, and a number dialog
        // is still there for another try.
        assertEquals(AppRun.string(R.string.wrong_gift_msisdn), AppRun.dialogMessage());

        ((EditText) AppRun.dialog().findViewById(R.id.numberInput)).setText("0622000111");
        AppRun.click(R.id.rightButton);
        assertEquals("Do you want to buy Lannevia Daily 500 for 500 Tshs on number 0622000111?", AppRun.dialogMessage());
        AppRun.click(R.id.rightButton);

        assertEquals("You have sent Lannevia Daily 500 to 0622000111", AppRun.answer());
        // A gift stores the recipient's number under the type 'gift'.
        assertEquals("gift,0622000111,500,Lannevia Daily 500;", history());
        waitForHome(2, 0, R.id.expLvValue_3, "Main Balance : 12000.0 TZS");
    }

    @Test
    public void shortBalanceAndUnknownRecipientAreRefused() throws Exception {
        // Sets the subscriber's first balance on the server to -20000, so the buy below is
        // refused.
        server.actions().subscriber("0621234567").getJSONArray("balances").getJSONObject(0).put("balanceValue", -20000);
        period(R.id.dailyRadioButton);
        row(0, 1).findViewById(R.id.buyButton).performClick();
        AppRun.click(R.id.rightButton);
        assertEquals("Your balance is not enough to buy Lannevia Daily 500", AppRun.answer());

        row(0, 0).findViewById(R.id.giftButton).performClick();
        ((EditText) AppRun.dialog().findViewById(R.id.numberInput)).setText("0629999999");
        AppRun.click(R.id.rightButton);
        // The first click sends the number and the second confirms the purchase; the answer then
        // names the number as not a subscriber.
        AppRun.click(R.id.rightButton);
        assertEquals("The number 0629999999 is not a Lannevia subscriber", AppRun.answer());
        // Neither refused request writes a history row.
        assertEquals("", history());
    }

    @Test
    public void internetBundlesSitInTheirSubGroupAndAreBoughtThere() throws Exception {
        period(R.id.monthlyRadioButton);
        // Monthly internet sub-groups in order; the first lists two normal bundles, then the night
        // one.
        String[][] names = {
                {"Internet Monthly 5GB", "Internet Monthly 15GB", "Night Internet Monthly 20GB"},
                {"Strimika Monthly 10GB"}, {"Unlimited Monthly"}, {"Weekend Internet Monthly 10GB"}, {"Halo Morning Monthly 10GB"}};
        for (int g = 0; g < names.length; g++)
            for (int c = 0; c < names[g].length; c++)
                assertEquals(names[g][c], text(netRow(g, c), R.id.largeBundleTVNet));
        // Lannevia bundles: the regular ones, then the SMS one, the Extra last.
        assertEquals("Lannevia SMS Monthly", text(row(0, 2), R.id.largeBundleTV));
        assertEquals("Lannevia Extra Monthly", text(row(0, 3), R.id.largeBundleTV));

        // A nested row's buy button follows the same confirm flow, and the bundle then shows on
        // the home tab.
        netRow(0, 2).findViewById(R.id.buyButtonNet).performClick();
        AppRun.click(R.id.rightButton);
        assertEquals("You have bought Night Internet Monthly 20GB", AppRun.answer());
        waitForHome(1, 2, R.id.packageTV, "Night Internet Monthly 20GB");
    }
}
