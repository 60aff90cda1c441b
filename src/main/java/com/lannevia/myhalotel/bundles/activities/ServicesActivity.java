/*
 * Shows a grid of services supplied by ServicesAdapter and opens a screen for the cell tapped. The
 * first cell starts CRBTActivity and the second HaloSainiActivity, and other cells do nothing. The
 * action bar's up arrow closes the screen.
 */
package com.lannevia.myhalotel.bundles.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lannevia.myhalotel.bundles.R;
import com.lannevia.myhalotel.bundles.objects.ServicesAdapter;

public class ServicesActivity extends AppCompatActivity{
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    /***** Showing Back Button in ActionBar *****/
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f47920")));

		setContentView(R.layout.activity_services);
		
		context = this;
		
		GridView gridview = (GridView) findViewById(R.id.servicesGridView);
		// The selector is drawn above the cells so the press highlight shows over their content.
		gridview.setDrawSelectorOnTop(true);
	    gridview.setAdapter(new ServicesAdapter(context));

	    gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent;
	        	// Positions follow the adapter's order, so changing that order changes which
	        	// activity each cell opens.
	        	switch (position) {
				case 0:
					intent = new Intent(context, CRBTActivity.class);
					context.startActivity(intent);
					break;
				case 1:
					intent = new Intent(context, HaloSainiActivity.class);
					context.startActivity(intent);
					break;

				default:
					break;
				}
	        }
	    });
	}

	@Override  
    public boolean onOptionsItemSelected(MenuItem item) {  
    	switch (item.getItemId()) {
		    // The up arrow enabled in onCreate arrives as android.R.id.home, and finishing returns
		    // to the previous screen.
		    case android.R.id.home:
		        finish();
		        return true;  

		    default:
		        return super.onOptionsItemSelected(item);  
		
		    }  
    }

}
