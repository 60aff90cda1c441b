/*
 * Lets the user choose a date range, checks it and requests usage history for it. onCreate fills
 * the two date fields with the day before yesterday and yesterday. The two DatePicker fragments
 * overwrite these fields through static views and flags, and picking a start also recomputes the
 * end through setEndDate. On the check button, with a connection that is not Wi-Fi, it parses both
 * shown dates back with the same dd-MMM-yyyy pattern and validates them with checkDates. It then
 * passes yyyyMMdd strings, with the end moved one day later, to UsageHistoryTaskHttps. Static
 * members let the nested static fragments reach the views of the most recently created activity.
 */
package com.lannevia.myhalotel.bundles.activities;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.lannevia.myhalotel.bundles.R;
import com.lannevia.myhalotel.bundles.objects.DetectConnection;
import com.lannevia.myhalotel.bundles.tasks.UsageHistoryTaskHttps;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class UsageHistory extends AppCompatActivity {

    private Cursor c;
    /**
     * Static so the static fragments and setEndDate can write into the views of the latest created
     * activity.
     */
    public static TextView startDateTv,endDateTv;
    /**
     * Both flags start true because onCreate fills both fields with defaults. The shown code only
     * ever sets them to true.
     */
    public static boolean startDateSet = true,endDateSet = true;
    public static ProgressDialog progress;
    public static Context context;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usage_history);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + getResources()
                .getString(R.string.usage_history) + "</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f47920")));

        //set up the DatePickers
        startDateTv = (TextView) findViewById(R.id.usageStartDateTv);
        endDateTv = (TextView) findViewById(R.id.usageEndDateTv);
        //initialize dates
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        Calendar c = Calendar.getInstance();
        // The default range is two days ago to yesterday. It passes checkDates: the gap is one
        // day, and the end, parsed back at midnight, is before yesterday's current time.
        c.add(Calendar.DATE,-2);
        Date startDate = c.getTime();
        startDateTv.setText(dateFormat.format(startDate));
        c = Calendar.getInstance();
        c.add(Calendar.DATE,-1);
        Date endDate = c.getTime();
        endDateTv.setText(dateFormat.format(endDate));

        final Button check = (Button)findViewById(R.id.usageCheckButton);

        TextView header = (TextView) findViewById(R.id.usageHeadTv);
        context = UsageHistory.this;
        header.append("\n"+context.getResources()
                .getString(R.string.date_details));

        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("StartSet : "+startDateSet);
                // Dates are parsed and sent only when both flags are true.
                if(startDateSet && endDateSet){
                    if(DetectConnection.checkInternetConnection(context)) {

                        // On Wi-Fi the user only sees an alert and no request is made.
                        if(DetectConnection.checkWifiConnection(context)){

                            DetectConnection.getAlert(context.getResources()
                                    .getString(R.string.wifi_connected_2), context);
                        }else{
                            try {

                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy",Locale.getDefault());
                                // The text holds only the day, so both parsed dates fall at local
                                // midnight.
                                Date startDate = dateFormat.parse(startDateTv.getText().toString());
                                Date endDate = dateFormat.parse(endDateTv.getText().toString());

                                // Each outcome of checkDates maps to one action. "OK" sends the
                                // request; "negative", "after_yesterday" and everything else, in
                                // practice "positive" for a range longer than the start month,
                                // each show a different toast.
                                if(checkDates(startDate, endDate).equals("OK")){

                                    Calendar c = Calendar.getInstance();
                                    c.setTime(endDate);
                                    // The end moves forward one day so the range covers the whole
                                    // last day. For example, shown days 10 to 12 are sent as 10
                                    // and 13. UsageHistory2.getHistory takes that day back off
                                    // before display.
                                    c.add(Calendar.DATE,1);
                                    endDate = c.getTime();

                                    // The request format is eight digits, year, month and day,
                                    // with no separators.
                                    dateFormat = new SimpleDateFormat("yyyyMMdd",Locale.getDefault());

                                    String finalStart = dateFormat.format(startDate);
                                    String finalEnd = dateFormat.format(endDate);
                                    //trigger the json Data
                                    System.out.println(startDate.toString());
                                    new UsageHistoryTaskHttps().execute(finalStart, finalEnd);



                                }else{

                                    if((checkDates(startDate, endDate)).equals("negative")){

                                        Toast t = Toast.makeText(context, context.getResources()
                                                .getString(R.string.dates_difference_error_1), Toast.LENGTH_LONG);
                                        t.setGravity(Gravity.CENTER, 0, 0);
                                        t.show();
                                    }
                                    else if((checkDates(startDate, endDate)).equals("after_yesterday")){
                                        Toast t = Toast.makeText(context, context.getResources()
                                                .getString(R.string.dates_difference_error_3), Toast.LENGTH_LONG);
                                        t.setGravity(Gravity.CENTER, 0, 0);
                                        t.show();
                                    }
                                    else{
                                        Toast t = Toast.makeText(context, context.getResources()
                                                .getString(R.string.dates_difference_error), Toast.LENGTH_LONG);
                                        t.setGravity(Gravity.CENTER, 0, 0);
                                        t.show();
                                    }
                                }
                            }catch (ParseException e){
                                e.printStackTrace();
                            }

                        }
                    }else{
                        DetectConnection.getAlert(context.getResources()
                                .getString(R.string.no_internet), context);
                    }

                }else{
                    // Only reached when a flag is false. If both are false, datesNotSet is shown.
                    // If only the start is unset, endDateSet is still true and startDateNotSet is
                    // shown. If only the end is unset, no toast appears.
                    if(!startDateSet && !endDateSet){
                        Toast t = Toast.makeText(context, context.getResources()
                                .getString(R.string.datesNotSet), Toast.LENGTH_LONG);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();
                    }
                    if(endDateSet){
                        Toast t = Toast.makeText(context, context.getResources()
                                .getString(R.string.startDateNotSet), Toast.LENGTH_LONG);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();
                    }
                }
            }
        });
    }
    /**
     * Returns one of four codes. First, the whole days between the dates (truncated) are compared
     * with the length of the start's month, and a larger gap gives "positive". For example, in a
     * 30-day month a 30-day gap passes and a 31-day gap does not. A negative gap always passes
     * that test and then gives "negative". Otherwise an end after yesterday gives
     * "after_yesterday", and the rest give "OK".
     */
    private String checkDates(Date startDate, Date endDate){
        String val;
        long diff = endDate.getTime() - startDate.getTime();
        Calendar c = Calendar.getInstance();
        c.setTime(startDate);

        if(TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) <=
                c.getActualMaximum(Calendar.DAY_OF_MONTH)){
            //days are within the specified day belonging to a particular month.
            if(diff >= 0){
                //check the end date
                Calendar cal = Calendar.getInstance();
                // yesterday is now minus one day at the current time of day. A parsed end at
                // yesterday's midnight is before it and accepted; today's midnight is after it and
                // rejected.
                cal.add(Calendar.DATE, -1);
                Date yesterday = cal.getTime();
                if(endDate.after(yesterday)){
                    val = "after_yesterday";
                }else{
                    val = "OK";
                }

            }else{
                val = "negative";
            }
        }else {
            val = "positive";
        }
        return val;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_weekly_history, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // action_close finishes the activity, but the item is still passed on to the superclass.
        if(item.getItemId() == R.id.action_close){
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * These methods take a View argument, the signature Android uses for layout onClick handlers.
     * Both show their fragment under the same "datePicker" tag.
     */
    public void showDatePickerDialog(View v) {
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }
    public void showDatePickerDialog2(View v) {
        DialogFragment newFragment = new DatePickerFragment2();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * Start-date picker. It opens on today, writes the chosen start, then recomputes the end
     * through setEndDate.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();

            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar cal = new GregorianCalendar();
            // The month is 0-based, as DatePicker delivers it. set leaves the current time of day
            // from new GregorianCalendar in place, so start is not at midnight.
            cal.set(year,month,day);
            final Date start = cal.getTime();

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy",Locale.getDefault());
            startDateTv.setText(dateFormat.format(start));
            startDateSet = true;


            // The same calendar is passed on, and setEndDate may add a month to it in place.
            setEndDate(cal);
        }
    }
    /**
     * Sets the end to yesterday when the start lies within the length of the start's month.
     * Otherwise the end is set to the start plus one month. The start Calendar is modified in
     * place.
     */
    private static void setEndDate(Calendar startDate){
        // c is yesterday at the current time. For example, a start picked 10 days ago gives about
        // 9 days, which is within any month, so the end becomes yesterday. A start 40 days back in
        // a 31-day month gives 39, so the end becomes start plus one month. A future start gives a
        // negative gap, passes the test and gets yesterday as its end, which checkDates later
        // reports as "negative".
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        Date endDate = c.getTime();

        // Both sides carry the current time of day, so diff is close to a whole number of days.
        long diff = endDate.getTime() - startDate.getTime().getTime();
        System.out.println("Days: "+TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));
        System.out.println("Days of Month: "+c.getActualMaximum(Calendar.DAY_OF_MONTH));

        // The limit is the start month's length, as in checkDates.
        if(TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) <= startDate.getActualMaximum(Calendar.DAY_OF_MONTH)){
            //days are within the specified day belonging to a particular month.

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy",Locale.getDefault());
            endDateTv.setText(dateFormat.format(endDate));
            endDateSet = true;
        }else{
            //meaning the dates are out of range.
            startDate.add(Calendar.MONTH,1);
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy",Locale.getDefault());
            endDateTv.setText(dateFormat.format(startDate.getTime()));
            endDateSet = true;

        }
    }
    /**
     * End-date picker. It opens on today and writes only the end field, leaving the start and its
     * flag untouched.
     */
    public static class DatePickerFragment2 extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();

            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {

            Calendar cal = new GregorianCalendar();
            cal.set(year,month,day);
            Date end = cal.getTime();
            cal.set(year,month,day+1);
            Date nextDay = cal.getTime();

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy",Locale.getDefault());
            // Uses the same dd-MMM-yyyy pattern that the click handler parses with.
            endDateTv.setText(dateFormat.format(end));
            endDateSet = true;
        }
    }
}
