/*
 * Shows a usage summary for a date range. onCreate reads the "start" and "end" extras as yyyyMMdd
 * strings and passes them, with the "data" JSON string, to getHistory. getHistory writes a heading
 * naming the range and, on a success reply, appends each label to tv1 and the matching value to
 * tv2. getHistory is static and works through the static views and context assigned in onCreate,
 * so it can only run after onCreate has set them.
 */
package com.lannevia.myhalotel.bundles.activities;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lannevia.myhalotel.bundles.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UsageHistory2 extends AppCompatActivity {

    private Cursor c;
    /**
     * tv holds the heading, tv1 the labels and tv2 the values. tv1 and tv2 are appended in step,
     * each entry followed by a blank line, so every label lines up with its value.
     */
    public static TextView tv, tv1, tv2;
    public static ProgressDialog progress;
    public static Context context;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usage_history_1);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + getResources()
                .getString(R.string.usage_history) + "</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f47920")));

        context = UsageHistory2.this;


        tv1 = (TextView) findViewById(R.id.textView1);
        tv2 = (TextView) findViewById(R.id.textView2);
        tv = (TextView) findViewById(R.id.usage1TopTv);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd",Locale.getDefault());

        Bundle extras = getIntent().getExtras();
        // If either extra is missing, only the layout is shown. A parse failure is only logged.
        if((getIntent().hasExtra("start")) && (getIntent().hasExtra("end"))){
            Date startDate;
            try {
                // Same yyyyMMdd pattern that UsageHistory formats its range with.
                startDate = dateFormat.parse(extras.getString("start"));
                Date endDate = dateFormat.parse(extras.getString("end"));

                getHistory(extras.getString("data"), startDate, endDate);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        Button backButton = (Button)findViewById(R.id.usageBackButton);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    finish();
            }
        });



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_weekly_history, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_close){
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void getHistory(String data, Date start, Date end){
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy",Locale.getDefault());
        tv.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);

        Calendar c = Calendar.getInstance();
        c.setTime(end);
        // One day is taken off the end before display, reversing the extra day UsageHistory adds
        // to its end.
        c.add(Calendar.DATE,-1);
        end = c.getTime();

        tv.setText(context.getResources()
                .getString(R.string.usage_history)+" "+
                context.getResources()
                        .getString(R.string.from)+" "+dateFormat.format(start) +" "+
                context.getResources()
                        .getString(R.string.to)+" "+dateFormat.format(end));


        JSONObject rcvd = null;
        try {
            System.out.println("Usage : "+data);
            // A missing key makes getString throw JSONException, which is only logged. Any lines
            // appended before that point stay on screen.
            rcvd = new JSONObject(data);

            // The reply counts as a success only when description is "Success" and errCode is "0".
            if ((rcvd.getString("description")
                    .equals("Success")) && (rcvd.getString("errCode")
                    .equals("0"))) {

                tv1.append(context.getResources()
                        .getString(R.string.mainBalanceUsed) + " : \n\n");
                // Values are shown as received, with a fixed unit suffix added.
                tv2.append(rcvd.getString("mainBal") + " Tshs\n\n");

                tv1.append(context.getResources()
                        .getString(R.string.promBalanceUsed) + " : \n\n");
                tv2.append(rcvd.getString("proBal") + " Tshs\n\n");

                tv1.append(context.getResources()
                        .getString(R.string.haloCalls) + " : \n\n");
                tv2.append(rcvd.getString("onNetCall") + " Sec\n\n");

                tv1.append(context.getResources()
                        .getString(R.string.otherCalls) + " : \n\n");
                tv2.append(rcvd.getString("offNetCall") + " Sec\n\n");

                tv1.append(context.getResources()
                        .getString(R.string.interCalls) + " : \n\n");
                tv2.append(rcvd.getString("interCall") + " Sec\n\n");

                tv1.append("Data : \n\n");
                // The value is divided by 1024 twice, then rounded to two decimals through ×100,
                // round, ÷100. For example "1000000" gives 0.9537, then 95.37, then 95, shown as
                // 0.95 MB.
                double dataUsed = Double.parseDouble(rcvd.getString("data"));
                dataUsed = dataUsed / 1024 / 1024;
                dataUsed = Math.round(dataUsed * 100);
                dataUsed = dataUsed / 100;

                tv2.append(String.valueOf(dataUsed) + " MB\n\n");

                tv1.append("SMS : \n\n");
                tv2.append(rcvd.getString("sms") + " \n\n");
            } else {
                // The failure text and toast use MainActivity.appContext rather than the context
                // field.
                tv1.setText(MainActivity.appContext.getResources()
                        .getString(R.string.no_connection) + ", " +
                        MainActivity.appContext.getResources()
                                .getString(R.string.try_again));
                Toast t = Toast.makeText(MainActivity.appContext,
                        MainActivity.appContext.getResources()
                                .getString(R.string.connection_error), Toast.LENGTH_SHORT);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
            }

        } catch (JSONException je) {
            je.printStackTrace();
        }
    }
}
