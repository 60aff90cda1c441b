/*
 * Turns an array of DrawerItemModel into drawer rows: for each position it inflates the row layout
 * given to the constructor and fills that row's icon and name from the entry at the same index.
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

/**
 * The drawer's rows: each DrawerItemModel's icon and name in the given row layout.
 */
public class DrawerItemCustomAdapter extends ArrayAdapter<DrawerItemModel> {

    private Context context;
    private int layoutResourceId;
    /**
     * The same array handed to the superclass, kept so getView can read each entry's icon and name
     * fields by position.
     */
    private DrawerItemModel[] data;

    public DrawerItemCustomAdapter(Context context, int layoutResourceId, DrawerItemModel[] data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is never reused; attaching is left
        // to the list, hence false.
        View listItem = inflater.inflate(layoutResourceId, parent, false);

        // The row layout must contain views with ids imageViewIcon and textViewName, or these
        // lookups return null and the setters below throw.
        ImageView imageViewIcon = (ImageView) listItem.findViewById(R.id.imageViewIcon);
        TextView textViewName = (TextView) listItem.findViewById(R.id.textViewName);

        imageViewIcon.setImageResource(data[position].icon);
        textViewName.setText(data[position].name);

        return listItem;
    }
}
