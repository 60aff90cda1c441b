/*
 * Checks that PackageListAdapter puts the package at each position into that row's packageTV, with
 * a ListView under Robolectric as the rows' parent.
 */
package com.lannevia.myhalotel.bundles.objects;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevia.myhalotel.bundles.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageListAdapterTest {

    @Test
    public void eachRowShowsItsOwnPackage() {
        Context context = RuntimeEnvironment.getApplication();
        String[] packages = {"Welcome Offer", "Night Data 1GB", "Lannevia Daily 300"};
        ListView list = new ListView(context);
        PackageListAdapter adapter = new PackageListAdapter(context, R.layout.package_list_item, packages, 0);
        list.setAdapter(adapter);

        // Passing null as the old view means no row is reused, so each row's text has to come from
        // its own package rather than a recycled row.
        for (int i = 0; i < packages.length; i++)
            assertEquals(packages[i], ((TextView) adapter.getView(i, null, list).findViewById(R.id.packageTV)).getText().toString());
    }
}
