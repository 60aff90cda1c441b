/*
 * Runs a single smoke run of the app. It readies the server, drives the app from launch through
 * login to the filled home tab, prints the drawer's two header texts and every group and child of
 * the home list, then lets background tasks finish. It adds no assertions of its own, so it fails
 * only when a step inside AppRun throws or times out.
 */
package com.lannevia.myhalotel.bundles;

import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import com.lannevia.myhalotel.bundles.activities.HomeFragment;
import com.lannevia.myhalotel.bundles.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app: `mvn -B test -Dtest=AppStart`. Robolectric launches LoadingActivity, the
 * launcher, against the self-care stand-in, and this prints what the main screen then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppRun.server();
        MainActivity main = AppRun.start();
        StringBuilder screen = new StringBuilder("\n==== main screen ====\n");
        // The two header texts are printed on one line, separated by a space.
        screen.append("drawer: ").append(((TextView) main.findViewById(R.id.textView1)).getText())
                .append(' ').append(((TextView) main.findViewById(R.id.number_tv)).getText()).append('\n');
        // Groups are printed in brackets with their children indented below, in the adapter's own
        // order.
        ExpandableListAdapter home = HomeFragment.expListView.getExpandableListAdapter();
        for (int g = 0; g < home.getGroupCount(); g++) {
            screen.append("[").append(home.getGroup(g)).append("]\n");
            for (int c = 0; c < home.getChildrenCount(g); c++)
                screen.append("    ").append(home.getChild(g, c)).append('\n');
        }
        System.out.println(screen);
        // Lets tasks the home tab started finish before the JVM moves on.
        AppRun.settle();
    }
}
