/*
 * Fetches the subscriber's profile, package and balance data from the server over HTTPS and shows
 * it on the home screen, or falls back to values cached in shared preferences. doInBackground
 * posts action=subInfo with the stored session cookie and checks the server against a bundled
 * keystore. It returns either the response body or an exception's text. onPostExecute sorts that
 * string by its content: an expired session opens a re-login dialog, connection failures redraw
 * cached data through setter(), and a JSON body is parsed, saved under homeData keys and passed to
 * HomeFragment.prepareListData. It reads and writes static state of MainActivity, HomeFragment and
 * LoadingActivity, so those must already be set up when the task finishes.
 */
package com.lannevia.myhalotel.bundles.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import com.lannevia.myhalotel.bundles.activities.EditDocumentInfo;
import com.lannevia.myhalotel.bundles.activities.HomeFragment;
import com.lannevia.myhalotel.bundles.activities.LoadingActivity;
import com.lannevia.myhalotel.bundles.activities.MainActivity;
import com.lannevia.myhalotel.bundles.activities.NewsActivity;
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
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes no input and reports no progress; the String result is the raw server reply or an
 * exception description, which onPostExecute matches by substring.
 */
public class GetSubInfoTaskHttps extends AsyncTask<Void, Integer, String> {


    @Override
    protected String doInBackground(Void... params) {
        // Stays empty unless the request succeeds or a URL, encoding or I/O failure below replaces
        // it; key-store and TLS setup failures leave it empty, and an empty string then fails JSON
        // parsing in onPostExecute, which only hides the progress bar.
        String to_return = "";
        // The endpoint comes from DetectConnection.getIp(); a malformed value is caught as
        // MalformedURLException and returned as that exception's text.
        String link = DetectConnection.getIp();
        AssetManager am = MainActivity.appContext.getAssets();
        try {

            URL url = new URL(link);
            // The only pair in the POST body, action=subInfo, URL-encoded; it is written once the
            // connection has been configured below.
            String toSend = URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode("subInfo", "UTF-8");

            // Load the trusted certificates from the bundled BKS keystore
            String bks_version;
            // Devices at API 17 or newer load one keystore asset and older devices load the other;
            // both are read with the BKS key store type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                bks_version = "lannevia.bks";
            } else {
                bks_version = "lannevia_v1.bks";
            }

            KeyStore keyStoreclient = null;
            InputStream inputStream = am.open(bks_version);
            // The finally block closes the asset stream whether or not load succeeds, for example
            // when load throws an IOException because the password does not match.
            try {

                keyStoreclient = KeyStore.getInstance("BKS");
                keyStoreclient.load(inputStream, "KEYSTORE_PASSWORD".toCharArray());

            } finally {
                inputStream.close();
            }

            // Trust managers built from the bundled certificates alone; they are not handed to the
            // SSL context directly but called from checkServerTrusted below.
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory
                    .getDefaultAlgorithm());
            tmf.init(keyStoreclient);

            URLConnection c = url.openConnection();
            HttpsURLConnection client = (HttpsURLConnection) c;
            client.setRequestMethod("POST");
            // Only the first stored cookie is sent, and only while it has not expired; an expired
            // cookie is just logged and the request goes out without it, leaving the server's
            // reply to decide what follows.
            MyCookies myCookies = MyCookies.getInstance();
            if (myCookies.getCookies().size() > 0) {
                HttpCookie cook = myCookies.getCookies().get(0);
                if (cook.hasExpired()) {
                    System.out.println("Cookie has Expired");
                } else {
                    client.setRequestProperty("Cookie", cook.getName() + "=" + cook.getValue());
                }
            }

            // The keep-alive header is requested only above API 13.
            if (android.os.Build.VERSION.SDK != null && android.os.Build.VERSION.SDK_INT > 13) {
                client.setRequestProperty("Connection", "keep-alive");
            }

            // The TLS context gets a single trust manager that wraps the bundled-keystore
            // managers.
            SSLContext context = SSLContext.getInstance("TLS");

                    context.init(null, new TrustManager[]{new X509TrustManager() {
                        public void checkClientTrusted(X509Certificate[] chain,
                                                       String authType) throws CertificateException {
                        }

                        // Passes the chain to every X509 manager from tmf, so a rejection by any
                        // one of them fails the check. It then verifies that the leaf
                        // certificate's validity dates cover the current time. Any exception from
                        // either step is rethrown as one CertificateException with a fixed
                        // message.
                        public void checkServerTrusted(X509Certificate[] chain,
                                                       String authType) throws CertificateException {
                            try {
                                // the chain must be trusted by the bundled keystore
                                for (TrustManager tm : tmf.getTrustManagers()) {
                                    if (tm instanceof X509TrustManager) {
                                        ((X509TrustManager) tm).checkServerTrusted(chain, authType);
                                    }
                                }

                                // checkValidity throws if the current time is before notBefore or
                                // after notAfter of the server's own certificate.
                                chain[0].checkValidity();

                            } catch (Exception e) {
                                throw new CertificateException("Certificate not valid or trusted.");
                            }
                        }

                        public X509Certificate[] getAcceptedIssuers() {
                            return null;
                        }
                    }
                    }, new SecureRandom());


