/*
 * Fetches another subscriber's details from the server over HTTPS and stages them for the edit
 * screens. doInBackground posts the action and the number given as the first parameter, using a
 * trust store loaded from a bundled keystore asset and the stored session cookie. It keeps any
 * cookie the reply sets and returns the reply body, or an exception's text. onPostExecute runs on
 * the UI thread; it parses the JSON into static address, ID-type and HomeFragment holders, saves
 * upload limits and terms, and opens EditBasicInfo2. If the session has expired, a dialog offers
 * to log in again.
 */
package com.lannevia.myhalotel.bundles.tasks;

import android.app.Activity;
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
import com.lannevia.myhalotel.bundles.activities.EditBasicInfo2;
import com.lannevia.myhalotel.bundles.activities.EditDocumentInfo;
import com.lannevia.myhalotel.bundles.activities.EditOthersInfoOTP;
import com.lannevia.myhalotel.bundles.activities.HomeFragment;
import com.lannevia.myhalotel.bundles.activities.MainActivity;
import com.lannevia.myhalotel.bundles.objects.AddressConfiguration;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSubInfoOthersTaskHttps extends
        AsyncTask<String, Integer, String> {

    /**
     * Set from the first execute() argument in doInBackground and read again in onPostExecute,
     * where it becomes the "number" entry of personalJSON.
     */
    private String number;
    /**
     * Step for the fake progress loop and for each bar increment. It must stay at least 1 or the
     * loop in doInBackground never ends. With 1 the loop runs for i = 0..10, so the bar advances
     * by 11 in total.
     */
    public int progressIncr = 1;

    @Override
    protected String doInBackground(String... params) {
        // Only params[0] is read; calling execute() with no arguments throws
        // ArrayIndexOutOfBoundsException before any request is made.
        number = params[0];
        String link = DetectConnection.getIp();
        String to_return = "";

        AssetManager am = MainActivity.appContext.getAssets();

        try {
            URL url = new URL(link);
            // The body is form-encoded, with each key and value URL-encoded in UTF-8. A number
            // such as "+255 1" is sent as "%2B255+1".
            String data = URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode("subInfoOthers", "UTF-8");
            data += "&" + URLEncoder.encode("number", "UTF-8") + "=" + URLEncoder.encode(number, "UTF-8");

            KeyStore keyStoreclient;

            String bks_version;
            // API 17 and later load one keystore asset and older devices load another. Both must
            // be present in assets, or am.open throws an IOException that becomes the returned
            // text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                bks_version = "lannevia.bks";
            } else {
                bks_version = "lannevia_v1.bks";
            }

            InputStream inputStream = am.open(bks_version);
            try {
                keyStoreclient = KeyStore.getInstance("BKS");
                // if your store is password protected then declare it (it can be null however)
                keyStoreclient.load(inputStream, "KEYSTORE_PASSWORD".toCharArray());
            } finally {
                inputStream.close();
            }

            // trust the certificates held in the bundled keystore
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // This trust manager factory is the only source of trust for the connection below. A
            // server certificate that does not chain to an entry in the chosen keystore fails the
            // handshake with an IOException.
            tmf.init(keyStoreclient);

            //Set up the connection with secured socket layer
            URLConnection c = url.openConnection();

            // The cast assumes the link from DetectConnection.getIp() is an https URL; an http
            // link throws ClassCastException, which none of the catches handle.
            HttpsURLConnection client = (HttpsURLConnection) c;

            client.setRequestMethod("POST");

            MyCookies myCookies = MyCookies.getInstance();
            // Only the first stored cookie is sent, and only while it has not expired. Otherwise
            // the request goes without a session, and the server may answer with "session
            // expired".
            if (myCookies.getCookies().size() > 0) {
                HttpCookie cook = myCookies.getCookies().get(0);

                if (cook.hasExpired()) {
                    System.out.println("Cookie has Expired");
                } else {
                    client.setRequestProperty("Cookie", cook.getName() + "=" + cook.getValue());
                }
            }

            // The keep-alive header is sent only above API 13.
            if (Build.VERSION.SDK != null && Build.VERSION.SDK_INT > 13) {
                client.setRequestProperty("Connection", "keep-alive");
            }

            SSLContext context = SSLContext.getInstance("TLS");
            // Passing null key managers means no client certificate is offered; only server trust
            // is customised.
            context.init(null, tmf.getTrustManagers(), new SecureRandom());

            client.setSSLSocketFactory(context.getSocketFactory());

            // The custom verifier below replaces the default host check for this connection only.
            client.setHostnameVerifier(hostnameVerifier);
            client.setConnectTimeout(30000);
            // c and client are the same object, so this read timeout applies to the HTTPS
            // connection too. Together with the connect timeout, a silent server fails after at
            // most about 30 s per phase.
            c.setReadTimeout(30000);
            client.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded;");

            client.setRequestProperty("Accept", "*/*");

            client.setDoInput (true);
            client.setDoOutput (true);
            OutputStreamWriter wr = new OutputStreamWriter(client.getOutputStream());
            wr.write(data);
            wr.flush();
            wr.close();

            // The progress updates are paced by 1 ms sleeps and not by transfer size. They are
            // sent after the body is written and before the response is read, so the bar advances
            // even if the reply later fails.
            for (int i = 0; i <= 10; i = i + progressIncr) {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                publishProgress(progressIncr);
            }

            // getResponseCode waits for the reply. For status 400 or above, getInputStream then
            // throws an IOException, whose text is returned and handled as a connection error.
            System.out.println("RETURN : " + client.getResponseCode());
            InputStream is = client.getInputStream();

            CookieManager cm = new CookieManager();
            Map<String, List<String>> headerFields = client.getHeaderFields();

            List<String> cookiesHeader = headerFields.get("Set-Cookie");

            if (cookiesHeader != null) {
                // Each Set-Cookie header clears the MyCookies store before it is added, so when
                // the reply sets several cookies only the last one remains for later requests.
                for (String cookie : cookiesHeader) {
                    System.out.println("Cookie" + " : " + cookie);
                    HttpCookie cook = HttpCookie.parse(cookie).get(0);
                    MyCookies myCookiesUpdate = MyCookies.getInstance();
                    myCookiesUpdate.clearCookies();
                    myCookiesUpdate.putCookie(cook);
                    cm.getCookieStore().add(null,HttpCookie.parse(cookie).get(0));
                    System.out.println("Cookie Val" + " : " + HttpCookie.parse(cookie).get(0).getValue());
                    System.out.println("Cookie Exp" + " : " + HttpCookie.parse(cookie).get(0).hasExpired());
                }
            }

            StringBuilder sb = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line = null;

            while ((line = br.readLine()) != null) {
                // Every line, including the last, gets a trailing newline; JSON parsing ignores
                // the extra whitespace.
                sb.append(line + '\n');
            }
            line = sb.toString();
            br.close();

            System.out.println(line);
            to_return = line;

        } catch (MalformedURLException e) {
            e.printStackTrace();
            to_return = e.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            to_return = e.toString();
        } catch (IOException e) {
            e.printStackTrace();
            // The returned text here is the exception's toString, such as
            // "java.net.SocketTimeoutException: ...". onPostExecute detects it by the word
            // "Exception".
            to_return = e.toString();
        } catch (CertificateException e) {
            // In these four cases to_return stays empty. new JSONObject("") then throws in
            // onPostExecute, which shows the update-error toast.
            e.printStackTrace();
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
    protected void onPreExecute()
    {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Each published value is ignored; the bar always moves by progressIncr, so 11 calls with
        // a step of 1 add 11.
        MainActivity.progress.incrementProgressBy(progressIncr);
    }

    /**
     * Accepts only connections whose requested host is one fixed IP literal. For that host the
     * default verifier checks the certificate against a different fixed DNS name, so the
     * certificate must name that DNS name and not the IP. Any other host is refused, and the
     * handshake fails.
     */
    HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            HostnameVerifier hv =
                    HttpsURLConnection.getDefaultHostnameVerifier();
            if (hostname.equals("203.0.113.10")) {
                return hv.verify("tls-server.example", session);
            }
            else {
                return false;
            }
        }
    };

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        System.out.println("From Server......"+s);


        Toast t;
        int maxUploadSize;
        SharedPreferences.Editor ed;

        // The branches are checked in order. A reply whose text contains "session expired" is
        // handled before the broader "Exception" check. Only text matching neither is parsed as
        // JSON.
        if (s==null) {
            MainActivity.progress.dismiss();
            t =  Toast.makeText(MainActivity.appContext, MainActivity.appContext.getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
        } else if (s.contains("session expired")) {
            MainActivity.progress.dismiss();
            getSessionExpiredAlert();
        } else if (s.contains("Exception")) {
            MainActivity.progress.dismiss();
            t =  Toast.makeText(MainActivity.appContext, MainActivity.appContext.getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
        }
        else {
            try {
                JSONObject receivedJSON = new JSONObject(s);
                JSONObject subInfoJSON = receivedJSON.getJSONObject("sub_info");

                JSONObject editTermsJSON = subInfoJSON.getJSONObject("edit_terms");

                // provinces, districts, wards and idTypes are stored as strings inside sub_info
                // and are parsed again here as arrays. They and maxUploadSize are required before
                // the description is checked. A missing key goes to the catch below.
                JSONArray provinces = new JSONArray(subInfoJSON.getString("provinces"));
                JSONArray districts = new JSONArray(subInfoJSON.getString("districts"));
                JSONArray wards = new JSONArray(subInfoJSON.getString("wards"));
                JSONArray idTypes = new JSONArray(subInfoJSON.getString("idTypes"));
                maxUploadSize = subInfoJSON.getInt("maxUploadSize");

                System.out.println("Max Size : "+maxUploadSize);

                // The lookup tables are updated whenever the reply parses, even when the
                // description later reports a failure.
                AddressConfiguration.setProvinces(provinces);
                AddressConfiguration.setDistricts(districts);
                AddressConfiguration.setWards(wards);

                EditDocumentInfo.setIdTypes(idTypes);

                String description = subInfoJSON.getString("description");

                if (description.contains("Success")) {
                    // The other subscriber's details are staged only from a good reply.
                    HomeFragment.personalJSON = new JSONObject();
                    HomeFragment.addressJSON = new JSONObject();
                    HomeFragment.docInfoJSON = new JSONObject();
                    HomeFragment.docUploadJSON = new JSONObject();
                    String commune, currentAddress, district, idExpireDate, idIssueDate, idIssuePlace, idType, imageName, imageNameNo1, imageNameNo2,
                            imageSign, province, email, street, subVillage, homeNo, name, gender, birthDate, idNo, nation;
                    JSONObject subMb = subInfoJSON.getJSONObject("subMb");
                    // A missing "updated" key throws after the four holders were created, and the
                    // catch then nulls them.
                    HomeFragment.customerUpdated = subInfoJSON.getString("updated");


                    // Every subMb field is read with getString, so all of them must be present. A
                    // JSON null comes back as the text "null", not as a missing value.
                    commune = subMb.getString("commune");
                    currentAddress = subMb.getString("currentAddress");
                    district = subMb.getString("district");
                    idExpireDate = subMb.getString("idExpireDate");
                    idIssueDate = subMb.getString("idIssueDate");
                    idIssuePlace = subMb.getString("idIssuePlace");
                    idType = subMb.getString("idType");
                    imageName = subMb.getString("imageName");
                    imageNameNo1 = subMb.getString("imageNameNo1");
                    imageNameNo2 = subMb.getString("imageNameNo2");
                    imageSign = subMb.getString("imageSign");
                    province = subMb.getString("province");
                    email = subMb.getString("email");
                    street = subMb.getString("street");
                    subVillage = subMb.getString("subVillage");
                    homeNo = subMb.getString("homeNo");
                    name = subMb.getString("name");
                    gender = subMb.getString("sex");
                    birthDate = subMb.getString("birthDate");
                    idNo = subMb.getString("idNo");
                    nation = subMb.getString("nation");

                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");


                    //Add subscriber data to the view structure
                    HomeFragment.personalJSON.put("number", number);
                    HomeFragment.personalJSON.put("name", name);
                    HomeFragment.personalJSON.put("nationality", nation);
                    // The parse result is discarded; it only checks that birthDate begins with a
                    // dd-MM-yyyy date. "05-03-1990" passes, while "1990-03-05" raises
                    // ParseException and ends in the update-error toast. The string is stored
                    // unchanged either way.
                    sdf.parse(birthDate);
                    HomeFragment.personalJSON.put("birthDate", birthDate);
                    HomeFragment.personalJSON.put("gender", gender);

                    HomeFragment.addressJSON.put("email", email);
                    HomeFragment.addressJSON.put("province", province);
                    HomeFragment.addressJSON.put("district", district);
                    HomeFragment.addressJSON.put("commune", commune);

                    HomeFragment.addressJSON.put("village", subVillage);
                    HomeFragment.addressJSON.put("street", street);
                    HomeFragment.addressJSON.put("homeNo", homeNo);
                    HomeFragment.addressJSON.put("currentAdr", currentAddress);

                    HomeFragment.docInfoJSON.put("docType", idType);
                    HomeFragment.docInfoJSON.put("docId", idNo);
                    HomeFragment.docInfoJSON.put("issuePlace", idIssuePlace);
                    HomeFragment.docInfoJSON.put("issueDate", idIssueDate);
                    HomeFragment.docInfoJSON.put("expireDate", idExpireDate);

                    HomeFragment.docUploadJSON.put("photo", imageName);
                    HomeFragment.docUploadJSON.put("frontDoc", imageNameNo1);
                    HomeFragment.docUploadJSON.put("backDoc", imageNameNo2);
                    HomeFragment.docUploadJSON.put("signature", imageSign);

                    // maxUploadSize and both language versions of the edit terms are written with
                    // commit, which writes synchronously, so they are on disk before the next
                    // screen opens. They are saved only on a successful description.
                    ed = MainActivity.sp.edit();
                    ed.putInt("maxUploadSize", maxUploadSize);
                    ed.putString("editTerms_en", editTermsJSON.getString("message_en"));
                    ed.putString("editTerms_sw", editTermsJSON.getString("message_sw"));
                    ed.commit();

                    MainActivity.progress.dismiss();

                    // EditOthersInfoOTP.context must hold an Activity, because it starts
                    // EditBasicInfo2 and is then cast and finished. Finishing it removes the OTP
                    // screen from the back stack.
                    Intent intent = new Intent(EditOthersInfoOTP.context, EditBasicInfo2.class);
                    EditOthersInfoOTP.context.startActivity(intent);
                    ((Activity) EditOthersInfoOTP.context).finish();
                } else {
                    // The reply parsed, but its description lacks "Success". The lookup tables
                    // were already updated, while the HomeFragment holders keep their previous
                    // values.
                    MainActivity.progress.dismiss();
                    t =  Toast.makeText(MainActivity.appContext, MainActivity.appContext.getResources().getString(R.string.error_update_api), Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();
                }
            } catch (JSONException | ParseException e) {
                e.printStackTrace();
                // The holders are nulled so later code sees no staged subscriber rather than
                // partial data. Screens reading them must handle null.
                HomeFragment.personalJSON = null;
                HomeFragment.addressJSON = null;
                HomeFragment.docInfoJSON = null;
                HomeFragment.docUploadJSON = null;
                MainActivity.progress.dismiss();
                t =  Toast.makeText(MainActivity.appContext, MainActivity.appContext.getResources().getString(R.string.error_update_api), Toast.LENGTH_SHORT);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
            }
        }
    }

    private void getSessionExpiredAlert() {
        // The dialog is built and shown with MainActivity.appContext, and every string and view is
        // resolved from R.layout.dialog_custom.
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.appContext);
        LayoutInflater layoutInflater = (LayoutInflater)MainActivity.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.dialog_custom,null);

        TextView title = (TextView) dialogView.findViewById(R.id.dialog_title);
        title.setText(MainActivity.appContext.getString(R.string.alert_info));
        TextView messageTv = (TextView) dialogView.findViewById(R.id.messageTv);
        Button okButton = (Button) dialogView.findViewById(R.id.rightButton);
        Button cancelButton = (Button) dialogView.findViewById(R.id.leftButton);
        okButton.setText(MainActivity.appContext.getString(R.string.confirm));
        cancelButton.setText(MainActivity.appContext.getString(R.string.alert_cancel));

        String message = MainActivity.appContext.getString(R.string.session_expired);
        messageTv.setText(message + "\n");
        builder.setView(dialogView);
        final AlertDialog ad = builder.show();

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
                // Logging in again is tried only with an internet connection that is not Wi-Fi. On
                // Wi-Fi, or with no connection, an alert explains why and nothing else happens.
                if(DetectConnection.checkInternetConnection(MainActivity.appContext)){

                    if(DetectConnection.checkWifiConnection(MainActivity.appContext)){
                        DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.wifi_connected_2), MainActivity.appContext);
                    }else{
                        // The expandable list's scroll position is saved so it can be restored
                        // after login. If the first child's top is 40 px and the top padding is 10
                        // px, pos_top is 30; with no visible child it is 0.
                        int index = HomeFragment.expListView.getFirstVisiblePosition();
                        View childAt = HomeFragment.expListView.getChildAt(0);
                        int top = (childAt == null) ? 0 : (childAt.getTop() - HomeFragment.expListView.getPaddingTop());

                        SharedPreferences.Editor ed = MainActivity.sp.edit();
                        ed.putInt("pos_index", index);
                        ed.putInt("pos_top", top);
                        ed.commit();

                        //clear cookies
                        MyCookies myCookies = MyCookies.getInstance();
                        // Clearing the stored cookie first stops the expired session from being
                        // sent with the login request.
                        myCookies.clearCookies();

                        new LoginTaskHttps().execute(2);
                    }
                }else{
                    DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet), MainActivity.appContext);
                }

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the cookie and saved scroll position stay as they
                // were.
                ad.dismiss();
            }
        });
    }
}
