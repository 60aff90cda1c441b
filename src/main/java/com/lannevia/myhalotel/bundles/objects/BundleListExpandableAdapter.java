/*
 * Supplies the rows of a two-level expandable list of bundles. Each header is a category title,
 * and each child row shows one bundle's name and a price line built from its minutes, SMS and data
 * figures. Group and child counts come from the header list and map passed to the constructor, but
 * most row text is read from static lists on RegisterFragment, chosen by the static duration
 * string and by the row type. getChildType turns each group position into one of seven row types,
 * and getChildView switches on that type to pick a layout, listeners and text format; position 4
 * becomes a nested expandable list of internet sub-groups. getChildView also copies the outer
 * list's expanded state into RegisterFragment flags, and the constructor overwrites shared static
 * fields, so the adapter built last sets context and duration for every instance.
 */
package com.lannevia.myhalotel.bundles.objects;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevia.myhalotel.bundles.R;
import com.lannevia.myhalotel.bundles.activities.RegisterFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import static com.lannevia.myhalotel.bundles.activities.MainActivity.appContext;

/**
 * Extends the platform base adapter, so the list calls the count, getter and view methods below
 * whenever rows scroll into view or the data is refreshed. The state those methods read is static
 * on RegisterFragment or on this class, so callers must fill RegisterFragment's lists and flags
 * before the list first asks for rows.
 */
