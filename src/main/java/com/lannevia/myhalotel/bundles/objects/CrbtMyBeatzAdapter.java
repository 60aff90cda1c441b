/*
 * Renders CRBTBeatz entries as one-line rows, each a text view with an 80-pixel icon on its left.
 * getView inflates a new row on every call. An entry whose content id is the text "null" stands
 * for an empty list and shows the no-beatz message with an alert icon. Any other entry shows its
 * artist and title.
 */
package com.lannevia.myhalotel.bundles.objects;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevia.myhalotel.bundles.R;

import java.util.ArrayList;

public class CrbtMyBeatzAdapter extends BaseAdapter {

    private ArrayList<CRBTBeatz> contents;
    private Context context;

    public CrbtMyBeatzAdapter(Context context, ArrayList<CRBTBeatz> contents){
        this.context = context;
        this.contents = contents;
    }

    @Override
    public int getCount() {
        return contents.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = layoutInflater.inflate(R.layout.crbt_my_beatz_item, parent, false);
        TextView newBeatzTV = (TextView) itemView.findViewById(R.id.myBeatzTV);
        // Compares against the four-letter text "null". An id that is a real null reference would
        // throw here instead of taking this branch.
        if (contents.get(position).getContent_id().equals("null")){
            Drawable img = context.getResources().getDrawable(R.drawable.ic_alert);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to 80 by
            // 80 pixels first. A drawable left with empty bounds draws nothing.
            img.setBounds(0, 0, 80, 80);
            newBeatzTV.setCompoundDrawables(img,null,null,null);
            newBeatzTV.setText(context.getString(R.string.noBeatz));
        }else {
            Drawable img2 = context.getResources().getDrawable(R.drawable.ic_crbt_newbeatz);
            img2.setBounds(0, 0, 80, 80);
            newBeatzTV.setCompoundDrawables(img2, null, null, null);
            // An entry with artist "A" and title "B" shows "A - B".
            newBeatzTV.setText(contents.get(position).getContent_artist() + " - " + contents.get(position).getContent_title());
        }
        return itemView;
    }

}
