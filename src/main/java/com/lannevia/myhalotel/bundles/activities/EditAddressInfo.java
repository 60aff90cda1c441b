/*
 * Shows and edits one postal address. onCreate loads the values from HomeFragment.addressJSON when
 * it is set, otherwise from MainActivity.sp. It fills the text fields and three cascading spinners
 * (province, district, ward) fed by AddressConfiguration. The spinners display names, while the
 * stored values are province aliases and district and ward codes, so the setter methods translate
 * codes to names to preselect entries. saveAddress translates the chosen names back to codes,
 * validates them, and publishes any change as a new HomeFragment.addressJSON with
 * HomeFragment.updatedAddress set. An intent extra "disable" turns the screen read-only.
 */
package com.lannevia.myhalotel.bundles.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.lannevia.myhalotel.bundles.R;
import com.lannevia.myhalotel.bundles.objects.AddressConfiguration;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAddressInfo extends AppCompatActivity {


    /**
     * Replaced with a new instance each time a parent spinner changes, so a reference held across
     * a selection change may be stale.
     */
    ArrayAdapter<CharSequence> adapterProvince, adapterDistrict, adapterWard;

    public File file;
    public Context context;

    /**
     * Static, so shared by every instance of this screen. They hold the values loaded in onCreate,
     * saveAddress compares against them to detect edits, and province, district and commune are
     * the targets the setter methods try to preselect.
     */
    public static String email, province, district, commune, village, street, homeNo, currentAdr;
    public EditText  villageEt, streetEt, homeNoEt, currentAdrEt, emailEt;

    public Spinner provinceEt, districtEt, communeEt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>"+getResources().getString(R.string.address)+"</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f47920")));

        setContentView(R.layout.activity_edit_address_info);

        context = this;

        // saveAddress replaces addressJSON with the edited values, so reopening the screen after a
        // save shows those edits rather than the preference copy.
        if (HomeFragment.addressJSON != null) {
            try {
                email = HomeFragment.addressJSON.getString("email");
                province = HomeFragment.addressJSON.getString("province");
                district = HomeFragment.addressJSON.getString("district");
                commune = HomeFragment.addressJSON.getString("commune");
                village = HomeFragment.addressJSON.getString("village");
                street = HomeFragment.addressJSON.getString("street");
                homeNo = HomeFragment.addressJSON.getString("homeNo");
                currentAdr = HomeFragment.addressJSON.getString("currentAdr");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // The preference keys differ from the JSON keys, e.g. village is read from
            // "homeData_subVillage". A missing key yields null.
            email = MainActivity.sp.getString("homeData_email", null);
            province = MainActivity.sp.getString("homeData_province", null);
            district = MainActivity.sp.getString("homeData_district", null);
            commune = MainActivity.sp.getString("homeData_commune", null);
            village = MainActivity.sp.getString("homeData_subVillage", null);
            street = MainActivity.sp.getString("homeData_street", null);
            homeNo = MainActivity.sp.getString("homeData_homeNo", null);
            currentAdr = MainActivity.sp.getString("homeData_currentAddress", null);
        }

        emailEt = findViewById(R.id.emailEt);
        emailEt.setText(email);

        // Spinner for Province field
        adapterProvince = new ArrayAdapter<>(this, R.layout.spinner_item, AddressConfiguration.getProvinces());
        adapterProvince.setDropDownViewResource(R.layout.spinner_dropdown_item);

        provinceEt = findViewById(R.id.provinceEt);
        provinceEt.setAdapter(adapterProvince);
        // Must follow setAdapter, because setProvince looks up the position in adapterProvince.
        setProvince(province);

        // Define action when choosing province
        provinceEt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner holds display names, so the loop finds the matching province entry
                // to obtain its alias for the district and ward lookups.
                String provinceName = parent.getItemAtPosition(position).toString();
                boolean found = false;
                for (int i = 0; !found && i<AddressConfiguration.provinceList.size(); i++) {
                    if (AddressConfiguration.provinceList.get(i).getName().equals(provinceName)) {
                        found = true;
                        setDistrictAdapter(AddressConfiguration.getDistricts(AddressConfiguration.provinceList.get(i).getAlias()), district);
                        // The district spinner's selected item is read straight after
                        // setDistrictAdapter, whose preselection is posted and has not run yet.
                        // The ward list may therefore come from the adapter's first district,
                        // until the district listener rebuilds it when the posted selection lands.
                        setWardAdapter(AddressConfiguration.getWards(AddressConfiguration.provinceList.get(i).getAlias(), AddressConfiguration.getDistrictCode(districtEt.getSelectedItem().toString(),AddressConfiguration.provinceList.get(i).getAlias())));
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });


        // Spinner for District field
        districtEt = findViewById(R.id.districtEt);
        // Built from the stored province alias before the province listener fires. That listener
        // later rebuilds this adapter once the province selection is delivered.
        setDistrictAdapter(AddressConfiguration.getDistricts(province), district);

        // Define action when choosing District
        districtEt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String districtName = parent.getItemAtPosition(position).toString();
                System.out.println("Adapter.......................................2.........");
                boolean found = false;
                for (int i = 0; !found && i<AddressConfiguration.districtList.size(); i++) {
                    if (AddressConfiguration.districtList.get(i).getName().equals(districtName)) {
                        found = true;
                        // Each district entry carries its own province alias and code, which
                        // together select the wards to list.
                        setWardAdapter(AddressConfiguration.getWards(AddressConfiguration.districtList.get(i).getProvince(), AddressConfiguration.districtList.get(i).getCode()));
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });


        // Spinner for Ward field
        communeEt = (Spinner)findViewById(R.id.communeEt);
        // Initial ward list from the stored province alias and district code. It is rebuilt
        // whenever the district listener fires.
        setWardAdapter(AddressConfiguration.getWards(province, district));

        villageEt = findViewById(R.id.villageEt);
        villageEt.setText(village);

        streetEt = findViewById(R.id.streetEt);
        streetEt.setText(street);
        homeNoEt = findViewById(R.id.homeNoEt);
        homeNoEt.setText(homeNo);
        currentAdrEt = findViewById(R.id.currentAdrEt);
        currentAdrEt.setText(currentAdr);
        Button button = (Button) findViewById(R.id.checkButton);

        // The disable flag is read on every creation, so a recreated activity stays read-only.
        Bundle extras = getIntent().getExtras();
        if (extras.getBoolean("disable")) {
            emailEt.setEnabled(false);
            provinceEt.setEnabled(false);
            districtEt.setEnabled(false);
            communeEt.setEnabled(false);
            villageEt.setEnabled(false);
            streetEt.setEnabled(false);
            homeNoEt.setEnabled(false);
            currentAdrEt.setEnabled(false);
            // INVISIBLE keeps the button's space in the layout, so the read-only form keeps the
            // same arrangement.
            button.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Preselects only the entry whose code equals the given district and whose province equals the
     * static province field, not the province the list was built for. Example: the loaded province
     * is A and the user picks province B. No B district matches province A, so nothing is
     * preselected and the spinner stays on its first entry.
     */
    private void setDistrictAdapter(String[] districts, String district) {
        adapterDistrict = new ArrayAdapter<CharSequence>(this, R.layout.spinner_item, districts);
        adapterDistrict.setDropDownViewResource(R.layout.spinner_dropdown_item);
        districtEt.setAdapter(adapterDistrict);
        boolean found = false;
        for (int i = 0; !found && i < AddressConfiguration.districtList.size(); i++) {
            if (AddressConfiguration.districtList.get(i).getCode().equals(district) && AddressConfiguration.districtList.get(i).getProvince().equals(province)) {
                found = true;
                // getPosition returns -1 when the name is not among the adapter's entries.
                final int spinnerPosition = adapterDistrict.getPosition(AddressConfiguration.districtList.get(i).getName());
                System.out.println("Distict : " + AddressConfiguration.districtList.get(i).getName());
                // The selection is posted to the view's queue, so it is applied after the current
                // listener call finishes, not inside it.
                districtEt.post(new Runnable() {
                    @Override
                    public void run() {
                        districtEt.setSelection(spinnerPosition);
                    }
                });
            }
        }
    }

    /**
     * A ward is preselected only when commune, district and province all match the loaded static
     * values. For any other district the new list starts at its default entry. Unlike the district
     * spinner, the selection here is set immediately.
     */
    private void setWardAdapter(String[] wards) {
        adapterWard = new ArrayAdapter<CharSequence>(this, R.layout.spinner_item, wards);
        adapterWard.setDropDownViewResource(R.layout.spinner_dropdown_item);
        communeEt.setAdapter(adapterWard);
        boolean found = false;
        for (int i = 0; !found && i < AddressConfiguration.wardList.size(); i++) {
            if (AddressConfiguration.wardList.get(i).getCode().equals(commune) && AddressConfiguration.wardList.get(i).getDistrict().equals(district) && AddressConfiguration.wardList.get(i).getProvince().equals(province)) {
                found = true;
                int spinnerPosition = adapterWard.getPosition(AddressConfiguration.wardList.get(i).getName());
                communeEt.setSelection(spinnerPosition);
            }
        }
    }

    /**
     * Maps the stored alias to a display name, then to that name's position in adapterProvince.
     * With no match, the spinner keeps its default selection.
     */
    private void setProvince(String province) {
        boolean found = false;
        for (int i = 0; !found && i < AddressConfiguration.provinceList.size(); i++) {
            if (AddressConfiguration.provinceList.get(i).getAlias().equals(province)) {
                found = true;
                int spinnerPosition = adapterProvince.getPosition(AddressConfiguration.provinceList.get(i).getName());
                provinceEt.setSelection(spinnerPosition);
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu_weekly_history menu; its action_close item is handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_weekly_history, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // After finish, control still reaches the switch, whose default returns the superclass
        // result for action_close.
        if (item.getItemId() == R.id.action_close) {
            finish();
        }
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Reads the form, converts the selected names back to alias and codes, then checks village,
     * current address, province, district and ward in that order. Only the first failure is shown.
     * Email, street and house number may be empty.
     */
    public void saveAddress(View view) {
        String new_email = emailEt.getText().toString();
        String new_province = AddressConfiguration.getProvinceAlias(provinceEt.getSelectedItem().toString());
        // The district code is resolved within the chosen province, and the ward code within both.
        // The same name may therefore exist elsewhere without being confused.
        String new_district = AddressConfiguration.getDistrictCode(districtEt.getSelectedItem().toString(), new_province);
        String new_commune = AddressConfiguration.getWardCode(communeEt.getSelectedItem().toString(), new_district, new_province);
        String new_village = villageEt.getText().toString();
        String new_street = streetEt.getText().toString();
        String new_homeNo = homeNoEt.getText().toString();
        String new_currentAdr = currentAdrEt.getText().toString();

        if (new_village.equals("") || new_village == null) {
            Toast t = Toast.makeText(context, context.getResources().getString(R.string.village_error), Toast.LENGTH_LONG);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();

        } else if (new_currentAdr.equals("") || new_currentAdr == null) {
            Toast t = Toast.makeText(context, context.getResources().getString(R.string.current_adr_error), Toast.LENGTH_LONG);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
        } else if (new_province.equals("") || new_province == null) {
            Toast t = Toast.makeText(context, context.getResources().getString(R.string.province_error), Toast.LENGTH_LONG);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
        } else if (new_district.equals("") || new_district == null) {
            Toast t = Toast.makeText(context, context.getResources().getString(R.string.district_error), Toast.LENGTH_LONG);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
        } else if (new_commune.equals("") || new_commune == null) {
            Toast t = Toast.makeText(context, context.getResources().getString(R.string.commune_error), Toast.LENGTH_LONG);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
        } else {
            // Compares against the values loaded in onCreate. If a loaded value was null, equals
            // returns false and the form counts as changed. Example: no stored email gives null,
            // new_email is "", and "".equals(null) is false, so the address is saved.
            if (new_email.equals(email) && new_province.equals(province) && new_district.equals(district) && new_commune.equals(commune) && new_village.equals(village) && new_street.equals(street) && new_homeNo.equals(homeNo) && new_currentAdr.equals(currentAdr)) {
                Toast t = Toast.makeText(context, context.getResources().getString(R.string.nothing_to_update), Toast.LENGTH_SHORT);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
            } else {
                // A fresh object replaces the previous one, and updatedAddress is set before the
                // puts. Nothing is written to MainActivity.sp here.
                HomeFragment.addressJSON = new JSONObject();
                HomeFragment.updatedAddress = true;
                try {
                    HomeFragment.addressJSON.put("email", new_email);
                    HomeFragment.addressJSON.put("province", new_province);
                    HomeFragment.addressJSON.put("district", new_district);
                    HomeFragment.addressJSON.put("commune", new_commune);
                    HomeFragment.addressJSON.put("village", new_village);
                    HomeFragment.addressJSON.put("street", new_street);
                    HomeFragment.addressJSON.put("homeNo", new_homeNo);
                    HomeFragment.addressJSON.put("currentAdr", new_currentAdr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Toast t = Toast.makeText(context, context.getResources().getString(R.string.save_success), Toast.LENGTH_SHORT);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
            }
            // The flag is never reset in this class, so it can be true from an earlier save even
            // when this call found nothing to update.
            System.out.println("Updated ? : " + HomeFragment.updatedAddress);
        }
    }
}
