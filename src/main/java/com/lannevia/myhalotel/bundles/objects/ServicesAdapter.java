/*
 * Feeds the services grid with exactly two tiles, each a freshly inflated editor_grid_item whose
 * image and label are picked by position. Items carry no data object, and every tile reports the
 * same id, so a click can be told apart only by its position. Labels are read from the resources
 * on each call, so they follow whatever locale was applied last.
 */
package com.lannevia.myhalotel.bundles.objects;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevia.myhalotel.bundles.R;

/**
 * Grid adapter for the two service tiles: ring-back tones (Halo Beatz) and Halo Saini.
 */
public class ServicesAdapter extends BaseAdapter
{
    private Context context;

    public ServicesAdapter(Context c)
    {
        context = c;
    }

    @Override
    public int getCount()
    {
        // ServicesActivity opens a screen for positions 0 and 1 only.
        return 2;
    }

    /**
     * No backing objects exist; callers work from the position alone.
     */
    @Override
    public Object getItem(int position)
    {
        return null;
    }

    /**
     * Both tiles report id 0, so ids cannot distinguish them.
     */
    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // convertView is ignored, so each call builds a new view.
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.editor_grid_item,parent,false);
        ImageView serviceImage = (ImageView)view.findViewById(R.id.serviceImage);
        TextView serviceTV = (TextView)view.findViewById(R.id.serviceTV);

        // Position 0 gets the ring-back tone tile and 1 the second service; any other position
        // would keep the layout's own image and text, but getCount never yields one.
        switch (position)
        {
            case 0:
                serviceImage.setImageResource(R.drawable.halo_beatz);
                serviceTV.setText(context.getResources().getString(R.string.halo_beatz));
                break;

            case 1:
                serviceImage.setImageResource(R.drawable.halo_saini);
                serviceTV.setText(context.getResources().getString(R.string.halo_saini));
                break;
        }

        return view;
    }
}
