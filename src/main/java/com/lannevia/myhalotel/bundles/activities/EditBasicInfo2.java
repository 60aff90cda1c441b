/*
 * Runs the hub screen for editing a customer's basic info: a grid of four sections opens the
 * personal, address, document-info and document-upload editors, and an update button submits the
 * changes. Edits are shared through static fields on HomeFragment and MainActivity: per-section
 * JSON buffers, "updated" flags, a picture map and the SharedPreferences store `sp`. Submitting
 * runs in order: update() validates each section, getTC() shows the terms dialog, and sendUpdate()
 * builds the payloads and hands them to UpdateInfoTaskHttps. Leaving by the close item, the up
 * arrow, back or close() clears those shared buffers; the first three also save the home list's
 * scroll position and start LoginTaskHttps.
 */
package com.lannevia.myhalotel.bundles.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lannevia.myhalotel.bundles.R;
import com.lannevia.myhalotel.bundles.objects.EditorAdapter;
import com.lannevia.myhalotel.bundles.objects.ExpandableHeightGridView;
import com.lannevia.myhalotel.bundles.tasks.LoginTaskHttps;
import com.lannevia.myhalotel.bundles.tasks.UpdateInfoTaskHttps;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditBasicInfo2 extends AppCompatActivity {

    private static final int READ_REQUEST_CODE = 42;
    /**
     * Static handle to the instance that last ran onCreate; close(), the dialog and every toast
     * here go through it instead of `this`.
     */
    public static Context context;
    /**
     * Hidden in onCreate when the customer is already marked as updated.
     */
    public Button updateButton;

    public File file;
    public String path;
    /**
     * Reassigned to each picture file in turn by sendUpdate, so after the loop it holds the last
     * one processed.
     */
    public File pictureFile;
    /**
     * True only when HomeFragment.customerUpdated equals the string "true". It is passed as the
     * "disable" extra to the three info editors and blocks opening the upload editor.
     */
    public boolean disable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Html.fromHtml wraps the title in a font tag so the action bar text is drawn white on the
        // orange background set next.
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + getResources().getString(R.string.title_activity_edit_basic_info) + "</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f47920")));

        setContentView(R.layout.activity_edit_basic_info_2);

        // Must be set before the adapter and click listener below are created, because both use
        // `context`.
        context = this;

        updateButton = (Button) findViewById(R.id.updateButton);

        System.out.println("customerUpdated " + HomeFragment.customerUpdated);
        disable = false;
        // A plain string comparison: any value other than exactly "true" leaves the button visible
        // and editing enabled.
        if (HomeFragment.customerUpdated.equals("true")) {
            updateButton.setVisibility(View.GONE);
            TextView updateInfoTv = (TextView) findViewById(R.id.updateInfo);
            TextView updateHintTv = (TextView) findViewById(R.id.updateButtonHint);
            updateInfoTv.setText(context.getResources().getString(R.string.alreadyUpdated));
            updateHintTv.setText("");
            disable = true;
        }

        final ExpandableHeightGridView gridview = (ExpandableHeightGridView) findViewById(R.id.editorGridView);
        gridview.setExpanded(true);
        gridview.setDrawSelectorOnTop(true);
        gridview.setAdapter(new EditorAdapter(context));

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Toast t;
                Intent intent;
                // Positions follow the adapter's items and the targets here: 0 personal, 1
                // address, 2 document info, 3 document upload. Any other position does nothing.
                switch (position) {
                    case 0:
                        intent = new Intent(context, EditPersonalInfo.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The editor reads this extra under the key "disable" to learn whether the
                        // customer has already updated.
                        intent.putExtra("disable", disable);
                        context.startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent(context, EditAddressInfo.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("disable", disable);
                        context.startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(context, EditDocumentInfo.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("disable", disable);
                        context.startActivity(intent);
                        break;
                    case 3:
                        // Unlike the other three, the upload editor gets no extra; when disabled
                        // it is not opened, and a centred long toast is shown instead.
                        if (disable) {
                            t = Toast.makeText(context, context.getResources().getString(R.string.alreadyUpdated), Toast.LENGTH_LONG);
                            t.setGravity(Gravity.CENTER, 0, 0);
                            t.show();
                            break;
                        } else {
                            intent = new Intent(context, EditDocumentUpload.class);
                            context.startActivity(intent);
                            break;
                        }
                }
            }
        });

        context = this;

        // Debug dump of stored fields: loops the stored "dataSize" count and prints each
        // "homeData_" + field name from HomeFragment.allowedBasicInfoFields. If the count exceeds
        // the array, get(i) throws JSONException, which is printed, and the loop goes on.
        System.out.println("........... Data Size ............" + MainActivity.sp.getInt("dataSize", 0));
        System.out.println("........... Data Size Real............" + HomeFragment.allowedBasicInfoFields.length());
        for (int i = 0; i < MainActivity.sp.getInt("dataSize", 0); i++) {
            try {
                System.out.println(MainActivity.sp.getString("homeData_" + HomeFragment.allowedBasicInfoFields.get(i), null));
            } catch (JSONException jsOEx) {
                jsOEx.printStackTrace();
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the weekly history menu, which supplies the action_close item checked below.
        getMenuInflater().inflate(R.menu.menu_weekly_history, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The close item runs the same teardown as up and back. Because its id is not
        // android.R.id.home, control then falls past the switch to the super call.
        if (item.getItemId() == R.id.action_close) {
            finish();
            // Clearing the section buffers and flags makes the next edit session start from stored
            // values, since sendUpdate rebuilds any null buffer from `sp`.
            HomeFragment.personalJSON = null;
            HomeFragment.addressJSON = null;
            HomeFragment.docInfoJSON = null;
            HomeFragment.docUploadJSON = null;

            HomeFragment.updatedDocUpload = false;
            HomeFragment.updatedDocInfo = false;
            HomeFragment.updatedPersonal = false;
            HomeFragment.updatedAddress = false;

            HomeFragment.pictures = null;

            int index, top;
            // Shows MainActivity's progress bar and remembers the focused view before the home
            // data is reloaded.
            MainActivity.mProgress.setVisibility(View.VISIBLE);
            MainActivity.progressBarIsShowing = true;
            MainActivity.currentFocus = getCurrentFocus();

            // Saves the scroll position as the first visible row plus its top offset less the list
            // padding, or 0 when the list has no child. Example: row 5 visible with top 30 and
            // padding 10 stores pos_index 5 and pos_top 20.
            index = HomeFragment.expListView.getFirstVisiblePosition();
            View v = HomeFragment.expListView.getChildAt(0);
            top = (v == null) ? 0 : (v.getTop() - HomeFragment.expListView.getPaddingTop());

            SharedPreferences.Editor ed = MainActivity.sp.edit();
            ed.putInt("pos_index", index);
            ed.putInt("pos_top", top);
            // commit writes synchronously, so the position is stored before the reload task below
            // starts.
            ed.commit();

            // Starts the reload task with argument 2, then flags HomeFragment as not yet
            // refreshed.
            new LoginTaskHttps().execute(2);
            HomeFragment.refreshed = false;
        }

        switch (item.getItemId()) {
            // Same teardown as the close item, but the event is consumed here.
            case android.R.id.home:
                finish();
                HomeFragment.personalJSON = null;
                HomeFragment.addressJSON = null;
                HomeFragment.docInfoJSON = null;
                HomeFragment.docUploadJSON = null;

                HomeFragment.updatedDocUpload = false;
                HomeFragment.updatedDocInfo = false;
                HomeFragment.updatedPersonal = false;
                HomeFragment.updatedAddress = false;

                HomeFragment.pictures = null;

                int index, top;
                MainActivity.mProgress.setVisibility(View.VISIBLE);
                MainActivity.progressBarIsShowing = true;
                MainActivity.currentFocus = getCurrentFocus();

                index = HomeFragment.expListView.getFirstVisiblePosition();
                View v = HomeFragment.expListView.getChildAt(0);
                top = (v == null) ? 0 : (v.getTop() - HomeFragment.expListView.getPaddingTop());

                SharedPreferences.Editor ed = MainActivity.sp.edit();
                ed.putInt("pos_index", index);
                ed.putInt("pos_top", top);
                ed.commit();

                new LoginTaskHttps().execute(2);
                HomeFragment.refreshed = false;
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back runs the same teardown as the up arrow; finish() closes the screen and the super
        // implementation is not called.
        finish();
        HomeFragment.personalJSON = null;
        HomeFragment.addressJSON = null;
        HomeFragment.docInfoJSON = null;
        HomeFragment.docUploadJSON = null;

        HomeFragment.updatedDocUpload = false;
        HomeFragment.updatedDocInfo = false;
        HomeFragment.updatedPersonal = false;
        HomeFragment.updatedAddress = false;

        HomeFragment.pictures = null;

        int index, top;
        MainActivity.mProgress.setVisibility(View.VISIBLE);
        MainActivity.progressBarIsShowing = true;
        MainActivity.currentFocus = getCurrentFocus();

        index = HomeFragment.expListView.getFirstVisiblePosition();
        View v = HomeFragment.expListView.getChildAt(0);
        top = (v == null) ? 0 : (v.getTop() - HomeFragment.expListView.getPaddingTop());

        SharedPreferences.Editor ed = MainActivity.sp.edit();
        ed.putInt("pos_index", index);
        ed.putInt("pos_top", top);
        ed.commit();

        new LoginTaskHttps().execute(2);
        HomeFragment.refreshed = false;

    }

    /**
     * Its (View) parameter fits a layout click handler. Sections are checked in order: personal,
     * address, document info, upload. A section passes if its updated flag is true or all its
     * required stored values are non-null and non-empty; the first failing section shows its toast
     * and stops the check. Example: updatedPersonal false and a stored name of "" gives the
     * personal toast even if the address was edited.
     */
    public void update(View view) throws JSONException {

        if (HomeFragment.updatedPersonal == false && (MainActivity.sp.getString("homeData_Number", null) == null || MainActivity.sp.getString("homeData_Number", null).equals("") ||
                MainActivity.sp.getString("homeData_Name", null) == null || MainActivity.sp.getString("homeData_Name", null).equals("") ||
                MainActivity.sp.getString("homeData_Birthday", null) == null || MainActivity.sp.getString("homeData_Birthday", null).equals("") ||
                MainActivity.sp.getString("homeData_Sex", null) == null || MainActivity.sp.getString("homeData_Sex", null).equals(""))) {
            System.out.println(".........test 1..........");
            Toast t = Toast.makeText(context, context.getResources().getString(R.string.group_incomplete_personal), Toast.LENGTH_LONG);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();

        } else if (HomeFragment.updatedAddress == false && (MainActivity.sp.getString("homeData_province", null) == null || MainActivity.sp.getString("homeData_province", null).equals("") ||
                MainActivity.sp.getString("homeData_district", null) == null || MainActivity.sp.getString("homeData_district", null).equals("") ||
                MainActivity.sp.getString("homeData_commune", null) == null || MainActivity.sp.getString("homeData_commune", null).equals("") ||
                MainActivity.sp.getString("homeData_subVillage", null) == null || MainActivity.sp.getString("homeData_subVillage", null).equals("") ||
                MainActivity.sp.getString("homeData_currentAddress", null) == null || MainActivity.sp.getString("homeData_currentAddress", null).equals(""))) {
            System.out.println(".........test 2..........");
            Toast t = Toast.makeText(context, context.getResources().getString(R.string.group_incomplete_address), Toast.LENGTH_LONG);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();

        } else if (HomeFragment.updatedDocInfo == false && (MainActivity.sp.getString("homeData_idType", null) == null || MainActivity.sp.getString("homeData_idType", null).equals("") || MainActivity.sp.getString("homeData_idType", null).equals("0") ||
                MainActivity.sp.getString("homeData_ID No", null) == null || MainActivity.sp.getString("homeData_ID No", null).equals("") ||
                MainActivity.sp.getString("homeData_idIssuePlace", null) == null || MainActivity.sp.getString("homeData_idIssuePlace", null).equals("") ||
                MainActivity.sp.getString("homeData_idIssueDate", null) == null || MainActivity.sp.getString("homeData_idIssueDate", null).equals("") ||
                MainActivity.sp.getString("homeData_idExpireDate", null) == null || MainActivity.sp.getString("homeData_idExpireDate", null).equals(""))) {
            System.out.println(".........test 3..........");
            Toast t = Toast.makeText(context, context.getResources().getString(R.string.group_incomplete_doc_info), Toast.LENGTH_LONG);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();

        } else if (HomeFragment.updatedDocUpload == false && (MainActivity.sp.getString("homeData_imageName", null) == null || MainActivity.sp.getString("homeData_imageName", null).equals("") ||
                MainActivity.sp.getString("homeData_imageNameNo1", null) == null || MainActivity.sp.getString("homeData_imageNameNo1", null).equals("") ||
                MainActivity.sp.getString("homeData_imageSign", null) == null || MainActivity.sp.getString("homeData_imageSign", null).equals(""))) {
            System.out.println(".........test 4..........");
            Toast t = Toast.makeText(context, context.getResources().getString(R.string.group_incomplete_doc_up), Toast.LENGTH_LONG);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();

        } else if (HomeFragment.updatedDocUpload == false && HomeFragment.updatedDocInfo == false && HomeFragment.updatedAddress == false && HomeFragment.updatedPersonal == false) {
            Toast t = Toast.makeText(context, context.getResources().getString(R.string.nothing_to_update), Toast.LENGTH_LONG);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
        } else {
            // Only this path continues to the terms dialog and, if accepted, the upload.
            getTC();
        }
    }

    /**
     * Static so it can be called without an instance; it finishes the activity held in `context`
     * and clears the same shared buffers. Unlike the exits above, it does not save the scroll
     * position or start a reload.
     */
    public static void close() {
        ((Activity) context).finish();
        HomeFragment.personalJSON = null;
        HomeFragment.addressJSON = null;
        HomeFragment.docInfoJSON = null;
        HomeFragment.docUploadJSON = null;

        HomeFragment.updatedDocUpload = false;
        HomeFragment.updatedDocInfo = false;
        HomeFragment.updatedPersonal = false;
        HomeFragment.updatedAddress = false;

        HomeFragment.pictures = null;
    }

    /**
     * Shows the terms in the custom dialog layout. The right button agrees and sends the update;
     * the left button dismisses and shows the nothing-to-update toast.
     */
    private void getTC() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_custom, null);

        TextView title = (TextView) view.findViewById(R.id.dialog_title);
        title.setText(context.getString(R.string.terms_n_conditions));

        final TextView messageTv = (TextView) view.findViewById(R.id.messageTv);

        Button okButton = (Button) view.findViewById(R.id.rightButton);
        Button cancelButton = (Button) view.findViewById(R.id.leftButton);

        okButton.setText(context.getString(R.string.agree));
        cancelButton.setText(context.getString(R.string.disagree));

        String message;
        // Any locale whose string contains "en" gets the "editTerms_en" text; every other locale
        // gets "editTerms_sw".
        if (MainActivity.appContext.getResources().getConfiguration().locale.toString().contains("en")) {
            message = MainActivity.sp.getString("editTerms_en", null);
        } else {
            message = MainActivity.sp.getString("editTerms_sw", null);
        }
        messageTv.setText(message + "\n");

        builder.setView(view);

        final AlertDialog ad = builder.show();
        // Not cancelable, so back and outside taps are ignored and only the two buttons close it.
        ad.setCancelable(false);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before sendUpdate so only the progress dialog remains; a JSONException
                // from building the payload is only printed.
                ad.dismiss();
                try {
                    sendUpdate();
                } catch (JSONException jsOEx) {
                    jsOEx.printStackTrace();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
                Toast t = Toast.makeText(context, context.getResources().getString(R.string.nothing_to_update), Toast.LENGTH_LONG);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
            }
        });

    }

    /**
     * Shows a spinner in MainActivity.progress, encodes any new pictures into a JSON array, fills
     * each section buffer still null from stored values, then runs UpdateInfoTaskHttps with five
     * strings: personal, address, document info, document upload and the image array.
     */
    public void sendUpdate() throws JSONException {

        MainActivity.progress = new ProgressDialog(context);
        MainActivity.progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        MainActivity.progress.setMessage(context.getResources().getString(R.string.updating));
        MainActivity.progress.setMax(100);
        MainActivity.progress.setProgress(0);
        MainActivity.progress.setCancelable(true);
        MainActivity.progress.show();

        String encodedString = null;
        String imgName = null;

        // Eight digits, day then month then year, appended to every image name below.
        SimpleDateFormat format1 = new SimpleDateFormat("ddMMyyyy");
        Date d = new Date();
        String date = format1.format(d);

        JSONArray toUpload = new JSONArray();

        Bitmap bitmap = null;

        // Images are sent only if a picture map exists and the upload section was edited;
        // otherwise toUpload stays empty and is sent as "[]".
        if (HomeFragment.pictures != null && HomeFragment.updatedDocUpload) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            for (int i = 0; i < HomeFragment.pictures.size(); i++) {
                // The key is taken by position from a fresh array of the key set on each pass; its
                // value is the picture's file path.
                String key = HomeFragment.pictures.keySet().toArray()[i].toString();

                System.out.println(key + " : " + HomeFragment.pictures.get(key));
                pictureFile = new File(HomeFragment.pictures.get(key));
                long imgSize = pictureFile.length();
                System.out.println("Size :   --------------" + imgSize);
                // Files up to 409600 bytes (400 KiB) are sent as their raw bytes. Larger ones are
                // decoded with inSampleSize 4 up to 2097152 bytes (2 MiB), else 8, then re-encoded
                // as JPEG at quality 100. Example: a 1 MB file gets 4, so it is decoded at about a
                // quarter of its width and height.
                if (imgSize <= 409600) {
                    try {
                        FileInputStream fileInputStreamReader = new FileInputStream(pictureFile);
                        // The buffer is sized to the file length and filled by a single read call.
                        byte[] bytes = new byte[(int) pictureFile.length()];
                        fileInputStreamReader.read(bytes);
                        encodedString = Base64.encodeToString(bytes, Base64.DEFAULT);
                        fileInputStreamReader.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // A missing file skips this picture entirely. Other IO errors fall through
                        // and the entry is built with whatever encodedString holds.
                        continue;
                    } catch (IOException ioex) {
                        ioex.printStackTrace();
                    }

                } else {
                    if (imgSize <= 2097152) {
                        options.inSampleSize = 4;
                    } else {
                        options.inSampleSize = 8;
                    }
                    bitmap = BitmapFactory.decodeFile(HomeFragment.pictures.get(key), options);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    byte[] byte_arr = stream.toByteArray();
                    encodedString = Base64.encodeToString(byte_arr, Base64.DEFAULT);

                }

                // Frees the decoded bitmap's pixel memory once it is encoded; the raw-bytes branch
                // leaves bitmap null.
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }

                String number;
                // Takes characters 1 to 9 of the edited number, dropping the first. Example:
                // "0123456789" gives "123456789". Otherwise it uses msisdnOnDrawer, which the
                // rebuilt personal buffer below prefixes with "0".
                if (HomeFragment.personalJSON != null && HomeFragment.personalJSON.getString("number") != null) {
                    number = HomeFragment.personalJSON.getString("number").substring(1, 10);
                } else {
                    number = MainActivity.msisdnOnDrawer;
                }
                // The name is number, then a slot suffix (_0 photo, _1 front document, _2 back
                // document, _3 signature), then the date. For example "123456789_1-" followed by
                // the eight date digits.
                if (key.startsWith("photo")) {
                    imgName = number + "_0-" + date;
                }
                if (key.startsWith("front_doc")) {
                    imgName = number + "_1-" + date;
                }
                if (key.startsWith("back_doc")) {
                    imgName = number + "_2-" + date;
                }
                if (key.startsWith("signature")) {
                    imgName = number + "_3-" + date;
                }
                // Each array entry has two keys, imgName and imgString, in the layout
                // UpdateInfoTaskHttps receives as its fifth argument.
                JSONObject image = new JSONObject();

                try {
                    image.put("imgName", imgName);
                    image.put("imgString", encodedString);

                    toUpload.put(image);
                    System.out.println(imgName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }

        //IF INCASE USER JUST VIEWS THE EDIT SECTION WITHOUT CHANGING ANYTHING, DATA HAS TO BE FETCHED FROM SP AND NOT FROM OBJECTS
        if (HomeFragment.personalJSON == null) {
            // The number gets a leading "0" here, mirroring the one dropped when image names are
            // built from personalJSON.
            HomeFragment.personalJSON = new JSONObject();
            HomeFragment.personalJSON.put("number", "0" + MainActivity.msisdnOnDrawer);
            HomeFragment.personalJSON.put("name", MainActivity.sp.getString("homeData_Name", null));
            HomeFragment.personalJSON.put("nationality", MainActivity.sp.getString("homeData_Nation", null));

            HomeFragment.personalJSON.put("birthDate", MainActivity.sp.getString("homeData_Birthday", null));
            HomeFragment.personalJSON.put("gender", MainActivity.sp.getString("homeData_Sex", null));
        }

        if (HomeFragment.addressJSON == null) {
            // Built only when the address section was not edited. With org.json, putting a null
            // value removes the key, so any stored field that is absent is left out of the object.
            HomeFragment.addressJSON = new JSONObject();

            HomeFragment.addressJSON.put("email", MainActivity.sp.getString("homeData_email", null));
            HomeFragment.addressJSON.put("province", MainActivity.sp.getString("homeData_province", null));
            HomeFragment.addressJSON.put("district", MainActivity.sp.getString("homeData_district", null));
            HomeFragment.addressJSON.put("commune", MainActivity.sp.getString("homeData_commune", null));
            HomeFragment.addressJSON.put("village", MainActivity.sp.getString("homeData_subVillage", null));
            HomeFragment.addressJSON.put("street", MainActivity.sp.getString("homeData_street", null));
            HomeFragment.addressJSON.put("homeNo", MainActivity.sp.getString("homeData_homeNo", null));
            HomeFragment.addressJSON.put("currentAdr", MainActivity.sp.getString("homeData_currentAddress", null));
        }

        if (HomeFragment.docInfoJSON == null) {
            // Uses the same stored document fields that update() requires, mapped to the payload
            // key names.
            HomeFragment.docInfoJSON = new JSONObject();

            HomeFragment.docInfoJSON.put("docType", MainActivity.sp.getString("homeData_idType", null));
            HomeFragment.docInfoJSON.put("docId", MainActivity.sp.getString("homeData_ID No", null));
            HomeFragment.docInfoJSON.put("issuePlace", MainActivity.sp.getString("homeData_idIssuePlace", null));
            HomeFragment.docInfoJSON.put("issueDate", MainActivity.sp.getString("homeData_idIssueDate", null));
            HomeFragment.docInfoJSON.put("expireDate", MainActivity.sp.getString("homeData_idExpireDate", null));

        }

        if (HomeFragment.docUploadJSON == null) {
            // Holds only the stored photo, front document and signature names, the same three that
            // update() checks.
            HomeFragment.docUploadJSON = new JSONObject();

            HomeFragment.docUploadJSON.put("photo", MainActivity.sp.getString("homeData_imageName", null));
            HomeFragment.docUploadJSON.put("frontDoc", MainActivity.sp.getString("homeData_imageNameNo1", null));
            HomeFragment.docUploadJSON.put("signature", MainActivity.sp.getString("homeData_imageSign", null));
        }

        // The argument order is personal, address, document info, document upload, then the image
        // array; the task receives them positionally.
        new UpdateInfoTaskHttps()
                .execute(HomeFragment.personalJSON.toString(), HomeFragment.addressJSON.toString(), HomeFragment.docInfoJSON.toString(), HomeFragment.docUploadJSON.toString(), toUpload.toString());

    }

    /**
     * Compresses to JPEG at quality 100 and returns Base64 text. If encoding runs out of memory,
     * it recompresses at quality 50 and encodes again; any other exception is printed and null is
     * returned.
     */
    public static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        String encoded = null;
        try {
            // Requests garbage collection before Base64 creates its large output string.
            System.gc();
            encoded = Base64.encodeToString(b, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            baos = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            b = baos.toByteArray();
            encoded = Base64.encodeToString(b, Base64.DEFAULT);
            Log.e("EWN", "Out of memory error catched");
        }
        return encoded;
    }
}
