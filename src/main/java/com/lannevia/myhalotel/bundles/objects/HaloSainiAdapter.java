/*
 * Supplies a fixed grid of six cells. Each cell inflates the grid item layout afresh and shows the
 * same icon to the left of a text chosen by position from string resources.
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

public class HaloSainiAdapter extends BaseAdapter {

    private Context context;

    public HaloSainiAdapter(Context context){

        this.context=context;
    }

    @Override
    public int getCount() {
        // The fixed count matches the six cases in getView. A position outside 0 to 5 would get
        // the layout with no icon or text set.
        return 6;
    }

    @Override
    public Object getItem(int position) {
        // There is no backing data: getItem returns null and getItemId always 0, so click handlers
        // must work from the position alone.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new view is inflated on every call and convertView is ignored. Passing the parent with
        // false takes layout params from the grid without attaching the view to it.
        View item = inflater.inflate(R.layout.crbt_grid_item, parent, false);

        TextView crbtTV = (TextView) item.findViewById(R.id.crbtTV);

        switch (position){
            case 0:
                Drawable img1 = context.getResources().getDrawable(R.drawable.halo_saini);
                // setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws only within
                // bounds set beforehand. Here the box runs from x 10 to 50 and y 0 to 50, a 40 by
                // 50 area.
                img1.setBounds(10, 0, 50, 50);
                crbtTV.setCompoundDrawables(img1, null, null, null);
                crbtTV.setText(context.getResources().getString(R.string.crbt_status));
                break;
            case 1:
                Drawable img2 = context.getResources().getDrawable(R.drawable.halo_saini);
                img2.setBounds(10, 0, 50, 50);
                crbtTV.setCompoundDrawables(img2, null, null, null);
                crbtTV.setText(context.getResources().getString(R.string.crbt_register));
                break;
            case 2:
                Drawable img3 = context.getResources().getDrawable(R.drawable.halo_saini);
                img3.setBounds(10, 0, 50, 50);
                crbtTV.setCompoundDrawables(img3, null, null, null);
                crbtTV.setText(context.getResources().getString(R.string.saini_show_signature));
                break;
            case 3:
                Drawable img4 = context.getResources().getDrawable(R.drawable.halo_saini);
                img4.setBounds(10, 0, 50, 50);
                crbtTV.setCompoundDrawables(img4, null, null, null);
                crbtTV.setText(context.getResources().getString(R.string.saini_set_signature));
                break;
            case 4:
                Drawable img5 = context.getResources().getDrawable(R.drawable.halo_saini);
                img5.setBounds(10, 0, 50, 50);
                crbtTV.setCompoundDrawables(img5, null, null, null);
                crbtTV.setText(context.getResources().getString(R.string.saini_get_signature));
                break;
            case 5:
                Drawable img6 = context.getResources().getDrawable(R.drawable.halo_saini);
                img6.setBounds(10, 0, 50, 50);
                crbtTV.setCompoundDrawables(img6, null, null, null);
                crbtTV.setText(context.getResources().getString(R.string.crbt_cancel));
                break;
        }
        return item;
    }
}