public class BundleListExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Row type values run from 0 to 6 with no gaps, because getChildTypeCount returns 7 and the
     * list keeps one recycle pool per type index. CHILD_TYPE_1 serves group position 0, and each
     * following constant serves the next position, except that positions 5 and 6 share the last
     * two as getChildType shows.
     */
    private static final int CHILD_TYPE_1 = 0;
    private static final int CHILD_TYPE_2 = 1;
    private static final int CHILD_TYPE_3 = 2;
    private static final int CHILD_TYPE_4 = 3;
    /**
     * Type for group position 4, the only type whose row is a nested expandable list rather than
     * an inflated layout. getChildView skips the inflation step for it and builds that list itself
     * in its own case.
     */
    private static final int CHILD_TYPE_5 = 4;
    /**
     * Used for position 5 only while RegisterFragment.isSpecial is true; rows of this type read
     * their text from the values_*_6 lists.
     */
    private static final int CHILD_TYPE_6 = 5;
    /**
     * Serves position 6, and position 5 when isSpecial is false; rows of this type read the
     * values_*_7 lists in both cases.
     */
    private static final int CHILD_TYPE_7 = 6;
    /**
     * Group titles in display order, where a title's index is its group position. The position
     * alone picks the child row type, while getGroupView picks image and count by the title text,
     * so the order of this list must match the positions getChildType expects.
     */
    private List<String> listHeader;
    /**
     * Child lists keyed by the exact strings in listHeader; every title needs an entry, or
     * getChildrenCount and getChild call a method on a null list. Only the price check and the
     * sub-category tests read these entries, and the displayed text comes from RegisterFragment,
     * so index i here must describe the same bundle as index i there.
     */
    private HashMap<String, ArrayList<Bundles>> listChild;
    /**
     * Static and overwritten by each constructor call, so every instance uses the context of the
     * adapter built last. It supplies the layout inflater, the header locale and the unlimited
     * string, while the other strings come from MainActivity.appContext.
     */
    public static Context context;
    /**
     * Also static. getChildView switches on it with the exact lowercase values daily, weekly and
     * monthly, so any other value leaves a priced row's text unset; it is also passed to the click
     * listeners and the nested internet adapter.
     */
    public static String durationSet;
    /**
     * Reassigned on every getGroupView call, so after a draw pass it refers to the image view of
     * whichever header was bound last, not to any particular group.
     */
    public static ImageView expHeaderImage;
    /**
     * Static counter that the constructor sets back to 0; no method in this class changes it
     * afterwards.
     */
    public static int INTERNET_LIST_COUNT = 0;
    /**
     * Per-instance flag that the constructor clears through its setter; inside this class only the
     * accessor pair reads or writes it.
     */
    private boolean internetListSet;

    public boolean isInternetListSet() {
        return internetListSet;
    }

    public void setInternetListSet(boolean internetListSet) {
        this.internetListSet = internetListSet;
    }

    /**
     * Stores the header list and child map by reference, so later edits by the caller change what
     * the list shows after the next refresh. Context and duration go into the static fields,
     * replacing any earlier adapter's values.
     */
    public BundleListExpandableAdapter(Context context, List<String> listDataHeader,
                                       HashMap<String, ArrayList<Bundles>> listChildData, String duration){
        BundleListExpandableAdapter.context = context;
        listHeader = listDataHeader;
        listChild = listChildData;
        durationSet = duration;
        // Both internet markers start cleared for each new adapter; because INTERNET_LIST_COUNT is
        // static, building a second adapter also resets it for the first one.
        setInternetListSet(false);
        INTERNET_LIST_COUNT = 0;
    }

    @Override
    public int getGroupCount() {
        // The group count is the header list's size, so a title without an entry in listChild
        // still appears as a group but fails as soon as its children are counted.
        return this.listHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Looks up the child list by title, not by position, so two equal titles would share one
        // map entry and show the same children.
        return this.listChild.get(this.listHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.listHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the Bundles element from listChild; getChildView casts it back and reads only
        // its sub-category and price.
        return this.listChild.get(this.listHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so a child id is unique only within its group and shifts when
        // entries move; hasStableIds returning false tells the list not to rely on these ids
        // across data changes.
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
        // The title decides everything else in this method: the switch below compares it with
        // fixed strings, and any title not listed there gets the default image with the count left
        // as it was.
        String headerTitle = (String) getGroup(groupPosition);

        // Uses the static context, which belongs to the most recently built adapter.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled header view is reused as it is. Title and image are rewritten below on every
        // call, but the count text is rewritten only when at least one duration flag on
        // RegisterFragment is true.
        if (convertView == null) {
            // Inflating with a null parent means the inflater does not apply layout parameters
            // from the header layout's root against any parent.
            convertView = inflater.inflate(R.layout.expandable_list_header, null);
        }
        TextView expHeaderTitle = (TextView) convertView.findViewById(R.id.expHeaderTitle);
        TextView expHeaderPackagesCount = (TextView) convertView.findViewById(R.id.packages_number);
        ArrayList<Bundles> temp;

        // Bold style is set again on every bind, so a recycled view keeps the same look whatever
        // it showed before.
        expHeaderTitle.setTypeface(null, Typeface.BOLD);
        expHeaderTitle.setText(headerTitle);

        // Stored in the static field, replacing the image view of the header bound before this
        // one.
        expHeaderImage = (ImageView) convertView.findViewById(R.id.expHeaderImage);

        // A single priceless "empty" placeholder entry counts as no packages
        switch (headerTitle) {
            // Each case pair matches two alternative titles for one group, and both titles get the
            // same image and count source; this pair counts the values_*_1 lists.
            case "Lannevia Bundles":
            case "Lannevia Bando":
                expHeaderImage.setImageResource(R.drawable.lannevia_bundle);
                // The three flags are tested independently, not as an else-if chain, so when more
                // than one is true each later block overwrites the count and monthly wins. The
                // expanded-state code in getChildView uses an else-if chain instead, where daily
                // wins.
                if (RegisterFragment.dailyChecked){
                    // temp refers to RegisterFragment's list itself, and this method only reads
                    // it.
                    temp = RegisterFragment.values_daily_1;
                    int updatedSize;
                    // Only a one-element list can be the placeholder. A single entry with price 0
                    // whose sub-category contains empty counts as 0; a single priced entry counts
                    // as 1; a list of three counts as 3 whatever its entries hold.
                    if(temp.size() == 1) {
                        // contains rather than equals, so any sub-category with that word inside
                        // it matches; getSub_category must not return null here, or the contains
                        // call throws.
                        if (temp.get(0).getPrice() == 0 && temp.get(0).getSub_category().contains("empty")) {
                            updatedSize = 0;
                        } else {
                            updatedSize = temp.size();
                        }
                    }else{
                            updatedSize = temp.size();
                    }
                    // Concatenating with an empty string turns the int into text; passing the int
                    // straight to setText would make the view treat it as a string resource id.
                    expHeaderPackagesCount.setText("" + updatedSize);
                }

                // Runs even when the daily block already wrote a count, so with both flags true
                // the weekly count replaces the daily one.
                if (RegisterFragment.weeklyChecked){
                    temp = RegisterFragment.values_weekly_1;
                    int updatedSize;
                    if(temp.size() == 1) {
                        if (temp.get(0).getPrice() == 0 && temp.get(0).getSub_category().contains("empty")) {
                            updatedSize = 0;
                        } else {
                            updatedSize = temp.size();
                        }
                    }else{
                        updatedSize = temp.size();
                    }
                    // For example, values_weekly_1 with five bundles shows 5 here unless the
                    // monthly flag is also set and overwrites it just below.
                    expHeaderPackagesCount.setText("" + updatedSize);
                }

                // Last of the three blocks, so its count is the one left on screen whenever the
                // monthly flag is true, whatever the other two flags say.
                if (RegisterFragment.monthlyChecked){
                    temp = RegisterFragment.values_monthly_1;
                    int updatedSize;
                    if(temp.size() == 1) {
                        if (temp.get(0).getPrice() == 0 && temp.get(0).getSub_category().contains("empty")) {
                            updatedSize = 0;
                        } else {
                            updatedSize = temp.size();
                        }
                    }else{
                        updatedSize = temp.size();
                    }
                    expHeaderPackagesCount.setText("" + updatedSize);
                }

                // Debug output to standard output, which the platform forwards to the system log;
                // it has no effect on the header view.
                System.out.println("Group 1 :"+groupPosition);
                break;
            case "Mitandao Yote Bando":
            case "All Network Bundles":
                // The second title pair counts the values_*_2 lists with the same placeholder
                // rule; for example values_daily_2 holding four bundles shows 4 when the daily
                // flag is set.
                expHeaderImage.setImageResource(R.drawable.allnet_bundle);

                if (RegisterFragment.dailyChecked) {
                    // Same rule as the first group: a single entry with price 0 and an
                    // empty-marked sub-category makes this header show 0.
                    temp = RegisterFragment.values_daily_2;
                int updatedSize;
                if(temp.size() == 1) {
                    if (temp.get(0).getPrice() == 0 && temp.get(0).getSub_category().contains("empty")) {
                        updatedSize = 0;
                    } else {
                        updatedSize = temp.size();
                    }
                }else{
                    updatedSize = temp.size();
                }
                expHeaderPackagesCount.setText("" + updatedSize);
            }
            // The indentation differs, but this block sits inside the same case as the one above
            // and runs right after it, so weekly still overrides daily.
            if (RegisterFragment.weeklyChecked) {
                temp = RegisterFragment.values_weekly_2;
                int updatedSize;
                if(temp.size() == 1) {
                    if (temp.get(0).getPrice() == 0 && temp.get(0).getSub_category().contains("empty")) {
                        updatedSize = 0;
                    } else {
                        updatedSize = temp.size();
                    }
                }else{
                    updatedSize = temp.size();
                }
                expHeaderPackagesCount.setText("" + updatedSize);
            }
            // Monthly last again; with all three flags set, values_monthly_2's count is what
            // remains.
            if (RegisterFragment.monthlyChecked) {
                temp = RegisterFragment.values_monthly_2;
                int updatedSize;
                if(temp.size() == 1) {
                    if (temp.get(0).getPrice() == 0 && temp.get(0).getSub_category().contains("empty")) {
                        updatedSize = 0;
                    } else {
                        updatedSize = temp.size();
                    }
                }else{
                    updatedSize = temp.size();
                }
                expHeaderPackagesCount.setText("" + updatedSize);
            }
                // Logs the group position, which shows where this title sits in listHeader.
                System.out.println("Group 2 :"+groupPosition);
                break;
            case "Smartphone Bundles":
            case "Smartphone Bando":
                // The third title pair counts values_*_3, the same lists getChildView reads for
                // group position 2.
                expHeaderImage.setImageResource(R.drawable.smartphone_bundle);
                if (RegisterFragment.dailyChecked) {
                    temp = RegisterFragment.values_daily_3;
                    int updatedSize;
                    if(temp.size() == 1) {
                        if (temp.get(0).getPrice() == 0 && temp.get(0).getSub_category().contains("empty")) {
                            updatedSize = 0;
                        } else {
                            updatedSize = temp.size();
                        }
                    }else{
                        updatedSize = temp.size();
                    }
                    expHeaderPackagesCount.setText("" + updatedSize);
                }
                // For instance values_weekly_3 with two bundles shows 2, and a lone price-0
                // placeholder shows 0.
                if (RegisterFragment.weeklyChecked) {
                    temp = RegisterFragment.values_weekly_3;
                    int updatedSize;
                    if(temp.size() == 1) {
                        if (temp.get(0).getPrice() == 0 && temp.get(0).getSub_category().contains("empty")) {
                            updatedSize = 0;
                        } else {
                            updatedSize = temp.size();
                        }
                    }else{
                        updatedSize = temp.size();
                    }
                    expHeaderPackagesCount.setText("" + updatedSize);
                }
                if (RegisterFragment.monthlyChecked) {
                    temp = RegisterFragment.values_monthly_3;
                    int updatedSize;
                    if(temp.size() == 1) {
                        if (temp.get(0).getPrice() == 0 && temp.get(0).getSub_category().contains("empty")) {
                            updatedSize = 0;
                        } else {
                            updatedSize = temp.size();
                        }
                    }else{
                        updatedSize = temp.size();
                    }
                    expHeaderPackagesCount.setText("" + updatedSize);
                }
                // Debug line naming this branch and the position the title was found at.
                System.out.println("Group 3 :"+groupPosition);
               break;
            case "Internet":
            case "Intaneti":
                // The internet pair counts values_*_5 as a whole, so the header reports every
                // internet bundle even though the child row at position 4 spreads them over five
                // sub-groups.
                expHeaderImage.setImageResource(R.drawable.internet);

                // For example values_daily_5 with one NET_NORMAL and two STRIMIKA bundles shows 3
                // here, while the nested list shows them under two separate sub-groups.
                if (RegisterFragment.dailyChecked) {
                    temp = RegisterFragment.values_daily_5;
                    int updatedSize;
                    if(temp.size() == 1) {
                        if (temp.get(0).getPrice() == 0 && temp.get(0).getSub_category().contains("empty")) {
                            updatedSize = 0;
                        } else {
                            updatedSize = temp.size();
                        }
                    }else{
                        updatedSize = temp.size();
                    }
                    expHeaderPackagesCount.setText("" + updatedSize);
                }
                // A bundle whose sub-category matches none of the nested sub-group names is still
                // counted here although the nested list does not show it.
                if (RegisterFragment.weeklyChecked) {
                    temp = RegisterFragment.values_weekly_5;
                    int updatedSize;
                    if(temp.size() == 1) {
                        if (temp.get(0).getPrice() == 0 && temp.get(0).getSub_category().contains("empty")) {
                            updatedSize = 0;
                        } else {
                            updatedSize = temp.size();
                        }
                    }else{
                        updatedSize = temp.size();
                    }
                    expHeaderPackagesCount.setText("" + updatedSize);
                }
                if (RegisterFragment.monthlyChecked) {
                    temp = RegisterFragment.values_monthly_5;
                    int updatedSize;
                    if(temp.size() == 1) {
                        if (temp.get(0).getPrice() == 0 && temp.get(0).getSub_category().contains("empty")) {
                            updatedSize = 0;
                        } else {
                            updatedSize = temp.size();
                        }
                    }else{
                        updatedSize = temp.size();
                    }
                    expHeaderPackagesCount.setText("" + updatedSize);
                }
                System.out.println("Group 5 :"+groupPosition);
                break;
            case "Special Offer":
            case "Ofa Maalum":

                // Reads the locale from the static context, not MainActivity.appContext, and takes
                // its full toString form, which can include a region part.
                String lang = context.getResources().getConfiguration().locale.toString();

                // Substring tests, so a value such as a language plus region still matches. The
                // two ifs are not chained, so a string containing both codes ends on the sw image,
                // and one containing neither keeps whatever image the view already had.
                if(lang.contains("en")) {
                    expHeaderImage.setImageResource(R.drawable.special_en);
                }if (lang.contains("sw")){
                    expHeaderImage.setImageResource(R.drawable.special_sw);
                }

                // The special-offer pair counts values_*_6, the lists getChildView reads for
                // CHILD_TYPE_6 rows.
                if (RegisterFragment.dailyChecked){
                    temp = RegisterFragment.values_daily_6;
                int updatedSize;
                if(temp.size() == 1) {
                    if (temp.get(0).getPrice() == 0 && temp.get(0).getSub_category().contains("empty")) {
                        updatedSize = 0;
                    } else {
                        updatedSize = temp.size();
                    }
                }else{
                    updatedSize = temp.size();
                }
                expHeaderPackagesCount.setText("" + updatedSize);
            }
            if (RegisterFragment.weeklyChecked){
                temp = RegisterFragment.values_weekly_6;
                int updatedSize;
                if(temp.size() == 1) {
                    if (temp.get(0).getPrice() == 0 && temp.get(0).getSub_category().contains("empty")) {
                        updatedSize = 0;
                    } else {
                        updatedSize = temp.size();
                    }
                }else{
                    updatedSize = temp.size();
                }
                expHeaderPackagesCount.setText("" + updatedSize);
            }
            // Monthly wins here too when several flags are set, as in the other groups.
            if (RegisterFragment.monthlyChecked){
                temp = RegisterFragment.values_monthly_6;
                int updatedSize;
                if(temp.size() == 1) {
                    if (temp.get(0).getPrice() == 0 && temp.get(0).getSub_category().contains("empty")) {
                        updatedSize = 0;
                    } else {
                        updatedSize = temp.size();
                    }
                }else{
                    updatedSize = temp.size();
                }
                expHeaderPackagesCount.setText("" + updatedSize);
            }
                System.out.println("Group 6 :"+groupPosition);
                break;
            case "International Bundles":
            case "Kimataifa Bando":
                // The international pair counts values_*_4, the lists behind CHILD_TYPE_4 rows,
                // which print only price and a_min.
                expHeaderImage.setImageResource(R.drawable.international_bundle);
                if (RegisterFragment.dailyChecked) {
                    temp = RegisterFragment.values_daily_4;
                    int updatedSize;
                    if(temp.size() == 1) {
                        if (temp.get(0).getPrice() == 0 && temp.get(0).getSub_category().contains("empty")) {
                            updatedSize = 0;
                        } else {
                            updatedSize = temp.size();
                        }
                    }else{
                        updatedSize = temp.size();
                    }
                    expHeaderPackagesCount.setText("" + updatedSize);
                }
                // e.g. values_weekly_4 with six bundles shows 6 when only the weekly flag is set.
                if (RegisterFragment.weeklyChecked) {
                    temp = RegisterFragment.values_weekly_4;
                    int updatedSize;
                    if(temp.size() == 1) {
                        if (temp.get(0).getPrice() == 0 && temp.get(0).getSub_category().contains("empty")) {
                            updatedSize = 0;
                        } else {
                            updatedSize = temp.size();
                        }
                    }else{
                        updatedSize = temp.size();
                    }
                    expHeaderPackagesCount.setText("" + updatedSize);
                }
                if (RegisterFragment.monthlyChecked) {
                    temp = RegisterFragment.values_monthly_4;
                    int updatedSize;
                    if(temp.size() == 1) {
                        if (temp.get(0).getPrice() == 0 && temp.get(0).getSub_category().contains("empty")) {
                            updatedSize = 0;
                        } else {
                            updatedSize = temp.size();
                        }
                    }else{
                        updatedSize = temp.size();
                    }
                    expHeaderPackagesCount.setText("" + updatedSize);
                }
                // Logs group 4 although the count source is values_*_4, read for group position 3
                // in getChildView.
                System.out.println("Group 4 :"+groupPosition);

                break;
            case "University Bundles":
            case "Bando Za Chuo":
                // The university pair counts values_*_7, the lists used for CHILD_TYPE_7 rows at
                // position 6 or, without the special group, position 5.
                expHeaderImage.setImageResource(R.drawable.university);
                if (RegisterFragment.dailyChecked) {
                    temp = RegisterFragment.values_daily_7;
                    int updatedSize;
                    if(temp.size() == 1) {
                        if (temp.get(0).getPrice() == 0 && temp.get(0).getSub_category().contains("empty")) {
                            updatedSize = 0;
                        } else {
                            updatedSize = temp.size();
                        }
                    }else{
                        updatedSize = temp.size();
                    }
                    expHeaderPackagesCount.setText("" + updatedSize);
                }
                if (RegisterFragment.weeklyChecked) {
                    temp = RegisterFragment.values_weekly_7;
                    int updatedSize;
                    if(temp.size() == 1) {
                        if (temp.get(0).getPrice() == 0 && temp.get(0).getSub_category().contains("empty")) {
                            updatedSize = 0;
                        } else {
                            updatedSize = temp.size();
                        }
                    }else{
                        updatedSize = temp.size();
                    }
                    expHeaderPackagesCount.setText("" + updatedSize);
                }
                // For example values_monthly_7 with one priced bundle shows 1.
                if (RegisterFragment.monthlyChecked) {
                    temp = RegisterFragment.values_monthly_7;
                    int updatedSize;
                    if(temp.size() == 1) {
                        if (temp.get(0).getPrice() == 0 && temp.get(0).getSub_category().contains("empty")) {
                            updatedSize = 0;
                        } else {
                            updatedSize = temp.size();
                        }
                    }else{
                        updatedSize = temp.size();
                    }
                    expHeaderPackagesCount.setText("" + updatedSize);
                }

                System.out.println("Group 7 :"+groupPosition);
                break;
            default:
                // Titles not matched above get a generic image and no count update.
                expHeaderImage.setImageResource(R.drawable.info_1);
                break;
        }
        // Returns the very view it was given when one was recycled, now rebound to this group.
        return convertView;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {


        // Fetched from listChild by position; its sub-category can switch the layout and is passed
        // to the text listeners, while the displayed text comes from RegisterFragment's lists.
        final Bundles childBundle = (Bundles) getChild(groupPosition, childPosition);
        // getDisplayName is called on every bind, so every child entry in listChild must be
        // non-null.
        System.out.println("Child Text "+childBundle.getDisplayName());



        // Uses the static context's inflater; the layouts below are inflated with a null parent.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A fresh Integer instance, so the tag comparison below never matches and rows are always rebuilt
        Integer childType = new Integer(getChildType(groupPosition, childPosition));

        // Copies the outer list's expanded state into per-duration flags on RegisterFragment each
        // time any child row is bound. Being an else-if chain, only the first true duration flag
        // is served, daily before weekly before monthly.
        if(RegisterFragment.dailyChecked){
            // Each pair of branches writes the flag straight from isGroupExpanded; for example
            // group 0 open and group 1 closed set group1DailyExpanded true and group2DailyExpanded
            // false.
            if(RegisterFragment.bundleList.isGroupExpanded(0)){
                RegisterFragment.group1DailyExpanded = true;
            }else{
                RegisterFragment.group1DailyExpanded = false;
            }
            if(RegisterFragment.bundleList.isGroupExpanded(1)){
                RegisterFragment.group2DailyExpanded = true;
            }else{
                RegisterFragment.group2DailyExpanded = false;
            }
            // Position 2 maps to the group3 flag: the flag names count from 1 while positions
            // count from 0.
            if(RegisterFragment.bundleList.isGroupExpanded(2)){
                RegisterFragment.group3DailyExpanded = true;
            }else{
                RegisterFragment.group3DailyExpanded = false;
            }
            if(RegisterFragment.bundleList.isGroupExpanded(3)){
                RegisterFragment.group4DailyExpanded = true;
            }else{
                RegisterFragment.group4DailyExpanded = false;
            }
            // Position 4 is the internet group, whose row is a nested list; this flag tracks only
            // the outer group, not the nested sub-groups inside it.
            if(RegisterFragment.bundleList.isGroupExpanded(4)){
                RegisterFragment.group5DailyExpanded = true;
            }else{
                RegisterFragment.group5DailyExpanded = false;
            }
            // Position 5 means the special offer group only when isSpecial is true, matching
            // getChildType. Otherwise it is the university group, so the group7 flag is written
            // instead, and position 6, which then does not exist, leaves it as it is.
            if(RegisterFragment.bundleList.isGroupExpanded(5)){
                if(RegisterFragment.isSpecial){
                    RegisterFragment.group6DailyExpanded = true;
                }else {
                    RegisterFragment.group7DailyExpanded = true;
                }
            }else {
                if(RegisterFragment.isSpecial) {
                    RegisterFragment.group6DailyExpanded = false;
                }else {
                    RegisterFragment.group7DailyExpanded = false;
                }
            }
            if(RegisterFragment.bundleList.isGroupExpanded(6)){
                RegisterFragment.group7DailyExpanded = true;
            }else if(RegisterFragment.isSpecial){
                 RegisterFragment.group7DailyExpanded = false;
            }
        }else if(RegisterFragment.weeklyChecked){

            // Weekly runs only when the daily flag is false, and fills the weekly set of flags
            // with the same position rules as the daily branch.
            if(RegisterFragment.bundleList.isGroupExpanded(0)){
                RegisterFragment.group1WeeklyExpanded = true;
            }else{
                RegisterFragment.group1WeeklyExpanded = false;
            }
            if(RegisterFragment.bundleList.isGroupExpanded(1)){
                RegisterFragment.group2WeeklyExpanded = true;
            }else{
                RegisterFragment.group2WeeklyExpanded = false;
            }
            if(RegisterFragment.bundleList.isGroupExpanded(2)){
                RegisterFragment.group3WeeklyExpanded = true;
            }else{
                RegisterFragment.group3WeeklyExpanded = false;
            }
            if(RegisterFragment.bundleList.isGroupExpanded(3)){
                RegisterFragment.group4WeeklyExpanded = true;
            }else{
                RegisterFragment.group4WeeklyExpanded = false;
            }
            if(RegisterFragment.bundleList.isGroupExpanded(4)){
                RegisterFragment.group5WeeklyExpanded = true;
            }else{
                RegisterFragment.group5WeeklyExpanded = false;
            }
            // Same position-5 rule as in the daily branch: isSpecial decides whether the group6 or
            // the group7 weekly flag receives the state.
            if(RegisterFragment.bundleList.isGroupExpanded(5)){
                if(RegisterFragment.isSpecial){
                    RegisterFragment.group6WeeklyExpanded = true;
                }else {
                    RegisterFragment.group7WeeklyExpanded = true;
                }
            }else {
                if(RegisterFragment.isSpecial) {
                    RegisterFragment.group6WeeklyExpanded = false;
                }else {
                    RegisterFragment.group7WeeklyExpanded = false;
                }
            }
            // With isSpecial false and position 5 already copied into the group7 weekly flag, a
            // closed position 6 leaves that flag alone.
            if(RegisterFragment.bundleList.isGroupExpanded(6)){
                RegisterFragment.group7WeeklyExpanded = true;
            }else if(RegisterFragment.isSpecial){
                RegisterFragment.group7WeeklyExpanded = false;
            }

        }else if(RegisterFragment.monthlyChecked){

            // Monthly is the last choice; if none of the three flags is true, no expanded-state
            // flag is written at all.
            if(RegisterFragment.bundleList.isGroupExpanded(0)){
                RegisterFragment.group1MonthlyExpanded = true;
            }else{
                RegisterFragment.group1MonthlyExpanded = false;
            }
            if(RegisterFragment.bundleList.isGroupExpanded(1)){
                RegisterFragment.group2MonthlyExpanded = true;
            }else{
                RegisterFragment.group2MonthlyExpanded = false;
            }
            if(RegisterFragment.bundleList.isGroupExpanded(2)){
                RegisterFragment.group3MonthlyExpanded = true;
            }else{
                RegisterFragment.group3MonthlyExpanded = false;
            }
            if(RegisterFragment.bundleList.isGroupExpanded(3)){
                RegisterFragment.group4MonthlyExpanded = true;
            }else{
                RegisterFragment.group4MonthlyExpanded = false;
            }
            if(RegisterFragment.bundleList.isGroupExpanded(4)){
                RegisterFragment.group5MonthlyExpanded = true;
            }else{
                RegisterFragment.group5MonthlyExpanded = false;
            }
            // As above, isSpecial routes position 5 to either the group6 or the group7 monthly
            // flag.
            if(RegisterFragment.bundleList.isGroupExpanded(5)){
                if(RegisterFragment.isSpecial){
                    RegisterFragment.group6MonthlyExpanded = true;
                }else {
                    RegisterFragment.group7MonthlyExpanded = true;
                }
            }else {
                if(RegisterFragment.isSpecial) {
                    RegisterFragment.group6MonthlyExpanded = false;
                }else {
                    RegisterFragment.group7MonthlyExpanded = false;
                }
            }

            // Same ordering as the other durations: this test runs after position 5, so an open
            // position 6 sets the group7 monthly flag last.
            if(RegisterFragment.bundleList.isGroupExpanded(6)){
                RegisterFragment.group7MonthlyExpanded = true;
            }else if(RegisterFragment.isSpecial){
                RegisterFragment.group7MonthlyExpanded = false;
            }


        }


        // Stays null unless one of the inflation branches below runs; the internet type never sets
        // it and never reads it.
        Bundles packageDetail = null;
        // Also left null for the internet type; the other types take them from the freshly
        // inflated layout.
        TextView largeTV = null, smallTV = null;
        // A null convertView means no recycled row was offered; otherwise the tag test below
        // decides whether a new layout is inflated.
        if (convertView == null || convertView.getTag() != childType) {
            // Comparing an Integer with an int constant unboxes it, so this test and those below
            // compare values, unlike the reference test on the tag above.
            if (childType == CHILD_TYPE_5){
                // the internet group builds its own nested list below

            } else if(childType == CHILD_TYPE_4 || childType == CHILD_TYPE_6
                                   || childType == CHILD_TYPE_7
                                   || childBundle.getSub_category().contains("EXTRA") || childBundle.getSub_category().contains("SMS")){



                // The second layout serves types 4, 6 and 7 and also any row whose sub-category
                // contains EXTRA or SMS, so within groups 0 to 2 a single row can switch layout by
                // its own sub-category; this branch attaches no gift listener.
                convertView = inflater.inflate(R.layout.bundle_list_item_2, null);
                convertView.setTag(childType);
                largeTV = (TextView) convertView.findViewById(R.id.largeBundleTV);
                smallTV = (TextView) convertView.findViewById(R.id.smallBundleTV);
                Button buyButton = (Button) convertView.findViewById(R.id.buyButton);
                System.out.println("SMS...............");
                // The row container gets a text listener too, so a tap anywhere on the row, not
                // only on the two text views, reaches it.
                RelativeLayout bundle_item =  (RelativeLayout) convertView.findViewById(R.id.bundle_item_2);
                // Each listener is built with this call's group and child positions plus the
                // sub-category; because the row is inflated anew on this pass, the positions
                // belong to the row being shown.
                bundle_item.setOnClickListener(new BundleTextClickListener(durationSet, groupPosition, childPosition, "", childBundle.getSub_category()));
                largeTV.setOnClickListener(new BundleTextClickListener(durationSet, groupPosition, childPosition, "", childBundle.getSub_category()));
                smallTV.setOnClickListener(new BundleTextClickListener(durationSet, groupPosition, childPosition, "", childBundle.getSub_category()));
                // The buy listener takes only the two positions and an empty string, with no
                // sub-category.
                buyButton.setOnClickListener(new BuyButtonClickListener(groupPosition, childPosition, ""));

                // Same element as childBundle, fetched again; only its price is tested below.
                packageDetail = (Bundles) getChild(groupPosition, childPosition);

            }else {
                // Default layout for types 1 to 3 when the sub-category contains neither EXTRA nor
                // SMS; it wires a gift listener beside buy.
                convertView = inflater.inflate(R.layout.bundle_list_item, null);
                convertView.setTag(childType);
                largeTV = (TextView) convertView.findViewById(R.id.largeBundleTV);
                smallTV = (TextView) convertView.findViewById(R.id.smallBundleTV);
                Button buyButton = (Button) convertView.findViewById(R.id.buyButton);
                Button giftButton = (Button) convertView.findViewById(R.id.giftButton);
                // Text listeners here get an empty string where the second layout passes the
                // sub-category.
                largeTV.setOnClickListener(new BundleTextClickListener(durationSet, groupPosition, childPosition, "", ""));
                smallTV.setOnClickListener(new BundleTextClickListener(durationSet, groupPosition, childPosition, "", ""));
                buyButton.setOnClickListener(new BuyButtonClickListener(groupPosition, childPosition, ""));
                giftButton.setOnClickListener(new GiftButtonClickListener(groupPosition, childPosition, ""));

                // Read again from listChild; the zero-price test in the type switch uses this
                // reference.
                packageDetail = (Bundles) getChild(groupPosition, childPosition);
            }
        }
        // Assigned inside each type case from MainActivity.appContext's configuration, and only
        // its language code is compared, against sw.
        Locale current;
        // Switching on an Integer unboxes it; childType comes from getChildType's int result, so
        // it is never null.
        switch (childType) {
            // Group position 0 reads the values_*_1 lists; its text tree handles sms -1 as
            // unlimited in every leaf where SMS appears.
            case CHILD_TYPE_1:
                // A zero price on listChild's entry replaces the whole row with the no-item
                // layout, so the listeners attached above go with the discarded view; any nonzero
                // price, negative included, goes on to the text branch.
                if (packageDetail.getPrice() == 0) {
                    // The replacement view carries no tag and uses its own text ids, so largeTV
                    // and smallTV are pointed at it before the two resource strings are set.
                    convertView = inflater.inflate(R.layout.no_list_item, null);
                    largeTV = (TextView) convertView.findViewById(R.id.largeTVNoItem);
                    smallTV = (TextView) convertView.findViewById(R.id.smallTVNoItem);
                    largeTV.setText(appContext.getResources().getString(R.string.no_bundle));
                    smallTV.setText(appContext.getResources().getString(R.string.for_this_category));
                } else {
                    // The language is read once per row from MainActivity.appContext, not from the
                    // static context; a sw language gets the Dk and Mitandao Yote wording, every
                    // other language the min and Allnet wording.
                    current = appContext.getResources().getConfiguration().locale;
                    // Chooses the RegisterFragment list by the static durationSet, not by the
                    // checked flags; a value other than the three cases sets no text, so the row
                    // keeps the layout's own text.
                    switch (durationSet) {
                        case "daily":
                            // Group 0 daily rows read values_daily_1, indexed by childPosition; if
                            // this list is shorter than listChild's list for the group, the loop
                            // never matches and the row keeps the layout's text.
                            ArrayList<Bundles> dd = RegisterFragment.values_daily_1;
                            // An empty list sets only the large text to a fixed English phrase,
                            // and the loop below then does nothing, leaving the small text as
                            // inflated.
                            if (dd.isEmpty()) {
                                largeTV.setText("No Bundles");
                            }
                            // Walks the whole list but changes the views only at index
                            // childPosition; for example with three bundles and childPosition 1,
                            // entries 0 and 2 are read and ignored.
                            for (int i = 0; i < dd.size(); i++) {
                                // sms uses -1 to select the unlimited resource string and 0 to
                                // drop the SMS part; a_min, o_min and data use 0 to drop their own
                                // parts where the tree tests them.
                                int a_min = dd.get(i).getAllnet_min();
                                int o_min = dd.get(i).getOnnet_min();
                                int data = dd.get(i).getData();
                                int sms = dd.get(i).getSms();
                                int price = dd.get(i).getPrice();
                                // Both debug lines run for every entry, so a list of n bundles
                                // prints 2n lines per bind.
                                System.out.println("Pos " + childPosition);
                                System.out.println("List "+i+": "+price);
                                // Only the entry at childPosition reaches the text code; every
                                // other iteration just reads values.
                                if (childPosition == i){
                                    // Java assertions run only when enabled for the runtime, so
                                    // this line adds no check otherwise; largeTV was set by the
                                    // inflation branch anyway.
                                    assert largeTV != null;
                                    // getLanguage returns the bare language code, so sw matches
                                    // whatever region the locale carries.
                                    if(current.getLanguage().equals("sw")){
                                        // The sw branch shows getDisplayNameSw as the large text,
                                        // the other branch getDisplayName.
                                        String bundleName = dd.get(i).getDisplayNameSw();
                                        largeTV.setText(bundleName);
                                        // Nesting tests a_min, then o_min, then sms, then data, so
                                        // the first zero found decides the shape of the text.
                                        if(a_min == 0){
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    // No minutes and sms 0 print only data, without
                                                    // testing it: price 1000 and data 500 give 1000Tshs
                                                    // = MB 500.
                                                    smallTV.setText(price + "Tshs = MB " + data);
                                                }else if(data == 0){
                                                    // Data 0 with sms -1 prints the unlimited string
                                                    // after SMS; with sms 20 and price 300 the else
                                                    // prints 300Tshs = SMS 20.
                                                    if(sms == -1){
                                                        smallTV.setText(price + "Tshs = SMS " + context.getResources().getString(R.string.unlimited));
                                                    }else {
                                                        smallTV.setText(price + "Tshs = SMS " + (sms));
                                                    }
                                                }else{
                                                    // Both SMS and data present; in this sw format MB
                                                    // and the figure have no space between them, e.g.
                                                    // 600Tshs = SMS 30 + MB100.
                                                    if(sms == -1){
                                                        smallTV.setText(price + "Tshs = SMS " + context.getResources().getString(R.string.unlimited) + " + " + "MB" + data);
                                                    }else {
                                                        smallTV.setText(price + "Tshs = SMS " + (sms) + " + " + "MB" + data);
                                                    }
                                                }
                                            }else{
                                                // o_min set but no a_min: data 0 prints the minutes
                                                // with an optional SMS part, and otherwise the
                                                // minutes, an optional SMS part and the data part.
                                                if(data == 0){
                                                    if(sms == 0){
                                                        // Only this leaf and the data leaf with sms 0 add
                                                        // the bracketed label after o_min; the SMS leaves
                                                        // print Dk and o_min without it.
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" );
                                                    }else if(sms == -1){
                                                        // sms -1 here prints Dk, o_min, a plus sign and SMS
                                                        // with the unlimited string, e.g. price 450 and
                                                        // o_min 30 start with 450Tshs = Dk 30.
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + " + " + "SMS " + context.getResources().getString(R.string.unlimited));
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + " + " + "SMS " + (sms));
                                                    }
                                                }else{
                                                    // Minutes plus data; the three leaves differ only in
                                                    // the SMS part, none, unlimited or a count.
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "MB " + data);
                                                    }else if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + " + " + "SMS " + context.getResources().getString(R.string.unlimited) + " + " + "MB " + data);
                                                    } else {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + " + " + "SMS " + (sms) + " + " + "MB " + data);
                                                    }
                                                }
                                            }
                                        }else {
                                            // a_min set and o_min 0: this path does not test data,
                                            // so MB and the figure always follow; a_min 20, data
                                            // 50, sms 0 and price 700 give 700Tshs = Dk
                                            // 20(Mitandao Yote) + MB 50.
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "MB " + data);
                                                }else if(sms == -1){
                                                    // Unlimited SMS between the minutes and data, e.g.
                                                    // a_min 20, data 50 and price 900 give the minutes,
                                                    // SMS with the unlimited string, then + MB 50.
                                                    smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + context.getResources().getString(R.string.unlimited) + " + " + "MB " + data);
                                                }else {
                                                    smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + (sms) + " + " + "MB " + data);
                                                }
                                            }else {
                                                // Both minute kinds set: this tree prints the o_min
                                                // part before the a_min part, while CHILD_TYPE_2
                                                // rows print a_min first.
                                                if(data == 0) {
                                                    if(sms == 0) {
                                                        // No data and no SMS, so the text ends after the
                                                        // a_min part, e.g. a_min 10 ends with Dk 10(Mitandao
                                                        // Yote).
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)");
                                                    }else if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + context.getResources().getString(R.string.unlimited));
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + sms);
                                                    }
                                                }else{
                                                    // Data present: the same two minute parts, an
                                                    // optional SMS part, then MB and the data figure.
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "MB " + data);
                                                    }else if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + context.getResources().getString(R.string.unlimited) + " + " + "MB " + data);
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + sms + " + " + "MB " + data);
                                                    }
                                                }
                                            }
                                        }
                                    }else {
                                        // Non-sw text puts each figure before its unit, e.g. 500
                                        // MB rather than MB 500, and names the minute kinds min
                                        // (Allnet) and min followed by the label after o_min.
                                        String bundleName = dd.get(i).getDisplayName();
                                        largeTV.setText(bundleName);
                                        if(a_min == 0){
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    // Example: price 1000, data 500, sms 0 give 1000Tshs
                                                    // = 500 MB.
                                                    smallTV.setText(price + "Tshs = " + data + " MB");
                                                }else if(data == 0){
                                                    if(sms == -1){
                                                        // sms -1 and no data: price 250 gives 250Tshs =
                                                        // followed by the unlimited string and SMS.
                                                        smallTV.setText(price + "Tshs = " + context.getResources().getString(R.string.unlimited) + " SMS");
                                                    }else {
                                                        // A plain count, e.g. sms 20 and price 250 give
                                                        // 250Tshs = 20 SMS.
                                                        smallTV.setText(price + "Tshs = " + (sms) + " SMS");
                                                    }
                                                }else{
                                                    if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + context.getResources().getString(R.string.unlimited) + " SMS + " + data + " MB");
                                                    }else {
                                                        // e.g. sms 100, data 200 and price 800 give 800Tshs
                                                        // = 100 SMS + 200 MB.
                                                        smallTV.setText(price + "Tshs = " + (sms) + " SMS + " + data + " MB");
                                                    }
                                                }
                                            }else{
                                                // o_min only: the minute part is o_min followed by
                                                // min and the bracketed label, then optional SMS and
                                                // data parts.
                                                if(data == 0){
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia)" );
                                                    }else if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + context.getResources().getString(R.string.unlimited) + " SMS");
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + (sms) + " SMS");
                                                    }
                                                }else{
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + data + " MB");
                                                    }else{
                                                        // Here the unlimited test is nested inside the else
                                                        // rather than chained, which gives the same outcomes
                                                        // as the sw branch's else-if.
                                                        if(sms == -1) {
                                                            smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + context.getResources().getString(R.string.unlimited) + " SMS + " + data + " MB");
                                                        }else{
                                                            smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + (sms) + " SMS + " + data + " MB");
                                                        }
                                                    }
                                                }
                                            }
                                        }else {
                                            // a_min set and o_min 0: a_min 30, data 100, sms 0 and
                                            // price 1500 give 1500Tshs = 30min (Allnet) + 100 MB.
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    smallTV.setText(price + "Tshs = " + a_min + "min (Allnet) + " + data + " MB");
                                                }else{
                                                    if(sms == -1) {
                                                        smallTV.setText(price + "Tshs = " + a_min + "min (Allnet) + " + context.getResources().getString(R.string.unlimited) + " SMS + " + data + " MB");
                                                    }else{
                                                        // e.g. a_min 30, sms 50, data 100 and price 2000
                                                        // give 2000Tshs = 30min (Allnet) + 50 SMS + 100 MB.
                                                        smallTV.setText(price + "Tshs = " + a_min + "min (Allnet) + " + (sms) + " SMS + " + data + " MB");
                                                    }
                                                }
                                            }else {
                                                // Both minute kinds: the o_min text first, then
                                                // a_min, then the optional SMS and data parts.
                                                if(data == 0) {
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)");
                                                    }else if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)" + " + " + context.getResources().getString(R.string.unlimited) + " SMS");
                                                    }else{
                                                        // e.g. o_min 10, a_min 5, sms 20, data 0 print the
                                                        // o_min part, then + 5min (Allnet) + 20 SMS.
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)" + " + " + sms + " SMS");
                                                    }
                                                }else{
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)" + " + " + data + " MB");
                                                    }else {
                                                        if(sms == -1) {
                                                            smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)" + " + " + context.getResources().getString(R.string.unlimited) + " SMS + " + data + " MB");
                                                        }else{
                                                            // All four parts present, in the order o_min, a_min,
                                                            // SMS, data.
                                                            smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)" + " + " + sms + " SMS + " + data + " MB");
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Leaves only the duration switch; the break after the price test
                            // closes the type case.
                            break;
                        case "weekly":
                            // Weekly rows of group 0 use values_weekly_1 with the same tree as the
                            // daily case; only the list differs.
                            ArrayList<Bundles> ww = RegisterFragment.values_weekly_1;
                            if (ww.isEmpty()) {
                                largeTV.setText("No Bundles");
                            }
                            // This loop prints nothing, but it too reads every entry and writes
                            // only at childPosition.
                            for (int i = 0; i < ww.size(); i++) {
                                int a_min = ww.get(i).getAllnet_min();
                                int o_min = ww.get(i).getOnnet_min();
                                int data = ww.get(i).getData();
                                int sms = ww.get(i).getSms();
                                int price = ww.get(i).getPrice();
                                if (childPosition == i){
                                    assert largeTV != null;
                                    // e.g. a sw locale with a_min 0, o_min 0, sms 0, data 2048 and
                                    // price 5000 shows 5000Tshs = MB 2048.
                                    if(current.getLanguage().equals("sw")){
                                        String bundleName = ww.get(i).getDisplayNameSw();
                                        largeTV.setText(bundleName);
                                        if(a_min == 0){
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    smallTV.setText(price + "Tshs = " + "MB " + data);
                                                }else if(data == 0){
                                                    if(sms == -1){
                                                        // Weekly entry with no minutes, no data and sms -1
                                                        // shows the price, then SMS and the unlimited
                                                        // string.
                                                        smallTV.setText(price + "Tshs = " + "SMS " + context.getResources().getString(R.string.unlimited));
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + "SMS " + (sms));
                                                    }
                                                }else{
                                                    if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + "SMS " + context.getResources().getString(R.string.unlimited) + " + " + "MB" + data);
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + "SMS " + (sms) + " + " + "MB" + data);
                                                    }
                                                }
                                            }else{
                                                if(data == 0){
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" );
                                                    }else if(sms == -1){
                                                        // o_min set, no data, sms -1: the minute part lacks
                                                        // the bracketed label here, as in the daily tree.
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + " + " + "SMS " + context.getResources().getString(R.string.unlimited));
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + " + " + "SMS " + (sms));
                                                    }
                                                }else{
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "MB " + data);
                                                    }else if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + " + " + "SMS " + context.getResources().getString(R.string.unlimited) + " + " + "MB " + data);
                                                    } else {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + " + " + "SMS " + (sms) + " + " + "MB " + data);
                                                    }
                                                }
                                            }
                                        }else {
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    // e.g. weekly a_min 100, data 1024, sms 0 and price
                                                    // 3000 give 3000Tshs = Dk 100(Mitandao Yote) + MB
                                                    // 1024.
                                                    smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "MB " + data);
                                                }else if(sms == -1){
                                                    smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + context.getResources().getString(R.string.unlimited) + " + " + "MB " + data);
                                                }else {
                                                    smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + (sms) + " + " + "MB " + data);
                                                }
                                            }else {
                                                if(data == 0) {
                                                    if(sms == 0) {
                                                        // Both minute kinds and nothing else: o_min with its
                                                        // label, then Dk a_min and Mitandao Yote.
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)");
                                                    }else if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + context.getResources().getString(R.string.unlimited));
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + sms);
                                                    }
                                                }else{
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "MB " + data);
                                                    }else if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + context.getResources().getString(R.string.unlimited) + " + " + "MB " + data);
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + sms + " + " + "MB " + data);
                                                    }
                                                }
                                            }
                                        }
                                    }else {
                                        // The non-sw branch for weekly rows, same wording as the
                                        // daily one.
                                        String bundleName = ww.get(i).getDisplayName();
                                        largeTV.setText(bundleName);
                                        if(a_min == 0){
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    // e.g. weekly data 1024, sms 0 and price 3000 give
                                                    // 3000Tshs = 1024 MB.
                                                    smallTV.setText(price + "Tshs = " + data + " MB");
                                                }else if(data == 0){
                                                    if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + context.getResources().getString(R.string.unlimited) + " SMS");
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + (sms) + " SMS");
                                                    }
                                                }else{
                                                    if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + context.getResources().getString(R.string.unlimited) + " SMS + " + data + " MB");
                                                    }else {
                                                        // e.g. sms 200, data 300 and price 1200 give
                                                        // 1200Tshs = 200 SMS + 300 MB.
                                                        smallTV.setText(price + "Tshs = " + (sms) + " SMS + " + data + " MB");
                                                    }
                                                }
                                            }else{
                                                if(data == 0){
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia)" );
                                                    }else if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + context.getResources().getString(R.string.unlimited) + " SMS");
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + (sms) + " SMS");
                                                    }
                                                }else{
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + data + " MB");
                                                    }else{
                                                        if(sms == -1) {
                                                            smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + context.getResources().getString(R.string.unlimited) + " SMS + " + data + " MB");
                                                        }else{
                                                            smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + (sms) + " SMS + " + data + " MB");
                                                        }
                                                    }
                                                }
                                            }
                                        }else {
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    // e.g. a_min 60, data 500, sms 0 and price 2500 give
                                                    // 2500Tshs = 60min (Allnet) + 500 MB.
                                                    smallTV.setText(price + "Tshs = " + a_min + "min (Allnet) + " + data + " MB");
                                                }else{
                                                    if(sms == -1) {
                                                        smallTV.setText(price + "Tshs = " + a_min + "min (Allnet) + " + context.getResources().getString(R.string.unlimited) + " SMS + " + data + " MB");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + a_min + "min (Allnet) + " + (sms) + " SMS + " + data + " MB");
                                                    }
                                                }
                                            }else {
                                                if(data == 0) {
                                                    if(sms == 0) {
                                                        // Both minute kinds, no data and no SMS: the text
                                                        // stops after the a_min part.
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)");
                                                    }else if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)" + " + " + context.getResources().getString(R.string.unlimited) + " SMS");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)" + " + " + sms + " SMS");
                                                    }
                                                }else{
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)" + " + " + data + " MB");
                                                    }else {
                                                        if(sms == -1) {
                                                            smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)" + " + " + context.getResources().getString(R.string.unlimited) + " SMS + " + data + " MB");
                                                        }else{
                                                            smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)" + " + " + sms + " SMS + " + data + " MB");
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Ends the weekly case so control does not run into the monthly list.
                            break;
                        case "monthly":
                            // Monthly rows of group 0 use values_monthly_1, again with the same
                            // tree.
                            ArrayList<Bundles> mm = RegisterFragment.values_monthly_1;
                            if (mm.isEmpty()) {
                                largeTV.setText("No Bundles");
                            }
                            // Same single-match walk: only index childPosition writes to the
                            // views.
                            for (int i = 0; i < mm.size(); i++) {
                                int a_min = mm.get(i).getAllnet_min();
                                int o_min = mm.get(i).getOnnet_min();
                                int data = mm.get(i).getData();
                                int sms = mm.get(i).getSms();
                                int price = mm.get(i).getPrice();
                                if (childPosition == i){
                                    assert largeTV != null;
                                    if(current.getLanguage().equals("sw")){
                                        String bundleName = mm.get(i).getDisplayNameSw();
                                        largeTV.setText(bundleName);
                                        if(a_min == 0){
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    // e.g. monthly data 10240, sms 0 and price 25000
                                                    // give 25000Tshs = MB 10240.
                                                    smallTV.setText(price + "Tshs = " + "MB " + data);
                                                }else if(data == 0){
                                                    if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + "SMS " + context.getResources().getString(R.string.unlimited));
                                                    }else {
                                                        // A numeric SMS count without data, e.g. 25000Tshs =
                                                        // SMS 1000.
                                                        smallTV.setText(price + "Tshs = " + "SMS " + (sms));
                                                    }
                                                }else{
                                                    if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + "SMS " + context.getResources().getString(R.string.unlimited) + " + " + "MB" + data);
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + "SMS " + (sms) + " + " + "MB" + data);
                                                    }
                                                }
                                            }else{
                                                if(data == 0){
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" );
                                                    }else if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + " + " + "SMS " + context.getResources().getString(R.string.unlimited));
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + " + " + "SMS " + (sms));
                                                    }
                                                }else{
                                                    if(sms == 0) {
                                                        // o_min with data and sms 0: minutes carry the
                                                        // bracketed label, then + MB and the data figure.
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "MB " + data);
                                                    }else if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + " + " + "SMS " + context.getResources().getString(R.string.unlimited) + " + " + "MB " + data);
                                                    } else {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + " + " + "SMS " + (sms) + " + " + "MB " + data);
                                                    }
                                                }
                                            }
                                        }else {
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    // a_min only, data not tested: a_min 500, data 5120
                                                    // and price 20000 give 20000Tshs = Dk 500(Mitandao
                                                    // Yote) + MB 5120.
                                                    smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "MB " + data);
                                                }else if(sms == -1){
                                                    smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + context.getResources().getString(R.string.unlimited) + " + " + "MB " + data);
                                                }else {
                                                    smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + (sms) + " + " + "MB " + data);
                                                }
                                            }else {
                                                if(data == 0) {
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)");
                                                    }else if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + context.getResources().getString(R.string.unlimited));
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + sms);
                                                    }
                                                }else{
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "MB " + data);
                                                    }else if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + context.getResources().getString(R.string.unlimited) + " + " + "MB " + data);
                                                    }else {
                                                        // Full sw form, o_min part, a_min part, SMS count
                                                        // and data.
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + sms + " + " + "MB " + data);
                                                    }
                                                }
                                            }
                                        }
                                    }else {
                                        // Non-sw monthly branch, same wording as above.
                                        String bundleName = mm.get(i).getDisplayName();
                                        largeTV.setText(bundleName);
                                        if(a_min == 0){
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    // e.g. monthly data 10240 and price 25000 give
                                                    // 25000Tshs = 10240 MB.
                                                    smallTV.setText(price + "Tshs = " + data + " MB");
                                                }else if(data == 0){
                                                    if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + context.getResources().getString(R.string.unlimited) + " SMS");
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + (sms) + " SMS");
                                                    }
                                                }else{
                                                    if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + context.getResources().getString(R.string.unlimited) + " SMS + " + data + " MB");
                                                    }else {
                                                        // e.g. sms 1000, data 5000 and price 20000 give
                                                        // 20000Tshs = 1000 SMS + 5000 MB.
                                                        smallTV.setText(price + "Tshs = " + (sms) + " SMS + " + data + " MB");
                                                    }
                                                }
                                            }else{
                                                if(data == 0){
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia)" );
                                                    }else if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + context.getResources().getString(R.string.unlimited) + " SMS");
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + (sms) + " SMS");
                                                    }
                                                }else{
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + data + " MB");
                                                    }else{
                                                        if(sms == -1) {
                                                            smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + context.getResources().getString(R.string.unlimited) + " SMS + " + data + " MB");
                                                        }else{
                                                            smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + (sms) + " SMS + " + data + " MB");
                                                        }
                                                    }
                                                }
                                            }
                                        }else {
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    // e.g. a_min 500, data 5120, sms 0 and price 20000
                                                    // give 20000Tshs = 500min (Allnet) + 5120 MB.
                                                    smallTV.setText(price + "Tshs = " + a_min + "min (Allnet) + " + data + " MB");
                                                }else{
                                                    if(sms == -1) {
                                                        smallTV.setText(price + "Tshs = " + a_min + "min (Allnet) + " + context.getResources().getString(R.string.unlimited) + " SMS + " + data + " MB");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + a_min + "min (Allnet) + " + (sms) + " SMS + " + data + " MB");
                                                    }
                                                }
                                            }else {
                                                if(data == 0) {
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)");
                                                    }else if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)" + " + " + context.getResources().getString(R.string.unlimited) + " SMS");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)" + " + " + sms + " SMS");
                                                    }
                                                }else{
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)" + " + " + data + " MB");
                                                    }else {
                                                        if(sms == -1) {
                                                            smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)" + " + " + context.getResources().getString(R.string.unlimited) + " SMS + " + data + " MB");
                                                        }else{
                                                            // All parts present: o_min part, a_min part, SMS
                                                            // count, data.
                                                            smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)" + " + " + sms + " SMS + " + data + " MB");
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Closes the monthly case; a durationSet outside the three values
                            // falls past all of them and sets nothing.
                            break;
                    }
                }

                // Without this break control would fall into the CHILD_TYPE_2 case and run its
                // code on a group 0 row.
                break;
            // Group position 1 reads values_*_2. Its tree differs from type 1 in two ways: with
            // a_min set and o_min and sms 0 it tests data and can drop the data part, and with
            // both minute kinds set it prints a_min first.
            case CHILD_TYPE_2:
                // Same zero-price rule as type 1, tested on listChild's entry for this row.
                if (packageDetail.getPrice() == 0) {
                    convertView = inflater.inflate(R.layout.no_list_item, null);
                    largeTV = (TextView) convertView.findViewById(R.id.largeTVNoItem);
                    smallTV = (TextView) convertView.findViewById(R.id.smallTVNoItem);
                    largeTV.setText(appContext.getResources().getString(R.string.no_bundle));
                    smallTV.setText(appContext.getResources().getString(R.string.for_this_category));
                } else {
                    current = appContext.getResources().getConfiguration().locale;
                    switch (durationSet) {
                        case "daily":
                            // Index childPosition of values_daily_2 supplies this row's text.
                            ArrayList<Bundles> dd = RegisterFragment.values_daily_2;
                            if (dd.isEmpty()) {
                                largeTV.setText("No Bundles");
                            }
                            for (int i = 0; i < dd.size(); i++) {
                                // Printed once per entry, before the match test.
                                System.out.println("Pos "+childPosition);
                                int a_min = dd.get(i).getAllnet_min();
                                int o_min = dd.get(i).getOnnet_min();
                                int data = dd.get(i).getData();
                                int sms = dd.get(i).getSms();
                                int price = dd.get(i).getPrice();
                                // No assert here; largeTV was set by the inflation branch before
                                // the switch.
                                if (childPosition == i){
                                    if(current.getLanguage().equals("sw")){
                                        String bundleName = dd.get(i).getDisplayNameSw();
                                        largeTV.setText(bundleName);
                                        if(a_min == 0){
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    // No minutes and sms 0: e.g. data 300 and price 500
                                                    // give 500Tshs = MB 300.
                                                    smallTV.setText(price + "Tshs = " + "MB " + data);
                                                }else if(data == 0){
                                                    if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + "SMS " + context.getResources().getString(R.string.unlimited));
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + "SMS " + (sms));
                                                    }
                                                }else{
                                                    if(sms == -1){
                                                        // Unlimited SMS with data, joined as + MB and the
                                                        // figure without a space.
                                                        smallTV.setText(price + "Tshs = " + "SMS " + context.getResources().getString(R.string.unlimited) + " + " + "MB" + data);
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + "SMS " + (sms) + " + " + "MB" + data);
                                                    }
                                                }
                                            }else{
                                                if(data == 0){
                                                    if(sms == 0){
                                                        // o_min only, no data, no SMS: the minutes end with
                                                        // their bracketed label.
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" );
                                                    }else if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + " + " + "SMS " + context.getResources().getString(R.string.unlimited));
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + " + " + "SMS " + (sms));
                                                    }
                                                }else{
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "MB " + data);
                                                    }else if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + " + " + "SMS " + context.getResources().getString(R.string.unlimited) + " + " + "MB " + data);
                                                    } else {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + " + " + "SMS " + (sms) + " + " + "MB " + data);
                                                    }
                                                }
                                            }
                                        }else {
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    // The extra data test: a_min 60, data 0 and price
                                                    // 400 give 400Tshs = Dk 60(Mitandao Yote); data 100
                                                    // adds + MB 100.
                                                    if(data == 0) {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "MB " + data);
                                                    }
                                                }else if(sms == -1){
                                                    // Data is not tested on the sms -1 branch, so MB and
                                                    // the figure always follow the unlimited SMS part.
                                                    smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + context.getResources().getString(R.string.unlimited) + " + " + "MB " + data);
                                                }else {
                                                    smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + (sms) + " + " + "MB " + data);
                                                }
                                            }else {
                                                if(data == 0) {
                                                    if(sms == 0) {
                                                        // a_min first: a_min 15 and o_min 25 print Dk
                                                        // 15(Mitandao Yote) + Dk 25 followed by the
                                                        // bracketed label.
                                                        smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "Dk " + o_min + "(Lannevia)");
                                                    }else if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "Dk " + o_min + "(Lannevia)" + " + " + "SMS " + context.getResources().getString(R.string.unlimited));
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "Dk " + o_min + "(Lannevia)" + " + " + "SMS " + sms);
                                                    }
                                                }else{
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "Dk " + o_min + "(Lannevia)" + " + " + "MB " + data);
                                                    }else if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "Dk " + o_min + "(Lannevia)" + " + " + "SMS " + context.getResources().getString(R.string.unlimited) + " + " + "MB " + data);
                                                    }else {
                                                        // All four sw parts in this group's order: a_min,
                                                        // o_min, SMS, data.
                                                        smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "Dk " + o_min + "(Lannevia)" + " + " + "SMS " + sms + " + " + "MB " + data);
                                                    }
                                                }
                                            }
                                        }
                                    }else {
                                        // Non-sw branch for daily group 1 rows.
                                        String bundleName = dd.get(i).getDisplayName();
                                        largeTV.setText(bundleName);
                                        if(a_min == 0){
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    // e.g. data 300 and price 500 give 500Tshs = 300 MB.
                                                    smallTV.setText(price + "Tshs = " + data + " MB");
                                                }else if(data == 0){
                                                    if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + context.getResources().getString(R.string.unlimited) + " SMS");
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + (sms) + " SMS");
                                                    }
                                                }else{
                                                    if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + context.getResources().getString(R.string.unlimited) + " SMS + " + data + " MB");
                                                    }else {
                                                        // e.g. sms 40, data 100 and price 700 give 700Tshs =
                                                        // 40 SMS + 100 MB.
                                                        smallTV.setText(price + "Tshs = " + (sms) + " SMS + " + data + " MB");
                                                    }
                                                }
                                            }else{
                                                if(data == 0){
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia)" );
                                                    }else if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + context.getResources().getString(R.string.unlimited) + " SMS");
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + (sms) + " SMS");
                                                    }
                                                }else{
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + data + " MB");
                                                    }else{
                                                        if(sms == -1) {
                                                            smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + context.getResources().getString(R.string.unlimited) + " SMS + " + data + " MB");
                                                        }else{
                                                            smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + (sms) + " SMS + " + data + " MB");
                                                        }
                                                    }
                                                }
                                            }
                                        }else {
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    // English counterpart of the data test: a_min 60,
                                                    // data 0, sms 0 and price 400 give 400Tshs = 60min
                                                    // (Allnet).
                                                    if(data == 0) {
                                                        smallTV.setText(price + "Tshs = " + a_min + "min (Allnet)");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + a_min + "min (Allnet)" + " + " + data + " MB");
                                                    }
                                                }else{
                                                    if(sms == -1) {
                                                        // Unlimited SMS path with a_min: data is printed
                                                        // without a test.
                                                        smallTV.setText(price + "Tshs = " + a_min + "min (Allnet)" + " + " + context.getResources().getString(R.string.unlimited) + " SMS + " + data + " MB");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + a_min + "min (Allnet)" + " + " + (sms) + " SMS + " + data + " MB");
                                                    }
                                                }
                                            }else {
                                                if(data == 0) {
                                                    if(sms == 0) {
                                                        // a_min first: a_min 15 and o_min 25 give 15min
                                                        // (Allnet) + 25min followed by the bracketed label.
                                                        smallTV.setText(price + "Tshs = " + a_min + "min (Allnet) + " + o_min + "min (Lannevia)");
                                                    }else if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + a_min + "min (Allnet) + " + o_min + "min (Lannevia)" + " + " + context.getResources().getString(R.string.unlimited) + " SMS");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + a_min + "min (Allnet) + " + o_min + "min (Lannevia)" + " + " + sms + " SMS");
                                                    }
                                                }else{
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + a_min + "min (Allnet) + " + o_min + "min (Lannevia)" + " + " + data + " MB");
                                                    }else {
                                                        if(sms == -1) {
                                                            smallTV.setText(price + "Tshs = " + a_min + "min (Allnet) + " + o_min + "min (Lannevia)" + " + " + context.getResources().getString(R.string.unlimited) + " SMS + " + data + " MB");
                                                        }else{
                                                            // All four parts: a_min, o_min, SMS count, data.
                                                            smallTV.setText(price + "Tshs = " + a_min + "min (Allnet) + " + o_min + "min (Lannevia)" + " + " + sms + " SMS + " + data + " MB");
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        case "weekly":
                            // Weekly group 1 rows read values_weekly_2 with the daily tree for
                            // this type.
                            ArrayList<Bundles> ww = RegisterFragment.values_weekly_2;
                            if (ww.isEmpty()) {
                                largeTV.setText("No Bundles");
                            }
                            for (int i = 0; i < ww.size(); i++) {
                                int a_min = ww.get(i).getAllnet_min();
                                int o_min = ww.get(i).getOnnet_min();
                                int data = ww.get(i).getData();
                                int sms = ww.get(i).getSms();
                                int price = ww.get(i).getPrice();
                                if (childPosition == i){
                                    if(current.getLanguage().equals("sw")){
                                        String bundleName = ww.get(i).getDisplayNameSw();
                                        largeTV.setText(bundleName);
                                        if(a_min == 0){
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    // e.g. weekly data 2000 and price 4000 give 4000Tshs
                                                    // = MB 2000.
                                                    smallTV.setText(price + "Tshs = " + "MB " + data);
                                                }else if(data == 0){
                                                    if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + "SMS " + context.getResources().getString(R.string.unlimited));
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + "SMS " + (sms));
                                                    }
                                                }else{
                                                    if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + "SMS " + context.getResources().getString(R.string.unlimited) + " + " + "MB" + data);
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + "SMS " + (sms) + " + " + "MB" + data);
                                                    }
                                                }
                                            }else{
                                                if(data == 0){
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" );
                                                    }else if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + " + " + "SMS " + context.getResources().getString(R.string.unlimited));
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + " + " + "SMS " + (sms));
                                                    }
                                                }else{
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "MB " + data);
                                                    }else if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + " + " + "SMS " + context.getResources().getString(R.string.unlimited) + " + " + "MB " + data);
                                                    } else {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + " + " + "SMS " + (sms) + " + " + "MB " + data);
                                                    }
                                                }
                                            }
                                        }else {
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    // Same data test as daily: a_min 200, data 0, price
                                                    // 3500 give 3500Tshs = Dk 200(Mitandao Yote).
                                                    if(data == 0) {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "MB " + data);
                                                    }
                                                }else if(sms == -1){
                                                    smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + context.getResources().getString(R.string.unlimited) + " + " + "MB " + data);
                                                }else {
                                                    smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + (sms) + " + " + "MB " + data);
                                                }
                                            }else {
                                                if(data == 0) {
                                                    if(sms == 0) {
                                                        // a_min part printed before the o_min part, as in
                                                        // the daily case of this type.
                                                        smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "Dk " + o_min + "(Lannevia)");
                                                    }else if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "Dk " + o_min + "(Lannevia)" + " + " + "SMS " + context.getResources().getString(R.string.unlimited));
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "Dk " + o_min + "(Lannevia)" + " + " + "SMS " + sms);
                                                    }
                                                }else{
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "Dk " + o_min + "(Lannevia)" + " + " + "MB " + data);
                                                    }else if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "Dk " + o_min + "(Lannevia)" + " + " + "SMS " + context.getResources().getString(R.string.unlimited) + " + " + "MB " + data);
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "Dk " + o_min + "(Lannevia)" + " + " + "SMS " + sms + " + " + "MB " + data);
                                                    }
                                                }
                                            }
                                        }
                                    }else {
                                        // Non-sw weekly text for group 1.
                                        String bundleName = ww.get(i).getDisplayName();
                                        largeTV.setText(bundleName);
                                        if(a_min == 0){
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    smallTV.setText(price + "Tshs = " + data + " MB");
                                                }else if(data == 0){
                                                    if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + context.getResources().getString(R.string.unlimited) + " SMS");
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + (sms) + " SMS");
                                                    }
                                                }else{
                                                    if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + context.getResources().getString(R.string.unlimited) + " SMS + " + data + " MB");
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + (sms) + " SMS + " + data + " MB");
                                                    }
                                                }
                                            }else{
                                                if(data == 0){
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia)" );
                                                    }else if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + context.getResources().getString(R.string.unlimited) + " SMS");
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + (sms) + " SMS");
                                                    }
                                                }else{
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + data + " MB");
                                                    }else{
                                                        if(sms == -1) {
                                                            smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + context.getResources().getString(R.string.unlimited) + " SMS + " + data + " MB");
                                                        }else{
                                                            smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + (sms) + " SMS + " + data + " MB");
                                                        }
                                                    }
                                                }
                                            }
                                        }else {
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    if(data == 0) {
                                                        // e.g. a_min 200, data 0, sms 0 and price 3500 give
                                                        // 3500Tshs = 200min (Allnet).
                                                        smallTV.setText(price + "Tshs = " + a_min + "min (Allnet)");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + a_min + "min (Allnet)" + " + " + data + " MB");
                                                    }
                                                }else{
                                                    if(sms == -1) {
                                                        smallTV.setText(price + "Tshs = " + a_min + "min (Allnet)" + " + " + context.getResources().getString(R.string.unlimited) + " SMS + " + data + " MB");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + a_min + "min (Allnet)" + " + " + (sms) + " SMS + " + data + " MB");
                                                    }
                                                }
                                            }else {
                                                if(data == 0) {
                                                    if(sms == 0) {
                                                        // a_min 100 and o_min 50 give 100min (Allnet) +
                                                        // 50min followed by the label.
                                                        smallTV.setText(price + "Tshs = " + a_min + "min (Allnet) + " + o_min + "min (Lannevia)");
                                                    }else if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + a_min + "min (Allnet) + " + o_min + "min (Lannevia)" + " + " + context.getResources().getString(R.string.unlimited) + " SMS");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + a_min + "min (Allnet) + " + o_min + "min (Lannevia)" + " + " + sms + " SMS");
                                                    }
                                                }else{
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + a_min + "min (Allnet) + " + o_min + "min (Lannevia)" + " + " + data + " MB");
                                                    }else {
                                                        if(sms == -1) {
                                                            smallTV.setText(price + "Tshs = " + a_min + "min (Allnet) + " + o_min + "min (Lannevia)" + " + " + context.getResources().getString(R.string.unlimited) + " SMS + " + data + " MB");
                                                        }else{
                                                            smallTV.setText(price + "Tshs = " + a_min + "min (Allnet) + " + o_min + "min (Lannevia)" + " + "+ sms + " SMS + " + data + " MB");
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        case "monthly":
                            // Monthly group 1 rows read values_monthly_2.
                            ArrayList<Bundles> mm = RegisterFragment.values_monthly_2;
                            if (mm.isEmpty()) {
                                largeTV.setText("No Bundles");
                            }
                            for (int i = 0; i < mm.size(); i++) {
                                int a_min = mm.get(i).getAllnet_min();
                                int o_min = mm.get(i).getOnnet_min();
                                int data = mm.get(i).getData();
                                int sms = mm.get(i).getSms();
                                int price = mm.get(i).getPrice();
                                if (childPosition == i){
                                    if(current.getLanguage().equals("sw")){
                                        String bundleName = mm.get(i).getDisplayNameSw();
                                        largeTV.setText(bundleName);
                                        if(a_min == 0){
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    // e.g. monthly data 8000 and price 15000 give
                                                    // 15000Tshs = MB 8000.
                                                    smallTV.setText(price + "Tshs = " + "MB " + data);
                                                }else if(data == 0){
                                                    if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + "SMS " + context.getResources().getString(R.string.unlimited));
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + "SMS " + (sms));
                                                    }
                                                }else{
                                                    if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + "SMS " + context.getResources().getString(R.string.unlimited) + " + " + "MB" + data);
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + "SMS " + (sms) + " + " + "MB" + data);
                                                    }
                                                }
                                            }else{
                                                if(data == 0){
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" );
                                                    }else if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + " + " + "SMS " + context.getResources().getString(R.string.unlimited));
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + " + " + "SMS " + (sms));
                                                    }
                                                }else{
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "MB " + data);
                                                    }else if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + " + " + "SMS " + context.getResources().getString(R.string.unlimited) + " + " + "MB " + data);
                                                    } else {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + " + " + "SMS " + (sms) + " + " + "MB " + data);
                                                    }
                                                }
                                            }
                                        }else {
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    // a_min 1000, data 0 and sms 0 give only the price
                                                    // and the Dk a_min part.
                                                    if(data == 0) {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)");
                                                    }else{
                                                        // a_min 1000, data 4000, price 30000 give 30000Tshs
                                                        // = Dk 1000(Mitandao Yote) + MB 4000.
                                                        smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "MB " + data);
                                                    }
                                                }else if(sms == -1){
                                                    smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + context.getResources().getString(R.string.unlimited) + " + " + "MB " + data);
                                                }else {
                                                    smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + (sms) + " + " + "MB " + data);
                                                }
                                            }else {
                                                if(data == 0) {
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "Dk " + o_min + "(Lannevia)");
                                                    }else if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "Dk " + o_min + "(Lannevia)" + " + " + "SMS " + context.getResources().getString(R.string.unlimited));
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "Dk " + o_min + "(Lannevia)" + " + " + "SMS " + sms);
                                                    }
                                                }else{
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "Dk " + o_min + "(Lannevia)" + " + " + "MB " + data);
                                                    }else if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "Dk " + o_min + "(Lannevia)" + " + " + "SMS " + context.getResources().getString(R.string.unlimited) + " + " + "MB " + data);
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "Dk " + o_min + "(Lannevia)" + " + " + "SMS " + sms + " + " + "MB " + data);
                                                    }
                                                }
                                            }
                                        }
                                    }else {
                                        String bundleName = mm.get(i).getDisplayName();
                                        largeTV.setText(bundleName);
                                        if(a_min == 0){
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    // e.g. monthly data 8000 and price 15000 give
                                                    // 15000Tshs = 8000 MB.
                                                    smallTV.setText(price + "Tshs = " + data + " MB");
                                                }else if(data == 0){
                                                    if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + context.getResources().getString(R.string.unlimited) + " SMS");
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + (sms) + " SMS");
                                                    }
                                                }else{
                                                    if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + context.getResources().getString(R.string.unlimited) + " SMS + " + data + " MB");
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + (sms) + " SMS + " + data + " MB");
                                                    }
                                                }
                                            }else{
                                                if(data == 0){
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia)" );
                                                    }else if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + context.getResources().getString(R.string.unlimited) + " SMS");
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + (sms) + " SMS");
                                                    }
                                                }else{
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + data + " MB");
                                                    }else{
                                                        if(sms == -1) {
                                                            smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + context.getResources().getString(R.string.unlimited) + " SMS + " + data + " MB");
                                                        }else{
                                                            smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + (sms) + " SMS + " + data + " MB");
                                                        }
                                                    }
                                                }
                                            }
                                        }else {
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    if(data == 0) {
                                                        // a_min 1000, data 0, sms 0, price 30000 give
                                                        // 30000Tshs = 1000min (Allnet).
                                                        smallTV.setText(price + "Tshs = " + a_min + "min (Allnet)");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + a_min + "min (Allnet)" + " + " + data + " MB");
                                                    }
                                                }else{
                                                    if(sms == -1) {
                                                        smallTV.setText(price + "Tshs = " + a_min + "min (Allnet)" + " + " + context.getResources().getString(R.string.unlimited) + " SMS + " + data + " MB");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + a_min + "min (Allnet)" + " + " + (sms) + " SMS + " + data + " MB");
                                                    }
                                                }
                                            }else {
                                                if(data == 0) {
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + a_min + "min (Allnet) + " + o_min + "min (Lannevia)");
                                                    }else if(sms == -1){
                                                        smallTV.setText(price + "Tshs = " + a_min + "min (Allnet) + " + o_min + "min (Lannevia)" + " + " + context.getResources().getString(R.string.unlimited) + " SMS");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + a_min + "min (Allnet) + " + o_min + "min (Lannevia)" + " + " + sms + " SMS");
                                                    }
                                                }else{
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + a_min + "min (Allnet) + " + o_min + "min (Lannevia)" + " + " + data + " MB");
                                                    }else {
                                                        if(sms == -1) {
                                                            smallTV.setText(price + "Tshs = " + a_min + "min (Allnet) + " + o_min + "min (Lannevia)" + " + " + context.getResources().getString(R.string.unlimited) + " SMS + " + data + " MB");
                                                        }else{
                                                            // All parts, a_min first, as in the rest of this
                                                            // type.
                                                            smallTV.setText(price + "Tshs = " + a_min + "min (Allnet) + " + o_min + "min (Lannevia)" + " + "+ sms + " SMS + " + data + " MB");
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                    }
                }
                // Ends CHILD_TYPE_2 so control does not reach the type 3 case.
                break;
            // Group position 2 reads values_*_3 with a smaller tree: sms -1 has no case here and
            // prints as the number, and the no-minutes path has no data-0 test, so any nonzero sms
            // prints both SMS and data.
            case CHILD_TYPE_3:
                // The zero-price test on listChild's entry again swaps in the no-item layout.
                if (packageDetail.getPrice() == 0) {
                    convertView = inflater.inflate(R.layout.no_list_item, null);
                    largeTV = (TextView) convertView.findViewById(R.id.largeTVNoItem);
                    smallTV = (TextView) convertView.findViewById(R.id.smallTVNoItem);
                    largeTV.setText(appContext.getResources().getString(R.string.no_bundle));
                    smallTV.setText(appContext.getResources().getString(R.string.for_this_category));
                } else {
                    current = appContext.getResources().getConfiguration().locale;
                    switch (durationSet) {
                        case "daily":
                            // Index childPosition of values_daily_3 drives this row.
                            ArrayList<Bundles> dd = RegisterFragment.values_daily_3;
                            if (dd.isEmpty()) {
                                largeTV.setText("No Bundles");
                                // This case, and type 7's daily case, also set a fixed English
                                // small text when the list is empty.
                                smallTV.setText("Check Others");
                            }
                            for (int i = 0; i < dd.size(); i++) {
                                System.out.println("Pos "+childPosition);
                                int a_min = dd.get(i).getAllnet_min();
                                int o_min = dd.get(i).getOnnet_min();
                                int data = dd.get(i).getData();
                                int sms = dd.get(i).getSms();
                                int price = dd.get(i).getPrice();
                                if (childPosition == i){
                                    if(current.getLanguage().equals("sw")){
                                        String bundleName = dd.get(i).getDisplayNameSw();
                                        largeTV.setText(bundleName);
                                        if(a_min == 0){
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    // e.g. data 150, sms 0 and price 250 give 250Tshs =
                                                    // MB 150.
                                                    smallTV.setText(price + "Tshs = " + "MB " + data);
                                                }
                                                else{
                                                    // e.g. sms 30, data 100 and price 600 give 600Tshs =
                                                    // SMS 30 + MB100, with no space after MB.
                                                    smallTV.setText(price + "Tshs = " + "SMS " + (sms) + " + " + "MB" + data);
                                                }
                                            }else{
                                                if(data == 0){
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" );
                                                    }else{
                                                        // o_min with SMS and no data; the minute part lacks
                                                        // the bracketed label in this leaf.
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + " + " + "SMS " + (sms));
                                                    }
                                                }else{
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "MB " + data);
                                                    } else {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + " + " + "SMS " + (sms) + " + " + "MB " + data);
                                                    }
                                                }
                                            }
                                        }else {
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    // a_min only: e.g. a_min 25, data 200 and price 800
                                                    // give 800Tshs = Dk 25(Mitandao Yote) + MB 200.
                                                    smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "MB " + data);
                                                }else {
                                                    smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + (sms) + " + " + "MB " + data);
                                                }
                                            }else {
                                                if(data == 0) {
                                                    if(sms == 0) {
                                                        // Both minute kinds and no extras, o_min first in
                                                        // this type.
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + sms);
                                                    }
                                                }else{
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "MB " + data);
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + sms + " + " + "MB " + data);
                                                    }
                                                }
                                            }
                                        }
                                    }else {
                                        // Non-sw branch for group 2 daily rows.
                                        String bundleName = dd.get(i).getDisplayName();
                                        largeTV.setText(bundleName);
                                        if(a_min == 0){
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    // e.g. data 150 and price 250 give 250Tshs = 150 MB.
                                                    smallTV.setText(price + "Tshs = " + data + " MB");
                                                }
                                                else{
                                                    // e.g. sms 30, data 100 and price 600 give 600Tshs =
                                                    // 30 SMS + 100 MB.
                                                    smallTV.setText(price + "Tshs = " + (sms) + " SMS + " + data + " MB");
                                                }
                                            }else{
                                                if(data == 0){
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia)" );
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + (sms) + " SMS");
                                                    }
                                                }else{
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + data + " MB");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + (sms) + " SMS + " + data + " MB");
                                                    }
                                                }
                                            }
                                        }else {
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    // e.g. a_min 25, data 200, sms 0 and price 800 give
                                                    // 800Tshs = 25min (Allnet) + 200 MB.
                                                    smallTV.setText(price + "Tshs = " + a_min + "min (Allnet)" + " + " + data + " MB");
                                                }else{
                                                    smallTV.setText(price + "Tshs = " + a_min + "min (Allnet)" + " + " + (sms) + " SMS + " + data + " MB");
                                                }
                                            }else {
                                                if(data == 0) {
                                                    if(sms == 0) {
                                                        // o_min part then a_min part, with no SMS or data.
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)" + " + " + sms + " SMS");
                                                    }
                                                }else{
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs =  " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)" + " + " + data + " MB");
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)" + " + "+ sms + " SMS + " + data + " MB");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        case "weekly":
                            // Weekly group 2 rows read values_weekly_3 with the same reduced tree.
                            ArrayList<Bundles> ww = RegisterFragment.values_weekly_3;
                            if (ww.isEmpty()) {
                                largeTV.setText("No Bundles");
                            }
                            for (int i = 0; i < ww.size(); i++) {
                                int a_min = ww.get(i).getAllnet_min();
                                int o_min = ww.get(i).getOnnet_min();
                                int data = ww.get(i).getData();
                                int sms = ww.get(i).getSms();
                                int price = ww.get(i).getPrice();
                                if (childPosition == i){
                                    if(current.getLanguage().equals("sw")){
                                        String bundleName = ww.get(i).getDisplayNameSw();
                                        largeTV.setText(bundleName);
                                        if(a_min == 0){
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    // e.g. weekly data 700 and price 1500 give 1500Tshs
                                                    // = MB 700.
                                                    smallTV.setText(price + "Tshs = " + "MB " + data);
                                                }
                                                else{
                                                    smallTV.setText(price + "Tshs = " + "SMS " + (sms) + " + " + "MB" + data);
                                                }
                                            }else{
                                                if(data == 0){
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" );
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + " + " + "SMS " + (sms));
                                                    }
                                                }else{
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "MB " + data);
                                                    } else {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + " + " + "SMS " + (sms) + " + " + "MB " + data);
                                                    }
                                                }
                                            }
                                        }else {
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    // a_min 70, data 700 and price 2500 give 2500Tshs =
                                                    // Dk 70(Mitandao Yote) + MB 700.
                                                    smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "MB " + data);
                                                }else {
                                                    smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + (sms) + " + " + "MB " + data);
                                                }
                                            }else {
                                                if(data == 0) {
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + sms);
                                                    }
                                                }else{
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "MB " + data);
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + sms + " + " + "MB " + data);
                                                    }
                                                }
                                            }
                                        }
                                    }else {
                                        String bundleName = ww.get(i).getDisplayName();
                                        largeTV.setText(bundleName);
                                        if(a_min == 0){
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    // e.g. weekly data 700 and price 1500 give 1500Tshs
                                                    // = 700 MB.
                                                    smallTV.setText(price + "Tshs = " + data + " MB");
                                                }
                                                else{
                                                    smallTV.setText(price + "Tshs = " + (sms) + " SMS + " + data + " MB");
                                                }
                                            }else{
                                                if(data == 0){
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia)" );
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + (sms) + " SMS");
                                                    }
                                                }else{
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + data + " MB");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + (sms) + " SMS + " + data + " MB");
                                                    }
                                                }
                                            }
                                        }else {
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    // a_min 70, data 700, sms 0 and price 2500 give
                                                    // 2500Tshs = 70min (Allnet) + 700 MB.
                                                    smallTV.setText(price + "Tshs = " + a_min + "min (Allnet)" + " + " + data + " MB");
                                                }else{
                                                    smallTV.setText(price + "Tshs = " + a_min + "min (Allnet)" + " + " + (sms) + " SMS + " + data + " MB");
                                                }
                                            }else {
                                                if(data == 0) {
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)" + " + " + sms + " SMS");
                                                    }
                                                }else{
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)" + " + " + data + " MB");
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)" + " + "+ sms + " SMS + " + data + " MB");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        case "monthly":
                            // Monthly group 2 rows read values_monthly_3.
                            ArrayList<Bundles> mm = RegisterFragment.values_monthly_3;
                            if (mm.isEmpty()) {
                                largeTV.setText("No Bundles");
                            }
                            for (int i = 0; i < mm.size(); i++) {
                                int a_min = mm.get(i).getAllnet_min();
                                int o_min = mm.get(i).getOnnet_min();
                                int data = mm.get(i).getData();
                                int sms = mm.get(i).getSms();
                                int price = mm.get(i).getPrice();
                                if (childPosition == i){
                                    if(current.getLanguage().equals("sw")){
                                        String bundleName = mm.get(i).getDisplayNameSw();
                                        largeTV.setText(bundleName);
                                        if(a_min == 0){
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    // e.g. monthly data 3000 and price 10000 give
                                                    // 10000Tshs = MB 3000.
                                                    smallTV.setText(price + "Tshs = " + "MB " + data);
                                                }
                                                else{
                                                    smallTV.setText(price + "Tshs = " + "SMS " + (sms) + " + " + "MB" + data);
                                                }
                                            }else{
                                                if(data == 0){
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" );
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + " + " + "SMS " + (sms));
                                                    }
                                                }else{
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "MB " + data);
                                                    } else {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + " + " + "SMS " + (sms) + " + " + "MB " + data);
                                                    }
                                                }
                                            }
                                        }else {
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    // a_min 300, data 3000 and price 12000 give
                                                    // 12000Tshs = Dk 300(Mitandao Yote) + MB 3000.
                                                    smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "MB " + data);
                                                }else {
                                                    smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + (sms) + " + " + "MB " + data);
                                                }
                                            }else {
                                                if(data == 0) {
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + sms);
                                                    }
                                                }else{
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "MB " + data);
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + sms + " + " + "MB " + data);
                                                    }
                                                }
                                            }
                                        }
                                    }else {
                                        String bundleName = mm.get(i).getDisplayName();
                                        largeTV.setText(bundleName);
                                        if(a_min == 0){
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    // e.g. monthly data 3000 and price 10000 give
                                                    // 10000Tshs = 3000 MB.
                                                    smallTV.setText(price + "Tshs = " + data + " MB");
                                                }
                                                else{
                                                    smallTV.setText(price + "Tshs = " + (sms) + " SMS + " + data + " MB");
                                                }
                                            }else{
                                                if(data == 0){
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia)" );
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + (sms) + " SMS");
                                                    }
                                                }else{
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + data + " MB");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + (sms) + " SMS + " + data + " MB");
                                                    }
                                                }
                                            }
                                        }else {
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    // a_min 300, data 3000, sms 0 and price 12000 give
                                                    // 12000Tshs = 300min (Allnet) + 3000 MB.
                                                    smallTV.setText(price + "Tshs = " + a_min + "min (Allnet)" + " + " + data + " MB");
                                                }else{
                                                    smallTV.setText(price + "Tshs = " + a_min + "min (Allnet)" + " + " + (sms) + " SMS + " + data + " MB");
                                                }
                                            }else {
                                                if(data == 0) {
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)" + " + " + sms + " SMS");
                                                    }
                                                }else{
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)" + " + " + data + " MB");
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)" + " + "+ sms + " SMS + " + data + " MB");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                    }
                }
                // Ends CHILD_TYPE_3 before the type 4 case.
                break;
            // Group position 3 reads values_*_4 and shows only price and a_min, followed by the
            // display name again.
            case CHILD_TYPE_4:
                // Zero-price rule as in the other types, using listChild's entry.
                if (packageDetail.getPrice() == 0) {
                    convertView = inflater.inflate(R.layout.no_list_item, null);
                    largeTV = (TextView) convertView.findViewById(R.id.largeTVNoItem);
                    smallTV = (TextView) convertView.findViewById(R.id.smallTVNoItem);
                    largeTV.setText(appContext.getResources().getString(R.string.no_bundle));
                    smallTV.setText(appContext.getResources().getString(R.string.for_this_category));
                } else {
                    current = appContext.getResources().getConfiguration().locale;
                    switch (durationSet) {
                        case "daily":
                            // Index childPosition of values_daily_4 supplies price, a_min and
                            // name.
                            ArrayList<Bundles> dd = RegisterFragment.values_daily_4;
                            if (dd.isEmpty()) {
                                largeTV.setText("No Bundles");
                            }
                            for (int i = 0; i < dd.size(); i++) {
                                System.out.println("Pos "+childPosition);
                                int a_min = dd.get(i).getAllnet_min();
                                // These getter results are not stored; only a_min and price feed
                                // the text.
                                dd.get(i).getOnnet_min();
                                dd.get(i).getData();
                                dd.get(i).getSms();
                                int price = dd.get(i).getPrice();
                                if (childPosition == i){
                                    if(current.getLanguage().equals("sw")){
                                        String bundleName = dd.get(i).getDisplayNameSw();
                                        largeTV.setText(bundleName);
                                        // sw example: price 2000, a_min 15 and name N give
                                        // 2000Tshs = Dk 15 kupiga N.
                                        smallTV.setText(price+"Tshs = " +"Dk " +a_min+" kupiga "+bundleName);
                                    }else {
                                        String bundleName = dd.get(i).getDisplayName();
                                        largeTV.setText(bundleName);
                                        // Other languages: 2000Tshs = 15min to call N, with no
                                        // space between the minutes and min.
                                        smallTV.setText(price+"Tshs = "+a_min+"min to call "+bundleName);
                                    }
                                }
                            }
                            break;
                        case "weekly":
                            // Weekly group 3 rows read values_weekly_4 the same way.
                            ArrayList<Bundles> ww = RegisterFragment.values_weekly_4;
                            if (ww.isEmpty()) {
                                largeTV.setText("No Bundles");
                            }
                            for (int i = 0; i < ww.size(); i++) {
                                int a_min = ww.get(i).getAllnet_min();
                                ww.get(i).getOnnet_min();
                                ww.get(i).getData();
                                ww.get(i).getSms();
                                int price = ww.get(i).getPrice();
                                if (childPosition == i){
                                    if(current.getLanguage().equals("sw")){
                                        String bundleName = ww.get(i).getDisplayNameSw();
                                        largeTV.setText(bundleName);
                                        // e.g. weekly price 8000 and a_min 60 give 8000Tshs = Dk
                                        // 60 kupiga and the sw name.
                                        smallTV.setText(price+"Tshs = " +"Dk " +a_min+" kupiga "+bundleName);
                                    }else {
                                        String bundleName = ww.get(i).getDisplayName();
                                        largeTV.setText(bundleName);
                                        // e.g. 8000Tshs = 60min to call followed by the display
                                        // name.
                                        smallTV.setText(price+"Tshs = "+a_min+"min to call "+bundleName);
                                    }
                                }
                            }
                            break;
                        case "monthly":
                            // Monthly group 3 rows read values_monthly_4.
                            ArrayList<Bundles> mm = RegisterFragment.values_monthly_4;
                            if (mm.isEmpty()) {
                                largeTV.setText("No Bundles");
                            }
                            for (int i = 0; i < mm.size(); i++) {
                                int a_min = mm.get(i).getAllnet_min();
                                mm.get(i).getOnnet_min();
                                mm.get(i).getData();
                                mm.get(i).getSms();
                                int price = mm.get(i).getPrice();
                                if (childPosition == i){
                                    if(current.getLanguage().equals("sw")){
                                        String bundleName = mm.get(i).getDisplayNameSw();
                                        largeTV.setText(bundleName);
                                        smallTV.setText(price+"Tshs = " +"Dk " +a_min+" kupiga "+bundleName);
                                    }else {
                                        String bundleName = mm.get(i).getDisplayName();
                                        largeTV.setText(bundleName);
                                        // e.g. price 30000 and a_min 250 give 30000Tshs = 250min
                                        // to call and the name.
                                        smallTV.setText(price+"Tshs = "+a_min+"min to call "+bundleName);
                                    }
                                }
                            }
                            break;
                    }
                }

                // Ends CHILD_TYPE_4 before the internet case.
                break;
            // Group position 4 ignores childPosition and packageDetail and builds a fresh nested
            // list on every bind; its five titles come from string resources read through
            // MainActivity.appContext.
            case CHILD_TYPE_5:
                // Header list and map are new for each bind, so no two rows or binds share them.
                ArrayList<String> internetListHeader = new ArrayList<>();
                HashMap<String, ArrayList<Bundles>> internetListChild = new HashMap<>();
                // Title order fixes sub-group order: index 0 gets NET_NORMAL and NET_NIGHT
                // bundles, 1 STRIMIKA, 2 NET_UNLIMITED, 3 NET_WEEKEND, 4 NET_MORNING.
                internetListHeader.add(appContext.getResources().getString(R.string.normal_internet));
                internetListHeader.add(appContext.getResources().getString(R.string.strimika));
                internetListHeader.add(appContext.getResources().getString(R.string.unlimited_packs));
                internetListHeader.add(appContext.getResources().getString(R.string.weekend_packs));
                internetListHeader.add(appContext.getResources().getString(R.string.halo_morning));

                // A durationSet outside the three cases leaves the map empty while the header list
                // still holds five titles.
                switch (durationSet){
                    case "daily":
                        ArrayList<Bundles> dd = new ArrayList<>();
                        ArrayList<Bundles> dd1 = new ArrayList<>();
                        ArrayList<Bundles> dd2 = new ArrayList<>();
                        ArrayList<Bundles> dd3 = new ArrayList<>();
                        ArrayList<Bundles> dd4 = new ArrayList<>();
                        // Exact, case-sensitive equals: a bundle matching none of the six names
                        // lands in no sub-group and is missing from the nested list, though the
                        // header count still includes it.
                        for(Bundles bundle : RegisterFragment.values_daily_5){
                            // Two sub-categories share the first sub-group, so NET_NORMAL and
                            // NET_NIGHT bundles appear together in source order.
                            if(bundle.getSub_category().equals("NET_NORMAL") || bundle.getSub_category().equals("NET_NIGHT")){
                                dd.add(bundle);
                            }
                            // The tests are separate ifs, but the names all differ, so each bundle
                            // lands in at most one list.
                            if(bundle.getSub_category().equals("STRIMIKA")){
                                dd1.add(bundle);
                            }
                            if(bundle.getSub_category().equals("NET_UNLIMITED")){
                                dd2.add(bundle);
                            }
                            if(bundle.getSub_category().equals("NET_WEEKEND")){
                                dd3.add(bundle);
                            }
                            if(bundle.getSub_category().equals("NET_MORNING")){
                                dd4.add(bundle);
                            }

                        }

                        // Each empty sub-list gets one placeholder built from zeros and empty
                        // strings, so every nested group has a child; a daily list with only
                        // STRIMIKA bundles leaves four sub-groups holding just a placeholder.
                        if(dd.isEmpty()){
                            dd.add(new Bundles(0,0,0,0, 0,"","",""));
                        }
                        if(dd1.isEmpty()){
                            dd1.add(new Bundles(0,0,0,0, 0,"","",""));
                        }
                        if(dd2.isEmpty()){
                            dd2.add(new Bundles(0,0,0,0, 0,"","",""));
                        }
                        if(dd3.isEmpty()){
                            dd3.add(new Bundles(0,0,0,0, 0,"","",""));
                        }
                        if(dd4.isEmpty()){
                            dd4.add(new Bundles(0,0,0,0, 0,"","",""));
                        }
                        // Keys are the resource strings, so the five strings must differ; equal
                        // strings would make a later put replace an earlier list.
                        internetListChild.put(internetListHeader.get(0),dd);
                        internetListChild.put(internetListHeader.get(1),dd1);
                        internetListChild.put(internetListHeader.get(2),dd2);
                        internetListChild.put(internetListHeader.get(3),dd3);
                        internetListChild.put(internetListHeader.get(4),dd4);
                        break;
                    case "weekly":

                        ArrayList<Bundles> ww = new ArrayList<>();
                        ArrayList<Bundles> ww1 = new ArrayList<>();
                        ArrayList<Bundles> ww2 = new ArrayList<>();
                        ArrayList<Bundles> ww3 = new ArrayList<>();
                        ArrayList<Bundles> ww4 = new ArrayList<>();
                        // Weekly partition reads values_weekly_5 with the same five rules.
                        for(Bundles bundle : RegisterFragment.values_weekly_5){
                            if(bundle.getSub_category().equals("NET_NORMAL") || bundle.getSub_category().equals("NET_NIGHT")){
                                ww.add(bundle);
                            }
                            if(bundle.getSub_category().equals("STRIMIKA")){
                                ww1.add(bundle);
                            }
                            if(bundle.getSub_category().equals("NET_UNLIMITED")){
                                ww2.add(bundle);
                            }
                            if(bundle.getSub_category().equals("NET_WEEKEND")){
                                ww3.add(bundle);
                            }
                            if(bundle.getSub_category().equals("NET_MORNING")){
                                ww4.add(bundle);
                            }

                        }

                        // Weekly placeholders follow the daily rule: one zero entry per empty
                        // sub-group.
                        if(ww.isEmpty()){
                            ww.add(new Bundles(0,0,0,0, 0,"","",""));
                        }
                        if(ww1.isEmpty()){
                            ww1.add(new Bundles(0,0,0,0, 0,"","",""));
                        }
                        if(ww2.isEmpty()){
                            ww2.add(new Bundles(0,0,0,0, 0,"","",""));
                        }
                        if(ww3.isEmpty()){
                            ww3.add(new Bundles(0,0,0,0, 0,"","",""));
                        }
                        if(ww4.isEmpty()){
                            ww4.add(new Bundles(0,0,0,0, 0,"","",""));
                        }
                        // Same index-to-title pairing as the daily map, so sub-group order never
                        // depends on duration.
                        internetListChild.put(internetListHeader.get(0),ww);
                        internetListChild.put(internetListHeader.get(1),ww1);
                        internetListChild.put(internetListHeader.get(2),ww2);
                        internetListChild.put(internetListHeader.get(3),ww3);
                        internetListChild.put(internetListHeader.get(4),ww4);

                        break;
                    case "monthly":

                        ArrayList<Bundles> mm = new ArrayList<>();
                        ArrayList<Bundles> mm1 = new ArrayList<>();
                        ArrayList<Bundles> mm2 = new ArrayList<>();
                        ArrayList<Bundles> mm3 = new ArrayList<>();
                        ArrayList<Bundles> mm4 = new ArrayList<>();
                        // Monthly partition reads values_monthly_5 with the same rules.
                        for(Bundles bundle : RegisterFragment.values_monthly_5){
                            if(bundle.getSub_category().equals("NET_NORMAL") || bundle.getSub_category().equals("NET_NIGHT")){
                                mm.add(bundle);
                            }
                            if(bundle.getSub_category().equals("STRIMIKA")){
                                mm1.add(bundle);
                            }
                            if(bundle.getSub_category().equals("NET_UNLIMITED")){
                                mm2.add(bundle);
                            }
                            if(bundle.getSub_category().equals("NET_WEEKEND")){
                                mm3.add(bundle);
                            }
                            if(bundle.getSub_category().equals("NET_MORNING")){
                                mm4.add(bundle);
                            }
                        }
                        // Monthly placeholders, one per empty sub-group.
                        if(mm.isEmpty()){
                            mm.add(new Bundles(0,0,0,0, 0,"","",""));
                        }
                        if(mm1.isEmpty()){
                            mm1.add(new Bundles(0,0,0,0, 0,"","",""));
                        }
                        if(mm2.isEmpty()){
                            mm2.add(new Bundles(0,0,0,0, 0,"","",""));
                        }
                        if(mm3.isEmpty()){
                            mm3.add(new Bundles(0,0,0,0, 0,"","",""));
                        }
                        if(mm4.isEmpty()){
                            mm4.add(new Bundles(0,0,0,0, 0,"","",""));
                        }
                        internetListChild.put(internetListHeader.get(0),mm);
                        internetListChild.put(internetListHeader.get(1),mm1);
                        internetListChild.put(internetListHeader.get(2),mm2);
                        internetListChild.put(internetListHeader.get(3),mm3);
                        internetListChild.put(internetListHeader.get(4),mm4);

                        break;
                }

                    // Uses the subclass defined at the end of this class, built on
                    // MainActivity.appContext, so the nested list sizes itself inside the outer
                    // row.
                    CustExpListview internetExpLv = new CustExpListview(appContext);
                    // WRAP_CONTENT both ways; the width still comes out exact because the
                    // subclass's onMeasure forces the given width with EXACTLY.
                    final AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
                    internetExpLv.setLayoutParams(params);
                    // Padding is in pixels: 50 on the left indents the nested list under the outer
                    // row, 5 on the right, none top or bottom.
                    internetExpLv.setPadding(50,0,5,0);
                    // The nested adapter gets the five titles, the partitioned map and the same
                    // duration string.
                    internetExpLv.setAdapter(new InternetListAdapter(appContext, internetListHeader, internetListChild, durationSet));

                // Keep only one internet sub-group expanded at a time
                internetExpLv.setOnGroupExpandListener(
                        new ExpandableListView.OnGroupExpandListener() {
                            // Starts at -1, meaning no group opened yet, so the first expansion
                            // calls collapseGroup with -1.
                            int previousGroup = -1;

                            @Override
                            public void onGroupExpand(int groupPosition) {
                                // e.g. expand 2, then 0: the second call collapses 2 and records
                                // 0; reopening 0 after closing it skips the collapse because the
                                // numbers match.
                                if (groupPosition != previousGroup)
                                    internetExpLv.collapseGroup(previousGroup);
                                // Held by this listener instance, so each nested list tracks its
                                // own last group.
                                previousGroup = groupPosition;
                            }
                        });

                // The nested list itself becomes the row view, replacing any view passed in; it
                // carries no tag.
                convertView = internetExpLv;
                break;
            // Position 5 with isSpecial true reads values_*_6. There is no sms -1 case, but the
            // a_min-only path tests sms and data and drops whichever part is empty.
            case CHILD_TYPE_6:
                // Zero-price test on listChild's entry, as in the other types.
                if (packageDetail.getPrice() == 0) {
                    convertView = inflater.inflate(R.layout.no_list_item, null);
                    largeTV = (TextView) convertView.findViewById(R.id.largeTVNoItem);
                    smallTV = (TextView) convertView.findViewById(R.id.smallTVNoItem);
                    largeTV.setText(appContext.getResources().getString(R.string.no_bundle));
                    smallTV.setText(appContext.getResources().getString(R.string.for_this_category));
                } else {
                    current = appContext.getResources().getConfiguration().locale;
                    switch (durationSet) {
                        case "daily":
                            // Index childPosition of values_daily_6 supplies the text.
                            ArrayList<Bundles> dd = RegisterFragment.values_daily_6;
                            if (dd.isEmpty()) {
                                largeTV.setText("No Bundles");
                            }
                            for (int i = 0; i < dd.size(); i++) {
                                System.out.println("Pos "+childPosition);
                                int a_min = dd.get(i).getAllnet_min();
                                int o_min = dd.get(i).getOnnet_min();
                                int data = dd.get(i).getData();
                                int sms = dd.get(i).getSms();
                                int price = dd.get(i).getPrice();
                                if (childPosition == i){
                                    if(current.getLanguage().equals("sw")){
                                        String bundleName = dd.get(i).getDisplayNameSw();
                                        largeTV.setText(bundleName);
                                        if(a_min == 0){
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    smallTV.setText(price + "Tshs = " + "MB " + data);
                                                }
                                                else{
                                                    // Unlike types 1, 3 and 7, this sw leaf keeps a
                                                    // space after MB: e.g. sms 30, data 100 and price
                                                    // 600 give 600Tshs = SMS 30 + MB 100.
                                                    smallTV.setText(price + "Tshs = " + "SMS " + (sms) + " + " + "MB " + data);
                                                }
                                            }else{
                                                if(data == 0){
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" );
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + " + " + "SMS " + (sms));
                                                    }
                                                }else{
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "MB " + data);
                                                    } else {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "+ " + "SMS " + (sms) + " + " + "MB " + data);
                                                    }
                                                }
                                            }
                                        }else {
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    if(data == 0) {
                                                        // a_min only, nothing else: e.g. a_min 40 and price
                                                        // 900 give 900Tshs = Dk 40(Mitandao Yote).
                                                        smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "MB " + data);
                                                    }
                                                }else if(data == 0){
                                                    // a_min and sms set, data 0: a_min 40, sms 10 and
                                                    // price 900 give 900Tshs = Dk 40(Mitandao Yote) +
                                                    // SMS 10.
                                                    smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + (sms));
                                                }else {
                                                    smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + (sms) + " + " + "MB " + data);
                                                }
                                            }else {
                                                if(data == 0) {
                                                    if(sms == 0) {
                                                        // Both minute kinds, no extras; the text ends with a
                                                        // trailing space after Mitandao Yote.
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote) ");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)" + "  + " + "SMS " + sms);
                                                    }
                                                }else{
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "MB " + data);
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + sms + " + " + "MB " + data);
                                                    }
                                                }
                                            }
                                        }
                                    }else {
                                        // Non-sw branch for special-offer daily rows.
                                        String bundleName = dd.get(i).getDisplayName();
                                        largeTV.setText(bundleName);
                                        if(a_min == 0){
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    smallTV.setText(price + "Tshs = " + data + " MB");
                                                }
                                                else{
                                                    // e.g. sms 30, data 100 and price 600 give 600Tshs =
                                                    // 30 SMS + 100 MB.
                                                    smallTV.setText(price + "Tshs = " + sms + " SMS + " + data + " MB");
                                                }
                                            }else{
                                                if(data == 0){
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia)");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + sms + " SMS");
                                                    }
                                                }else{
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + data + " MB");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + sms + " SMS + " + data + " MB");
                                                    }
                                                }
                                            }
                                        }else {
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    if(data == 0) {
                                                        // a_min only: a_min 40 and price 900 give 900Tshs =
                                                        // 40min (Allnet).
                                                        smallTV.setText(price + "Tshs = " + a_min + "min (Allnet)");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + a_min + "min (Allnet)" + " + " + data + " MB");
                                                    }
                                                }else if(data == 0){
                                                    // e.g. a_min 40, sms 10, data 0 and price 900 give
                                                    // 900Tshs = 40min (Allnet) + 10 SMS.
                                                    smallTV.setText(price + "Tshs = " + a_min + "min (Allnet)" + " + " + sms + " SMS");
                                                }else {
                                                    smallTV.setText(price + "Tshs = " + a_min + "min (Allnet)" + " + "+ sms + " SMS + " + data + " MB");
                                                }
                                            }else {
                                                if(data == 0) {
                                                    if(sms == 0) {
                                                        // o_min part then a_min part, no SMS or data.
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)" + " + " + sms + " SMS");
                                                    }
                                                }else{
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)" + " + " + data + " MB");
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)" + " + "+ sms + " SMS + " + data + " MB");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        case "weekly":
                            // Weekly special rows read values_weekly_6 with this type's tree.
                            ArrayList<Bundles> ww = RegisterFragment.values_weekly_6;
                            if (ww.isEmpty()) {
                                largeTV.setText("No Bundles");
                            }
                            for (int i = 0; i < ww.size(); i++) {
                                int a_min = ww.get(i).getAllnet_min();
                                int o_min = ww.get(i).getOnnet_min();
                                int data = ww.get(i).getData();
                                int sms = ww.get(i).getSms();
                                int price = ww.get(i).getPrice();
                                if (childPosition == i){
                                    if(current.getLanguage().equals("sw")){
                                        String bundleName = ww.get(i).getDisplayNameSw();
                                        largeTV.setText(bundleName);
                                        if(a_min == 0){
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    // e.g. weekly data 1500 and price 3000 give 3000Tshs
                                                    // = MB 1500.
                                                    smallTV.setText(price + "Tshs = " + "MB " + data);
                                                }
                                                else{
                                                    smallTV.setText(price + "Tshs = " + "SMS " + (sms) + " + " + "MB " + data);
                                                }
                                            }else{
                                                if(data == 0){
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" );
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + " + " + "SMS " + (sms));
                                                    }
                                                }else{
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "MB " + data);
                                                    } else {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "+ " + "SMS " + (sms) + " + " + "MB " + data);
                                                    }
                                                }
                                            }
                                        }else {
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    if(data == 0) {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "MB " + data);
                                                    }
                                                }else if(data == 0){
                                                    // e.g. a_min 90, sms 50, data 0 and price 2000 give
                                                    // 2000Tshs = Dk 90(Mitandao Yote) + SMS 50.
                                                    smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + (sms));
                                                }else {
                                                    smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + (sms) + " + " + "MB " + data);
                                                }
                                            }else {
                                                if(data == 0) {
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote) ");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)" + "  + " + "SMS " + sms);
                                                    }
                                                }else{
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "MB " + data);
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + sms + " + " + "MB " + data);
                                                    }
                                                }
                                            }
                                        }
                                    }else {
                                        String bundleName = ww.get(i).getDisplayName();
                                        largeTV.setText(bundleName);
                                        if(a_min == 0){
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    // e.g. weekly data 1500 and price 3000 give 3000Tshs
                                                    // = 1500 MB.
                                                    smallTV.setText(price + "Tshs = " + data + " MB");
                                                }
                                                else{
                                                    smallTV.setText(price + "Tshs = " + sms + " SMS + " + data + " MB");
                                                }
                                            }else{
                                                if(data == 0){
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia)");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + sms + " SMS");
                                                    }
                                                }else{
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + data + " MB");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + sms + " SMS + " + data + " MB");
                                                    }
                                                }
                                            }
                                        }else {
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    if(data == 0) {
                                                        smallTV.setText(price + "Tshs = " + a_min + "min (Allnet)");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + a_min + "min (Allnet)" + " + " + data + " MB");
                                                    }
                                                }else if(data == 0){
                                                    // e.g. a_min 90, sms 50 and price 2000 give 2000Tshs
                                                    // = 90min (Allnet) + 50 SMS.
                                                    smallTV.setText(price + "Tshs = " + a_min + "min (Allnet)" + " + " + sms + " SMS");
                                                }else {
                                                    smallTV.setText(price + "Tshs = " + a_min + "min (Allnet)" + " + "+ sms + " SMS + " + data + " MB");
                                                }
                                            }else {
                                                if(data == 0) {
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)" + " + " + sms + " SMS");
                                                    }
                                                }else{
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)" + " + " + data + " MB");
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)" + " + "+ sms + " SMS + " + data + " MB");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        case "monthly":
                            // Monthly special rows read values_monthly_6.
                            ArrayList<Bundles> mm = RegisterFragment.values_monthly_6;
                            if (mm.isEmpty()) {
                                largeTV.setText("No Bundles");
                            }
                            for (int i = 0; i < mm.size(); i++) {
                                int a_min = mm.get(i).getAllnet_min();
                                int o_min = mm.get(i).getOnnet_min();
                                int data = mm.get(i).getData();
                                int sms = mm.get(i).getSms();
                                int price = mm.get(i).getPrice();
                                if (childPosition == i){
                                    if(current.getLanguage().equals("sw")){
                                        String bundleName = mm.get(i).getDisplayNameSw();
                                        largeTV.setText(bundleName);
                                        if(a_min == 0){
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    // e.g. monthly data 6000 and price 12000 give
                                                    // 12000Tshs = MB 6000.
                                                    smallTV.setText(price + "Tshs = " + "MB " + data);
                                                }
                                                else{
                                                    smallTV.setText(price + "Tshs = " + "SMS " + (sms) + " + " + "MB " + data);
                                                }
                                            }else{
                                                if(data == 0){
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" );
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + " + " + "SMS " + (sms));
                                                    }
                                                }else{
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "MB " + data);
                                                    } else {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "+ " + "SMS " + (sms) + " + " + "MB " + data);
                                                    }
                                                }
                                            }
                                        }else {
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    if(data == 0) {
                                                        // a_min only, e.g. a_min 600 and price 15000 give
                                                        // 15000Tshs = Dk 600(Mitandao Yote).
                                                        smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "MB " + data);
                                                    }
                                                }else if(data == 0){
                                                    smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + (sms));
                                                }else {
                                                    smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + (sms) + " + " + "MB " + data);
                                                }
                                            }else {
                                                if(data == 0) {
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote) ");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)" + "  + " + "SMS " + sms);
                                                    }
                                                }else{
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "MB " + data);
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + sms + " + " + "MB " + data);
                                                    }
                                                }
                                            }
                                        }
                                    }else {
                                        String bundleName = mm.get(i).getDisplayName();
                                        largeTV.setText(bundleName);
                                        if(a_min == 0){
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    // e.g. monthly data 6000 and price 12000 give
                                                    // 12000Tshs = 6000 MB.
                                                    smallTV.setText(price + "Tshs = " + data + " MB");
                                                }
                                                else{
                                                    smallTV.setText(price + "Tshs = " + sms + " SMS + " + data + " MB");
                                                }
                                            }else{
                                                if(data == 0){
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia)");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + sms + " SMS");
                                                    }
                                                }else{
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + data + " MB");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + sms + " SMS + " + data + " MB");
                                                    }
                                                }
                                            }
                                        }else {
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    if(data == 0) {
                                                        // e.g. a_min 600 and price 15000 give 15000Tshs =
                                                        // 600min (Allnet).
                                                        smallTV.setText(price + "Tshs = " + a_min + "min (Allnet)");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + a_min + "min (Allnet)" + " + " + data + " MB");
                                                    }
                                                }else if(data == 0){
                                                    smallTV.setText(price + "Tshs = " + a_min + "min (Allnet)" + " + " + sms + " SMS");
                                                }else {
                                                    smallTV.setText(price + "Tshs = " + a_min + "min (Allnet)" + " + "+ sms + " SMS + " + data + " MB");
                                                }
                                            }else {
                                                if(data == 0) {
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)" + " + " + sms + " SMS");
                                                    }
                                                }else{
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)" + " + " + data + " MB");
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)" + " + "+ sms + " SMS + " + data + " MB");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                    }
                }
                // Ends CHILD_TYPE_6 before the last type.
                break;
            // Position 6, or 5 when isSpecial is false, reads values_*_7; the tree matches
            // CHILD_TYPE_3, with no -1 case and no data test on the a_min-only path.
            case CHILD_TYPE_7:
                // Zero-price test on listChild's entry for this last type.
                if (packageDetail.getPrice() == 0) {
                    convertView = inflater.inflate(R.layout.no_list_item, null);
                    largeTV = (TextView) convertView.findViewById(R.id.largeTVNoItem);
                    smallTV = (TextView) convertView.findViewById(R.id.smallTVNoItem);
                    largeTV.setText(appContext.getResources().getString(R.string.no_bundle));
                    smallTV.setText(appContext.getResources().getString(R.string.for_this_category));
                } else {
                    current = appContext.getResources().getConfiguration().locale;
                    switch (durationSet) {
                        case "daily":
                            // Index childPosition of values_daily_7 supplies the text.
                            ArrayList<Bundles> dd = RegisterFragment.values_daily_7;
                            if (dd.isEmpty()) {
                                largeTV.setText("No Bundles");
                                smallTV.setText("Check Others");
                            }
                            for (int i = 0; i < dd.size(); i++) {
                                System.out.println("Pos "+childPosition);
                                int a_min = dd.get(i).getAllnet_min();
                                int o_min = dd.get(i).getOnnet_min();
                                int data = dd.get(i).getData();
                                int sms = dd.get(i).getSms();
                                int price = dd.get(i).getPrice();
                                if (childPosition == i){
                                    if(current.getLanguage().equals("sw")){
                                        String bundleName = dd.get(i).getDisplayNameSw();
                                        largeTV.setText(bundleName);
                                        if(a_min == 0){
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    // e.g. data 250, sms 0 and price 400 give 400Tshs =
                                                    // MB 250.
                                                    smallTV.setText(price + "Tshs = " + "MB " + data);
                                                }
                                                else{
                                                    // No space after MB here: sms 20, data 250 and price
                                                    // 500 give 500Tshs = SMS 20 + MB250.
                                                    smallTV.setText(price + "Tshs = " + "SMS " + (sms) + " + " + "MB" + data);
                                                }
                                            }else{
                                                if(data == 0){
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" );
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + " + " + "SMS " + (sms));
                                                    }
                                                }else{
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "MB " + data);
                                                    } else {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + " + " + "SMS " + (sms) + " + " + "MB " + data);
                                                    }
                                                }
                                            }
                                        }else {
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    // a_min 35, data 250 and price 900 give 900Tshs = Dk
                                                    // 35(Mitandao Yote) + MB 250.
                                                    smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "MB " + data);
                                                }else {
                                                    smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + (sms) + " + " + "MB " + data);
                                                }
                                            }else {
                                                if(data == 0) {
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + sms);
                                                    }
                                                }else{
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "MB " + data);
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + sms + " + " + "MB " + data);
                                                    }
                                                }
                                            }
                                        }
                                    }else {
                                        // Non-sw branch for daily rows of this type.
                                        String bundleName = dd.get(i).getDisplayName();
                                        largeTV.setText(bundleName);
                                        if(a_min == 0){
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    // e.g. data 250 and price 400 give 400Tshs = 250 MB.
                                                    smallTV.setText(price + "Tshs = " + data + " MB");
                                                }
                                                else{
                                                    smallTV.setText(price + "Tshs = " + sms + " SMS + " + data + " MB");
                                                }
                                            }else{
                                                if(data == 0){
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia)");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + sms + " SMS");
                                                    }
                                                }else{
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + data + " MB");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + sms + " SMS + " + data + " MB");
                                                    }
                                                }
                                            }
                                        }else {
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    // e.g. a_min 35, data 250, sms 0 and price 900 give
                                                    // 900Tshs = 35min (Allnet) + 250 MB.
                                                    smallTV.setText(price + "Tshs = " + a_min + "min (Allnet)" + " + " + data + " MB");
                                                }else{
                                                    smallTV.setText(price + "Tshs = " + a_min + "min (Allnet)" + " + " + sms + " SMS + " + data + " MB");
                                                }
                                            }else {
                                                if(data == 0) {
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)" + " + " + sms + " SMS");
                                                    }
                                                }else{
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs =  " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)" + " + " + data + " MB");
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)" + " + "+ sms + " SMS + " + data + " MB");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        case "weekly":
                            // Weekly rows of this type read values_weekly_7.
                            ArrayList<Bundles> ww = RegisterFragment.values_weekly_7;
                            if (ww.isEmpty()) {
                                largeTV.setText("No Bundles");
                            }
                            for (int i = 0; i < ww.size(); i++) {
                                int a_min = ww.get(i).getAllnet_min();
                                int o_min = ww.get(i).getOnnet_min();
                                int data = ww.get(i).getData();
                                int sms = ww.get(i).getSms();
                                int price = ww.get(i).getPrice();
                                if (childPosition == i){
                                    if(current.getLanguage().equals("sw")){
                                        String bundleName = ww.get(i).getDisplayNameSw();
                                        largeTV.setText(bundleName);
                                        if(a_min == 0){
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    // e.g. weekly data 1200 and price 2500 give 2500Tshs
                                                    // = MB 1200.
                                                    smallTV.setText(price + "Tshs = " + "MB " + data);
                                                }
                                                else{
                                                    smallTV.setText(price + "Tshs = " + "SMS " + (sms) + " + " + "MB" + data);
                                                }
                                            }else{
                                                if(data == 0){
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" );
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + " + " + "SMS " + (sms));
                                                    }
                                                }else{
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "MB " + data);
                                                    } else {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + " + " + "SMS " + (sms) + " + " + "MB " + data);
                                                    }
                                                }
                                            }
                                        }else {
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "MB " + data);
                                                }else {
                                                    smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + (sms) + " + " + "MB " + data);
                                                }
                                            }else {
                                                if(data == 0) {
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + sms);
                                                    }
                                                }else{
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "MB " + data);
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + sms + " + " + "MB " + data);
                                                    }
                                                }
                                            }
                                        }
                                    }else {
                                        String bundleName = ww.get(i).getDisplayName();
                                        largeTV.setText(bundleName);
                                        if(a_min == 0){
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    // e.g. weekly data 1200 and price 2500 give 2500Tshs
                                                    // = 1200 MB.
                                                    smallTV.setText(price + "Tshs = " + data + " MB");
                                                }
                                                else{
                                                    smallTV.setText(price + "Tshs = " + sms + " SMS + " + data + " MB");
                                                }
                                            }else{
                                                if(data == 0){
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia)" );
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + sms + " SMS");
                                                    }
                                                }else{
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + data + " MB");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + sms + " SMS + " + data + " MB");
                                                    }
                                                }
                                            }
                                        }else {
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    smallTV.setText(price + "Tshs = " + a_min + "min (Allnet)" + " + " + data + " MB");
                                                }else{
                                                    smallTV.setText(price + "Tshs = " + a_min + "min (Allnet)" + " + " + sms + " SMS + " + data + " MB");
                                                }
                                            }else {
                                                if(data == 0) {
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)" + " + " + sms + " SMS");
                                                    }
                                                }else{
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)" + " + " + data + " MB");
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)" + " + "+ sms + " SMS + " + data + " MB");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        case "monthly":
                            // Monthly rows of this type read values_monthly_7.
                            ArrayList<Bundles> mm = RegisterFragment.values_monthly_7;
                            if (mm.isEmpty()) {
                                largeTV.setText("No Bundles");
                            }
                            for (int i = 0; i < mm.size(); i++) {
                                int a_min = mm.get(i).getAllnet_min();
                                int o_min = mm.get(i).getOnnet_min();
                                int data = mm.get(i).getData();
                                int sms = mm.get(i).getSms();
                                int price = mm.get(i).getPrice();
                                if (childPosition == i){
                                    if(current.getLanguage().equals("sw")){
                                        String bundleName = mm.get(i).getDisplayNameSw();
                                        largeTV.setText(bundleName);
                                        if(a_min == 0){
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    // e.g. monthly data 5000 and price 9000 give
                                                    // 9000Tshs = MB 5000.
                                                    smallTV.setText(price + "Tshs = " + "MB " + data);
                                                }
                                                else{
                                                    smallTV.setText(price + "Tshs = " + "SMS " + (sms) + " + " + "MB" + data);
                                                }
                                            }else{
                                                if(data == 0){
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" );
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + " + " + "SMS " + (sms));
                                                    }
                                                }else{
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "MB " + data);
                                                    } else {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + " + " + "SMS " + (sms) + " + " + "MB " + data);
                                                    }
                                                }
                                            }
                                        }else {
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "MB " + data);
                                                }else {
                                                    smallTV.setText(price + "Tshs = " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + (sms) + " + " + "MB " + data);
                                                }
                                            }else {
                                                if(data == 0) {
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + sms);
                                                    }
                                                }else{
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "MB " + data);
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + "Dk " + o_min + "(Lannevia)" + " + " + "Dk " + a_min + "(Mitandao Yote)" + " + " + "SMS " + sms + " + " + "MB " + data);
                                                    }
                                                }
                                            }
                                        }
                                    }else {
                                        String bundleName = mm.get(i).getDisplayName();
                                        largeTV.setText(bundleName);
                                        if(a_min == 0){
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    // e.g. monthly data 5000 and price 9000 give
                                                    // 9000Tshs = 5000 MB.
                                                    smallTV.setText(price + "Tshs = " + data + " MB");
                                                }
                                                else{
                                                    smallTV.setText(price + "Tshs = " + sms + " SMS + " + data + " MB");
                                                }
                                            }else{
                                                if(data == 0){
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia)" );
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + sms + " SMS");
                                                    }
                                                }else{
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + data + " MB");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + sms + " SMS + " + data + " MB");
                                                    }
                                                }
                                            }
                                        }else {
                                            if(o_min == 0){
                                                if(sms == 0){
                                                    smallTV.setText(price + "Tshs = " + a_min + "min (Allnet)" + " + " + data + " MB");
                                                }else{
                                                    smallTV.setText(price + "Tshs = " + a_min + "min (Allnet)" + " + " + sms + " SMS + " + data + " MB");
                                                }
                                            }else {
                                                if(data == 0) {
                                                    if(sms == 0) {
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)");
                                                    }else{
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)" + " + " + sms + " SMS");
                                                    }
                                                }else{
                                                    if(sms == 0){
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)" + " + " + data + " MB");
                                                    }else {
                                                        smallTV.setText(price + "Tshs = " + o_min + "min (Lannevia) + " + a_min + "min (Allnet)" + " + "+ sms + " SMS + " + data + " MB");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                    }
                }
                // Last case; a type outside the seven matches no case and returns the inflated row
                // untouched.
                break;
        }
        // For price-0 rows and the internet type this is a view built in this call, not the one
        // inflated earlier.
        return convertView;
    }



    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports selectable, so the list delivers child clicks for all rows,
        // placeholders included.
        return true;
    }

    @Override
    public int getChildTypeCount() {
        // Must equal the number of distinct values getChildType can return, here 0 through 6.
        return 7;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // The type depends only on group position, never on childPosition, so each child of a
        // group shares one type.
        switch (groupPosition) {
                case 0:
                    return CHILD_TYPE_1;
                case 1:
                    return CHILD_TYPE_2;
                case 2:
                    return CHILD_TYPE_3;
                case 3:
                    return CHILD_TYPE_4;
                case 4:
                    return CHILD_TYPE_5;
                case 5:
                    // isSpecial is read on each call, so changing it on RegisterFragment changes
                    // position 5's type at the next bind without a new adapter.
                    if(RegisterFragment.isSpecial) {
                        return CHILD_TYPE_6;
                    }else{
                        return CHILD_TYPE_7;
                    }
                case 6:
                    return CHILD_TYPE_7;

        }

        // Any position outside 0 to 6 falls back to 3, the CHILD_TYPE_4 value, whose rows print
        // only price and a_min.
        return 3;
    }

    /**
     * Inner, non-static class, so each instance holds a reference to the enclosing adapter; it
     * overrides only measuring.
     */
    public class CustExpListview extends ExpandableListView {
            public CustExpListview(Context context) {
                // Only the context constructor exists, so instances are created in code, as
                // getChildView does.
                super(context);
            }

            // Measure at full height so the nested list shows all rows inside the parent row
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Width is forced to the given size with EXACTLY, and height is measured AT_MOST
                // the largest int, so the list reports the height of all its rows rather than a
                // scrolling window.
                super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE, MeasureSpec.AT_MOST));
            }
    }
}
