/*
 * Runs the language settings screen. onCreate loads the preference layout and selects the list
 * entry that matches the locale of MainActivity.appContext. The change listener accepts a new
 * value only on a connection that is not Wi-Fi. If the chosen language differs from the current
 * locale, it clears NewsAdapter's static lists, resets NewsActivity.control and starts
 * ChangeLanguageTaskHttps with "en" or "sw". langPref and context are static, so they are shared
 * across instances and outlive this activity.
 */
package com.lannevia.myhalotel.bundles.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.MenuItem;

import com.lannevia.myhalotel.bundles.R;
import com.lannevia.myhalotel.bundles.objects.DetectConnection;
import com.lannevia.myhalotel.bundles.objects.NewsAdapter;
import com.lannevia.myhalotel.bundles.tasks.ChangeLanguageTaskHttps;

import java.util.ArrayList;
import java.util.Locale;

public class SettingsActivity extends AppCompatPreferenceActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static final String KEY_PREF_LANG = "pref_lang";
    public static ListPreference langPref;
    public static Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f47920")));
        getSupportActionBar().setTitle(getResources()
                .getString(R.string.settings));

        addPreferencesFromResource(R.xml.preferences);
        langPref = (ListPreference) findPreference(KEY_PREF_LANG);
        // The locale comes from MainActivity.appContext, so that field must be set before this
        // screen opens. It is final because the listener below captures it.
        final Locale current = MainActivity.appContext.getResources()
                .getConfiguration().locale;
        // Only an exact "sw" locale string selects index 0. Any other value, for example "sw_TZ"
        // or "en_US", selects index 1.
        if (current.toString().equals("sw")) {
            langPref.setValueIndex(0);
        } else {
            langPref.setValueIndex(1);
        }
        langPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean accepted = false;
                System.out.println("New Value :" + newValue.toString());
                // context is assigned here on each change attempt, not in onCreate.
                context = SettingsActivity.this;
                // Both the no-connection and Wi-Fi paths leave accepted false. Returning false from
                // onPreferenceChange keeps the stored value unchanged.
                if (DetectConnection.checkInternetConnection(context)) {
                    if (DetectConnection.checkWifiConnection(context)) {
                        DetectConnection.getAlert(context.getResources()
                                .getString(R.string.wifi_connected_2), context);
                    } else {
                        accepted = true;
                        //check the current locale language
                        System.out.println("Current Lang : " + current.toString());


                        // "2" stands for English and "1" for Swahili. The English test uses
                        // contains("en"), so "en_US" already counts as English, while the Swahili
                        // test needs exactly "sw". Picking the language already in use still
                        // returns true but starts no task.
                        if ((newValue.toString()).equals("2") && !current.toString().contains("en")) {

                            //English
                            NewsAdapter.holder = new ArrayList<>();
                            NewsAdapter.news_image = new ArrayList<>();
                            NewsActivity.control = 0;
                            new ChangeLanguageTaskHttps().execute("en");
                        }
                        if (newValue.toString().equals("1") && !current.toString().equals("sw")) {
                            //Swahili
                            NewsAdapter.holder = new ArrayList<>();
                            NewsAdapter.news_image = new ArrayList<>();
                            NewsActivity.control = 0;
                            new ChangeLanguageTaskHttps().execute("sw");
                        }
                    }
                } else {
                    DetectConnection.getAlert(context.getResources()
                            .getString(R.string.no_internet), context);
                }
                // accepted is true on every mobile-data path, including when no language task was
                // started.
                return accepted;
            }
        });


    }

    /**
     * Left empty; language changes are handled by the per-preference listener set in onCreate.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean action = false;
        // The Up arrow enabled in onCreate arrives as android.R.id.home and only finishes the
        // activity; any other item is passed to the superclass.
        switch (item.getItemId()) {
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
