/*
 * Supplies a fixed grid of four tiles, each inflated from editor_grid_item and given an image and
 * a text resource chosen by position. getView inflates a new view on every call rather than
 * reusing convertView, and getItem and getItemId return null and 0 because there is no backing
 * data.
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

public class EditorAdapter extends BaseAdapter
{
    private Context context;

    public EditorAdapter(Context c)
    {
        context = c;
    }

    @Override
    public int getCount()
    {
        // Must match the cases in getView; any extra position would show the layout's unset image
        // and text.
        return 4;
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing parent with attachToRoot false gives the tile the parent's layout parameters
        // without adding it; the adapter view adds it itself.
        View view = inflater.inflate(R.layout.editor_grid_item,parent,false);
        ImageView serviceImage = (ImageView)view.findViewById(R.id.serviceImage);
        TextView serviceTV = (TextView)view.findViewById(R.id.serviceTV);

        switch (position)
        {
            case 0:
                serviceImage.setImageResource(R.drawable.personal_4);
                serviceTV.setText(context.getResources().getString(R.string.personal));
                break;

            case 1:
                serviceImage.setImageResource(R.drawable.adr_4);
                serviceTV.setText(context.getResources().getString(R.string.address));
                break;

            case 2:
                serviceImage.setImageResource(R.drawable.doc_3);
                serviceTV.setText(context.getResources().getString(R.string.document));
                break;

            case 3:
                serviceImage.setImageResource(R.drawable.up_2);
                serviceTV.setText(context.getResources().getString(R.string.uploads));
                break;
        }

        return view;
    }
}
