/*
 * Sends a language-change request to the server over HTTPS in the background and then applies the
 * result on the UI thread. doInBackground posts a form-encoded body with the chosen language code.
 * It trusts server certificates from a keystore read from the app assets, attaches the first
 * stored session cookie, and replaces the stored cookie with any Set-Cookie the server returns. It
 * returns the response body or an exception's text, and onPostExecute sorts that into a connection
 * alert, a session-expired dialog, or a JSON reply whose errCode 0 saves the language and finishes
 * the settings screen. The progress dialog is created in onPreExecute and shared through the
 * static MainActivity.progress, and every branch of onPostExecute dismisses it.
 */
package com.lannevia.myhalotel.bundles.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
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
import com.lannevia.myhalotel.bundles.activities.MainActivity;
import com.lannevia.myhalotel.bundles.activities.SettingsActivity;
import com.lannevia.myhalotel.bundles.objects.DetectConnection;
import com.lannevia.myhalotel.bundles.objects.Language;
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
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeLanguageTaskHttps extends AsyncTask<String, Integer, String> {

    /**
     * Used both as the loop step in doInBackground and as the amount each progress update adds. It
     * must stay positive or that loop never ends. With 1, the loop runs for i = 0..10, which is 11
     * publishes of 1 each.
     */
    public int progressIncr = 1;
    /**
     * Set from the first execute argument and kept in a field because onPostExecute and the dialog
     * button handlers read it after doInBackground has returned.
     */
    String lang = "";

    @Override
    protected String doInBackground(String... params) {
        // execute() must be given at least one argument, otherwise this index throws.
        lang = params[0];

        // Only the URL, encoding and IO catches overwrite this. After a keystore or TLS setup
        // exception it stays empty, so onPostExecute fails to parse it as JSON and only dismisses
        // the dialog.
        String to_return = "";
        String link = DetectConnection.getIp();

        AssetManager am = MainActivity.appContext.getAssets();
        InputStream inputStream = null;
        KeyStore keyStoreclient = null;

        try {
            URL url = new URL(link);
            // Builds an application/x-www-form-urlencoded body. For example, lang "sw" gives
            // action=changeLang&language=sw.
            String toSend = URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode("changeLang", "UTF-8");
            toSend += "&" + URLEncoder.encode("language", "UTF-8") + "=" + URLEncoder.encode(lang, "UTF-8");

            final String bks_version;
            // API 17 and above reads one keystore asset and older devices read another. Both are
            // loaded as BKS.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                bks_version = "lannevia.bks";

            }else {
                bks_version = "lannevia_v1.bks";

            }

            // If the asset is missing, open throws IOException, and the outer catch returns its
            // text.
            inputStream = am.open(bks_version);
            // The finally closes the asset stream whether or not the keystore loads.
            try {
                // Load failures here are only logged, and setup continues to the trust manager
                // with whatever keyStoreclient holds.
                try {
                    keyStoreclient = KeyStore.getInstance("BKS");
                    keyStoreclient.load(inputStream, "KEYSTORE_PASSWORD".toCharArray());

                } catch (CertificateException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (KeyStoreException e) {
                    e.printStackTrace();
                }

            }finally {

                inputStream.close();
            }

            // These trust managers are built from the loaded keystore and are handed to the
            // SSLContext below, so they decide which server chains the connection accepts.
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStoreclient);

            // The link must be an https URL, because the cast below requires an
            // HttpsURLConnection.
            URLConnection c = url.openConnection();

            // SETTING CONNECTION PROPERTIES AND CALLING URL
            HttpsURLConnection client = (HttpsURLConnection) c;
            client.setRequestMethod("POST");

            // CHECK AND SET COOKIE IF NECESSARY
            MyCookies myCookies = MyCookies.getInstance();
            // Only the first stored cookie is sent, and only while it is unexpired. An expired one
            // is logged and the request goes out with no Cookie header.
            if (myCookies.getCookies().size() > 0) {

                HttpCookie cook = myCookies.getCookies().get(0);

                if (cook.hasExpired()) {
                    System.out.println("Cookie has Expired");
                } else {
                    client.setRequestProperty("Cookie", cook.getName() + "=" + cook.getValue());
                }


            }

            if ((Build.VERSION.SDK != null) && (Build.VERSION.SDK_INT > 13)) {
                client.setRequestProperty("Connection", "keep-alive");
            }

            // Trust the server certificates from the bundled keystore
            SSLContext context = SSLContext.getInstance("TLS");
            // Passing null key managers means no client certificate is presented, and only the
            // server trust side is customised.
            context.init(null, tmf.getTrustManagers(), new SecureRandom());

            client.setSSLSocketFactory(context.getSocketFactory());

            // Replaces the default host check with the field verifier declared at the end of the
            // class.
            client.setHostnameVerifier(hostnameVerifier);

            // Allows 15 s to connect. No read timeout is set here.
            client.setConnectTimeout(15000);
            client.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            client.setRequestProperty("Accept", "*/*");

            client.setDoInput(true);
            client.setDoOutput(true);

            // The body must be written before getResponseCode, which sends the request. The
            // encoded body is plain ASCII, so the writer's default charset does not alter it.
            OutputStreamWriter writer = new OutputStreamWriter(client.getOutputStream());

            writer.write(toSend);
            writer.flush();

            // Simulated progress only. With progressIncr 1 this adds 11 to a maximum of 100, and
            // the dialog is in spinner style, so no bar shows it.
            for (int i = 0; i <= 10; i += progressIncr) {

                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                publishProgress(progressIncr);
            }

            System.out.println("RETURN : " + client.getResponseCode());

            // getInputStream throws IOException on HTTP error statuses, for example
            // FileNotFoundException on a 404. Its text is then returned, and onPostExecute checks
            // for it.
            InputStream is = client.getInputStream();

            CookieManager cm = new CookieManager();
            Map<String, List<String>> headerFields = client.getHeaderFields();
            List<String> cookiesHeader = headerFields.get("Set-Cookie");

            if (cookiesHeader != null) {

                // Each Set-Cookie header clears MyCookies before storing its first parsed cookie.
                // After the loop only the last header's cookie remains: headers A and B leave just
                // B.
                for (String cookie : cookiesHeader) {
                    System.out.println("Cookie : " + cookie);
                    HttpCookie cook = HttpCookie.parse(cookie).get(0);

                    myCookies = MyCookies.getInstance();
                    myCookies.clearCookies();
                    myCookies.putCookie(cook);

                    cm.getCookieStore().add(null, HttpCookie.parse(cookie).get(0));

                    System.out.println("Cookie Val : " + HttpCookie.parse(cookie).get(0).getValue());
                    System.out.println("Cookie Exp : " + HttpCookie.parse(cookie).get(0).hasExpired());

                }

            }

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
            StringBuilder stringBuilder = new StringBuilder();

            String line;
            // readLine strips line terminators, so '\n' is added back. A non-empty body therefore
            // always ends with a newline.
            while ((line = bufferedReader.readLine()) != null) {

                stringBuilder.append(line + '\n');
            }

            to_return = stringBuilder.toString();
            bufferedReader.close();

            System.out.println(to_return);

        } catch (MalformedURLException e) {
            e.printStackTrace();
            to_return = e.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            to_return = e.toString();
        } catch (IOException e) {
            e.printStackTrace();
            to_return = e.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        return to_return;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Runs on the UI thread before doInBackground. The dialog is built on
        // SettingsActivity.context, so that screen must be live, and it is stored statically so
        // the other callbacks can reach it.
        MainActivity.progress = new ProgressDialog(SettingsActivity.context);
        MainActivity.progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        MainActivity.progress.setMessage(SettingsActivity.context.getResources().getString(R.string.langChanging));
        MainActivity.progress.setMax(100);
        MainActivity.progress.setProgress(0);
        // Not cancelable, so the back key cannot close it, and only onPostExecute dismisses it.
        MainActivity.progress.setCancelable(false);
        MainActivity.progress.show();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        System.out.println("From Change Lang :" + s);
        System.out.println(" Change Lang :" +lang);
        // The checks run in order: session expiry is tested before the exception patterns, and any
        // other text is treated as the server's JSON reply.
        if (s == null) {

            MainActivity.progress.dismiss();

            Toast t = Toast.makeText(SettingsActivity.context, SettingsActivity.context.getResources().getString(R.string.connection_error), Toast.LENGTH_LONG);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();

        } else if (s.contains("session expired")) {
            MainActivity.progress.dismiss();
            getSessionExpiredAlert();

        } else if (s.contains("Exception") && s.contains("Connection") && s.contains("refused")) {

            MainActivity.progress.dismiss();
            DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_connection),SettingsActivity.context);

        } else if ((s.contains("Exception") && s.contains("failed") && s.contains("connect")) || s.contains("java.net.SocketTimeoutException") ||  s.contains("FileNotFoundException")) {

            MainActivity.progress.dismiss();
            DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_connection),SettingsActivity.context);

        } else{

            try {
                // The reply must be an object with an int errCode and a string description. A
                // missing key or a non-JSON body, the empty string included, goes to the
                // JSONException catch, which only dismisses the dialog.
                JSONObject receivedJSON = new JSONObject(s);

                int errCode = receivedJSON.getInt("errCode");
                String desc = receivedJSON.getString("description");

                // A server-error description is replaced by the localized no-connection plus
                // try-again text before it is shown.
                if(desc.contains("Server Error")){

                    desc = MainActivity.appContext.getResources().getString(R.string.no_connection)+", "+MainActivity.appContext.getResources().getString(R.string.try_again);
                }

                Toast t = Toast.makeText(SettingsActivity.context, desc, Toast.LENGTH_LONG);
                t.setGravity(Gravity.CENTER,0,0);
                t.show();

                // errCode 0 persists the language, applies the locale and finishes the settings
                // activity. Any other code only shows the description.
                if (errCode == 0) {

                    Language.updateLanguage(SettingsActivity.context, lang);

                    MainActivity m = new MainActivity();

                    m.setLocale(lang);



                    ((Activity) SettingsActivity.context).finish();

                }

                MainActivity.progress.dismiss();

            } catch (JSONException e) {

                e.printStackTrace();
                MainActivity.progress.dismiss();
            }

        }

    }

    @Override
    protected void onProgressUpdate(Integer... values) {

        super.onProgressUpdate(values);

        // The values argument is ignored, and each call adds progressIncr, which matches what
        // doInBackground published.
        MainActivity.progress.incrementProgressBy(progressIncr);
    }


    /**
     * Confirm re-logs in unless the device is on Wi-Fi or offline. Cancel, and confirm on the
     * re-login path, set the language preference from lang: "sw" selects index 1 and anything else
     * index 0.
     */
    private void getSessionExpiredAlert(){

        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity. context);

        LayoutInflater layoutInflater = (LayoutInflater) SettingsActivity. context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        final View view = layoutInflater.inflate(R.layout.dialog_custom, null);

        TextView title = (TextView)view.findViewById(R.id.dialog_title);
        title.setText(MainActivity.appContext.getString(R.string.alert_info));

        TextView messageTv = (TextView)view.findViewById(R.id.messageTv);
        final Button okButton = (Button)view.findViewById(R.id.rightButton);
        Button cancelButton = (Button)view.findViewById(R.id.leftButton);

        okButton.setText(MainActivity.appContext.getString(R.string.confirm));
        cancelButton.setText(MainActivity.appContext.getString(R.string.alert_cancel));


        String message = MainActivity.appContext.getString(R.string.session_expired);
        messageTv.setText(message + "\n");


        builder.setView(view);
        // show() both creates and displays the dialog and returns it, so the click handlers can
        // dismiss it.
        final AlertDialog ad = builder.show();


        okButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                ad.dismiss();

                if (DetectConnection.checkInternetConnection(SettingsActivity.context)) {
                    // On Wi-Fi only an alert is shown, and no re-login or preference change
                    // happens.
                    if (DetectConnection.checkWifiConnection(SettingsActivity.context)) {
                        DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.wifi_connected_2), SettingsActivity.context);

                    } else {

                        // Saves the home list's scroll state to MainActivity.sp, so
                        // HomeFragment.expListView must exist. For example, a first child whose
                        // top is 40 with padding 8 stores pos_top 32.
                        int index = HomeFragment.expListView.getFirstVisiblePosition();
                        View v1 = HomeFragment.expListView.getChildAt(0);
                        int top = (v1 == null) ? 0 : (v1.getTop() - HomeFragment.expListView.getPaddingTop());

                        SharedPreferences.Editor ed = MainActivity.sp.edit();
                        ed.putInt("pos_index", index);
                        ed.putInt("pos_top", top);
                        // commit writes synchronously, so the values are stored before the login
                        // task starts.
                        ed.commit();

                        MyCookies myCookies = MyCookies.getInstance();
                        myCookies.clearCookies();

                        if(lang.equals("sw")){

                            SettingsActivity.langPref.setValueIndex(1);
                        }else{

                            SettingsActivity.langPref.setValueIndex(0);
                        }
                        new LoginTaskHttps().execute(2);
                    }

                } else {

                    DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet), SettingsActivity.context);

                }
            };
        });

        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {

                if(lang.equals("sw")){

                    SettingsActivity.langPref.setValueIndex(1);
                }else{

                    SettingsActivity.langPref.setValueIndex(0);
                }

                ad.dismiss();
            };
        });

    }

    // Accepts only the known server address, checked against the certificate's expected name
    HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        // Any host other than the one fixed address is rejected. For that address, the default
        // verifier checks the certificate against a fixed name instead of the address.
        @Override
        public boolean verify(String hostname, SSLSession session) {
            HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
            return (hostname.equals("203.0.113.10") ? hv.verify("server.example", session) : false);
        }
    };

}
