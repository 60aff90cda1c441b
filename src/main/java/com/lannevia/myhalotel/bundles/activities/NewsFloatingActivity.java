/*
 * Shows one news item in a dimmed floating window: a title and text from the launching intent,
 * plus an image. The image comes from a static cached Bitmap if one exists; otherwise it is
 * fetched by ImageDownloaderTaskHttps. That task POSTs to the photoID URL over HTTPS, pins trust
 * to a bundled BKS key store and exchanges a session cookie with MyCookies. On the main thread it
 * scales the result by DisplayConfiguration.density, shows it and stores it in the cache. The
 * static context set in onCreate is used by the task for its fallback image.
 */
package com.lannevia.myhalotel.bundles.activities;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannevia.myhalotel.bundles.R;
import com.lannevia.myhalotel.bundles.objects.DisplayConfiguration;
import com.lannevia.myhalotel.bundles.objects.MyCookies;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.MalformedURLException;
import java.net.URL;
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

public class NewsFloatingActivity extends AppCompatActivity {

    /**
     * View fields are filled in onCreate and written later by the background task's onPostExecute
     * on the main thread.
     */
    public ImageView cv_image;
    public TextView cv_title;
    public TextView cv_news;
    public ProgressBar cv_progress;

    /**
     * Once set by a finished download, later launches show this bitmap and skip the download,
     * whatever photoID they carry.
     */
    public static Bitmap temp_image;


    /**
     * Set in onCreate; the task reads resources through it to build the fallback no_internet
     * image.
     */
    public static Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Keeps the window fully opaque while dimAmount darkens the activity behind it to 60%.
        params.alpha = 1.0f;
        params.dimAmount = 0.6f;
        getWindow().setAttributes(params);

        Display display = getWindowManager().getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        context = NewsFloatingActivity.this;

