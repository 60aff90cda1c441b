/*
 * Lets the user pick a date range and then lists the purchases made in it. onCreate fills in a
 * start of yesterday and an end of today. Two picker dialogs overwrite these, and picking a start
 * also sets the end through setEndDate. The check button validates the range with checkDates,
 * swaps to a second layout and calls getHistory, which queries history_entry and appends each row
 * to two text views. The static context and view fields are shared with the static fragments and
 * getHistory, so they hold whichever activity instance set them last.
 */
package com.lannevia.myhalotel.bundles.activities;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannevia.myhalotel.bundles.R;
import com.lannevia.myhalotel.bundles.database.DatabaseReaderHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class PurchaseHistory extends AppCompatActivity {

    private Cursor c;
    /**
     * This is static so the static picker fragments and getHistory can reach resources; it is set
     * in onCreate.
     */
    private static Context context;
    /**
     * The date fields hold text in dd-MMM-yyyy form, which the check button parses back with the
     * same pattern and default locale.
     */
    public static TextView startDateTv, endDateTv;
    /**
     * Both flags start true because onCreate fills in default dates, and the pickers set them true
     * again.
     */
    public static boolean startDateSet = true, endDateSet = true;
    /**
     * These views belong to the results layout. They are looked up after the check handler swaps
     * layouts and are filled by getHistory.
     */
    public static TableLayout tl;
    public static TextView tv;
    public static TextView tv1;
    public static TextView tv2;


    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_purchase_history);

        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + getResources().getString(R.string.purchase_history) + "</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f47920")));

        Button check = (Button) findViewById(R.id.checkButton);
        TextView header = (TextView) findViewById(R.id.purchaseHeadTv);
        startDateTv = (TextView) findViewById (R.id.startDateTv);
        endDateTv = (TextView) findViewById (R.id.endDateTv);
        // The pickers and the click handler's parser use the same pattern, so the text must
        // survive a round trip through it.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -1);
        Date date = cal.getTime();
        startDateTv.setText(df.format(date));
        date = Calendar.getInstance().getTime();
        endDateTv.setText(df.format(date));

        context = this;

        // Resources here come from MainActivity.appContext rather than from this activity.
        header.append("\n"+MainActivity.appContext.getResources().getString(R.string.date_details));

        check.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if(startDateSet && endDateSet){
                    try {
                        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                        // The pattern has no time part, so parsed dates fall at midnight of the
                        // chosen day.
                        Date start = df.parse(startDateTv.getText().toString());
                        Date end = df.parse(endDateTv.getText().toString());

                        // Each else-if branch calls checkDates again with the same dates.
                        if (checkDates(start, end).equals("OK")) {
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(end);
                            // The end moves to the midnight after the chosen day so the query's
                            // upper bound covers that whole day. getHistory removes the day again
                            // for its heading.
                            cal.add(Calendar.DAY_OF_MONTH, 1);
                            end = cal.getTime();

                            // Swapping the content view shows the results layout inside this same
                            // activity, so the views below must be looked up from it.
                            setContentView(R.layout.activity_purchase_history_1);

                            tl = (TableLayout) findViewById(R.id.table);
                            tv1 = (TextView) findViewById(R.id.textView1);
                            tv2 = (TextView) findViewById(R.id.textView2);
                            tv = (TextView) findViewById(R.id.purchase1TopTv);

                            Button backButton = (Button) findViewById(R.id.purchaseBackButton);

                            backButton.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Back starts a fresh PurchaseHistory with no animation and
                                    // finishes this one, so the date form returns with its default
                                    // range.
                                    Intent intent = new Intent(context, PurchaseHistory.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(intent);
                                    finish();
                                }

                            });

                            getHistory(start, end);
                        }else if(checkDates(start, end).equals("negative")) {
                            // A negative result means the end comes before the start.
                            Toast t = Toast.makeText(context, context.getResources().getString(R.string.dates_difference_error_1), Toast.LENGTH_LONG);
                            t.setGravity(Gravity.CENTER, 0, 0);
                            t.show();
                        }else if(checkDates(start, end).equals("after_today")) {
                            Toast t = Toast.makeText(context, context.getResources().getString(R.string.dates_difference_error_4), Toast.LENGTH_LONG);
                            t.setGravity(Gravity.CENTER, 0, 0);
                            t.show();
                        }else {
                            // The remaining result is positive: the range spans more days than the
                            // start's month has.
                            Toast t = Toast.makeText(context, context.getResources().getString(R.string.dates_difference_error), Toast.LENGTH_LONG);
                            t.setGravity(Gravity.CENTER, 0, 0);
                            t.show();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                else{
                    if((!startDateSet) && (!endDateSet)){
                        Toast t = Toast.makeText(context, context.getResources().getString(R.string.datesNotSet), Toast.LENGTH_LONG);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();
                    }
                    if((endDateSet)){
                        Toast t = Toast.makeText(context, context.getResources().getString(R.string.startDateNotSet), Toast.LENGTH_LONG);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();
                    }
                }
            }

        });

    }

    /**
     * Compares the whole days from start to end with the number of days in the start's month.
     * Within that limit, a negative span gives negative, an end later than now gives after_today,
     * and anything else gives OK. A longer span gives positive. For a start in a 30-day month, an
     * end 30 days later is OK if it is not in the future, and an end 31 days later is positive.
     */
    private String checkDates(Date start, Date end) {
        long diff = end.getTime() - start.getTime();
        System.out.println("Dates Diff : "+diff);
        Calendar c = Calendar.getInstance();
        c.setTime(start);
        // TimeUnit conversion truncates, so 30 days and some hours counts as 30. A negative span
        // is always under the limit and falls through to the sign check.
        if(TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) <= c.getActualMaximum(Calendar.DAY_OF_MONTH)){
            if(diff >= 0){
                // Dates from the form are midnights, so picking today gives an end before now and
                // passes; picking tomorrow gives after_today.
                if(end.after(Calendar.getInstance().getTime()))
                    return "after_today";
                else
                    return "OK";
            }
            else
                return "negative";
        }
        else{
            return "positive";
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
        // Close finishes the activity, and the item is still passed to the superclass.
        if (item.getItemId() == R.id.action_close){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Needs the static tv, tv1, tv2 and context set by the check handler before it runs. It fills
     * tv with a heading and adds one block per row to tv1 and tv2.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void getHistory(Date start, Date end) {

        DatabaseReaderHelper myDb = new DatabaseReaderHelper(MainActivity.appContext);
        SQLiteDatabase db = myDb.getReadableDatabase();
        myDb.onCreate(db);

        SimpleDateFormat output = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        // purchase_time values are compared as text. The yyyy-MM-dd HH:mm:ss form sorts in time
        // order, so these string bounds select the range inclusively at both ends.
        String query =  "SELECT * FROM history_entry WHERE " +
                "purchase_time" +" >='"+input.format(start)+"' and "+
                "purchase_time" +" <='"+input.format(end)+"'";

        Cursor c = db.rawQuery(query, null);
        System.out.println("Cursor Size : "+c.getCount());

        // setTextAlignment needs API 17, which is why the method carries the TargetApi annotation.
        tv.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        Calendar cal = Calendar.getInstance();
        cal.setTime(end);
        // This undoes the extra day added by the click handler, so the heading shows the end date
        // the user chose.
        cal.add(Calendar.DAY_OF_MONTH, -1);
        end = cal.getTime();

        tv.setText(context.getResources().getString(R.string.purchase_history)+" "+
                context.getResources().getString(R.string.from)+" "+
                output.format(start)+" "+
                context.getResources().getString(R.string.to)+" "+
                output.format(end));

        // moveToFirst is false for an empty result, which shows the nothing text instead.
        // Otherwise the loop runs getCount times and advances with moveToNext at the end of each
        // pass.
        if(c.moveToFirst()){
            for(int i = 0; i < c.getCount(); i++){

                String type_of_purchase = c.getString(c.getColumnIndexOrThrow("type_of_purchase"));
                String bundle_name = "";

                // The locale string is tested for en and then for sw. A locale matching neither
                // leaves the name empty, and one containing both picks the sw column.
                String currentLang = MainActivity.appContext.getResources().getConfiguration().locale.toString();
                if(currentLang.contains("en")){
                    bundle_name = c.getString(c.getColumnIndex("bundle_name"));
                }

                if(currentLang.contains("sw")){
                    bundle_name = c.getString(c.getColumnIndex("bundle_name_sw"));
                }
                long price = c.getLong(c.getColumnIndexOrThrow("price"));
                String time = c.getString(c.getColumnIndex("purchase_time"));
                String number = c.getString(c.getColumnIndex("number"));
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                SimpleDateFormat df1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                // The stored time is rewritten in day-first form. If it fails to parse, neither
                // view gets that row and the error is printed.
                try {
                    tv1.append(df1.format(df.parse(time))+"\n\n\n");
                    // Rows typed buy read as purchases; any other type is shown as a gift to the
                    // row's number.
                    if(type_of_purchase.equals("buy"))
                        tv2.append(Html.fromHtml(context.getResources().getString(R.string.purchase_of_package)+"<br><b>"+bundle_name+"</b> <br>"+
                                context.getResources().getString(R.string.price)+" "+price+" Tshs<br><br>"));
                    else
                        tv2.append(Html.fromHtml(context.getResources().getString(R.string.gifting_of_package)+" "+number+"<br><b>"+
                                bundle_name+"</b><br>"+
                                context.getResources().getString(R.string.price)+" "+price+
                                " Tshs<br><br>"));
                }
                catch (ParseException e) {
                    e.printStackTrace();
                }
                c.moveToNext();
            }
        }
        else
            tv1.setText(context.getResources().getString(R.string.nothing));
        c.close();
        myDb.close();
    }

    /**
     * Shows the start-date picker under the tag datePicker; the end-date picker below uses the
     * same tag.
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
     * Start-date dialog, opened on today. A chosen date goes into startDateTv, and the end is then
     * derived through setEndDate.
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
            return new DatePickerDialog(this.getActivity(), this, year, month, day);

        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Do something with the date chosen by the user
            Calendar c = new GregorianCalendar();
            // A new GregorianCalendar holds the current time, so set keeps the current hour and
            // minute. The difference setEndDate takes against now therefore comes out in whole
            // days.
            c.set(year, month, day);
            Date start = c.getTime();

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());

            startDateTv.setText(dateFormat.format(start));
            startDateSet = true;

            setEndDate(c);
        }
    }

    /**
     * End-date dialog, also opened on today. It writes the chosen date into endDateTv and leaves
     * the start unchanged.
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
            return new DatePickerDialog(this.getActivity(), this, year, month, day);

        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Do something with the date chosen by the user
            Calendar c = new GregorianCalendar();
            c.set(year, month, day);
            Date end = c.getTime();
            c.set(year, month, day+1);
            c.getTime();

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());

            endDateTv.setText(dateFormat.format(end));
            endDateSet = true;
        }
    }

    /**
     * If the chosen start lies within its own month's day count before now, the end becomes
     * today. Otherwise it becomes one month after the start. A start 10 days back ends today, and
     * one 3 months back ends two months ago.
     */
    private static void setEndDate(Calendar startDate) {
        Calendar c = Calendar.getInstance();
        Date end = c.getTime();
        long diff = end.getTime() - startDate.getTime().getTime();
        System.out.println("Days: "+TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));
        System.out.println("Days of Month: "+c.getActualMaximum(Calendar.DAY_OF_MONTH));

        if(TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) <= startDate.getActualMaximum(Calendar.DAY_OF_MONTH)){
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());

            endDateTv.setText(dateFormat.format(end));
            endDateSet = true;
        }
        else{
            startDate.add(Calendar.MONTH, 1);
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());

            endDateTv.setText(dateFormat.format(startDate.getTime()));
            endDateSet = true;
        }
    }
}
