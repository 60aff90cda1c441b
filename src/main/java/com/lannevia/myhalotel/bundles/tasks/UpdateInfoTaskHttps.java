/*
 * Sends a profile update to a server as a form-encoded HTTPS POST and reacts to the server's
 * answer on the UI thread. doInBackground trusts only certificates from a keystore bundled in the
 * app's assets, sends the first stored session cookie, and returns the response body or an
 * exception's text. onPostExecute sorts that string into a connection alert, a session-expired
 * dialog, an error toast, or success. On success it closes the editor and starts
 * GetSubInfoTaskHttps. It relies on static state set up elsewhere: MainActivity.appContext,
 * MainActivity.progress, MainActivity.sp, EditBasicInfo2.context and the MyCookies singleton.
 */
package com.lannevia.myhalotel.bundles.tasks;

import android.content.Context;
import android.content.DialogInterface;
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
import com.lannevia.myhalotel.bundles.activities.EditBasicInfo2;
import com.lannevia.myhalotel.bundles.activities.HomeFragment;
import com.lannevia.myhalotel.bundles.activities.MainActivity;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * execute must receive five strings in this order: personal, address, document-info,
 * document-upload and images JSON.
 */
public class UpdateInfoTaskHttps  extends AsyncTask<String, Integer, String> {
    /**
     * Serves both as the step of the fake progress loop and as the amount added to the progress
     * bar on each update.
     */
    public int progressIncr = 1;

    /**
     * Runs off the UI thread and builds the result string that onPostExecute inspects. Failures
     * from encoding, the URL or I/O come back as the exception's toString(). Keystore and TLS
     * setup failures are only printed, which leaves the empty string from the start; parsing that
     * as JSON fails later and shows the update-error toast.
     */
    @Override
    protected String doInBackground(String... params) {

        String link = DetectConnection.getIp();
        String data;
        String to_return = "";
        // Fewer than five arguments throw ArrayIndexOutOfBoundsException here, before the try
        // block, so nothing below catches it.
        String personalJSON = params[0];
        String addressJSON = params[1];
        String docInfoJSON = params[2];
        String docUploadJSON = params[3];
        String imagesJSON = params[4];

        System.out.println("Personal Info :" + personalJSON );
        System.out.println("Addresses :" + addressJSON );
        System.out.println("Docs Info :" + docInfoJSON );
        System.out.println("Docs to Upload :" + docUploadJSON );

        AssetManager am = MainActivity.appContext.getAssets();

        try {

            URL url = new URL(link);
            // Each name and value is URL-encoded and the pairs are joined with "&". For example,
            // "{" becomes "%7B", so the body is plain ASCII by the time it is written.
            data  = URLEncoder.encode("personalJSON", "UTF-8") + "=" + URLEncoder.encode(personalJSON, "UTF-8");
            data += "&" + URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode("updateInfo", "UTF-8");
            data += "&" + URLEncoder.encode("addressJSON", "UTF-8") + "=" + URLEncoder.encode(addressJSON, "UTF-8");
            data += "&" + URLEncoder.encode("docInfoJSON", "UTF-8") + "=" + URLEncoder.encode(docInfoJSON, "UTF-8");
            data += "&" + URLEncoder.encode("docUploadJSON", "UTF-8") + "=" + URLEncoder.encode(docUploadJSON, "UTF-8");
            data += "&" + URLEncoder.encode("imagesJSON", "UTF-8") + "=" + URLEncoder.encode(imagesJSON, "UTF-8");
            System.out.println("To Send : " + data);

            HttpsURLConnection client;

            KeyStore keyStoreclient = null;
            String bks_version;

            // API 17 (JELLY_BEAN_MR1) and above load one bundled keystore file; older devices load
            // the other.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                bks_version = "lannevia.bks";
            } else {
                bks_version = "lannevia_v1.bks";
            }
            // If the asset is missing this throws IOException, and its text is returned to
            // onPostExecute.
            InputStream inputStream = am.open(bks_version);
            try {
                keyStoreclient = KeyStore.getInstance("BKS");

                // Load errors are only printed. The task goes on with a keystore that was never
                // loaded, and that fails at tmf.init with a KeyStoreException.
                keyStoreclient.load(inputStream, "KEYSTORE_PASSWORD".toCharArray());
            } catch (CertificateException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            } finally {

                // The finally block closes the asset stream whether the load succeeded or threw.
                inputStream.close();
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory
                    .getDefaultAlgorithm());
            tmf.init(keyStoreclient);

            // The link must be an https URL, or the cast throws ClassCastException, which none of
            // the catch blocks handle.
            URLConnection c = url.openConnection();
            client = (HttpsURLConnection) c;
            client.setRequestMethod("POST");

            MyCookies myCookies = MyCookies.getInstance();
            // Only the first stored cookie is sent, as name=value. An
            // expired cookie is skipped, so the request goes without a session.
            if (myCookies.getCookies().size() > 0) {
                HttpCookie cook;
                cook = myCookies.getCookies().get(0);
                if (cook.hasExpired()) {
                    System.out.println("Cookie has Expired");
                } else {
                    client.setRequestProperty("Cookie", cook.getName() + "=" + cook.getValue());
                }
            }
            // The keep-alive header is only set on API levels above 13.
            if (Build.VERSION.SDK != null && Build.VERSION.SDK_INT > 13) {
                client.setRequestProperty("Connection", "keep-alive");
            }

            SSLContext context = SSLContext.getInstance("TLS");
            // trust the certificates from the bundled keystore
            context.init(null, tmf.getTrustManagers(), new SecureRandom());

            client.setSSLSocketFactory(context.getSocketFactory());
            // The custom verifier below replaces the default host check for this connection.
            client.setHostnameVerifier(hostnameVerifier);

            // 15000 ms limits only the connect phase; no read timeout is set here.
            client.setConnectTimeout(15000);
            client.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            client.setRequestProperty("Accept", "*/*");
            client.setDoInput(true);
            client.setDoOutput(true);


            OutputStreamWriter writer = new OutputStreamWriter(client.getOutputStream());
            writer.write(data);
            // Flushing pushes the body out; the request itself goes out when getResponseCode is
            // called.
            writer.flush();


            // With progressIncr = 1, i runs 0 through 10. That is 11 passes of about 1 ms, each
            // publishing one update, so the bar grows by 11 in total.
            for (int i = 0; i <=10; i+=progressIncr) {
                //sleep about the chosen increment

                try {
                    Thread.sleep(1L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                publishProgress(progressIncr);
            }

            // Calling getResponseCode completes the request and reads the status line before the
            // body stream is opened.
            System.out.println("RETURN : " + client.getResponseCode());

            // An HTTP error status makes getInputStream throw, for example FileNotFoundException
            // on a 404, and onPostExecute matches that text.
            InputStream is = client.getInputStream();

            CookieManager cm = new CookieManager();
            Map<String, List<String>> headerFields = client.getHeaderFields();
            List<String> cookiesHeader = headerFields.get("Set-Cookie");
            // Every Set-Cookie header clears MyCookies before adding its own cookie. So after the
            // loop only the last header's cookie is left, and it becomes index 0 for the next
            // request.
            if (cookiesHeader != null) {
                for (String cookie : cookiesHeader) {
                    HttpCookie cook;
                    cook = HttpCookie.parse(cookie).get(0);
                    MyCookies myCookies1 = MyCookies.getInstance();
                    myCookies1.clearCookies();
                    myCookies1.putCookie(cook);
                    cm.getCookieStore().add(null, HttpCookie.parse(cookie).get(0));
                    System.out.println("Cookie Exp : " + HttpCookie.parse(cookie).get(0).hasExpired());
                }
            }
            // Every line gets a '\n' appended, so a non-empty body always ends with a newline.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
            StringBuilder stringBuilder = new StringBuilder();

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line + '\n');
            }

            to_return = stringBuilder.toString();
            bufferedReader.close();
            System.out.println(to_return);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            to_return = e.toString();
        } catch (MalformedURLException e) {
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
    }

