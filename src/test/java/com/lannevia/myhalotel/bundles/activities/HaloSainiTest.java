/*
 * Tests the Halo Saini service screen, opened as tile 1 of the Services tab after a login from a
 * chosen address. The server is told the address before AppRun.start, and the address decides
 * which subscriber logs in: null gives one without a subscription, SUBSCRIBED one with a
 * subscription and a signature. Grid tiles are tapped by position: 0 shows the status, 1
 * subscribes, 2 shows the signature, 3 sets a typed one, 4 sets a suggested one and 5
 * unsubscribes. Confirmations are accepted with the dialog's rightButton, and AppRun.answer reads
 * the reply shown.
 */
package com.lannevia.myhalotel.bundles.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lannevia.myhalotel.bundles.AppRun;
import com.lannevia.myhalotel.bundles.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import selfcare.SelfCareServer;

@RunWith(RobolectricTestRunner.class)
public class HaloSainiTest {

    /** The subscriber with Halo Saini and a signature; 127.0.0.1 has no subscription. */
    private static final String SUBSCRIBED = "127.0.0.3";

    private SelfCareServer server;
    private HaloSainiActivity saini;

    @Before
    public void setUp() throws Exception {
        // Each test starts from a fresh server; the subscriber is chosen later in open.
        server = AppRun.server();
    }

    @After
    public void tearDown() throws Exception {
        AppRun.settle();
    }

    /**
     * Logs in from the address and opens Services' tile 1, Halo Saini.
     */
    private void open(String address) throws Exception {
        // The address must be assigned before AppRun.start so the login already comes from it.
        server.assignAddress(address);
        AppRun.start();
        saini = AppRun.service(1, HaloSainiActivity.class);
    }

    /**
     * Taps a grid tile by position, passed as both position and id.
     */
    private void tile(int position) {
        ((GridView) saini.findViewById(R.id.haloSainiGridView)).performItemClick(null, position, position);
    }

    /**
     * Types the signature into the input dialog and presses Set.
     */
    private static void type(String signature) throws Exception {
        // The signature input is the latest dialog, an AppCompat AlertDialog.
        AlertDialog input = (AlertDialog) AppRun.dialog();
        // The dialog's text field is found by searching the window's view tree rather than by id.
        editText(input.getWindow().getDecorView()).setText(signature);
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the Set button posted before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search: returns the view if it is an EditText, else the first EditText among its
     * children in order, else null.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText)
            return (EditText) view;
        // For a view that is not a ViewGroup the condition fails at once, so a leaf that is not an
        // EditText returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    public void statusTileShowsWhetherSubscribed() throws Exception {
        open(null);
        tile(0);
        assertEquals("You are not subscribed to Halo Saini.", AppRun.answer());
        TextView title = (TextView) AppRun.dialog().findViewById(R.id.dialog_title);
        assertEquals(AppRun.string(R.string.crbt_status), title.getText().toString());

        // Subscribing through tile 1 and its confirmation, then tapping the status tile again,
        // shows the changed status.
        tile(1);
        AppRun.click(R.id.rightButton);
        // The subscribe reply is read but not checked here.
        AppRun.answer();
        tile(0);
        assertEquals("You are subscribed to Halo Saini.", AppRun.answer());
    }

    @Test
    public void subscribeAfterConfirmingAndAgainSaysAlready() throws Exception {
        open(null);
        tile(1);
        assertEquals(AppRun.string(R.string.register_confirmation_halosaini), AppRun.dialogMessage());
        AppRun.click(R.id.rightButton);
        assertEquals(AppRun.string(R.string.halosaini_register_succes), AppRun.answer());

        // A second subscribe gets halosaini_already_registered instead of the success text.
        tile(1);
        AppRun.click(R.id.rightButton);
        assertEquals(AppRun.string(R.string.halosaini_already_registered), AppRun.answer());
    }

    @Test
    public void unsubscribeAfterConfirmingAndCancelOfNothing() throws Exception {
        open(SUBSCRIBED);
        tile(5);
        assertEquals(AppRun.string(R.string.cancel_confirmation_halosaini), AppRun.dialogMessage());
        AppRun.click(R.id.rightButton);
        assertEquals(AppRun.string(R.string.halosaini_cancel_succes), AppRun.answer());

        // Cancelling when already unsubscribed gets halosaini_cancel_succes_2, a different text
        // from the first cancel.
        tile(5);
        AppRun.click(R.id.rightButton);
        assertEquals(AppRun.string(R.string.halosaini_cancel_succes_2), AppRun.answer());
    }

    @Test
    public void showsMySignature() throws Exception {
        open(SUBSCRIBED);
        tile(2);
        assertEquals("Neema - Makole", AppRun.answer());
    }

    @Test
    public void typedSignatureIsSetAndAnEmptyOneRefused() throws Exception {
        open(SUBSCRIBED);
        // The progress dialog is kept so assertSame can show that a whitespace-only signature does
        // not replace MainActivity.progress.
        ProgressDialog before = MainActivity.progress;
        tile(3);
        type("  ");
        assertEquals(AppRun.string(R.string.empty_signature), ShadowToast.getTextOfLatestToast());
        assertSame(before, MainActivity.progress);

        // A real signature is set, and tile 2 then returns it.
        tile(3);
        type("Karibu - Neema");
        assertEquals(AppRun.string(R.string.set_new_signature_success), AppRun.answer());
        tile(2);
        assertEquals("Karibu - Neema", AppRun.answer());
    }

    @Test
    public void suggestedSignatureIsSetAfterConfirming() throws Exception {
        open(SUBSCRIBED);
        // Tile 4 shows the suggested signature; the first right button opens a confirmation
        // repeating it, the second sets it, and tile 2 returns it.
        tile(4);
        assertEquals("Sent from my Lannevia line", AppRun.answer());
        AppRun.click(R.id.rightButton);
        assertEquals("Sent from my Lannevia line", AppRun.dialogMessage());
        AppRun.click(R.id.rightButton);
        assertEquals(AppRun.string(R.string.set_new_signature_success), AppRun.answer());
        tile(2);
        assertEquals("Sent from my Lannevia line", AppRun.answer());
    }
}
