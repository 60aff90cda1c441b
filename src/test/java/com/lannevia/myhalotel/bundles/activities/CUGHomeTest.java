/*
 * Drives the closed-user-group screen end to end against the test server. Each test starts the app
 * through login, opens the screen from drawer row 3 and reads rows straight from the list's
 * adapter. The tests cover listing, searching by part of a name, select and deselect all, saving
 * chosen members into an in-memory contacts provider once permission is granted, and a failed
 * connection. tearDown settles background tasks so one test's work does not spill into the next.
 */
package com.lannevia.myhalotel.bundles.activities;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevia.myhalotel.bundles.AppRun;
import com.lannevia.myhalotel.bundles.R;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CUGHomeTest {

    private MainActivity main;

    /**
     * The phone's contacts provider, as far as SaveContactTask uses it: a phone lookup finds nobody,
     * and the inserted rows are kept, each data row with the raw contact it was joined to.
     */
    public static class Contacts extends ContentProvider {
        private final List<ContentValues> data = new ArrayList<>();
        /**
         * Counts raw contacts, so the first gets id 1 and each later one the next number.
         */
        private int rawContacts;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // An empty cursor with the asked-for columns, so any phone lookup finds no existing
            // contact.
            return new MatrixCursor(projection);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // A raw contact insert returns the next counter value as its id; every other insert is
            // kept as a data row. Saving two members thus gives raw 1, its name and phone, then
            // raw 2, its name and phone.
            if (uri.equals(ContactsContract.RawContacts.CONTENT_URI))
                return ContentUris.withAppendedId(uri, ++rawContacts);
            data.add(values);
            return ContentUris.withAppendedId(uri, data.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        /**
         * Each data row as "raw contact, kind, value", e.g. "1 name Family" or "1 phone_v2 0622000111".
         */
        List<String> saved() {
            List<String> saved = new ArrayList<>();
            // The prefix shared by data kinds is stripped, leaving only the last part of the MIME
            // type.
            for (ContentValues row : data)
                saved.add(row.getAsLong(ContactsContract.Data.RAW_CONTACT_ID) + " "
                        + row.getAsString(ContactsContract.Data.MIMETYPE).replace("vnd.android.cursor.item/", "") + " "
                        + row.getAsString(ContactsContract.Data.DATA1));
            return saved;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Resets the server data before each test, then starts the app so MainActivity.mDrawerList
        // exists when open() clicks it.
        AppRun.server();
        main = AppRun.start();
    }

    @After
    public void tearDown() throws Exception {
        AppRun.settle();
    }

    /**
     * Opens the drawer's CUG row and returns the screen once getCug has answered.
     */
    private CUGHome open() throws Exception {
        // Passes 3 as both position and id, with no view.
        MainActivity.mDrawerList.performItemClick(null, 3, 3);
        CUGHome cug = AppRun.started(CUGHome.class);
        // Waits until the member fetch the screen starts has finished and its result has been
        // handled on the main looper.
        AppRun.settle();
        return cug;
    }

    private static View row(CUGHome cug, int position) {
        ListView list = (ListView) cug.findViewById(R.id.cugLV);
        // Asks the adapter for a new row view rather than one on screen; the tests rely on clicks
        // on such a view updating the adapter's selection.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * The rows the list shows, as "name number [x]" for a chosen member.
     */
    private static List<String> rows(CUGHome cug) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = ((ListView) cug.findViewById(R.id.cugLV)).getAdapter();
        // The null check covers a list that never got an adapter, as after a failed fetch, and
        // yields an empty list.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = row(cug, i);
            rows.add(((TextView) row.findViewById(R.id.cug_tv)).getText() + " " + ((TextView) row.findViewById(R.id.cug_num_tv)).getText()
                    + (((CheckBox) row.findViewById(R.id.cug_cb)).isChecked() ? " [x]" : " [ ]"));
        }
        return rows;
    }

    /**
     * Clicks the screen's button that shows this text.
     */
    private static void click(CUGHome cug, int text) {
        // Fails the test when no button anywhere in the window shows that text.
        assertTrue(click(cug.getWindow().getDecorView(), AppRun.string(text)));
    }

    /**
     * Searches depth-first and stops at the first button whose text matches exactly, returning the
     * result of its click.
     */
    private static boolean click(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text))
            return view.performClick();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text))
                return true;
        }
        return false;
    }

    private static void search(final CUGHome cug, String text, final int count) throws Exception {
        ((EditText) cug.findViewById(R.id.cugSearchEt)).setText(text);
        // Polls for the expected row count, because filtering may finish after setText returns.
        AppRun.waitFor("the search", 10, () -> rows(cug).size() == count);
    }

    @Test
    public void membersAreShownSearchedAndSelected() throws Exception {
        CUGHome cug = open();
        assertEquals(asList("Baraka Mussa 0622000111 [ ]", "Neema Said 0623000222 [ ]", "Joanne Mrema 0624000333 [ ]",
                "Anna Kimaro 0625000444 [ ]"), rows(cug));

        // The search matches part of the name, whatever the case.
        search(cug, "ann", 2);
        // "ann" matches Joanne and Anna and no other name.
        assertEquals(asList("Joanne Mrema 0624000333 [ ]", "Anna Kimaro 0625000444 [ ]"), rows(cug));

        // Select all takes the members shown.
        click(cug, R.string.cug_select_all);
        // Clearing the search shows all four again, with only the two shown during select all
        // checked.
        search(cug, "", 4);
        assertEquals(asList("Baraka Mussa 0622000111 [ ]", "Neema Said 0623000222 [ ]", "Joanne Mrema 0624000333 [x]",
                "Anna Kimaro 0625000444 [x]"), rows(cug));

        // With all four shown, deselect all leaves no member checked.
        click(cug, R.string.cug_deselect_all);
        assertEquals(asList("Baraka Mussa 0622000111 [ ]", "Neema Said 0623000222 [ ]", "Joanne Mrema 0624000333 [ ]",
                "Anna Kimaro 0625000444 [ ]"), rows(cug));
    }

    @Test
    public void chosenMembersAreSavedUnderTheNameOrTheirOwn() throws Exception {
        // Registers Contacts under the contacts authority, so the screen's inserts land in this
        // instance.
        Contacts contacts = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        CUGHome cug = open();
        // Member 0 is chosen through its checkbox and member 2 by tapping its name, so both ways
        // select.
        row(cug, 0).findViewById(R.id.cug_cb).performClick();
        row(cug, 2).findViewById(R.id.cug_tv).performClick();
        ((EditText) cug.findViewById(R.id.cugNameEt)).setText("Family");

        // The first save asks for the contacts permissions and goes on once they are given.
        click(cug, R.string.cug_save);
        ShadowActivity.PermissionsRequest request = shadowOf(cug).getLastRequestedPermission();
        // Both contacts permissions are asked for in one request, and nothing is written before
        // the answer.
        assertEquals(asList(Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS), asList(request.requestedPermissions));
        assertEquals(asList(), contacts.saved());
        // Grants the permissions first, then delivers the result, so the screen's own permission
        // check passes when it goes on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        cug.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        AppRun.settle();
        // Each chosen member gets its own raw contact, ids 1 and 2, carrying the typed name and
        // that member's number; members 1 and 3 are not saved.
        assertEquals(asList("1 name Family", "1 phone_v2 0622000111", "2 name Family", "2 phone_v2 0624000333"), contacts.saved());
        assertEquals(AppRun.string(R.string.saved), ShadowToast.getTextOfLatestToast());
        // The latest dialog is closed once the save is done.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With no name each member keeps its own.
        ShadowToast.reset();
        ((EditText) cug.findViewById(R.id.cugNameEt)).setText("");
        // The permissions are held now, so this save proceeds without a second request.
        click(cug, R.string.cug_save);
        AppRun.settle();
        // The new rows follow the four from the first save and use raw contacts 3 and 4.
        assertEquals(asList("3 name Baraka Mussa", "3 phone_v2 0622000111", "4 name Joanne Mrema", "4 phone_v2 0624000333"),
                contacts.saved().subList(4, 8));
        assertEquals(AppRun.string(R.string.saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedConnectionIsToldAndShowsNoMembers() throws Exception {
        // The connection fails, so the task tells so instead of listing members.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        String proxyPort = System.getProperty("https.proxyPort");
        System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        CUGHome cug;
        try {
            cug = open();
        } finally {
            // Restored in finally, so later tests reach the server even when open throws.
            System.setProperty("https.proxyPort", proxyPort);
        }
        assertEquals(asList(), rows(cug));
        assertEquals(AppRun.string(R.string.no_connection), AppRun.dialogMessage());
        ((AlertDialog) AppRun.dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // Granting up front means save cannot stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS);
        // With no members loaded, the search shows zero rows.
        search(cug, "ann", 0);
        click(cug, R.string.cug_select_all);
        click(cug, R.string.cug_deselect_all);
        click(cug, R.string.cug_save);
        AppRun.settle();
        // Select, deselect and save on the empty screen add no rows, show no toast and leave no
        // dialog open.
        assertEquals(asList(), rows(cug));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
