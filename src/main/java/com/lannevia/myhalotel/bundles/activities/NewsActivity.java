package com.lannevia.myhalotel.bundles.activities;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;

import com.lannevia.myhalotel.bundles.R;
import com.lannevia.myhalotel.bundles.database.DatabaseReaderContract.HotNewsCounter;
import com.lannevia.myhalotel.bundles.database.DatabaseReaderHelper;
import com.lannevia.myhalotel.bundles.objects.DisplayConfiguration;
import com.lannevia.myhalotel.bundles.objects.News;
import com.lannevia.myhalotel.bundles.objects.NewsAdapter;
import com.lannevia.myhalotel.bundles.tasks.GetNewsTaskHttps;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The news cards. GetNewsTaskHttps hands its reply to setNews, whether this screen asked for it
 * (control 1) or the main screen did in the background (control 0), in which case a hot item pops
 * up in NewsFloatingActivity.
 */
public class NewsActivity extends AppCompatActivity {

    public static Context context;
    /**
     * 0 when the main screen started the fetch, 1 when this screen did.
     */
    public static int control;
    public static RecyclerView newsList;

    /**
     * A news item of this priority is hot.
     */
    public static final int HOT_PRIORITY = 1;
    /**
     * A hot item pops up at most this many times a day, on the first days from the day it first
     * popped up, one counter column a day.
     */
    public static final int HOT_NEWS_PER_DAY = 1;
    public static final int HOT_NEWS_DAYS = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + getResources().getString(R.string.news_activity) + "</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f47920")));

        newsList = (RecyclerView) findViewById(R.id.newsRV);
        newsList.setLayoutManager(new LinearLayoutManager(this));

        context = this;
        control = 1;
        new GetNewsTaskHttps().execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A relaunch may already have put its own instance here.
        if (context == this)
            context = null;
    }

    /**
     * Takes the getNews reply: a JSON array of news items. Any other text, such as an error, shows
     * nothing.
     */
    public static void setNews(String reply) {
        List<News> news = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(reply);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                news.add(new News(item.getInt("news_config_id"), item.getString("news_title_en"),
                        item.getString("news_body_en"), item.getString("news_title_sw"),
                        item.getString("news_body_sw"), item.getInt("priority"),
                        item.getString("path_hdpi_en"), item.getString("path_mdpi_en"),
                        item.getString("path_xhdpi_en"), item.getString("path_xxhdpi_en"),
                        item.getString("path_hdpi_sw"), item.getString("path_mdpi_sw"),
                        item.getString("path_xhdpi_sw"), item.getString("path_xxhdpi_sw")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        if (control == 1 && context != null) {
            NewsAdapter.holder = new ArrayList<>();
            NewsAdapter.news_image = new ArrayList<>(Collections.<Bitmap>nCopies(news.size(), null));
            newsList.setAdapter(new NewsAdapter(news, context));
        } else {
            for (News item : news) {
                if (item.getPriority() == HOT_PRIORITY) {
                    MainActivity.hotNewsExist = true;
                    if (countHotNews(MainActivity.appContext, item.getNews_config_id(), new Date()))
                        showHotNews(item);
                    break;
                }
            }
        }
    }

    private static void showHotNews(News item) {
        boolean english = MainActivity.appContext.getResources().getConfiguration().locale.toString().contains("en");
        String photoID;
        switch (DisplayConfiguration.density) {
            case "MDPI":
                photoID = english ? item.getPath_mdpi_en() : item.getPath_mdpi_sw();
                break;
            case "XHDPI":
                photoID = english ? item.getPath_xhdpi_en() : item.getPath_xhdpi_sw();
                break;
            case "XXHDPI":
                photoID = english ? item.getPath_xxhdpi_en() : item.getPath_xxhdpi_sw();
                break;
            default:
                photoID = english ? item.getPath_hdpi_en() : item.getPath_hdpi_sw();
                break;
        }
        // The pop-up shows its cached picture when it has one, so the new item's is fetched.
        NewsFloatingActivity.temp_image = null;
        Intent intent = new Intent(MainActivity.appContext, NewsFloatingActivity.class);
        intent.putExtra("title", english ? item.getNews_title_en() : item.getNews_title_sw());
        intent.putExtra("news_text", english ? item.getNews_body_en() : item.getNews_body_sw());
        intent.putExtra("photoID", photoID);
        MainActivity.appContext.startActivity(intent);
    }

    /**
     * Counts one showing of the hot item on the given day and tells whether it may show: at most
     * HOT_NEWS_PER_DAY times a day, on the first HOT_NEWS_DAYS days from its first showing.
     */
    public static boolean countHotNews(Context context, int newsId, Date now) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String today = format.format(now);
        SQLiteDatabase db = new DatabaseReaderHelper(context).getWritableDatabase();
        String[] day = {HotNewsCounter.COLUMN_COUNT_DAY_1, HotNewsCounter.COLUMN_COUNT_DAY_2, HotNewsCounter.COLUMN_COUNT_DAY_3};
        boolean show = false;

        Cursor cursor = db.query(HotNewsCounter.TABLE_NAME, null, HotNewsCounter.COLUMN_NEWS_ID + " = ?",
                new String[]{String.valueOf(newsId)}, null, null, null);
        if (!cursor.moveToFirst()) {
            ContentValues values = new ContentValues();
            values.put(HotNewsCounter.COLUMN_NEWS_ID, newsId);
            values.put(day[0], 1);
            values.put(day[1], 0);
            values.put(day[2], 0);
            values.put(HotNewsCounter.COLUMN_FIRST_DATE, today);
            db.insert(HotNewsCounter.TABLE_NAME, null, values);
            show = true;
        } else {
            try {
                Date first = format.parse(cursor.getString(cursor.getColumnIndex(HotNewsCounter.COLUMN_FIRST_DATE)));
                long dayIndex = (format.parse(today).getTime() - first.getTime()) / (24L * 60 * 60 * 1000);
                if (dayIndex >= 0 && dayIndex < HOT_NEWS_DAYS) {
                    int count = cursor.getInt(cursor.getColumnIndex(day[(int) dayIndex]));
                    if (count < HOT_NEWS_PER_DAY) {
                        ContentValues values = new ContentValues();
                        values.put(day[(int) dayIndex], count + 1);
                        db.update(HotNewsCounter.TABLE_NAME, values, HotNewsCounter.COLUMN_NEWS_ID + " = ?",
                                new String[]{String.valueOf(newsId)});
                        show = true;
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        db.close();
        return show;
    }
}
