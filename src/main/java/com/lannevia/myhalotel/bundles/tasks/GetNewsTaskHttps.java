/*
 * Fetches the news text from the server over HTTPS and hands it to the news screen. doInBackground
 * posts action=getNews to the address from DetectConnection, trusting only the bundled BKS
 * keystore and a fixed host check, and sends and stores the session cookie through the MyCookies
 * singleton. It returns the response body, or an exception's text on some failures. onPostExecute
 * then runs on the UI thread and turns that string into a session-expired dialog, a connection
 * alert, or NewsActivity.setNews.
 */
package com.lannevia.myhalotel.bundles.tasks;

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
import com.lannevia.myhalotel.bundles.activities.NewsActivity;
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
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

/**
 * The result type is String because errors reach onPostExecute as text rather than as a separate
 * flag.
 */
public class GetNewsTaskHttps extends AsyncTask <Void, Void, String> {
    public int progressIncr = 1;

    /**
     * Accepts a connection only when the requested host is exactly the literal address below. It
     * then checks the server's certificate against the name "server.example" with the platform's
     * default verifier, so any other host string is refused.
     */
    HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String routeHost, SSLSession session) {

            HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
            if (routeHost.equals("203.0.113.10"))
                return hv.verify("server.example", session);
            else
                return false;
        }
    };

    @Override
    protected String doInBackground(Void... params) {
        // The address must be an https URL, because the connection is cast to HttpsURLConnection
        // below.
        String link = DetectConnection.getIp();
        String to_return = "";
        URLConnection conn;
        HttpsURLConnection client;
        String line = "";
        AssetManager am = MainActivity.appContext.getAssets();
        URL url;
        try
        {
            url = new URL(link);

            // The form body is "action=getNews", with both parts URL-encoded as UTF-8.
            String toSend = URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode("getNews", "UTF-8");
            String bks_version;
            // API 17 and up loads lannevia.bks and older devices load lannevia_v1.bks. Both files
            // must be in assets. Otherwise am.open throws IOException and the task returns that
            // exception's text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 )
                bks_version = "lannevia.bks";
            else
                bks_version = "lannevia" + "_v1.bks";

        //KeyStore
            KeyStore keyStoreclient = null;
            InputStream inputStream = am.open(bks_version);//Loads the keystore from the assets folder.

            // If getInstance or load fails, the error is only printed and the code goes on with
            // whatever keyStoreclient holds.
            try{
                keyStoreclient = KeyStore.getInstance("BKS");
                keyStoreclient.load(inputStream, "KEYSTORE_PASSWORD".toCharArray());//password of this keystore.
            }catch(CertificateException ce){
                ce.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            } finally {
                // Closes the asset stream whether or not the load succeeded.
                inputStream.close();
            }
            //Creating TrustManager.
            TrustManagerFactory tmf =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The trust managers come from the bundled keystore, not from the device's certificate
            // store.
            tmf.init(keyStoreclient);


            conn = url.openConnection();
            client = (HttpsURLConnection) conn;
            client.setRequestMethod("POST");
            MyCookies myCookies = MyCookies.getInstance();
            // Send the stored session cookie, if still valid
            if (myCookies.getCookies().size() > 0) {
                // Only the first stored cookie is sent, as a single name=value pair.
                HttpCookie cook = myCookies.getCookies().get(0);
                if (cook.hasExpired()) {
                    System.out.println("Cookie has Expired");
                } else {
                    client.setRequestProperty("Cookie", cook.getName() + "=" + cook.getValue());
                }
            }
            // End cookie
            if(Build.VERSION.SDK != null && Build.VERSION.SDK_INT > 13){
                client.setRequestProperty("Connection", "keep-alive");
            }
            SSLContext context = SSLContext.getInstance("TLS");

            // Trust only the certificates from the bundled keystore
            context.init(null, tmf.getTrustManagers(), new SecureRandom());
            client.setSSLSocketFactory(context.getSocketFactory());

            client.setHostnameVerifier(hostnameVerifier);
            // A 15-second limit applies to connecting only.
            client.setConnectTimeout(15 * 1000);
            client.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            client.setRequestProperty("Accept", "*/*");
            client.setDoInput(true);
            client.setDoOutput(true);

            // With doOutput set, writing the body makes this request a POST carrying the encoded
            // form.
            OutputStreamWriter writer = new OutputStreamWriter(client.getOutputStream());
            writer.write(toSend);
            writer.flush();
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // getResponseCode sends the request and reads the status line before the body is read.
            System.out.println("RETURN : "+client.getResponseCode());
            //        Store cookie
            InputStream is = client.getInputStream();
            CookieManager cm = new CookieManager();

            Map<String, List<String>> headerFields = client.getHeaderFields();
            List<String> cookiesHeader = headerFields.get("Set-Cookie");
            if (cookiesHeader != null) {
                for (String cookie : cookiesHeader) {
                    // Each Set-Cookie header clears MyCookies before storing its first cookie.
                    // With two headers, only the second header's cookie remains.
                    HttpCookie cook = HttpCookie.parse(cookie).get(0);
                    myCookies = MyCookies.getInstance();
                    myCookies.clearCookies();
                    myCookies.putCookie(cook);
                    cm.getCookieStore().add(null, HttpCookie.parse(cookie).get(0));
                    System.out.println("Cookie Exp : " + HttpCookie.parse(cookie).get(0).hasExpired());
                }
            }
            // End store

            //read the data input from the connection
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(is));

            StringBuilder stringBuilder = new StringBuilder();

            // Each line gets a '\n' appended, so a non-empty body always ends with a newline and
            // an empty body yields "".
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line + '\n');
            }
            to_return = stringBuilder.toString();
            // close the bufferreader
            bufferedReader.close();
            System.out.println(to_return);
        }catch (MalformedURLException e) {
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

        // The method never returns null: to_return starts as "", and each assignment is a body or
        // an exception's toString.
        return to_return;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Runs on the UI thread with doInBackground's string. The branches test for substrings in
     * either the server body or exception text.
     */
    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        System.out.println("From Get News :" + s);
        if (s == null){
            Toast t = Toast.makeText(MainActivity.appContext, NewsActivity.context.
                    getResources().getString(R.string.connection_error), Toast.LENGTH_LONG);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
        }
        else if(s.contains("session expired")){
            getSessionExpiredAlert();
        } else {
            new NewsActivity();

            // && binds tighter than ||. So text matching "Exception", "failed" and "connect"
            // together, or either of the other two markers alone, triggers an alert.
            if (s.contains("Exception") && s.contains("failed") && s.contains("connect") ||
                    s.contains("java.net.SocketTimeoutException") || s.contains("FileNotFoundException")) {
                // With internet available, the server itself is taken as unreachable
                // (no_connection); otherwise the user is told there is no internet.
                if (DetectConnection.checkInternetConnection(NewsActivity.context)) {
                    DetectConnection.getAlert(MainActivity.appContext.getResources().
                            getString(R.string.no_connection), MainActivity.appContext);
                }
                else
                {
                    DetectConnection.getAlert(MainActivity.appContext.getResources().
                            getString(R.string.no_internet), MainActivity.appContext);
                }
            }

            // setNews still receives the string even after an alert, so error text can reach it.
            NewsActivity.setNews(s);
        }

    }

    /**
     * Builds a custom two-button dialog asking the user to log in again. Only control values 0 and
     * 1 pick a context; any other value leaves it null.
     */
    private void getSessionExpiredAlert(){
        Context context = null;
        if (NewsActivity.control == 0){
            context = MainActivity.appContext;
        }
        if (NewsActivity.control == 1){
            context = NewsActivity.context;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);



        LayoutInflater factory = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // In dialog_custom, the right button is used as confirm and the left button as cancel.
        final View view = factory.inflate(R.layout.dialog_custom, null);
        TextView title = (TextView) view.findViewById(R.id.dialog_title);
        title.setText(MainActivity.appContext.getString(R.string.alert_info));
        TextView messageTv = (TextView) view.findViewById(R.id.messageTv);
        Button okButton = (Button) view.findViewById(R.id.rightButton);
        Button cancelButton = (Button) view.findViewById(R.id.leftButton);
        okButton.setText(MainActivity.appContext.getString(R.string.confirm));
        cancelButton.setText(MainActivity.appContext.getString(R.string.alert_cancel));
        String message = MainActivity.appContext.getString(R.string.session_expired);
        messageTv.setText(message + "\n");
        builder.setView(view);
        // show() creates and displays the dialog; the handle is kept so both buttons can dismiss
        // it.
        final AlertDialog ad = builder.show();
        // A final copy is needed because the anonymous click listener cannot capture the
        // reassigned local.
        final Context finalContext = context;
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
                // Re-login happens only with internet available but not on Wi-Fi. On Wi-Fi the
                // wifi_connected_2 alert is shown instead, and with no internet the no_internet
                // alert.
                if (DetectConnection.checkInternetConnection(finalContext)) {
                    if (DetectConnection.checkWifiConnection(finalContext)) {
                        DetectConnection.getAlert(MainActivity.appContext.getResources().
                                getString(R.string.wifi_connected_2), finalContext);
                    } else {
                        // Save the list scroll position (index, top) before logging in again
                        int index = HomeFragment.expListView.getFirstVisiblePosition();
                        View v1 = HomeFragment.expListView.getChildAt(0);
                        // The offset is the first visible child's top minus the list's top
                        // padding. A child at 40 with padding 16 gives 24; with no child it is 0.
                        int top = (v1 == null) ? 0 : (v1.getTop() - HomeFragment.expListView.getPaddingTop());

                        SharedPreferences.Editor ed = MainActivity.sp.edit();
                        ed.putInt("pos_index", index);
                        ed.putInt("pos_top", top);
                        // commit writes the position synchronously, so it is saved before the
                        // login task starts.
                        ed.commit();
                        // Clearing the cookies keeps the expired session cookie from being sent
                        // with the new login.
                        MyCookies.getInstance().clearCookies();
                        new LoginTaskHttps().execute(3);
                    }

                } else {
                    DetectConnection.getAlert(MainActivity.appContext.getResources().
                            getString(R.string.no_internet), finalContext);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog, leaving the session expired and the cookies in
                // place.
                ad.dismiss();
            }
        });
    }
}
