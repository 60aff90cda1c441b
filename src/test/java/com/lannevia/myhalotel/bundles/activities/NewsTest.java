/*
 * Tests the news features: NewsActivity's RecyclerView of cards, the article screen
 * NewsFloatingActivity2, the hot-news pop-up NewsFloatingActivity started from the main screen,
 * the daily counter countHotNews, a session lapse during the background fetch, and an error reply.
 * Each news item is a JSON object on the server whose titles, bodies and picture paths the screens
 * show, so tests edit items before starting. Pictures load asynchronously, so card() and the
 * pop-up test wait until the progress view turns invisible. Pictures are checked by the colour at
 * their centre.
 */
package com.lannevia.myhalotel.bundles.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevia.myhalotel.bundles.AppRun;
import com.lannevia.myhalotel.bundles.R;
import com.lannevia.myhalotel.bundles.objects.NewsAdapter;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import selfcare.SelfCareServer;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    private SelfCareServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
    }

    @After
    public void tearDown() throws Exception {
        AppRun.settle();
    }

    /**
     * Each picture of the stand-in's news is one colour at its centre; JPEG may shift it a little.
     */
    private static void assertPicture(int rgb, ImageView view) {
        // Sums the absolute differences of the centre pixel's red, green and blue from the
        // expected colour and passes below 12. For example 0x1c5bdd against 0x1e5adc differs by
        // 2+1+1 = 4.
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        int off = Math.abs(Color.red(c) - Color.red(rgb)) + Math.abs(Color.green(c) - Color.green(rgb))
                + Math.abs(Color.blue(c) - Color.blue(rgb));
        assertTrue(Integer.toHexString(c) + " is not " + Integer.toHexString(rgb), off < 12);
    }

    private static JSONObject item(SelfCareServer server, int i) throws Exception {
        // Returns the live item, so changes made to it affect what the server answers afterwards.
        return server.actions().news().getJSONObject(i);
    }

    private static NewsActivity openNews(MainActivity main) throws Exception {
        // Drawer item 1 opens the news screen.
        MainActivity.mDrawerList.performItemClick(null, 1, 1);
        return AppRun.started(NewsActivity.class);
    }

    /**
     * findViewHolderForAdapterPosition returns null until the position is laid out, so the test
     * waits for the holder and for its picture.
     */
    private static NewsAdapter.NewsViewHolder card(final int position) throws Exception {
        AppRun.waitFor("card " + position + " with its picture", 30, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                NewsAdapter.NewsViewHolder card = (NewsAdapter.NewsViewHolder) NewsActivity.newsList.findViewHolderForAdapterPosition(position);
                // An INVISIBLE progress view marks the picture as loaded.
                return card != null && card.cv_progress.getVisibility() == View.INVISIBLE;
            }
        });
        return (NewsAdapter.NewsViewHolder) NewsActivity.newsList.findViewHolderForAdapterPosition(position);
    }

    @Test
    @Config(qualifiers = "sw-land")
    public void newsRowShowsEveryCardWithItsOwnTitleAndPictureInTheAppsLanguage() throws Exception {
        // A Swahili subscriber on a Swahili phone; in landscape one card fills the screen, so
        // the cards below are bound while scrolling, after the first pictures came.
        server.assignAddress("127.0.0.2");
        openNews(AppRun.start());
        // Expected centre colours of items 0 to 3, in order.
        int[] pictures = {0x1e5adc, 0xf08c00, 0x00aab4, 0xdc2896};
        for (int i = 0; i < 4; i++) {
            // Scrolling first makes the card get bound before card() waits for it.
            NewsActivity.newsList.scrollToPosition(i);
            NewsAdapter.NewsViewHolder card = card(i);
            assertEquals(item(server, i).getString("news_title_sw"),
                    ((TextView) card.itemView.findViewById(R.id.cv_info_text)).getText().toString());
            assertPicture(pictures[i], card.newsPhoto);
        }
        // Exactly four cards, one per server item.
        assertEquals(4, NewsActivity.newsList.getAdapter().getItemCount());
    }

    @Test
    public void tappingACardOpensItsArticle() throws Exception {
        NewsActivity news = openNews(AppRun.start());
        // Tapping card 1's CardView records an intent, which the test builds into the article
        // screen.
        card(1).cv.performClick();

        Intent intent = shadowOf(news).getNextStartedActivity();
        assertEquals(NewsFloatingActivity2.class.getName(), intent.getComponent().getClassName());
        Activity article = Robolectric.buildActivity(NewsFloatingActivity2.class, intent).setup().get();
        assertEquals(item(server, 1).getString("news_title_en"),
                ((TextView) article.findViewById(R.id.cv_title_text)).getText().toString());
        assertEquals(item(server, 1).getString("news_body_en"),
                ((TextView) article.findViewById(R.id.cv_news_text)).getText().toString());
        // The article shows item 1's English title, body and picture.
        assertPicture(0x1ea03c, (ImageView) article.findViewById(R.id.cv_image));
    }

    @Test
    @Config(qualifiers = "land")
    public void cardBoundAgainFarDownTheListGetsItsOwnPictureAndArticle() throws Exception {
        // Eight items; in landscape one card fills the screen, so the jump to the last card binds
        // it to a card view made for an earlier one.
        for (int i = 4; i < 8; i++)
            server.actions().news().put(new JSONObject(item(server, i - 4).toString())
                    .put("news_config_id", i + 1).put("priority", 0).put("news_title_en", "Item " + (i + 1)));
        NewsActivity news = openNews(AppRun.start());
        // Waiting for card 0 first lets its card view exist before the jump, so it can be reused
        // for the last item.
        card(0);
        NewsActivity.newsList.scrollToPosition(7);
        NewsAdapter.NewsViewHolder card = card(7);
        assertPicture(0xe6c800, card.newsPhoto);
        card.cv.performClick();

        Intent intent = shadowOf(news).getNextStartedActivity();
        Activity article = Robolectric.buildActivity(NewsFloatingActivity2.class, intent).setup().get();
        // The article is the eighth item's, not the one whose card view was reused.
        assertEquals("Item 8", ((TextView) article.findViewById(R.id.cv_title_text)).getText().toString());
    }

    @Test
    public void hotNewsPopsUpOnceADayFromTheMainScreen() throws Exception {
        // Starting the main screen records an intent for the hot-news pop-up, built by hand below.
        MainActivity main = AppRun.start();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsFloatingActivity.class.getName(), intent.getComponent().getClassName());
        final Activity popUp = Robolectric.buildActivity(NewsFloatingActivity.class, intent).setup().get();
        AppRun.waitFor("the hot item's picture", 30, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return popUp.findViewById(R.id.cv_progress).getVisibility() == View.INVISIBLE;
            }
        });
        assertEquals(item(server, 0).getString("news_title_en"),
                ((TextView) popUp.findViewById(R.id.cv_title_text)).getText().toString());
        assertEquals(item(server, 0).getString("news_body_en"),
                ((TextView) popUp.findViewById(R.id.cv_news_text)).getText().toString());
        assertPicture(0xdc1e1e, (ImageView) popUp.findViewById(R.id.cv_image));

        // The refresh fetches the news again; the hot item has had its showing today.
        shadowOf(main).clickMenuItem(R.id.action_refresh);
        AppRun.waitFor("the reload", 30, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return HomeFragment.refreshed;
            }
        });
        AppRun.settle();
        // No second pop-up is started after the refresh.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "420dpi")
    public void hotNewsTakesTheNextDensityUpOnA420dpiPhone() throws Exception {
        // A density of 2.625 takes the xxhdpi picture.
        item(server, 0).put("path_xxhdpi_en", "news/2_en.png");
        MainActivity main = AppRun.start();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsFloatingActivity.class.getName(), intent.getComponent().getClassName());
        // The photoID extra carries the chosen picture path; it must end with the xxhdpi path set
        // above.
        String photo = intent.getStringExtra("photoID");
        assertTrue(photo, photo.endsWith("/news/2_en.png"));
    }

    @Test
    public void hotItemShowsOnceADayOnItsFirstThreeDays() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        // countHotNews(context, id, time) returns true when the item may show. With item 7: 23:50
        // on 2 March is true, 23:55 the same day false, 00:05 the next day true, noon on 4 March
        // true, 18:00 that day false, and 5 March false.
        assertTrue(NewsActivity.countHotNews(context, 7, day.parse("2026-03-02 23:50")));
        assertFalse(NewsActivity.countHotNews(context, 7, day.parse("2026-03-02 23:55")));
        assertTrue(NewsActivity.countHotNews(context, 7, day.parse("2026-03-03 00:05")));
        assertTrue(NewsActivity.countHotNews(context, 7, day.parse("2026-03-04 12:00")));
        assertFalse(NewsActivity.countHotNews(context, 7, day.parse("2026-03-04 18:00")));
        assertFalse(NewsActivity.countHotNews(context, 7, day.parse("2026-03-05 12:00")));
        // Each hot item has its own counter.
        assertTrue(NewsActivity.countHotNews(context, 8, day.parse("2026-03-05 12:00")));
    }

    @Test
    public void lapsedSessionOfTheBackgroundFetchAsksToLogInAgain() throws Exception {
        // The news screen was never opened in this run.
        NewsActivity.context = null;
        // A Swahili subscriber on an English phone: the main screen opens again in Swahili and
        // fetches the news, but the session has lapsed meanwhile.
        server.assignAddress("127.0.0.2");
        // The first start reopens MainActivity, as the intent shows; the sessions then lapse
        // before the reopened screen is built.
        MainActivity first = AppRun.start();
        Intent relaunch = shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        server.actions().expireSessions();
        // The count of shown dialogs marks where this screen's new dialogs begin.
        int shown = ShadowDialog.getShownDialogs().size();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, relaunch).setup().get();
        AppRun.settle();

        // The news fetch asks first; its new login opens the news.
        Dialog asked = ShadowDialog.getShownDialogs().get(shown);
        // The first dialog after that mark asks to log in again.
        assertEquals(AppRun.string(R.string.session_expired) + "\n",
                ((TextView) asked.findViewById(R.id.messageTv)).getText().toString());
        asked.findViewById(R.id.rightButton).performClick();
        AppRun.startIntent(NewsActivity.class);
    }

    @Test
    public void errorReplyShowsNoNews() throws Exception {
        // A broken item makes the stand-in answer getNews with its error text.
        server.actions().news().put("broken");
        // With an error reply no hot-news pop-up is started.
        MainActivity main = AppRun.start();
        assertNull(shadowOf(main).getNextStartedActivity());

        openNews(main);
        AppRun.settle();
        // The news list gets no adapter when the reply is an error.
        assertNull(NewsActivity.newsList.getAdapter());
    }
}
