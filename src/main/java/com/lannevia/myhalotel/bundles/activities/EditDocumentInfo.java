/*
 * An activity that shows and edits a person's identity document: its type, number, place of issue,
 * issue date and expiry date. On start it loads values from HomeFragment.docInfoJSON, or from
 * MainActivity.sp preferences when that object is null, and turns stored yyyy-MM-dd dates into
 * dd-MM-yyyy for display. Saving checks each field, compares the form with the loaded values and,
 * if anything changed, replaces HomeFragment.docInfoJSON with a new object holding yyyy-MM-dd
 * dates and raises HomeFragment.updatedDocInfo. Static fields carry the date views, the context
 * and the issue-date flag to the two nested date pickers, and setIdTypes must fill idTypeList
 * before onCreate builds the spinner.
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
import com.lannevia.myhalotel.bundles.objects.IdType;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditDocumentInfo extends AppCompatActivity {

  /**
   * Static so the static nested picker fragments can write the chosen dates; each onCreate points
   * them at the newest activity's views.
   */
  public static TextView issueDateEt, expireDateEt;
  /**
   * Built by setIdTypes with a blank entry at index 0, then read in the same order by getIdTypes,
   * setIdType and getIdTypeCode.
   */
  public static ArrayList<IdType> idTypeList;
  /**
   * Set in onCreate and used by the static picker fragments to build toasts.
   */
  public static Context context;
  ArrayAdapter<CharSequence> adapter;
  /**
   * Values as loaded, with dates in dd-MM-yyyy form, kept so saveDocumentInfo can tell whether
   * anything changed.
   */
  public String docType, docId, issuePlace, issueDate, expireDate;
  public EditText docIdEt, issuePlaceEt;
  public Spinner docTypeEt;
  private static final int READ_REQUEST_CODE = 42;
  public File file;

  /**
   * Shared with DatePickerFragment1, which accepts an expiry date only while this is true.
   */
  public static boolean issueDateSet = false;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>"+ getResources().getString(R.string.document)+"</font>"));
    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f47920")));

    setContentView(R.layout.activity_edit_document_info);
    context = this;

    System.out.println(HomeFragment.docInfoJSON);
    // Stored dates use yyyy-MM-dd; for example "2020-03-15" is parsed here and shown as
    // "15-03-2020".
    SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");

    Date d;
    if (HomeFragment.docInfoJSON != null) {

      // If a key is missing or a date fails to parse, the fields after it keep their earlier
      // values, which are null on a fresh activity.
      try {
        docType = HomeFragment.docInfoJSON.getString("docType");
        docId = HomeFragment.docInfoJSON.getString("docId");
        issuePlace = HomeFragment.docInfoJSON.getString("issuePlace");
        d = format1.parse(HomeFragment.docInfoJSON.getString("issueDate"));
        issueDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(d);

        d = format1.parse(HomeFragment.docInfoJSON.getString("expireDate"));
        expireDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(d);


      } catch (JSONException e) {
        e.printStackTrace();
      } catch (ParseException e) {
        e.printStackTrace();
      }

    } else {

      // Preference keys that are absent give null, which leaves the matching view empty.
      docType = MainActivity.sp.getString("homeData_idType", null);
      docId = MainActivity.sp.getString("homeData_ID No", null);
      issuePlace = MainActivity.sp.getString("homeData_idIssuePlace", null);


      // An absent or empty stored date skips parsing, so issueDate stays null and issueDateSet
      // stays false below.
      if (MainActivity.sp.getString("homeData_idIssueDate", null) != null && !MainActivity.sp.getString("homeData_idIssueDate", null).equals(""))
        try {
          d = format1.parse(MainActivity.sp.getString("homeData_idIssueDate", null));
          issueDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(d);

        } catch (ParseException e) {
          e.printStackTrace();
        }

      if (MainActivity.sp.getString("homeData_idExpireDate", null) != null && !MainActivity.sp.getString("homeData_idExpireDate", null).equals(""))
        try {
          d = format1.parse(MainActivity.sp.getString("homeData_idExpireDate", null));
          expireDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(d);

        } catch (ParseException e) {
          e.printStackTrace();
        }
    }
    docTypeEt = (Spinner) findViewById(R.id.docTypeEt);
    // The spinner shows names in idTypeList order, so position 0 is the blank entry.
    adapter = new ArrayAdapter<>(this, R.layout.spinner_item, getIdTypes());
    adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
    docTypeEt.setAdapter(adapter);
    // Selects the spinner entry by code; must run after the adapter is attached.
    setIdType(docType);
    docIdEt = (EditText) findViewById(R.id.docIdEt);
    docIdEt.setText(docId);
    issuePlaceEt = (EditText) findViewById(R.id.issuePlaceEt);
    issuePlaceEt.setText(issuePlace);
    issueDateEt = (TextView) findViewById(R.id.issueDateEt);
    // The expiry picker relies on this flag, so it is raised only when this record's issue date
    // was loaded.
    issueDateSet = false;
    if (issueDate != null && !issueDate.equals("")) {
      issueDateSet = true;
    }
    issueDateEt.setText(issueDate);
    expireDateEt = (TextView) findViewById(R.id.expireDateEt);
    expireDateEt.setText(expireDate);

    Button button = (Button)findViewById(R.id.checkButton);

    // With the "disable" extra, the form is read-only and the save button is hidden
    if (getIntent().getExtras().getBoolean("disable")) {
      docTypeEt.setEnabled(false);
      docIdEt.setEnabled(false);
      issuePlaceEt.setEnabled(false);
      issueDateEt.setEnabled(false);
      expireDateEt.setEnabled(false);
      button.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_weekly_history, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Close finishes the activity and then falls through to the switch, where the default branch
    // hands the item to the superclass.
    if (item.getItemId() == R.id.action_close) {
      finish();
    }

    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  /**
   * Replaces any earlier list. Each array element is a JSON string parsed into an object with
   * "code" and "name"; an element that fails to parse is skipped and the rest still load.
   */
  public static void setIdTypes(JSONArray idTypes) {
    idTypeList = new ArrayList<>();
    idTypeList.add(new IdType("", ""));
    for (int i = 0; i < idTypes.length(); i++) {
      try {
        JSONObject idType = new JSONObject(idTypes.getString(i));
        idTypeList.add(new IdType(idType.getString("code"), idType.getString("name")));
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Returns the names in list order, blank entry first, for use as spinner labels.
   */
  public static String[] getIdTypes() {

    ArrayList<String> idTypeArray = new ArrayList<>();
    for (int i = 0; i < idTypeList.size(); i++) {
      idTypeArray.add(idTypeList.get(i).getName());
    }

    return idTypeArray.toArray(new String[idTypeArray.size()]);

  }

  /**
   * Stops at the first code that matches; if none matches, including a null code, the spinner
   * keeps its default position 0, the blank entry.
   */
  private void setIdType(String idTypeCode) {
    boolean found = false;
    for (int i = 0; !found && i < idTypeList.size(); i++) {
      if (idTypeList.get(i).getCode().equals(idTypeCode)) {
        found = true;
        int spinnerPosition = adapter.getPosition(idTypeList.get(i).getName());
        docTypeEt.setSelection(spinnerPosition);

      }
    }
  }

  /**
   * Reverse of setIdType: returns the code of the first entry with this name, null if none, and ""
   * for the blank entry.
   */
  private String getIdTypeCode(String name) {
    String toReturn = null;
    boolean found = false;
    for (int i = 0; !found && i < idTypeList.size(); i++) {
      if (idTypeList.get(i).getName().equals(name)) {
        found = true;
        toReturn = idTypeList.get(i).getCode();
      }
    }
    return toReturn;
  }

  /**
   * Fields are checked in order: number, type, place, issue date, expiry date; the first empty one
   * shows its error toast and nothing is saved.
   */
  public void saveDocumentInfo(View view) {
    Toast t;
    // Choosing the blank spinner entry yields the code "", which triggers the type error below.
    String new_docType = getIdTypeCode(docTypeEt.getSelectedItem().toString());
    System.out.println("new doc Type : " + new_docType);
    String new_docId = docIdEt.getText().toString();
    String new_issuePlace = issuePlaceEt.getText().toString();
    String new_issueDate = issueDateEt.getText().toString();
    String new_expireDate = expireDateEt.getText().toString();

    if (new_docId.equals("") || new_docId == null) {
      t = Toast.makeText(context, context.getResources().getString(R.string.doc_id_error), Toast.LENGTH_LONG);
      t.setGravity(Gravity.CENTER, 0, 0);
      t.show();
    } else if (new_docType.equals("") || new_docType == null) {
      t = Toast.makeText(context, context.getResources().getString(R.string.doc_type_error), Toast.LENGTH_LONG);
      t.setGravity(Gravity.CENTER, 0, 0);
      t.show();
    } else if (new_issuePlace.equals("") || new_issuePlace == null) {
      t = Toast.makeText(context, context.getResources().getString(R.string.issue_place_error), Toast.LENGTH_LONG);
      t.setGravity(Gravity.CENTER, 0, 0);
      t.show();
    } else if (new_issueDate.equals("") || new_issueDate == null) {
      t = Toast.makeText(context, context.getResources().getString(R.string.issue_date_error), Toast.LENGTH_LONG);
      t.setGravity(Gravity.CENTER, 0, 0);
      t.show();
    } else if (new_expireDate.equals("") || new_expireDate == null) {  // if new_expireDate is empty or null
        t = Toast.makeText(context, context.getResources().getString(R.string.expire_date_error), Toast.LENGTH_LONG);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
    } else {
      // Dates are compared as dd-MM-yyyy text against the loaded values, so an unchanged form only
      // shows a notice.
      if (new_docType.equals(docType) &&
          new_docId.equals(docId) &&
          new_issuePlace.equals(issuePlace) &&
          new_issueDate.equals(issueDate) &&
          new_expireDate.equals(expireDate)) {
        t = Toast.makeText(context, context.getResources().getString(R.string.nothing_to_update), Toast.LENGTH_SHORT);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
      } else {

        // A fresh object replaces the old one and the update flag is raised before the dates are
        // converted.
        HomeFragment.docInfoJSON = new JSONObject();
        HomeFragment.updatedDocInfo = true;
        try {
          // Converts back to the stored form, for example "15-03-2020" to "2020-03-15".
          SimpleDateFormat format1 = new SimpleDateFormat("dd-MM-yyyy");

          Date issue = format1.parse(new_issueDate);
          Date expiry = format1.parse(new_expireDate);

          HomeFragment.docInfoJSON.put("docType", new_docType);
          HomeFragment.docInfoJSON.put("docId", new_docId);
          HomeFragment.docInfoJSON.put("issuePlace", new_issuePlace);
          HomeFragment.docInfoJSON.put("issueDate", new SimpleDateFormat("yyyy-MM-dd").format(issue));
          HomeFragment.docInfoJSON.put("expireDate", new SimpleDateFormat("yyyy-MM-dd").format(expiry));


        } catch (JSONException e) {
          e.printStackTrace();
        } catch (ParseException e) {
          e.printStackTrace();
        }

        t = Toast.makeText(context, context.getResources().getString(R.string.save_success), Toast.LENGTH_SHORT);
        t.show();
      }
      System.out.println("Updated ? : " + HomeFragment.updatedDocInfo);
    }
  }


  /**
   * Opens the issue-date picker; showDatePickerDialog1 opens the expiry picker with the same
   * fragment tag.
   */
  public void showDatePickerDialog(View v) {
    DialogFragment newFragment = new DatePickerFragment();
    newFragment.show(getSupportFragmentManager(), "datePicker");
  }

  public void showDatePickerDialog1(View v) {
    DialogFragment newFragment = new DatePickerFragment1();
    newFragment.show(getSupportFragmentManager(), "datePicker");
  }


  /**
   * Expiry-date picker: accepts a date only once an issue date exists and only if it is not
   * earlier than that issue date.
   */
  public static class DatePickerFragment1 extends DialogFragment
          implements DatePickerDialog.OnDateSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
      // Use the current date as the default date in the picker

      Calendar c = Calendar.getInstance();
      int year = c.get(Calendar.YEAR);
      int month = c.get(Calendar.MONTH);
      int day = c.get(Calendar.DAY_OF_MONTH);

      // Create a new instance of DatePickerDialog and return it
      return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
      //get instance of calendar and set date in it
      Calendar cal = new GregorianCalendar();
      // The month is zero-based as DatePicker passes it, and the hours and minutes stay at the
      // current time of day.
      cal.set(year, month, day);

      Date result = cal.getTime();
      Date issueD = null;

      try {
        // Reads the issue date back from its displayed dd-MM-yyyy text; on a parse failure issueD
        // stays null.
        issueD = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).parse(issueDateEt.getText().toString());
      } catch (ParseException e) {
        e.printStackTrace();
      }
      // For example, with issue date 15-03-2020, choosing 14-03-2020 gives a negative difference
      // and shows the error toast, while 15-03-2020 or later is accepted.
      if(issueDateSet){
        if(checkDates(issueD,result)){
          expireDateEt.setText(new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(result));
        }else{
          Toast t ;
          t = Toast.makeText(context, context.getResources().getString(R.string.expire_date_error_1), Toast.LENGTH_LONG);
          t.setGravity(Gravity.CENTER, 0, 0);
          t.show();
        }
      }else{
        Toast t ;
        t = Toast.makeText(context, context.getResources().getString(R.string.issue_date_not_set), Toast.LENGTH_LONG);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
      }

    }
  }
  /**
   * Issue-date picker: accepts a date only if it is not later than now, then raises issueDateSet
   * so expiry can be chosen.
   */
  public static class DatePickerFragment extends DialogFragment
          implements DatePickerDialog.OnDateSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
      // Use the current date as the default date in the picker

      Calendar c = Calendar.getInstance();
      int year = c.get(Calendar.YEAR);
      int month = c.get(Calendar.MONTH);
      int day = c.get(Calendar.DAY_OF_MONTH);

      // Create a new instance of DatePickerDialog and return it
      return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
      //get instance of calendar and set date in it
      Calendar cal = new GregorianCalendar();
      cal.set(year, month, day);

      Date result = cal.getTime();  // date chosen by the user

      Date today = Calendar.getInstance().getTime();  // current date

      // The chosen date carries the current time of day and today is read afterwards, so picking
      // today's date passes the check.
      if(checkDates(result,today)){
        issueDateEt.setText(new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(result));
        issueDateSet = true;
      }else{
        Toast t ;
        t = Toast.makeText(context, context.getResources().getString(R.string.issue_date_error_1), Toast.LENGTH_LONG);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
      }
    }
  }



  /**
   * Returns true when end is at or after start, comparing milliseconds; equal instants give a
   * difference of 0 and so true.
   */
  private static boolean checkDates(Date start, Date end) {
    long diff = end.getTime() - start.getTime();
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(start);


    return (diff>=0);


  }

}
