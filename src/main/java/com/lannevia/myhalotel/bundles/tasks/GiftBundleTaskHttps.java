/*
 * Sends a gift-bundle purchase to the server as a form-encoded HTTPS POST on a background thread
 * and then acts on the reply on the UI thread. The task is started with seven string arguments,
 * which are also kept in fields so that saveHistory can record the purchase after the reply
 * arrives. The connection trusts only certificates from a key store bundled in the app's assets
 * and reuses the session cookie held by the MyCookies singleton. Any new Set-Cookie it receives
 * replaces that cookie. The reply text is matched for session-expiry and connection-failure
 * messages, and anything else is parsed as JSON. On success it shows the description, saves the
 * bundle list scroll position and a history row, and starts GetSubInfoTaskHttps. It relies on
 * shared static state: MainActivity.appContext, MainActivity.progress, MainActivity.sp and the
 * RegisterFragment list and flags.
 */
package com.lannevia.myhalotel.bundles.tasks;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lannevia.myhalotel.bundles.R;
import com.lannevia.myhalotel.bundles.activities.HomeFragment;
import com.lannevia.myhalotel.bundles.activities.LoadingActivity;
import com.lannevia.myhalotel.bundles.activities.MainActivity;
import com.lannevia.myhalotel.bundles.activities.RegisterFragment;
import com.lannevia.myhalotel.bundles.database.DatabaseReaderHelper;
import com.lannevia.myhalotel.bundles.objects.DetectConnection;
import com.lannevia.myhalotel.bundles.objects.MyCookies;


import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Params are the seven request strings, progress values are unused integers, and the result is the
 * raw reply body or an exception's text.
 */
public class GiftBundleTaskHttps extends AsyncTask<String, Integer, String>{
    /**
     * Serves as both the step of the progress loop and the amount added to the bar per update, so
     * it must stay positive or that loop never ends.
     */
    public int progressIncr=1;
    /**
     * These request values are written in doInBackground and read later by saveHistory, after the
     * reply, on the UI thread.
     */
    String displayName = "";
    String displayNameSw = "";
    String group = "";
    String numberToGift = "";
    private String duration;

