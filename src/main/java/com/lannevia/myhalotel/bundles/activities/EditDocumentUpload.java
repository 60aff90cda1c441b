/*
 * Lets the user pick or photograph images for a photo, front document, back document and signature
 * slot, and records each chosen file in the static pictures map shared with HomeFragment, keyed by
 * slot tag plus file name. onCreate fills the slot labels from docUploadJSON, or from
 * MainActivity.sp when that is null. Gallery picks go through showFileChooser, onActivityResult
 * and, when read access is missing, onRequestPermissionsResult, all relying on the tag and path
 * fields set earlier in the flow. Camera shots go through capturePhoto and createImageFile, then
 * hand off to PhotoViewer. saveUploads checks the three required labels and, when all of them
 * changed, replaces docUploadJSON with generated file names.
 */
package com.lannevia.myhalotel.bundles.activities;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lannevia.myhalotel.bundles.R;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import static com.lannevia.myhalotel.bundles.activities.HomeFragment.docUploadJSON;
import static com.lannevia.myhalotel.bundles.activities.HomeFragment.personalJSON;
import static com.lannevia.myhalotel.bundles.activities.HomeFragment.pictures;
import static com.lannevia.myhalotel.bundles.activities.HomeFragment.updatedDocUpload;

/**
 * The static context and TextViews are assigned in onCreate and read by the static
 * callCapturePhoto and by the result callbacks, so they refer to the most recently created
 * instance.
 */
public class EditDocumentUpload extends AppCompatActivity {

