/*
 * Drives an expandable list whose group headers come from a list of strings and whose children are
 * looked up in a map keyed by each header. getGroupView resets shared static flags and counters,
 * then picks a header icon by matching the exact title text. getChildView first checks
 * MainActivity.wifiConnected and MainActivity.msisdnOnDrawer; when either calls for it, it shows a
 * notice layout instead of data. Otherwise it picks a layout and filler by child type, which
 * depends only on group position. Field labels come from the static JSON arrays in HomeFragment,
 * so those must be loaded before children are drawn.
 */
package com.lannevia.myhalotel.bundles.objects;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannevia.myhalotel.bundles.R;
import com.lannevia.myhalotel.bundles.activities.EditBasicInfo2;
import com.lannevia.myhalotel.bundles.activities.HomeFragment;
import com.lannevia.myhalotel.bundles.activities.MainActivity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ExpandableListAdapter extends BaseExpandableListAdapter{

    private Context context;
    /**
     * Each header string in listHeader needs an entry in listChild; a missing key makes map.get
     * return null, and the size() and get() calls below then throw NullPointerException.
     */
    private List<String> listHeader;
    private HashMap<String,List<String> > listChild;

    /**
     * Child view types, picked by group position in getChildType. Each inflated child view is also
     * tagged with its type, so a recycled view can be checked against the type before reuse.
     */
    private static final int CHILD_TYPE_1 = 0;
    private static final int CHILD_TYPE_2 = 1;
    private static final int CHILD_TYPE_3 = 2;

    /**
     * Static, so shared by every adapter instance. getGroupView sets it to zero, and
     * getColorSwitch steps it together with childSetDone.
     */
    private static int BALANCE_COUNTER = 0;

    public static boolean childSetDone = false;
    /**
     * These two flags record whether a notice view has been built since the last header was drawn.
     * Because they are static, they apply across all adapters.
     */
    public static boolean connErrMessageSet = false;
    public static boolean wifiMessageSet = false;
    public static boolean msisdnMessageSet = false;

    /**
     * Static reference to the header image most recently bound; each getGroupView call overwrites
     * it with the current header's view.
     */
    public static ImageView expHeaderImage;

    /**
     * The list and map are kept by reference, so later changes to them show up in the next count
     * or lookup the list makes.
     */
    public ExpandableListAdapter(Context context,List<String> listDataHeader,HashMap<String,List<String>> listChildData){
        this.context = context;
        this.listHeader=listDataHeader;
        this.listChild=listChildData;

    }

    @Override
    public int getGroupCount() {
        return this.listHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts the children stored under this group's header string. For example, header
        // "Balance Details" mapped to a list of 6 strings gives 6.
        return this.listChild.get(this.listHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.listHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.listChild.get(this.listHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, so an id names a slot in the list rather than a fixed item.
        // hasStableIds returning false tells the list not to rely on ids across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        String headerTitle = (String) getGroup(groupPosition);
        // Drawing a header resets the shared counters, so the children drawn after it start fresh.
        // Clearing wifiMessageSet and connErrMessageSet lets the notice appear again under the
        // next expanded group.
        BALANCE_COUNTER=0;
        childSetDone=false;
        wifiMessageSet=false;
        connErrMessageSet=false;

        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new header layout is inflated only when there is no view to recycle. A reused header
        // view keeps its layout and just gets new text and a new icon below.
        if(convertView==null){
            convertView = inflater.inflate(R.layout.expandable_list_header_1, null);
        }

        TextView expHeaderTitle = (TextView) convertView.findViewById(R.id.expHeaderTitle);
        expHeaderTitle.setTypeface(null, Typeface.BOLD);
        expHeaderTitle.setText(headerTitle);

        expHeaderImage =(ImageView) convertView.findViewById(R.id.expHeaderImage);

        // Each case accepts either of two exact titles. Any other title, including one that
        // differs only in case or spacing, falls back to the info icon.
        switch (headerTitle){
            case "Basic Information":
            case "Taarifa za Msingi":
                expHeaderImage.setImageResource(R.drawable.basic_info);
                System.out.println("Group 1 :"+groupPosition);
                break;
            case "Package Details":
            case "Taarifa za Vifurushi":
                expHeaderImage.setImageResource(R.drawable.package_details);
                System.out.println("Group 2 :"+groupPosition);
                break;
            case "Balance Details":
            case "Taarifa za Salio":
                expHeaderImage.setImageResource(R.drawable.balance_details);
                System.out.println("Group 3 :"+groupPosition);
                break;
            default:
                expHeaderImage.setImageResource(R.drawable.info);
                break;
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = (String) getChild(groupPosition, childPosition);

        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Boxed so it can be stored with setTag and compared with getTag on a recycled view.
        Integer childType = new Integer(getChildType(groupPosition,childPosition));

        // With Wi-Fi on, the first child drawn since the last header reset gets the notice
        // layout, and so does any later child that is given no view to reuse.
        if(MainActivity.wifiConnected){

            // When the notice has already been built and a view is supplied, the passed view is
            // returned unchanged, so later children reuse whatever view the list hands back.
            if(!wifiMessageSet || convertView == null) {

                convertView = inflater.inflate(R.layout.no_list_item, null);

                convertView.setTag(childType);

                TextView largeTV = (TextView) convertView.findViewById(R.id.largeTVNoItem);
                TextView smallTV = (TextView) convertView.findViewById(R.id.smallTVNoItem);

                largeTV.setText(MainActivity.appContext.getResources().getString(R.string.wifi_connected));
                smallTV.setText(MainActivity.appContext.getResources().getString(R.string.use_cellular));

                wifiMessageSet = true;
            }
        }
        else if(MainActivity.msisdnOnDrawer.equals("N/A")){
            // Reached only when Wi-Fi is off and msisdnOnDrawer equals "N/A". Like the Wi-Fi case,
            // the first child after a header reset, or any child with no view to reuse, gets the
            // notice layout, this time with the no-connection and try-again texts.
            if(!connErrMessageSet || convertView == null) {
                convertView = inflater.inflate(R.layout.no_list_item, null);

                convertView.setTag(childType);

                TextView largeTV = (TextView) convertView.findViewById(R.id.largeTVNoItem);
                TextView smallTV = (TextView) convertView.findViewById(R.id.smallTVNoItem);

                largeTV.setText(MainActivity.appContext.getResources().getString(R.string.no_connection));
                smallTV.setText(MainActivity.appContext.getResources().getString(R.string.try_again));

                connErrMessageSet=true;
            }
        }
        else {


            // Wraps childPosition onto the allowed balance fields. With 3 fields, positions 0 to 5
            // map to 0, 1, 2, 0, 1, 2. Only the CHILD_TYPE_3 branch reads it.
            int fieldIndex = getFieldIndex(childPosition, HomeFragment.allowedBalanceFields.length());


            System.out.println("Package Header : " + HomeFragment.packageHeaders.length);

            // Builds a new layout when there is no view to reuse or the tag check against
            // childType fails. The second switch below then fills whichever view results.
            if (convertView == null || convertView.getTag() != childType) {

                switch (childType) {
                    case CHILD_TYPE_1:

                        // In every type, a child whose text contains "Server Error" gets the
                        // notice layout instead of a data row.
                        if(childText.contains("Server Error")) {

                            convertView = inflater.inflate(R.layout.no_list_item, null);
                        }
                        else {


                            // Only the group's last child uses the layout with the edit button;
                            // the others use the plain label and value row. For example, with 5
                            // children, position 4 gets the button layout.
                            if (childPosition == getChildrenCount(groupPosition) - 1) {
                                convertView = inflater.inflate(R.layout.expandable_list_item, null);

                                Button button = (Button) convertView.findViewById(R.id.button);

                            } else {
                                convertView = inflater.inflate(R.layout.expandable_list_item_1, null);

                            }
                        }
                        convertView.setTag(childType);
                        break;
                    case CHILD_TYPE_2:

                        if(childText.contains("Server Error")) {

                            convertView = inflater.inflate(R.layout.no_list_item, null);
                        }
                        else {

                            convertView = inflater.inflate(R.layout.expandable_list_item_2, null);

                        }
                        convertView.setTag(childType);
                        break;
                    case CHILD_TYPE_3:

                        if(childText.contains("Server Error")) {

                            convertView = inflater.inflate(R.layout.no_list_item, null);
                        }
                        else {

                            convertView = inflater.inflate(R.layout.expandable_list_item_3, null);
                        }
                        convertView.setTag(childType);
                        break;
                }

            }

            // Fills the view chosen above. Each branch looks up ids that exist only in the
            // matching layout, so the layout choice and this fill must stay paired; findViewById
            // returns null for an id the layout lacks.
            switch (childType) {
                case CHILD_TYPE_1:

                    // Server Error rows put the no-connection and try-again strings into the
                    // notice layout's large and small texts.
                    if (childText.contains("Server Error")) {

                        TextView largeTV = (TextView) convertView.findViewById(R.id.largeTVNoItem);
                        TextView smallTV = (TextView) convertView.findViewById(R.id.smallTVNoItem);

                        largeTV.setText(MainActivity.appContext.getResources().getString(R.string.no_connection));
                        smallTV.setText(MainActivity.appContext.getResources().getString(R.string.try_again));


                    } else {


                        // The listener is attached again on every bind of the last child. It opens
                        // EditBasicInfo2 only once HomeFragment.refreshed is true; before that, it
                        // shows a long toast centred on screen asking the user to wait.
                        if (childPosition == getChildrenCount(groupPosition) - 1) {

                            Button editButton = (Button) convertView.findViewById(R.id.button);

                            editButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {


                                    if (HomeFragment.refreshed) {
                                        Intent intent = new Intent(MainActivity.appContext, EditBasicInfo2.class);
                                        MainActivity.appContext.startActivity(intent);
                                    } else {
                                        Toast t = Toast.makeText(MainActivity.appContext, MainActivity.appContext.getResources().getString(R.string.wait_for_refresh), Toast.LENGTH_LONG);
                                        t.setGravity(Gravity.CENTER, 0, 0);
                                        t.show();
                                    }
                                }
                            });
                        }

                        TextView txtListChild = (TextView) convertView.findViewById(R.id.expLvValue);
                        txtListChild.setText(childText);


                        TextView title = (TextView) convertView.findViewById(R.id.expLvTitle);

                        // A group holding a single child shows the press-refresh prompt as its
                        // title instead of a field label.
                        if (getChildrenCount(groupPosition) == 1) {
                            title.setText(MainActivity.appContext.getResources().getString(R.string.press_refresh));
                        } else {
                            for (int i = 0; i < HomeFragment.allowedBasicInfoFields.length(); i++) {
                                try {
                                    // getFieldBasic turns childPosition into a label from the
                                    // allowed basic fields, with "Language" left out. If it throws
                                    // JSONException, the error is only printed and the title keeps
                                    // its previous text.
                                    title.setText(getFieldBasic(childPosition) + " : ");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }


                        // Even positions (0, 2, 4, …) get the first shade and odd positions get
                        // the second. Title and value share the shade, which stripes the rows.
                        if (childPosition == 0 || childPosition % 2 == 0) {
                            title.setBackgroundColor(Color.parseColor("#FFE8E8E8"));
                            txtListChild.setBackgroundColor(Color.parseColor("#FFE8E8E8"));
                        } else {
                            title.setBackgroundColor(Color.parseColor("#FFDFDEDB"));
                            txtListChild.setBackgroundColor(Color.parseColor("#FFDFDEDB"));
                        }
                    }

                    break;

                case CHILD_TYPE_2:

                    if (childText.contains("Server Error")) {

                        TextView largeTV = (TextView) convertView.findViewById(R.id.largeTVNoItem);
                        TextView smallTV = (TextView) convertView.findViewById(R.id.smallTVNoItem);

                        largeTV.setText(MainActivity.appContext.getResources().getString(R.string.no_connection));
                        smallTV.setText(MainActivity.appContext.getResources().getString(R.string.try_again));

                    } else {

                        // The header shown comes from HomeFragment.packageHeaders at
                        // childPosition, so the array needs at least childPosition + 1 entries;
                        // otherwise the index throws.
                        final TextView title = (TextView) convertView.findViewById(R.id.packageTV);

                        for(int i=0; i<HomeFragment.packageHeaders.length; i++){
                            title.setText(HomeFragment.packageHeaders[childPosition]);
                        }

                        if (childPosition == 0 || childPosition % 2 == 0) {
                            title.setBackgroundColor(Color.parseColor("#FFE8E8E8"));
                        } else {
                            title.setBackgroundColor(Color.parseColor("#FFDFDEDB"));
                        }


                        // A tap opens a dialog showing the effect and expiry dates of the package
                        // at the same childPosition. The dialog title is the text currently shown
                        // in the row.
                        title.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getAlert(title.getText().toString(),childPosition,MainActivity.appContext);
                            }
                        });
                    }


                    break;

                case CHILD_TYPE_3:

                    if (childText.contains("Server Error")) {

                        TextView largeTV = (TextView) convertView.findViewById(R.id.largeTVNoItem);
                        TextView smallTV = (TextView) convertView.findViewById(R.id.smallTVNoItem);

                        largeTV.setText(MainActivity.appContext.getResources().getString(R.string.no_connection));
                        smallTV.setText(MainActivity.appContext.getResources().getString(R.string.try_again));
                    } else {

                        TextView txtListChild = (TextView) convertView.findViewById(R.id.expLvValue_3);

                        // As in the basic-info group, a single child means no data yet, so the
                        // press-refresh prompt is shown instead.
                        if (getChildrenCount(groupPosition) == 1) {
                            txtListChild.setText(MainActivity.appContext.getResources().getString(R.string.press_refresh));
                        } else {
                            try {
                                // A "name" field starts a new balance record and is shown bold
                                // with no label. Every other field is shown as label, spaced
                                // colon, then value. For example, with 3 allowed fields and field
                                // 0 being "Balance Name", children 0, 3 and 6 are bold.
                                if (getFieldBalance(fieldIndex).equals("name")) {
                                    txtListChild.setText(Html.fromHtml("<b>" + childText + "</b>"));
                                } else {
                                    txtListChild.setText(getFieldBalance(fieldIndex) + "  :  ");
                                    txtListChild.append(childText);
                                }


                                if (childPosition == 0 || childPosition % 2 == 0) {
                                    txtListChild.setBackgroundColor(Color.parseColor("#FFE8E8E8"));
                                } else {
                                    txtListChild.setBackgroundColor(Color.parseColor("#FFDFDEDB"));
                                }



                            } catch (JSONException e) {
                                // A failed field lookup is only printed. The row then keeps the
                                // text and background it had before this bind.
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
            }
        }
        // In the two notice branches, this can be the passed-in view returned untouched.
        return convertView;
    }

    // Maps a child position onto an index within the allowed fields, wrapping around per record.
    private int getFieldIndex(int childPos,int fields){

        int toReturn;

        // Zero allowed fields returns 0 instead of dividing by zero.
        if(fields==0){
            toReturn=0;
        }else{

            if(childPos>=fields){
                // Same as childPos % fields. For example, childPos 7 with 3 fields gives 7 - (2 *
                // 3) = 1.
                toReturn = childPos-((childPos/fields)*fields);
            }
            else{
                toReturn=childPos;
            }
        }

        return toReturn;
    }

    /**
     * Returns 1 for as many calls as there are allowed balance fields, then 2 for as many calls,
     * then 1 again, using the shared static counter and childSetDone. With 3 fields, successive
     * calls give 1, 1, 1, 2, 2, 2, 1. With 0 fields, the counter never equals the length, so the
     * result never switches. getGroupView resets both the counter and the flag.
     */
    private int getColorSwitch(){

        int toReturn;

        System.out.println("Allowed Balance Lenghth : "+HomeFragment.allowedBalanceFields.length());

        if(!childSetDone){

            toReturn=1;
            BALANCE_COUNTER++;

            System.out.println("Balance Counter : "+BALANCE_COUNTER+" ChildSet : "+childSetDone);

            if(BALANCE_COUNTER==HomeFragment.allowedBalanceFields.length()){

                childSetDone=true;
                BALANCE_COUNTER=0;
            }
        }else{

            toReturn=2;
            BALANCE_COUNTER++;

            System.out.println("Balance Counter : "+BALANCE_COUNTER+" ChildSet : "+childSetDone);

            if(BALANCE_COUNTER==HomeFragment.allowedBalanceFields.length()){

                childSetDone=false;
                BALANCE_COUNTER=0;
            }
        }
        return toReturn;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * The type depends only on the group: group 0 gives CHILD_TYPE_1, group 1 gives CHILD_TYPE_2,
     * and every other group gives CHILD_TYPE_3. The child position is ignored.
     */
    @Override
    public int getChildType(int groupPosition, int childPosition){
        int type = 0;

        switch (groupPosition){
            case 0:
                type=CHILD_TYPE_1;
                break;
            case 1:
                type=CHILD_TYPE_2;
                break;
            case 2:
                type=CHILD_TYPE_3;
                break;
            default:
                type=CHILD_TYPE_3;
        }
        return type;
    }
    @Override
    public int getChildTypeCount(){
        return 4;
    }

    /**
     * Maps an allowed package field name to the label at a fixed index in package_array. Unknown
     * names use index 4, and a position equal to the field count returns a row of asterisks
     * instead of a label.
     */
    private String getFieldPackage(int position) throws JSONException {

        String toReturn;

        if(position==HomeFragment.allowedPackageFields.length()){
            toReturn="****************";
        }else{


            String packageField = HomeFragment.allowedPackageFields.get(position).toString();

            switch (packageField) {
                case "Package Name":
                    toReturn = MainActivity.appContext.getResources().getStringArray(R.array.package_array)[0];
                    break;
                case "Effect Date":
                    toReturn = MainActivity.appContext.getResources().getStringArray(R.array.package_array)[1];
                    break;
                case "Expiry Date":
                    toReturn = MainActivity.appContext.getResources().getStringArray(R.array.package_array)[2];
                    break;
                case "Package ID":
                    toReturn = MainActivity.appContext.getResources().getStringArray(R.array.package_array)[3];
                    break;
                default:
                    toReturn = MainActivity.appContext.getResources().getStringArray(R.array.package_array)[4];
                    break;
            }
        }
        return toReturn;
    }

    /**
     * Returns the bare markers "name" and "value" for the name and value fields, and resource
     * labels for the others. getChildView tests only for "name", so "value" itself is shown as the
     * label. A position outside the array makes JSONArray.get throw JSONException.
     */
    private String getFieldBalance(int position) throws JSONException {

        String toReturn;

        String balanceField = HomeFragment.allowedBalanceFields.get(position).toString();

        switch (balanceField){
            case "Balance Name":
                toReturn="name";
                break;
            case "Balance ID":
                toReturn=MainActivity.appContext.getResources().getStringArray(R.array.balance_array)[2];
                break;
            case "Balance Value":
                toReturn="value";
                break;
            case "Expiry Date":
                toReturn=MainActivity.appContext.getResources().getStringArray(R.array.balance_array)[3];
                break;
            default:
                toReturn=MainActivity.appContext.getResources().getStringArray(R.array.balance_array)[4];
                break;
        }

        return toReturn;
    }

    /**
     * Builds a fresh copy of the allowed basic fields with "Language" removed on every call, so
     * positions count only the fields actually shown. A position equal to that count returns an
     * empty label. For example, with fields [Number, Language, Name], position 1 resolves to
     * "Name", which gives basic_array[1].
     */
    private String getFieldBasic(int position) throws JSONException {

        String toReturn = "";

        JSONArray allowedCopy = new JSONArray();

        for(int i=0; i<HomeFragment.allowedBasicInfoFields.length(); i++ ){

            if(!HomeFragment.allowedBasicInfoFields.get(i).equals("Language")) {

                allowedCopy.put( HomeFragment.allowedBasicInfoFields.get(i));
            }

        }


        if(position==allowedCopy.length()){
            toReturn="";
        }else{


            String basicField = allowedCopy.get(position).toString();

            System.out.println("........"+basicField+"..........");

            switch (basicField) {
                case "Number":
                    toReturn = MainActivity.appContext.getResources().getStringArray(R.array.basic_array)[0];
                    break;
                case "Name":
                    toReturn = MainActivity.appContext.getResources().getStringArray(R.array.basic_array)[1];
                    break;
                case "Product":
                    toReturn = MainActivity.appContext.getResources().getStringArray(R.array.basic_array)[2];
                    break;
                case "Sex":
                    toReturn = MainActivity.appContext.getResources().getStringArray(R.array.basic_array)[3];
                    break;
                case "Birthday":
                    toReturn = MainActivity.appContext.getResources().getStringArray(R.array.basic_array)[4];
                    break;
                case "ID No":
                    toReturn = MainActivity.appContext.getResources().getStringArray(R.array.basic_array)[5];
                    break;
                case "Nation":
                    toReturn = MainActivity.appContext.getResources().getStringArray(R.array.basic_array)[6];
                    break;
                default:
                    toReturn = MainActivity.appContext.getResources().getStringArray(R.array.basic_array)[7];
                    break;
            }
        }
        return toReturn;
    }

    /**
     * Static so the click listener can call it with only a Context. The dialog cannot be dismissed
     * by the back button; its message pairs the package_array labels at indices 1 and 2 with the
     * effect and expiry dates stored for childPos.
     */
    public static void getAlert(String title, int childPos, Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);

        String message = context.getResources().getStringArray(R.array.package_array)[1]+
                " : "+"\n"+HomeFragment.packageEffectDates.get(childPos)+
                "\n\n"+context.getResources().getStringArray(R.array.package_array)[2]+
                " : "+"\n"+HomeFragment.packageExpireDates.get(childPos);

        builder.setMessage(message);

        builder.setPositiveButton(context.getResources().getString(R.string.alert_cancel), new DialogInterface.OnClickListener() {
            // The empty body is enough, because AlertDialog buttons dismiss the dialog on click.
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        builder.setCancelable(false);
        builder.setIcon(R.drawable.info);

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
