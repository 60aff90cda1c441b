/*
 * Renders history rows from a string array: each row's main text is values[position]. Rows 0 and 1
 * also get a fixed subtitle and image, and row 0's image depends on the device locale.
 */
package com.lannevia.myhalotel.bundles.objects;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevia.myhalotel.bundles.R;
import com.lannevia.myhalotel.bundles.activities.MainActivity;

public class HistoryListAdapter extends ArrayAdapter {

    private final Context context;
    private final String[] values;

    public HistoryListAdapter(Context context, int resource, String[] objects) {
        super(context, resource, objects);

        this.context = context;
        this.values = objects;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A fresh row is inflated for every position; convertView is not reused.
        View rowView = inflater.inflate(R.layout.history_list_item, parent, false);

        TextView largeTV = (TextView) rowView.findViewById(R.id.largeHistoryTV);
        TextView smallTV = (TextView) rowView.findViewById(R.id.smallHistoryTV);

        ImageView historyImage = (ImageView) rowView.findViewById(R.id.historyImage);

        largeTV.setText(values[position]);

        if (position == 0) {
            smallTV.setText(MainActivity.appContext.getResources().getString(R.string.purchase_history_small_text));

            // Locale.toString gives forms such as "en_US". Both substring checks run
            // independently, so a locale matching neither leaves the layout's default image.
            String lang = context.getResources().getConfiguration().locale.toString();

            if (lang.contains("en")) {

                historyImage.setImageResource(R.drawable.purchase_history_en);

            }
            if (lang.contains("sw")) {

                historyImage.setImageResource(R.drawable.purchase_history_sw);

            }

        }
        // Positions after 1 show only the main text from values.
        if (position == 1) {
            smallTV.setText(MainActivity.appContext.getResources().getString(R.string.usage_history_small_text));
            historyImage.setImageResource(R.drawable.usage_history);

        }

        return rowView;
    }
}
