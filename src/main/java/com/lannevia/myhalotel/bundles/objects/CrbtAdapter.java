/*
 * Supplies a fixed grid of eight cells, each showing the same icon beside a text label picked by
 * position from string resources. getCount alone sets the cell count, so it must stay in step with
 * switch cases 0 to 7. Items carry no data: getItem returns null and getItemId returns 0, so cells
 * can only be told apart by position.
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

public class CrbtAdapter extends BaseAdapter {
    private Context context;
    /**
     * The context is used to inflate cells and to load the drawable and the strings.
     */
    public CrbtAdapter(Context context){
        this.context = context;
    }
    @Override
    public int getCount() {
        // Must equal the number of switch cases in getView; a higher count yields cells showing
        // only the layout's default text.
        return 8;
    }

    @Override
    public Object getItem(int position) {
        // There are no backing objects, so a position is the only identity a cell has.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing parent with attachToRoot false applies the parent's layout params without adding
        // the view, which the grid does itself.
        View itemView = inflater.inflate(R.layout.crbt_grid_item, parent,
                false);
        TextView crbtTV = (TextView) itemView.findViewById(R.id.crbtTV);
        switch (position) {
            case 0:
                // setCompoundDrawables draws a drawable at its own bounds, so setBounds to 40 by
                // 40 pixels comes first. Without it the icon has empty bounds and does not show.
                Drawable img = context.getResources().getDrawable(R.drawable.halo_beatz);
                img.setBounds(0, 0, 40, 40);
                crbtTV.setCompoundDrawables(img, null, null, null);
                // Only the label differs between cases; the icon and its size are the same for all
                // eight.
                crbtTV.setText(context.getResources().getString(R.string.crbt_status));
                break;
            case 1:
                img = context.getResources().getDrawable(R.drawable.halo_beatz);
                img.setBounds(0, 0, 40, 40);
                crbtTV.setCompoundDrawables(img, null, null, null);
                crbtTV.setText(context.getResources().getString(R.string.crbt_register));
                break;
            case 2:
                img = context.getResources().getDrawable(R.drawable.halo_beatz);
                img.setBounds(0, 0, 40, 40);
                crbtTV.setCompoundDrawables(img, null, null, null);
                crbtTV.setText(context.getResources().getString(R.string.crbt_show_beatz));
                break;
            case 3:
                img = context.getResources().getDrawable(R.drawable.halo_beatz);
                img.setBounds(0, 0, 40, 40);
                crbtTV.setCompoundDrawables(img, null, null, null);
                crbtTV.setText(context.getResources().getString(R.string.crbt_get_beatz));
                break;
            case 4:
                img = context.getResources().getDrawable(R.drawable.halo_beatz);
                img.setBounds(0, 0, 40, 40);
                crbtTV.setCompoundDrawables(img, null, null, null);
                crbtTV.setText(context.getResources().getString(R.string.crbt_get_top));
                break;
            case 5:
                img = context.getResources().getDrawable(R.drawable.halo_beatz);
                img.setBounds(0, 0, 40, 40);
                crbtTV.setCompoundDrawables(img, null, null, null);
                crbtTV.setText(context.getResources().getString(R.string.crbt_cancel));
                break;
            case 6:
                img = context.getResources().getDrawable(R.drawable.halo_beatz);
                img.setBounds(0, 0, 40, 40);
                crbtTV.setCompoundDrawables(img, null, null, null);
                crbtTV.setText(context.getResources().getString(R.string.crbt_enter_community));
                break;
            case 7:
                img = context.getResources().getDrawable(R.drawable.halo_beatz);
                img.setBounds(0, 0, 40, 40);
                crbtTV.setCompoundDrawables(img, null, null, null);
                crbtTV.setText(context.getResources().getString(R.string.crbt_change_lang));
                break;
            default:
                break;
        }// closes switch
        return itemView;
    }

}
