/*
 * Lists CRBTBeatz entries as rows that each carry a Get button, and turns a press of that button
 * into a confirmed request. getView builds each row fresh. The click handler builds a custom
 * dialog whose message is a template with #TITLE and #ARTIST filled in from the row's entry.
 * Pressing OK closes the dialog, stores the progress text in the static
 * CRBTActivity.text_on_progressDialog, and only then starts a CRBTTaskHttps with "addItemNew" and
 * the entry's content id. Cancel just closes the dialog. The listener is attached before the
 * placeholder check below, which then hides the button on the no-beatz row.
 */
package com.lannevia.myhalotel.bundles.objects;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lannevia.myhalotel.bundles.R;
import com.lannevia.myhalotel.bundles.activities.CRBTActivity;
import com.lannevia.myhalotel.bundles.tasks.CRBTTaskHttps;

import java.util.ArrayList;

public class CrbtNewBeatzAdapter extends BaseAdapter {

    private ArrayList<CRBTBeatz> contents;
    private Context context;

    public CrbtNewBeatzAdapter(Context context, ArrayList<CRBTBeatz> contents){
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
    public View getView(final int position, View convertView, final ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = layoutInflater.inflate(R.layout.crbt_new_beatz_item, parent, false);
        Button getBeatzButton = (Button) itemView.findViewById(R.id.newBeatzButton);
        TextView newBeatzTV = (TextView) itemView.findViewById(R.id.newBeatzTV);
        getBeatzButton.setText(context.getString(R.string.get));
        // The listener reads contents.get(position) when it is clicked, not when the row is built,
        // so it acts on whatever entry holds that index at click time.
        getBeatzButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message="";
                String language = context.getResources().getConfiguration().locale.toString();

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                LayoutInflater inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with a null parent because the view is handed to the dialog builder
                // below rather than added to a layout.
                final View view = inflater.inflate(R.layout.dialog_custom, null);

                final TextView title = (TextView) view.findViewById(R.id.dialog_title);
                title.setText(context.getString(R.string.crbt_register));

                final TextView messageTv = (TextView) view.findViewById(R.id.messageTv);
                final Button rightButton = (Button) view.findViewById(R.id.rightButton);
                Button leftButton = (Button) view.findViewById(R.id.leftButton);

                rightButton.setText("OK");
                leftButton.setText(context.getString(R.string.alert_cancel));


                if (language.contains("en")){
                    message=context.getString(R.string.get_confirmation_crbt);
                }else {
                    message=context.getString(R.string.get_confirmation_crbt);
                }
                // Each replace swaps every occurrence of its token. For example, a template such
                // as "Get #TITLE by #ARTIST?" with title "X" and artist "Y" becomes "Get X by Y?".
                // A null title or artist makes replace throw NullPointerException.
                message = message.replace("#TITLE",contents.get(position).getContent_title()).replace("#ARTIST",contents.get(position).getContent_artist());
                messageTv.setText(message);

                builder.setView(view);

                // show() builds the dialog, displays it and returns it. The reference is kept
                // because the custom buttons are plain views that do not close the dialog on their
                // own, so both listeners call dismiss.
                final AlertDialog ad = builder.show();

                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ad.dismiss();
                        CRBTActivity.text_on_progressDialog=context.getResources().getString(R.string.getting);

                        // The operation name goes to the constructor and also as the first execute
                        // argument, followed by the chosen entry's content id.
                        new CRBTTaskHttps("addItemNew").execute("addItemNew",contents.get(position).getContent_id());
                    }
                });

                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ad.dismiss();
                    }
                });



            }
        });
        // Compared with the string "null"; such an entry shows the "no beatz" row, without its
        // button.
        if (contents.get(position).getContent_id().equals("null")){
            getBeatzButton.setVisibility(View.GONE);
            Drawable img = context.getResources().getDrawable(R.drawable.ic_alert);
            img.setBounds(0, 0, 80, 80);
            newBeatzTV.setCompoundDrawables(img,null,null,null);
            newBeatzTV.setText(context.getString(R.string.noBeatz));
        }else {
            // Bounds are set because setCompoundDrawables uses them as given; 80 by 80 pixels
            // keeps both icons the same size.
            Drawable img2 = context.getResources().getDrawable(R.drawable.ic_crbt_newbeatz);
            img2.setBounds(0, 0, 80, 80);
            newBeatzTV.setCompoundDrawables(img2, null, null, null);
            newBeatzTV.setText(contents.get(position).getContent_artist() + " - " + contents.get(position).getContent_title());
        }
        return itemView;
    }

}
