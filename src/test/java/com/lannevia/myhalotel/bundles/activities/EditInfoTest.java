/*
 * Robolectric tests of the subscriber-details hub, EditBasicInfo2, which drawer item 4 opens after
 * AppRun starts the app. Each of the hub's four editor tiles opens a screen. Saving there checks
 * the fields and stages the result in HomeFragment's static fields, such as personalJSON,
 * addressJSON, docInfoJSON, docUploadJSON, pictures and the updated flags. Submitting from the hub
 * after agreeing sends the staged data to the server, and the tests read the result back through
 * server.actions(). The static helpers stand in for the user and the phone: buttons, date pickers,
 * spinners, gallery and camera results, and the signature pad. Every helper idles the main looper
 * where it needs posted work to finish.
 */
package com.lannevia.myhalotel.bundles.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import com.lannevia.myhalotel.bundles.AppRun;
import com.lannevia.myhalotel.bundles.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import selfcare.Registration;
import selfcare.SelfCareServer;

@RunWith(RobolectricTestRunner.class)
public class EditInfoTest {

    private SelfCareServer server;
    /**
     * The hub opened in setUp; tests open editors from it and submit through it.
     */
    private EditBasicInfo2 hub;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        AppRun.start();
        // MainActivity.mDrawerList is static, so the drawer of the activity AppRun just started is
        // clicked without holding a reference to that activity.
        MainActivity.mDrawerList.performItemClick(null, 4, 4);
        hub = AppRun.started(EditBasicInfo2.class);
    }

    @After
    public void tearDown() throws Exception {
        // Only addressSpinnersCascadeThenSave sets this property; clearing it keeps later tests in
        // the same JVM on the default spinner behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        AppRun.settle();
    }

    /**
     * Opens the hub's editor tile: 0 personal, 1 address, 2 document, 3 pictures.
     */
    static <T extends Activity> T editor(EditBasicInfo2 hub, int tile, Class<T> type) throws Exception {
        // Clicks the tile and returns the activity that the click started, typed as the caller
        // expects.
        GridView grid = (GridView) hub.findViewById(R.id.editorGridView);
        grid.performItemClick(null, tile, tile);
        return AppRun.started(type);
    }

    /**
     * Clicks the button showing the text (and carrying the tag, when one is given).
     */
    static void click(Activity activity, int text, String tag) {
        // Searches the whole decor view and takes the first match in child order. If none matches,
        // b is null and the click throws a NullPointerException.
        Button b = find(activity.getWindow().getDecorView(), activity.getString(text), tag);
        b.performClick();
        // Runs the work the click posted to the main thread, so callers can assert on its effects
        // at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Button find(View v, String text, String tag) {
        // With a tag given, the view's tag must equal it, so an untagged button never matches a
        // tagged search.
        if (v instanceof Button && ((Button) v).getText().toString().equals(text) && (tag == null || tag.equals(v.getTag())))
            return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = find(((ViewGroup) v).getChildAt(i), text, tag);
                if (b != null)
                    return b;
            }
        }
        return null;
    }

    /**
     * Opens the date picker behind the field and picks the date.
     */
    static void pick(View field, int year, int month, int day) {
        field.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The field's click shows a DatePickerDialog, which is the latest dialog once the looper
        // has idled.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, as DatePickerDialog.updateDate expects: month 4 is May, so
        // 1991, 4, 20 is saved as 1991-05-20.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Chooses the entry; the spinner tells of it when it is laid out again, in the next frame, as
     * on a phone (robolectric.useRealSpinnerSelection).
     */
    static void choose(Spinner spinner, String entry) {
        // Finds the entry's position through the ArrayAdapter, then advances the clock 100 ms so
        // the next layout pass reports the selection.
        spinner.setSelection(((ArrayAdapter) spinner.getAdapter()).getPosition(entry));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static String toast() {
        // Turns the toast's CharSequence into a String so it compares equal to resource strings;
        // with no toast shown it gives "null".
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Submits the staged details, agreeing to the terms, and waits for the home tab's reload.
     */
    static void agree(EditBasicInfo2 hub) throws Exception {
        hub.findViewById(R.id.updateButton).performClick();
        // The right button of the confirmation dialog is the agreement; the left one declines.
        AppRun.dialog().findViewById(R.id.rightButton).performClick();
        // Polls for up to 30 units of AppRun's wait until the latest toast is update_success, then
        // expects the hub to be finishing.
        AppRun.waitFor("the update", 30, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRun.string(R.string.update_success).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(hub.isFinishing());
        AppRun.settle();
    }

    @Test
    public void personalDetailsAreCheckedAndSaved() throws Exception {
        EditPersonalInfo personal = editor(hub, 0, EditPersonalInfo.class);
        // Prefilled from the record in day-month-year form, while the staged JSON uses
        // year-month-day.
        assertEquals("12-04-1990", personal.birthdateEt.getText().toString());
        Button save = (Button) personal.findViewById(R.id.checkButtonPersonal);

        // Saving with no change is refused, and so is saving an empty name.
        save.performClick();
        assertEquals(AppRun.string(R.string.nothing_to_update), toast());
        personal.nameEt.setText("");
        save.performClick();
        assertEquals(AppRun.string(R.string.name_error), toast());

        int year = Calendar.getInstance().get(Calendar.YEAR);
        // A birth date next year is refused, and the field keeps its old value.
        pick(personal.birthdateEt, year + 1, 0, 1);
        assertEquals(AppRun.string(R.string.birthdate_error), toast());
        assertEquals("12-04-1990", personal.birthdateEt.getText().toString());

        personal.nameEt.setText("Amina Juma Ali");
        pick(personal.birthdateEt, 1991, 4, 20);
        save.performClick();
        assertEquals(AppRun.string(R.string.save_success), toast());
        assertTrue(HomeFragment.updatedPersonal);
        assertEquals("Amina Juma Ali", HomeFragment.personalJSON.getString("name"));
        assertEquals("1991-05-20", HomeFragment.personalJSON.getString("birthDate"));
        // The gender was not edited, so the record's value is staged unchanged.
        assertEquals("F", HomeFragment.personalJSON.getString("gender"));
    }

    @Test
    public void addressSpinnersCascadeThenSave() throws Exception {
        // The cascade depends on the spinners' selection listeners firing after layout, which the
        // real spinner selection provides.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        EditAddressInfo address = editor(hub, 1, EditAddressInfo.class);
        Spinner province = (Spinner) address.findViewById(R.id.provinceEt);
        Spinner district = (Spinner) address.findViewById(R.id.districtEt);
        Spinner ward = (Spinner) address.findViewById(R.id.communeEt);
        assertEquals("Dar es Salaam", province.getSelectedItem());
        assertEquals("Ilala", district.getSelectedItem());
        assertEquals("Kariakoo", ward.getSelectedItem());

        choose(province, "Arusha");
        // Choosing a province refills the district list, whose first entry is selected; a new
        // district refills the wards the same way.
        assertEquals("Arusha City", district.getSelectedItem());
        choose(district, "Meru");
        assertEquals("Meru", district.getSelectedItem());
        assertEquals("Usa River", ward.getSelectedItem());

        ((EditText) address.findViewById(R.id.villageEt)).setText("");
        address.findViewById(R.id.checkButton).performClick();
        assertEquals(AppRun.string(R.string.village_error), toast());
        ((EditText) address.findViewById(R.id.villageEt)).setText("Usa");
        address.findViewById(R.id.checkButton).performClick();
        assertEquals(AppRun.string(R.string.save_success), toast());
        // The staged address holds codes, not the names shown, for example Meru as ARS02 and Usa
        // River as ARS0201.
        assertEquals("ARS", HomeFragment.addressJSON.getString("province"));
        assertEquals("ARS02", HomeFragment.addressJSON.getString("district"));
        assertEquals("ARS0201", HomeFragment.addressJSON.getString("commune"));
        assertTrue(HomeFragment.updatedAddress);
    }

    @Test
    public void documentDatesAreCheckedThenSaved() throws Exception {
        EditDocumentInfo doc = editor(hub, 2, EditDocumentInfo.class);
        assertEquals("National ID", ((Spinner) doc.findViewById(R.id.docTypeEt)).getSelectedItem());
        // The date fields are static on EditDocumentInfo, so they are read without the activity
        // instance.
        assertEquals("01-06-2015", EditDocumentInfo.issueDateEt.getText().toString());

        int year = Calendar.getInstance().get(Calendar.YEAR);
        // An issue date next year is refused, and so is an expiry date in 2014; the expiry field
        // keeps 31-05-2030.
        pick(EditDocumentInfo.issueDateEt, year + 1, 0, 1);
        assertEquals(AppRun.string(R.string.issue_date_error_1), toast());
        pick(EditDocumentInfo.expireDateEt, 2014, 0, 1);
        assertEquals(AppRun.string(R.string.expire_date_error_1), toast());
        assertEquals("31-05-2030", EditDocumentInfo.expireDateEt.getText().toString());

        // Month 0 is January, so these dates are staged as 2016-01-10 and 2031-01-09.
        pick(EditDocumentInfo.issueDateEt, 2016, 0, 10);
        pick(EditDocumentInfo.expireDateEt, 2031, 0, 9);
        doc.findViewById(R.id.checkButton).performClick();
        assertEquals(AppRun.string(R.string.save_success), toast());
        assertEquals("2016-01-10", HomeFragment.docInfoJSON.getString("issueDate"));
        assertEquals("2031-01-09", HomeFragment.docInfoJSON.getString("expireDate"));
        assertEquals("NID", HomeFragment.docInfoJSON.getString("docType"));
    }

    /**
     * A JPEG picture file of the given name, as the gallery or the camera holds one.
     */
    static File jpeg(String name) throws Exception {
        // A 64 by 48 RGB image written as JPEG into the app's cache directory; the caller picks
        // the name, which sets the extension.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /**
     * The gallery answers the file chooser with the file.
     */
    static void gallery(EditDocumentUpload upload, String slot, File file) {
        gallery(upload, slot, Uri.fromFile(file));
    }

    static void gallery(EditDocumentUpload upload, String slot, Uri picked) {
        // The tag is the picture slot, such as "photo" or "front_doc", so the right choose button
        // is pressed.
        click(upload, R.string.layout_choose_picture, slot);
        Intent chooser = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Answers the chooser as the gallery would, with RESULT_OK and the picked Uri as the
        // result's data.
        shadowOf(upload).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /**
     * The camera writes a picture where it is asked to, and the viewer shows it.
     */
    static PhotoViewer camera(EditDocumentUpload upload) throws Exception {
        return Robolectric.buildActivity(PhotoViewer.class, capture(upload)).setup().get();
    }

    /**
     * The camera writes a picture where it is asked to; returns the intent that opens the viewer.
     */
    static Intent capture(EditDocumentUpload upload) throws Exception {
        // Takes the capture intent the take-photo button started, and writes a JPEG at the file
        // whose name is the last segment of the EXTRA_OUTPUT Uri, under the external pictures
        // directory.
        Intent capture = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File picture = new File(upload.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        Files.copy(jpeg("camera.jpg").toPath(), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The result carries no data, because the picture is already where the app asked; the app
        // then starts PhotoViewer, whose intent is returned.
        shadowOf(upload).receiveResult(capture, Activity.RESULT_OK, null);
        return AppRun.startIntent(PhotoViewer.class);
    }

    /**
     * The phone has a camera app, and the app may read the pictures.
     */
    static void phone() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants picture reading, declares a camera and registers an activity that resolves
        // ACTION_IMAGE_CAPTURE, so the app finds a camera to start.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /**
     * Draws a stroke on the signature pad and saves it.
     */
    static void sign(EditDocumentUpload upload) throws Exception {
        click(upload, R.string.layout_sign, null);
        CaptureSignature signature = AppRun.started(CaptureSignature.class);
        // The drawing view is the pad container's first child.
        View pad = ((ViewGroup) signature.findViewById(R.id.signaturePad)).getChildAt(0);
        // One stroke: down at (10,10), move to (60,40), up at (90,30), over 40 ms.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 90, 30, 0));
        click(signature, R.string.signature_save, null);
        assertTrue(signature.isFinishing());
    }

    @Test
    public void picturesFromGalleryCameraAndPadAreSavedTogether() throws Exception {
        phone();
        EditDocumentUpload upload = editor(hub, 3, EditDocumentUpload.class);
        // The photo slot starts with the record's picture name: number, slot index 0, date.
        assertEquals("621234567_0-01012020.jpg", EditDocumentUpload.photoTv.getText().toString());

        File big = jpeg("big.jpg");
        // Overwriting the JPEG with 1,100,000 zero bytes gets it refused for its size before its
        // content matters.
        Files.write(big.toPath(), new byte[1100000]);
        gallery(upload, "photo", big);
        assertEquals(AppRun.string(R.string.pic_size_error), toast());
        File gif = new File(big.getParent(), "face.gif");
        // A .gif name is refused for its type.
        Files.write(gif.toPath(), new byte[100]);
        gallery(upload, "photo", gif);
        assertEquals(AppRun.string(R.string.file_type_error), toast());
        gallery(upload, "photo", jpeg("face.jpg"));
        assertEquals("face.jpg", EditDocumentUpload.photoTv.getText().toString());

        // The front of the document from the camera, retaken once in the viewer, which is then
        // turned before the photo is accepted.
        click(upload, R.string.layout_take_photo, "front_doc");
        PhotoViewer viewer = camera(upload);
        // Retaking starts the camera again; the second viewer is recreated, as when the phone
        // turns, before the picture is accepted.
        click(viewer, R.string.layout_retake, null);
        viewer = Robolectric.buildActivity(PhotoViewer.class, capture(upload)).setup().recreate().get();
        click(viewer, R.string.layout_accept, null);
        String front = EditDocumentUpload.frontDocTv.getText().toString();
        // A camera picture is named with a JPEG_ prefix, and that name is the key's suffix in
        // HomeFragment.pictures.
        assertTrue(front, front.startsWith("JPEG_"));

        click(upload, R.string.layout_save, null);
        // Saving without a signature is refused with upload_all.
        assertEquals(AppRun.string(R.string.upload_all), toast());
        sign(upload);
        click(upload, R.string.layout_save, null);
        assertEquals(AppRun.string(R.string.save_success), toast());
        assertTrue(HomeFragment.updatedDocUpload);
        // The three pictures staged are the photo, the document's front and the signature.
        assertEquals(3, HomeFragment.pictures.size());
        assertTrue(HomeFragment.pictures.containsKey("front_doc_" + front));
        String date = new SimpleDateFormat("ddMMyyyy").format(new Date());
        // The signature is named by number, slot index 3 and today's date in ddMMyyyy form.
        assertEquals("621234567_3-" + date + ".jpg", HomeFragment.docUploadJSON.getString("signature"));
    }

    @Test
    public void picksWithoutAPathOrAnExtensionAreRefused() throws Exception {
        phone();
        EditDocumentUpload upload = editor(hub, 3, EditDocumentUpload.class);
        // A document provider that keeps no file path, and a picture file without an extension.
        gallery(upload, "photo", Uri.parse("content://com.android.providers.media.documents/document/image%3A7"));
        assertEquals(AppRun.string(R.string.file_type_error), toast());
        // Clears the toast so the next assertion sees only the next pick's toast.
        ShadowToast.reset();
        gallery(upload, "photo", Uri.fromFile(new File("/storage/emulated/0/DCIM/Camera/IMG_0001")));
        assertEquals(AppRun.string(R.string.file_type_error), toast());
        // Neither refused pick replaced the photo name.
        assertEquals("621234567_0-01012020.jpg", EditDocumentUpload.photoTv.getText().toString());
    }

    /**
     * Opens the hub's editor tile and turns the phone, which builds the screen afresh.
     */
    private static <T extends Activity> T rotated(EditBasicInfo2 hub, int tile, Class<T> type) throws Exception {
        ((GridView) hub.findViewById(R.id.editorGridView)).performItemClick(null, tile, tile);
        // Builds the started activity from its intent, runs it through setup and then recreates
        // it, returning the new instance, as a turned phone would show it.
        return Robolectric.buildActivity(type, AppRun.startIntent(type)).setup().recreate().get();
    }

    @Test
    public void editorsOfARefreshedUpdatedRecordStayReadOnlyWhenTurned() throws Exception {
        editor(hub, 0, EditPersonalInfo.class);
        // The record was submitted elsewhere and has no birthday; leaving the hub refreshes it.
        JSONObject subscriber = server.actions().subscriber("0621234567");
        subscriber.put("updated", "true");
        subscriber.getJSONObject("subMb").put("birthDate", "");
        hub.onBackPressed();
        // Leaving the hub makes HomeFragment reload the record; the test waits for its refreshed
        // flag before reopening the hub.
        AppRun.waitFor("the refresh", 30, () -> HomeFragment.refreshed);
        AppRun.settle();
        MainActivity.mDrawerList.performItemClick(null, 4, 4);
        EditBasicInfo2 again = AppRun.started(EditBasicInfo2.class);

        EditPersonalInfo personal = rotated(again, 0, EditPersonalInfo.class);
        // After turning, the editors still show the refreshed record and remain read-only, with
        // disabled fields and invisible save buttons.
        assertEquals("", EditPersonalInfo.birthdateEt.getText().toString());
        assertFalse(personal.nameEt.isEnabled());
        assertEquals(View.INVISIBLE, personal.findViewById(R.id.checkButtonPersonal).getVisibility());
        EditAddressInfo address = rotated(again, 1, EditAddressInfo.class);
        assertFalse(address.villageEt.isEnabled());
        assertEquals(View.INVISIBLE, address.findViewById(R.id.checkButton).getVisibility());
        EditDocumentInfo doc = rotated(again, 2, EditDocumentInfo.class);
        assertFalse(doc.docIdEt.isEnabled());
        assertEquals(View.INVISIBLE, doc.findViewById(R.id.checkButton).getVisibility());
    }

    @Test
    public void submitAfterAgreeingStoresDetailsAndPictures() throws Exception {
        phone();
        EditPersonalInfo personal = editor(hub, 0, EditPersonalInfo.class);
        personal.nameEt.setText("Amina J. Mushi");
        personal.findViewById(R.id.checkButtonPersonal).performClick();
        EditDocumentUpload upload = editor(hub, 3, EditDocumentUpload.class);
        gallery(upload, "photo", jpeg("face.jpg"));
        gallery(upload, "front_doc", jpeg("front.jpg"));
        sign(upload);
        click(upload, R.string.layout_save, null);
        // Read before the submit; the same object is checked afterwards and shows the server's
        // changes.
        JSONObject subscriber = server.actions().subscriber("0621234567");

        hub.findViewById(R.id.updateButton).performClick();
        assertTrue(AppRun.dialogMessage().startsWith("I confirm"));
        // Declining sends nothing: the toast says nothing_to_update and the record stays not
        // updated.
        AppRun.dialog().findViewById(R.id.leftButton).performClick();
        assertEquals(AppRun.string(R.string.nothing_to_update), toast());
        assertEquals("false", subscriber.getString("updated"));

        agree(hub);

        String date = new SimpleDateFormat("ddMMyyyy").format(new Date());
        JSONObject subMb = subscriber.getJSONObject("subMb");
        assertEquals("true", subscriber.getString("updated"));
        assertEquals("Amina J. Mushi", subMb.getString("name"));
        // The photo is stored under slot index 1 with today's date.
        assertEquals("621234567_1-" + date + ".jpg", subMb.getString("imageNameNo1"));
        // The server keeps the pictures under the number with the 255 prefix: three, the signature
        // among them.
        JSONObject pictures = Registration.pictures(server.actions(), "255621234567");
        assertEquals(3, pictures.length());
        assertTrue(pictures.has("621234567_3-" + date + ".jpg"));
        // The main screen's first row now shows the submitted name.
        assertEquals("Amina J. Mushi", MainScreenTest.row(0, 1, R.id.expLvValue));

        // Once updated, the details can no longer be submitted.
        MainActivity.mDrawerList.performItemClick(null, 4, 4);
        EditBasicInfo2 again = AppRun.started(EditBasicInfo2.class);
        // An updated record hides the submit button, and the pictures tile only toasts
        // alreadyUpdated.
        assertEquals(View.GONE, again.updateButton.getVisibility());
        ((GridView) again.findViewById(R.id.editorGridView)).performItemClick(null, 3, 3);
        assertEquals(AppRun.string(R.string.alreadyUpdated), toast());
    }
}