          // The socket factory and the hostname verifier must be set before getOutputStream, which
          // opens the connection.
          client.setSSLSocketFactory(context.getSocketFactory());

            // The verifier is this class's hostnameVerifier field, defined at the end of the
            // class.
            client.setHostnameVerifier(hostnameVerifier);

            // Both timeouts apply to the same connection object, reached through client and
            // through c. A timeout surfaces as a SocketTimeoutException, and onPostExecute matches
            // that class name in the text to fall back on cached data.
            client.setConnectTimeout(30000);//30s for connecting
            c.setReadTimeout(30000);//30s for reading data

            client.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded;");
            client.setRequestProperty("Accept", "*/*");


            // Output must be enabled before getOutputStream, or the POST body cannot be written.
            client.setDoInput(true);
            client.setDoOutput(true);

            //Send request
            OutputStreamWriter wr = new OutputStreamWriter(  client.getOutputStream());
            // The body is flushed and the writer closed before getResponseCode, which sends the
            // request and waits for the reply.
            wr.write( toSend );
            wr.flush();
            wr.close();

            //Get Response
            System.out.println("RETURN : " + client.getResponseCode());

            // For an HTTP error status getInputStream throws an IOException, so the caller
            // receives that exception's text instead of a body.
            InputStream is = client.getInputStream();
            CookieManager cm = new CookieManager();
            Map<String, List<String>> headerFields = client.getHeaderFields();
            // Each Set-Cookie header clears the whole MyCookies store before adding its own
            // cookie. After the loop only the last header's cookie is kept, and the next request
            // sends that one.
            List<String> cookiesHeader = headerFields.get("Set-Cookie");
            if(cookiesHeader != null){
                for (String cookie : cookiesHeader) {
                    HttpCookie cook = HttpCookie.parse(cookie).get(0);
                    myCookies  = MyCookies.getInstance();
                    myCookies.clearCookies();
                    myCookies.putCookie(cook);
                    cm.getCookieStore().add(null, HttpCookie.parse(cookie).get(0));
                    System.out.println("Cookie Exp : " + HttpCookie.parse(cookie).get(0).hasExpired());
                }
            }


