/*
 * Sends a phone number and a one-time code to the server as an HTTPS form POST in the background,
 * then acts on the reply on the UI thread. doInBackground takes the context from the editing
 * screen that matches the action. It trusts only certificates from a keystore bundled in the app
 * assets, sends the stored session cookie and saves any cookie the server returns. The shared
 * progress dialog in MainActivity is shown in onPreExecute and advanced while the request runs. A
 * "sendOtp" success opens the code-entry screen, a "verifyOtp" success starts
 * GetSubInfoOthersTaskHttps, and a session-expired reply offers a fresh login.
 */
package com.lannevia.myhalotel.bundles.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.lannevia.myhalotel.bundles.activities.EditOthersInfo;
import com.lannevia.myhalotel.bundles.activities.EditOthersInfoOTP;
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

public class OtpSenderTaskHttps extends AsyncTask<String, Integer, String> {
    /**
     * Static, so the static getAlert can read it; it only holds a value once a task has set it in
     * doInBackground, and an action other than the two known ones leaves the earlier value in
     * place.
     */
    private static Context context;
    /**
     * Kept as fields because onPostExecute needs the action and number after doInBackground has
     * returned.
     */
    String action,number;
    /**
     * Step for both the fake progress loop and each dialog increment; it must be above zero or
     * that loop never ends.
     */
    public int progressIncr=1;

    /**
     * Accepts a connection only when the host string equals one fixed value. The certificate is
     * then checked by the platform's default verifier against a different fixed name, and every
     * other host is rejected, so a new server address from DetectConnection needs a matching
     * branch here.
     */
    HostnameVerifier hostnameVerifier = new HostnameVerifier(){
        @Override
        public boolean verify(String hostname, SSLSession session) {
            HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();

            if (hostname.equals("203.0.113.10")) {
                return hv.verify("cert-host.example", session);
            }
            else {
                return false;
            }
        }
    };

    @Override
    protected String doInBackground(String... params) {
        String link = DetectConnection.getIp();
        String to_return = "";
        InputStream is = null;
        URL url = null;
        // Params must come in the order number, code, action.
        number = params[0];
        String otp = params[1];
        action=params[2];
        if(action.equals("sendOtp"))
             context = EditOthersInfo.context;
        if(action.equals("verifyOtp"))
            context = EditOthersInfoOTP.context;
        System.out.println("Number to "+action+ " :"+number);
        // Relies on MainActivity.appContext having been set before the task runs.
        AssetManager assetManager =
                MainActivity.appContext.getAssets();
        try {
            url = new URL(link);

            // Builds a body such as action=sendOtp&number=...&otp=..., with every key and value
            // URL-encoded in UTF-8, so a number "+123" is sent as "%2B123".
            String posted_data = URLEncoder.encode("action", "UTF-8") + "="
                    + URLEncoder.encode(action, "UTF-8");
            posted_data += "&" + URLEncoder.encode("number", "UTF-8") + "="
                    + URLEncoder.encode(number, "UTF-8");
            posted_data += "&" + URLEncoder.encode("otp", "UTF-8") + "="
                    + URLEncoder.encode(otp, "UTF-8");

            // Our keystore's password.
            final char[] pwd1 =  "KEYSTORE_PASSWORD".toCharArray();
            final String keyStoreFileName;

            // API 17 and above load one keystore file; older devices load the other.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
                keyStoreFileName = "lannevia.bks";
            }else{
                keyStoreFileName = "lannevia_v1.bks";
            }
            // The stream is closed in the finally block whether or not load succeeds.
            InputStream keyStoreFile = assetManager.open(keyStoreFileName);

            KeyStore keyStoreclient = null;

            // Load errors are only printed and the flow goes on with whatever keyStoreclient then
            // holds.
            try{
                // Creating an empty KeyStore
                keyStoreclient = KeyStore.getInstance("BKS");

                // Setting the KeyStore content.
                keyStoreclient.load(keyStoreFile, pwd1);
            } catch (CertificateException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            } finally {
                // Close the InputStream
                keyStoreFile.close();
            }

            // Creating the TrustManagerFactory instance
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());

            // The trust managers built here decide which server certificates the TLS handshake
            // accepts, so the server chain must match an entry of the bundled keystore.
            tmf.init(keyStoreclient);

            URLConnection c = url.openConnection();

            // The link must be https; a plain http URL makes this cast throw ClassCastException,
            // which none of the catches below handle.
            HttpsURLConnection client = (HttpsURLConnection) c;

            // Provide a request method, default "GET"
            client.setRequestMethod("POST");

            //Set the credentials from Cookies
            MyCookies myCookies = MyCookies.getInstance();
            // Only the first stored cookie is used, as name=value in the Cookie header.
            // An expired cookie means no Cookie header is sent.
            if(myCookies.getCookies().size()>0) {
                HttpCookie cook = myCookies.getCookies().get(0);
                if (cook.hasExpired())
                    System.out.println("Cookie has Expired");
                else {
                    client.setRequestProperty("Cookie", cook.getName() + "=" + cook.getValue());
                }
            }

