package com.lannevia.myhalotel.bundles.objects;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;

import com.lannevia.myhalotel.bundles.R;
import com.lannevia.myhalotel.bundles.activities.MainActivity;

/**
 * Network checks, the plain alert every screen shows, and the one server address every task posts
 * to. The server tells the subscriber by the address of the mobile data connection, which is why
 * the app refuses to work on Wi-Fi.
 */
public class DetectConnection {

    /**
     * True when Wi-Fi or mobile data is connected. A null context, as the background news fetch
     * passes before the news screen was opened, is read as the main screen.
     */
    public static boolean checkInternetConnection(Context context) {
        if (context == null)
            context = MainActivity.appContext;
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = conMan.getActiveNetworkInfo();
        return active != null && active.isConnected();
    }

    public static boolean checkWifiConnection(Context context) {
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return mWifi != null && mWifi.isConnected();
    }

    /**
     * Shows the message in an information dialog on the given screen; OK dismisses it.
     */
    public static void getAlert(String message, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.alert_info));
        builder.setMessage(message);
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // just dismiss
            }
        });
        builder.create().show();
    }

    /**
     * The self-care server. Every task's hostname verifier accepts this address only.
     */
    public static String getIp() {
        return "https://203.0.113.10/selfcare";
    }
}
