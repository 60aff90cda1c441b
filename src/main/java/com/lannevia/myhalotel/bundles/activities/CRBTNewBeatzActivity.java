/*
 * Shows the list held in the static newBeatzArray as a grid through CrbtNewBeatzAdapter. onCreate
 * reads the field once and it starts as null, so it must be filled before this activity is
 * created. The up arrow finishes the activity, and other menu items go to the superclass.
 */
package com.lannevia.myhalotel.bundles.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.GridView;

import com.lannevia.myhalotel.bundles.R;
import com.lannevia.myhalotel.bundles.objects.CRBTBeatz;
import com.lannevia.myhalotel.bundles.objects.CrbtNewBeatzAdapter;

import java.util.ArrayList;

public class CRBTNewBeatzActivity extends AppCompatActivity {
    public static Context context;
    /**
     * Read only in onCreate. Assigning a new list afterwards does not change the adapter already
     * given to the grid.
     */
    public static ArrayList<CRBTBeatz> newBeatzArray = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f47920")));
        setContentView(R.layout.activity_crbtnew_beatz);
        context = this;

        GridView gridview = (GridView) findViewById(R.id.crbtNewBeatzGV);
        gridview.setAdapter(new CrbtNewBeatzAdapter(context, newBeatzArray));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean action;

        switch (item.getItemId()) {
            // Only the up arrow is handled here, by closing this screen.
            case android.R.id.home:
                finish();
                action = true;
                break;
            default:
                action = super.onOptionsItemSelected(item);
                break;
        }

        return action;
    }
}
