/*
 * Fills a list with one row per string in the given array, inflating package_list_item for each
 * row and setting the text of its packageTV view.
 */
package com.lannevia.myhalotel.bundles.objects;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lannevia.myhalotel.bundles.R;

/**
 * Each row shows the package string at its own position in objects.
 */
public class PackageListAdapter  extends ArrayAdapter {

    private final Context context;
    /**
     * This is the same array handed to ArrayAdapter, and getView indexes it directly, so a
     * position past its end throws.
     */
    private final String[] values;
    private int childPosition;

    public PackageListAdapter(Context context, int resource, String[] objects, int childPosition) {
        super(context, resource, objects);
        this.context = context;
        values = objects;
        this.childPosition = childPosition;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row on every call, without using convertView.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.package_list_item, parent,
                false);
        TextView largeTV = (TextView) rowView.findViewById(R.id.packageTV);

        largeTV.setText(values[position]);

        return rowView;
    }
}
