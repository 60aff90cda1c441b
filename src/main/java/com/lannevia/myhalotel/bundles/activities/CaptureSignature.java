/*
 * Lets the user draw a signature with a finger, saves it as a JPEG in the app's external pictures
 * directory and registers it as the signature upload. saveSignature refuses an empty pad and
 * writes the file. It deletes the file if it is larger than EditDocumentUpload.maxUploadSize.
 * Otherwise it replaces any earlier signature entry in HomeFragment.pictures, shows the file name
 * on the upload screen and closes. The pad keeps every stroke in one Path and redraws it onto a
 * fresh bitmap for saving.
 */
package com.lannevia.myhalotel.bundles.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import com.lannevia.myhalotel.bundles.R;

/**
 * A pad to sign on with a finger. Save files the drawing as a JPEG picture and puts it in the
 * signature slot of the uploads, as PhotoViewer does for photos.
 */
public class CaptureSignature extends AppCompatActivity {

    private SignaturePad signaturePad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + getResources().getString(R.string.signature_title) + "</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f47920")));
        setContentView(R.layout.activity_capture_signature);

        // Added without layout params, so FrameLayout gives the pad a match-parent size and it
        // fills the placeholder.
        signaturePad = new SignaturePad(this);
        ((FrameLayout) findViewById(R.id.signaturePad)).addView(signaturePad);
    }

    public void clearSignature(View v) {
        signaturePad.clear();
    }

    public void cancelSignature(View v) {
        finish();
    }

    public void saveSignature(View v) {
        // Empty means no move or up event has happened since the pad was created or last cleared.
        if (signaturePad.isEmpty()) {
            toast(R.string.signature_doc_error);
            return;
        }
        // Names the file by the local time to the second, so two saves in the same second get the
        // same name and the second overwrites the first.
        String fileName = "SIGN_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 90 of 100. The strokes are drawn again onto a new white bitmap rather than
            // capturing the view.
            signaturePad.getBitmap().compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // The size is known only after compression, so the check comes after writing; an oversized
        // file is removed so no entry points at it.
        if (file.length() > EditDocumentUpload.maxUploadSize) {
            toast(R.string.pic_size_error);
            file.delete();
            return;
        }

        // EditBasicInfo2 names the upload by the key's "signature" prefix, so an earlier signature
        // is replaced.
        for (String key : new ArrayList<>(HomeFragment.pictures.keySet())) {
            if (key.startsWith("signature"))
                HomeFragment.pictures.remove(key);
        }
        // The key is "signature_" plus the file name and the value is the absolute path, the form
        // the pictures map uses.
        HomeFragment.pictures.put("signature_" + fileName, file.getAbsolutePath());
        // The name reaches the upload screen through its static field.
        EditDocumentUpload.signatureTv.setText(fileName);
        finish();
    }

    private void toast(int message) {
        Toast t = Toast.makeText(this, getResources().getString(message), Toast.LENGTH_LONG);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
    }

    /**
     * Records the finger's strokes and draws them in black on white.
     */
    static class SignaturePad extends View {

        /**
         * A single path holds every stroke; each ACTION_DOWN starts a new subpath with moveTo.
         */
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean empty = true;

        SignaturePad(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    path.moveTo(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    // UP also adds a segment to the lift point, so a plain tap draws a zero-length
                    // line and still marks the pad as not empty.
                    path.lineTo(event.getX(), event.getY());
                    empty = false;
                    break;
            }
            // Redraws after every event, including ones the switch ignores.
            invalidate();
            return true;
        }

        void clear() {
            path.reset();
            empty = true;
            invalidate();
        }

        boolean isEmpty() {
            return empty;
        }

        Bitmap getBitmap() {
            // Sized to the view but at least 1 by 1, so a view not yet laid out still yields a
            // valid bitmap. RGB_565 has no alpha, so the white fill is what the JPEG's background
            // shows.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(path, paint);
            return bitmap;
        }
    }
}
