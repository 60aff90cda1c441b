/*
 * Fetches one news picture over HTTPS on a background thread, then puts it into the news list on
 * the UI thread. doInBackground takes a position, title, body and URL, and downloadBitmap POSTs a
 * form to that URL. The request trusts certificates from a keystore bundled in the app's assets,
 * sends the stored session cookie and saves any cookie the server returns into the MyCookies
 * singleton. onPostExecute stores the picture in NewsAdapter's static image list and updates the
 * card bound to that position. A tap on the card opens the detail activity with the title, text
 * and JPEG bytes. Failures return a bundled placeholder picture instead of the download.
 */
package com.lannevia.myhalotel.bundles.tasks;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.lannevia.myhalotel.bundles.R;
import com.lannevia.myhalotel.bundles.activities.MainActivity;
import com.lannevia.myhalotel.bundles.activities.NewsActivity;
import com.lannevia.myhalotel.bundles.activities.NewsFloatingActivity2;
import com.lannevia.myhalotel.bundles.objects.DisplayConfiguration;
import com.lannevia.myhalotel.bundles.objects.MyCookies;
import com.lannevia.myhalotel.bundles.objects.NewsAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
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

public class ImageDownloaderTaskHttps extends AsyncTask<String, Void, Bitmap> {

    /**
     * These fields are written in doInBackground on the worker thread and read later in
     * onPostExecute and in the click listener.
     */
    int position;
    String title;
    String news_body;

    @Override
    protected Bitmap doInBackground(String... params) {
        // Parameters must come in the order position, title, body, URL. A position that is not a
        // number throws here and ends the task.
        position = Integer.parseInt(params[0]);


        title = params[1];
        news_body = params[2];

        return downloadBitmap(params[3]);
    }

    @Override
    protected void onPreExecute() {


    }

