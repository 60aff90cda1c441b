/*
 * Sends one form-encoded POST over HTTPS for a chosen action type, then turns the server's JSON
 * reply into a dialog. doInBackground builds the body, limits trust to a bundled BKS keystore,
 * restricts the hostname check, replays the first stored cookie and saves any cookie the server
 * sets. It returns the reply text, the exception text on encoding, URL and I/O failures, or an
 * empty string on key store or TLS setup failures. The type field written there is read again in
 * onPostExecute to pick the dialog. The progress dialog lives in the static MainActivity.progress;
 * onPreExecute creates it and every branch of onPostExecute dismisses it.
 */
package com.lannevia.myhalotel.bundles.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.lannevia.myhalotel.bundles.activities.HaloSainiActivity;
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
 * Params are the action type and, for setNewSignature, the message; the string handed to
 * onPostExecute is the raw reply or error text.
 */
public class HaloSainiTaskHttps extends AsyncTask<String, Integer, String> {
    /**
     * Step size for both the publish loop and incrementProgressBy; it must stay positive or the
     * loop in doInBackground never ends.
     */
    public int progressIncr = 1;
    /**
     * Set from params[0] on the background thread and read in onPostExecute, which AsyncTask runs
     * only after doInBackground returns.
     */
    String type = "";
    /**
     * Installed on the connection in place of the default verifier, so it alone decides which host
     * names pass.
     */
    HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();