    /**
     * Rejects every host except one fixed address, and for that address checks the session
     * certificate against a fixed host name instead of the address itself.
     */
    HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String host, SSLSession sess) {

            HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();

            if (host.equals("203.0.113.10")) {
                return hv.verify("server.example", sess);
            } else {
                return false;
            }

        }
    };

    @Override
    protected String doInBackground(String... arguments){

        // The value returned here is used as the full request URL, not just a host.
        String link = DetectConnection.getIp();
        String data="" ;

        // Expected argument order: displayName, displayNameSw, duration, group, subCategory, lang,
        // numberToGift; fewer than seven arguments throws ArrayIndexOutOfBoundsException.
        displayName=arguments[0];
        displayNameSw=arguments[1];
        duration =arguments[2];
        group=arguments[3];
        String subCategory=arguments[4];
        String lang=arguments[5];
        numberToGift=arguments[6];

        System.out.println("Display Name :"+displayName);
        System.out.println("Duration :"+duration);
        System.out.println("Group :"+group);
        System.out.println("Sub Cat :"+subCategory);

        AssetManager am =MainActivity.appContext.getAssets();
        String displayNameToSend;
        // This is a substring test, so "en" or "en_US" sends displayName and any value without
        // "en" sends displayNameSw.
        if(lang.contains("en")){
            displayNameToSend=displayName;
        }else{
            displayNameToSend=displayNameSw;
        }


        try {
            URL url = new URL(link);
            // Each key and value is URL-encoded, so a duration of "7 Days" is sent as "7+Days"; a
            // null argument here throws NullPointerException before any connection is made.
            String toSend= URLEncoder.encode("displayName", "UTF-8")+ "=" + URLEncoder.encode(displayNameToSend, "UTF-8") + "&"
                    + URLEncoder.encode("duration", "UTF-8") + "=" + URLEncoder.encode(duration, "UTF-8") + "&"
                    + URLEncoder.encode("group", "UTF-8") + "=" + URLEncoder.encode(group, "UTF-8") + "&"
                    + URLEncoder.encode("subCategory", "UTF-8") + "=" + URLEncoder.encode(subCategory, "UTF-8") + "&"
                    + URLEncoder.encode("lang", "UTF-8") + "=" + URLEncoder.encode(lang, "UTF-8") + "&"
                    + URLEncoder.encode("numberToGift", "UTF-8") + "=" + URLEncoder.encode(numberToGift, "UTF-8") + "&"
                    + URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode("giftBundle", "UTF-8");

            KeyStore keyStoreclient=null ;

            String bks_version;

            // Devices on API 17 or higher load one key store asset and older ones load the other,
            // so both files must exist in assets.
            if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){  //Android 4.2 and higher
                bks_version="lannevia.bks";
            }else{ //Android Lower than 4.2
                bks_version="lannevia_v1.bks";
            }

            InputStream inputStream = am.open(bks_version);
            try {
                keyStoreclient = KeyStore.getInstance("BKS");
                keyStoreclient.load(inputStream, "KEYSTORE_PASSWORD".toCharArray());
            } catch (CertificateException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the asset stream even when loading the key store
                // fails.
                inputStream.close();
            }

            // The trust managers built from the bundled store are what the TLS context below uses
            // to validate the server chain.
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStoreclient);

            URLConnection c=url.openConnection();
            // The cast only succeeds when the link uses https.
            HttpsURLConnection client=(HttpsURLConnection)c;
            client.setRequestMethod("POST");

            //Getting the cookie for Request
            MyCookies myCookies=MyCookies.getInstance();
            // Only the first stored cookie is sent; if it has expired, the request goes out with
            // no cookie at all.
            if(myCookies.getCookies().size()>0){
                HttpCookie cook=myCookies.getCookies().get(0);
                if(cook.hasExpired()){
                    System.out.println("Cookie has Expired");
                }else{
                    client.setRequestProperty("Cookie", cook.getName() + "=" + cook.getValue());
                }
            }



            // Keep-alive is requested only on API levels above 13.
            if (Build.VERSION.SDK != null && android.os.Build.VERSION.SDK_INT > 13) {
                client.setRequestProperty("Connection", "keep-alive");
            }


            // Trust only the certificates from the bundled key store
            SSLContext context = SSLContext.getInstance("TLS");
            // Passing null key managers means no client certificate is offered; only server trust
            // is customised.
            context.init(null, tmf.getTrustManagers(), new SecureRandom());
            client.setSSLSocketFactory(context.getSocketFactory());

            client.setHostnameVerifier(hostnameVerifier);

            // Only connecting is bounded to 3 seconds; no read timeout is set, so waiting for the
            // reply uses the default.
            client.setConnectTimeout(3000);
            client.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            client.setRequestProperty("Accept", "*/*");
            // Enable POST method
            client.setDoInput(true);
            client.setDoOutput(true);

            // The body is pure ASCII after URL encoding, so the writer's default charset does not
            // change the bytes sent.
            OutputStreamWriter writer = new OutputStreamWriter(client.getOutputStream());
            writer.write(toSend);
            writer.flush();
            writer.close();
            // Simulated progress: with an increment of 1 it publishes for i = 0 to 10, which is 11
            // updates, after the body is written and before the reply is read.
            for(int i=0;i<=10; i+=progressIncr){
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                publishProgress(progressIncr);
            }

            // getResponseCode blocks until the reply headers arrive, and getInputStream throws an
            // IOException on error statuses (for example FileNotFoundException), which ends up as
            // the result text.
            System.out.println("RETURN : "+client.getResponseCode());
            InputStream is = client.getInputStream();


            //Extracting the cookie for Session
            CookieManager cm = new CookieManager();
            Map<String, List<String>> headerFields = client.getHeaderFields();
            List<String> cookiesHeader = headerFields.get("Set-Cookie");


            if (cookiesHeader != null) {
                // Each Set-Cookie header clears the singleton before storing its first cookie, so
                // with several headers only the last one is kept.
                for (String cookie : cookiesHeader) {
                    HttpCookie cook=HttpCookie.parse(cookie).get(0);
                    MyCookies myCookies1=MyCookies.getInstance();
                    myCookies1.clearCookies();
                    myCookies1.putCookie(cook);
                    cm.getCookieStore().add(null, HttpCookie.parse(cookie).get(0));
                    System.out.println("Cookie Exp : "+HttpCookie.parse(cookie).get(0).hasExpired());
                }
            }

            // Get the server response
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
            StringBuilder stringBuilder = new StringBuilder();
            String line = null;

            // Read Server Response
            while( ( line = bufferedReader.readLine()) != null)
            {
                // Append server response in string
                stringBuilder.append(line + '\n' );
            }

            data = stringBuilder.toString();
            // Close the reader
            bufferedReader.close();
            System.out.println(data);

        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // The exception's text becomes the result so onPostExecute can recognise failures by
            // substring, for example a timeout yields text starting
            // "java.net.SocketTimeoutException".
            data=e.toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            data=e.toString();
        } catch (IOException e) {
            e.printStackTrace();
            data=e.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        return data;
    }

    @Override
    protected void onPreExecute(){
        super.onPreExecute();
        MainActivity.progress=new ProgressDialog(MainActivity.appContext);
        MainActivity.progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        MainActivity.progress.setMessage(MainActivity.appContext.getResources().getString(R.string.gifting));
        MainActivity.progress.setMax(100);
        MainActivity.progress.setProgress(0);
        MainActivity.progress.setCancelable(true);
        MainActivity.progress.show();
    }

    @Override
    protected void  onProgressUpdate(Integer... values){
        super.onProgressUpdate(values);
        MainActivity.progress.incrementProgressBy(progressIncr);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        System.out.println("From Gift :"+result);

        if(result==null){
            MainActivity.progress.dismiss();
            Toast t =Toast.makeText(MainActivity.appContext, MainActivity.appContext.getResources().getString(R.string.connection_error), Toast.LENGTH_LONG);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
        }else if(result.contains("session expired")){
            MainActivity.progress.dismiss();
            getSessionExpiredAlert();
        } else if (result.contains("Exception") && result.contains("Connection") && result.contains("refused")) {
            MainActivity.progress.dismiss();
            DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_connection),MainActivity.appContext);
        } else if ((result.contains("Exception") && result.contains("failed") && result.contains("connect")) || (result.contains("java.net.SocketTimeoutException")||result.contains("FileNotFoundException"))) {
            MainActivity.progress.dismiss();
            DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_connection),MainActivity.appContext);
        }else {
            JSONObject receivedJSON;
            try {
                // The reply must contain an integer errCode and a description; if either is
                // missing, JSONException is caught and only the dialog is dismissed.
                receivedJSON = new JSONObject(result);
                int errCode =receivedJSON.getInt("errCode");
                String desc=receivedJSON.getString("description");
                if(errCode==0){
                    MainActivity.progress.dismiss();
                    getAlert(desc);
                    // Cancelled or invalid requests neither refresh nor get saved
                    if(!desc.equals("Cancelled by User")&&!desc.equals("Wrong Entry")&&!desc.equals("Imekataliwa na Mtumiaji")&&!desc.equals("Chaguzi halipo")){
                        // The loading indicator is shown before the refresh task that follows is
                        // started.
                        LoadingActivity.progress.setVisibility(View.VISIBLE);
                        int index,top;
                        View v1;
                        // Each checked period flag saves the list position under its own keys; if
                        // more than one flag is set, the same position is written under each.
                        if(RegisterFragment.dailyChecked){
                            index = RegisterFragment.bundleList.getFirstVisiblePosition();
                            v1 = RegisterFragment.bundleList.getChildAt(0);
                            // The offset is the first child's top minus the list padding: a child
                            // top of 20 with padding 8 stores 12, and an empty list stores 0.
                            top = (v1 == null) ? 0 : v1.getTop() - RegisterFragment.bundleList.getPaddingTop();
                            // save index and top position
                            SharedPreferences.Editor ed = MainActivity.sp.edit();

                            ed.putInt("bundle_pos_index_daily", index);
                            ed.putInt("bundle_pos_top_daily", top);
                            ed.commit();
                        }

                        if(RegisterFragment.weeklyChecked){
                            index = RegisterFragment.bundleList.getFirstVisiblePosition();
                            v1 = RegisterFragment.bundleList.getChildAt(0);
                            top = (v1 == null) ? 0 : v1.getTop() - RegisterFragment.bundleList.getPaddingTop();

                            // save index and top position
                            SharedPreferences.Editor ed = MainActivity.sp.edit();

                            ed.putInt("bundle_pos_index_weekly", index);
                            ed.putInt("bundle_pos_top_weekly", top);
                            ed.commit();
                        }

                        if(RegisterFragment.monthlyChecked){
                            index = RegisterFragment.bundleList.getFirstVisiblePosition();
                            v1 = RegisterFragment.bundleList.getChildAt(0);
                            top = (v1 == null) ? 0 : v1.getTop() - RegisterFragment.bundleList.getPaddingTop();

                            // save index and top position
                            SharedPreferences.Editor ed = MainActivity.sp.edit();

                            ed.putInt("bundle_pos_index_monthly", index);
                            ed.putInt("bundle_pos_top_monthly", top);
                            ed.commit();
                        }



                        // The reply must also carry a price. Without it JSONException is thrown
                        // after the alert and positions are saved, so no history row is written
                        // and no refresh starts.
                        saveHistory(receivedJSON.getString("price"));

                        // Subscription info is refreshed only after the history row has been
                        // written.
                        new GetSubInfoTaskHttps().execute();
                    }

                }else{
                    MainActivity.progress.dismiss();
                    getAlert(desc);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                MainActivity.progress.dismiss();
            }

        }

    }

    private void saveHistory(String price) {
        // A new helper and database are opened per call, and onCreate is invoked directly on the
        // open database before inserting.
        DatabaseReaderHelper dbHelper = new DatabaseReaderHelper(MainActivity.appContext);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        dbHelper.onCreate(db);

        //GET TIME STAMP
        Date date = new Date() ;
        // The timestamp uses the device's default locale and time zone at the moment the reply is
        // handled, not when the request was sent.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.getDefault());
        String currentDateTimeString = dateFormat.format(date);

        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        values.put("bundle_name",displayName );
        values.put("bundle_name_sw",displayNameSw );
        values.put("purchase_time", currentDateTimeString);
        values.put("price",price );

        // Maps group codes "0" to "3" to a label with the duration appended, so group "2" with
        // duration "30 Days" gives "VIP Bundles 30 Days"; any other code leaves the details column
        // unset.
        switch(group){
            case "0":
                values.put("details", "Lannevia Bundles "+duration);
                break;
            case "1":
                values.put("details", "All Network Bundles "+duration);
                break;
            case "2":
                values.put("details", "VIP Bundles "+duration);
                break;
            case "3":
                values.put("details", "Internet Bundles "+duration);
                break;
        }

        // Gift rows record the recipient number from the seventh task argument.
        values.put("type_of_purchase","gift" );
        values.put("number", numberToGift);

        // Insert the new row, returning the row ID of the new row
        long newRowId = db.insert("history_entry", null, values);

        System.out.println("insertion result : "+newRowId);
        db.close();

    }

    //Info dialog with an OK button
    public static void getAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                MainActivity.appContext);
        builder.setTitle(MainActivity.appContext
                .getResources()
                .getString(R.string.alert_info));
        if(message.contains("Server Error")){
            message=MainActivity.appContext.getResources().getString(R.string.no_connection)+", "+MainActivity.appContext.getResources().getString(R.string.try_again);
        }
        builder.setMessage(message);
        builder.setNegativeButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Do nothing
                    }
                });

        AlertDialog dialog = builder.create(); // calling builder.create after
        // adding buttons
        dialog.show(); // Then show the ALertDialog
    }


    /**
     * Shows a confirm/cancel dialog from a custom layout. Confirm re-logs in only when there is a
     * connection that is not Wi-Fi; on Wi-Fi it shows an alert instead, and with no connection it
     * shows a no-internet alert.
     */
    private void getSessionExpiredAlert() {
        // Initialize a new instance of AlertDialog builder
        AlertDialog.Builder builder = new AlertDialog.Builder(
                MainActivity.appContext);
        LayoutInflater inflater = (LayoutInflater) MainActivity.appContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_custom, null);
        TextView title = (TextView) view.findViewById(R.id.dialog_title);
        title.setText(MainActivity.appContext.getString(R.string.alert_info));

        TextView messageTv = (TextView) view.findViewById(R.id.messageTv);
        Button okButton = (Button) view.findViewById(R.id.rightButton);
        Button cancelButton = (Button) view.findViewById(R.id.leftButton);
        okButton.setText(MainActivity.appContext.getString(R.string.confirm));
        cancelButton.setText(MainActivity.appContext.getString(R.string.alert_cancel));

        String message = MainActivity.appContext
                .getString(R.string.session_expired);

        messageTv.setText(message + "\n");
        builder.setView(view);
        // show() both creates and displays the dialog; the result is final so both button
        // listeners can dismiss it.
        final AlertDialog ad = builder.show();

        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ad.dismiss();
                //Log in again only when an internet connection is available
                if (DetectConnection
                        .checkInternetConnection(MainActivity.appContext)) {
                    //Check if Wifi is connected then prompt user to connect with gsm
                    if (DetectConnection.checkWifiConnection(MainActivity.appContext)){
                        DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.wifi_connected_2), MainActivity.appContext);
                    }
                    else {
                        // Get current position of first visible item
                        int index = HomeFragment.expListView.getFirstVisiblePosition();


                        View v1 = HomeFragment.expListView.getChildAt(0);
                        // Saves the home list's first visible index and pixel offset, computed the
                        // same way as the bundle list positions above, under separate keys.
                        int top = (v1 == null) ? 0 : v1.getTop() - HomeFragment.expListView.getPaddingTop();

                        // save index and top position
                        SharedPreferences.Editor ed = MainActivity.sp.edit();

                        ed.putInt("pos_index", index);
                        ed.putInt("pos_top", top);
                        ed.commit();

                        //Clear Cookies
                        MyCookies myCookies=MyCookies.getInstance();
                        // Clearing the stored cookie stops the expired session cookie from being
                        // sent by requests in this class before the new login stores a fresh one.
                        myCookies.clearCookies();

                        LoginTaskHttps myTask = new LoginTaskHttps();
                        // The login task is started with the argument 2.
                        myTask.execute(2);
                    }
                } else {
                    DetectConnection
                            .getAlert(
                                    MainActivity.appContext.getResources()
                                            .getString(R.string.no_internet),
                                    MainActivity.appContext);
                }

            }
        });

        // Cancel only closes the dialog; no retry or login is attempted.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ad.dismiss();
            }
        });
    }
}
