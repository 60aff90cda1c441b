/*
 * Shows contacts as rows with a name, a number and a checkbox, keeps the set of ticked contacts,
 * and narrows the list by a name search. All three lists are static and so shared by every
 * CugAdapter. filterList keeps the full list given to the constructor, contactList is what the
 * rows show and is swapped for filter results, and checkList holds the ticked contacts as copies.
 * Ticks are matched by display name and id rather than by reference, so a contact stays ticked
 * after filtering replaces contactList with new Contact objects.
 */
package com.lannevia.myhalotel.bundles.objects;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.lannevia.myhalotel.bundles.R;

import java.util.ArrayList;

public class CugAdapter extends BaseAdapter implements Filterable{

    private Context context;
    private CheckBox cug_cb;
    public static ArrayList<Contact> filterList;
    public static ArrayList<Contact> checkList;
    public static ArrayList<Contact> contactList;
    public CustomFilter customFilter;

    public CugAdapter(ArrayList<Contact> contactList, Context context){
        this.contactList = contactList;
        this.context = context;
        // Both fields start as the same list object. publishResults later points contactList at a
        // new list, while filterList keeps the original, which every search then scans.
        this.filterList = contactList;
        // Constructing an adapter empties the shared tick list, dropping ticks made through any
        // earlier instance.
        checkList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return contactList.size();
    }

    @Override
    public Object getItem(int position) {
        return contactList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return contactList.indexOf(contactList.get(position));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = layoutInflater.inflate(R.layout.cug_list_item, parent, false);
        TextView cug_tv = (TextView) itemView.findViewById(R.id.cug_tv);
        TextView cug_num_tv = (TextView) itemView.findViewById(R.id.cug_num_tv);
        cug_tv.setText(contactList.get(position).getDisplayName());
        cug_num_tv.setText(contactList.get(position).getNumber());
        cug_cb = (CheckBox) itemView.findViewById(R.id.cug_cb);

        // Rows are inflated fresh, so only ticked contacts need setting; the else branch leaves
        // the checkbox as it was inflated.
        if (isChecked(contactList.get(position))){
            System.out.println("Checked");
            cug_cb.setChecked(true);
        }else {
            System.out.println("Not Checked");
        }

        // Item 0 marks the checkbox and 1 the two text views; all three toggle the same contact.
        cug_cb.setOnClickListener(new CugClickListener(position,0));
        cug_tv.setOnClickListener(new CugClickListener(position,1));
        cug_num_tv.setOnClickListener(new CugClickListener(position,1));

        return itemView;
    }

    private boolean isChecked(Contact contact){
        boolean check = false;
        System.out.println("Contact : " + contact.getDisplayName());
        System.out.println("CheckList Size : " + checkList.size());
        for (Contact c:checkList){
            if (c.getDisplayName().equals(contact.getDisplayName()) && (c.getId() == contact.getId())){
                check = true;
                break;
            }
        }

        return check;
    }

    public void selectAll(){
        checkList = new ArrayList<>();
        // Ticks every entry of contactList as it stands, so after a search only the shown,
        // filtered contacts are selected.
        for (Contact c:contactList){
            checkList.add(c);
        }
        notifyDataSetChanged();
    }

    public void deSelectAll(){
        checkList = new ArrayList<>();
        notifyDataSetChanged();
    }

    private class CugClickListener implements View.OnClickListener{

        private int position;
        private int item;

        public CugClickListener(int position, int item) {
            this.position = position;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            System.out.println("Clicked .....");

            // A CheckBox flips its own display when clicked, which is why only text view clicks
            // refresh below.
            if (isChecked(contactList.get(position))){
                System.out.println("Removing");
                // Removes the first entry matching by name and id, the same test isChecked uses.
                for (int i = 0; i < checkList.size(); i++){
                    if (checkList.get(i).getDisplayName().equals(contactList.get(position).getDisplayName()) && (checkList.get(i).getId() == contactList.get(position).getId())) {
                        checkList.remove(i);
                        break;
                    }
                }
            }else {
                System.out.println("Adding");
                // Stores a new Contact built from id, name and number rather than the listed
                // object.
                checkList.add(new Contact(contactList.get(position).getId(),contactList.get(position).getDisplayName(), contactList.get(position).getNumber()));
            }

            // Clicks on the text views need a refresh so the checkbox reflects the new state
            if (item == 1){
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public Filter getFilter() {
        if (customFilter == null){
            customFilter=new CustomFilter();
        }

        return customFilter;
    }

    private class CustomFilter extends Filter{

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();
            // A null or empty query returns filterList itself, restoring the full list.
            if(constraint != null && constraint.length() != 0) {
                ArrayList<Contact> resultArray = new ArrayList<>();
                // Both sides are upper-cased, so matching ignores case: the query "an" becomes
                // "AN" and matches "Janet" through "JANET".
                constraint = constraint.toString().toUpperCase();
                for (int i = 0; i < filterList.size(); i++) {
                    if (filterList.get(i).getDisplayName().toUpperCase().contains(constraint)) {
                        Contact c= new Contact(filterList.get(i).getId(),filterList.get(i).getDisplayName(), filterList.get(i).getNumber());
                        resultArray.add(c);
                    }
                }
                result.count = resultArray.size();
                result.values = resultArray;
            }
            else
            {
                result.count = filterList.size();
                result.values = filterList;
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint,FilterResults results) {
            // The cast holds because performFiltering stores an ArrayList<Contact> in values on
            // both branches.
            contactList = (ArrayList<Contact>) results.values;
            notifyDataSetChanged();
        }
    }


}