            // Only one fixed address is accepted, and for it the default verifier checks the
            // session's certificate against a separate fixed host name. Every other host name is
            // refused, which surfaces as an IOException whose text is returned.
            if (hostname.equals("203.0.113.10")) return hv.verify("cert-host.example", session);
            else return false;
        }
    };

    @Override
    protected String doInBackground(String... params) {
        // The endpoint comes from DetectConnection on every run; a malformed value lands in the
        // MalformedURLException catch and its text is returned.
        String link = DetectConnection.getIp();
        String to_return = "";
        // params[0] is required; both the request body and the later dialog depend on it.
        type = params[0];
        AssetManager am = MainActivity.appContext.getAssets();
        try {
            URL url = new URL(link);
            String toSend = "";
            // contains, not equals, chooses the three-field body; e.g. type "setNewSignature" with
            // params[1] "hi" gives action=haloSaini&type=setNewSignature&message=hi. params[1]
            // must be present here, since a missing index is not among the caught exceptions.
            if (type.contains("setNewSignature")) {
                String content = params[1];
                toSend = URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder
                        .encode("haloSaini", "UTF-8") + "&"
                        + URLEncoder.encode("type", "UTF-8") + "=" + URLEncoder
                        .encode(type, "UTF-8") + "&"
                        + URLEncoder.encode("message", "UTF-8") + "=" + URLEncoder
                        .encode(content, "UTF-8");
            } else {
                // Every other type sends only action and type, e.g. action=haloSaini&type=status.
                toSend = URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder
                        .encode("haloSaini", "UTF-8") + "&"
                        + URLEncoder.encode("type", "UTF-8") + "=" + URLEncoder
                        .encode(type, "UTF-8");
            }

            InputStream inputStream;
            String bks_version;
            // API 17 and later load lannevia.bks; older devices load lannevia_v1.bks. Both assets
            // must hold the server's trust anchors.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                bks_version = "lannevia.bks";
            else
                bks_version = "lannevia_v1.bks";
            // Failing to open the asset throws IOException, which is caught below and its text
            // returned.
            inputStream = am.open(bks_version);
            KeyStore keyStoreclient = null;
            try {
                // Creamos un nuevo almacén de claves.
                keyStoreclient = KeyStore.getInstance("BKS");
                // Load failures are only printed, so execution goes on to build the trust manager
                // with whatever store resulted.
                keyStoreclient.load(inputStream, "KEYSTORE_PASSWORD".toCharArray());
            } catch (CertificateException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            } finally {
                // The asset stream is closed whether or not the load succeeded.
                inputStream.close();
            }

            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory
                    .getDefaultAlgorithm());
            // The trust managers built here go into the TLS context below, so the server chain is
            // checked against the keystore's entries.
            tmf.init(keyStoreclient);

            // The cast needs an https URL; an http link would throw ClassCastException, which none
            // of the catches below handle.
            URLConnection c = url.openConnection();
            HttpsURLConnection client = (HttpsURLConnection) c;

            client.setRequestMethod("POST");

            MyCookies myCookies = MyCookies.getInstance();
            // Only the first stored cookie is sent, as name=value.
            // An expired cookie is logged and the request goes out without one.
            if (myCookies.getCookies().size() > 0) {
                HttpCookie cook = myCookies.getCookies().get(0);
                if (cook.hasExpired()) System.out.println("Cookie has Expired");
                else client.setRequestProperty("Cookie", cook.getName() + "=" + cook.getValue());
            }

            // Keep-alive is requested only on API 14 and above.
            if (Build.VERSION.SDK != null && Build.VERSION.SDK_INT > 13)
                client.setRequestProperty("Connection", "keep-alive");

            SSLContext context = SSLContext.getInstance("TLS");
            // Trust only the certificates of the bundled keystore
            context.init(null, tmf.getTrustManagers(), new SecureRandom());
            // The socket factory and verifier must be set before getOutputStream opens the
            // connection.
            client.setSSLSocketFactory(context.getSocketFactory());
            client.setHostnameVerifier(hostnameVerifier);

            // Fifteen seconds to connect; on timeout the SocketTimeoutException text is returned
            // and onPostExecute shows the no-connection alert.
            client.setConnectTimeout(15000);
            client.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded; charset=UTF-8");
            client.setRequestProperty("Accept", "*/*");
            client.setDoInput(true);
            client.setDoOutput(true);

            // getOutputStream connects and performs the TLS handshake, so certificate and hostname
            // failures are raised here as IOException. The writer uses the default charset, which
            // is enough because URLEncoder output is plain ASCII.
            OutputStreamWriter writer = new OutputStreamWriter(client.getOutputStream());

            writer.write(toSend);
            writer.flush();

            // With progressIncr 1 the loop runs for i = 0 through 10, publishing eleven times with
            // a 1 ms sleep each, so the dialog gains 11 of its max 100.
            for (int i = 0; i <= 10; i += progressIncr) {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                publishProgress(progressIncr);
            }

            // getResponseCode waits for the reply; the status is only logged, never checked.
            System.out.println("RETURN : " + client.getResponseCode());

            // For an error status getInputStream throws, e.g. FileNotFoundException on a 404, and
            // that exception text is what onPostExecute matches.
            InputStream is = client.getInputStream();

            CookieManager cm = new CookieManager();
            Map<String, List<String>> headerFields = client.getHeaderFields();
            List<String> cookiesHeader = headerFields.get("Set-Cookie");

            // Each Set-Cookie header clears MyCookies before storing itself, so when several
            // arrive only the last one is kept for the next request.
            if (cookiesHeader != null)
                for (String cookie : cookiesHeader) {
                    System.out.println("Cookie : " + cookie);
                    // Only the first cookie parsed from each header value is used.
                    HttpCookie cook = HttpCookie.parse(cookie).get(0);
                    MyCookies myCookies1 = MyCookies.getInstance();
                    myCookies1.clearCookies();
                    myCookies1.putCookie(cook);
                    cm.getCookieStore().add(null, HttpCookie.parse(cookie).get(0));
                    System.out.println("Cookie Val : " + HttpCookie.parse(cookie).get(0)
                            .getValue());
                    System.out.println("Cookie Exp : " + HttpCookie.parse(cookie).get(0)
                            .hasExpired());
                }

            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine drops line endings, so each line gets '\n' back; a non-empty reply always
            // ends with a newline.
            while ((line = rd.readLine()) != null)
                sb.append(line + '\n');
            line = sb.toString();
            rd.close();
            System.out.println(line);
            to_return = line;
            // Success returns here; the catch blocks fall through to the final return.
            return to_return;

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
        // The dialog sits in a static field shared with MainActivity and is built on
        // HaloSainiActivity.context, which must be a live activity context while the task runs.
        MainActivity.progress = new ProgressDialog(HaloSainiActivity.context);
        MainActivity.progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        MainActivity.progress.setMessage(HaloSainiActivity.text_on_progressDialog);
        MainActivity.progress.setMax(100);
        MainActivity.progress.setProgress(0);
        // Not cancelable, so only a dismiss from onPostExecute removes it.
        MainActivity.progress.setCancelable(false);
        MainActivity.progress.show();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Each publish adds progressIncr, whatever value was passed in.
        MainActivity.progress.incrementProgressBy(progressIncr);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        System.out.println("From Halo Saini :" + s);
        // Checks run in order on the raw text before any JSON parsing, so a reply containing
        // "session expired" never reaches the parser.
        if (s == null) {
            MainActivity.progress.dismiss();
            Toast t = Toast.makeText(HaloSainiActivity.context, MainActivity.appContext
                    .getResources().getString(R.string.connection_error), Toast.LENGTH_LONG);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
        } else if (s.contains("session expired")) {
            MainActivity.progress.dismiss();
            getSessionExpiredAlert(HaloSainiActivity.context);
        } else if (s.contains("Exception") && s.contains("Connection") && s.contains("refused")) {
            MainActivity.progress.dismiss();
            DetectConnection.getAlert(MainActivity.appContext.getResources()
                    .getString(R.string.no_connection), HaloSainiActivity.context);
        } else if (s.contains("Exception") && s.contains("failed") && s.contains("connect") || s
                .contains("java.net.SocketTimeoutException") || s.contains("FileNotFoundException")) {
            MainActivity.progress.dismiss();
            DetectConnection.getAlert(MainActivity.appContext.getResources()
                            .getString(R.string.no_connection), HaloSainiActivity.context
            );

        } else {

            try {
                // Anything else is treated as a JSON object; an empty string or an HTML page
                // throws JSONException.
                JSONObject receivedJSON = new JSONObject(s);
                // Both errorCode and description are required. If either is missing, the catch
                // below dismisses the progress dialog and shows the connection error.
                int errCode = receivedJSON.getInt("errorCode");
                String desc = receivedJSON.getString("description");
                MainActivity.progress.dismiss();
                // type must equal a case exactly; an unmatched type only dismisses the progress
                // dialog and shows nothing.
                switch (type) {
                    case "register":
                        // For register, codes 0 and 408 each show their own resource text; any
                        // other code shows connection_error.
                        switch (errCode) {
                            case 0:
                                getAlert(HaloSainiActivity.context.getString(R.string
                                                .halo_saini),
                                        HaloSainiActivity.context.getString(R.string
                                                .halosaini_register_succes),
                                        HaloSainiActivity.context);
                                break;

                            case 408:
                                getAlert(HaloSainiActivity.context.getString(R.string
                                                .halo_saini),
                                        HaloSainiActivity.context.getString(R.string
                                                .halosaini_already_registered),
                                        HaloSainiActivity.context);
                                break;

                            default:
                                getAlert(HaloSainiActivity.context.getString(R.string
                                                .halo_saini),
                                        HaloSainiActivity.context.getString(R.string
                                                .connection_error),
                                        HaloSainiActivity.context);
                                break;
                        }
                        break;

                    case "cancel":
                        // For cancel the codes with their own texts are 411 and 414; every other
                        // code, including 0, shows connection_error.
                        switch (errCode) {
                            case 411:
                                getAlert(HaloSainiActivity.context.getString(R.string
                                                .halo_saini),
                                        HaloSainiActivity.context.getString(R.string
                                                .halosaini_cancel_succes),
                                        HaloSainiActivity.context);
                                break;

                            case 414:
                                getAlert(HaloSainiActivity.context.getString(R.string
                                                .halo_saini),
                                        HaloSainiActivity.context.getString(R.string
                                                .halosaini_cancel_succes_2),
                                        HaloSainiActivity.context);
                                break;

                            default:
                                getAlert(HaloSainiActivity.context.getString(R.string
                                                .halo_saini),
                                        HaloSainiActivity.context.getString(R.string
                                                .connection_error),
                                        HaloSainiActivity.context);
                                break;
                        }
                        break;

                    // The server's description is shown as it is, whatever errCode holds.
                    case "status":
                        getAlert(HaloSainiActivity.context.getString(R.string.crbt_status),
                                desc, HaloSainiActivity.context);
                        break;

                    case "showSignature":
                        getAlert(HaloSainiActivity.context.getString(R.string.show_signature),
                                desc, HaloSainiActivity.context);
                        break;

                    case "setNewSignature":
                        // On 0 the server's description is replaced with a local success text; any
                        // other code shows the server's description.
                        if (errCode == 0) desc =
                                HaloSainiActivity.context.getResources().getString(R.string
                                        .set_new_signature_success);
                        getAlert(HaloSainiActivity.context.getString(R.string
                                        .saini_set_signature),
                                desc, HaloSainiActivity.context);
                        break;

                    case "getPrefferedSignature":
                        // On success the description goes to getPreferredSignatureAlert, whose Set button
                        // passes it on to getConfirmAlert.
                        if (errCode != 0) {
                            getAlert(HaloSainiActivity.context.getString(R.string
                                            .get_preffered_signature),
                                    desc,
                                    HaloSainiActivity.context);
                        } else {
                            getPreferredSignatureAlert(HaloSainiActivity.context.getString(R.string
                                            .get_preffered_signature),
                                    desc,
                                    HaloSainiActivity.context);

                        }
                        break;

                    default:
                        break;
                }
            } catch (JSONException e) {
                // A reply that is not JSON or lacks a required key ends here.
                e.printStackTrace();
                MainActivity.progress.dismiss();
                DetectConnection.getAlert(MainActivity.appContext.getResources()
                        .getString(R.string.connection_error), HaloSainiActivity.context);
            }

        }
    }

    /**
     * Function to show AlertBox for HaloSain Func
     */
    public static void getAlert(String title, String message, final Context context) {
        // Builds a one-button dialog from dialog_custom_crbt; the OK button dismisses the dialog
        // that show() returned.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.dialog_custom_crbt, null);

        TextView titleTv = (TextView) view.findViewById(R.id.dialog_title);
        titleTv.setText(title);

        TextView messageTv = (TextView) view.findViewById(R.id.messageTv);

        final Button okButton = (Button) view.findViewById(R.id.rightButton);
        okButton.setText("OK");

        // Any message containing "Server Error" is replaced by the no_connection text, ", ", then
        // the try_again text.
        if (message.contains("Server Error")) message =
                MainActivity.appContext.getResources().getString(R.string
                        .no_connection) + ", " + MainActivity
                        .appContext.getResources().getString(R.string
                        .try_again);
        messageTv.setText(message);

        builder.setView(view);
        final AlertDialog ad = builder.show();
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ad.dismiss();

            }
        });
        builder.setTitle(MainActivity.appContext.getResources().getString(R.string
                .alert_info));
        builder.setMessage(message);
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });

    }

    /**
     * Two-button dialog whose Set button passes the server's description to
     * HaloSainiActivity.getConfirmAlert, while Cancel only dismisses.
     */
    public static void getPreferredSignatureAlert(String title, String message,
                                 final Context context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.dialog_custom, null);


        TextView titleTv = (TextView) view.findViewById(R.id.dialog_title);
        titleTv.setText(title);

        TextView messageTv = (TextView) view.findViewById(R.id.messageTv);

        Button okButton = (Button) view.findViewById(R.id.rightButton);
        // Button labels come from HaloSainiActivity.context rather than the context parameter.
        okButton.setText(HaloSainiActivity.context.getString(R.string.set));
        final Button cancelButton = (Button) view.findViewById(R.id.leftButton);
        cancelButton.setText(HaloSainiActivity.context.getString(R.string.alert_cancel));

        // Copied before the Server Error substitution, so Set forwards the original description
        // even when the displayed text was replaced.
        final String finalMessage = message;
        if (message.contains("Server Error")) message =
                MainActivity.appContext.getResources().getString(R.string
                        .no_connection) + ", " +
                        MainActivity.appContext.getResources().getString(R.string
                        .try_again);
        messageTv.setText(message);

        builder.setView(view);
        final AlertDialog ad = builder.show();
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ad.dismiss();
                HaloSainiActivity.getConfirmAlert(finalMessage);

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
        builder.setTitle(MainActivity.appContext.getResources().getString(R.string
                .alert_info));
        builder.setMessage(message);

        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });

    }

    /**
     * Shown when the reply mentions an expired session; Confirm can start a new login and Cancel
     * only dismisses.
     */
    private void getSessionExpiredAlert(final Context context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.dialog_custom, null);

        TextView title = (TextView) view.findViewById(R.id.dialog_title);
        title.setText(MainActivity.appContext.getString(R.string.alert_info));

        TextView messageTv = (TextView) view.findViewById(R.id.messageTv);

        Button okButton = (Button) view.findViewById(R.id.rightButton);
        final Button cancelButton = (Button) view.findViewById(R.id.leftButton);

        okButton.setText(MainActivity.appContext.getString(R.string.confirm));
        cancelButton.setText(MainActivity.appContext.getString(R.string.alert_cancel));

        String message = MainActivity.appContext.getString(R.string.session_expired);
        messageTv.setText(message + "\n");
        builder.setView(view);
        final AlertDialog ad = builder.show();

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
                // On wifi only the wifi_connected_2 alert appears; only a non-wifi internet
                // connection clears cookies and starts a login.
                if (DetectConnection.checkInternetConnection(context)) {
                    if (DetectConnection.checkWifiConnection(context)) {
                        DetectConnection.getAlert(MainActivity.appContext.getResources()
                                .getString(R.string.wifi_connected_2), context);
                    } else {
                        // Cookies are cleared first, so MyCookies holds no old cookie when
                        // LoginTaskHttps starts with argument 2.
                        MyCookies instance = MyCookies.getInstance();
                        instance.clearCookies();
                        new LoginTaskHttps().execute(2);

                    }
                } else {
                    // The string is read through HaloSainiActivity.context, but the alert is shown
                    // on the passed context.
                    DetectConnection.getAlert(HaloSainiActivity.context.getResources()
                            .getString(R.string.no_internet), context);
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
}
