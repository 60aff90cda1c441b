/*
 * Registers a bundle purchase with the server over HTTPS and turns the reply into on-screen
 * feedback. doInBackground builds a form-encoded POST from six string parameters and trusts only
 * certificates found in a BKS keystore read from the app assets. It sends the stored session
 * cookie if that cookie has not expired, and returns the response body or an exception's text.
 * onPostExecute sorts that string into a session-expired prompt, a connection alert, or a JSON
 * reply carrying errCode and description. A successful purchase saves list scroll positions,
 * writes a history row to SQLite and starts GetSubInfoTaskHttps. State is shared through static
 * fields of MainActivity, RegisterFragment, LoadingActivity and HomeFragment, and through the
 * MyCookies singleton.
 */
package com.lannevia.myhalotel.bundles.tasks;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences.Editor;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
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
import com.lannevia.myhalotel.bundles.activities.HomeFragment;
import com.lannevia.myhalotel.bundles.activities.LoadingActivity;
import com.lannevia.myhalotel.bundles.activities.MainActivity;
import com.lannevia.myhalotel.bundles.activities.RegisterFragment;
import com.lannevia.myhalotel.bundles.database.DatabaseReaderHelper;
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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterBundleTaskHttps extends AsyncTask<String, Integer, String> {
	
	/**
	 * Serves both as the loop step in doInBackground and as the amount added per progress update;
	 * with 1 the loop runs i = 0..10, so the dialog advances 11 of its maximum 100.
	 */
	public int progressIncr=1;
	private String duration;
	
	/**
	 * These are fields rather than locals because doInBackground sets them and saveHistory reads
	 * them later, from onPostExecute on the UI thread.
	 */
	String displayName="";
	String displayNameSw="";
	String group="";
	
	// Accepts only the bundle server, checked against the name in its certificate
			HostnameVerifier hostnameVerifier = new HostnameVerifier() {
			    @Override
			    public boolean verify(String hostname, SSLSession session) {
			    	// The request goes to a literal address, so the default verifier is asked
			    	// about the server name instead, and the session's certificate must carry that
			    	// name.
			    	HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
			    	if( hostname.equals("203.0.113.10") ){
			            return hv.verify("bundles-server.example", session);
			         } else 
			    	return false;
			    }
			};

	@Override
	protected String doInBackground(String... params) {

		// The value returned here is used as the whole request URL, not just a host.
		String link = DetectConnection.getIp(); 
		String to_return= "";

		displayName = params[0];
		displayNameSw = params[1];
		duration = params[2];
		group = params[3];
		String subCategory = params[4];
		String lang = params[5];
		
		System.out.println("Display Name :"+displayName);
		System.out.println("Duration :"+duration);
		System.out.println("Group :"+group);
		System.out.println("Sub Cat :"+subCategory);
		
		AssetManager am = MainActivity.appContext.getAssets();
		String displayNameToSend="";
		
		// Any lang containing "en" selects displayName; every other value, including an empty one,
		// sends displayNameSw.
		if(lang.contains("en")){
			displayNameToSend = displayName;
		}else{
			displayNameToSend = displayNameSw;
		}

		try {

			URL url = new URL(link);
			// Each key and value is URL-encoded, so a name such as "Daily Bundle" is sent as
			// displayName=Daily+Bundle, and the pairs are joined with '&'.
			String data = URLEncoder.encode("displayName", "UTF-8") + "="
					+ URLEncoder.encode(displayNameToSend, "UTF-8");
			data += "&" + URLEncoder.encode("duration", "UTF-8") + "="
					+ URLEncoder.encode(duration, "UTF-8");
			data += "&" + URLEncoder.encode("group", "UTF-8") + "="
					+ URLEncoder.encode(group, "UTF-8");
			data += "&" + URLEncoder.encode("subCategory", "UTF-8") + "="
					+ URLEncoder.encode(subCategory, "UTF-8");
			data += "&" + URLEncoder.encode("lang", "UTF-8") + "="
					+ URLEncoder.encode(lang, "UTF-8");
			data += "&" + URLEncoder.encode("action", "UTF-8") + "="
					+ URLEncoder.encode("registerBundle", "UTF-8");
			
			String bks_version ="";
			// API 17 and above load lannevia.bks and older releases load lannevia_v1.bks, so both
			// assets must hold the server's trust anchors.
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				bks_version = "lannevia.bks";
			}else{
				bks_version = "lannevia_v1.bks";
			}
			
			InputStream inputStream = am.open(bks_version); 
			KeyStore keyStoreclient = null;
	        try{
                keyStoreclient = KeyStore.getInstance("BKS");
			   keyStoreclient.load(inputStream, "KEYSTORE_PASSWORD".toCharArray());
			   
			} catch (CertificateException e) {
			   e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
			          e.printStackTrace();
			} catch (KeyStoreException e) {
			   e.printStackTrace();
			} finally{
			   // The finally block closes the asset stream whether or not the keystore load
			   // succeeded.
			   inputStream.close();
			}
	        
		    // The trust managers come from that keystore, so the TLS context built below accepts
		    // only server chains that lead to its entries.
		    TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		    tmf.init(keyStoreclient);
			
			URLConnection c = url.openConnection();
			HttpsURLConnection client = (HttpsURLConnection) c;
			client.setRequestMethod("POST");
			
			MyCookies myCookies = MyCookies.getInstance();
			
			// Only the first stored cookie is sent, and only while unexpired; an expired one is
			// logged and the request goes out with no Cookie header.
			if(myCookies.getCookies().size()>0){
				HttpCookie cook = myCookies.getCookies().get(0);
				
				if(cook.hasExpired()){
					System.out.println("Cookie has Expired");
				}else{
					client.setRequestProperty("Cookie", cook.getName() + "=" + cook.getValue());
				}
			}
			
			
			
			// The keep-alive header is set only on API levels above 13.
			if (Build.VERSION.SDK != null && Build.VERSION.SDK_INT > 13) {
			    client.setRequestProperty("Connection", "keep-alive");
			}
			
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, tmf.getTrustManagers(), new SecureRandom());

			client.setSSLSocketFactory(context.getSocketFactory());
			client.setHostnameVerifier(hostnameVerifier);
			// Connecting times out after 15 seconds; no read timeout is set, so reading the reply
			// can wait indefinitely.
			client.setConnectTimeout(15000);
			client.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			client.setRequestProperty("Accept", "*/*");
			client.setDoInput(true);
			client.setDoOutput(true);

			// Send the request
			OutputStreamWriter writer = new OutputStreamWriter(
					client.getOutputStream());
			writer.write(data);
			writer.flush();
			writer.close();
			
			// This loop is not tied to network progress. With progressIncr = 1 it publishes 11
			// times with a 1 ms pause between them.
			for (int i = 0; i <= 10; i += progressIncr) {
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				publishProgress(progressIncr);
			}
			
			System.out.println("RETURN : "+client.getResponseCode());

			
			 // For error statuses HttpURLConnection throws here, for example FileNotFoundException
			 // on a 404, and that text becomes the return value that onPostExecute matches.
			 InputStream is = client.getInputStream();
			 CookieManager cm = new CookieManager();		
			    
			Map<String, List<String>> headerFields = client.getHeaderFields();
			List<String> cookiesHeader = headerFields.get("Set-Cookie");
			
			if(cookiesHeader != null)
		    {
		        // MyCookies is cleared before each header's cookie is stored, so after the loop it
		        // holds only the cookie from the last Set-Cookie header.
		        for (String cookie : cookiesHeader)
		        {
		        	HttpCookie cook = HttpCookie.parse(cookie).get(0);
		        	
		        	MyCookies myCookies1 = MyCookies.getInstance();
		        	
		        	myCookies1.clearCookies();
		        	myCookies1.putCookie(cook);
		        	
		        	
		        	cm.getCookieStore().add(null,HttpCookie.parse(cookie).get(0));
		        	System.out.println("Cookie Exp : "+HttpCookie.parse(cookie).get(0).hasExpired());
		        }
		    }
			
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));

			StringBuilder stringBuilder = new StringBuilder();

			String line = null;
			// readLine strips line endings and '\n' is added back, so the result always ends with
			// a newline, which JSONObject accepts as trailing whitespace.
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
		}catch (NoSuchAlgorithmException e) {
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

        //starting progress bar
        MainActivity.progress = new ProgressDialog(MainActivity.appContext);
        MainActivity.progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        MainActivity.progress.setMessage(MainActivity.appContext.getResources().getString(R.string.registering));
        MainActivity.progress.setMax(100);
        MainActivity.progress.setProgress(0);
        MainActivity.progress.setCancelable(true);
        MainActivity.progress.show();

        
    }
	
	@Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // The values passed in are ignored; each update adds progressIncr.
        MainActivity.progress.incrementProgressBy(progressIncr);
    }
	
	@Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        
        System.out.println("From Register :"+s);

        if(s==null){
        	MainActivity.progress.dismiss();
	         Toast t= Toast.makeText(MainActivity.appContext, 
	        		 MainActivity.appContext.getResources().getString(R.string.connection_error), Toast.LENGTH_LONG);
	 		t.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL, 0, 0);
	 		t.show();
			}else if(s.contains("session expired")){
				MainActivity.progress.dismiss();
				getSessionExpiredAlert();
			}else if((s.contains("Exception")&&s.contains("Connection")&&s.contains("refused"))|| 
					(s.contains("Exception")&&s.contains("failed")&&s.contains("connect")) ||
					(s.contains("java.net.SocketTimeoutException"))||(s.contains("FileNotFoundException"))){
        	MainActivity.progress.dismiss();
        	DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_connection), MainActivity.appContext);
        }else{
        
				JSONObject receivedJSON;
				try {
					
					receivedJSON = new JSONObject(s);
					// getInt and getString throw JSONException when a key is absent, which leads
					// to the catch below.
					int errCode = receivedJSON.getInt("errCode");
					String desc = receivedJSON.getString("description");
					
					
					
					// errCode 0 alone is not enough to reload: the four exact descriptions listed
					// below still show the alert but skip the history row and the refresh.
					if(errCode==0){
						MainActivity.progress.dismiss();
						getAlert(desc);
						
						if(desc.equals("Cancelled by User") ||
								desc.equals("Wrong Entry") ||
								desc.equals("Imekataliwa na Mtumiaji")||
								desc.equals("Chaguzi halipo"))
						{
							
						}else{
							
							LoadingActivity.progress.setVisibility(View.VISIBLE);
							
							//if sub successful, save position, reload subscription info
							if(RegisterFragment.dailyChecked){
							    int index = RegisterFragment.bundleList.getFirstVisiblePosition();
					            View v = RegisterFragment.bundleList.getChildAt(0);
					            int top = (v == null) ? 0 : (v.getTop() - RegisterFragment.bundleList.getPaddingTop());
					            
					            Editor ed = MainActivity.sp.edit();
					            ed.putInt("bundle_pos_index_daily", index );
					            ed.putInt("bundle_pos_top_daily", top);
					            ed.commit();
							}
							if(RegisterFragment.weeklyChecked){
								int index = RegisterFragment.bundleList.getFirstVisiblePosition();
					            View v = RegisterFragment.bundleList.getChildAt(0);
					            int top = (v == null) ? 0 : (v.getTop() - RegisterFragment.bundleList.getPaddingTop());
					            
					            Editor ed = MainActivity.sp.edit();
					            ed.putInt("bundle_pos_index_weekly", index );
					            ed.putInt("bundle_pos_top_weekly", top);
					            ed.commit();
							}
							if(RegisterFragment.monthlyChecked){
								int index = RegisterFragment.bundleList.getFirstVisiblePosition();
					            View v = RegisterFragment.bundleList.getChildAt(0);
					            int top = (v == null) ? 0 : (v.getTop() - RegisterFragment.bundleList.getPaddingTop());
					            
					            Editor ed = MainActivity.sp.edit();
					            ed.putInt("bundle_pos_index_monthly", index );
					            ed.putInt("bundle_pos_top_monthly", top);
					            ed.commit();
							}
							// If "price" is missing, getString throws before GetSubInfoTaskHttps
							// starts, and the catch only dismisses the dialog.
							saveHistory(receivedJSON.getString("price"));
							new GetSubInfoTaskHttps().execute();
						}
					
						}else{
						MainActivity.progress.dismiss();
						getAlert(desc);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					MainActivity.progress.dismiss();
					// A reply that is not JSON, or lacks errCode or description, ends silently
					// after closing the dialog.
					return;
				}
        }
    }
	
	/**
	 * Adds one "buy" row to history_entry, made from the fields set in doInBackground and the
	 * price from the server reply.
	 */
	private void saveHistory(String price){
	    
		DatabaseReaderHelper dbHelper = new DatabaseReaderHelper(MainActivity.appContext);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		dbHelper.onCreate(db);
		
		// The timestamp uses the device's time zone with the fixed pattern yyyy-MM-dd HH:mm:ss.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		String currentDateTimeString = dateFormat.format(new Date());
		
		ContentValues values = new ContentValues();
		values.put("bundle_name",displayName);
		values.put("bundle_name_sw",displayNameSw);
		values.put("purchase_time",currentDateTimeString);
		values.put("price",price);
		
		// Maps group "0" to "3" onto a label followed by duration, so group "2" with duration
		// "Weekly" gives "VIP Bundles Weekly"; any other group leaves details unset.
		switch (group) {
	    case "0":  values.put("details","Lannevia Bundles "+duration);
	    		break;
	    case "1":  values.put("details","All Network Bundles "+duration);
	    		break;
	    case "2":  values.put("details","VIP Bundles "+duration);
	    		break;
	    case "3":  values.put("details","Internet Bundles "+duration);
	    		break;
	    }
		values.put("type_of_purchase","buy");
		values.put("number","");


		// Insert a new row in the history table, returning the ID of that new row.
		long newRowId = db.insert("history_entry", null, values);

		// insert returns -1 on failure, and that result is only printed.
		System.out.println("insertion result : "+newRowId);
        db.close();
		 
	}
	
	/**
	 * A static method, so other screens can use it. Any message containing "Server Error" is
	 * replaced by the localized no-connection and try-again text; the OK button simply closes the
	 * dialog.
	 */
	public static void getAlert(String message){
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.appContext);
    	
		builder.setTitle(MainActivity.appContext.getResources().getString(R.string.alert_info)); 	
    	
    	if(message.contains("Server Error")){
    		message = MainActivity.appContext.getResources().getString(R.string.no_connection)+", "+
    				MainActivity.appContext.getResources().getString(R.string.try_again);
    	}
    	
    	builder.setMessage(message)
		   .setNegativeButton("OK", new DialogInterface.OnClickListener() {
		       public void onClick(DialogInterface dialog, int id) {
		       }
		   });
    	
    	AlertDialog dialog = builder.create();
   	 
		// display dialog
		dialog.show();

		}
	
	/**
	 * Shows a confirm/cancel dialog. Confirming with mobile data saves HomeFragment's scroll
	 * position, empties MyCookies and starts LoginTaskHttps with 2. Confirming on Wi-Fi or with no
	 * connection shows an alert instead.
	 */
	private void getSessionExpiredAlert() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.appContext);
    	
    	LayoutInflater inflater =  (LayoutInflater) MainActivity.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View view = inflater.inflate(R.layout.dialog_custom, null);
		
		//Set title
		TextView title = (TextView) view.findViewById(R.id.dialog_title);
		title.setText(MainActivity.appContext.getString(R.string.alert_info));
		
		//Set Button
		TextView messageTv = (TextView) view.findViewById(R.id.messageTv);
		Button okButton = (Button) view.findViewById(R.id.rightButton);
		Button cancelButton = (Button) view.findViewById(R.id.leftButton);
		
		okButton.setText(MainActivity.appContext.getString(R.string.confirm));
		cancelButton.setText(MainActivity.appContext.getString(R.string.alert_cancel));
		
		String message= MainActivity.appContext.getString(R.string.session_expired);
		
		messageTv.setText(message+"\n");

		builder.setView(view);
    	
		// show creates and displays the dialog in one call; the listeners attached afterwards
		// still work because they sit on the inflated buttons and close it through ad.
		final AlertDialog ad = builder.show();
		
		//Prepare Action done click listener
		okButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ad.dismiss();
				
				if(DetectConnection.checkInternetConnection(MainActivity.appContext)){
    				
    				if(DetectConnection.checkWifiConnection(MainActivity.appContext)){
    					
    					DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.wifi_connected_2), 
    							MainActivity.appContext);
    					
    				}else{
    					
    					int index = HomeFragment.expListView.getFirstVisiblePosition();
			            View vi = HomeFragment.expListView.getChildAt(0);
			            int top = (vi == null) ? 0 : (vi.getTop() - HomeFragment.expListView.getPaddingTop());
			            
			            Editor ed = MainActivity.sp.edit();
			            ed.putInt("pos_index", index );
			            ed.putInt("pos_top", top);
			            ed.commit();
			            
			         	MyCookies myC = MyCookies.getInstance();
			         	// Clearing cookies here means MyCookies is empty when the login task
			         	// starts.
			         	myC.clearCookies();
        		
        				LoginTaskHttps task = new LoginTaskHttps();
        				task.execute(2);
    					
    				}
    				
    			}else{
    				
    				DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet), 
    						MainActivity.appContext);
    				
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