    public static Context context;
    /**
     * Request code for the camera intent; onActivityResult uses it to tell a capture apart from a
     * chooser result.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    public static TextView photoTv, frontDocTv, backDocTv, signatureTv;
    /**
     * Serves both as the file chooser request code and as the permission request code, so
     * onActivityResult and onRequestPermissionsResult each match on it.
     */
    private static final int READ_REQUEST_CODE = 42;
    public File file;
    /**
     * tag names the slot being filled (photo, front_doc, back_doc or signature); path holds the
     * resolved path of the last pick so the permission callback can finish processing it;
     * mCurrentPhotoPath is set by createImageFile.
     */
    public String tag, path, mCurrentPhotoPath;
    public Uri photoUri;
    /**
     * Names loaded in onCreate; saveUploads compares the current labels against them to decide
     * whether every slot changed.
     */
    public String photo, frontDoc, signature;
    /**
     * Byte limit read from preferences; it defaults to 0 when unset, in which case any non-empty
     * file is rejected as too large.
     */
    public static int maxUploadSize;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + getResources().getString(R.string.uploads) + "</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f47920")));
        setContentView(R.layout.activity_edit_document_upload);

        // pictures is shared static state, so creating it here lets the handlers below add and
        // remove entries without null checks.
        if(pictures==null) pictures = new HashMap<>();

        /**
         * get the value of the documents if uploaded
         *
         */

        System.out.println(docUploadJSON);
        // An existing docUploadJSON takes precedence over preferences. getString throws when a key
        // is missing, so fields read before that key keep their values and the later ones stay
        // null.
        if(docUploadJSON!=null){

            try {
                photo = docUploadJSON.getString("photo");
                frontDoc =docUploadJSON.getString("frontDoc");
                signature = docUploadJSON.getString("signature");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            // Each preference defaults to null when absent, which leaves the matching label empty.
            photo = MainActivity.sp.getString("homeData_imageName",null);
            frontDoc = MainActivity.sp.getString("homeData_imageNameNo1",null);
            signature = MainActivity.sp.getString("homeData_imageSign",null);
        }

        maxUploadSize = MainActivity.sp.getInt("maxUploadSize",0);
        photoTv = (TextView)findViewById(R.id.photoTv);
        photoTv.setText(photo);

        frontDocTv = (TextView)findViewById(R.id.frontDocTv);
        frontDocTv.setText(frontDoc);

        signatureTv = (TextView)findViewById(R.id.signatureTv);
        signatureTv.setText(signature);

        // Assigned after the views exist; the toasts in the result callbacks and callCapturePhoto
        // go through this static reference.
        context = this;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_weekly_history, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // action_close finishes the activity but does not return, so the switch below still runs
        // and passes the item to the superclass.
        if (item.getItemId() == R.id.action_close) {
            finish();
        }

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }


    }

    /**
     * The clicked view's tag selects the slot that the result will fill; an unknown tag changes no
     * label, although the map entry is still added.
     */
    public void showFileChooser(View view) {
        tag = String.valueOf(view.getTag());
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            // Only image MIME types are offered, but onActivityResult still accepts only paths
            // ending in .jpg or .png.
            startActivityForResult(Intent.createChooser(intent, "Select a Image to Upload"), READ_REQUEST_CODE);
        } catch (android.content.ActivityNotFoundException ex) {
            // Reached when no installed app handles ACTION_GET_CONTENT.
            Toast t = Toast.makeText(this, "Please install a File Manager.", Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
            t.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent resultData) {

        // READ_REQUEST_CODE: an image picked through the file chooser
        if (requestCode == READ_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Uri uri;
            if (resultData != null) {
                uri = resultData.getData();
                System.out.println("File Selected : "+uri.toString());
                try {
                    // getPath returns null for schemes other than content and file, or when the
                    // provider yields no readable _data value, which leads to the file type error
                    // below.
                    path = getPath(this, uri);
                    System.out.println("File name: "+path);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                int currentapiVersion = Build.VERSION.SDK_INT;
                if (path == null) {
                    Toast t = Toast.makeText(context, context.getResources().getString(R.string.file_type_error), Toast.LENGTH_LONG);
                    t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    t.show();
                } else if (!checkIfAlreadyhavePermission()) {
                    requestForSpecificPermission();
                } else {
                    file = new File(path);
                    long fileSize = file.length();
                    System.out.println("File size : "+fileSize);

                    // Takes everything from the last dot onward, so /dir/id.png gives .png; with
                    // no dot, lastIndexOf returns -1 and the whole path is kept, which fails the
                    // check below. The comparison is case sensitive, so .JPG is rejected.
                    String extension = file.getAbsolutePath().substring(Math.max(0, file.getAbsolutePath().lastIndexOf(".")));
                    System.out.println("File Extension : "+extension);
                    // The size check comes first, so an oversized file of an accepted type gets
                    // the size message.
                    if(fileSize >maxUploadSize){
                        Toast t = Toast.makeText(context, context.getResources().getString(R.string.pic_size_error), Toast.LENGTH_LONG);
                        t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                        t.show();
                    }else if(!extension.equals(".jpg") && !extension.equals(".png")){
                        Toast t = Toast.makeText(context, context.getResources().getString(R.string.file_type_error), Toast.LENGTH_LONG);
                        t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                        t.show();
                    }else {
                        String fileName = file.getName();
                        System.out.println("File name: "+fileName);

                        // Each case removes the map entry for the name currently on the label
                        // before showing the new name, so re-picking replaces instead of adding;
                        // for example, picking b.jpg for photo over a.jpg removes photo_a.jpg and
                        // then adds photo_b.jpg.
                        switch (tag){
                            case "photo":
                                if(photoTv.getText()!=null && !photoTv.getText().equals("")) {
                                    pictures.remove(tag + "_" + photoTv.getText().toString());
                                }
                                photoTv.setText(fileName);
                                break;
                            case "front_doc":
                                if(frontDocTv.getText()!=null  && !frontDocTv.getText().equals("")) {
                                    pictures.remove(tag + "_" + frontDocTv.getText().toString());
                                }
                                frontDocTv.setText(fileName);
                                break;
                            case "back_doc":
                                if(backDocTv.getText()!=null  && !backDocTv.getText().equals("")) {
                                    pictures.remove(tag + "_" + backDocTv.getText().toString());
                                }
                                backDocTv.setText(fileName);
                                break;
                            case "signature":
                                if(signatureTv.getText()!=null  && !signatureTv.getText().equals("")) {
                                    pictures.remove(tag + "_" + signatureTv.getText().toString());
                                }
                                signatureTv.setText(fileName);
                                break;
                            default:
                                break;
                        }
                        // The key is the tag, an underscore and the file name, and the value is
                        // the full path.
                        pictures.put(tag + "_"+fileName, path);
                    }
                }
            }
        }
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            // The camera has written to the file created by createImageFile; the media scan
            // broadcast indexes that file before PhotoViewer receives its path, FileProvider URI
            // and slot tag.
            galleryAddPic(mCurrentPhotoPath);
            System.out.println("Photo Taken *****************************************");
            Intent intent = new Intent(context, PhotoViewer.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("photo", mCurrentPhotoPath);
            intent.putExtra("photoUri", photoUri);
            intent.putExtra("tag", tag);
            context.startActivity(intent);
        }else if(requestCode==REQUEST_IMAGE_CAPTURE){
            System.out.println("Result Code : "+resultCode);
        }
    }

    /**
     * Returns true only when READ_EXTERNAL_STORAGE is granted.
     */
    private boolean checkIfAlreadyhavePermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void requestForSpecificPermission() {
        // The answer arrives in onRequestPermissionsResult under READ_REQUEST_CODE.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_REQUEST_CODE);
    }

    /**
     * Turns a picked URI into a file system path: content URIs are queried for the _data column of
     * their first row, file URIs give their path directly, and any other scheme yields null.
     */
    public static String getPath(Context context, Uri uri) throws URISyntaxException {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = { "_data" };
            Cursor cursor = null;

            try {
                // Any exception here, such as a provider without a _data column or a null cursor,
                // is caught and falls through to return null; the finally block closes the cursor
                // if one was opened.
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow("_data");
                // An empty result makes moveToFirst false, which also ends in null.
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
                // Eat it
            } finally {
                if (cursor != null) cursor.close();
            }
        }
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        return null;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case READ_REQUEST_CODE: {
                // grantResults can be empty when the request is interrupted, so its length is
                // checked before the first result is read.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Reuses the path and tag stored before the request and repeats the size, type
                    // and slot handling from onActivityResult.
                    file = new File(path);
                    long fileSize = file.length();
                    System.out.println("File size : "+fileSize);

                    String extension = file.getAbsolutePath().substring(Math.max(0, file.getAbsolutePath().lastIndexOf(".")));
                    System.out.println("File Extension : "+extension);
                    if(fileSize >maxUploadSize){
                        Toast t = Toast.makeText(context, context.getResources().getString(R.string.pic_size_error), Toast.LENGTH_LONG);
                        t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                        t.show();
                    }else if(!extension.equals(".jpg") && !extension.equals(".png")){
                        Toast t = Toast.makeText(context, context.getResources().getString(R.string.file_type_error), Toast.LENGTH_LONG);
                        t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                        t.show();
                    }else {
                        String fileName = file.getName();
                        System.out.println("File name: "+fileName);

                        switch (tag){
                            case "photo":
                                if(photoTv.getText()!=null && !photoTv.getText().equals("")) {
                                    pictures.remove(tag + "_" + photoTv.getText().toString());
                                }
                                photoTv.setText(fileName);
                                break;
                            case "front_doc":
                                if(frontDocTv.getText()!=null  && !frontDocTv.getText().equals("")) {
                                    pictures.remove(tag + "_" + frontDocTv.getText().toString());
                                }
                                frontDocTv.setText(fileName);
                                break;
                            case "back_doc":
                                if(backDocTv.getText()!=null  && !backDocTv.getText().equals("")) {
                                    pictures.remove(tag + "_" + backDocTv.getText().toString());
                                }
                                backDocTv.setText(fileName);
                                break;
                            case "signature":
                                if(signatureTv.getText()!=null  && !signatureTv.getText().equals("")) {
                                    pictures.remove(tag + "_" + signatureTv.getText().toString());
                                }
                                signatureTv.setText(fileName);
                                break;
                            default:
                                break;
                        }
                        pictures.put(tag + "_"+fileName, path);
                    }
                    // permission was granted, yay!

                } else {

                    // On denial the picked file is not recorded, so the user has to pick it again.
                    Toast t = Toast.makeText(this, "Please give your permission.", Toast.LENGTH_LONG);
                    t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    t.show();
                }
                return;
            }
        }
    }

    /**
     * Checks the labels in the order photo, front document, signature; the first empty one decides
     * the error message. New names are built only when all three are filled and pictures has
     * entries.
     */
    public void saveUploads(View view) {
        String new_photo =photoTv.getText().toString();
        String new_frontDoc = frontDocTv.getText().toString();
        String new_signature = signatureTv.getText().toString();
        System.out.println("Pictures : "+pictures.size());
        if(!photoTv.getText().toString().equals("") && photoTv.getText().toString()!=null){
            if(!frontDocTv.getText().toString().equals("") && frontDocTv.getText().toString()!=null){
                if(!signatureTv.getText().toString().equals("") && signatureTv.getText().toString()!=null){
                    // An empty pictures map gives nothing_to_update, even when the labels show
                    // names loaded in onCreate.
                    if(pictures.size()>0) {

                        try {
                            // The day stamp goes into every generated name, so saves on the same
                            // day produce the same names.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");
                            Date now = new Date();
                            String date = dateFormat.format(now);

                            // All three labels must differ from the names loaded in onCreate; if
                            // any one is unchanged, the upload_all message is shown and
                            // docUploadJSON keeps its old value.
                            if(
                                    !new_photo.equals(photo)
                                            && !new_frontDoc.equals(frontDoc)
                                            && !new_signature.equals(signature)
                                    ){
                                // updatedDocUpload and docUploadJSON are static fields of
                                // HomeFragment, so the new values stay reachable there after this
                                // activity closes.
                                updatedDocUpload = true;
                                docUploadJSON = new JSONObject();
                                String msisdn;
                                if(personalJSON!=null && personalJSON.has("number")){
                                    // Keeps characters 1 through 9 of the stored number, so
                                    // 0123456789 gives 123456789.
                                    msisdn = personalJSON.getString("number").substring(1,10);
                                }else{
                                    msisdn = MainActivity.msisdnOnDrawer;
                                }
                                // Names follow msisdn_index-ddMMyyyy.jpg, with index 0 to 3 for
                                // photo, front, back and signature, and always end in .jpg
                                // whatever type was picked.
                                docUploadJSON.put("photo", msisdn+"_0-"+date+".jpg");
                                docUploadJSON.put("frontDoc", msisdn+"_1-"+date+".jpg");
                                docUploadJSON.put("backDoc", msisdn+"_2-"+date+".jpg");
                                docUploadJSON.put("signature", msisdn+"_3-"+date+".jpg");
                                Toast t = Toast.makeText(context, context.getResources().getString(R.string.save_success), Toast.LENGTH_SHORT);
                                t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                                t.show();


                            }else{
                                Toast t = Toast.makeText(context, context.getResources().getString(R.string.upload_all), Toast.LENGTH_SHORT);
                                t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                                t.show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        // Logs every entry of pictures, whether or not new names were built above.
                        for (int i = 0; i < pictures.size(); i++) {
                            String key = pictures.keySet().toArray()[i].toString();
                            System.out.println(key + " : " + pictures.get(key));
                        }
                    }else {
                        Toast t = Toast.makeText(context, context.getResources().getString(R.string.nothing_to_update), Toast.LENGTH_SHORT);
                        t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                        t.show();
                    }

                }else{
                    Toast t = Toast.makeText(context, context.getResources().getString(R.string.signature_doc_error), Toast.LENGTH_LONG);
                    t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    t.show();
                }

            }else{
                Toast t = Toast.makeText(context, context.getResources().getString(R.string.front_doc_error), Toast.LENGTH_LONG);
                t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                t.show();
            }

        }else{
            Toast t = Toast.makeText(context, context.getResources().getString(R.string.photo_doc_error), Toast.LENGTH_LONG);
            t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
            t.show();
        }

        System.out.println("Updated ? : "+updatedDocUpload);

    }

    /**
     * Launches the camera only when the device reports one and some app resolves
     * ACTION_IMAGE_CAPTURE; tag is stored first so the result reaches the same slot.
     */
    public void capturePhoto(View view) {
        tag = String.valueOf(view.getTag());
        if(context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)){
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    // createImageFile also sets mCurrentPhotoPath, which onActivityResult later
                    // uses for the media scan and PhotoViewer.
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    // Error occurred while creating the File
                    ex.printStackTrace();
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    // The authority string must match a FileProvider declared for this app, or
                    // getUriForFile throws.
                    photoUri = FileProvider.getUriForFile(this,
                            "com.lannevia.myhalotel.bundles.fileprovider",
                            photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    // Granting write access to the camera app depends on the API level: from
                    // Lollipop the intent flag alone is enough, on Jelly Bean the URI is also
                    // placed in ClipData so the flag covers it, and on older versions each
                    // matching activity's package is granted access explicitly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        ClipData clip =
                                ClipData.newUri(getContentResolver(), "A photo", photoUri);
                        takePictureIntent.setClipData(clip);
                        takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } else {
                        List<ResolveInfo> resInfoList =
                                getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                        for (ResolveInfo resolveInfo : resInfoList) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }
                    }
                    // The result returns to onActivityResult with REQUEST_IMAGE_CAPTURE.
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                }
            }
            switch (tag){
                case "photo":
                    if(photoTv.getText()!=null && !photoTv.getText().equals("")) {
                    }
                    break;
                case "front_doc":
                    if(frontDocTv.getText()!=null  && !frontDocTv.getText().equals("")) {
                    }
                    break;
                case "back_doc":
                    if(backDocTv.getText()!=null  && !backDocTv.getText().equals("")) {
                    }
                    break;
                case "signature":
                    if(signatureTv.getText()!=null  && !signatureTv.getText().equals("")) {
                    }
                    break;
                default:
                    break;
            }
        }else{
            Toast t = Toast.makeText(context, context.getResources().getString(R.string.no_camera), Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
            t.show();
        }

    }

    /**
     * The name is JPEG_, a yyyyMMdd_HHmmss stamp and an underscore; createTempFile then adds a
     * unique part before .jpg, so two shots in the same second still get separate files.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // An app-specific Pictures folder on external storage.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Asks the media scanner to index the file at imagePath by broadcasting its file URI.
     */
    private void galleryAddPic(String imagePath) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(imagePath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    /**
     * Static entry point that casts the static context, so it relies on an EditDocumentUpload
     * having run onCreate.
     */
    public static void callCapturePhoto(View v) {
        ((EditDocumentUpload) context).capturePhoto(v);
    }


    /**
     * Opens CaptureSignature with the tag from the latest chooser or capture call, and with the
     * photo path and URI from the latest capture, which are null if no capture has happened in
     * this instance.
     */
    public void captureSignature(View view) {
        Intent intent = new Intent(context, CaptureSignature.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("photo", mCurrentPhotoPath);
        intent.putExtra("photoUri", photoUri);
        intent.putExtra("tag", tag);
        context.startActivity(intent);
    }

}
