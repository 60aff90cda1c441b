package com.lannevia.myhalotel.bundles.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the closed user group screens. GetCugTaskHttps and SaveContactTask show their dialogs
 * and toasts on the live screen held in context.
 */
public class CUGActivity extends AppCompatActivity {

    public static Context context;
    public static ProgressDialog progress;
    /**
     * The id of the last contact saved; SaveContactTask only prints it.
     */
    public static int contact_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f47920")));
        context = this;
    }
}
