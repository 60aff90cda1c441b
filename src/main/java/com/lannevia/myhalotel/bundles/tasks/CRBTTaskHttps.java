/*
 * Runs one CRBT request against the address from DetectConnection.getIp() as a URL-encoded HTTPS
 * POST off the UI thread, then shows its outcome on the screen that asked. onPreExecute shows a
 * spinner bound to the context chosen by the constructor's type. doInBackground builds the body
 * from params, trusts only the bundled BKS key store, sends the stored session cookie, saves any
 * new cookie and returns the reply text or an exception's text. onPostExecute sorts that text into
 * connection alerts, a session-expired prompt or per-type JSON handling. State is shared through
 * static fields of MainActivity, CRBTActivity and the Beatz activities.
 */
package com.lannevia.myhalotel.bundles.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lannevia.myhalotel.bundles.R;
import com.lannevia.myhalotel.bundles.activities.CRBTActivity;
import com.lannevia.myhalotel.bundles.activities.CRBTMyBeatzActivity;
import com.lannevia.myhalotel.bundles.activities.CRBTNewBeatzActivity;
import com.lannevia.myhalotel.bundles.activities.CRBTTopBeatzActivity;
import com.lannevia.myhalotel.bundles.activities.MainActivity;
import com.lannevia.myhalotel.bundles.objects.CRBTBeatz;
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
import java.util.ArrayList;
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

public class CRBTTaskHttps extends AsyncTask<String, Integer, String> {
	/**
	 * Step for both the simulated progress loop and each bar increment; it must be positive, or
	 * the loop in doInBackground never ends.
	 */
	public int progressIncr = 1;

	/**
	 * Set by the constructor for onPreExecute, then overwritten by params[0] in doInBackground;
	 * onPostExecute reads that later value.
	 */
	String type = "";
	
	/**
	 * Accepts only one fixed host address, and checks its session with the platform default
	 * verifier against a fixed host name instead of that address; any other host name is rejected.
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
	
	public CRBTTaskHttps() {
		
	}

	/**
	 * For the addItem variants, whose spinner onPreExecute puts on the screen of this type before
	 * doInBackground reads params[0].
	 */
	public CRBTTaskHttps(String type) {
		this.type = type;
	}
	