        // The window is sized as a fraction of the display. For example, a 1080x1920 portrait
        // display has height greater than width, so the window is 972x1728; a 1920x1080 display in
        // landscape gets 1344x972.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            System.out.println("LANDSCAPE");
            if (height > width)
                getWindow().setLayout((int) (width * 0.8), (int) (height * .9));
            else
                getWindow().setLayout((int) (width * 0.7), (int) (height * .9));
        } else {
            System.out.println("PORTRAIT");
            if (height > width)
                getWindow().setLayout((int) (width * 0.9), (int) (height * .9));
            else
                getWindow().setLayout((int) (width * 0.7), (int) (height * .8));
        }

        setContentView(R.layout.activity_floating_news);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + getResources().getString(R.string.news_activity) + "</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f47920")));
        getSupportActionBar().setElevation(0);

        Bundle extras = getIntent().getExtras();
        cv_image = (ImageView) findViewById(R.id.cv_image);
        cv_title = (TextView) findViewById(R.id.cv_title_text);
        cv_news = (TextView) findViewById(R.id.cv_news_text);
        cv_progress = (ProgressBar) findViewById(R.id.cv_progress);

        if (extras != null) {

            String title = extras.getString("title");
            String news_text = extras.getString("news_text");

            // The literal string "null" counts as a missing title. In that case both texts are
            // blanked and the image is stretched to fill the window in both directions.
            if (title == null || title.equals("null")) {
                title = "";
                news_text = "";
                System.out.println("No News Title");

                ViewGroup.LayoutParams imageParams = cv_image.getLayoutParams();
                imageParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                imageParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                cv_image.setLayoutParams(imageParams);
            }

            // The spinner shows until an image is in place, either from the cache just below or
            // from onPostExecute.
            cv_progress.setVisibility(View.VISIBLE);

            if (temp_image == null)
            {
                System.out.println("Bitmap is null");
                // The photoID extra is used as the full URL to request.
                new ImageDownloaderTaskHttps().execute(extras.getString("photoID"));
            }
            else
            {
                System.out.println("Bitmap exists");
                cv_image.setImageBitmap(temp_image);
                cv_progress.setVisibility(View.INVISIBLE);
            }

            cv_title.setText(title);
            cv_news.setText(news_text);
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar
        getMenuInflater().inflate(R.menu.menu_weekly_history, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.action_close: {
                finish();
                break;
            }

        }
        // The close item finishes the activity, but the result still comes from the superclass for
        // every item.
        return super.onOptionsItemSelected(item);
    }

    class ImageDownloaderTaskHttps extends AsyncTask<String, Void, Bitmap> {

        /**
         * Accepts a connection only when the host string equals one fixed address. It then has the
         * platform default verifier check the session's certificate against a fixed server name
         * instead of that address.
         */
        HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // hostname is your server url, ex myserver.com
                HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
                if (hostname.equals("203.0.113.10"))
                    return hv.verify("server.example", session);
                else
                    return false;
            }
        };

        //This is the part that actually downloads the image from the Internet in the background.
        @Override
        protected Bitmap doInBackground(String... param) {
            return downloadBitmap(param[0]);
        }

        //Called immediately before doInBackground() is called.
        @Override
        protected void onPreExecute() {
        }

        //is called immediately after doInBackground() finishes.
        //It gets a bitmap, which is the image that is sent back from the doInBackground() method when it is finished, and sets the ImageView with that image.
        @Override
        protected void onPostExecute(Bitmap result) {

            // Setting a bitmap's density changes how it is scaled when drawn. For example, a 400px
            // image marked DENSITY_MEDIUM (160) on a 320 dpi screen draws at 800px.
            int density_to_set;

            switch (DisplayConfiguration.density) {
                case "HDPI":
                    density_to_set = DisplayMetrics.DENSITY_XHIGH; //320
                    break;
                case "MDPI":
                    density_to_set = DisplayMetrics.DENSITY_MEDIUM; //160
                    break;
                case "XHDPI":
                    density_to_set = DisplayMetrics.DENSITY_XHIGH; //320
                    break;
                case "XXHDPI":
                    density_to_set = DisplayMetrics.DENSITY_XHIGH; //320
                    break;
                default:
                    density_to_set = DisplayMetrics.DENSITY_HIGH; //240
                    break;
            }

            // An answer the decoder cannot read shows the same picture as a failed download.
            if (result == null)
                result = BitmapFactory.decodeResource(context.getResources(), R.drawable.no_internet);
            // After the null check above, result is never null here, so setDensity runs on either
            // the downloaded or the fallback bitmap.
            result.setDensity(density_to_set);

            System.out.println("Floating.....");

            cv_image.setImageBitmap(result);
            // Caching here is what lets onCreate skip the download on later launches.
            temp_image = result;
            cv_progress.setVisibility(View.INVISIBLE);
        }

        /**
         * Returns either the decoded response body or, on any caught exception, the bundled
         * no_internet image. decodeStream itself can still return null, which onPostExecute
         * handles.
         */
        private Bitmap downloadBitmap(String photoID) {

                // Initialize HTTP variables
                AssetManager am = MainActivity.appContext.getAssets();

                URL url;
                HttpsURLConnection client = null;
                OutputStreamWriter writer = null;
                InputStream is = null;


            try {


                // Initialize a URL object with the image url
                url = new URL(photoID);

                KeyStore keyStoreclient = null;

                String filename;
                // API level 17 and above load one key store file; older levels load the other.
                if(Build.VERSION.SDK_INT >=17)
                    filename = "lannevia.bks";
                else
                    filename = "lannevia_v1.bks";

                // Get the key file
                InputStream inputStream = am.open(filename);
                try {
                    try {

                        // Key store errors are only printed here and the request goes on. An I/O
                        // error while loading escapes to the outer catch, and the stream is closed
                        // either way.
                        keyStoreclient = KeyStore.getInstance("BKS");
                        keyStoreclient.load(inputStream, "KEYSTORE_PASSWORD".toCharArray());

                    } catch (CertificateException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (KeyStoreException e) {
                        e.printStackTrace();
                    }
                }
                finally
                {
                    inputStream.close();
                }

                // Create a data object to hold data to be sent to the server
                String data = URLEncoder.encode("action", "UTF-8")
                        + "=" + URLEncoder.encode("getNews", "UTF-8");

                    TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    tmf.init(keyStoreclient);

                client = (HttpsURLConnection) url.openConnection();
                    client.setRequestMethod("POST");


                MyCookies myCookies = MyCookies.getInstance();

                // Only the first stored cookie is sent, and only while it has not expired; with no
                // stored cookie the request goes out without one.
                if(myCookies.getCookies().size()>0)
                {
                    HttpCookie cook = myCookies.getCookies().get(0);
                    if(!cook.hasExpired())
                    {
                        client.setRequestProperty("Cookie", cook.getName() + "=" + cook.getValue());
                    }
                    else System.out.println("Cookie has Expired");
                }


            // The keep-alive header is added only for API levels above 13.
            if (Build.VERSION.SDK != null && Build.VERSION.SDK_INT > 13) {
                client.setRequestProperty("Connection", "keep-alive");
            }


                // Trust only the certificates of the bundled key store
                SSLContext sc = SSLContext.getInstance("TLS");
                sc.init(null, tmf.getTrustManagers(), new SecureRandom());
                client.setSSLSocketFactory(sc.getSocketFactory());
                client.setHostnameVerifier(hostnameVerifier);
                // Set timeout of the transmitting process to 15 sec
                client.setConnectTimeout(15000);

                // Set header for the request
                client.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=UTF-8");
                client.setRequestProperty("Accept", "*/*");

                // Ensure the connection is usable for both sending and receiving information
                client.setDoInput(true);
                client.setDoOutput(true);

                //Send the data to the opened connection
                writer = new OutputStreamWriter(client.getOutputStream());
                writer.write(data);
                writer.flush();

                // Get response from the server
                System.out.println("RETURN : "+client.getResponseCode());

                is = client.getInputStream();

                CookieManager cm = new CookieManager();

                Map<String, List<String>> headerFields = client.getHeaderFields();
                List<String> cookiesHeader = headerFields.get("Set-Cookie");

                if (cookiesHeader != null) {
                    // Each Set-Cookie header clears MyCookies before storing its own cookie, so
                    // only the last header's cookie stays shared for the next request.
                    for (String cookie : cookiesHeader) {
                        HttpCookie cook = HttpCookie.parse(cookie).get(0);

                        //Save the cookie into the storage
                        myCookies = MyCookies.getInstance();
                        myCookies.clearCookies();
                        myCookies.putCookie(cook);

                        cm.getCookieStore().add(null, HttpCookie.parse(cookie).get(0));

                        System.out.println("Cookie Exp : " + HttpCookie.parse(cookie).get(0).hasExpired());
                    }
                }


                // Decoding consumes the whole body; the stream is closed after this, but not on
                // the exception paths.
                Bitmap b = BitmapFactory.decodeStream(is);
                is.close();
                return b;
            }
            catch (MalformedURLException e) {
                e.printStackTrace();
                return BitmapFactory.decodeResource(context.getResources(), R.drawable.no_internet);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return BitmapFactory.decodeResource(context.getResources(), R.drawable.no_internet);
            } catch (IOException e) {
                e.printStackTrace();
                return BitmapFactory.decodeResource(context.getResources(), R.drawable.no_internet);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return BitmapFactory.decodeResource(context.getResources(), R.drawable.no_internet);
            } catch (KeyStoreException e) {
                e.printStackTrace();
                return BitmapFactory.decodeResource(context.getResources(), R.drawable.no_internet);
            } catch (KeyManagementException e) {
                e.printStackTrace();
                return BitmapFactory.decodeResource(context.getResources(), R.drawable.no_internet);
            }
        }
    }
}
