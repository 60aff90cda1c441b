/*
 * Shows and edits personal details (number, name, nationality, birth date and gender) and keeps
 * the edited result in HomeFragment.personalJSON. onCreate fills the form from
 * HomeFragment.personalJSON when it is set, and otherwise from the homeData_* entries in
 * MainActivity.sp, turning stored yyyy-MM-dd dates into dd-MM-yyyy for display. savePersonal
 * validates the form and compares it with the loaded values. On a change it replaces personalJSON,
 * sets HomeFragment.updatedPersonal and converts the date back. The nested DatePickerFragment
 * writes the chosen date into the static birthdateEt, and a "disable" extra makes the screen
 * read-only.
 */
package com.lannevia.myhalotel.bundles.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lannevia.myhalotel.bundles.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class EditPersonalInfo extends AppCompatActivity {

    /**
     * Static so that the static nested DatePickerFragment, which holds no activity reference, can
     * write the chosen date into birthdateEt; each onCreate rebinds both fields to the newest
     * instance.
     */
    public static TextView numberEt;
    public static TextView birthdateEt;
    public File file;
    public EditText nameEt,nationalityEt;
    public Spinner genderEt;
    /**
     * Static context used for resources and toasts by savePersonal and by DatePickerFragment.
     */
    public static Context context;
    /**
     * The loaded values, kept so savePersonal can tell whether anything changed. They are cleared
     * on each opening, so a field not reloaded stays null.
     */
    private static String name, dob, gender, nationality;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>"+getResources().getString(R.string.personal)+"</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f47920")));
        setContentView(R.layout.activity_edit_personal_info);

        context = this;

        numberEt = (TextView) findViewById(R.id.numberEt);
        // The prefs value is shown first, and a number found in personalJSON replaces it below.
        numberEt.setText(MainActivity.sp.getString("homeData_Number",null));
        System.out.println("JSON : "+HomeFragment.personalJSON);
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        Date d;
        name = dob = gender = nationality = null;
        if(HomeFragment.personalJSON != null){

            try {
                // The org.json getString call throws JSONException on a missing key rather than
                // returning null. One absent key therefore skips every field read after it, and
                // those fields stay null.
                if (HomeFragment.personalJSON.getString("number") != null) {
                    numberEt.setText(HomeFragment.personalJSON.getString("number"));
                }
                name = HomeFragment.personalJSON.getString("name");
                nationality = HomeFragment.personalJSON.getString("nationality");
                // Storage uses yyyy-MM-dd and the form uses dd-MM-yyyy. For example, "1990-03-07"
                // parses and is shown as "07-03-1990", the form that savePersonal expects back.
                d = format1.parse(HomeFragment.personalJSON.getString("birthDate"));
                SimpleDateFormat format2 = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                dob = format2.format(d);
                gender = HomeFragment.personalJSON.getString("gender");

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else{
            // Without loaded JSON the form falls back to the homeData_* prefs; a missing key gives
            // null, which setText shows as an empty field.
            name = MainActivity.sp.getString("homeData_Name",null);
            nationality = MainActivity.sp.getString("homeData_Nation",null);
            // An absent or empty birthday leaves dob null.
            if(MainActivity.sp.getString("homeData_Birthday",null) != null &&
                    !MainActivity.sp.getString("homeData_Birthday",null).equals("")){
                try {
                    d = format1.parse(MainActivity.sp.getString("homeData_Birthday",null));
                    SimpleDateFormat format2 = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                    dob = format2.format(d);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            gender = MainActivity.sp.getString("homeData_Sex",null);
        }
        nameEt = (EditText) findViewById(R.id.nameEt);
        nameEt.setText(name);
        nationalityEt = (EditText) findViewById(R.id.nationalityEt);
        nationalityEt.setText(nationality);
        birthdateEt = (TextView) findViewById(R.id.birthdateEt);
        birthdateEt.setText(dob);

        genderEt = (Spinner) findViewById(R.id.genderEt);

        // create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.gender_array, android.R.layout.simple_spinner_item);

        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Apply the adapter to the spinner
        genderEt.setAdapter(adapter);

        String genderLabel="";
        // "M" selects item 1 and "F" item 2 of gender_array. Any other value, or none, leaves
        // genderLabel empty, which matches no entry, so getPosition returns -1.
        switch (String.valueOf(gender).toUpperCase()){
            case "M":
                genderLabel = context.getResources().getStringArray(R.array.gender_array)[1];
                break;
            case "F":
                genderLabel = context.getResources().getStringArray(R.array.gender_array)[2];
                break;
        }

        int spinnerPosition = adapter.getPosition(genderLabel);
        genderEt.setSelection(spinnerPosition);



        Button button = (Button)findViewById(R.id.checkButtonPersonal);
        button.setOnClickListener( new View.OnClickListener(){
            public void onClick(View view){
                savePersonal(view);
            }
        });

        // The "disable" extra is read on every creation; the intent must carry extras.
        Bundle extras = getIntent().getExtras();
        // In read-only mode the inputs are disabled and the save button is hidden; INVISIBLE keeps
        // the button's layout space.
        if(extras.getBoolean("disable")){
            nameEt.setEnabled(false);
            birthdateEt.setEnabled(false);
            genderEt.setEnabled(false);
            nationalityEt.setEnabled(false);
            button.setVisibility(View.INVISIBLE);
        }

    }

    // CREATE THE MENU
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_weekly_history, menu);
        return true;
    }

    // HANDLE CLICK LISTENERS ON A MENU
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_close) {
            finish();
        }

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks name, nationality, date and gender in that order and shows the error toast for the
     * first one that is empty. If all four equal the loaded values, nothing is written. Otherwise
     * personalJSON is rebuilt and HomeFragment.updatedPersonal is set to true.
     */
    public void savePersonal(View view) {
        String new_name = nameEt.getText().toString();
        String new_nationality = nationalityEt.getText().toString();
        String new_dob = birthdateEt.getText().toString();
        String new_gender = "";
        // Maps both the English and the Swahili spinner labels to the stored codes M and F. Any
        // other label leaves new_gender empty, which fails the gender check below.
        switch(genderEt.getSelectedItem().toString()){
            case "Male":
            case "Kiume":
                new_gender = "M";
                break;
            case "Female":
            case "Kike":
                new_gender = "F";
                break;

        }

        if(!new_name.equals("") && new_name != null){
            if(!new_nationality.equals("")&& new_nationality != null){
                if(!new_dob.equals("")&& new_dob != null){
                    if(!new_gender.equals("")&& new_gender != null){
                        // The loaded gender is compared upper-cased, so a stored "m" with Male
                        // selected counts as unchanged. A loaded field left null never equals the
                        // non-empty input (a null gender becomes the string "null"), so it always
                        // counts as a change.
                        if(new_name.equals(name) && new_dob.equals(dob) && new_nationality.equals(nationality) && new_gender.equals(String.valueOf(gender).toUpperCase())){
                            Toast t = Toast.makeText(context, context.getResources().getString(R.string.nothing_to_update), Toast.LENGTH_SHORT);
                            t.setGravity(Gravity.CENTER, 0, 0);
                            t.show();
                        }else{
                            // A new object replaces the old one, so only the five keys put below
                            // remain in it.
                            HomeFragment.personalJSON = new JSONObject();
                            HomeFragment.updatedPersonal = true;
                            try {
                                SimpleDateFormat format1 = new SimpleDateFormat("dd-MM-yyyy");
                                // Reverses the onCreate conversion: the shown "07-03-1990" is
                                // stored as "1990-03-07" under birthDate.
                                Date d = format1.parse(new_dob);
                                // The number comes from the displayed TextView, which was filled
                                // from prefs or from the loaded JSON.
                                HomeFragment.personalJSON.put("number",numberEt.getText().toString());
                                HomeFragment.personalJSON.put("name",new_name);
                                HomeFragment.personalJSON.put("nationality",new_nationality);
                                HomeFragment.personalJSON.put("birthDate", new SimpleDateFormat("yyyy-MM-dd").format(d));
                                HomeFragment.personalJSON.put("gender",new_gender);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            Toast t = Toast.makeText(context, context.getResources().getString(R.string.save_success), Toast.LENGTH_SHORT);
                            t.setGravity(Gravity.CENTER, 0, 0);
                            t.show();

                        }
                        System.out.println("Updated ? : "+HomeFragment.updatedPersonal);
                    }else{
                        Toast t = Toast.makeText(context, context.getResources().getString(R.string.gender_error), Toast.LENGTH_LONG);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();
                    }
                }else{
                    Toast t = Toast.makeText(context, context.getResources().getString(R.string.birthdate_error_2), Toast.LENGTH_LONG);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();
                }
            }else{
                Toast t = Toast.makeText(context, context.getResources().getString(R.string.nationality_error), Toast.LENGTH_LONG);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
            }
        }else{
            Toast t = Toast.makeText(context, context.getResources().getString(R.string.name_error), Toast.LENGTH_LONG);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
        }

    }

    /**
     * Shows the picker under the tag "datePicker"; the chosen date comes back in
     * DatePickerFragment.onDateSet.
     */
    public void showDatePickerDialog(View v) {
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * Static nested dialog, so it reaches the form only through the activity's static birthdateEt
     * and context.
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

        /**
         * month is 0-based, as in Calendar. The new GregorianCalendar starts at the current
         * moment, and set changes only the year, month and day, so the time of day stays the
         * current one. A date that is not before now is refused with birthdate_error, and the
         * field keeps its old text.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar cal = new GregorianCalendar();
            cal.set(year, month, day);
            Date result = cal.getTime();

            if(checkDates(result)){
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                birthdateEt.setText(simpleDateFormat.format(result));
            }else{
                Toast t = Toast.makeText(context, context.getResources().getString(R.string.birthdate_error), Toast.LENGTH_LONG);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
            }



        }

        private boolean checkDates(Date start) {

            Calendar cal = Calendar.getInstance();
            Date now = cal.getTime();
            // A positive difference means the picked instant lies before now; a future date gives
            // a negative difference and returns false.
            long diff = (now.getTime() - start.getTime());

            if (diff > 0) {
                return true;
            }else return false;
        }
    }

}