	@Override
	protected String doInBackground(String... params) {
		// The URL comes from DetectConnection, so a malformed value surfaces as a
		// MalformedURLException whose text is returned.
		String link = DetectConnection.getIp();
		String to_return= "";

		// params[0] is required; for any type containing "addItem", params[1] must hold the
		// content id too, or an ArrayIndexOutOfBoundsException escapes this method.
		type = params[0];

    	String content_id;

		AssetManager am = MainActivity.appContext.getAssets();

		try {
			URL url = new URL(link);
			String toSend;
					
			// Both addItemNew and addItemTop send type=addItem; the local suffix only picks the
			// screen and the switch case later, e.g. params {"addItemTop","42"} sends
			// action=CRBT&type=addItem&content_id=42.
			if(type.contains("addItem")){
				content_id = params[1];
				toSend = (URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode("CRBT", "UTF-8") + "&" +
								URLEncoder.encode("type", "UTF-8") + "=" + URLEncoder.encode("addItem", "UTF-8") + "&" +
								URLEncoder.encode("content_id", "UTF-8") + "=" + URLEncoder.encode(content_id, "UTF-8"));
			} else if(type.equals("changeLang")) {
				// changeLang asks the server for checkStatus, while type stays "changeLang" so
				// onPostExecute takes the changeLang case with that status reply.
				toSend = (URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode("CRBT", "UTF-8") + "&" +
						URLEncoder.encode("type", "UTF-8") + "=" + URLEncoder.encode("checkStatus", "UTF-8"));
			} else {
				// Every other type is passed through, e.g. "register" gives
				// action=CRBT&type=register.
				toSend = (URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode("CRBT", "UTF-8") + "&" +
							URLEncoder.encode("type", "UTF-8") + "=" + URLEncoder.encode(type, "UTF-8"));
			}

			String bks_version;
			// Devices at API 17 or above open one bundled key store file, older ones the other.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
				bks_version = "lannevia.bks";
			}else{
				bks_version = "lannevia_v1.bks";
			}
			InputStream inputStream = am.open(bks_version);
			KeyStore keyStoreclient = null;
			try {
				try {
					// Load failures are only printed, so the trust manager below is initialised
					// from whatever keyStoreclient ends up holding.
					keyStoreclient = KeyStore.getInstance("BKS");
					keyStoreclient.load(inputStream, "KEYSTORE_PASSWORD".toCharArray());
				} catch (CertificateException cert) {
					cert.printStackTrace();
				} catch (NoSuchAlgorithmException nsa) {
					nsa.printStackTrace();
				} catch (KeyStoreException key) {
					key.printStackTrace();
				}
			} finally {
				// Make sure to close the InputStream even if there is an Exception
				inputStream.close();
			}
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// These trust managers feed the TLS context, so the server certificate must chain to
			// the bundled key store.
			tmf.init(keyStoreclient);

			URLConnection c = url.openConnection();
			HttpsURLConnection client = (HttpsURLConnection) c;

			client.setRequestMethod("POST");

			MyCookies myCookies = MyCookies.getInstance();

			// Only the first stored cookie is sent, as name=value. An expired one is skipped, so the
			// request then goes out without a session.
			if (myCookies.getCookies().size()>0){
				HttpCookie cook = myCookies.getCookies().get(0);

				if (cook.hasExpired()){
					System.out.println("Cookie has Expired");
				}else{
					client.setRequestProperty("Cookie", cook.getName() + "=" + cook.getValue());
				}
			}

			// keep-alive is requested only on API levels above 13.
			if (android.os.Build.VERSION.SDK != null && android.os.Build.VERSION.SDK_INT > 13){
				client.setRequestProperty("Connection", "keep-alive");
			}

			//------------------------------------------------------------------
			/**
			 * TLS configure, HTTPS Connection
			 */

			SSLContext context = SSLContext.getInstance("TLS");
			// No key managers are passed, so no client certificate is offered.
			context.init(null, tmf.getTrustManagers(), new SecureRandom());
			client.setSSLSocketFactory(context.getSocketFactory());

			// Replaces the default host check with the fixed-host verifier above.
			client.setHostnameVerifier(hostnameVerifier);

			//-------------------------------------------------------------------

			client.setConnectTimeout(15000);
			client.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			client.setRequestProperty("Accept", "*/*");
			client.setDoInput(true);
			// setDoOutput must be set before getOutputStream, which is what makes the body
			// writable for this POST.
			client.setDoOutput(true);

			// Send request
			OutputStreamWriter writer = new OutputStreamWriter(client.getOutputStream());
			writer.write(toSend);
			writer.flush();
			writer.close();
			// With progressIncr 1 this loop runs 11 times (i = 0..10), sleeping 1 ms and
			// publishing once each, so the bar rises by 11 of its 100 before the reply is read.
			for(int i = 0; i <=10; i+=progressIncr) {
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				publishProgress(progressIncr);
			}

			// For an HTTP error status getInputStream throws, and the IOException catch returns
			// that exception's text, e.g. a FileNotFoundException, which onPostExecute matches.
			System.out.println("RETURN : " + client.getResponseCode());
			InputStream is = client.getInputStream();

			CookieManager cm = new CookieManager();
			Map<String,List<String>> headerFields = client.getHeaderFields();
			List<String> cookiesHeader = headerFields.get("Set-Cookie");

			// Each Set-Cookie header clears MyCookies before storing its first parsed cookie, so
			// only the last header's cookie is kept for the next request.
			if(cookiesHeader != null){
				for(String cookie: cookiesHeader){
					HttpCookie cook;
					cook = HttpCookie.parse(cookie).get(0);
					MyCookies myCookies2 = MyCookies.getInstance();
					myCookies2.clearCookies();
					myCookies2.putCookie(cook);
					cm.getCookieStore().add(null, HttpCookie.parse(cookie).get(0));
					System.out.println("Cookie Exp : " + HttpCookie.parse(cookie).get(0).hasExpired());
				}
			}

			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
			StringBuilder stringBuilder = new StringBuilder();
			String line = null;
			while((line = bufferedReader.readLine()) != null)
			{
				// Lines are rejoined with '\n', so the returned text ends in a newline even for a
				// one-line JSON reply.
				stringBuilder.append(line + '\n');
			}
			line = stringBuilder.toString();
			bufferedReader.close();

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
         
         // Runs on the UI thread before doInBackground, so it sees the constructor's type; the
         // default constructor leaves it empty and falls to CRBTActivity.
         if(type.equals("addItemNew")){
        	 MainActivity.progress = new ProgressDialog(CRBTNewBeatzActivity.context);
         } else if (type.equals("addItemTop")){
        	 MainActivity.progress = new ProgressDialog(CRBTTopBeatzActivity.context);
         }
         else {
        	 MainActivity.progress = new ProgressDialog(CRBTActivity.context);
         }

         MainActivity.progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
         MainActivity.progress.setMessage(CRBTActivity.text_on_progressDialog);
         MainActivity.progress.setMax(100);
         MainActivity.progress.setProgress(0);
         MainActivity.progress.setCancelable(false);
         MainActivity.progress.show();    
    }
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		// The published value is ignored and the bar always grows by progressIncr.
		MainActivity.progress.incrementProgressBy(progressIncr);
	}

	@Override
	protected void onPostExecute(String s) {
		super.onPostExecute(s);

		System.out.println("From Register CRBT :" + s);
		// Alerts show on the screen that asked, as the spinner did.
		Context screen = type.equals("addItemNew") ? CRBTNewBeatzActivity.context : type.equals("addItemTop") ? CRBTTopBeatzActivity.context : CRBTActivity.context;
		// Each branch dismisses the shared spinner before showing its own message.
		if(s == null){
			MainActivity.progress.dismiss();
			Toast t = Toast.makeText(
					CRBTActivity.context,
					MainActivity.appContext.getResources().getString(
							R.string.connection_error),
					Toast.LENGTH_LONG);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();
		}else if(s.contains("session expired")){
			MainActivity.progress.dismiss();
			if(type.equals("addItemNew")){
				getSessionExpiredAlert(CRBTNewBeatzActivity.context);
			} else if(type.equals("addItemTop")){
				getSessionExpiredAlert(CRBTTopBeatzActivity.context);
			} else {
				getSessionExpiredAlert(CRBTActivity.context);
			}
		}
		else if (s.contains("Exception") && s.contains("Connection")
				&& s.contains("refused")) {
			// Matches exception text returned by doInBackground, so all three words must appear in
			// that text.
			MainActivity.progress.dismiss();
			DetectConnection.getAlert(MainActivity.appContext
					.getResources().getString(R.string.no_connection),
					screen);
		}
		else if (s.contains("Exception") && s.contains("failed")
				&& s.contains("connect") || s.contains("java.net.SocketTimeoutException") || s.contains("FileNotFoundException")) {
			// By Java precedence this is (Exception and failed and connect) or a socket timeout or
			// a FileNotFoundException, the last two matched alone.
			MainActivity.progress.dismiss();
			DetectConnection.getAlert(MainActivity.appContext
					.getResources().getString(R.string.no_connection),
					screen);
		}
		else{
			JSONObject receivedJSON;
			try {
				receivedJSON = new JSONObject(s);
				// Every reply must carry both errorCode and description. If either is missing, the
				// JSONException skips the switch, dismisses the dialog and shows the connection error.
				int errCode = receivedJSON.getInt("errorCode");
				String desc = receivedJSON.getString("description");

				MainActivity.progress.dismiss();
				// Types with no case, such as an unknown one, only get the spinner dismissed.
				switch (type) {
					case "register":
						getAlert(CRBTActivity.context.getString(R.string.crbt_register), desc, CRBTActivity.context);
						break;
					case "cancel":
						getAlert(CRBTActivity.context.getString(R.string.crbt_cancel), desc, CRBTActivity.context);
						break;
					case "getNewBeatz":
						CRBTNewBeatzActivity.newBeatzArray = new ArrayList<>();
						// items is read as a string and then parsed as a JSONArray; a missing
						// field or entry key throws JSONException and ends in the connection-error
						// alert.
						JSONArray items = new JSONArray(receivedJSON.getString("items"));
						JSONObject temp;
						for (int i = 0; i < items.length(); i++) {
							temp = items.getJSONObject(i);
							CRBTNewBeatzActivity.newBeatzArray.add(new CRBTBeatz(temp.getString("content_artist"), temp.getString("content_id"), temp.getString("content_title")));
						}
						Intent intent = new Intent(CRBTActivity.context, CRBTNewBeatzActivity.class);
						CRBTActivity.context.startActivity(intent);
						break;
					case "addItemNew":
						getAlert(CRBTNewBeatzActivity.context.getString(R.string.crbt_download), desc, CRBTNewBeatzActivity.context);
						break;
					case "addItemTop":
						getAlert(CRBTTopBeatzActivity.context.getString(R.string.crbt_download), desc, CRBTTopBeatzActivity.context);
						break;
					case "getMyBeatz":
						CRBTMyBeatzActivity.myBeatzArray = new ArrayList<>();
						items = new JSONArray(receivedJSON.getString("items"));
						for (int i = 0; i < items.length(); i++) {
							temp = items.getJSONObject(i);
							CRBTMyBeatzActivity.myBeatzArray.add(new CRBTBeatz(temp.getString("content_artist"), temp.getString("content_id"), temp.getString("content_title")));
						}
						// An empty list is given one placeholder entry whose three fields are
						// "null", so the screen always has at least one row.
						if (CRBTMyBeatzActivity.myBeatzArray.size() == 0) {
							CRBTMyBeatzActivity.myBeatzArray.add(new CRBTBeatz("null", "null", "null"));
						}
						intent = new Intent(CRBTActivity.context, CRBTMyBeatzActivity.class);
						CRBTActivity.context.startActivity(intent);
						break;
					case "checkStatus":
						// Status "2" and "4" map to fixed strings; any other status is shown raw,
						// and a non-zero errCode shows the description instead.
						if (errCode == 0) {
							String status = receivedJSON.getString("status");
							if (status.equals("2")) {
								getAlert(CRBTActivity.context.getString(R.string.crbt_status), CRBTActivity.context.getString(R.string.crbt_status_registered), CRBTActivity.context);
							} else if (status.equals("4")) {
								getAlert(CRBTActivity.context.getString(R.string.crbt_status), CRBTActivity.context.getString(R.string.crbt_status_notregistered), CRBTActivity.context);
							} else {
								getAlert(CRBTActivity.context.getString(R.string.crbt_status), status, CRBTActivity.context);
							}
						} else {
							getAlert(CRBTActivity.context.getString(R.string.crbt_status), desc, CRBTActivity.context);
						}
						break;
					case "changeLang":
						if (errCode == 0) {
							String status = receivedJSON.getString("status");
							String lang = receivedJSON.getString("language");
							// Only status "2" switches language: a current "ENG" calls
							// changeLang("S"), anything else changeLang("E"), with no alert shown.
							if (status.equals("2")) {
								if (lang.equals("ENG")) {
									CRBTActivity.changeLang("S");
								} else {
									CRBTActivity.changeLang("E");
								}
							} else if (status.equals("4")) {
								getAlert(CRBTActivity.context.getString(R.string.crbt_status), CRBTActivity.context.getString(R.string.crbt_status_notregistered), CRBTActivity.context);
							} else {
								getAlert(CRBTActivity.context.getString(R.string.crbt_status), status, CRBTActivity.context);
							}
						} else {
							getAlert(CRBTActivity.context.getString(R.string.crbt_status), desc, CRBTActivity.context);
						}
						break;
					case "getTopBeatz":
						CRBTTopBeatzActivity.topBeatzArray = new ArrayList<>();
						items = new JSONArray(receivedJSON.getString("items"));
						for (int i = 0; i < items.length(); i++) {
							temp = items.getJSONObject(i);
							CRBTTopBeatzActivity.topBeatzArray.add(new CRBTBeatz(temp.getString("content_artist"), temp.getString("content_id"), temp.getString("content_title")));
						}
						intent = new Intent(CRBTActivity.context, CRBTTopBeatzActivity.class);
						CRBTActivity.context.startActivity(intent);
						break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				MainActivity.progress.dismiss();
				DetectConnection.getAlert(MainActivity.appContext
						.getResources().getString(R.string.connection_error),
						screen);
			}	
		}
	}
	
	/**
	 * Builds and shows an OK-only dialog from the dialog_custom_crbt layout on the given context;
	 * the OK button dismisses it.
	 */
	public static void getAlert(String title, String message, Context context){
		 // 1. Instantiate an AlertDialog.Builder with its constructor
	    AlertDialog.Builder builder = new AlertDialog.Builder(context);
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.dialog_custom_crbt, null);
		TextView titleTv;
		titleTv = (TextView) view.findViewById(R.id.dialog_title);
		titleTv.setText(title);
		TextView messageTv;
		Button okButton;
		messageTv = (TextView) view.findViewById(R.id.messageTv);
		okButton = (Button) view.findViewById(R.id.rightButton);
		okButton.setText("OK");
		// A server-side error message is swapped for the no-connection and try-again strings
		// joined by ", ".
		if(message.contains("Server Error")){
			message = MainActivity.appContext.getResources().getString(
					R.string.no_connection)
					+ ", "
					+ MainActivity.appContext.getResources().getString(
						R.string.try_again);
		}
		messageTv.setText(message);
		builder.setView(view);
		// show() both creates and displays the dialog; ad is final so the click listener can
		// dismiss it.
		final AlertDialog ad = builder.show();
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});

	   	 // 2. Chain together various setter methods to set the dialog characteristics
	    	builder.setTitle(MainActivity.appContext.getResources().getString(
				R.string.alert_info));
	    	builder.setMessage(message);
	    	builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				
			}
	    	});
	}

	/**
	 * Prompts with confirm and cancel buttons from dialog_custom; only confirm leads to a new
	 * login attempt.
	 */
	private void getSessionExpiredAlert(final Context context){
		AlertDialog.Builder alertDialog_builder = new AlertDialog.Builder(context);
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View confirmView = layoutInflater.inflate(R.layout.dialog_custom, null);

		TextView title = (TextView) confirmView.findViewById(R.id.dialog_title);
		title.setText(MainActivity.appContext.getString(R.string.alert_info));
		TextView messageTv = (TextView) confirmView.findViewById(R.id.messageTv);
		Button okButton, cancelButton;
		okButton = (Button) confirmView.findViewById(R.id.rightButton);
		cancelButton = (Button) confirmView.findViewById(R.id.leftButton);

		okButton.setText(MainActivity.appContext.getString(R.string.confirm));
		cancelButton.setText(MainActivity.appContext.getString(R.string.alert_cancel));

		String message = MainActivity.appContext.getString(R.string.session_expired);

		messageTv.setText(message + "\n");
		alertDialog_builder.setView(confirmView);

		final AlertDialog ad = alertDialog_builder.show();
		final Context myContext = context;
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();

				// With no internet a no_internet alert is shown; on Wi-Fi a wifi_connected_2 alert
				// is shown instead of logging in.
				if(DetectConnection.checkInternetConnection(myContext)){
					if(DetectConnection.checkWifiConnection(myContext)){
						DetectConnection.getAlert(MainActivity.appContext
								.getResources().getString(R.string.wifi_connected_2),
								myContext);
					}else{
						// The stale cookie is cleared first, so the login request goes out without
						// the expired session.
						MyCookies.getInstance().clearCookies();
						new LoginTaskHttps().execute(2);
					}
				}else{
					DetectConnection.getAlert(CRBTActivity.context.getResources()
						.getString(R.string.no_internet), myContext);
				}
			}
		});

		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});
	}
}