    @Override
    protected void onPostExecute(Bitmap result) {

        System.out.println("Position : " + position);

        int density_to_set = 0;

        // Unknown density strings take the default of 240. For example, "MDPI" sets 160 and
        // "XXHDPI" sets 240.
        switch (DisplayConfiguration.density) {
            case "MDPI":
                density_to_set = 160;
                break;
            case "HDPI":
                density_to_set = 320;
                break;
            case "XHDPI":
                density_to_set = 320;
                break;
            case "XXHDPI":
                density_to_set = 240;
                break;
            default:
                density_to_set = 240;
                break;
        }

        // The density changes how large the bitmap is drawn, not its pixel data.
        result.setDensity(density_to_set);

        // The click handler reads the image back by position.
        NewsAdapter.news_image.set(position, result);

        // The card bound to this position now, shown or kept aside; with none, the card gets the
        // picture when it is bound.
        NewsAdapter.NewsViewHolder card = null;
        // If several holders report the same position, the last one in the list is used.
        for (NewsAdapter.NewsViewHolder h : NewsAdapter.holder) {
            if (h.getAdapterPosition() == position)
                card = h;
        }
        if (card == null)
            return;

        card.newsPhoto.setImageBitmap(result);

        card.cv_progress.setVisibility(View.INVISIBLE);

        // The listener reads the image by position when the card is tapped, so it sends whatever
        // bitmap is stored there at that moment.
        card.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(NewsAdapter.context, NewsFloatingActivity2.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra( "title", title );
                intent.putExtra( "news_text", news_body );

                ByteArrayOutputStream bs = new ByteArrayOutputStream();
                // Quality 100 keeps the most detail, but the JPEG bytes passed in the intent can
                // be large.
                NewsAdapter.news_image.get(position).compress( Bitmap.CompressFormat.JPEG, 100, bs );
                intent.putExtra("news_object", bs.toByteArray() );

                NewsAdapter.context.startActivity( intent );

            }
        });

    }

    private Bitmap downloadBitmap(final String url) {

        URL connectionUrl = null;
        try {
            connectionUrl = new URL(url);

            // The body is always the form "action=getNews", whatever URL is requested.
            String toSend = URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode("getNews", "UTF-8");

            AssetManager am = MainActivity.appContext.getAssets();
            InputStream inputStream = am.open("lannevia.bks");

            KeyStore keyStoreclient = null;

            // These three exceptions are only printed, so the method goes on with the keystore in
            // whatever state the failed load left it.
            try {
                keyStoreclient = KeyStore.getInstance("BKS");
                keyStoreclient.load(inputStream, "KEYSTORE_PASSWORD".toCharArray());
            } catch (CertificateException e1) {
                e1.printStackTrace();
            } catch (NoSuchAlgorithmException e1) {
                e1.printStackTrace();
            } catch (KeyStoreException e1) {
                e1.printStackTrace();
            } finally {
                // The asset stream is closed whether the load succeeds or fails.
                inputStream.close();
            }

            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStoreclient);

            URLConnection c = connectionUrl.openConnection();
            HttpsURLConnection client = (HttpsURLConnection) c;
            client.setRequestMethod("POST");


            MyCookies myCookies = MyCookies.getInstance();

            // Only the first stored cookie is sent. An expired cookie is just left out and stays
            // in the store.
            if (myCookies.getCookies().size() > 0) {

                HttpCookie cook = myCookies.getCookies().get(0);

                if (cook.hasExpired()) {
                    System.out.println("Cookie has Expired");
                } else {
                    client.setRequestProperty("Cookie", cook.getName() + "=" + cook.getValue());
                }
            }


            // The keep-alive header is only set on API levels above 13.
            if (Build.VERSION.SDK != null && Build.VERSION.SDK_INT > 13) {
                client.setRequestProperty("Connection", "keep-alive");
            }


            // Trust only the certificates from the bundled keystore
            SSLContext context = SSLContext.getInstance("TLS");
            // With no key managers, the client offers no certificate of its own.
            context.init(null, tmf.getTrustManagers(), new SecureRandom());


            client.setSSLSocketFactory(context.getSocketFactory());

            client.setHostnameVerifier(hostnameVerifier);


            // Only the connect time is limited to 15 seconds, and no read timeout is set.
            client.setConnectTimeout(15000);

            client.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            client.setRequestProperty("Accept", "*/*");

            client.setDoInput(true);
            client.setDoOutput(true);

            // Writing the body goes before any response call, because it must be sent before the
            // response is read.
            OutputStreamWriter writer = new OutputStreamWriter(client.getOutputStream());

            writer.write(toSend);
            writer.flush();
            writer.close();


            // Asking for the response code makes the request go out. For an error status,
            // getInputStream below throws IOException, which yields the placeholder.
            System.out.println("RETURN : "+client.getResponseCode());

            InputStream is = client.getInputStream();


            CookieManager cm = new CookieManager();

            Map<String, List<String>> headerFields = client.getHeaderFields();

            List<String> cookiesHeader = headerFields.get("Set-Cookie");
            if (cookiesHeader != null) {

                for (String cookie : cookiesHeader)

                {

                    // Only the first cookie parsed from each header is kept.
                    HttpCookie cook = HttpCookie.parse(cookie).get(0);

                    // Each Set-Cookie header clears the store before adding its cookie. So with
                    // two headers, only the second cookie survives.
                    MyCookies.getInstance().clearCookies();
                    MyCookies.getInstance().putCookie(cook);

                    cm.getCookieStore().add(null, HttpCookie.parse(cookie).get(0));
                    System.out.println("Cookie Exp : " + HttpCookie.parse(cookie).get(0).hasExpired());
                }
            }


            // The cookie headers are read before the body is decoded. A body that fails to decode
            // gives null here.
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            // A body that is no picture decodes to null and gets the placeholder too.
            return bitmap != null ? bitmap : BitmapFactory.decodeResource(NewsActivity.context.getResources(), R.drawable.no_internet);


        } catch (MalformedURLException e) {

            e.printStackTrace();
            // Each failure branch returns the same placeholder, taken from NewsActivity's static
            // context.
            return BitmapFactory.decodeResource(NewsActivity.context.getResources(), R.drawable.no_internet);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return BitmapFactory.decodeResource(NewsActivity.context.getResources(), R.drawable.no_internet);
        } catch (IOException e) {

            e.printStackTrace();

            return BitmapFactory.decodeResource(NewsActivity.context.getResources(), R.drawable.no_internet);
        } catch (NoSuchAlgorithmException e) {

            e.printStackTrace();
            return BitmapFactory.decodeResource(NewsActivity.context.getResources(), R.drawable.no_internet);

        } catch (KeyStoreException e) {

            e.printStackTrace();
            return BitmapFactory.decodeResource(NewsActivity.context.getResources(), R.drawable.no_internet);

        } catch (KeyManagementException e) {

            e.printStackTrace();
            return BitmapFactory.decodeResource(NewsActivity.context.getResources(), R.drawable.no_internet);

        }


    }

    /**
     * Only the one hostname literal is accepted. For it, the default verifier checks the
     * certificate against the other given name, and every other hostname is rejected.
     */
    HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();

            if (hostname.equals("203.0.113.10")) {
                return hv.verify("backend.example", session);
            }

            return false;
        }
    };


}