            // Sets the 'keep_alive' flag for each HTTP request.
            if(Build.VERSION.SDK!=null && Build.VERSION.SDK_INT > 13) {
                client.setRequestProperty("Connection", "keep-alive");
            }

            //Secure SSLContext trusting the certificates of the bundled keystore
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered.
            sslContext.init(null, tmf.getTrustManagers(), new SecureRandom());
            client.setSSLSocketFactory(sslContext.getSocketFactory());

            client.setHostnameVerifier(hostnameVerifier);

            // Only the connect phase is bounded at 15 seconds; no read timeout is set here.
            client.setConnectTimeout(15000);

            client.setRequestProperty("Content-Type","application/x-www-form-urlencoded; charset=UTF-8");

            client.setRequestProperty("Accept", "*/*");
            client.setDoInput(true);
            client.setDoOutput(true);

            // Creates a new OutputStreamWriter mapped to the given OutputStream.
            final OutputStreamWriter writer = new OutputStreamWriter(
                    client.getOutputStream());
            // The body has to be written and closed before the status code and response are read.
            writer.write(posted_data);

            // Flushes the writer
            writer.flush();
            writer.close();

            // With progressIncr 1 the loop runs for i = 0 to 10, eleven steps, so the dialog gains
            // 11 of its 100.
            for(int i=0;i<=10;i+=progressIncr) {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                publishProgress(progressIncr);
            }

            // Reading the status here waits for the server's reply.
            System.out.println("RETURN : " + client.getResponseCode());

            is = client.getInputStream();

            // Local to this call and dropped when it ends; the cookie kept for later requests is
            // the one put in MyCookies.
            CookieManager ckManager = new CookieManager();
            Map<String, List<String>> headerFields = client.getHeaderFields();
            List<String> cookiesHeader = headerFields.get("Set-Cookie");
            if(cookiesHeader != null)
            {
                for (String cookie : cookiesHeader)
                {
                    // Only the first cookie of each Set-Cookie header is taken, and the store is
                    // cleared before each put, so with several headers only the last one survives.
                    HttpCookie cook = HttpCookie.parse(cookie).get(0);

                    myCookies.clearCookies();
                    myCookies.putCookie(cook);

                    ckManager.getCookieStore().add(null, HttpCookie.parse(cookie).get(0));
                    System.out.println("Cookie Exp : "+HttpCookie.parse(cookie).get(0).hasExpired());
                }
            }

            // Uses the platform default charset to decode the reply.
            BufferedReader r = new BufferedReader(new InputStreamReader(is));

            StringBuilder total = new StringBuilder();
            String line;
            while ((line = r.readLine()) != null) {
                // Every line gets a newline, so a one-line JSON reply ends with '\n'.
                total.append(line).append('\n');
            }

            line = total.toString();

            r.close();

            System.out.println(line);
            to_return = line;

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
        // MainActivity.progress is shared and static, so it must exist before any task starts.
        MainActivity.progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        MainActivity.progress.setMax(100);
        MainActivity.progress.setProgress(0);
        MainActivity.progress.setCancelable(true);

