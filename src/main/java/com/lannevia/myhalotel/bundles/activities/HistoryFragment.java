/*
 * Builds the history tab as a two-row list and opens a history screen for the row that is tapped.
 * The row order in the adapter's string array must match the switch cases: row 0 opens
 * PurchaseHistory and row 1 opens UsageHistory.
 */
package com.lannevia.myhalotel.bundles.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannevia.myhalotel.bundles.R;
import com.lannevia.myhalotel.bundles.objects.HistoryListAdapter;

/**
 * The history tab: row 0 opens the purchase history kept on the phone, row 1 the usage history
 * from the server.
 */
public class HistoryFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        ListView historyList = (ListView) view.findViewById(R.id.historyLV);
        historyList.setAdapter(new HistoryListAdapter(getActivity(), R.layout.history_list_item,
                new String[]{getString(R.string.purchase_history), getString(R.string.usage_history)}));
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Any position other than 0 or 1 does nothing.
                switch (position) {
                    case 0:
                        startActivity(new Intent(getActivity(), PurchaseHistory.class));
                        break;
                    case 1:
                        startActivity(new Intent(getActivity(), UsageHistory.class));
                        break;
                }
            }
        });
        return view;
    }
}