            // A newline is appended after each line, so a non-empty result always ends with one;
            // JSON parsing ignores that trailing whitespace.
            StringBuilder sb = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    is));

            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
            String result = sb.toString();
            reader.close();
            to_return = result;
            System.out.println(result);




        }  catch (MalformedURLException e) {
            // The exception text, which starts with the exception's class name, becomes the result
            // so that onPostExecute's checks can find "Exception" in it.
            e.printStackTrace();
            to_return = e.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            to_return = e.toString();
        } catch (IOException e) {
            // Refused connections, failed connects, timeouts and TLS handshake failures all arrive
            // here, and their toString texts are what onPostExecute routes on.
            e.printStackTrace();
            to_return = e.toString();
        } catch (CertificateException e) {
            // These setup failures are only printed, and the result stays empty.
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        // Passed to onPostExecute, which runs on the UI thread.
        return to_return;
    }

    @Override
    protected void onPostExecute(String s) {
        // Every path below touches views or static UI state, which is why this work is done here
        // and not in doInBackground.
        super.onPostExecute(s);
        System.out.println("From Server...2..." + s);
        System.out.println("Setting listHeader.........");

        // The Wi-Fi state decides below whether the drawer name is set and whether the home lists
        // are blanked.
        ConnectivityManager connManager = (ConnectivityManager) MainActivity.appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);


        // Clearing the three allowed-field arrays first means that a failure path leaves them
        // empty, not holding the previous response's fields.
        HomeFragment.allowedBalanceFields = new JSONArray();
        HomeFragment.allowedPackageFields = new JSONArray();
        HomeFragment.allowedBasicInfoFields = new JSONArray();

        // setter() shows the cached home data, and then a connection error toast appears.
        if (s == null) {
            setter();
            Toast t = Toast.makeText(MainActivity.appContext, MainActivity.appContext.getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
        } else if (s.contains("session expired")) {

            // A reply containing "session expired" hides the progress bar and asks the user to log
            // in again; it is never parsed.
            MainActivity.hideProgressBar(MainActivity.currentFocus);
            MainActivity.progressBarIsShowing = false;

            getSessionExpiredAlert();
        } else {

            // Any text containing "Exception" gets the connection error toast; the checks below
            // then decide what else happens.
            if (s.contains("Exception")) {

                Toast t = Toast.makeText(MainActivity.appContext, MainActivity.appContext.getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
            }

            // Text that contains "Exception", "Connection" and "refused" only hides both progress
            // indicators and keeps the current display, without loading the cache.
            if (s.contains("Exception") && s.contains("Connection") && s.contains("refused")) {

                MainActivity.hideProgressBar(MainActivity.currentFocus);
                MainActivity.progressBarIsShowing = false;
                LoadingActivity.progress.setVisibility(View.INVISIBLE);

            } else if ((s.contains("Exception") && s.contains("failed") && s.contains("connect")) || (s.contains("java.net.SocketTimeoutException"))) {
                // A failed connect or a socket timeout hides the loading spinner and redraws from
                // cache through setter(). Any other text, including an exception these checks do
                // not match, goes on to JSON parsing, where a JSONException just hides the
                // progress bar.
                LoadingActivity.progress.setVisibility(View.INVISIBLE);
                setter();
            } else {
                // Set only by a "Language" entry in allowedInfos; while it stays null, neither
                // locale branch below can run.
                String language = null;

                JSONObject receivedJSON, subInfoJSON, editTermsJSON, balanceInfoJSON, packageInfoJSON;
                try {
                    // Expects top-level sub_info, balance_info and package_info objects. The
                    // provinces, districts, wards and idTypes lists arrive as strings holding JSON
                    // arrays, so each is parsed a second time. A missing key throws JSONException
                    // and abandons the whole update.
                    receivedJSON = new JSONObject(s);
                    subInfoJSON = receivedJSON.getJSONObject("sub_info");
                    editTermsJSON = subInfoJSON.getJSONObject("edit_terms");
                    balanceInfoJSON = receivedJSON.getJSONObject("balance_info");
                    packageInfoJSON = receivedJSON.getJSONObject("package_info");

                    JSONArray provinces = new JSONArray(subInfoJSON.getString("provinces"));
                    JSONArray districts = new JSONArray(subInfoJSON.getString("districts"));
                    JSONArray wards = new JSONArray(subInfoJSON.getString("wards"));
                    JSONArray idTypes = new JSONArray(subInfoJSON.getString("idTypes"));
                    int maxUploadSize = subInfoJSON.getInt("maxUploadSize");
                    System.out.println("Max Size : " + maxUploadSize);

                    // The lookup lists are stored before the description check, so they are
                    // updated even when sub_info does not report success.
                    AddressConfiguration.setProvinces(provinces);
                    AddressConfiguration.setDistricts(districts);
                    AddressConfiguration.setWards(wards);
                    EditDocumentInfo.setIdTypes(idTypes);

                    String subInfoDescription = subInfoJSON.getString("description");

                    // The home screen is updated only when the description contains "Success";
                    // otherwise setter() shows the cached data.
                    if (subInfoDescription.contains("Success")) {

                        JSONObject subMb = subInfoJSON.getJSONObject("subMb");
                        HomeFragment.allowedBasicInfoFields = new JSONArray(subInfoJSON.getString("allowedInfos"));
                        // The "updated" value is kept as a string for HomeFragment.
                        HomeFragment.customerUpdated = subInfoJSON.getString("updated");


                        List<String> homeData = new ArrayList<String>();
                        List<String> homeData2 = new ArrayList<String>();
                        List<String> homeData3 = new ArrayList<String>();
                        // The field each homeData value came from, in the same order.
                        List<String> homeFields = new ArrayList<String>();

                        // Reset on each successful refresh and filled below for each allowed
                        // package, in package order.
                        HomeFragment.packageEffectDates = new ArrayList<>();
                        HomeFragment.packageExpireDates = new ArrayList<>();
                        HomeFragment.packageIDs = new ArrayList<>();


                        // These address and ID values are read whatever allowedInfos holds, so
                        // every one must be present in subMb. All of them are saved under
                        // homeData_ keys further down.
                        String commune = subMb.getString("commune");
                        String currentAddress = subMb.getString("currentAddress");
                        String district = subMb.getString("district");
                        String idExpireDate = subMb.getString("idExpireDate");
                        String idIssueDate = subMb.getString("idIssueDate");
                        String idIssuePlace = subMb.getString("idIssuePlace");
                        String idType = subMb.getString("idType");
                        String imageName = subMb.getString("imageName");
                        String imageNameNo1 = subMb.getString("imageNameNo1");
                        String imageSign = subMb.getString("imageSign");
                        String province = subMb.getString("province");
                        String email = subMb.getString("email");
                        String street = subMb.getString("street");
                        String subVillage = subMb.getString("subVillage");
                        String homeNo = subMb.getString("homeNo");

                        // allowedBasicInfoFields decides which subscriber values become rows and
                        // in what order, and unknown names add nothing. After each switch the
                        // field name is recorded only if homeData grew. "Language" adds no row, so
                        // it is skipped, and homeFields stays index-aligned with homeData.
                        for (int i = 0; i < HomeFragment.allowedBasicInfoFields.length(); i++) {
                            System.out.println(" ........ " + HomeFragment.allowedBasicInfoFields.getString(i));


                            switch (HomeFragment.allowedBasicInfoFields.getString(i)) {
                                case "Name":
                                    String name = subMb.getString("name");
                                    // On Wi-Fi the drawer name is left as it was; the name still
                                    // becomes a row, although all rows are blanked on Wi-Fi
                                    // further down.
                                    if (mWifi.isConnected()) {
                                        MainActivity.wifiConnected = true;
                                    } else {
                                        MainActivity.drawerUsername.setText(name);

                                    }
                                    homeData.add(name);
                                    break;
                                case "Number":
                                    // The number comes from preferences, not from the response.
                                    // For a stored "123456789012", substring(3, 12) gives
                                    // "456789012" and the row shows "0456789012". A stored value
                                    // shorter than 12 characters shows as "0N/A".
                                    String msisdnToShow = MainActivity.sp.getString("msisdn", null);
                                    if (msisdnToShow != null) {
                                        if (msisdnToShow.length() >= 12) {
                                            msisdnToShow = msisdnToShow.substring(3, 12);
                                        } else {
                                            msisdnToShow = "N/A";
                                        }
                                    }
                                    homeData.add("0" + msisdnToShow);
                                    break;
                                case "Sex":
                                    String sex = subMb.getString("sex");
                                    homeData.add(sex);
                                    break;
                                case "Birthday":

                                    String birthDate = subMb.getString("birthDate");
                                    System.out.println("Birthday .............. : ......." + birthDate);
                                    homeData.add(birthDate);
                                    break;
                                case "ID No":
                                    String idNo = subMb.getString("idNo");
                                    homeData.add(idNo);
                                    break;
                                case "Nation":
                                    String nation = subMb.getString("nation");
                                    homeData.add(nation);
                                    break;
                                case "Language":
                                    language = subMb.getString("language");
                                    break;
                                case "Product":
                                    String product_code = subMb.getString("productCode");
                                    homeData.add(product_code);
                                    System.out.println("Product Code : " + product_code);

                                    break;
                            }
                            if (homeData.size() > homeFields.size())
                                homeFields.add(HomeFragment.allowedBasicInfoFields.getString(i));
                        }


                        //set the app language according to what the server tells
                        Locale current = MainActivity.appContext.getResources().getConfiguration().locale;
                        System.out.println("System Language : " + current.toString());

                        // Each branch leaves languageSet true, so a locale switch can happen at
                        // most once until something resets that flag, and only when the server's
                        // code differs from the current language. The news fetch starts only in
                        // the final branch, never after a switch.
                        if ("SW".equals(language) && !MainActivity.languageSet && !current.getLanguage().contains("sw")) {
                            new MainActivity().setLocale("sw");
                            MainActivity.languageSet = true;
                            Toast t = Toast.makeText(MainActivity.appContext, MainActivity.appContext.getResources().getString(R.string.langChanging), Toast.LENGTH_LONG);
                            t.setGravity(Gravity.CENTER, 0, 0);
                            t.show();

                        } else if ("EN".equals(language) && !MainActivity.languageSet && !current.getLanguage().contains("en")) {
                            // The "en" branch also finishes the main activity, which the "sw"
                            // branch does not do.
                            new MainActivity().setLocale("en");

                            MainActivity.mActivity.finish();
                            MainActivity.languageSet = true;
                            Toast t = Toast.makeText(MainActivity.appContext, MainActivity.appContext.getResources().getString(R.string.langChanging), Toast.LENGTH_LONG);
                            t.setGravity(Gravity.CENTER, 0, 0);
                            t.show();

                        } else {
                            // No switch is needed, so news loading starts with
                            // NewsActivity.control reset to 0.
                            MainActivity.languageSet = true;
                            NewsActivity.control = 0;
                            GetNewsTaskHttps newsTask = new GetNewsTaskHttps();
                            newsTask.execute();
                        }


                        // Package rows are rebuilt only on success. Otherwise homeData2 stays
                        // empty for the display, and the dataSize2 entries saved by an earlier
                        // refresh remain in preferences.
                        String packageDescription = packageInfoJSON.getString("description");
                        if (packageDescription.contains("Success")) {

                            homeData2 = new ArrayList<String>();
                            // package, allowedPackages and allowedPackageFields arrive as strings
                            // holding JSON arrays.
                            JSONArray packageList = new JSONArray(packageInfoJSON.getString("package"));
                            JSONArray allowedPackages = new JSONArray(packageInfoJSON.getString("allowedPackages"));
                            HomeFragment.allowedPackageFields = new JSONArray(packageInfoJSON.getString("allowedPackageFields"));


                            // A package is used when its packageId is non-empty and equals an
                            // entry of allowedPackages. For each match, allowedPackageFields
                            // decides where the values go: the name becomes a visible row, while
                            // the id, effect date and expiry date go to HomeFragment's lists. With
                            // fields ["Package Name","Expiry Date"], a matching package adds its
                            // name to homeData2 and its expireDate to packageExpireDates.
                            for (int i = 0; i < packageList.length(); i++) {
                                JSONObject packge = packageList.getJSONObject(i);

                                Boolean found = false;
                                for (int j = 0; !found && j < allowedPackages.length(); j++) {
                                    if (!packge.getString("packageId").equals("")) {
                                        // The (Integer) cast requires allowedPackages entries to
                                        // be JSON integers.
                                        if (packge.getInt("packageId") == (Integer) allowedPackages.get(j)) {
                                            for (int k = 0; k < HomeFragment.allowedPackageFields.length(); k++) {

                                                if (HomeFragment.allowedPackageFields.get(k).equals("Package Name")) {
                                                    homeData2.add(packge.getString("packageName"));
                                                }
                                                if (HomeFragment.allowedPackageFields.get(k).equals("Package ID")) {
                                                    HomeFragment.packageIDs.add(packge.getString("packageId"));
                                                }
                                                if (HomeFragment.allowedPackageFields.get(k).equals("Effect Date")) {
                                                    HomeFragment.packageEffectDates.add(packge.getString("effectDate"));
                                                }
                                                if (HomeFragment.allowedPackageFields.get(k).equals("Expiry Date")) {
                                                    HomeFragment.packageExpireDates.add(packge.getString("expireDate"));
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // Writes the row count, a presence flag and rows homeData2_0 to
                            // homeData2_(n-1), which setter() reads back in the same order.
                            SharedPreferences.Editor ed = MainActivity.sp.edit();
                            ed.putInt("dataSize2", homeData2.size());
                            ed.putBoolean("homeDataExists2", true);
                            for (int i = 0; i < homeData2.size(); i++) {

                                ed.putString("homeData2_" + i, homeData2.get(i));
                            }

                            ed.commit();


                        }


                        // Balance rows are rebuilt only on success, the same way as the package
                        // rows.
                        String balanceDescription = balanceInfoJSON.getString("description");
                        if (balanceDescription.contains("Success")) {
                            homeData3 = new ArrayList<String>();
                            JSONArray balanceList = new JSONArray(balanceInfoJSON.getString("balance"));
                            JSONArray allowedBalances = new JSONArray(balanceInfoJSON.getString("allowedBalances"));
                            JSONObject allowedCouple;
                            HomeFragment.allowedBalanceFields = new JSONArray(balanceInfoJSON.getString("allowedBalanceFields"));
                            // Stays false unless the loop below finds "Balance value"; while it is
                            // false, every balance row shows the notAllowed string in place of an
                            // amount.
                            boolean valueAllowed = false;


                            //remove "Balance value" from allowedBalanceFields; it is handled separately through valueAllowed

                            JSONArray temp = new JSONArray();
                            for (int m = 0; m < HomeFragment.allowedBalanceFields.length(); m++) {
                                if (HomeFragment.allowedBalanceFields.get(m).equals("Balance value")) {
                                    valueAllowed = true;
                                } else {
                                    temp.put(HomeFragment.allowedBalanceFields.get(m));
                                }
                            }

                            HomeFragment.allowedBalanceFields = temp;


                            // Each allowedBalances entry is a string holding a one-key JSON object
                            // that maps a balance id to its unit. An entry {"7":"Second"} matches
                            // balanceId 7 and gives the unit "Sec". Only the first key of each
                            // entry is read.
                            for (int i = 0; i < balanceList.length(); i++) {
                                JSONObject balance = balanceList.getJSONObject(i);

                                Boolean found = false;
                                for (int j = 0; !found && j < allowedBalances.length(); j++) {
                                    // The (String) cast requires each allowedBalances entry to be
                                    // a JSON string, not a nested object.
                                    allowedCouple = new JSONObject((String) allowedBalances.get(j));
                                    int balId = balance.getInt("balanceId");
                                    if (balId == Integer.parseInt(allowedCouple.keys().next())) {
                                        String valueType = allowedCouple.getString(String.valueOf(balId));
                                        if (valueType.equals("Second")) {
                                            valueType = "Sec";
                                        }



                                        // For a matched balance, each remaining allowed field adds
                                        // one row, in field order; "Balance Name" yields the name
                                        // together with its amount.
                                        for (int k = 0; k < HomeFragment.allowedBalanceFields.length(); k++) {
                                            double balValue;
                                            int balValue2;
                                            String balName = balance.getString("balanceName");
                                            if (HomeFragment.allowedBalanceFields.get(k).equals("Balance Name")) {
                                                //monetary balances are divided by 100, data balances by 1024
                                                balValue = Double.parseDouble(balance.getString("balanceValue"));
                                                // The raw value is negated, so negative stored
                                                // amounts display as positive. Zero is skipped
                                                // because 0.0 * -1 would print as "-0.0".
                                                if (balValue != 0) {
                                                    balValue = balValue * (-1);
                                                }

                                                // An integer copy is kept for balances that are
                                                // neither monetary nor data; it needs balanceValue
                                                // to be whole-number text.
                                                balValue2 = Integer.parseInt(balance.getString("balanceValue"));
                                                if (balValue2 != 0) {
                                                    balValue2 = balValue2 * (-1);
                                                }
                                                // Monetary means the name contains "Balance" or
                                                // "Salio" and none of the excluded words listed with
                                                // it. Raw "-2500" becomes 2500 and then 25.0, shown
                                                // as "<name>  :  25.0 <unit>".
                                                if ((balName.contains("Balance") && !balName.contains("SMS") && !balName.contains("Data") && !balName.contains("Minute")) || (balName.contains("Salio") && !balName.contains("SMS") && !balName.contains("intaneti") && !balName.contains("data") && !balName.contains("Dakika"))) {
                                                    balValue = balValue / 100;
                                                    System.out.println("..... bal 1.....");

                                                    if (valueAllowed) {
                                                        homeData3.add(balName + "  :  " + balValue + " " + valueType);
                                                    } else {
                                                        homeData3.add(balName + "  :  " + MainActivity.appContext.getResources().getString(R.string.notAllowed));

                                                    }

                                                } else if ((balName.contains("intaneti") || balName.contains("data") || balName.contains("Data"))) {
                                                    // Raw "-1536" becomes 1536 and then 1.5 after
                                                    // dividing by 1024. The rounding keeps two decimals,
                                                    // so 1000 becomes 0.9765625 and then 0.98.
                                                    balValue = balValue / 1024;
                                                    balValue = Math.round(balValue * 100.0) / 100.0;
                                                    if (valueAllowed) {
                                                        homeData3.add(balName + "  :  " + balValue + " " + valueType);
                                                    } else {
                                                        homeData3.add(balName + "  :  " + MainActivity.appContext.getResources().getString(R.string.notAllowed));

                                                    }
                                                } else {
                                                    // Every other balance, for example a name holding
                                                    // both "Balance" and "SMS", shows the integer copy,
                                                    // so raw "-30" shows as 30.
                                                    if (valueAllowed) {
                                                        homeData3.add(balName + "  :  " + balValue2 + " " + valueType);
                                                    } else {
                                                        homeData3.add(balName + "  :  " + MainActivity.appContext.getResources().getString(R.string.notAllowed));

                                                    }
                                                }


                                            }

                                            // The id and the expiry date are separate rows, placed
                                            // by their position in allowedBalanceFields.
                                            if (HomeFragment.allowedBalanceFields.get(k).equals("Balance ID")) {

                                                homeData3.add(balance.getString("balanceId"));
                                            }
                                            if (HomeFragment.allowedBalanceFields.get(k).equals("Expiry Date")) {

                                                homeData3.add(balance.getString("balanceExpire"));
                                            }


                                        }


                                    }
                                }


                            }

                            // Same layout as the package rows, under the dataSize3,
                            // homeDataExists3 and homeData3_ keys.
                            SharedPreferences.Editor ed = MainActivity.sp.edit();
                            ed.putInt("dataSize3", homeData3.size());
                            ed.putBoolean("homeDataExists3", true);
                            for (int i = 0; i < homeData3.size(); i++) {

                                ed.putString("homeData3_" + i, homeData3.get(i));
                            }

                            ed.commit();


                        }


                        //save home data in shared preference
                        SharedPreferences.Editor ed = MainActivity.sp.edit();
                        // Rows are saved twice: by position, which setter() reads, and by field
                        // name through the aligned homeFields.
                        ed.putInt("dataSize", homeData.size());
                        ed.putBoolean("homeDataExists", true);
                        for (int i = 0; i < homeData.size(); i++) {

                            ed.putString("homeData" + i, homeData.get(i));
                            ed.putString("homeData_" + homeFields.get(i), homeData.get(i));

                        }
                        // Written whatever allowedInfos held; for Nation, Sex, Birthday and ID No
                        // this overwrites the field-named copy from the loop above with the same
                        // subMb value.
                        ed.putString("homeData_Nation", subMb.getString("nation"));
                        ed.putString("homeData_Sex", subMb.getString("sex"));
                        ed.putString("homeData_Birthday", subMb.getString("birthDate"));
                        ed.putString("homeData_ID No", subMb.getString("idNo"));
                        ed.putString("homeData_commune", commune);
                        ed.putString("homeData_email", email);
                        ed.putString("homeData_street", street);
                        ed.putString("homeData_subVillage", subVillage);
                        ed.putString("homeData_homeNo", homeNo);
                        ed.putString("homeData_currentAddress", currentAddress);
                        ed.putString("homeData_district", district);
                        ed.putString("homeData_idExpireDate", idExpireDate);
                        ed.putString("homeData_idIssueDate", idIssueDate);
                        ed.putString("homeData_idIssuePlace", idIssuePlace);
                        ed.putString("homeData_idType", idType);
                        ed.putString("homeData_imageName", imageName);
                        ed.putString("homeData_imageNameNo1", imageNameNo1);
                        ed.putString("homeData_imageSign", imageSign);
                        ed.putString("homeData_province", province);

                        // The upload limit and both language versions of the edit terms are cached
                        // with the rest.
                        ed.putInt("maxUploadSize", maxUploadSize);

                        ed.putString("editTerms_en", editTermsJSON.getString("message_en"));
                        ed.putString("editTerms_sw", editTermsJSON.getString("message_sw"));


                        // commit() writes synchronously, so the values are stored before the list
                        // is rebuilt.
                        ed.commit();

                        System.out.println("Setting listHeader and Data.........");

                        //save the expansion state of each group in each refresh operation
                        if (HomeFragment.expListView.isGroupExpanded(0)) {
                            HomeFragment.group1expanded = true;
                        } else {
                            HomeFragment.group1expanded = false;
                        }
                        if (HomeFragment.expListView.isGroupExpanded(1)) {
                            HomeFragment.group2expanded = true;
                        } else {
                            HomeFragment.group2expanded = false;
                        }
                        if (HomeFragment.expListView.isGroupExpanded(2)) {
                            HomeFragment.group3expanded = true;
                        } else {
                            HomeFragment.group3expanded = false;
                        }


                        // On Wi-Fi each list passed to the view holds a single empty string, so
                        // the home groups show nothing even though the fresh data was saved above.
                        if (mWifi.isConnected()) {
                            MainActivity.wifiConnected = true;

                            //create empty lists to fill in listView
                            homeData = new ArrayList<String>();
                            homeData.add("");
                            homeData2 = new ArrayList<String>();
                            homeData2.add("");
                            homeData3 = new ArrayList<String>();
                            homeData3.add("");

                        } else {
                            MainActivity.wifiConnected = false;
                            System.out.println("mWifi False");
                        }


                        // prepareListData is called on a new HomeFragment, while the list is the
                        // static expListView. Its scroll position is then restored from pos_index
                        // and pos_top, which the session-expired dialog saves before re-login and
                        // which default to the top.
                        HomeFragment homeFragment = new HomeFragment();
                        homeFragment.prepareListData(homeData, homeData2, homeData3);
                        HomeFragment.expListView.setSelectionFromTop(MainActivity.sp.getInt("pos_index", 0), MainActivity.sp.getInt("pos_top", 0));


                        MainActivity.hideProgressBar(MainActivity.currentFocus);
                        MainActivity.progressBarIsShowing = false;

                        // Another task starts after the home data is shown. setter() starts it as
                        // well, so both the fresh and the cached paths continue to it.
                        PopulateBundleTaskHttps populateBundle = new PopulateBundleTaskHttps();
                        populateBundle.execute();

                        // Set only on this fully parsed path; the cache and error paths leave it
                        // unchanged.
                        HomeFragment.refreshed = true;

                    } else {
                        setter();

                    }


                } catch (JSONException e) {

                    // A missing key or a malformed body stops the update here. Only the progress
                    // bar is hidden, and the display is not redrawn from cache.
                    e.printStackTrace();
                    MainActivity.hideProgressBar(MainActivity.currentFocus);
                    MainActivity.progressBarIsShowing = false;

                }


            }
        }
    }

    //function to set body according to saved shared prefs
    public void setter() {

        // Rebuilds the three lists from the keys onPostExecute writes. Package and balance rows
        // load only when the basic rows exist. With no cache, each group shows "Server Error" and
        // the drawer name becomes N/A.
        MainActivity.hideProgressBar(MainActivity.currentFocus);
        MainActivity.progressBarIsShowing = false;
        List<String> homeData = new ArrayList<String>();
        List<String> homeData2 = new ArrayList<String>();
        List<String> homeData3 = new ArrayList<String>();
        if (MainActivity.sp.getBoolean("homeDataExists", false)) {
            System.out.println("..... in.....");
            // Reads homeData0 to homeData(dataSize-1) by position, and adds null for any key that
            // is missing.
            for (int i = 0; i < MainActivity.sp.getInt("dataSize", 0); i++) {
                homeData.add(MainActivity.sp.getString("homeData" + i, null));
            }
            if (MainActivity.sp.getBoolean("homeDataExists2", false)) {
                System.out.println("..... in...2....");
                for (int i = 0; i < MainActivity.sp.getInt("dataSize2", 0); i++) {
                    homeData2.add(MainActivity.sp.getString("homeData2_" + i, null));
                }
            }
            // Balance rows load independently of package rows, each gated by its own flag.
            if (MainActivity.sp.getBoolean("homeDataExists3", false)) {
                System.out.println("..... in...3....");
                for (int i = 0; i < MainActivity.sp.getInt("dataSize3", 0); i++) {
                    homeData3.add(MainActivity.sp.getString("homeData3_" + i, null));
                }
            }
        } else {
            homeData.add("Server Error");
            homeData2.add("Server Error");
            homeData3.add("Server Error");
            MainActivity.drawerUsername.setText("N/A");
        }

        System.out.println("Setting listHeader.........");

        //save the expansion state of each group in each refresh operation
        if (HomeFragment.expListView.isGroupExpanded(0)) {
            HomeFragment.group1expanded = true;
        } else {
            HomeFragment.group1expanded = false;
        }
        if (HomeFragment.expListView.isGroupExpanded(1)) {
            HomeFragment.group2expanded = true;
        } else {
            HomeFragment.group2expanded = false;
        }
        if (HomeFragment.expListView.isGroupExpanded(2)) {
            HomeFragment.group3expanded = true;
        } else {
            HomeFragment.group3expanded = false;
        }

        // Same rendering steps as the success path: the expansion state is recorded, the list is
        // rebuilt, the scroll is restored and PopulateBundleTaskHttps is started.
        HomeFragment homeFragment = new HomeFragment();
        homeFragment.prepareListData(homeData, homeData2, homeData3);
        HomeFragment.expListView.setSelectionFromTop(MainActivity.sp.getInt("pos_index", 0), MainActivity.sp.getInt("pos_top", 0));

        PopulateBundleTaskHttps populateBundle = new PopulateBundleTaskHttps();
        populateBundle.execute();

    }

    // when receive session expired prompt alert
    private void getSessionExpiredAlert() {
        // setup the alert builder

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.appContext);
        // get the layout inflater
        LayoutInflater inflater = (LayoutInflater) MainActivity.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // inflate and set the layout for the dialog
        // pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.dialog_custom, null);
        // The title, message and button labels all live in the custom layout, which is inflated
        // without a parent because the dialog supplies one.
        TextView title = (TextView) view.findViewById(R.id.dialog_title);
        title.setText(MainActivity.appContext.getString(R.string.alert_info));
        TextView messageTv = (TextView) view.findViewById(R.id.messageTv);
        final Button okButton = (Button) view.findViewById(R.id.rightButton);
        final Button cancelButton = (Button) view.findViewById(R.id.leftButton);

        okButton.setText(MainActivity.appContext.getString(R.string.confirm));
        cancelButton.setText(MainActivity.appContext.getString(R.string.alert_cancel));

        String message = MainActivity.appContext.getString(R.string.session_expired);

        messageTv.setText(message + "\n");

        builder.setView(view);

        // show() builds and displays the dialog and returns it. The buttons belong to the custom
        // layout, not the builder, so each listener dismisses ad itself.
        final AlertDialog ad = builder.show();

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ad.dismiss();

                // OK dismisses the dialog and then needs a connection that is not Wi-Fi. On Wi-Fi,
                // or with no connection, only an alert is shown and no login starts.
                if (DetectConnection.checkInternetConnection(MainActivity.appContext)) {

                    if (DetectConnection.checkWifiConnection(MainActivity.appContext)) {
                        DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.wifi_connected_2), MainActivity.appContext);

                    } else {


                        int index, top;

                        // Saves the first visible item and its pixel offset below the top padding;
                        // a first child whose top is 40 with padding 8 saves pos_top 32.
                        // setSelectionFromTop reads both after the next refresh.
                        index = HomeFragment.expListView.getFirstVisiblePosition();

                        View v2 = HomeFragment.expListView.getChildAt(0);
                        top = (v2 == null) ? 0 : v2.getTop() - HomeFragment.expListView.getPaddingTop();

                        SharedPreferences.Editor ed = MainActivity.sp.edit();
                        ed.putInt("pos_index", index);
                        ed.putInt("pos_top", top); //save the list scroll position for the refresh
                        ed.commit();

                        // Clearing the cookies first means no expired cookie remains in MyCookies
                        // when the login task runs with argument 2.
                        MyCookies.getInstance().clearCookies();
                        new LoginTaskHttps().execute(2);
                    }


                } else {
                    DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet), MainActivity.appContext);

                }


            }

        });

        cancelButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the progress bar is already hidden, so the screen
                // keeps its current data.
                ad.dismiss();


            }

        });
    }



    //Verify the Host name
    HostnameVerifier hostnameVerifier = new HostnameVerifier() {



        // Accepts a connection only when the URL host is exactly one fixed address. It then checks
        // the server certificate against a fixed host name with the platform's default verifier.
        // Every other host is rejected, so DetectConnection.getIp() must return a URL using that
        // address.
        public boolean verify(String hostname, SSLSession session) {

            HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();

            if(hostname.equals("203.0.113.10")){

                return hv.verify("server.example", session);
            }
            else{
                return false;
            }


        }
    };



}
