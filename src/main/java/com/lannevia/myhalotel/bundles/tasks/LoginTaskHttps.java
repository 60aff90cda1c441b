/*
 * Sends a login POST over HTTPS in the background and routes the reply to the screen that asked
 * for it. doInBackground builds a TLS context from a bundled BKS key store and sends action=login
 * with the first stored cookie. It replaces the stored cookie from any Set-Cookie headers and
 * returns the body, an exception's text, or null. onPostExecute, on the UI thread, reads that
 * text, the parsed privilege and code, and the type given to execute, and then may force an
 * update, start the next activity, refresh subscriber data or show an alert. The session-expired
 * dialog clears the cookies and starts a new login of type 2.
 */
package com.lannevia.myhalotel.bundles.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lannevia.myhalotel.bundles.R;
import com.lannevia.myhalotel.bundles.activities.HomeFragment;
import com.lannevia.myhalotel.bundles.activities.LoadingActivity;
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
import java.security.KeyStore;
import java.security.SecureRandom;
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
 * Takes the login type as the first parameter and yields the raw reply text, or null.
 */
public class LoginTaskHttps extends AsyncTask<Integer, Integer, String>{

	/**
	 * Step used both by the retry loop in the session dialog and by each progress increment; at 1
	 * the loop makes 11 passes.
	 */
	public int progressIncr = 1;
	/**
	 * Set from params[0] in doInBackground and read only in onPostExecute; 1, 2 and 3 have
	 * branches, and 2 also selects MainActivity's views in the error paths.
	 */
	int type = 0;
	/**
	 * For verifying Hostnames
	 */
	HostnameVerifier hostnameVerifier = new HostnameVerifier() {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
			// Only one fixed address passes, and the session is then checked by the platform's
			// default verifier against one fixed name instead of the connected host; every other
			// hostname is rejected.
			return hostname.equals("203.0.113.10") ? hv.verify("tls-server.example", session) : false;
		}
	};

	@Override
	protected String doInBackground(Integer... params) {
		String to_return = "";

		type = params[0];

		try {
			String link = DetectConnection.getIp();
			AssetManager am = LoadingActivity.appContext.getAssets();

			URL url = new URL(link);
			String toSend = URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode("login", "UTF-8");

			String bks_version = null;
			// Devices on API 17 and above load one bundled key store file, older devices the
			// other.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				bks_version = "lannevia.bks";
			} else {
				bks_version = "lannevia_v1.bks";
			}

			InputStream inputStream = am.open(bks_version);
			KeyStore keyStoreclient = null;
			try {
				keyStoreclient = KeyStore.getInstance("BKS");
				keyStoreclient.load(inputStream, "KEYSTORE_PASSWORD".toCharArray());
			} finally {
				inputStream.close();
			}
			// The trust managers come only from the bundled key store, so the server's chain must
			// lead to a certificate stored there.
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(keyStoreclient);

			URLConnection urlConnection = url.openConnection();
			HttpsURLConnection client = (HttpsURLConnection) urlConnection;
			client.setRequestMethod("POST");

			/**
			 * Checking if the cookie is present, and insert to the request property
			 */
			MyCookies myCookies = MyCookies.getInstance();
			// Only the first stored cookie is sent, as name=value. An
			// expired cookie is skipped, so the request goes out with no cookie.
			if (myCookies.getCookies().size() > 0) {
				HttpCookie cook = myCookies.getCookies().get(0);
				if(cook.hasExpired())
					System.out.println("Cookie has Expired");
				else
					client.setRequestProperty("Cookie", cook.getName() + "=" + cook.getValue());
			}

			// The keep-alive header is set only from API level 14 upward.
			if (Build.VERSION.SDK != null && Build.VERSION.SDK_INT > 13) {
				client.setRequestProperty("Connection", "keep-alive");
			}

			// Create an SSL Context
			SSLContext context = SSLContext.getInstance("TLS");

			// Trust the certificates of the bundled key store
			context.init(null, tmf.getTrustManagers(), new SecureRandom());

			client.setSSLSocketFactory(context.getSocketFactory());
			client.setHostnameVerifier(hostnameVerifier);
			client.setConnectTimeout(30 * 1000);
			client.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			client.setRequestProperty("Accept", "*/*");

			client.setDoInput(true);
			client.setDoOutput(true);

			OutputStreamWriter writer = new OutputStreamWriter(client.getOutputStream());
			writer.write(toSend);
			writer.flush();
			writer.close();

			// For an HTTP error status this call throws FileNotFoundException, whose text the
			// default branch of onPostExecute matches.
			InputStream responseStream = client.getInputStream();
			/**
			 * Getting the Cookies from the header, replacing the old one.
			 */
			CookieManager cm = new CookieManager();
			Map<String, List<String>> headerFields = client.getHeaderFields();
			List<String> cookiesHeader = headerFields.get("Set-Cookie");
			if(cookiesHeader != null){
				// Each Set-Cookie header clears the store before adding, so after several headers
				// only the last parsed cookie is kept.
				for (String cookie : cookiesHeader) {
					HttpCookie cook = HttpCookie.parse(cookie).get(0);
					myCookies = MyCookies.getInstance();
					myCookies.clearCookies();
					myCookies.putCookie(cook);

					cm.getCookieStore().add(null, HttpCookie.parse(cookie).get(0));
					System.out.println("Cookie Exp : " +HttpCookie.parse(cookie).get(0).hasExpired());
				}
			}

			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(responseStream));
			StringBuilder stringBuilder = new StringBuilder();
			String line = null;
			// Every line gets a newline appended, so a one-line body "x" returns "x\n"; an empty
			// body returns "".
			while ((line = bufferedReader.readLine()) != null) {
				stringBuilder.append(line + '\n');
			}
			line = stringBuilder.toString();
			bufferedReader.close();

			System.out.println(line);
			to_return = line;
			// Holds the background thread three more seconds before the result reaches
			// onPostExecute.
			Thread.sleep(3000);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			to_return = e.toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			to_return = e.toString();
		} catch (IOException e) {
			e.printStackTrace();
			to_return = e.toString();
		} catch (Exception e1) {
			e1.printStackTrace();
			// A failure with no connection text (key store, TLS set-up) ends in the connection
			// error toast.
			to_return = null;
		}

		return to_return;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		System.out.println("From Server...1... "+result);

		// Null comes only from the general catch, for example a key store or TLS set-up failure.
		if(result == null){
			if(type == 2)
				MainActivity.mProgress.setVisibility(View.INVISIBLE);
			Toast t = Toast.makeText(LoadingActivity.appContext,LoadingActivity.appContext.getResources().getString(R.string.connection_error),Toast.LENGTH_LONG);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();
		}
		else if(result.contains("session expired")){
			getSessionExpiredAlert();
		}
		else{
			String privilege = "";
			String desc = "";
			int code = 0;
			String versionName = "";
			try {
				// Fields are read in order and a missing one throws, leaving the later ones at
				// their defaults: without "desc", code stays 0 and a type 1 login counts as
				// success; without "versionName" it stays "", which isNewer reads as 0 and so
				// never forces an update.
				JSONObject json = new JSONObject(result);
				privilege = json.getString("privilege");
				desc = json.getString("desc");
				code = json.getInt("code");
				/**
				 * Get The Version name of the server, compared part by part in isNewer
				 */

				versionName = json.getString("versionName");

				System.out.println("Version :    "+versionName);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// A reply that is not JSON leaves privilege as "", so it falls to the default branch
			// with the exception-text checks.
			switch (privilege) {
			case "1":
				switch (type) {
				case 1:
					// Code 0 passes desc on as the MSISDN to LoadingActivity.start, unless the
					// server version is newer, which shows the update dialog instead.
					if(code == 0){
						System.out.println("---------------------");
						String msisdn = desc;

						// Updating
						try {
							PackageInfo pInfo = LoadingActivity.appContext.getPackageManager().getPackageInfo("com.lannevia.myhalotel.bundles", 0);
							String version = pInfo.versionName;

							if(isNewer(versionName, version)){
								forceUpdate();
							}

							else{
								LoadingActivity l = (LoadingActivity) LoadingActivity.appContext;
								l.start(msisdn);
							}
						} catch (PackageManager.NameNotFoundException e1) {
							e1.printStackTrace();
						}
					}
					else if(code == 1){
						//WRONG MSISDN
						DetectConnection.getAlert(LoadingActivity.appContext.getResources().getString(R.string.wrong_msisdn), LoadingActivity.appContext);
					}
					break;
				// No code check here; only the version is compared, and when no update is needed
				// the balances are refreshed through GetSubInfoTaskHttps.
				case 2:

					try {
						// Get Version Name from android
						PackageInfo pInfo;
						pInfo = LoadingActivity.appContext.getPackageManager().getPackageInfo("com.lannevia.myhalotel.bundles", 0);
						String version = pInfo.versionName;

						if(isNewer(versionName, version)){
							forceUpdate();
						}else{
							//Update Balances
							GetSubInfoTaskHttps getInfo = new GetSubInfoTaskHttps();
							getInfo.execute();
						}
					} catch (PackageManager.NameNotFoundException e2) {
						e2.printStackTrace();
					}
					System.out.println("MSISDN Saved");
					break;
				// Neither code nor version is checked: subscriber data is refreshed, NewsActivity
				// is started from MainActivity, and then the instance NewsActivity.context refers
				// to, if any, is finished.
				case 3:
					GetSubInfoTaskHttps getInfo = new GetSubInfoTaskHttps();
					getInfo.execute();
					// GO to News Screen!
					Intent intent = new Intent(MainActivity.appContext, NewsActivity.class);
					MainActivity.appContext.startActivity(intent);
					if(NewsActivity.context != null){
						Activity a = (Activity) NewsActivity.context;
						a.finish();
					}
					break;
				default:
					break;
				}
				break;

			default:
				//Wrong msisdn
				if(result.contains("Exception") && result.contains("Connection") && result.contains("refused")) {
					if(type == 2) {
						MainActivity.mProgress.setVisibility(View.INVISIBLE);
						DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_connection), MainActivity.appContext);
					} else {
						DetectConnection.getAlert(LoadingActivity.appContext.getResources().getString(R.string.wrong_msisdn), LoadingActivity.appContext);
					}
				} else if(result.contains("Exception") && result.contains("failed") && result.contains("connect")) {
					if(type == 2){
						MainActivity.mProgress.setVisibility(View.INVISIBLE);
						DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_connection), MainActivity.appContext);
					} else {
						DetectConnection.getAlert(LoadingActivity.appContext.getResources().getString(R.string.wrong_msisdn), LoadingActivity.appContext);
					}
				} else if(result.contains("UnknownHostException") || result.contains("FileNotFoundException") || result.contains("javax.net.ssl.SSLException")){
					if(type == 2){
						MainActivity.mProgress.setVisibility(View.INVISIBLE);
						DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_connection), MainActivity.appContext);
					} else {
						DetectConnection.getAlert(LoadingActivity.appContext.getResources().getString(R.string.wrong_msisdn), LoadingActivity.appContext);
					}
				} else if(result.equals("")){
					if(type == 2){
						MainActivity.mProgress.setVisibility(View.INVISIBLE);
						DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.wrong_msisdn), MainActivity.appContext);
					} else {
						DetectConnection.getAlert(LoadingActivity.appContext.getResources().getString(R.string.wrong_msisdn), LoadingActivity.appContext);
					}
				} else{
					// Any other text, including valid JSON whose privilege is not "1", opens
					// MainActivity with desc as the msisdn extra and then finishes the
					// LoadingActivity.
					Intent intent = new Intent(LoadingActivity.appContext, MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("msisdn", desc);
					intent.putExtra("languageSet", "false");
					System.out.println("");
					LoadingActivity.appContext.startActivity(intent);
					Activity a = (Activity) LoadingActivity.appContext;
					a.finish();
				}
				break;
			}
		}
	}

	/**
	 * True when the server's version is above the app's, compared number by number ("1.10" is
	 * above "1.9"); a missing part or one with no leading digits counts as 0.
	 */
	private static boolean isNewer(String server, String app) {
		// Example: "2.0.1" against "2.0" gives parts 2=2, 0=0, then 1 against the missing 0, so
		// true; equal versions end the loop and return false.
		String[] s = server.split("\\."), a = app.split("\\.");
		for (int i = 0; i < Math.max(s.length, a.length); i++) {
			int sPart = part(s, i), aPart = part(a, i);
			if (sPart != aPart)
				return sPart > aPart;
		}
		return false;
	}

	private static int part(String[] parts, int i) {
		// The regex keeps only the leading digits, so "3b" gives 3 and "beta" gives "" and then 0;
		// a run of digits beyond int range makes parseInt throw NumberFormatException.
		String digits = i < parts.length ? parts[i].replaceAll("^(\\d*).*", "$1") : "";
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}

	/**
	 * Both buttons finish the LoadingActivity, "Update" after opening the store page, and
	 * setCancelable(false) means only these buttons close the dialog.
	 */
	private void forceUpdate(){
		AlertDialog.Builder builder = new AlertDialog.Builder(LoadingActivity.appContext);
		builder.setTitle(LoadingActivity.appContext.getResources().getString(R.string.update));
		builder.setIcon(R.drawable.alert_3);
		builder.setMessage(LoadingActivity.appContext.getResources().getString(R.string.new_update));
		builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				LoadingActivity.appContext.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.lannevia.myhalotel.bundles")));
				dialog.dismiss();
				Activity a = (Activity) LoadingActivity.appContext;
				a.finish();
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Activity a = (Activity) LoadingActivity.appContext;
				a.finish();
			}
		});
		builder.setCancelable(false);


		//Close Progress
		LoadingActivity.progress.setVisibility(View.INVISIBLE);
		builder.show();
	}
	
	/**
	 * Built on MainActivity's context with the custom dialog layout: the right button confirms a
	 * new login, the left one only closes the dialog and hides the progress bar.
	 */
	private void getSessionExpiredAlert() {
    	android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(MainActivity.appContext);
		LayoutInflater inflater = (LayoutInflater) MainActivity.appContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		View view = inflater.inflate( R.layout.dialog_custom, null );
		
		TextView title = (TextView) view.findViewById(R.id.dialog_title);
		title.setText(MainActivity.appContext.getString(R.string.alert_info));
		
		TextView messageTv = (TextView) view.findViewById(R.id.messageTv);
		
		// The listeners are set after builder.show() because they need the shown dialog ad to
		// dismiss it.
		Button okButton     = (Button) view.findViewById( R.id.rightButton );
        Button cancelButton = (Button) view.findViewById( R.id.leftButton );
        okButton.setText(MainActivity.appContext.getString(R.string.confirm));
        cancelButton.setText(MainActivity.appContext.getString(R.string.alert_cancel));
		
		String message = MainActivity.appContext.getString(R.string.session_expired);
		
		messageTv.setText(message + "\n");
        
		builder.setView( view );
        android.support.v7.app.AlertDialog ad = builder.show();
        
        okButton.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
            	ad.dismiss();
            	MainActivity.progress = new ProgressDialog(MainActivity.appContext);
    			MainActivity.progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    			MainActivity.progress.setMessage(MainActivity.appContext.getResources().getString(R.string.langChanging));
    			MainActivity.progress.setMax(100);
    			MainActivity.progress.setProgress(0);
    			MainActivity.progress.setCancelable(false);
    			MainActivity.progress.show();
            	//get the current postion of the expandalbe list view
	            if (DetectConnection.checkInternetConnection(MainActivity.appContext)) {
	            	// On Wi-Fi only an alert is shown and no login is started.
	            	if(DetectConnection.checkWifiConnection(MainActivity.appContext)){
	            		DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.wifi_connected_2), MainActivity.appContext);
	            	} else {
	            		int index = HomeFragment.expListView.getFirstVisiblePosition();

	                    View v2 = HomeFragment.expListView.getChildAt(0);
	                    // The list's scroll offset is the first visible child's top minus the top
	                    // padding, or 0 when no child is laid out; for example a child top of 40
	                    // with padding 8 stores 32.
	                    int top = (v2 == null) ? 0 : v2.getTop() - HomeFragment.expListView.getPaddingTop();

	                    SharedPreferences.Editor ed = MainActivity.sp.edit();
	                    ed.putInt("pos_index", index);
	                    ed.putInt("pos_top", top);
	                    ed.commit();
		            	
	            		//Get New Cookie
	            		MyCookies myCookies = MyCookies.getInstance();
	            		// Clearing first means the new login sends no cookie, and the Set-Cookie
	            		// of its reply becomes the stored one.
	            		myCookies.clearCookies();
	        			// Type 2 sends the reply through the MainActivity branches of
	        			// onPostExecute, which refresh the balances when no update is forced.
	        			new LoginTaskHttps().execute(2);
	        			// Runs 11 passes of a 5 ms sleep and a progress call on the clicking
	        			// thread, then dismisses the progress dialog.
	        			for (int i = 0; i <= 10; i += progressIncr) {
	        		        try {
	        					Thread.sleep(5);
	        				} catch (InterruptedException e) {
	        					e.printStackTrace();
	        				}
	        		        publishProgress(progressIncr);
	        		    }
	        			MainActivity.progress.dismiss();
	            	}
	            }
	            else {
	            	DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet), MainActivity.appContext);
	            }
            }
        });
        
        cancelButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
            	ad.dismiss();
            	MainActivity.hideProgressBar(MainActivity.currentFocus);
            	MainActivity.progressBarIsShowing = false;
            }
        });
	}
	
	@Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Adds progressIncr each call and ignores the values passed in.
        MainActivity.progress.incrementProgressBy(progressIncr);
    }
}
