/*
 * Tests the History tab, whose list row 0 opens PurchaseHistory and row 1 UsageHistory. Both
 * screens take a start and an end date from the platform DatePickerDialog and check the range with
 * a button. pick drives one date field through its picker, and refused chains two picks and a
 * check, returning the toast shown. Most dates come from day(), relative to the current day, so
 * the ranges keep their meaning whenever the tests run. The usage test uses fixed December 2026
 * dates.
 */
package com.lannevia.myhalotel.bundles.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevia.myhalotel.bundles.AppRun;
import com.lannevia.myhalotel.bundles.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistoryTabTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // A fresh server is needed for the login, though its handle is not used here.
        AppRun.server();
        main = AppRun.start();
    }

    @After
    public void tearDown() throws Exception {
        AppRun.settle();
    }

    /** Taps a row of the History tab and opens the screen it starts. */
    private <T extends Activity> T open(int position, Class<T> screen) throws Exception {
        ((ListView) main.findViewById(R.id.historyLV)).performItemClick(null, position, position);
        // The row click starts the screen, and AppRun.started returns that activity.
        return AppRun.started(screen);
    }

    /**
     * Calendar.add rolls the month and year as needed, so day(-5) on the 3rd of a month lands in
     * the month before.
     */
    private static Calendar day(int daysFromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return c;
    }

    /** Picks a date in the screen's own date picker, opened from the given date field. */
    private static void pick(Activity screen, int field, Calendar day) throws Exception {
        screen.findViewById(field).performClick();
        // The picker opens after the click is handled, so the test polls; the isShowing check
        // keeps an earlier, dismissed picker from passing.
        AppRun.waitFor("the date picker", 30, () -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog
                && ShadowDialog.getLatestDialog().isShowing());
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are 0-based, as updateDate expects, so the fields pass through
        // unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the date listener before the next pick or check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the range, taps Check and returns the toast it raised. */
    private static String refused(Activity screen, int[] fields, Calendar start, Calendar end) throws Exception {
        pick(screen, fields[0], start);
        pick(screen, fields[1], end);
        screen.findViewById(fields[2]).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void purchaseHistoryListsTheBoughtAndGiftedBundles() throws Exception {
        // Buys the first daily bundle, then gifts the second to 0622000111; the gift takes a
        // number dialog and a confirmation, hence two right-button presses.
        main.findViewById(R.id.dailyRadioButton).performClick();
        RegisterTabTest.row(0, 0).findViewById(R.id.buyButton).performClick();
        AppRun.click(R.id.rightButton);
        AppRun.answer();
        RegisterTabTest.row(0, 1).findViewById(R.id.giftButton).performClick();
        ((EditText) AppRun.dialog().findViewById(R.id.numberInput)).setText("0622000111");
        AppRun.click(R.id.rightButton);
        AppRun.click(R.id.rightButton);
        AppRun.answer();

        // The range opens as yesterday to today.
        PurchaseHistory history = open(0, PurchaseHistory.class);
        // Checking at once uses the default range.
        history.findViewById(R.id.checkButton).performClick();
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        // textView1 holds one timestamp per entry separated by three newlines: two entries, both
        // dated today.
        String[] dates = text(history, R.id.textView1).split("\n\n\n");
        assertEquals(2, dates.length);
        assertTrue(dates[0], dates[0].startsWith(today + " ") && dates[1].startsWith(today + " "));
        // textView2 lists the matching details in the same order, each entry ending with a blank
        // line.
        assertEquals("Purchase of package\nLannevia Daily 300 \nPrice: 300 Tshs\n\n"
                + "Gift of package to 0622000111\nLannevia Daily 500\nPrice: 500 Tshs\n\n", text(history, R.id.textView2));

        // The back button leads to a PurchaseHistory screen, which AppRun.started picks up.
        history.findViewById(R.id.purchaseBackButton).performClick();
        history = AppRun.started(PurchaseHistory.class);
        // A range from 20 to 10 days ago holds neither of today's purchases, so the nothing text
        // shows.
        pick(history, R.id.startDateTv, day(-20));
        pick(history, R.id.endDateTv, day(-10));
        history.findViewById(R.id.checkButton).performClick();
        assertEquals(AppRun.string(R.string.nothing), text(history, R.id.textView1));
    }

    @Test
    public void usageHistoryShowsTheServersSumsBesideTheirLabels() throws Exception {
        UsageHistory usage = open(1, UsageHistory.class);
        // The title shows the chosen dates as dd/MM/yyyy.
        pick(usage, R.id.usageStartDateTv, new GregorianCalendar(2026, Calendar.DECEMBER, 1));
        pick(usage, R.id.usageEndDateTv, new GregorianCalendar(2026, Calendar.DECEMBER, 10));
        usage.findViewById(R.id.usageCheckButton).performClick();

        UsageHistory2 result = AppRun.started(UsageHistory2.class);
        assertEquals("Usage history from 01/12/2026 to 10/12/2026", text(result, R.id.usage1TopTv));
        // Labels in textView1 and values in textView2 line up entry by entry: the seventh label,
        // SMS, pairs with "75 ".
        assertEquals("Main balance used : \n\nPromotional balance used : \n\nCalls to Lannevia numbers : \n\n"
                + "Calls to other networks : \n\nInternational calls : \n\nData : \n\nSMS : \n\n", text(result, R.id.textView1));
        assertEquals("4250 Tshs\n\n350 Tshs\n\n3679 Sec\n\n1376 Sec\n\n810 Sec\n\n1706.0 MB\n\n75 \n\n", text(result, R.id.textView2));
    }

    @Test
    public void badDateRangesAreRefused() throws Exception {
        int[] purchase = {R.id.startDateTv, R.id.endDateTv, R.id.checkButton};
        PurchaseHistory history = open(0, PurchaseHistory.class);
        // Purchase ranges: an end before the start gives dates_difference_error_1, an end after
        // today gives dates_difference_error_4, and a span of 69 days gives
        // dates_difference_error.
        assertEquals(AppRun.string(R.string.dates_difference_error_1), refused(history, purchase, day(-5), day(-8)));
        assertEquals(AppRun.string(R.string.dates_difference_error_4), refused(history, purchase, day(-5), day(1)));
        assertEquals(AppRun.string(R.string.dates_difference_error), refused(history, purchase, day(-70), day(-1)));

        int[] usageFields = {R.id.usageStartDateTv, R.id.usageEndDateTv, R.id.usageCheckButton};
        UsageHistory usage = open(1, UsageHistory.class);
        assertEquals(AppRun.string(R.string.dates_difference_error_1), refused(usage, usageFields, day(-5), day(-8)));
        // Usage ranges differ: an end of today is already refused, with dates_difference_error_3.
        assertEquals(AppRun.string(R.string.dates_difference_error_3), refused(usage, usageFields, day(-5), day(0)));
        assertEquals(AppRun.string(R.string.dates_difference_error), refused(usage, usageFields, day(-70), day(-1)));
    }
}
