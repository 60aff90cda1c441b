/*
 * Fetches the bundle list from the backend over HTTPS and hands the response to the registration
 * screen. The background step reads the server address from DetectConnection, loads a bundled key
 * store for TLS trust, attaches the stored session cookie, posts action=listBundle, saves any
 * returned cookie into the MyCookies singleton and returns the body. onPostExecute runs on the UI
 * thread with that string: a "session expired" reply opens a dialog that can start LoginTaskHttps,
 * and any other reply goes to RegisterFragment. The background step needs MainActivity.appContext
 * to be set because the key store asset is opened through it.
 */
package com.lannevia.myhalotel.bundles.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lannevia.myhalotel.bundles.R;
import com.lannevia.myhalotel.bundles.activities.HomeFragment;
import com.lannevia.myhalotel.bundles.activities.MainActivity;
import com.lannevia.myhalotel.bundles.activities.RegisterFragment;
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

public class PopulateBundleTaskHttps extends AsyncTask<Void, Void, String> {
	@Override
	protected String doInBackground(Void... params) {
		String link = DetectConnection.getIp();
		String data = "";
		String s   = "";
		AssetManager am = MainActivity.appContext.getAssets();
		try {
			URL url = new URL(link);
			// Form-encoded body sent later through the writer, which yields action=listBundle.
			data = URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode("listBundle", "UTF-8");
			KeyStore keyStoreclient = null;
			String bks_version = "";
			// The key store asset depends on the API level: 17 and above loads lannevia.bks, older
			// devices load lannevia_v1.bks.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
				bks_version = "lannevia.bks";
			}
			else{
				bks_version = "lannevia_v1.bks";
			}
			// Opens the chosen key store from the app's assets; a missing asset throws
			// IOException, which the outer catch turns into the returned string.
			InputStream inputStream = am.open(bks_version);
			try{
				try{ 
					// Load failures here are only printed, so execution continues to the trust
					// manager setup with whatever key store object exists.
					keyStoreclient = KeyStore.getInstance("BKS"); 
					keyStoreclient.load(inputStream, "KEYSTORE_PASSWORD".toCharArray()); 
				} catch (CertificateException e) { 
					e.printStackTrace(); 
				} catch (NoSuchAlgorithmException e) { 
					e.printStackTrace(); 
				} catch (KeyStoreException e) { 
					e.printStackTrace(); 
				} 
			} finally { 
				inputStream.close(); 
			} 
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()); 
			tmf.init(keyStoreclient);
			URLConnection c = url.openConnection(); 
			HttpsURLConnection client = (HttpsURLConnection) c;
			client.setRequestMethod("POST");

			MyCookies myCookies = MyCookies.getInstance();
			// Only the first stored cookie is sent, and only while it has not expired.
			if (myCookies.getCookies().size()>0){
				HttpCookie cook = myCookies.getCookies().get(0);
				if (cook.hasExpired()){
					System.out.println("Cookie has Expired");
				}
				else{
					client.setRequestProperty("Cookie", cook.getName() + "=" + cook.getValue());
				}
			}
			// Keep-alive is requested only when the reported SDK level is above 13.
			if (Build.VERSION.SDK!=null && Build.VERSION.SDK_INT > 13) { client.setRequestProperty("Connection", "keep-alive"); }
			SSLContext context = SSLContext.getInstance("TLS");
			// Trust only the certificates from the bundled key store
			context.init(null, tmf.getTrustManagers(), new SecureRandom());
			client.setSSLSocketFactory(context.getSocketFactory());
			client.setHostnameVerifier(hostnameVerifier);

			// Connect and read timeouts are both 30 seconds; c and client are the same connection
			// object.
			client.setConnectTimeout(30000);
			c.setReadTimeout(30000);
			client.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			client.setRequestProperty("Accept", "*/*");
			client.setDoInput(true);
			client.setDoOutput(true);

			// getOutputStream opens the connection, so every request property, the socket factory
			// and the hostname verifier must be set before this line.
			OutputStreamWriter writer = new OutputStreamWriter(client.getOutputStream());
			writer.write(data);
			writer.flush();
			writer.close();