        MainActivity.progress.show();

    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // The passed values are ignored; the field decides the step.
        MainActivity.progress.incrementProgressBy(progressIncr);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        System.out.println("From Register :"+s);
        if(s==null)
        {
            MainActivity.progress.dismiss();
            Toast t = Toast.makeText(MainActivity.appContext,MainActivity.appContext.getResources().getString(R.string.connection_error), Toast.LENGTH_LONG);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
            return;
        }
        // Checks run in order: session expired, refused connection, other connection failures, and
        // only then JSON parsing.
        if(s.contains("session expired") )
        {
            MainActivity.progress.dismiss();
            getSessionExpiredAlert();
            return;
        }
        if(s.contains("Exception") && s.contains("Connection") && s.contains("refused"))
        {
            MainActivity.progress.dismiss();
            DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_connection), context);
            return;
        }
        else if(s.contains("Exception") && s.contains("failed") && s.contains("connect") || s.contains("java.net.SocketTimeoutException") ||
                s.contains("FileNotFoundException")){
            MainActivity.progress.dismiss();
            DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_connection), context);
            return;
        }
        JSONObject receivedJSON;
        try {
            receivedJSON = new JSONObject(s);
            // Success in both branches needs errorCode "1" and a description containing "success".
            if(action.equals("sendOtp")) {
                if (receivedJSON.getString("errorCode").equals("1") && receivedJSON.getString("description").contains("success")) {
                    // The code-entry screen gets the number as an extra; context is then cast to
                    // Activity and finished, so for "sendOtp" it must be the EditOthersInfo
                    // screen.
                    Intent intent=new Intent(context,EditOthersInfoOTP.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("number",number);
                    context.startActivity(intent);
                    MainActivity.progress.dismiss();
                    ((Activity)context).finish();
                }
                else{
                    MainActivity.progress.dismiss();
                    String error_message = MainActivity.appContext.getResources().getString(R.string.error_update_api);
                    Toast t = Toast.makeText(MainActivity.appContext,error_message, Toast.LENGTH_LONG);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();
                }
            }
            else if(receivedJSON.getString("errorCode").equals("1") && receivedJSON.getString("description").contains("success")) {

                // The progress dialog is left open here and the number is passed on to the next
                // task.
                GetSubInfoOthersTaskHttps getSubInfoOthersTaskHttps = new GetSubInfoOthersTaskHttps();
                getSubInfoOthersTaskHttps.execute(number);
                return;
            } else {
                MainActivity.progress.dismiss();
                String error_message = MainActivity.appContext.getResources().getString(R.string.error_update_api);
                // Known descriptions swap the generic text for a specific one; "wrong otp" also
                // empties both input fields so the user re-enters them.
                switch (receivedJSON.getString("description")){
                    case "otp expired":
                        error_message = MainActivity.appContext.getResources().getString(R.string.otp_expired);
                        break;
                    case "wrong otp":
                        error_message = MainActivity.appContext.getResources().getString(R.string.wrong_otp);
                        EditOthersInfoOTP.captchaEt.setText("");
                        EditOthersInfoOTP.otpEt.setText("");
                        break;
                    default:
                        break;
                }
                Toast t = Toast.makeText(MainActivity.appContext,error_message, Toast.LENGTH_LONG);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
            }
        } catch (JSONException e) {
            // Covers replies that are not JSON or lack errorCode or description, such as an empty
            // string after a security error; the dialog closes with no message.
            MainActivity.progress.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Any message containing "Server Error" is replaced by the no-connection and try-again texts
     * joined by a comma; the OK button only closes the dialog.
     */
    public static void getAlert(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.alert_info));
        String msg;
        if(message.contains("Server Error"))
            msg = context.getResources().getString(R.string.no_connection)+", " +context.getResources().getString(R.string.try_again);
        else
            msg=message;
        builder.setMessage(msg);
        builder.setNegativeButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        AlertDialog dialog = builder.create();
        // show it
        dialog.show();
    }

    /**
     * Builds a two-button dialog from the dialog_custom layout; confirm starts a re-login flow and
     * cancel just closes it.
     */
    private void getSessionExpiredAlert() {
        MainActivity.progress.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View messageLayout = inflater.inflate(R.layout.dialog_custom, null);
        TextView title = (TextView) messageLayout.findViewById(R.id.dialog_title);
        title.setText(context.getString(R.string.alert_info));
        final TextView messageTv = (TextView) messageLayout.findViewById(R.id.messageTv);
        Button okButton = (Button) messageLayout.findViewById(R.id.rightButton);
        Button cancelButton = (Button) messageLayout.findViewById(R.id.leftButton);
        okButton.setText(context.getString(R.string.confirm));
        cancelButton.setText(context.getString(R.string.alert_cancel));
        String message = context.getString(R.string.session_expired);
        messageTv.setText(message + "\n");
        builder.setView(messageLayout);
        // builder.show both creates and displays the dialog, and the returned handle lets both
        // buttons dismiss it.
        final AlertDialog ad = builder.show();
        // Captured now because the static context may be replaced by another task before the
        // button is pressed.
        final Context finalContext = context;
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
                if (DetectConnection.checkInternetConnection(finalContext)) {
                    // On Wi-Fi the user only gets an alert and no login is attempted.
                    if (DetectConnection.checkWifiConnection(finalContext)) {
                        DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.wifi_connected_2), finalContext);
                    } else {
                        // Saves the home list's scroll spot for later: a first child at top 40
                        // with padding 10 stores top 30, and an empty list stores 0.
                        int index = HomeFragment.expListView.getFirstVisiblePosition();
                        View v1 = HomeFragment.expListView.getChildAt(0);
                        int top = (v1 == null) ? 0 : (v1.getTop() - HomeFragment.expListView.getPaddingTop());
                        SharedPreferences.Editor ed = MainActivity.sp.edit();
                        ed.putInt("pos_index", index);
                        ed.putInt("pos_top", top);
                        ed.commit();
                        MyCookies myCookies = MyCookies.getInstance();
                        // Cookies are cleared before LoginTaskHttps runs with argument 2, so the
                        // stale session is not resent.
                        myCookies.clearCookies();
                        LoginTaskHttps loginTaskHttps = new LoginTaskHttps();
                        loginTaskHttps.execute(2);
                    }
                } else {
                    DetectConnection.getAlert(finalContext.getResources().getString(R.string.no_internet), finalContext);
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
