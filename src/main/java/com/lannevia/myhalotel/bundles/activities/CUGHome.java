/*
 * Shows the closed user group's members in a filterable list and saves the chosen ones to the
 * phone's contacts. onCreate clears the shared adapter and starts GetCugTaskHttps. The getCug
 * reply goes to the static setContacts, which builds a new CugAdapter. Until that happens, the
 * search, select and save actions do nothing because the adapter is null. Saving checks both
 * contact permissions and asks for them if either is missing. SaveContactTask runs with the typed
 * name only once both are granted.
 */
package com.lannevia.myhalotel.bundles.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lannevia.myhalotel.bundles.R;
import com.lannevia.myhalotel.bundles.objects.Contact;
import com.lannevia.myhalotel.bundles.objects.CugAdapter;
import com.lannevia.myhalotel.bundles.tasks.GetCugTaskHttps;
import com.lannevia.myhalotel.bundles.tasks.SaveContactTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The closed user group: the members from the server, a search by name, select all or none, and
 * saving the chosen members to the phone's contacts under a given name or their own.
 */
public class CUGHome extends CUGActivity {

    /**
     * Tags the contacts permission request so onRequestPermissionsResult can recognise its answer.
     */
    private static final int CONTACTS_REQUEST_CODE = 1;

    /**
     * Static so setContacts, which runs without an instance, can reach the list and the adapter.
     */
    public static ListView cugList;
    public static CugAdapter cugAdapter;
    private EditText nameEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cug_home);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + getResources().getString(R.string.cug_title) + "</font>"));

        cugList = (ListView) findViewById(R.id.cugLV);
        nameEt = (EditText) findViewById(R.id.cugNameEt);
        // Drops any adapter left by an earlier instance, so the controls stay inert until this
        // instance's reply arrives.
        cugAdapter = null;

        EditText searchEt = (EditText) findViewById(R.id.cugSearchEt);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text typed before the members arrive is ignored, and it is not applied to the
                // adapter once the adapter is built.
                if (cugAdapter != null)
                    cugAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        new GetCugTaskHttps().execute();
    }

    /**
     * Takes the getCug reply: a JSON array of members with id, name and number. Any other text,
     * such as an error, leaves the list as it is.
     */
    public static void setContacts(String reply) {
        ArrayList<Contact> contacts = new ArrayList<>();
        try {
            // Every element needs an int id plus string name and number. One bad element throws
            // and discards the whole reply, and so does non-array text such as an error message.
            JSONArray array = new JSONArray(reply);
            for (int i = 0; i < array.length(); i++) {
                JSONObject member = array.getJSONObject(i);
                contacts.add(new Contact(member.getInt("id"), member.getString("name"), member.getString("number")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // Uses the screen held in CUGActivity.context, because this method is static.
        cugAdapter = new CugAdapter(contacts, context);
        cugList.setAdapter(cugAdapter);
    }

    public void selectAll(View view) {
        if (cugAdapter != null)
            cugAdapter.selectAll();
    }

    public void deSelectAll(View view) {
        if (cugAdapter != null)
            cugAdapter.deSelectAll();
    }

    public void saveContacts(View view) {
        if (cugAdapter == null)
            return;
        // Both write and read permission are required; if either is missing, both are requested
        // again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            // The name is trimmed, so a name of only spaces is sent as an empty string.
            new SaveContactTask().execute(nameEt.getText().toString().trim());
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_CONTACTS,
                    Manifest.permission.READ_CONTACTS}, CONTACTS_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Saves only when this request came back with both grants; a denial, or a cancelled
        // request with an empty result array, does nothing.
        if (requestCode == CONTACTS_REQUEST_CODE && grantResults.length == 2
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            new SaveContactTask().execute(nameEt.getText().toString().trim());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
