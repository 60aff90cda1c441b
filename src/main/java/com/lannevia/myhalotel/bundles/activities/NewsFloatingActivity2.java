/*
 * Shows a news item in a dimmed floating window, like NewsFloatingActivity. Here the image arrives
 * as encoded bytes in the intent's "news_object" extra, so it is decoded on the main thread and no
 * network request is made. The title and text come from the same intent, and the menu's close item
 * finishes the activity.
 */
package com.lannevia.myhalotel.bundles.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevia.myhalotel.bundles.R;
import com.lannevia.myhalotel.bundles.objects.DisplayConfiguration;

public class NewsFloatingActivity2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        // requestWindowFeature and the dim flag are set before setContentView, as window features
        // must be.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        setContentView(R.layout.activity_floating_news_2);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>"+getResources().getString(R.string.news_activity)+"</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f47920")));

        Bundle extras = getIntent().getExtras();
        ImageView cv_image = (ImageView) findViewById(R.id.cv_image);
        TextView cv_title = (TextView) findViewById(R.id.cv_title_text);
        TextView cv_news = (TextView) findViewById(R.id.cv_news_text);

        if (extras != null) {

            String title = extras.getString("title");

            // A missing or empty title widens the image to full width; its height is left as the
            // layout sets it.
            if(title == null || title.equals(""))
            {
                ViewGroup.LayoutParams params = cv_image.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                cv_image.setLayoutParams(params);
            }

            // The extra is read twice, once for the bytes and once for their length, so the whole
            // array is decoded.
            Bitmap b = BitmapFactory.decodeByteArray(getIntent().getByteArrayExtra("news_object"),0,getIntent().getByteArrayExtra("news_object").length);
            int density_to_set;

            // Picks the density stamped on the bitmap. For example, "MDPI" gives 160 and "XXHDPI"
            // or any unlisted value gives 240, so a 480px image drawn on a 320 dpi screen appears
            // at 640px.
            switch (DisplayConfiguration.density) {
                case "HDPI":
                    density_to_set = DisplayMetrics.DENSITY_XHIGH; //320
                    break;
                case "MDPI":
                    density_to_set = DisplayMetrics.DENSITY_MEDIUM; //160
                    break;
                case "XHDPI":
                    density_to_set = DisplayMetrics.DENSITY_XHIGH; //320
                    break;
                case "XXHDPI":
                    density_to_set = DisplayMetrics.DENSITY_HIGH; //240
                    break;
                default:
                    density_to_set = DisplayMetrics.DENSITY_HIGH; //240
                    break;
            }

            b.setDensity(density_to_set);

            cv_image.setImageBitmap(b);

            cv_title.setText(title);
            // The news text is set even when the title is empty, unlike NewsFloatingActivity,
            // which blanks both texts.
            cv_news.setText(extras.getString("news_text"));
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar
        getMenuInflater().inflate(R.menu.menu_weekly_history, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.action_close:
            {
                finish();
                break;
            }

        }
        // After finish on the close item, control still falls through to the superclass result.
        return super.onOptionsItemSelected(item);
    }
}