    /**
     * Runs on the UI thread once per publishProgress call. It adds progressIncr and ignores the
     * values passed in.
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        MainActivity.progress.incrementProgressBy(progressIncr);
    }

    /**
     * The progress dialog is dismissed first, so every branch below starts with it closed.
     */
    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        System.out.println("From Register :" + s);
        MainActivity.progress.dismiss();

        if (s == null) {
            MainActivity.progress.dismiss();
            Toast t =  Toast.makeText(MainActivity.appContext, MainActivity.appContext.getResources().getString(R.string.connection_error), Toast.LENGTH_LONG);
            t.setGravity(Gravity.CENTER_HORIZONTAL  | Gravity.CENTER_VERTICAL, 0, 0);
            t.show();
        } else if (s.contains("session expired")) {

            // Any body containing "session expired" opens the re-login dialog instead of being
            // parsed as JSON.
            MainActivity.progress.dismiss();
            getSessionExpiredAlert();

        } else if (s.contains("Exception") && s.contains("Connection") && s.contains("refused")) {
            // Matches exception text such as "java.net.ConnectException: ... Connection refused".
            MainActivity.progress.dismiss();
            DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_connection), EditBasicInfo2.context);
        } else if ((s.contains("Exception") && s.contains("failed") && s.contains("connect")) || s.contains("java.net.SocketTimeoutException") || s.contains("FileNotFoundException")) {

            // Covers failed connects, timeouts and the FileNotFoundException that getInputStream
            // throws for HTTP error statuses.
            MainActivity.progress.dismiss();
            DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_connection), EditBasicInfo2.context);

        } else {
            // Anything not matched above is treated as the server's JSON reply.
            JSONObject receivedJSON = null;
            try {
                receivedJSON = new JSONObject(s);

                // Success is errorCode "1", or "0" with an unchanged-information description. A
                // missing key throws JSONException, which is caught below with the error message.
                if (receivedJSON.getString("errorCode").equals("1") || (receivedJSON.getString("errorCode").equals("0") && receivedJSON.getString("description").contains("Information not change"))) {

                    Toast t =  Toast.makeText(MainActivity.appContext, MainActivity.appContext.getResources().getString(R.string.update_success), Toast.LENGTH_LONG);
                    t.setGravity(Gravity.CENTER_HORIZONTAL  | Gravity.CENTER_VERTICAL, 0, 0);
                    t.show();
                    // The editor is closed before GetSubInfoTaskHttps starts, so the refreshed
                    // info loads after it is gone.
                    EditBasicInfo2.close();

                    new GetSubInfoTaskHttps().execute();

                } else {
                        // Any other errorCode, or "0" with a different description, counts as a
                        // failed update.
                        Toast t =  Toast.makeText(MainActivity.appContext, MainActivity.appContext.getResources().getString(R.string.error_update_api), Toast.LENGTH_LONG);
                        t.setGravity(Gravity.CENTER_HORIZONTAL  | Gravity.CENTER_VERTICAL, 0, 0);
                        t.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast t = Toast.makeText(MainActivity.appContext, MainActivity.appContext.getResources().getString(R.string.error_update_api), Toast.LENGTH_LONG);
                    t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    t.show();
                }
            }

        }


    /**
     * Builds a one-button info dialog on EditBasicInfo2.context. A message containing "Server
     * Error" is replaced by the no-connection and try-again strings joined with ", ".
     */
    public static void getAlert(String message) {

        Context context = EditBasicInfo2.context;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(context.getResources().getString(R.string.alert_info));
        if (message.contains("Server Error")) {
            message = context.getResources().getString(R.string.no_connection) + ", " + context.getResources().getString(R.string.try_again);
        }
        builder.setMessage(message);
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // just dismiss
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

    }
    /**
     * Shows the custom two-button dialog from dialog_custom. Cancel only closes it; confirm tries
     * to log in again.
     */
    private void getSessionExpiredAlert() {
        MainActivity.progress.dismiss();
        Context context = EditBasicInfo2.context;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_custom, null);

        final TextView title = (TextView) view.findViewById(R.id.dialog_title);
        title.setText(context.getString(R.string.alert_info));

        TextView messageTv = (TextView) view.findViewById(R.id.messageTv);
        Button okButton = (Button) view.findViewById(R.id.rightButton);
        Button cancelButton = (Button) view.findViewById(R.id.leftButton);

        okButton.setText(context.getString(R.string.confirm));
        cancelButton.setText(context.getString(R.string.alert_cancel));

        String message = context.getString(R.string.session_expired);

        messageTv.setText(message + "\n");

        builder.setView(view);


        final AlertDialog ad= builder.show();
        final Context finalContext = context;


        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ad.dismiss();
                // With no internet an alert is shown; on Wi-Fi a wifi_connected_2 alert is shown
                // and no login runs. Only a non-Wi-Fi connection saves the list position, clears
                // cookies and starts LoginTaskHttps.
                if (DetectConnection.checkInternetConnection(finalContext)) {

                    if (DetectConnection.checkWifiConnection(finalContext)) {
                        DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.wifi_connected_2), finalContext);
                    } else {
                        // remember the list scroll position before logging in again
                        int index = HomeFragment.expListView.getFirstVisiblePosition();
                        View childAt = HomeFragment.expListView.getChildAt(0);
                        // The offset is measured from the padding edge. A first child at top 40
                        // with padding 16 stores 24, and an empty list stores 0.
                        int top = (childAt == null) ? 0 : (childAt.getTop() - HomeFragment.expListView.getPaddingTop());

                        SharedPreferences.Editor ed = MainActivity.sp.edit();
                        ed.putInt("pos_index", index);
                        ed.putInt("pos_top", top);
                        // commit writes synchronously, so the saved position is on disk before the
                        // login task starts.
                        ed.commit();

                        MyCookies myCookies = MyCookies.getInstance();
                        // Clearing the cookies stops the expired session cookie from being sent
                        // with the new login.
                        myCookies.clearCookies();
                        new LoginTaskHttps().execute(2);
                    }
                } else {
                    DetectConnection.getAlert(finalContext.getResources().getString(R.string.no_internet), finalContext );
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ad.dismiss();

            }
        });

    }

    /**
     * A hostname is accepted only when it equals the one fixed address string. The session's
     * certificate is then checked by the platform's default verifier against a fixed host name
     * rather than that address, and every other hostname is rejected.
     */
    HostnameVerifier hostnameVerifier = new HostnameVerifier(){

        @Override
        public boolean verify(String hostname, SSLSession session) {
            HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
            if (hostname.equals("203.0.113.10")) {
                return hv.verify("server.example", session);
            } else {
                return false;
            }
        }

    };


}
