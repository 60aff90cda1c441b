/*
 * Shows a picture taken for one document slot and lets the user keep it or take it again. onCreate
 * reads the file path, slot tag and content Uri from the launching intent. It reads the EXIF
 * rotation, decodes a smaller bitmap, turns it upright and puts it in the image view. acceptPhoto
 * and cancelPhoto use the path and tag fields set in onCreate, so onCreate must run first. Both
 * write their results into static state held by EditDocumentUpload and HomeFragment.
 */
package com.lannevia.myhalotel.bundles.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lannevia.myhalotel.bundles.R;
import com.lannevia.myhalotel.bundles.objects.DisplayConfiguration;

import java.io.File;

public class PhotoViewer extends AppCompatActivity {
	/**
	 * path is the picture file on disk. tag names the document slot, such as front_doc or
	 * signature, and becomes the key prefix in HomeFragment.pictures.
	 */
	public String path,tag;
	public ImageView photoView;
	public Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
	    /***** Showing Back Button in ActionBar *****/
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	    // The title is wrapped in an HTML font tag so it renders in white on the coloured bar set
	    // on the next line.
	    getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + getResources().getString(R.string.photo_viewer) + "</font>"));
	    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f47920")));

		setContentView(R.layout.activity_photo_viewer);


		photoView = (ImageView) findViewById(R.id.photoView);
		
		context = this;
		
		// The picture is decoded on every creation, so a recreated viewer shows it and keeps its
		// path and tag.
		    Bundle extras = getIntent().getExtras();
		    // The extras are read without a null check, so the launching intent must carry them.
		    // photo and tag must be Strings and photoUri a Uri, or the casts throw.
		    path = (String) extras.get("photo");
		    tag = (String) extras.get("tag");
			Uri photoUri = (Uri) extras.get("photoUri");

			// The rotation (0, 90, 180 or 270) is computed before decoding because the sample size
			// below depends on it.
			int orientation = getCameraPhotoOrientation(context, photoUri, path);
				
				// Read in the dimensions of the screen
				DisplayMetrics displayMetrics = new DisplayMetrics();
		        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		        int targetH = displayMetrics.heightPixels;
		        int targetW = displayMetrics.widthPixels;
				System.out.println("Real Dimensions : "+targetH+" X "+targetW);

				// First pass only reads the bounds of the image
				BitmapFactory.Options bmOptions = new BitmapFactory.Options();
				bmOptions.inJustDecodeBounds = true;
				System.out.println("Photo path : "+path);
				// With inJustDecodeBounds set, decodeFile returns no bitmap and only fills
				// outWidth and outHeight.
				BitmapFactory.decodeFile(path, bmOptions);
				int photoW = bmOptions.outWidth;
				int photoH = bmOptions.outHeight;

				System.out.println("photo : "+photoH+" X "+photoW);

			    int scaleFactor = Math.min(photoW/targetW, photoH/targetH);
				System.out.println("Scale : "+scaleFactor);

				// Decode bitmap with inSampleSize set
				bmOptions.inJustDecodeBounds = false;
				// Pictures that are upright or upside down are decoded at half size per side, and
				// pictures lying on their side at a quarter. For example, a 4000x3000 file with
				// rotation 90 decodes to 1000x750 and is turned to 750x1000 below.
				if (orientation == 180 || orientation == 0) {
					bmOptions.inSampleSize = 2;
				} else {
					bmOptions.inSampleSize = 4;
				}
				bmOptions.inPurgeable = true;
				Bitmap bitmap = BitmapFactory.decodeFile(path, bmOptions);

				Matrix mat = new Matrix();
				// createBitmap sizes its output to the rotated bounds, so width and height swap
				// for 90 or 270. Its filter flag smooths the pixels while they are transformed.
				mat.postRotate(orientation);
				System.out.println("Bitmap Height : " + bitmap.getHeight());
				Bitmap bMapRotate = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(), mat, true);

				// Every screen density shows the rotated bitmap the same way
				switch (DisplayConfiguration.density) {
				case "MDPI":
				case "HDPI":
				case "XHDPI":
				case "XXHDPI":
				default:
					photoView.setImageBitmap(bMapRotate);
					break;
				}
	}
	
	/***** for Action Bar *****/  
	@Override  
    public boolean onCreateOptionsMenu(Menu menu) {   
          // Inflate the menu; this adds items to the action bar if it is present.  
        getMenuInflater().inflate(R.menu.menu_weekly_history, menu);  
        return true;  
    }  
	  
	/***** for Action Bar *****/  
    @Override  
    public boolean onOptionsItemSelected(MenuItem item) {  
    	  // Close finishes the activity but does not return, so control still reaches the switch,
    	  // whose default passes the item to the superclass.
    	  if (item.getItemId() == R.id.action_close){
    	      finish();
    	  }
    	switch (item.getItemId()) {
		    // The up arrow enabled in onCreate arrives as android.R.id.home.
		    case android.R.id.home:
		        finish();
		        return true;  

		    default:
		        return super.onOptionsItemSelected(item);  
		
		    }
    }

	/**
	 * Returns the rotation in degrees of a camera picture, read from its EXIF orientation.
	 */
	public int getCameraPhotoOrientation(Context context, Uri imageUri, String image_path) {
		// This stays 0 for a normal or unknown orientation tag and whenever reading fails.
		int rotate = 0;
		try {
			context.getContentResolver().notifyChange(imageUri, null);
			File imageFile = new File(image_path);
			ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
			// ORIENTATION_NORMAL is the fallback when the file carries no orientation tag.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
			// Mirrored or transposed EXIF values match no case and give 0.
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotate = 270;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotate = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotate = 90;
					break;
			}
			Log.i("RotateImage", "Exif orientation: " + orientation);
			Log.i("RotateImage", "Rotate value: " + rotate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rotate;
	}

	/**
	 * Files larger than EditDocumentUpload.maxUploadSize bytes are rejected and the capture flow
	 * starts again. Otherwise the slot's label shows the file name, and HomeFragment.pictures maps
	 * the tag plus file name to the path.
	 */
	public void acceptPhoto(View v) {
		File imgFile = new  File(path);
		long length = imgFile.length();
		System.out.println("File size : "+length);

		if (length > EditDocumentUpload.maxUploadSize){
			Toast t = Toast.makeText(context, context.getResources().getString(R.string.pic_size_error), Toast.LENGTH_LONG);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();

			// The slot tag travels on the view handed to callCapturePhoto, as it does in
			// cancelPhoto.
			v.setTag(tag);
			EditDocumentUpload.callCapturePhoto(v);
			finish();
		} else{
			String fname = imgFile.getName();
			System.out.println("File name: "+fname);

			switch (tag) {
				case "front_doc":
					// If the slot already shows a file name, its old entry is removed by exact
					// key, then every other key starting with the slot prefix. This drops earlier
					// pictures for this slot before the new one is added.
					if (EditDocumentUpload.frontDocTv.getText() != null && !EditDocumentUpload.frontDocTv.getText().equals("")){
						HomeFragment.pictures.remove(tag+"_"+EditDocumentUpload.frontDocTv.getText().toString());

						for(int j = 0; j < HomeFragment.pictures.size(); j++){
							String pict_key = HomeFragment.pictures.keySet().toArray()[j].toString();

							if(pict_key.startsWith("front_doc")){
								HomeFragment.pictures.remove(pict_key);
							}}
					}
					EditDocumentUpload.frontDocTv.setText(fname);
					break;

				case "back_doc":
					if (EditDocumentUpload.backDocTv.getText() != null && !EditDocumentUpload.backDocTv.getText().equals("")){
						HomeFragment.pictures.remove(tag+"_"+EditDocumentUpload.backDocTv.getText().toString());

						for(int j = 0; j < HomeFragment.pictures.size(); j++){
							String pict_key = HomeFragment.pictures.keySet().toArray()[j].toString();

							if(pict_key.startsWith("back_doc")){
								HomeFragment.pictures.remove(pict_key);
							}}
					}
					EditDocumentUpload.backDocTv.setText(fname);
					break;

				case "photo":
					if (EditDocumentUpload.photoTv.getText() != null && !EditDocumentUpload.photoTv.getText().equals("")){
						HomeFragment.pictures.remove(tag+"_"+EditDocumentUpload.photoTv.getText().toString());

						for(int j = 0; j < HomeFragment.pictures.size(); j++){
							String pict_key = HomeFragment.pictures.keySet().toArray()[j].toString();

							if(pict_key.startsWith("photo")){
								HomeFragment.pictures.remove(pict_key);
							}}
					}
					EditDocumentUpload.photoTv.setText(fname);
					break;

				case "signature":
					if (EditDocumentUpload.signatureTv.getText() != null && !EditDocumentUpload.signatureTv.getText().equals("")){
						HomeFragment.pictures.remove(tag+"_"+EditDocumentUpload.signatureTv.getText().toString());

						for(int j = 0; j < HomeFragment.pictures.size(); j++){
							String pict_key = HomeFragment.pictures.keySet().toArray()[j].toString();

							if(pict_key.startsWith("signature")){
								HomeFragment.pictures.remove(pict_key);
							}
						}
					}
					EditDocumentUpload.signatureTv.setText(fname);
					break;
			}

			// The key is the tag, an underscore and the file name, so tag photo with IMG_1.jpg
			// gives photo_IMG_1.jpg. A tag that matches no case above is still stored, and no
			// label changes.
			HomeFragment.pictures.put(tag+"_"+fname, path);
			finish();
		}
	}

	/**
	 * Discards the picture, returns to capture for the same slot and closes the viewer.
	 */
	public void cancelPhoto(View v) {
		v.setTag(tag);
		EditDocumentUpload.callCapturePhoto(v);
		finish();
	}
}
