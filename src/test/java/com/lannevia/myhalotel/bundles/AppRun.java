package com.lannevia.myhalotel.bundles;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.lannevia.myhalotel.bundles.activities.HomeFragment;
import com.lannevia.myhalotel.bundles.activities.LoadingActivity;
import com.lannevia.myhalotel.bundles.activities.MainActivity;
import com.lannevia.myhalotel.bundles.activities.ServicesActivity;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import selfcare.SelfCareServer;

/**
 * Runs the app as a user would: the self-care stand-in is the device's HTTPS proxy, and the app
 * starts from its launcher, LoadingActivity.
 */
public class AppRun {

    private static SelfCareServer server;

    /**
     * The stand-in, started once per test JVM with its data loaded afresh for each run.
     */
    public static SelfCareServer server() throws Exception {
        if (server == null) {
            server = new SelfCareServer(new File("stubs"));
            int port = server.start(0);
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(port));
        }
        server.reset();
        server.assignAddress(null);
        return server;
    }

    /**
     * Runs the main looper until the condition holds, or fails after the given seconds.
     */
    public static void waitFor(String what, int seconds, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            Thread.sleep(20);
        }
        throw new AssertionError("Timed out waiting for " + what);
    }

    /**
     * Lets every task the app has started finish, with what each starts in turn.
     */
    public static void settle() throws Exception {
        for (int round = 0; round < 4; round++) {
            final CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    done.countDown();
                }
            });
            done.await(60, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Turns Wi-Fi on or off while mobile data stays connected.
     */
    public static void setWifi(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        if (on)
            shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    /**
     * Launches LoadingActivity and returns it once the login has answered.
     */
    public static LoadingActivity launch() throws Exception {
        final LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        return loading;
    }

    /**
     * Starts the app from the launcher through login to the main screen with the home tab filled.
     */
    public static MainActivity start() throws Exception {
        final LoadingActivity loading = launch();
        final Intent[] next = new Intent[1];
        waitFor("the main screen to be started", 30, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(loading).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        waitFor("the home tab to be filled", 30, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return HomeFragment.refreshed;
            }
        });
        settle();
        return main;
    }

    /**
     * Builds the next screen the app starts of the given kind.
     */
    public static <T extends Activity> T started(Class<T> screen) throws Exception {
        return Robolectric.buildActivity(screen, startIntent(screen)).setup().get();
    }

    /**
     * Waits for the intent that starts the given screen, passing over others such as the
     * hot-news pop-up, which the home tab's loads start in their own time.
     */
    public static Intent startIntent(final Class<? extends Activity> screen) throws Exception {
        final Intent[] next = {null};
        waitFor(screen.getSimpleName(), 30, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (i != null && i.getComponent().getClassName().equals(screen.getName()))
                    next[0] = i;
                return next[0] != null;
            }
        });
        return next[0];
    }

    /**
     * Opens drawer row 2, Services, then the given tile's screen.
     */
    public static <T extends Activity> T service(int tile, Class<T> screen) throws Exception {
        MainActivity.mDrawerList.performItemClick(null, 2, 2);
        ServicesActivity services = started(ServicesActivity.class);
        ((GridView) services.findViewById(R.id.servicesGridView)).performItemClick(null, tile, tile);
        return started(screen);
    }

    /**
     * Waits for a dialog to show and returns it.
     */
    public static Dialog dialog() throws Exception {
        waitFor("a dialog", 30, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The message of the dialog showing now, be it a plain alert or one of the app's own layouts.
     */
    public static String dialogMessage() throws Exception {
        Dialog d = dialog();
        TextView message = (TextView) d.findViewById(android.R.id.message);
        if (message == null || message.getText().length() == 0)
            message = (TextView) d.findViewById(R.id.messageTv);
        return message.getText().toString();
    }

    /**
     * Taps a button of the dialog showing now.
     */
    public static void click(int id) throws Exception {
        dialog().findViewById(id).performClick();
    }

    /**
     * Waits for the alert that follows a task's spinner and returns its message.
     */
    public static String answer() throws Exception {
        waitFor("the server's answer", 30, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return !(d instanceof ProgressDialog) && d.isShowing();
            }
        });
        return dialogMessage();
    }

    public static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
