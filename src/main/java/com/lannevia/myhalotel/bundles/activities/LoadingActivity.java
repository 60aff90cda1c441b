/*
 * Shows a splash screen that checks for network access and, if there is access, starts a login
 * task while a spinner shows; otherwise it shows a no-connection layout. start(String) then either
 * opens MainActivity with the given text as the MSISDN or shows an alert. refresh(View) relaunches
 * the screen when a connection has come back. Both methods go through the static appContext, so
 * they rely on onCreate having run first.
 */
package com.lannevia.myhalotel.bundles.activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.lannevia.myhalotel.bundles.R;
import com.lannevia.myhalotel.bundles.objects.DetectConnection;
import com.lannevia.myhalotel.bundles.tasks.LoginTaskHttps;

public class LoadingActivity extends AppCompatActivity {

    /**
     * Set to the current instance in onCreate and used by start and refresh for system services,
     * resources, alerts and launching activities.
     */
    public static Context appContext;

    /**
     * Static so the spinner can be reached from outside the activity; it is only assigned when a
     * connection was found.
     */
    public static ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call comes before
        // either layout is set.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        appContext = this;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // boolean connected equal to the status of WiFi or mobile data
        boolean connected = DetectConnection.checkInternetConnection(appContext);

        // If network is connected, launch the initiation process
        // If network is not connected, the app shows the no connection layout
        if (!connected) {
            // Without a connection no login task starts, so start is not reached from this screen
            // until refresh relaunches it.
            setContentView(R.layout.no_connection_layout_1);
        } else {
            setContentView(R.layout.activity_loading);
            progress = (ProgressBar) findViewById(R.id.progressBar);
            setProgressBarIndeterminateVisibility(true);
            progress.setVisibility(View.VISIBLE);

            // Only reached when connected; the task runs in the background while the spinner stays
            // visible.
            LoginTaskHttps loginTaskHttps = new LoginTaskHttps();
            loginTaskHttps.execute(1);
        }
    }

    /*
    Function to start the main activity with the given MSISDN
    If no msisdn was found or WiFi is connected, warn the user instead
     */
    public void start(String desc) {

        // The Wi-Fi state decides the outcome, because the MSISDN lookup is treated as valid only
        // over mobile data.
        ConnectivityManager conMan = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Taken together, both branches show the same alert whenever Wi-Fi is connected or desc
        // holds the lookup failure text; MainActivity opens only on mobile data with a usable
        // desc.
        if (desc.contains("Cannot find MSISDN for IP") && !mWifi.isConnected()) {
            DetectConnection.getAlert(appContext.getResources().getString(R.string.wrong_msisdn),appContext);
        } else {

            if (mWifi.isConnected()) {
                DetectConnection.getAlert(appContext.getResources().getString(R.string.wrong_msisdn),appContext);
            } else {
                // The whole desc string is passed as the "msisdn" extra, and "languageSet" is
                // always sent as the string "false".
                Intent mainActivity = new Intent(appContext, MainActivity.class);
                mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainActivity.putExtra("msisdn", desc);
                mainActivity.putExtra("languageSet", "false");
                appContext.startActivity(mainActivity);
                // Finishing removes the splash from the back stack, so Back from MainActivity does
                // not return to it.
                finish();
            }

        }
    }

    /**
     * Takes a View, as an onClick handler from a layout does; with a connection it starts a new
     * LoadingActivity and finishes this one, otherwise it shows the no-internet alert and stays.
     */
    public void refresh(View view) {
        if (DetectConnection.checkInternetConnection(appContext)) {
            Intent refresh = new Intent(appContext, LoadingActivity.class);
            refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(refresh);
            finish();
        }
        else
        DetectConnection.getAlert(appContext.getResources().getString(R.string.no_internet),appContext);
    }
}
