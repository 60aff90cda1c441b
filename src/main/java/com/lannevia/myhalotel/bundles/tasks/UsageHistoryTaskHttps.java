/*
 * Fetches a user's usage history for a date range in the background, sending an HTTPS POST that
 * trusts only a keystore bundled in the app's assets. The two execute arguments are the from and
 * to dates. The single MyCookies session cookie is attached to the request and replaced by any
 * cookie the server sets. onPreExecute shows a spinner stored in the static UsageHistory.progress,
 * which onProgressUpdate advances and onPostExecute dismisses. onPostExecute then shows an error
 * toast, offers a re-login dialog when the session expired, or opens UsageHistory2 with the dates
 * and response body.
 */
package com.lannevia.myhalotel.bundles.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import com.lannevia.myhalotel.bundles.activities.UsageHistory;
import com.lannevia.myhalotel.bundles.activities.UsageHistory2;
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

public class UsageHistoryTaskHttps extends AsyncTask<String, Integer, String> {

    /**
     * Both the loop step and the amount each progress update adds to the dialog; it must stay
     * positive, since at zero the progress loops never end. With 1, each loop runs for i = 0..10
     * and publishes 11 updates.
     */
    public int progressIncr = 1;
    private String fromDate;
    private String toDate;

    /**
     * Accepts only the one fixed address, and then checks the session's certificate against the
     * fixed name using the platform's default verifier; every other host is rejected.
     */
    HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        public boolean verify(String hostname, SSLSession session) {
            HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
            if (hostname.equals("203.0.113.10")) {
                return hv.verify("server.example", session);
            } else {
                return false;
            }
        }
    };

    @Override
    protected String doInBackground(String... params) {
        // The value from DetectConnection.getIp() is used as the complete request URL.
        String link = DetectConnection.getIp();
        String to_return = "";

        System.out.println("From Date : " + params[0]);

        // Callers must pass at least two strings; the dates are kept in fields because
        // onPostExecute forwards them as intent extras.
        this.fromDate = params[0];
        this.toDate = params[1];

        AssetManager am = MainActivity.appContext.getAssets();
        try {
            URL url = new URL(link);

            // Builds a form-encoded body such as action=getUsageHistory&from=a+b&to=c, where a
            // date value "a b" is encoded as "a+b".
            String data = URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode("getUsageHistory", "UTF-8");
            data += "&" + URLEncoder.encode("from", "UTF-8") + "=" + URLEncoder.encode(fromDate, "UTF-8");
            data += "&" + URLEncoder.encode("to", "UTF-8") + "=" + URLEncoder.encode(toDate, "UTF-8");
            String keyStorePath = "";
            // Picks which bundled keystore asset to load by API level: API 17 and above get one
            // file, older devices the other.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                keyStorePath = "lannevia.bks";
            } else {
                keyStorePath = "lannevia_v1.bks";
            }

            InputStream inputStream = am.open(keyStorePath);


            // The asset stream is closed in the finally block whether or not the keystore loads.
            KeyStore keyStoreClient = null;
            try {
                keyStoreClient = KeyStore.getInstance("BKS");
                keyStoreClient.load(inputStream, "KEYSTORE_PASSWORD".toCharArray());
            } catch (CertificateException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            } finally {
                inputStream.close();
            }

            // The trust managers come from the bundled keystore and are installed through the TLS
            // context built below.
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStoreClient);

            HttpsURLConnection client = null;

            URLConnection connection = url.openConnection();

            // The cast requires the link to be an https URL.
            client = (HttpsURLConnection) connection;
            client.setRequestMethod("POST");
            MyCookies myCookies = MyCookies.getInstance();
            // Only the first stored cookie is sent, and only when it has not expired.
            if (myCookies.getCookies().size() > 0) {
                HttpCookie cook = myCookies.getCookies().get(0);
                if (cook.hasExpired()) {
                    System.out.println("Cookie has Expired");
                } else {
                    client.setRequestProperty("Cookie", cook.getName() + "=" + cook.getValue());
                }
            }
            // Keep-alive is requested only above API 13.
            if ((Build.VERSION.SDK != null) && (Build.VERSION.SDK_INT > 13)) {
                client.setRequestProperty("Connection", "keep-alive");
            }
            SSLContext context = SSLContext.getInstance("TLS");
            // Trust only the certificates from the bundled keystore
            context.init(null, tmf.getTrustManagers(), new SecureRandom());

            client.setSSLSocketFactory(context.getSocketFactory());
            client.setHostnameVerifier(hostnameVerifier);
            client.setConnectTimeout(15000);
            client.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            client.setRequestProperty("Accept", "*/*");
            client.setDoInput(true);
            client.setDoOutput(true);

            // Opening the output stream starts the connection, so the request settings above must
            // all be made before this point.
            OutputStreamWriter writer = new OutputStreamWriter(client.getOutputStream());
            writer.write(data);
            writer.flush();
            // Purely animates the dialog: 11 ticks of about 5 ms each run after the body is sent
            // and before the response is read.
            for (int i = 0; i <= 10; i += progressIncr) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                publishProgress(progressIncr);
            }
            // getResponseCode blocks until the server answers. getInputStream below throws an
            // IOException for an error status, which ends up as the exception text returned by the
            // catch.
            System.out.println("RETURN : " + client.getResponseCode());

            InputStream responseStream = client.getInputStream();

            CookieManager cookieManager = new CookieManager();


            Map<String, List<String>> headerFields = client.getHeaderFields();
            List<String> cookiesHeader = headerFields.get("Set-Cookie");

            // Each Set-Cookie header clears the shared store before adding its first cookie, so
            // after the loop only the last header's cookie remains. cookieManager is local and is
            // discarded when the method returns.
            if (cookiesHeader != null) {
                for (String cookie : cookiesHeader) {
                    System.out.println("Cookie : " + cookie);
                    HttpCookie cook = HttpCookie.parse(cookie).get(0);
                    MyCookies cookieStore = MyCookies.getInstance();
                    cookieStore.clearCookies();
                    cookieStore.putCookie(cook);
                    cookieManager.getCookieStore().add(null, HttpCookie.parse(cookie).get(0));
                    System.out.println("Cookie Val : " + HttpCookie.parse(cookie).get(0).getValue());
                    System.out.println("Cookie Exp : " + HttpCookie.parse(cookie).get(0).hasExpired());
                }
            }

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(responseStream));

            StringBuilder stringBuilder = new StringBuilder();

            String line;
            // Lines are rejoined with '\n', so a non-empty body always ends with a newline.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line).append('\n');
            }
            to_return = stringBuilder.toString();
            bufferedReader.close();
            System.out.println(to_return);
            return to_return;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return e.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return e.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return e.toString();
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
        // Action 1 selects the fetching-history message.
        setProgress(1);
    }

    /**
     * Creates a new dialog on each call and replaces the static UsageHistory.progress reference.
     * Action 1 shows the fetching message, and any other value shows the new-session message.
     */
    private void setProgress(int action) {
        UsageHistory.progress = new ProgressDialog(UsageHistory.context);
        UsageHistory.progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        if (action == 1) {
            UsageHistory.progress.setMessage(UsageHistory.context.getResources().getString(R.string.fetchingHistory));
        } else {
            UsageHistory.progress.setMessage(UsageHistory.context.getResources().getString(R.string.newSession));
        }
        UsageHistory.progress.setMax(100);
        UsageHistory.progress.setProgress(0);
        UsageHistory.progress.setCancelable(true);
        UsageHistory.progress.show();
    }

    @Override
    protected void onProgressUpdate(final Integer... values) {
        super.onProgressUpdate(values);
        // The published values are ignored; each update adds progressIncr, so 11 updates move the
        // bar from 0 to 11 of 100.
        UsageHistory.progress.incrementProgressBy(progressIncr);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        UsageHistory.progress.dismiss();
        // The checks run in order: null, any "Exception" substring, then "session expired".
        // Because of this, a server body that contains the word "Exception" is also reported as a
        // connection error.
        if (s == null) {
            Toast t = Toast.makeText(MainActivity.appContext, MainActivity.appContext.getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
        } else if (s.contains("Exception")) {
            Toast t = Toast.makeText(MainActivity.appContext, MainActivity.appContext.getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
        } else if (s.contains("session expired")) {
            getSessionExpiredAlert();
        } else {
            // FLAG_ACTIVITY_NEW_TASK is added because the activity is started from a stored
            // context rather than directly from an activity.
            Intent intent = new Intent(UsageHistory.context, UsageHistory2.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("start", fromDate);
            intent.putExtra("end", toDate);
            intent.putExtra("data", s);

            UsageHistory.context.startActivity(intent);
        }
    }

    /**
     * Builds the custom session-expired dialog. Confirming attempts a new login, and cancelling
     * only closes the dialog.
     */
    private void getSessionExpiredAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(UsageHistory.context);
        LayoutInflater li = (LayoutInflater) UsageHistory.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View v = li.inflate(R.layout.dialog_custom, null);
        TextView title = (TextView) v.findViewById(R.id.dialog_title);
        title.setText(UsageHistory.context.getString(R.string.alert_info));
        TextView messageTv = (TextView) v.findViewById(R.id.messageTv);
        final Button okButton = (Button) v.findViewById(R.id.rightButton);
        final Button cancelButton = (Button) v.findViewById(R.id.leftButton);
        okButton.setText(UsageHistory.context.getString(R.string.confirm));
        cancelButton.setText(UsageHistory.context.getString(R.string.alert_cancel));
        String message = UsageHistory.context.getString(R.string.session_expired);
        messageTv.setText(message + "\n");


        builder.setView(v);
        final AlertDialog ad = builder.show();
        okButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                ad.dismiss();
                if (DetectConnection.checkInternetConnection(UsageHistory.context)) {
                    // On Wi-Fi an alert is shown instead, so the re-login path runs only on a
                    // non-Wi-Fi connection.
                    if (DetectConnection.checkWifiConnection(UsageHistory.context)) {
                        DetectConnection.getAlert(UsageHistory.context.getResources().getString(R.string.wifi_connected_2), UsageHistory.context);
                    } else {
                        int index = HomeFragment.expListView.getFirstVisiblePosition(); // this is the topmost visible position
// save index and top position
                        View v_1 = HomeFragment.expListView.getChildAt(0);
                        // The offset is the first visible child's top minus the list padding. For
                        // example, a top of 40 with padding 8 gives 24, and with no visible child
                        // it is 0.
                        int top = (v_1 == null) ? 0 : (v_1.getTop() - HomeFragment.expListView.getPaddingTop());

                        // Saves the list position under pos_index and pos_top before logging in
                        // again.
                        SharedPreferences.Editor ed = MainActivity.sp.edit();
                        ed.putInt("pos_index", index);
                        ed.putInt("pos_top", top);
                        ed.commit();
                        // The stored cookies are cleared so the login does not send the expired
                        // session cookie.
                        MyCookies.getInstance().clearCookies();
                        new LoginTaskHttps().execute(2);
                        // Replaces the dialog with the new-session message, ticks it 11 times,
                        // then dismisses it.
                        setProgress(2);

                        for (int i = 0; i <= 10; i += progressIncr) {
                            try {
                                Thread.sleep(5);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            publishProgress(progressIncr);
                        }
                        UsageHistory.progress.dismiss();
                    }
                } else {
                    DetectConnection.getAlert(UsageHistory.context.getResources().getString(R.string.no_internet), UsageHistory.context);
                }

            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ad.dismiss();
            }
        });
    }
}