			try {
				// Waits two seconds on the background thread before reading the response.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			System.out.println("RETURN : " + client.getResponseCode());
			InputStream is = client.getInputStream();
			CookieManager cm = new CookieManager();
			Map<String, List<String>> headerFields = client.getHeaderFields();
			// The header is looked up by the exact key "Set-Cookie".
			List<String> cookiesHeader = headerFields.get("Set-Cookie");
			if(cookiesHeader != null){
				for (String cookie : cookiesHeader) {
					// Each Set-Cookie value clears the singleton before storing its first parsed
					// cookie, so after the loop MyCookies holds only the cookie from the last
					// header.
					HttpCookie cook = HttpCookie.parse(cookie).get(0);
					myCookies = MyCookies.getInstance();
					myCookies.clearCookies();
					myCookies.putCookie(cook);
					cm.getCookieStore().add(null,
							HttpCookie.parse(cookie).get(0));
					System.out.println("Cookie Exp : " + HttpCookie.parse(cookie).get(0).hasExpired());
				}
			}
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
			StringBuilder stringBuilder = new StringBuilder();
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				// Every line gets a trailing newline, so a one-line body "ok" becomes "ok\n" and
				// an empty body gives "".
				stringBuilder.append(line + '\n');
			}
			s = stringBuilder.toString();
			bufferedReader.close();
			System.out.println(s);
			return s;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			// URL, encoding and I/O failures return the exception text, which onPostExecute then
			// treats as a server reply.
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
		// Reached only after a security-setup exception, returning the initial empty string.
		return s;
	}
	// Accepts only the backend address
	HostnameVerifier hostnameVerifier = new HostnameVerifier() {
		@Override
		public boolean verify(String hostname,SSLSession session) {


			HostnameVerifier hv =
					HttpsURLConnection.getDefaultHostnameVerifier();
			if (hostname.equals("203.0.113.10")){
				return hv.verify("api.example", session);
			}
			else{
				return false;
			}


		}
	};
	protected void onPostExecute(String s){
		super.onPostExecute(s);
		System.out.println("From Server Bundle List : " + s);
		// The check is a substring match, so any reply containing "session expired" anywhere
		// triggers the dialog.
		if (s.contains("session expired")){
			getSessionExpiredAlert();
		}
		else{
			RegisterFragment.treatResult(s);
			// After the result is parsed, each period whose checkbox flag is set is refreshed, in
			// daily, weekly, monthly order.
			if (RegisterFragment.dailyChecked){RegisterFragment.setDaily();}
			if (RegisterFragment.weeklyChecked){RegisterFragment.setWeekly();}
			if (RegisterFragment.monthlyChecked){RegisterFragment.setMonthly();}
		}
	}
	/**
	 * Builds the dialog from the custom layout on MainActivity.appContext, with a left button that
	 * only dismisses and a right button that tries to log in again.
	 */
	private void getSessionExpiredAlert(){
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.appContext);
		LayoutInflater inflater = (LayoutInflater) MainActivity.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_custom, null);
		TextView title = (TextView) view.findViewById(R.id.dialog_title);
		title.setText(MainActivity.appContext.getString(R.string.alert_info));
		TextView messageTv = (TextView) view.findViewById(R.id.messageTv);
		Button okButton = (Button) view.findViewById(R.id.rightButton);
		Button cancelButton = (Button) view.findViewById(R.id.leftButton);
		okButton.setText(MainActivity.appContext.getString(R.string.confirm));
		cancelButton.setText(MainActivity.appContext.getString(R.string.alert_cancel));
		String message = MainActivity.appContext.getString(R.string.session_expired);
		messageTv.setText(message +"\n");
		builder.setView(view);
		final AlertDialog ad = builder.show();
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ad.dismiss();
				// Without internet an alert is shown, and on Wi-Fi a different alert is shown; the
				// re-login path runs only on a non-Wi-Fi connection.
				if(DetectConnection.checkInternetConnection(MainActivity.appContext)){
					if(DetectConnection.checkWifiConnection(MainActivity.appContext)){
						DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.wifi_connected_2), MainActivity.appContext);
					}else{
						int index = HomeFragment.expListView.getFirstVisiblePosition(); 
						View childAt = HomeFragment.expListView.getChildAt(0);
						// The pixel offset of the first visible row is its top minus the list's
						// top padding, so a top of 40 with padding 8 stores 32; with no child it
						// stores 0.
						int top = (childAt == null) ? 0 : (childAt.getTop() - HomeFragment.expListView.getPaddingTop());
						SharedPreferences.Editor ed = MainActivity.sp.edit();
						ed.putInt("pos_index", index);
						ed.putInt("pos_top", top);
						// The scroll position is committed before the cookies are cleared and
						// LoginTaskHttps starts with argument 2.
						ed.commit();	
						MyCookies myCookies = MyCookies.getInstance();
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
				ad.dismiss();
			}
		});
	}
}
