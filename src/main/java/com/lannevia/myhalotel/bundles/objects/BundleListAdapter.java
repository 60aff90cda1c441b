/*
 * Renders one list row per Bundles offer, writing a price and a summary of minutes, data and SMS
 * into two TextViews. The group string given at construction (daily, weekly or monthly) selects
 * which switch branch runs. The language of the app's current locale picks English or Swahili
 * wording. A price of 0 marks a placeholder row that asks the user to refresh instead of
 * describing an offer.
 */
package com.lannevia.myhalotel.bundles.objects;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lannevia.myhalotel.bundles.R;
import com.lannevia.myhalotel.bundles.activities.MainActivity;

import java.util.ArrayList;
import java.util.Locale;

public class BundleListAdapter extends ArrayAdapter {
    private final Context context;
    private final ArrayList<Bundles> values;
    /**
     * Compared against "daily", "weekly" and "monthly"; any other value leaves smallTV at its
     * layout default.
     */
    private final String group;


    public BundleListAdapter(Context context, int resource, ArrayList<Bundles> objects,String group) {
        super(context, resource, objects);
        this.context = context;
        this.values = objects ;
        this.group = group;
    }

    @Override
    public View getView(int position, View convertView,ViewGroup parent){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.bundle_list_item, parent, false);
        TextView largeTV = (TextView) rowView.findViewById(R.id.largeBundleTV);
        TextView smallTV = (TextView) rowView.findViewById(R.id.smallBundleTV);
        // Price 0 is the placeholder case: the row tells the user to reconnect and refresh, and
        // the instruction is the same for all three groups.
        if(values.get(position).getPrice()==0){
            largeTV.setText("Refresh ");
            switch (group){
                case "daily":
                    smallTV.setText("Connect to Internet and click refresh button at the top");
                    break;
                case "weekly":
                    smallTV.setText("Connect to Internet and click refresh button at the top");
                    break;
                case "monthly":
                    smallTV.setText("Connect to Internet and click refresh button at the top");
                    break;
            }
        }else {
            // The locale is read through the static MainActivity.appContext, so that field must be
            // set before the list is drawn.
            Locale current = MainActivity.appContext.getResources().getConfiguration().locale;
            switch (group) {
                case "daily":
                    ArrayList<Bundles> dd = values;
                    // The loop only acts where i equals position, so it reads the same item as
                    // values.get(position).
                    for (int i = 0; i < dd.size(); i++) {
                        System.out.println("Pos "+position);
                        System.out.println("List " +i+": "+ dd.get(i).getPrice());
                        if (position == i) {
                            largeTV.setText("Sh " + dd.get(i).getPrice());
                            // Language code "sw" selects the Swahili labels Dk and yote and a
                            // leading MB; any other language gets the English form.
                            if (current.getLanguage().equals("sw")) {
                                smallTV.setText("Dk " + (dd.get(i).getAllnet_min() + dd.get(i).getOnnet_min()) + "(" + dd.get(i).getOnnet_min() + " + " + dd.get(i).getAllnet_min() + " yote) + MB " + dd.get(i).getData() + " + SMS" + dd.get(i).getSms());
                            } else {
                                // The total is allnet plus onnet minutes, followed by the split
                                // with onnet first. Example: onnet 100, allnet 50, data 500 and
                                // sms 20 give "150 Min(100 + 50 All) + 500 MB + 20 SMS".
                                smallTV.setText((dd.get(i).getAllnet_min() + dd.get(i).getOnnet_min()) + " Min(" + dd.get(i).getOnnet_min() + " + " + dd.get(i).getAllnet_min() + " All) + " + dd.get(i).getData() + " MB + " + dd.get(i).getSms() + " SMS");
                            }
                        }
                    }

                    break;
                case "weekly":
                    ArrayList<Bundles> ww = values;
                    // Same lookup and text as the daily case, but only the summary line is
                    // written.
                    for (int i = 0; i < ww.size(); i++) {
                        if (position == i) {
                            if (current.getLanguage().equals("sw")) {
                                smallTV.setText("Dk " + (ww.get(i).getAllnet_min() + ww.get(i).getOnnet_min()) + "(" + ww.get(i).getOnnet_min() + " + " + ww.get(i).getAllnet_min() + " yote) + MB " + ww.get(i).getData() + " + SMS" + ww.get(i).getSms());
                            } else {
                                smallTV.setText((ww.get(i).getAllnet_min() + ww.get(i).getOnnet_min()) + " Min(" + ww.get(i).getOnnet_min() + " + " + ww.get(i).getAllnet_min() + " All) + " + ww.get(i).getData() + " MB + " + ww.get(i).getSms() + " SMS");
                            }
                        }
                    }
                    break;
                case "monthly":
                    ArrayList<Bundles> mm = values;
                    // Same as the weekly case, applied to monthly offers.
                    for (int i = 0; i < mm.size(); i++) {
                        if (position == i) {
                            if (current.getLanguage().equals("sw")) {
                                smallTV.setText("Dk " + (mm.get(i).getAllnet_min() + mm.get(i).getOnnet_min()) + "(" + mm.get(i).getOnnet_min() + " + " + mm.get(i).getAllnet_min() + " yote) + MB " + mm.get(i).getData() + " + SMS" + mm.get(i).getSms());
                            } else {
                                smallTV.setText((mm.get(i).getAllnet_min() + mm.get(i).getOnnet_min()) + " Min(" + mm.get(i).getOnnet_min() + " + " + mm.get(i).getAllnet_min() + " All) + " + mm.get(i).getData() + " MB +" + mm.get(i).getSms() + " SMS");
                            }
                        }
                    }
                    break;
            }
        }
        return rowView;
    }
}
