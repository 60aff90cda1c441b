/*
 * Feeds an expandable list of bundle offers: each group header shows a category title and a count
 * of matching bundles, and each child row shows one bundle's name and a price and allowance line.
 * Group titles come from listHeader and child Bundles objects from listChild, keyed by title. The
 * header counts and the row texts, however, are rebuilt on every bind from RegisterFragment's
 * static period lists (values_daily_5, values_weekly_5, values_monthly_5), filtered by
 * sub-category. getGroupView picks which lists to use from RegisterFragment's checked flags, while
 * getChildView picks one list by the durationSet string given to the constructor. The group
 * position fixes the child type, which selects both the sub-category filter and the wording of a
 * row; a child whose price is 0 is drawn as a placeholder row instead.
 */
package com.lannevia.myhalotel.bundles.objects;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevia.myhalotel.bundles.R;
import com.lannevia.myhalotel.bundles.activities.MainActivity;
import com.lannevia.myhalotel.bundles.activities.RegisterFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Every bind reads shared static state: RegisterFragment's three period lists and its
 * dailyChecked, weeklyChecked and monthlyChecked flags, plus MainActivity.appContext for resources
 * and the locale. All of these must be set before the list view asks for any header or row. The
 * adapter keeps no copy of them and sends no change notice itself, so later changes to them appear
 * only when the list view draws the affected views again.
 */
public class InternetListAdapter extends BaseExpandableListAdapter {

    /**
     * Used only to obtain the LayoutInflater system service. String resources and the locale are
     * read from MainActivity.appContext instead, so the two contexts could differ in configuration
     * without this adapter noticing.
     */
    private Context context;
    /**
     * Group titles in display order. The index of a title is its group position, and that position
     * alone picks the child type in getChildType. Moving a title to another index therefore
     * changes which sub-category filter and wording its rows use, while its header count still
     * follows the title text.
     */
    private List<String> listHeader;
    /**
     * Child Bundles keyed by group title. Every title in listHeader must be a key here, or
     * getChildrenCount and getChild dereference null and throw. Two equal titles share one list.
     * These entries decide the row count, the price-zero placeholder test and the sub-category
     * passed to click listeners, but not the row texts.
     */
    private HashMap<String, ArrayList<Bundles>> listChild;
    /**
     * Period key for row text. Only "daily", "weekly" and "monthly" select a list in getChildView;
     * any other value leaves both row texts as the inflated layout left them, and a null value
     * makes the string switch throw. The same value is handed unchanged to every
     * BundleTextClickListener.
     */
    private String durationSet;
    /**
     * View type ids for child rows. The list view uses them as indexes into its recycling pools,
     * so each must lie in the range 0 to getChildTypeCount() - 1. With values 0 to 4 and a count
     * of 5 that holds.
     */
    private static final int CHILD_TYPE_1 = 0;
    private static final int CHILD_TYPE_2 = 1;
    private static final int CHILD_TYPE_3 = 2;
    private static final int CHILD_TYPE_4 = 3;
    /**
     * CHILD_TYPE_5 is the largest id, so lowering getChildTypeCount below 5, or adding a sixth id
     * without raising the count, would produce a type outside the range the list view accepts.
     */
    private static final int CHILD_TYPE_5 = 4;

    /**
     * Stores all four arguments by reference, with no checks and no copies. A caller that later
     * mutates listDataHeader or listChildData changes what this adapter reports on the next draw.
     * Null collections fail only later, at the first count or lookup.
     */
    public InternetListAdapter(Context context, List<String> listDataHeader,
                               HashMap<String, ArrayList<Bundles>> listChildData, String duration) {
        this.context = context;
        this.listHeader = listDataHeader;
        this.listChild = listChildData;
        this.durationSet = duration;
    }

    /**
     * The group count equals the header list size; keys in listChild with no matching title are
     * never shown.
     */
    @Override
    public int getGroupCount() {
        return this.listHeader.size();
    }

    /**
     * Looks up the child list under the title at this position, so the count follows the map
     * entry, not the filtered period lists used for row text. Example: a title mapped to a list of
     * 3 gives 3 rows even when the filtered period list for that group holds only 2 matching
     * bundles; the third row then keeps its layout text unless its price is 0.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return this.listChild.get(this.listHeader.get(groupPosition))
                .size();
    }

    /**
     * Returns the raw title; getGroupView casts it back to String and switches on it, so
     * listHeader must hold strings.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return this.listHeader.get(groupPosition);
    }

    /**
     * Returns the Bundles object at childPosition within the group's mapped list. An index past
     * the list end throws IndexOutOfBoundsException from ArrayList.get. getChildView casts the
     * result to Bundles.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.listChild.get(this.listHeader.get(groupPosition))
                .get(childPosition);
    }

    /**
     * Uses the position as the id. With hasStableIds returning false, the list view does not rely
     * on an id staying tied to the same data.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * The type depends on the group position only, never on childPosition or on the title.
     * Positions 0 to 4 map one to one onto CHILD_TYPE_1 to CHILD_TYPE_5. Any other position, such
     * as 5 or 7, falls through to the initial CHILD_TYPE_3 value. Example: a sixth group at
     * position 5 titled "Weekend Packs" gets type 2, so its rows are filtered and worded as
     * NET_UNLIMITED bundles while its header counts NET_WEEKEND ones.
     */
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        int type = CHILD_TYPE_3;
        switch(groupPosition){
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
        }
        return type;
    }

    /**
     * Must stay equal to the number of distinct values getChildType can return, five here, because
     * each type gets its own pool of recycled row views.
     */
    @Override
    public int getChildTypeCount() {
        return 5;
    }

    /**
     * Every child accepts selection, including the price-zero placeholder rows.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Child ids restart at 0 in every group, so the first children of two groups share id 0. This
     * is allowed because hasStableIds reports false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids here are plain positions that change whenever the data shifts, so false tells the list
     * view not to match views to data by id.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Builds one group header: the bold title plus a count of matching bundles. The count is
     * rebuilt on every call from RegisterFragment's static lists rather than from listChild, so it
     * can differ from getChildrenCount for the same group.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // The title also drives the switch below, so it must match one of the case labels exactly,
        // including letter case and spacing, for a count to be shown.
        String headerTitle = (String) getGroup(groupPosition);
        // Debug print to standard output on each header bind; it does not affect the view.
        System.out.println(headerTitle);

        // Fetched from the stored context on each call, although it is only needed when no
        // recycled header view is supplied.
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Reuses a recycled header when the list view offers one, since every header uses the same
        // layout. Passing a null root means the inflater builds no layout parameters for the root
        // of internet_list_header from a parent, and the new view is not attached here.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.internet_list_header, null);
        }
        // Both ids have to exist in internet_list_header; if either is absent the lookup yields
        // null and the setTypeface or setText calls below throw NullPointerException.
        final TextView expHeaderTitle = (TextView) convertView.findViewById(R.id.expInternetHeaderTitle);
        final TextView expHeaderPackagesCount = (TextView) convertView.findViewById(R.id.packages_number);
        // Set on every bind, because a recycled header arrives with whatever state the previous
        // bind left on it.
        expHeaderTitle.setTypeface(null, Typeface.BOLD);
        expHeaderTitle.setText(headerTitle);

        // Debug print of the header count on every bind.
        System.out.println("Header Size " + getGroupCount());

        // A String switch compares with equals, so a null title throws NullPointerException. Each
        // case accepts alternative titles, such as "Internet Bundles" or "Kawaida" for the first
        // filter. A title matching no case still shows its text, but the count view is not written
        // and keeps whatever text it had before.
        switch (headerTitle) {
            case "Internet Bundles":
            case "Kawaida":

                // b1 only aliases the period list being scanned. dd collects matches from every
                // checked period, so a single list spans the daily, weekly and monthly passes.
                ArrayList<Bundles> b1;
                ArrayList<Bundles> dd = new ArrayList<>();

                // The three flags are tested independently, not as else-if, so several of them can
                // add to the same count. When none is set, no setText runs in this case.
                if (RegisterFragment.dailyChecked) {
                    b1 = RegisterFragment.values_daily_5;

                    for (Bundles bundle : b1) {
                        // Normal and night internet bundles are counted together, the same pair
                        // the CHILD_TYPE_1 rows use. A bundle whose sub-category is null makes the
                        // equals call throw.
                        if (bundle.getSub_category().equals("NET_NORMAL") || bundle.getSub_category().equals("NET_NIGHT")) {
                            dd.add(bundle);
                        }
                    }

                    // Written after every pass, so the last text written is the running total.
                    // Example: daily has 3 NET_NORMAL and 1 NET_NIGHT entries and weekly has 2
                    // NET_NORMAL; with both flags set the text becomes "4" and then "6".
                    // Concatenating the empty string turns the int into text.
                    expHeaderPackagesCount.setText(dd.size() + "");
                }

                // Weekly matches are appended to the same dd, so bundles already counted in the
                // daily pass stay in the total.
                if (RegisterFragment.weeklyChecked) {
                    b1 = RegisterFragment.values_weekly_5;

                    for (Bundles bundle : b1) {
                        if (bundle.getSub_category().equals("NET_NORMAL") || bundle.getSub_category().equals("NET_NIGHT")) {
                            dd.add(bundle);
                        }
                    }

                    expHeaderPackagesCount.setText(dd.size() + "");
                }

                // Monthly pass, the last of the three; when monthlyChecked is set, its setText is
                // the one that remains on screen.
                if (RegisterFragment.monthlyChecked) {
                    b1 = RegisterFragment.values_monthly_5;

                    for (Bundles bundle : b1) {
                        if (bundle.getSub_category().equals("NET_NORMAL") || bundle.getSub_category().equals("NET_NIGHT")) {
                            dd.add(bundle);
                        }
                    }

                    expHeaderPackagesCount.setText(dd.size() + "");
                }

                // Debug print of the group position after the count is written.
                System.out.println("Internet Group 1 :" + groupPosition);
                break;
            // STRIMIKA group: the same three-pass count with a fresh dd1, keeping only bundles
            // whose sub-category equals "STRIMIKA" exactly. The equals test is case-sensitive, so
            // an entry spelled "Strimika" would not be counted.
            case "Strimika Bundles":
            case "Strimika":

                ArrayList<Bundles> b2;
                ArrayList<Bundles> dd1 = new ArrayList<>();

                if (RegisterFragment.dailyChecked) {
                    b2 = RegisterFragment.values_daily_5;

                    for (Bundles bundle : b2) {
                        if (bundle.getSub_category().equals("STRIMIKA")) {
                            dd1.add(bundle);
                        }
                    }

                    // Example: the daily list holds 5 bundles, 2 of them with sub-category
                    // STRIMIKA; with only dailyChecked set, the count reads "2".
                    expHeaderPackagesCount.setText(dd1.size() + "");
                }

                if (RegisterFragment.weeklyChecked) {
                    b2 = RegisterFragment.values_weekly_5;

                    for (Bundles bundle : b2) {
                        if (bundle.getSub_category().equals("STRIMIKA")) {
                            dd1.add(bundle);
                        }
                    }

                    expHeaderPackagesCount.setText(dd1.size() + "");
                }

                if (RegisterFragment.monthlyChecked) {
                    b2 = RegisterFragment.values_monthly_5;

                    for (Bundles bundle : b2) {
                        if (bundle.getSub_category().equals("STRIMIKA")) {
                            dd1.add(bundle);
                        }
                    }

                    expHeaderPackagesCount.setText(dd1.size() + "");
                }

                System.out.println("Internet Group 2 :" + groupPosition);
                break;
            // Unlimited group: counts NET_UNLIMITED bundles across the checked periods, the same
            // filter the CHILD_TYPE_3 rows apply.
            case "Unlimited Packs":
            case "Bila Kikomo":

                ArrayList<Bundles> b3;
                ArrayList<Bundles> dd2 = new ArrayList<>();

                if (RegisterFragment.dailyChecked) {
                    b3 = RegisterFragment.values_daily_5;

                    for (Bundles bundle : b3) {
                        if (bundle.getSub_category().equals("NET_UNLIMITED")) {
                            dd2.add(bundle);
                        }
                    }

                    // Written even when nothing matched. Example: daily holds no NET_UNLIMITED
                    // bundles and monthly holds 1; with both flags set, the text reads "0" after
                    // the daily pass and "1" after the monthly pass.
                    expHeaderPackagesCount.setText(dd2.size() + "");
                }

                if (RegisterFragment.weeklyChecked) {
                    b3 = RegisterFragment.values_weekly_5;

                    for (Bundles bundle : b3) {
                        if (bundle.getSub_category().equals("NET_UNLIMITED")) {
                            dd2.add(bundle);
                        }
                    }

                    expHeaderPackagesCount.setText(dd2.size() + "");
                }

                if (RegisterFragment.monthlyChecked) {
                    b3 = RegisterFragment.values_monthly_5;

                    for (Bundles bundle : b3) {
                        if (bundle.getSub_category().equals("NET_UNLIMITED")) {
                            dd2.add(bundle);
                        }
                    }

                    expHeaderPackagesCount.setText(dd2.size() + "");
                }

                System.out.println("Internet Group 3 :" + groupPosition);
                break;
            // The weekend group answers to one title only. Its count uses NET_WEEKEND, the filter
            // the CHILD_TYPE_4 rows apply.
            case "Weekend Packs":

                // dd3 is initialised in this declaration but b4 is not. b4 receives a value inside
                // each flag branch before it is read, which satisfies Java's definite-assignment
                // rule.
                ArrayList<Bundles> b4, dd3 = new ArrayList<>();

                if (RegisterFragment.dailyChecked) {
                    b4 = RegisterFragment.values_daily_5;

                    for (Bundles bundle : b4) {
                        if (bundle.getSub_category().equals("NET_WEEKEND")) {
                            dd3.add(bundle);
                        }
                    }

                    // Debug print of the size after the daily pass only; the weekly and monthly
                    // additions are not printed.
                    System.out.println("Weekend List Size : " + dd3.size());

                    expHeaderPackagesCount.setText(dd3.size() + "");
                }

                if (RegisterFragment.weeklyChecked) {
                    b4 = RegisterFragment.values_weekly_5;

                    for (Bundles bundle : b4) {
                        if (bundle.getSub_category().equals("NET_WEEKEND")) {
                            dd3.add(bundle);
                        }
                    }

                    expHeaderPackagesCount.setText(dd3.size() + "");
                }

                if (RegisterFragment.monthlyChecked) {
                    b4 = RegisterFragment.values_monthly_5;

                    for (Bundles bundle : b4) {
                        if (bundle.getSub_category().equals("NET_WEEKEND")) {
                            dd3.add(bundle);
                        }
                    }

                    expHeaderPackagesCount.setText(dd3.size() + "");
                }

                System.out.println("Internet Group 4 :" + groupPosition);
                break;
            // Morning group: counts NET_MORNING bundles, the filter the CHILD_TYPE_5 rows apply.
            // Like the weekend case, it answers to a single title.
            case "Halo Morning":

                ArrayList<Bundles> b5;
                ArrayList<Bundles> dd4 = new ArrayList<>();

                if (RegisterFragment.dailyChecked) {
                    b5 = RegisterFragment.values_daily_5;

                    for (Bundles bundle : b5) {
                        if (bundle.getSub_category().equals("NET_MORNING")) {
                            dd4.add(bundle);
                        }
                    }

                    expHeaderPackagesCount.setText(dd4.size() + "");
                }

                if (RegisterFragment.weeklyChecked) {
                    b5 = RegisterFragment.values_weekly_5;

                    for (Bundles bundle : b5) {
                        if (bundle.getSub_category().equals("NET_MORNING")) {
                            dd4.add(bundle);
                        }
                    }

                    expHeaderPackagesCount.setText(dd4.size() + "");
                }

                if (RegisterFragment.monthlyChecked) {
                    b5 = RegisterFragment.values_monthly_5;

                    for (Bundles bundle : b5) {
                        if (bundle.getSub_category().equals("NET_MORNING")) {
                            dd4.add(bundle);
                        }
                    }

                    expHeaderPackagesCount.setText(dd4.size() + "");
                }

                System.out.println("Internet Group 5 :" + groupPosition);
                break;
        }

        // The same view object is returned whether it was inflated or recycled. Its title is set
        // on every call; its count is set only for a matching title with at least one checked
        // flag.
        return convertView;
    }

    /**
     * Builds one child row. The Bundles at this position decides the layout, the price-zero
     * placeholder and the sub-category handed to listeners. The name and description, however,
     * come from a freshly filtered period list chosen by durationSet, read at index childPosition.
     * listChild's list for the group must therefore be in the same order as that filtered list, or
     * the text, the price test and the click handling describe different bundles.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, final ViewGroup parent) {
        // The inflater is needed both for the item layouts and, in each price-zero branch, for the
        // placeholder layout.
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Boxed so it can be stored as the view's tag. The switch further down unboxes it, which
        // works because it is never null here.
        Integer childType = new Integer(getChildType(groupPosition, childPosition));
        System.out.println("Child Type  : " + childType);

        // The cast throws ClassCastException if listChild holds anything other than Bundles. b is
        // used only for the layout choice, the price-zero test and the sub-category passed to
        // listeners.
        final Bundles b = (Bundles) getChild(groupPosition, childPosition);

        if (convertView == null || convertView.getTag() != childType) {
            // night bundles use their own layout without a gift button
            if(b.getSub_category().equals("NET_NIGHT")){
                // The lookups after this block assume that this second item layout still defines
                // the two text views, relativeLayout and buyButtonNet, because they run on
                // whichever layout was inflated.
                convertView = inflater.inflate(
                        R.layout.bundle_list_internet_item_2, parent, false);
            }else {
                // Every other sub-category, including STRIMIKA, NET_UNLIMITED, NET_WEEKEND and
                // NET_MORNING, gets the standard item layout with a gift button.
                convertView = inflater.inflate(
                        R.layout.bundle_list_internet_item, parent, false);
                // The gift listener is attached only when a view is built, so it carries the group
                // and child positions of the call that built that view. The "net" tag goes to
                // GiftButtonClickListener as given.
                final Button giftButton = (Button) convertView.findViewById(R.id.giftButtonNet);
                giftButton.setOnClickListener(new GiftButtonClickListener(groupPosition, childPosition, "net"));
            }

            // set the tag to the returned view, so that we can use it to check
            // which layout to inflate in subsequent calls
            convertView.setTag(childType);
        }

        // These lookups run on whichever item layout was inflated, so both
        // bundle_list_internet_item and bundle_list_internet_item_2 must define largeBundleTVNet,
        // smallBundleTVNet, relativeLayout and buyButtonNet; otherwise the next lines dereference
        // null.
        TextView largeTV, smallTV;
        RelativeLayout internetChildLayout;
        Button buyButton;

        largeTV = (TextView) convertView.findViewById(R.id.largeBundleTVNet);
        smallTV = (TextView) convertView.findViewById(R.id.smallBundleTVNet);
        internetChildLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout);
        buyButton = (Button) convertView.findViewById(R.id.buyButtonNet);

        // Three separate listener instances with identical arguments make the name, the
        // description and the row background respond the same way. They are rebuilt on every bind,
        // so their positions, durationSet and sub-category are those of the current call.
        largeTV.setOnClickListener(new BundleTextClickListener(durationSet, groupPosition, childPosition, "net", b.getSub_category()));
        internetChildLayout.setOnClickListener(new BundleTextClickListener(durationSet, groupPosition, childPosition, "net", b.getSub_category()));
        smallTV.setOnClickListener(new BundleTextClickListener(durationSet, groupPosition, childPosition, "net", b.getSub_category()));
        // The buy listener receives only the positions and the "net" tag, with no duration or
        // sub-category. It is set on every bind, unlike the gift listener.
        buyButton.setOnClickListener(new BuyButtonClickListener(groupPosition, childPosition, "net"));

        // Debug print repeated after the listeners are attached.
        System.out.println("Child Type  : " + childType);

        // The unboxed childType selects the filter and the wording: type 1 uses NET_NORMAL plus
        // NET_NIGHT, type 2 STRIMIKA, type 3 NET_UNLIMITED, type 4 NET_WEEKEND and type 5
        // NET_MORNING. Each case first handles the price-zero placeholder, then runs the same
        // period switch with its own filter and suffixes.
        switch(childType) {
            case CHILD_TYPE_1:
                // A child with price 0 stands for an empty category. A fresh no_list_item view
                // replaces convertView and is what this method returns. The listeners set above
                // stay on the discarded view, the placeholder gets no tag, and no bundle text is
                // looked up.
                if(b.getPrice() == 0){
                    convertView = inflater.inflate(
                            R.layout.no_list_item, parent, false);

                    // largeTV and smallTV are repointed to the placeholder's own text views, which
                    // have ids of their own, distinct from the item layouts.
                    largeTV = (TextView) convertView.findViewById(R.id.largeTVNoItem);
                    smallTV = (TextView) convertView.findViewById(R.id.smallTVNoItem);

                    // Both placeholder strings come from MainActivity.appContext resources, so
                    // that static must be set by the time a price-zero child is drawn.
                    largeTV.setText(MainActivity.appContext.getResources().getString(R.string.no_bundle));
                    smallTV.setText(MainActivity.appContext.getResources().getString(R.string.for_this_category));

                    // Leaves the outer switch at once, skipping the locale read and the period
                    // lookup below.
                    break;
                }

                // The language is read from the global app context's configuration on every bind,
                // not from this.context, so a language change shows once rows are rebound.
                Locale current = MainActivity.appContext.getResources().getConfiguration().locale;

                // Declared inside this case's part of the switch, b1 stays in scope for the later
                // cases, which is why the CHILD_TYPE_4 and CHILD_TYPE_5 branches assign it without
                // declaring it. The separate names current2 to current5 and allNet2 to allNet5
                // exist because declaring the same name twice in one switch block would not
                // compile.
                ArrayList<Bundles> b1;
                String bundleName;
                int allNet,onNet,data,sms,price;

                System.out.println("duration : " + durationSet);

                // Chooses exactly one period list by durationSet, unlike the header, which can sum
                // several checked periods. An unknown string matches no case, and the row keeps
                // its layout text; a null value throws.
                switch(durationSet){
                    case "daily":
                        // Rebuilt on every bind by filtering values_daily_5 with the same
                        // sub-categories the header counts, so the indexes used below follow the
                        // daily list's order.
                        ArrayList<Bundles> dd = new ArrayList<>();
                        b1 = RegisterFragment.values_daily_5;

                        for (Bundles bundle : b1) {
                            if (bundle.getSub_category().equals("NET_NORMAL") || bundle.getSub_category().equals("NET_NIGHT")) {
                                dd.add(bundle);
                            }
                        }

                        // Scans every entry but acts only on the one at childPosition; the
                        // allowance fields are read on each pass even when unused. If
                        // childPosition is not below dd.size(), nothing is set: with 3 matches at
                        // indexes 0 to 2, child 3 keeps its layout text.
                        for (int i = 0; i < dd.size(); i++) {
                            System.out.println("Pos " + childPosition);
                            System.out.println("List "+i+": "+dd.get(i).getPrice());

                            // All five values are ints. Zero means the bundle gives none of that
                            // allowance, and in most branches drops that part from the
                            // description.
                            allNet = dd.get(i).getAllnet_min();
                            onNet = dd.get(i).getOnnet_min();
                            data = dd.get(i).getData();
                            sms = dd.get(i).getSms();
                            price = dd.get(i).getPrice();

                            // This comparison is the only link between the row and the filtered
                            // list; it compares positions, not bundle identity.
                            if(childPosition == i){

                                // Only the exact language code "sw" gets the Swahili display name
                                // and wording; every other language takes the else branch, which
                                // uses getDisplayName.
                                if(current.getLanguage().equals("sw")){
                                    bundleName = dd.get(i).getDisplayNameSw();
                                    largeTV.setText(bundleName);//Display name

                                    // The description is chosen by a three-level test: allNet
                                    // first, then onNet, then sms, with data tested for zero only
                                    // when onNet is non-zero. So when onNet is 0 the data amount
                                    // is printed even if it is 0: price 500 with every allowance 0
                                    // gives "500Tshs = MB 0". The price is printed as a bare int
                                    // in front of the currency suffix.
                                    if(allNet == 0){
                                        if(onNet == 0){
                                            if(sms == 0){
                                                // The night time window is appended only to a
                                                // data-only bundle; a night bundle that also has sms
                                                // or minutes falls into other branches and shows no
                                                // window. Example: price 300, data 1024 gives
                                                // "300Tshs = MB 1024 (Saa 6 usiku hadi 12 asbh)".
                                                if(dd.get(i).getSub_category().equals("NET_NIGHT")){
                                                    smallTV.setText(price+"Tshs = MB " + data + " (Saa 6 usiku hadi 12 asbh)");//data
                                                }else {
                                                    // Example: price 500, data 250 gives "500Tshs = MB
                                                    // 250"; in the Swahili wording, the unit comes
                                                    // before the number.
                                                    smallTV.setText(price+"Tshs = MB " + data);//data
                                                }
                                            }else {
                                                // Example: price 1000, data 200, sms 50 gives
                                                // "1000Tshs = MB 200 + SMS50", with the count
                                                // directly after the label.
                                                smallTV.setText(price+"Tshs = MB " + data + " + SMS" + sms);//data + sms
                                            }
                                        }else {
                                            // Reached with allNet 0 and onNet non-zero. Here data
                                            // is tested, so a minutes-only bundle shows no MB
                                            // part.
                                            if(data == 0){
                                                if(sms == 0){
                                                    // Example: price 400, onNet 30, data and sms 0 gives
                                                    // "400Tshs = Dk 30" followed by the on-net label.
                                                    smallTV.setText(price+"Tshs = Dk "+onNet+" Lannevia");//lannevia mins
                                                }else {
                                                    smallTV.setText(price+"Tshs = Dk "+onNet+" Lannevia + SMS " + sms);//lannevia mins + sms
                                                }
                                            }else {
                                                if(sms == 0){
                                                    // Example: price 1500, data 500, onNet 60, sms 0
                                                    // gives "1500Tshs = MB 500 + Dk 60" followed by the
                                                    // on-net label.
                                                    smallTV.setText(price+"Tshs = MB " + data + " + Dk " + onNet + " Lannevia");//data + lannevia mins
                                                }else {
                                                    smallTV.setText(price+"Tshs = MB " + data + " + Dk " + onNet + " Lannevia + SMS " + sms);//data + lannevia mins + sms
                                                }
                                            }
                                        }
                                    }else {
                                        // allNet is non-zero from here on. When onNet is 0, the
                                        // data part is printed without a zero test, so data 0
                                        // still appears as "MB 0".
                                        if(onNet == 0){
                                            if(sms == 0){
                                                // Example: price 2000, data 100, allNet 20 gives
                                                // "2000Tshs = MB 100 + Dk 20 Mitandao Yote".
                                                smallTV.setText(price+"Tshs = MB " + data + " + Dk " + allNet + " Mitandao Yote");//data + any network mins
                                            }else {
                                                smallTV.setText(price+"Tshs = MB " + data + " + Dk " + allNet + " Mitandao Yote + SMS" + sms);//data + any network mins + sms
                                            }
                                        }else {
                                            // Both kinds of minutes are non-zero here; data
                                            // decides whether an MB part leads the line.
                                            if(data == 0){
                                                if(sms == 0){
                                                    // Example: price 800, allNet 10, onNet 40, data 0,
                                                    // sms 0 gives "800Tshs = Dk 10 Mitandao Yote + Dk
                                                    // 40" followed by the on-net label; all-net minutes
                                                    // come first.
                                                    smallTV.setText(price+"Tshs = Dk "+allNet+" Mitandao Yote + Dk "+ onNet +" Lannevia");//lannevia mins + any network mins
                                                }else {
                                                    smallTV.setText(price+"Tshs = Dk "+allNet+" Mitandao Yote + Dk "+ onNet +" Lannevia + SMS " + sms);//lannevia mins + any network mins + sms
                                                }
                                            }else {
                                                if(sms == 0){
                                                    // In this type the order is data, then all-net
                                                    // minutes, then on-net minutes. The STRIMIKA and
                                                    // NET_UNLIMITED branches put on-net before all-net
                                                    // when data is present.
                                                    smallTV.setText(price+"Tshs = MB " + data + " + Dk " + allNet + " Mitandao Yote + Dk " + onNet + " Lannevia");//data + any network mins + lannevia mins
                                                }else {
                                                    smallTV.setText(price+"Tshs = MB " + data + " + Dk " + allNet + " Mitandao Yote + Dk "+ onNet +"Lannevia + SMS " + sms);//data + lannevia mins + any network mins + sms
                                                }
                                            }
                                        }
                                    }
                                }else {
                                    // Non-Swahili branch: the name comes from getDisplayName, and
                                    // amounts are written number first, then unit, as in "250 MB".
                                    bundleName = dd.get(i).getDisplayName();
                                    largeTV.setText(bundleName);

                                    // Same decision tree as the Swahili branch, so each
                                    // combination of zero and non-zero allowances yields the same
                                    // parts in different wording.
                                    if(allNet == 0){
                                        if(onNet == 0){
                                            if(sms == 0){
                                                if(dd.get(i).getSub_category().equals("NET_NIGHT")){
                                                    // Example: price 300, data 1024 gives "300Tshs =
                                                    // 1024 MB (From 00:00 to 06:00 a.m)"; as in Swahili,
                                                    // only data-only night bundles get the window.
                                                    smallTV.setText(price+"Tshs = " + data + " MB (From 00:00 to 06:00 a.m)");//data
                                                }else {
                                                    // Example: price 500, data 250 gives "500Tshs = 250
                                                    // MB".
                                                    smallTV.setText(price+"Tshs = " + data + " MB");//data
                                                }
                                            }else {
                                                // Example: price 1000, data 200, sms 50 gives
                                                // "1000Tshs = 200 MB + 50 SMS".
                                                smallTV.setText(price+"Tshs = " + data + " MB + " + sms + " SMS");//data + sms
                                            }
                                        }else {
                                            if(data == 0){
                                                if(sms == 0){
                                                    // Example: price 400, onNet 30 gives "400Tshs =
                                                    // 30min (" followed by the on-net label and a
                                                    // closing parenthesis.
                                                    smallTV.setText(price+"Tshs = "+onNet+"min (Lannevia)");//lannevia mins
                                                }else {
                                                    smallTV.setText(price+"Tshs = "+onNet+"min (Lannevia) + " + sms + " SMS");//lannevia mins + sms
                                                }
                                            }else {
                                                if(sms == 0){
                                                    smallTV.setText(price+"Tshs = " + data + " MB + " + onNet + "min (Lannevia)");//data + lannevia mins
                                                }else {
                                                    smallTV.setText(price+"Tshs = " + data + " MB + " + onNet + "min (Lannevia) + " + sms + " SMS");//data + lannevia mins + sms
                                                }
                                            }
                                        }
                                    }else {
                                        if(onNet == 0){
                                            if(sms == 0){
                                                // Example: price 2000, data 100, allNet 20 gives
                                                // "2000Tshs = 100 MB + 20min (Allnet) ".
                                                smallTV.setText(price+"Tshs = " + data + " MB + " + allNet + "min (Allnet) ");//data + any network mins
                                            }else {
                                                smallTV.setText(price+"Tshs = " + data + " MB + " + allNet + "min (Allnet) + " + sms + " SMS");//data + any network mins + sms
                                            }
                                        }else {
                                            if(data == 0){
                                                if(sms == 0){
                                                    // Example: price 800, allNet 10, onNet 40 gives
                                                    // "800Tshs = 10min (Allnet) + 40min (" followed by
                                                    // the on-net label.
                                                    smallTV.setText(price+"Tshs = "+allNet+"min (Allnet) + "+ onNet +"min (Lannevia)");//lannevia mins + any network mins
                                                }else {
                                                    smallTV.setText(price+"Tshs = "+allNet+"min (Allnet) + "+ onNet +"min (Lannevia) + " + sms + " SMS");//lannevia mins + any network mins + sms
                                                }
                                            }else {
                                                if(sms == 0){
                                                    smallTV.setText(price+"Tshs = " + data + " MB + " + allNet + "min (Allnet) + " + onNet + "min (Lannevia)");//data + any network mins + lannevia mins
                                                }else {
                                                    // Fullest form. With every allowance non-zero, for
                                                    // example price 5000, data 1024, allNet 50, onNet
                                                    // 100 and sms 200, the parts read 1024 MB, then
                                                    // 50min (Allnet), then 100 on-net minutes, then 200
                                                    // SMS, in that order.
                                                    smallTV.setText(price+"Tshs = " + data + " MB + " + allNet + "min (Allnet) + " + onNet + "min (Lannevia) + " + sms + " SMS");//data + lannevia mins + any network mins + sms
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Ends the daily case; no other period list is consulted for this row.
                        break;
                    // Weekly rows repeat the daily logic on values_weekly_5 with the same
                    // NET_NORMAL or NET_NIGHT filter, but without the debug prints and without the
                    // night time window, so a weekly night bundle is worded like a normal one.
                    case "weekly":
                        ArrayList<Bundles> ww = new ArrayList<>();
                        b1 = RegisterFragment.values_weekly_5;

                        for (Bundles bundle : b1) {
                            if (bundle.getSub_category().equals("NET_NORMAL") || bundle.getSub_category().equals("NET_NIGHT")) {
                                ww.add(bundle);
                            }
                        }

                        // Same position scan as the daily case: only the entry at childPosition
                        // writes text, and a position beyond ww's size writes none.
                        for (int i = 0; i < ww.size(); i++) {
                            allNet = ww.get(i).getAllnet_min();
                            onNet = ww.get(i).getOnnet_min();
                            data = ww.get(i).getData();
                            sms = ww.get(i).getSms();
                            price = ww.get(i).getPrice();

                            if(childPosition == i){
                                // Swahili branch for weekly rows, using the same allowance tree as
                                // the daily case.
                                if(current.getLanguage().equals("sw")){
                                    bundleName = ww.get(i).getDisplayNameSw();
                                    largeTV.setText(bundleName);//Display name

                                    if(allNet == 0){
                                        if(onNet == 0){
                                            if(sms == 0){
                                                // Example: price 3000, data 2048 gives "3000Tshs =
                                                // MB 2048", with no window even for a NET_NIGHT
                                                // entry.
                                                smallTV.setText(price+"Tshs = MB " + data);//data
                                            }else {
                                                smallTV.setText(price+"Tshs = MB " + data + " + SMS" + sms);//data + sms
                                            }
                                        }else {
                                            if(data == 0){
                                                if(sms == 0){
                                                    smallTV.setText(price+"Tshs = Dk "+onNet+" Lannevia");//lannevia mins
                                                }else {
                                                    smallTV.setText(price+"Tshs = Dk "+onNet+" Lannevia + SMS " + sms);//lannevia mins + sms
                                                }
                                            }else {
                                                if(sms == 0){
                                                    smallTV.setText(price+"Tshs = MB " + data + " + Dk " + onNet + " Lannevia");//data + lannevia mins
                                                }else {
                                                    smallTV.setText(price+"Tshs = MB " + data + " + Dk " + onNet + " Lannevia + SMS " + sms);//data + lannevia mins + sms
                                                }
                                            }
                                        }
                                    }else {
                                        // allNet is non-zero; with onNet 0, the MB part is printed
                                        // without a zero test.
                                        if(onNet == 0){
                                            if(sms == 0){
                                                smallTV.setText(price+"Tshs = MB " + data + " + Dk " + allNet + " Mitandao Yote");//data + any network mins
                                            }else {
                                                smallTV.setText(price+"Tshs = MB " + data + " + Dk " + allNet + " Mitandao Yote + SMS" + sms);//data + any network mins + sms
                                            }
                                        }else {
                                            // Both kinds of minutes are present; data 0 selects
                                            // the minutes-only wording.
                                            if(data == 0){
                                                if(sms == 0){
                                                    smallTV.setText(price+"Tshs = Dk "+allNet+" Mitandao Yote + Dk "+ onNet +" Lannevia");//lannevia mins + any network mins
                                                }else {
                                                    smallTV.setText(price+"Tshs = Dk "+allNet+" Mitandao Yote + Dk "+ onNet +" + SMS " + sms);//lannevia mins + any network mins + sms
                                                }
                                            }else {
                                                if(sms == 0){
                                                    smallTV.setText(price+"Tshs = MB " + data + " + Dk " + allNet + " Mitandao Yote + Dk " + onNet + " Lannevia");//data + any network mins + lannevia mins
                                                }else {
                                                    smallTV.setText(price+"Tshs = MB " + data + " + Dk " + allNet + " Mitandao Yote + Dk " + onNet + " + SMS " + sms);//data + lannevia mins + any network mins + sms
                                                }
                                            }
                                        }
                                    }
                                }else {
                                    // English-style branch for weekly rows, with the same tree and
                                    // the same part order as the daily English branch.
                                    bundleName = ww.get(i).getDisplayName();
                                    largeTV.setText(bundleName);

                                    if(allNet == 0){
                                        if(onNet == 0){
                                            if(sms == 0){
                                                // Example: price 3000, data 2048 gives "3000Tshs =
                                                // 2048 MB".
                                                smallTV.setText(price+"Tshs = " + data + " MB");//data
                                            }else {
                                                smallTV.setText(price+"Tshs = " + data + " MB + " + sms + " SMS");//data + sms
                                            }
                                        }else {
                                            if(data == 0){
                                                if(sms == 0){
                                                    smallTV.setText(price+"Tshs = " + onNet + "min (Lannevia)");//lannevia mins
                                                }else {
                                                    smallTV.setText(price+"Tshs = " + onNet + "min (Lannevia) + " + sms + " SMS");//lannevia mins + sms
                                                }
                                            }else {
                                                if(sms == 0){
                                                    smallTV.setText(price+"Tshs = " + data + " MB + " + onNet + "min (Lannevia)");//data + lannevia mins
                                                }else {
                                                    smallTV.setText(price+"Tshs = " + data + " MB + " + onNet + "min (Lannevia) + " + sms + " SMS");//data + lannevia mins + sms
                                                }
                                            }
                                        }
                                    }else {
                                        if(onNet == 0){
                                            if(sms == 0){
                                                // Example: price 4000, data 1000, allNet 30 gives
                                                // "4000Tshs = 1000 MB + 30min (Allnet)".
                                                smallTV.setText(price+"Tshs = " + data + " MB + " + allNet + "min (Allnet)");//data + any network mins
                                            }else {
                                                smallTV.setText(price+"Tshs = " + data + " MB + " + allNet + "min (Allnet) + " + sms + " SMS");//data + any network mins + sms
                                            }
                                        }else {
                                            if(data == 0){
                                                if(sms == 0){
                                                    smallTV.setText(price+"Tshs = " + allNet + "min (Allnet) + " + onNet +"min (Lannevia)");//lannevia mins + any network mins
                                                }else {
                                                    smallTV.setText(price+"Tshs = " + allNet + "min (Allnet) + " + onNet +"min (Lannevia) + " + sms + " SMS");//lannevia mins + any network mins + sms
                                                }
                                            }else {
                                                if(sms == 0){
                                                    smallTV.setText(price+"Tshs = " + data + " MB + " + allNet + "min (Allnet) + " + onNet + "min (Lannevia)");//data + any network mins + lannevia mins
                                                }else {
                                                    smallTV.setText(price+"Tshs = " + data + " MB + " + allNet + "min (Allnet) + " + onNet + "min (Lannevia) + " + sms + " SMS");//data + lannevia mins + any network mins + sms
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Ends the weekly case.
                        break;
                    // Monthly rows repeat the weekly logic on values_monthly_5, again without the
                    // night time window.
                    case "monthly":
                        ArrayList<Bundles> mm = new ArrayList<>();
                        b1 = RegisterFragment.values_monthly_5;

                        for (Bundles bundle : b1) {
                            if (bundle.getSub_category().equals("NET_NORMAL") || bundle.getSub_category().equals("NET_NIGHT")) {
                                mm.add(bundle);
                            }
                        }

                        // Position scan over the monthly matches; a childPosition at or beyond
                        // mm.size() leaves the row text unchanged.
                        for (int i = 0; i < mm.size(); i++) {
                            allNet = mm.get(i).getAllnet_min();
                            onNet = mm.get(i).getOnnet_min();
                            data = mm.get(i).getData();
                            sms = mm.get(i).getSms();
                            price = mm.get(i).getPrice();

                            if(childPosition == i){
                                if(current.getLanguage().equals("sw")){
                                    bundleName = mm.get(i).getDisplayNameSw();
                                    largeTV.setText(bundleName);//Display name

                                    if(allNet == 0){
                                        if(onNet == 0){
                                            if(sms == 0){
                                                // Example: price 10000, data 5120 gives "10000Tshs =
                                                // MB 5120".
                                                smallTV.setText(price+"Tshs = MB " + data);//data
                                            }else {
                                                smallTV.setText(price+"Tshs = MB " + data + " + SMS" + sms);//data + sms
                                            }
                                        }else {
                                            if(data == 0){
                                                if(sms == 0){
                                                    smallTV.setText(price+"Tshs = Dk "+onNet+" Lannevia");//lannevia mins
                                                }else {
                                                    smallTV.setText(price+"Tshs = Dk "+onNet+" Lannevia + SMS " + sms);//lannevia mins + sms
                                                }
                                            }else {
                                                if(sms == 0){
                                                    smallTV.setText(price+"Tshs = MB " + data + " +  Dk " + onNet + " Lannevia");//data + lannevia mins
                                                }else {
                                                    smallTV.setText(price+"Tshs = MB " + data + " + Dk " + onNet + " Lannevia + SMS " + sms);//data + lannevia mins + sms
                                                }
                                            }
                                        }
                                    }else {
                                        if(onNet == 0){
                                            if(sms == 0){
                                                smallTV.setText(price+"Tshs = MB " + data + " + Dk " + allNet + " Mitandao Yote");//data + any network mins
                                            }else {
                                                smallTV.setText(price+"Tshs = MB " + data + " + Dk " + allNet + " Mitandao Yote + SMS" + sms);//data + any network mins + sms
                                            }
                                        }else {
                                            if(data == 0){
                                                if(sms == 0){
                                                    smallTV.setText(price+"Tshs = Dk "+allNet+" Mitandao Yote + Dk "+ onNet +" Lannevia");//lannevia mins + any network mins
                                                }else {
                                                    smallTV.setText(price+"Tshs = Dk "+allNet+" Mitandao Yote + Dk "+ onNet +" + SMS " + sms);//lannevia mins + any network mins + sms
                                                }
                                            }else {
                                                if(sms == 0){
                                                    smallTV.setText(price+"Tshs = MB " + data + " + Dk " + allNet + " Mitandao Yote + Dk " + onNet + " Lannevia");//data + any network mins + lannevia mins
                                                }else {
                                                    smallTV.setText(price+"Tshs = MB " + data + " + Dk " + allNet + " Mitandao Yote + Dk " + onNet + " Lannevia + SMS " + sms);//data + lannevia mins + any network mins + sms
                                                }
                                            }
                                        }
                                    }
                                }else {
                                    bundleName = mm.get(i).getDisplayName();
                                    largeTV.setText(bundleName);

                                    // Same tree as the Swahili monthly branch, worded with the
                                    // number before the unit.
                                    if(allNet == 0){
                                        if(onNet == 0){
                                            if(sms == 0){
                                                // Example: price 10000, data 5120 gives "10000Tshs =
                                                // 5120 MB".
                                                smallTV.setText(price+"Tshs = " + data + " MB");//data
                                            }else {
                                                smallTV.setText(price+"Tshs = " + data + " MB + " + sms + " SMS");//data + sms
                                            }
                                        }else {
                                            if(data == 0){
                                                if(sms == 0){
                                                    smallTV.setText(price+"Tshs = " + onNet + "min (Lannevia)");//lannevia mins
                                                }else {
                                                    smallTV.setText(price+"Tshs = " + onNet + "min (Lannevia) + " + sms + " SMS");//lannevia mins + sms
                                                }
                                            }else {
                                                if(sms == 0){
                                                    smallTV.setText(price+"Tshs = " + data + " MB + " + onNet + "min (Lannevia)");//data + lannevia mins
                                                }else {
                                                    smallTV.setText(price+"Tshs = " + data + " MB + " + onNet + "min (Lannevia) + " + sms + " SMS");//data + lannevia mins + sms
                                                }
                                            }
                                        }
                                    }else {
                                        if(onNet == 0){
                                            if(sms == 0){
                                                // Example: price 12000, data 6000, allNet 100 gives
                                                // "12000Tshs = 6000 MB + 100min (Allnet)".
                                                smallTV.setText(price+"Tshs = " + data + " MB + " + allNet + "min (Allnet)");//data + any network mins
                                            }else {
                                                smallTV.setText(price+"Tshs = " + data + " MB + " + allNet + "min (Allnet) + " + sms + " SMS");//data + any network mins + sms
                                            }
                                        }else {
                                            if(data == 0){
                                                if(sms == 0){
                                                    smallTV.setText(price+"Tshs = " + allNet + "min (Allnet) + " + onNet +"min (Lannevia)");//lannevia mins + any network mins
                                                }else {
                                                    smallTV.setText(price+"Tshs = " + allNet + "min (Allnet) + " + onNet +"min (Lannevia) + " + sms + " SMS");//lannevia mins + any network mins + sms
                                                }
                                            }else {
                                                if(sms == 0){
                                                    smallTV.setText(price+"Tshs = " + data + " MB + " + allNet + "min (Allnet) + " + onNet + "min (Lannevia)");//data + any network mins + lannevia mins
                                                }else {
                                                    smallTV.setText(price+"Tshs = " + data + " MB + " + allNet + "min (Allnet) + " + onNet + "min (Lannevia) + " + sms + " SMS");//data + lannevia mins + any network mins + sms
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Ends the monthly case; an unknown durationSet falls past all three cases
                        // to this point with no text set.
                        break;
                }

                // Leaves the CHILD_TYPE_1 case, returning the item view filled above.
                break;
            // Second group, STRIMIKA bundles. The placeholder test and period switch are the same
            // as for CHILD_TYPE_1, but every MB part is followed by a label read from string
            // resources inside parentheses.
            case CHILD_TYPE_2:
                // The test uses the Bundles from listChild, not the entry in the filtered list, so
                // a zero price there replaces the row even if the filtered list has a priced
                // bundle at this index.
                if(b.getPrice() == 0){
                    convertView = inflater.inflate(
                            R.layout.no_list_item, parent, false);

                    largeTV = (TextView) convertView.findViewById(R.id.largeTVNoItem);
                    smallTV = (TextView) convertView.findViewById(R.id.smallTVNoItem);

                    largeTV.setText(MainActivity.appContext.getResources().getString(R.string.no_bundle));
                    smallTV.setText(MainActivity.appContext.getResources().getString(R.string.for_this_category));

                    break;
                }
                System.out.println("duration : " + durationSet);
                // Holds the same locale value as in the first case; a separate name is needed
                // because all cases share one switch scope.
                Locale current2 = MainActivity.appContext.getResources().getConfiguration().locale;

                ArrayList<Bundles> b2;
                String bundleName2;
                int allNet2,onNet2,data2,sms2,price2;
                // Picks one period list by durationSet, as in CHILD_TYPE_1; an unmatched value
                // leaves the row as inflated.
                switch(durationSet){
                    case "daily":
                        // Filters values_daily_5 to STRIMIKA only. Night bundles never reach this
                        // branch, so it has no night time window.
                        ArrayList<Bundles> dd = new ArrayList<>();
                        b2 = RegisterFragment.values_daily_5;

                        for (Bundles bundle : b2) {
                            if (bundle.getSub_category().equals("STRIMIKA")) {
                                dd.add(bundle);
                            }
                        }

                        // Scans the filtered list and writes text only at childPosition; the debug
                        // print runs once per entry.
                        for (int i = 0; i < dd.size(); i++) {
                            System.out.println("Pos " + childPosition);

                            allNet2 = dd.get(i).getAllnet_min();
                            onNet2 = dd.get(i).getOnnet_min();
                            data2 = dd.get(i).getData();
                            sms2 = dd.get(i).getSms();
                            price2 = dd.get(i).getPrice();

                            // Position match between the row and the filtered STRIMIKA list; no
                            // identity check is made.
                            if(childPosition == i){

                                if(current2.getLanguage().equals("sw")){
                                    bundleName2 = dd.get(i).getDisplayNameSw();
                                    largeTV.setText(bundleName2);//Display name

                                    if(allNet2 == 0){
                                        if(onNet2 == 0){
                                            if(sms2 == 0){
                                                // Example: price 1500, data 300 gives "1500Tshs = MB
                                                // 300(" followed by the resource label and ")". The
                                                // label is fetched from resources each time the text
                                                // is built.
                                                smallTV.setText(price2+"Tshs = MB " + data2 + "("+ MainActivity.appContext.getResources().getString(R.string.for_youtube) +")");//data
                                            }else {
                                                smallTV.setText(price2+"Tshs = MB " + data2 + "("+ MainActivity.appContext.getResources().getString(R.string.for_youtube) +") + SMS" + sms2);//data + sms
                                            }
                                        }else {
                                            if(data2 == 0){
                                                if(sms2 == 0){
                                                    smallTV.setText(price2+"Tshs = Dk "+onNet2+" Lannevia");//lannevia mins
                                                }else {
                                                    smallTV.setText(price2+"Tshs = Dk "+onNet2+" Lannevia + SMS " + sms2);//lannevia mins + sms
                                                }
                                            }else {
                                                if(sms2 == 0){
                                                    // With data and on-net minutes, the label sits
                                                    // between the MB amount and the minutes part.
                                                    smallTV.setText(price2+"Tshs = MB " + data2 + "("+ MainActivity.appContext.getResources().getString(R.string.for_youtube) +") + Dk " + onNet2 + " Lannevia");//data + lannevia mins
                                                }else {
                                                    smallTV.setText(price2+"Tshs = MB " + data2 + "("+ MainActivity.appContext.getResources().getString(R.string.for_youtube) +") + Dk " + onNet2 + " Lannevia + SMS " + sms2);//data + lannevia mins + sms
                                                }
                                            }
                                        }
                                    }else {
                                        if(onNet2 == 0){
                                            if(sms2 == 0){
                                                // Example: price 2500, data 800, allNet 15 gives
                                                // "2500Tshs = MB 800(" followed by the label, then
                                                // ") + Dk 15 Mitandao Yote".
                                                smallTV.setText(price2+"Tshs = MB " + data2 + "("+ MainActivity.appContext.getResources().getString(R.string.for_youtube) +") + Dk " + allNet2 + " Mitandao Yote");//data + any network mins
                                            }else {
                                                smallTV.setText(price2+"Tshs = MB " + data2 + "("+ MainActivity.appContext.getResources().getString(R.string.for_youtube) +") + Dk " + allNet2 + " Mitandao Yote + SMS " + sms2);//data + any network mins + sms
                                            }
                                        }else {
                                            if(data2 == 0){
                                                if(sms2 == 0){
                                                    smallTV.setText(price2+"Tshs = Dk "+allNet2+" Mitandao Yote + Dk "+ onNet2 +" Lannevia");//lannevia mins + any network mins
                                                }else {
                                                    smallTV.setText(price2+"Tshs = Dk "+allNet2+" Mitandao Yote + Dk "+ onNet2 +" + SMS " + sms2);//lannevia mins + any network mins + sms
                                                }
                                            }else {
                                                if(sms2 == 0){
                                                    // With data and both kinds of minutes, on-net
                                                    // minutes come before all-net minutes here, the
                                                    // reverse of the CHILD_TYPE_1 order.
                                                    smallTV.setText(price2+"Tshs = MB " + data2 + "("+ MainActivity.appContext.getResources().getString(R.string.for_youtube) +") + Dk " + onNet2 + " Lannevia + Dk " + allNet2 + " Mitandao Yote");//data + any network mins + lannevia mins
                                                }else {
                                                    smallTV.setText(price2+"Tshs = MB " + data2 + "("+ MainActivity.appContext.getResources().getString(R.string.for_youtube) +") + Dk " + onNet2 + " Lannevia + Dk " + allNet2 + " Mitandao Yote + SMS " + sms2);//data + lannevia mins + any network mins + sms
                                                }
                                            }
                                        }
                                    }
                                }else {
                                    // Non-Swahili STRIMIKA wording, with the number before the
                                    // unit and the label after the MB part.
                                    bundleName2 = dd.get(i).getDisplayName();
                                    largeTV.setText(bundleName2);

                                    if(allNet2 == 0){
                                        if(onNet2 == 0){
                                            if(sms2 == 0){
                                                // Example: price 1500, data 300 gives "1500Tshs =
                                                // 300 MB (" followed by the label and ")", with a
                                                // space before the parenthesis in this wording.
                                                smallTV.setText(price2+"Tshs = " + data2 + " MB (" + MainActivity.appContext.getResources().getString(R.string.for_youtube) +")");//data
                                            }else {
                                                smallTV.setText(price2+"Tshs = " + data2 + " MB (" + MainActivity.appContext.getResources().getString(R.string.for_youtube) +") + " + sms2 + " SMS");//data + sms
                                            }
                                        }else {
                                            if(data2 == 0){
                                                if(sms2 == 0){
                                                    smallTV.setText(price2+"Tshs = " + onNet2 + "min (Lannevia)");//lannevia mins
                                                }else {
                                                    smallTV.setText(price2+"Tshs = " + onNet2 + "min (Lannevia) + " + sms2 + " SMS");//lannevia mins + sms
                                                }
                                            }else {
                                                if(sms2 == 0){
                                                    smallTV.setText(price2+"Tshs = " + data2 + " MB (" + MainActivity.appContext.getResources().getString(R.string.for_youtube) +") + " + onNet2 + "min (Lannevia)");//data + lannevia mins
                                                }else {
                                                    smallTV.setText(price2+"Tshs = " + data2 + " MB (" + MainActivity.appContext.getResources().getString(R.string.for_youtube) +") + " + onNet2 + "min (Lannevia) + " + sms2 + " SMS");//data + lannevia mins + sms
                                                }
                                            }
                                        }
                                    }else {
                                        if(onNet2 == 0){
                                            if(sms2 == 0){
                                                smallTV.setText(price2+"Tshs = " + data2 + " MB (" + MainActivity.appContext.getResources().getString(R.string.for_youtube) +") + " + allNet2 + "min (Allnet)");//data + any network mins
                                            }else {
                                                smallTV.setText(price2+"Tshs = " + data2 + " MB (" + MainActivity.appContext.getResources().getString(R.string.for_youtube) +") + " + allNet2 + "min (Allnet) + " + sms2 + " SMS");//data + any network mins + sms
                                            }
                                        }else {
                                            if(data2 == 0){
                                                if(sms2 == 0){
                                                    // With data 0 and both kinds of minutes, no label
                                                    // appears, because the label is attached only to the
                                                    // MB part; all-net minutes come first in this
                                                    // branch.
                                                    smallTV.setText(price2+"Tshs = "+allNet2+"min (Allnet) + "+ onNet2 +"min (Lannevia)");//lannevia mins + any network mins
                                                }else {
                                                    smallTV.setText(price2+"Tshs = "+allNet2+"min (Allnet) + "+ onNet2 +"min (Lannevia) + " + sms2 + " SMS");//lannevia mins + any network mins + sms
                                                }
                                            }else {
                                                if(sms2 == 0){
                                                    // Example: price 6000, data 2000, onNet 50, allNet
                                                    // 25 gives the labelled 2000 MB part, then "+ 50min
                                                    // (" with the on-net label, then " + 25min
                                                    // (Allnet)".
                                                    smallTV.setText(price2+"Tshs = " + data2 + " MB (" + MainActivity.appContext.getResources().getString(R.string.for_youtube) +") + " + onNet2 + "min (Lannevia) + " + allNet2 + "min (Allnet)");//data + any network mins + lannevia mins
                                                }else {
                                                    smallTV.setText(price2+"Tshs = " + data2 + " MB (" + MainActivity.appContext.getResources().getString(R.string.for_youtube) +") + " + onNet2 + "min (Lannevia) + " + allNet2 + "min (Allnet) + " + sms2 + " SMS");//data + lannevia mins + any network mins + sms
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Ends the daily STRIMIKA case.
                        break;
                    // Weekly STRIMIKA rows use the same filter on values_weekly_5 and the same
                    // wording as the daily case, without the debug print.
                    case "weekly":
                        ArrayList<Bundles> ww = new ArrayList<>();
                        b2 = RegisterFragment.values_weekly_5;

                        for (Bundles bundle : b2) {
                            if (bundle.getSub_category().equals("STRIMIKA")) {
                                ww.add(bundle);
                            }
                        }

                        // Position scan over weekly STRIMIKA matches; rows past the end of ww keep
                        // their layout text.
                        for (int i = 0; i < ww.size(); i++) {
                            allNet2 = ww.get(i).getAllnet_min();
                            onNet2 = ww.get(i).getOnnet_min();
                            data2 = ww.get(i).getData();
                            sms2 = ww.get(i).getSms();
                            price2 = ww.get(i).getPrice();

                            if(childPosition == i){
                                if(current2.getLanguage().equals("sw")){
                                    bundleName2 = ww.get(i).getDisplayNameSw();
                                    largeTV.setText(bundleName2);//Display name

                                    if(allNet2 == 0){
                                        if(onNet2 == 0){
                                            if(sms2 == 0){
                                                // Example: price 7000, data 3072 gives "7000Tshs =
                                                // MB 3072(" followed by the label and ")".
                                                smallTV.setText(price2+"Tshs = MB " + data2 + "("+ MainActivity.appContext.getResources().getString(R.string.for_youtube) +")");//data
                                            }else {
                                                smallTV.setText(price2+"Tshs = MB " + data2 + "("+ MainActivity.appContext.getResources().getString(R.string.for_youtube) +") + SMS" + sms2);//data + sms
                                            }
                                        }else {
                                            if(data2 == 0){
                                                if(sms2 == 0){
                                                    smallTV.setText(price2+"Tshs = Dk "+onNet2+" Lannevia");//lannevia mins
                                                }else {
                                                    smallTV.setText(price2+"Tshs = Dk "+onNet2+" Lannevia + SMS " + sms2);//lannevia mins + sms
                                                }
                                            }else {
                                                if(sms2 == 0){
                                                    smallTV.setText(price2+"Tshs = MB " + data2 + "("+ MainActivity.appContext.getResources().getString(R.string.for_youtube) +") + Dk " + onNet2 + " Lannevia");//data + lannevia mins
                                                }else {
                                                    smallTV.setText(price2+"Tshs = MB " + data2 + "("+ MainActivity.appContext.getResources().getString(R.string.for_youtube) +") + Dk " + onNet2 + " Lannevia + SMS " + sms2);//data + lannevia mins + sms
                                                }
                                            }
                                        }
                                    }else {
                                        if(onNet2 == 0){
                                            if(sms2 == 0){
                                                smallTV.setText(price2+"Tshs = MB " + data2 + "("+ MainActivity.appContext.getResources().getString(R.string.for_youtube) +") + Dk " + allNet2 + " Mitandao Yote");//data + any network mins
                                            }else {
                                                smallTV.setText(price2+"Tshs = MB " + data2 + "("+ MainActivity.appContext.getResources().getString(R.string.for_youtube) +") + Dk " + allNet2 + " Mitandao Yote + SMS " + sms2);//data + any network mins + sms
                                            }
                                        }else {
                                            if(data2 == 0){
                                                if(sms2 == 0){
                                                    smallTV.setText(price2+"Tshs = Dk "+allNet2+" Mitandao Yote + Dk "+ onNet2 +" Lannevia");//lannevia mins + any network mins
                                                }else {
                                                    smallTV.setText(price2+"Tshs = Dk "+allNet2+" Mitandao Yote + Dk "+ onNet2 +" + SMS " + sms2);//lannevia mins + any network mins + sms
                                                }
                                            }else {
                                                if(sms2 == 0){
                                                    smallTV.setText(price2+"Tshs = MB " + data2 + "("+ MainActivity.appContext.getResources().getString(R.string.for_youtube) +") + Dk " + onNet2 + " Lannevia + Dk " + allNet2 + " Mitandao Yote");//data + any network mins + lannevia mins
                                                }else {
                                                    smallTV.setText(price2+"Tshs = MB " + data2 + "("+ MainActivity.appContext.getResources().getString(R.string.for_youtube) +") +Dk " + onNet2 + " Lannevia + Dk " + allNet2 + " Mitandao Yote + SMS " + sms2);//data + lannevia mins + any network mins + sms
                                                }
                                            }
                                        }
                                    }
                                }else {
                                    bundleName2 = ww.get(i).getDisplayName();
                                    largeTV.setText(bundleName2);

                                    if(allNet2 == 0){
                                        if(onNet2 == 0){
                                            if(sms2 == 0){
                                                // Example: price 7000, data 3072 gives "7000Tshs =
                                                // 3072 MB (" followed by the label and ")".
                                                smallTV.setText(price2+"Tshs = " + data2 + " MB (" + MainActivity.appContext.getResources().getString(R.string.for_youtube) +")");//data
                                            }else {
                                                smallTV.setText(price2+"Tshs = " + data2 + " MB (" + MainActivity.appContext.getResources().getString(R.string.for_youtube) +") + " + sms2 + " SMS");//data + sms
                                            }
                                        }else {
                                            if(data2 == 0){
                                                if(sms2 == 0){
                                                    smallTV.setText(price2+"Tshs = " + onNet2 + "min (Lannevia)");//lannevia mins
                                                }else {
                                                    smallTV.setText(price2+"Tshs = " + onNet2 + "min (Lannevia) + " + sms2 + " SMS");//lannevia mins + sms
                                                }
                                            }else {
                                                if(sms2 == 0){
                                                    smallTV.setText(price2+"Tshs = " + data2 + " MB (" + MainActivity.appContext.getResources().getString(R.string.for_youtube) +") + " + onNet2 + "min (Lannevia)");//data + lannevia mins
                                                }else {
                                                    smallTV.setText(price2+"Tshs = " + data2 + " MB (" + MainActivity.appContext.getResources().getString(R.string.for_youtube) +") + " + onNet2 + "min (Lannevia) + " + sms2 + " SMS");//data + lannevia mins + sms
                                                }
                                            }
                                        }
                                    }else {
                                        if(onNet2 == 0){
                                            if(sms2 == 0){
                                                smallTV.setText(price2+"Tshs = " + data2 + " MB (" + MainActivity.appContext.getResources().getString(R.string.for_youtube) +") + " + allNet2 + "min (Allnet)");//data + any network mins
                                            }else {
                                                smallTV.setText(price2+"Tshs = " + data2 + " MB (" + MainActivity.appContext.getResources().getString(R.string.for_youtube) +") + " + allNet2 + "min (Allnet) + " + sms2 + " SMS");//data + any network mins + sms
                                            }
                                        }else {
                                            if(data2 == 0){
                                                if(sms2 == 0){
                                                    smallTV.setText(price2+"Tshs = "+allNet2+"min (Allnet) + "+ onNet2 +"min (Lannevia)");//lannevia mins + any network mins
                                                }else {
                                                    smallTV.setText(price2+"Tshs = "+allNet2+"min (Allnet) + "+ onNet2 +"min (Lannevia) + " + sms2 + " SMS");//lannevia mins + any network mins + sms
                                                }
                                            }else {
                                                if(sms2 == 0){
                                                    smallTV.setText(price2+"Tshs = " + data2 + " MB (" + MainActivity.appContext.getResources().getString(R.string.for_youtube) +") + " + onNet2 + "min (Lannevia) + " + allNet2 + "min (Allnet)");//data + any network mins + lannevia mins
                                                }else {
                                                    smallTV.setText(price2+"Tshs = " + data2 + " MB (" + MainActivity.appContext.getResources().getString(R.string.for_youtube) +") + " + onNet2 + "min (Lannevia) + " + allNet2 + "min (Allnet) + " + sms2 + " SMS");//data + lannevia mins + any network mins + sms
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    // Monthly STRIMIKA rows, filtered from values_monthly_5 and worded like the
                    // weekly ones.
                    case "monthly":
                        ArrayList<Bundles> mm = new ArrayList<>();
                        b2 = RegisterFragment.values_monthly_5;

                        for (Bundles bundle : b2) {
                            if (bundle.getSub_category().equals("STRIMIKA")) {
                                mm.add(bundle);
                            }
                        }

                        // Only the entry at childPosition writes text; the fields of the other
                        // entries are read and discarded.
                        for (int i = 0; i < mm.size(); i++) {
                            allNet2 = mm.get(i).getAllnet_min();
                            onNet2 = mm.get(i).getOnnet_min();
                            data2 = mm.get(i).getData();
                            sms2 = mm.get(i).getSms();
                            price2 = mm.get(i).getPrice();

                            if(childPosition == i){
                                if(current2.getLanguage().equals("sw")){
                                    bundleName2 = mm.get(i).getDisplayNameSw();
                                    largeTV.setText(bundleName2);//Display name

                                    if(allNet2 == 0){
                                        if(onNet2 == 0){
                                            if(sms2 == 0){
                                                // Example: price 20000, data 10240 gives "20000Tshs
                                                // = MB 10240(" followed by the label and ")".
                                                smallTV.setText(price2+"Tshs = MB " + data2 + "("+ MainActivity.appContext.getResources().getString(R.string.for_youtube) +")");//data
                                            }else {
                                                smallTV.setText(price2+"Tshs = MB " + data2 + "("+ MainActivity.appContext.getResources().getString(R.string.for_youtube) +") + SMS" + sms2);//data + sms
                                            }
                                        }else {
                                            if(data2 == 0){
                                                if(sms2 == 0){
                                                    smallTV.setText(price2+"Tshs = Dk "+onNet2+" Lannevia");//lannevia mins
                                                }else {
                                                    smallTV.setText(price2+"Tshs = Dk "+onNet2+" Lannevia + SMS " + sms2);//lannevia mins + sms
                                                }
                                            }else {
                                                if(sms2 == 0){
                                                    smallTV.setText(price2+"Tshs = MB " + data2 + "("+ MainActivity.appContext.getResources().getString(R.string.for_youtube) +") + Dk " + onNet2 + " Lannevia");//data + lannevia mins
                                                }else {
                                                    smallTV.setText(price2+"Tshs = MB " + data2 + "("+ MainActivity.appContext.getResources().getString(R.string.for_youtube) +") + Dk " + onNet2 + " Lannevia + SMS " + sms2);//data + lannevia mins + sms
                                                }
                                            }
                                        }
                                    }else {
                                        if(onNet2 == 0){
                                            if(sms2 == 0){
                                                smallTV.setText(price2+"Tshs = MB " + data2 + "("+ MainActivity.appContext.getResources().getString(R.string.for_youtube) +") + Dk " + allNet2 + " Mitandao Yote");//data + any network mins
                                            }else {
                                                smallTV.setText(price2+"Tshs = MB " + data2 + "("+ MainActivity.appContext.getResources().getString(R.string.for_youtube) +") + Dk " + allNet2 + " Mitandao Yote + SMS " + sms2);//data + any network mins + sms
                                            }
                                        }else {
                                            if(data2 == 0){
                                                if(sms2 == 0){
                                                    smallTV.setText(price2+"Tshs = Dk "+allNet2+" Mitandao Yote + Dk "+ onNet2 +" Lannevia");//lannevia mins + any network mins
                                                }else {
                                                    smallTV.setText(price2+"Tshs = Dk "+allNet2+" Mitandao Yote + Dk "+ onNet2 +" + SMS " + sms2);//lannevia mins + any network mins + sms
                                                }
                                            }else {
                                                if(sms2 == 0){
                                                    smallTV.setText(price2+"Tshs = MB " + data2 + "("+ MainActivity.appContext.getResources().getString(R.string.for_youtube) +") + Dk " + onNet2 + " Lannevia + Dk " + allNet2 + " Mitandao Yote");//data + any network mins + lannevia mins
                                                }else {
                                                    smallTV.setText(price2+"Tshs = MB " + data2 + "("+ MainActivity.appContext.getResources().getString(R.string.for_youtube) +") + Dk " + onNet2 + " Lannevia + Dk " + allNet2 + " Mitandao Yote + SMS " + sms2);//data + lannevia mins + any network mins + sms
                                                }
                                            }
                                        }
                                    }
                                }else {
                                    bundleName2 = mm.get(i).getDisplayName();
                                    largeTV.setText(bundleName2);

                                    if(allNet2 == 0){
                                        if(onNet2 == 0){
                                            if(sms2 == 0){
                                                // Example: price 20000, data 10240 gives "20000Tshs
                                                // = 10240 MB (" followed by the label and ")".
                                                smallTV.setText(price2+"Tshs = " + data2 + " MB (" + MainActivity.appContext.getResources().getString(R.string.for_youtube) +")");//data
                                            }else {
                                                smallTV.setText(price2+"Tshs = " + data2 + " MB (" + MainActivity.appContext.getResources().getString(R.string.for_youtube) +") + " + sms2 + " SMS");//data + sms
                                            }
                                        }else {
                                            if(data2 == 0){
                                                if(sms2 == 0){
                                                    smallTV.setText(price2+"Tshs = " + onNet2 + "min (Lannevia)");//lannevia mins
                                                }else {
                                                    smallTV.setText(price2+"Tshs = " + onNet2 + "min (Lannevia) + " + sms2 + " SMS");//lannevia mins + sms
                                                }
                                            }else {
                                                if(sms2 == 0){
                                                    smallTV.setText(price2+"Tshs = " + data2 + " MB (" + MainActivity.appContext.getResources().getString(R.string.for_youtube) +") + " + onNet2 + "min (Lannevia)");//data + lannevia mins
                                                }else {
                                                    smallTV.setText(price2+"Tshs = " + data2 + " MB (" + MainActivity.appContext.getResources().getString(R.string.for_youtube) +") + " + onNet2 + "min (Lannevia) + " + sms2 + " SMS");//data + lannevia mins + sms
                                                }
                                            }
                                        }
                                    }else {
                                        if(onNet2 == 0){
                                            if(sms2 == 0){
                                                smallTV.setText(price2+"Tshs = " + data2 + " MB (" + MainActivity.appContext.getResources().getString(R.string.for_youtube) +") + " + allNet2 + "min (Allnet)");//data + any network mins
                                            }else {
                                                smallTV.setText(price2+"Tshs = " + data2 + " MB (" + MainActivity.appContext.getResources().getString(R.string.for_youtube) +") + " + allNet2 + "min (Allnet) + " + sms2 + " SMS");//data + any network mins + sms
                                            }
                                        }else {
                                            if(data2 == 0){
                                                if(sms2 == 0){
                                                    smallTV.setText(price2+"Tshs = "+allNet2+"min (Allnet) + "+ onNet2 +"min (Lannevia)");//lannevia mins + any network mins
                                                }else {
                                                    smallTV.setText(price2+"Tshs = "+allNet2+"min (Allnet) + "+ onNet2 +"min (Lannevia) + " + sms2 + " SMS");//lannevia mins + any network mins + sms
                                                }
                                            }else {
                                                if(sms2 == 0){
                                                    smallTV.setText(price2+"Tshs = " + data2 + " MB (" + MainActivity.appContext.getResources().getString(R.string.for_youtube) +") + " + onNet2 + "min (Lannevia) + " + allNet2 + "min (Allnet)");//data + any network mins + lannevia mins
                                                }else {
                                                    smallTV.setText(price2+"Tshs = " + data2 + " MB (" + MainActivity.appContext.getResources().getString(R.string.for_youtube) +") + " + onNet2 + "min (Lannevia) + " + allNet2 + "min (Allnet) + " + sms2 + " SMS");//data + lannevia mins + any network mins + sms
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        break;
                }
                // Leaves the CHILD_TYPE_2 case.
                break;
            // The third type covers group position 2 and, through getChildType's default, every
            // position outside 0 to 4, so any extra group is filtered here as NET_UNLIMITED. The
            // MB part carries a different resource label from the STRIMIKA one.
            case CHILD_TYPE_3:
                if(b.getPrice() == 0){
                    convertView = inflater.inflate(
                            R.layout.no_list_item, parent, false);

                    largeTV = (TextView) convertView.findViewById(R.id.largeTVNoItem);
                    smallTV = (TextView) convertView.findViewById(R.id.smallTVNoItem);

                    largeTV.setText(MainActivity.appContext.getResources().getString(R.string.no_bundle));
                    smallTV.setText(MainActivity.appContext.getResources().getString(R.string.for_this_category));

                    break;
                }
                System.out.println("duration : " + durationSet);
                // Separate locale variable, for the same switch-scope reason as current2.
                Locale current3 = MainActivity.appContext.getResources().getConfiguration().locale;

                ArrayList<Bundles> b3;
                String bundleName3;
                int allNet3,onNet3,data3,sms3,price3;
                // Same three-period selection; a durationSet outside the three cases writes no
                // text.
                switch(durationSet) {
                    case "daily":
                        ArrayList<Bundles> dd = new ArrayList<>();
                        // Daily list filtered to NET_UNLIMITED. For an extra group beyond position
                        // 4, this filter applies whatever that group's title is.
                        b3 = RegisterFragment.values_daily_5;

                        for (Bundles bundle : b3) {
                            if (bundle.getSub_category().equals("NET_UNLIMITED")) {
                                dd.add(bundle);
                            }
                        }

                        for (int i = 0; i < dd.size(); i++) {
                            System.out.println("Pos " + childPosition);
                            // Debug print of each scanned entry's price, not only the matched one.
                            System.out.println("List " + i + ": " + dd.get(i).getPrice());

                            allNet3 = dd.get(i).getAllnet_min();
                            onNet3 = dd.get(i).getOnnet_min();
                            data3 = dd.get(i).getData();
                            sms3 = dd.get(i).getSms();
                            price3 = dd.get(i).getPrice();

                            // Text is written only when the scan index equals childPosition.
                            if (childPosition == i) {
                                if (current3.getLanguage().equals("sw")) {
                                    bundleName3 = dd.get(i).getDisplayNameSw();
                                    largeTV.setText(bundleName3);//Display name

                                    if (allNet3 == 0) {
                                        if (onNet3 == 0) {
                                            if (sms3 == 0) {
                                                // Example: price 5000, data 10240 gives "5000Tshs =
                                                // MB 10240(" followed by the label and ")".
                                                smallTV.setText(price3 + "Tshs = MB " + data3 + "(" + MainActivity.appContext.getResources().getString(R.string.high_speed) + ")");//data
                                            } else {
                                                smallTV.setText(price3 + "Tshs = MB " + data3 + "(" + MainActivity.appContext.getResources().getString(R.string.high_speed) + ") + SMS" + sms3);//data + sms
                                            }
                                        } else {
                                            if (data3 == 0) {
                                                if (sms3 == 0) {
                                                    smallTV.setText(price3 + "Tshs = Dk " + onNet3 + " Lannevia");//lannevia mins
                                                } else {
                                                    smallTV.setText(price3 + "Tshs = Dk " + onNet3 + " Lannevia + SMS " + sms3);//lannevia mins + sms
                                                }
                                            } else {
                                                if (sms3 == 0) {
                                                    // With data and on-net minutes, the label follows
                                                    // the MB amount and comes before the minutes.
                                                    smallTV.setText(price3 + "Tshs = MB " + data3 + "(" + MainActivity.appContext.getResources().getString(R.string.high_speed) + ") + Dk " + onNet3 + " Lannevia");//data + lannevia mins
                                                } else {
                                                    smallTV.setText(price3 + "Tshs = MB " + data3 + "(" + MainActivity.appContext.getResources().getString(R.string.high_speed) + ") + Dk " + onNet3 + " Lannevia + SMS " + sms3);//data + lannevia mins + sms
                                                }
                                            }
                                        }
                                    } else {
                                        if (onNet3 == 0) {
                                            if (sms3 == 0) {
                                                smallTV.setText(price3 + "Tshs = MB " + data3 + "(" + MainActivity.appContext.getResources().getString(R.string.high_speed) + ") + Dk " + allNet3 + " Mitandao Yote");//data + any network mins
                                            } else {
                                                smallTV.setText(price3 + "Tshs = MB " + data3 + "(" + MainActivity.appContext.getResources().getString(R.string.high_speed) + ") + Dk " + allNet3 + " Mitandao Yote + SMS " + sms3);//data + any network mins + sms
                                            }
                                        } else {
                                            if (data3 == 0) {
                                                if (sms3 == 0) {
                                                    // With data 0, no label is shown, because it belongs
                                                    // only to the MB part.
                                                    smallTV.setText(price3 + "Tshs = Dk " + allNet3 + " Mitandao Yote + Dk " + onNet3 + " Lannevia");//lannevia mins + any network mins
                                                } else {
                                                    smallTV.setText(price3 + "Tshs = Dk " + allNet3 + " Mitandao Yote + Dk " + onNet3 + " + SMS " + sms3);//lannevia mins + any network mins + sms
                                                }
                                            } else {
                                                if (sms3 == 0) {
                                                    smallTV.setText(price3 + "Tshs = MB " + data3 + "(" + MainActivity.appContext.getResources().getString(R.string.high_speed) + ") + Dk " + onNet3 + " Lannevia + Dk " + allNet3 + " Mitandao Yote");//data + any network mins + lannevia mins
                                                } else {
                                                    smallTV.setText(price3 + "Tshs = MB " + data3 + "(" + MainActivity.appContext.getResources().getString(R.string.high_speed) + ") + Dk " + onNet3 + " Lannevia + Dk " + allNet3 + " Mitandao Yote + SMS " + sms3);//data + lannevia mins + any network mins + sms
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    bundleName3 = dd.get(i).getDisplayName();
                                    largeTV.setText(bundleName3);

                                    if (allNet3 == 0) {
                                        if (onNet3 == 0) {
                                            if (sms3 == 0) {
                                                // Example: price 5000, data 10240 gives "5000Tshs =
                                                // 10240 MB (" followed by the label and ")".
                                                smallTV.setText(price3 + "Tshs = " + data3 + " MB (" + MainActivity.appContext.getResources().getString(R.string.high_speed) + ")");//data
                                            } else {
                                                smallTV.setText(price3 + "Tshs = " + data3 + " MB (" + MainActivity.appContext.getResources().getString(R.string.high_speed) + ") + " + sms3 + " SMS");//data + sms
                                            }
                                        } else {
                                            if (data3 == 0) {
                                                if (sms3 == 0) {
                                                    smallTV.setText(price3 + "Tshs = " + onNet3 + "min (Lannevia)");//lannevia mins
                                                } else {
                                                    smallTV.setText(price3 + "Tshs = " + onNet3 + "min (Lannevia) + " + sms3 + " SMS");//lannevia mins + sms
                                                }
                                            } else {
                                                if (sms3 == 0) {
                                                    smallTV.setText(price3 + "Tshs = " + data3 + " MB (" + MainActivity.appContext.getResources().getString(R.string.high_speed) + ") + " + onNet3 + "min (Lannevia)");//data + lannevia mins
                                                } else {
                                                    smallTV.setText(price3 + "Tshs = " + data3 + " MB (" + MainActivity.appContext.getResources().getString(R.string.high_speed) + ") + " + onNet3 + "min (Lannevia) + " + sms3 + " SMS");//data + lannevia mins + sms
                                                }
                                            }
                                        }
                                    } else {
                                        if (onNet3 == 0) {
                                            if (sms3 == 0) {
                                                smallTV.setText(price3 + "Tshs = " + data3 + " MB (" + MainActivity.appContext.getResources().getString(R.string.high_speed) + ") + " + allNet3 + "min (Allnet)");//data + any network mins
                                            } else {
                                                smallTV.setText(price3 + "Tshs = " + data3 + " MB (" + MainActivity.appContext.getResources().getString(R.string.high_speed) + ") + " + allNet3 + "min (Allnet) + " + sms3 + " SMS");//data + any network mins + sms
                                            }
                                        } else {
                                            if (data3 == 0) {
                                                if (sms3 == 0) {
                                                    // Example: price 3000, allNet 60, onNet 120, data 0
                                                    // gives "3000Tshs = 60min (Allnet) + 120min ("
                                                    // followed by the on-net label.
                                                    smallTV.setText(price3 + "Tshs = " + allNet3 + "min (Allnet) + " + onNet3 + "min (Lannevia)");//lannevia mins + any network mins
                                                } else {
                                                    smallTV.setText(price3 + "Tshs = " + allNet3 + "min (Allnet) + " + onNet3 + "min (Lannevia) + " + sms3 + " SMS");//lannevia mins + any network mins + sms
                                                }
                                            } else {
                                                if (sms3 == 0) {
                                                    smallTV.setText(price3 + "Tshs = " + data3 + " MB (" + MainActivity.appContext.getResources().getString(R.string.high_speed) + ") + " + onNet3 + "min (Lannevia) + " + allNet3 + "min (Allnet)");//data + any network mins + lannevia mins
                                                } else {
                                                    smallTV.setText(price3 + "Tshs = " + data3 + " MB (" + MainActivity.appContext.getResources().getString(R.string.high_speed) + ") + " + onNet3 + "min (Lannevia) + " + allNet3 + "min (Allnet) + " + sms3 + " SMS");//data + lannevia mins + any network mins + sms
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Ends the daily NET_UNLIMITED case.
                        break;
                    // Weekly NET_UNLIMITED rows from values_weekly_5, with the same wording as the
                    // daily case.
                    case "weekly":
                        ArrayList<Bundles> ww = new ArrayList<>();
                        b3 = RegisterFragment.values_weekly_5;

                        for (Bundles bundle : b3) {
                            if (bundle.getSub_category().equals("NET_UNLIMITED")) {
                                ww.add(bundle);
                            }
                        }

                        for (int i = 0; i < ww.size(); i++) {
                            allNet3 = ww.get(i).getAllnet_min();
                            onNet3 = ww.get(i).getOnnet_min();
                            data3 = ww.get(i).getData();
                            sms3 = ww.get(i).getSms();
                            price3 = ww.get(i).getPrice();

                            if(childPosition == i){
                                if(current3.getLanguage().equals("sw")){
                                    bundleName3 = ww.get(i).getDisplayNameSw();
                                    largeTV.setText(bundleName3);//Display name

                                    if(allNet3 == 0){
                                        if(onNet3 == 0){
                                            if(sms3 == 0){
                                                // Example: price 9000, data 20480 gives "9000Tshs =
                                                // MB 20480(" followed by the label and ")".
                                                smallTV.setText(price3+"Tshs = MB " + data3 + "("+ MainActivity.appContext.getResources().getString(R.string.high_speed) +")");//data
                                            }else {
                                                smallTV.setText(price3+"Tshs = MB " + data3 + "("+ MainActivity.appContext.getResources().getString(R.string.high_speed) +") + SMS" + sms3);//data + sms
                                            }
                                        }else {
                                            if(data3 == 0){
                                                if(sms3 == 0){
                                                    smallTV.setText(price3+"Tshs = Dk "+onNet3+" Lannevia");//lannevia mins
                                                }else {
                                                    smallTV.setText(price3+"Tshs = Dk "+onNet3+" Lannevia + SMS " + sms3);//lannevia mins + sms
                                                }
                                            }else {
                                                if(sms3 == 0){
                                                    smallTV.setText(price3+"Tshs = MB " + data3 + "("+ MainActivity.appContext.getResources().getString(R.string.high_speed) +") + Dk " + onNet3 + " Lannevia");//data + lannevia mins
                                                }else {
                                                    smallTV.setText(price3+"Tshs = MB " + data3 + "("+ MainActivity.appContext.getResources().getString(R.string.high_speed) +") + Dk " + onNet3 + " Lannevia + SMS " + sms3);//data + lannevia mins + sms
                                                }
                                            }
                                        }
                                    }else {
                                        if(onNet3 == 0){
                                            if(sms3 == 0){
                                                smallTV.setText(price3+"Tshs = MB " + data3 + "("+ MainActivity.appContext.getResources().getString(R.string.high_speed) +") + Dk " + allNet3 + " Mitandao Yote");//data + any network mins
                                            }else {
                                                smallTV.setText(price3+"Tshs = MB " + data3 + "("+ MainActivity.appContext.getResources().getString(R.string.high_speed) +") + Dk " + allNet3 + " Mitandao Yote + SMS " + sms3);//data + any network mins + sms
                                            }
                                        }else {
                                            if(data3 == 0){
                                                if(sms3 == 0){
                                                    smallTV.setText(price3+"Tshs = Dk "+allNet3+" Mitandao Yote + Dk "+ onNet3 +" Lannevia");//lannevia mins + any network mins
                                                }else {
                                                    smallTV.setText(price3+"Tshs = Dk "+allNet3+" Mitandao Yote + Dk "+ onNet3 +" + SMS " + sms3);//lannevia mins + any network mins + sms
                                                }
                                            }else {
                                                if(sms3 == 0){
                                                    smallTV.setText(price3+"Tshs = MB " + data3 + "("+ MainActivity.appContext.getResources().getString(R.string.high_speed) +") + Dk " + onNet3 + " Lannevia + Dk " + allNet3 + " Mitandao Yote");//data + any network mins + lannevia mins
                                                }else {
                                                    smallTV.setText(price3+"Tshs = MB " + data3 + "("+ MainActivity.appContext.getResources().getString(R.string.high_speed) +") + Dk " + onNet3 + " Lannevia + Dk " + allNet3 + " Mitandao Yote + SMS " + sms3);//data + lannevia mins + any network mins + sms
                                                }
                                            }
                                        }
                                    }
                                }else  {
                                    bundleName3 = ww.get(i).getDisplayName();
                                    largeTV.setText(bundleName3);

                                    if(allNet3 == 0){
                                        if(onNet3 == 0){
                                            if(sms3 == 0){
                                                // Example: price 9000, data 20480 gives "9000Tshs =
                                                // 20480 MB (" followed by the label and ")".
                                                smallTV.setText(price3+"Tshs = " + data3 + " MB (" + MainActivity.appContext.getResources().getString(R.string.high_speed) +")");//data
                                            }else {
                                                smallTV.setText(price3+"Tshs = " + data3 + " MB (" + MainActivity.appContext.getResources().getString(R.string.high_speed) +") + " + sms3 + " SMS");//data + sms
                                            }
                                        }else {
                                            if(data3 == 0){
                                                if(sms3 == 0){
                                                    smallTV.setText(price3+"Tshs = " + onNet3 + "min (Lannevia)");//lannevia mins
                                                }else {
                                                    smallTV.setText(price3+"Tshs = " + onNet3 + "min (Lannevia) + " + sms3 + " SMS");//lannevia mins + sms
                                                }
                                            }else {
                                                if(sms3 == 0){
                                                    smallTV.setText(price3+"Tshs = " + data3 + " MB (" + MainActivity.appContext.getResources().getString(R.string.high_speed) +") + " + onNet3 + "min (Lannevia)");//data + lannevia mins
                                                }else {
                                                    smallTV.setText(price3+"Tshs = " + data3 + " MB (" + MainActivity.appContext.getResources().getString(R.string.high_speed) +") + " + onNet3 + "min (Lannevia) + " + sms3 + " SMS");//data + lannevia mins + sms
                                                }
                                            }
                                        }
                                    }else {
                                        if(onNet3 == 0){
                                            if(sms3 == 0){
                                                smallTV.setText(price3+"Tshs = " + data3 + " MB (" + MainActivity.appContext.getResources().getString(R.string.high_speed) +") + " + allNet3 + "min (Allnet)");//data + any network mins
                                            }else {
                                                smallTV.setText(price3+"Tshs = " + data3 + " MB (" + MainActivity.appContext.getResources().getString(R.string.high_speed) +") + " + allNet3 + "min (Allnet) + " + sms3 + " SMS");//data + any network mins + sms
                                            }
                                        }else {
                                            if(data3 == 0){
                                                if(sms3 == 0){
                                                    smallTV.setText(price3+"Tshs = "+allNet3+"min (Allnet) + "+ onNet3 +"min (Lannevia)");//lannevia mins + any network mins
                                                }else {
                                                    smallTV.setText(price3+"Tshs = "+allNet3+"min (Allnet) + "+ onNet3 +"min (Lannevia) + " + sms3 + " SMS");//lannevia mins + any network mins + sms
                                                }
                                            }else {
                                                if(sms3 == 0){
                                                    smallTV.setText(price3+"Tshs = " + data3 + " MB (" + MainActivity.appContext.getResources().getString(R.string.high_speed) +") + " + onNet3 + "min (Lannevia) + " + allNet3 + "min (Allnet)");//data + any network mins + lannevia mins
                                                }else {
                                                    smallTV.setText(price3+"Tshs = " + data3 + " MB (" + MainActivity.appContext.getResources().getString(R.string.high_speed) +") + " + onNet3 + "min (Lannevia) + " + allNet3 + "min (Allnet) + " + sms3 + " SMS");//data + lannevia mins + any network mins + sms
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    // Monthly NET_UNLIMITED rows from values_monthly_5, with the same wording.
                    case "monthly":
                        ArrayList<Bundles> mm = new ArrayList<>();
                        b3 = RegisterFragment.values_monthly_5;

                        for (Bundles bundle : b3) {
                            if (bundle.getSub_category().equals("NET_UNLIMITED")) {
                                mm.add(bundle);
                            }
                        }

                        for (int i = 0; i < mm.size(); i++) {
                            allNet3 = mm.get(i).getAllnet_min();
                            onNet3 = mm.get(i).getOnnet_min();
                            data3 = mm.get(i).getData();
                            sms3 = mm.get(i).getSms();
                            price3 = mm.get(i).getPrice();

                            if(childPosition == i){
                                if(current3.getLanguage().equals("sw")){
                                    bundleName3 = mm.get(i).getDisplayNameSw();
                                    largeTV.setText(bundleName3);//Display name

                                    if(allNet3 == 0){
                                        if(onNet3 == 0){
                                            if(sms3 == 0){
                                                // Example: price 30000, data 51200 gives "30000Tshs
                                                // = MB 51200(" followed by the label and ")".
                                                smallTV.setText(price3+"Tshs = MB " + data3 + "("+ MainActivity.appContext.getResources().getString(R.string.high_speed) +")");//data
                                            }else {
                                                smallTV.setText(price3+"Tshs = MB " + data3 + "("+ MainActivity.appContext.getResources().getString(R.string.high_speed) +") + SMS" + sms3);//data + sms
                                            }
                                        }else {
                                            if(data3 == 0){
                                                if(sms3 == 0){
                                                    smallTV.setText(price3+"Tshs = Dk "+onNet3+" Lannevia");//lannevia mins
                                                }else {
                                                    smallTV.setText(price3+"Tshs = Dk "+onNet3+" Lannevia + SMS " + sms3);//lannevia mins + sms
                                                }
                                            }else {
                                                if(sms3 == 0){
                                                    smallTV.setText(price3+"Tshs = MB " + data3 + "("+ MainActivity.appContext.getResources().getString(R.string.high_speed) +") + Dk " + onNet3 + " Lannevia");//data + lannevia mins
                                                }else {
                                                    smallTV.setText(price3+"Tshs = MB " + data3 + "("+ MainActivity.appContext.getResources().getString(R.string.high_speed) +") + Dk " + onNet3 + " Lannevia + SMS " + sms3);//data + lannevia mins + sms
                                                }
                                            }
                                        }
                                    }else {
                                        if(onNet3 == 0){
                                            if(sms3 == 0){
                                                smallTV.setText(price3+"Tshs = MB " + data3 + "("+ MainActivity.appContext.getResources().getString(R.string.high_speed) +") + Dk " + allNet3 + " Mitandao Yote");//data + any network mins
                                            }else {
                                                smallTV.setText(price3+"Tshs = MB " + data3 + "("+ MainActivity.appContext.getResources().getString(R.string.high_speed) +") + Dk " + allNet3 + " Mitandao Yote + SMS " + sms3);//data + any network mins + sms
                                            }
                                        }else {
                                            if(data3 == 0){
                                                if(sms3 == 0){
                                                    smallTV.setText(price3+"Tshs = Dk "+allNet3+" Mitandao Yote + Dk "+ onNet3 +" Lannevia");//lannevia mins + any network mins
                                                }else {
                                                    smallTV.setText(price3+"Tshs = Dk "+allNet3+" Mitandao Yote + Dk "+ onNet3 +" + SMS " + sms3);//lannevia mins + any network mins + sms
                                                }
                                            }else {
                                                if(sms3 == 0){
                                                    smallTV.setText(price3+"Tshs = MB " + data3 + "("+ MainActivity.appContext.getResources().getString(R.string.high_speed) +") + Dk " + onNet3 + " Lannevia + Dk " + allNet3 + " Mitandao Yote");//data + any network mins + lannevia mins
                                                }else {
                                                    smallTV.setText(price3+"Tshs = MB " + data3 + "("+ MainActivity.appContext.getResources().getString(R.string.high_speed) +") + Dk " + onNet3 + " Lannevia + Dk " + allNet3 + " Mitandao Yote + SMS " + sms3);//data + lannevia mins + any network mins + sms
                                                }
                                            }
                                        }
                                    }
                                }else {
                                    bundleName3 = mm.get(i).getDisplayName();
                                    largeTV.setText(bundleName3);

                                    if(allNet3 == 0){
                                        if(onNet3 == 0){
                                            if(sms3 == 0){
                                                // Example: price 30000, data 51200 gives "30000Tshs
                                                // = 51200 MB (" followed by the label and ")".
                                                smallTV.setText(price3+"Tshs = " + data3 + " MB (" + MainActivity.appContext.getResources().getString(R.string.high_speed) +")");//data
                                            }else {
                                                smallTV.setText(price3+"Tshs = " + data3 + " MB (" + MainActivity.appContext.getResources().getString(R.string.high_speed) +") + " + sms3 + " SMS");//data + sms
                                            }
                                        }else {
                                            if(data3 == 0){
                                                if(sms3 == 0){
                                                    smallTV.setText(price3+"Tshs = " + onNet3 + "min (Lannevia)");//lannevia mins
                                                }else {
                                                    smallTV.setText(price3+"Tshs = " + onNet3 + "min (Lannevia) + " + sms3 + " SMS");//lannevia mins + sms
                                                }
                                            }else {
                                                if(sms3 == 0){
                                                    smallTV.setText(price3+"Tshs = " + data3 + " MB (" + MainActivity.appContext.getResources().getString(R.string.high_speed) +") + " + onNet3 + "min (Lannevia)");//data + lannevia mins
                                                }else {
                                                    smallTV.setText(price3+"Tshs = " + data3 + " MB (" + MainActivity.appContext.getResources().getString(R.string.high_speed) +") + " + onNet3 + "min (Lannevia) + " + sms3 + " SMS");//data + lannevia mins + sms
                                                }
                                            }
                                        }
                                    }else {
                                        if(onNet3 == 0){
                                            if(sms3 == 0){
                                                smallTV.setText(price3+"Tshs = " + data3 + " MB (" + MainActivity.appContext.getResources().getString(R.string.high_speed) +") + " + allNet3 + "min (Allnet)");//data + any network mins
                                            }else {
                                                smallTV.setText(price3+"Tshs = " + data3 + " MB (" + MainActivity.appContext.getResources().getString(R.string.high_speed) +") + " + allNet3 + "min (Allnet) + " + sms3 + " SMS");//data + any network mins + sms
                                            }
                                        }else {
                                            if(data3 == 0){
                                                if(sms3 == 0){
                                                    smallTV.setText(price3+"Tshs = "+allNet3+"min (Allnet) + "+ onNet3 +"min (Lannevia)");//lannevia mins + any network mins
                                                }else {
                                                    smallTV.setText(price3+"Tshs = "+allNet3+"min (Allnet) + "+ onNet3 +"min (Lannevia) + " + sms3 + " SMS");//lannevia mins + any network mins + sms
                                                }
                                            }else {
                                                if(sms3 == 0){
                                                    smallTV.setText(price3+"Tshs = " + data3 + " MB (" + MainActivity.appContext.getResources().getString(R.string.high_speed) +") + " + onNet3 + "min (Lannevia) + " + allNet3 + "min (Allnet)");//data + any network mins + lannevia mins
                                                }else {
                                                    smallTV.setText(price3+"Tshs = " + data3 + " MB (" + MainActivity.appContext.getResources().getString(R.string.high_speed) +") + " + onNet3 + "min (Lannevia) + " + allNet3 + "min (Allnet) + " + sms3 + " SMS");//data + lannevia mins + any network mins + sms
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        break;
                }
                // Leaves the CHILD_TYPE_3 case.
                break;
            // Fourth group, NET_WEEKEND. The day names are literal text in both wordings rather
            // than resources, appended directly after the MB amount.
            case CHILD_TYPE_4:

                // Same placeholder rule: a zero price on the listChild entry replaces the row with
                // the no_list_item layout and skips the lookup.
                if(b.getPrice() == 0){
                    convertView = inflater.inflate(
                            R.layout.no_list_item, parent, false);

                    largeTV = (TextView) convertView.findViewById(R.id.largeTVNoItem);
                    smallTV = (TextView) convertView.findViewById(R.id.smallTVNoItem);

                    largeTV.setText(MainActivity.appContext.getResources().getString(R.string.no_bundle));
                    smallTV.setText(MainActivity.appContext.getResources().getString(R.string.for_this_category));

                    break;
                }

                // Read on every bind, so a language change shows once rows are rebound.
                Locale current4 = MainActivity.appContext.getResources().getConfiguration().locale;

                String bundleName4;
                int allNet4,onNet4,data4,sms4,price4;

                System.out.println("duration : " + durationSet);

                // One period list per row, chosen by durationSet.
                switch(durationSet){
                    case "daily":
                        ArrayList<Bundles> dd = new ArrayList<>();
                        // Assigns the b1 declared in the CHILD_TYPE_1 section. That declaration is
                        // in scope because all switch cases share one block, and this assignment
                        // comes before any read.
                        b1 = RegisterFragment.values_daily_5;

                        for (Bundles bundle : b1) {
                            if (bundle.getSub_category().equals("NET_WEEKEND")) {
                                dd.add(bundle);
                            }
                        }

                        // Scans the weekend matches, printing the position and each price, and
                        // writes text only at childPosition.
                        for (int i = 0; i < dd.size(); i++) {
                            System.out.println("Pos " + childPosition);
                            System.out.println("List "+i+": "+dd.get(i).getPrice());

                            allNet4 = dd.get(i).getAllnet_min();
                            onNet4 = dd.get(i).getOnnet_min();
                            data4 = dd.get(i).getData();
                            sms4 = dd.get(i).getSms();
                            price4 = dd.get(i).getPrice();

                            if(childPosition == i){

                                if(current4.getLanguage().equals("sw")){
                                    bundleName4 = dd.get(i).getDisplayNameSw();
                                    largeTV.setText(bundleName4);//Display name

                                    if(allNet4 == 0){
                                        if(onNet4 == 0){
                                            if(sms4 == 0){
                                                // Example: price 2500, data 2048 gives "2500Tshs =
                                                // MB 2048 (Jumamosi na Jumapili)".
                                                smallTV.setText(price4+"Tshs = MB " + data4 + " (Jumamosi na Jumapili)");//data
                                            }else {
                                                smallTV.setText(price4+"Tshs = MB " + data4 + " (Jumamosi na Jumapili) + SMS" + sms4);//data + sms
                                            }
                                        }else {
                                            if(data4 == 0){
                                                if(sms4 == 0){
                                                    smallTV.setText(price4+"Tshs = Dk "+onNet4+" Lannevia");//lannevia mins
                                                }else {
                                                    smallTV.setText(price4+"Tshs = Dk "+onNet4+" Lannevia + SMS " + sms4);//lannevia mins + sms
                                                }
                                            }else {
                                                if(sms4 == 0){
                                                    // The day suffix stays attached to the MB part when
                                                    // on-net minutes follow it.
                                                    smallTV.setText(price4+"Tshs = MB " + data4 + " (Jumamosi na Jumapili) + Dk " + onNet4 + " Lannevia");//data + lannevia mins
                                                }else {
                                                    smallTV.setText(price4+"Tshs = MB " + data4 + " (Jumamosi na Jumapili) + Dk " + onNet4 + " Lannevia + SMS " + sms4);//data + lannevia mins + sms
                                                }
                                            }
                                        }
                                    }else {
                                        if(onNet4 == 0){
                                            if(sms4 == 0){
                                                smallTV.setText(price4+"Tshs = MB " + data4 + " (Jumamosi na Jumapili) + Dk " + allNet4 + " Mitandao Yote");//data + any network mins
                                            }else {
                                                smallTV.setText(price4+"Tshs = MB " + data4 + " (Jumamosi na Jumapili) + Dk " + allNet4 + " Mitandao Yote + SMS" + sms4);//data + any network mins + sms
                                            }
                                        }else {
                                            if(data4 == 0){
                                                if(sms4 == 0){
                                                    smallTV.setText(price4+"Tshs = Dk "+allNet4+" Mitandao Yote + Dk "+ onNet4 +" Lannevia");//lannevia mins + any network mins
                                                }else {
                                                    smallTV.setText(price4+"Tshs = Dk "+allNet4+" Mitandao Yote + Dk "+ onNet4 +" Lannevia + SMS " + sms4);//lannevia mins + any network mins + sms
                                                }
                                            }else {
                                                if(sms4 == 0){
                                                    // With data and both kinds of minutes, this type
                                                    // lists all-net minutes before on-net minutes, like
                                                    // CHILD_TYPE_1 and unlike types 2 and 3.
                                                    smallTV.setText(price4+"Tshs = MB " + data4 + " (Jumamosi na Jumapili) + Dk " + allNet4 + " Mitandao Yote + Dk " + onNet4 + " Lannevia");//data + any network mins + lannevia mins
                                                }else {
                                                    smallTV.setText(price4+"Tshs = MB " + data4 + " (Jumamosi na Jumapili) + Dk " + allNet4 + " Mitandao Yote + Dk "+ onNet4 +"Lannevia + SMS " + sms4);//data + lannevia mins + any network mins + sms
                                                }
                                            }
                                        }
                                    }
                                }else {
                                    // Non-Swahili wording for weekend rows, with the English day
                                    // names after the MB amount.
                                    bundleName4 = dd.get(i).getDisplayName();
                                    largeTV.setText(bundleName4);

                                    if(allNet4 == 0){
                                        if(onNet4 == 0){
                                            if(sms4 == 0){
                                                // Example: price 2500, data 2048 gives "2500Tshs =
                                                // 2048 MB (Saturday and Sunday)".
                                                smallTV.setText(price4+"Tshs = " + data4 + " MB (Saturday and Sunday)");//data
                                            }else {
                                                smallTV.setText(price4+"Tshs = " + data4 + " MB (Saturday and Sunday) + " + sms4 + " SMS");//data + sms
                                            }
                                        }else {
                                            if(data4 == 0){
                                                if(sms4 == 0){
                                                    smallTV.setText(price4+"Tshs = " + onNet4 + "min (Lannevia)");//lannevia mins
                                                }else {
                                                    smallTV.setText(price4+"Tshs = " + onNet4 + "min (Lannevia) + " + sms4 + " SMS");//lannevia mins + sms
                                                }
                                            }else {
                                                if(sms4 == 0){
                                                    smallTV.setText(price4+"Tshs = " + data4 + " MB (Saturday and Sunday) + " + onNet4 + "min (Lannevia)");//data + lannevia mins
                                                }else {
                                                    smallTV.setText(price4+"Tshs = " + data4 + " MB (Saturday and Sunday) + " + onNet4 + "min (Lannevia) + " + sms4 + " SMS");//data + lannevia mins + sms
                                                }
                                            }
                                        }
                                    }else {
                                        if(onNet4 == 0){
                                            if(sms4 == 0){
                                                // Example: price 3500, data 1024, allNet 20 gives
                                                // "3500Tshs = 1024 MB (Saturday and Sunday) + 20min
                                                // (Allnet) ".
                                                smallTV.setText(price4+"Tshs = " + data4 + " MB (Saturday and Sunday) + " + allNet4 + "min (Allnet) ");//data + any network mins
                                            }else {
                                                smallTV.setText(price4+"Tshs = " + data4 + " MB (Saturday and Sunday) + " + allNet4 + "min (Allnet) + " + sms4 + " SMS");//data + any network mins + sms
                                            }
                                        }else {
                                            if(data4 == 0){
                                                if(sms4 == 0){
                                                    // With data 0, no day suffix appears, because it is
                                                    // attached only to the MB part.
                                                    smallTV.setText(price4+"Tshs = "+allNet4+"min (Allnet) + "+ onNet4 +"min (Lannevia)");//lannevia mins + any network mins
                                                }else {
                                                    smallTV.setText(price4+"Tshs = "+allNet4+"min (Allnet) + "+ onNet4 +"min (Lannevia) + " + sms4 + " SMS");//lannevia mins + any network mins + sms
                                                }
                                            }else {
                                                if(sms4 == 0){
                                                    // Order here is data with its day suffix, then
                                                    // all-net minutes, then on-net minutes.
                                                    smallTV.setText(price4+"Tshs = " + data4 + " MB (Saturday and Sunday) + " + allNet4 + "min (Allnet) + " + onNet4 + "min (Lannevia)");//data + any network mins + lannevia mins
                                                }else {
                                                    smallTV.setText(price4+"Tshs = " + data4 + " MB (Saturday and Sunday) + " + allNet4 + "min (Allnet) + " + onNet4 + "min (Lannevia) + " + sms4 + " SMS");//data + lannevia mins + any network mins + sms
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Ends the daily weekend case.
                        break;

                    // Weekly weekend rows from values_weekly_5, worded the same as the daily ones.
                    case "weekly":
                        ArrayList<Bundles> ww = new ArrayList<>();
                        b1 = RegisterFragment.values_weekly_5;

                        for (Bundles bundle : b1) {
                            if (bundle.getSub_category().equals("NET_WEEKEND")) {
                                ww.add(bundle);
                            }
                        }

                        for (int i = 0; i < ww.size(); i++) {
                            allNet4 = ww.get(i).getAllnet_min();
                            onNet4 = ww.get(i).getOnnet_min();
                            data4 = ww.get(i).getData();
                            sms4 = ww.get(i).getSms();
                            price4 = ww.get(i).getPrice();

                            if(childPosition == i){
                                if(current4.getLanguage().equals("sw")){
                                    bundleName4 = ww.get(i).getDisplayNameSw();
                                    largeTV.setText(bundleName4);//Display name

                                    if(allNet4 == 0){
                                        if(onNet4 == 0){
                                            if(sms4 == 0){
                                                // Example: price 4000, data 4096 gives "4000Tshs =
                                                // MB 4096 (Jumamosi na Jumapili)".
                                                smallTV.setText(price4+"Tshs = MB " + data4 + " (Jumamosi na Jumapili)");//data
                                            }else {
                                                smallTV.setText(price4+"Tshs = MB " + data4 + " (Jumamosi na Jumapili) + SMS" + sms4);//data + sms
                                            }
                                        }else {
                                            if(data4 == 0){
                                                if(sms4 == 0){
                                                    smallTV.setText(price4+"Tshs = Dk "+onNet4+" Lannevia");//lannevia mins
                                                }else {
                                                    smallTV.setText(price4+"Tshs = Dk "+onNet4+" Lannevia + SMS " + sms4);//lannevia mins + sms
                                                }
                                            }else {
                                                if(sms4 == 0){
                                                    smallTV.setText(price4+"Tshs = MB " + data4 + " (Jumamosi na Jumapili) + Dk " + onNet4 + " Lannevia");//data + lannevia mins
                                                }else {
                                                    smallTV.setText(price4+"Tshs = MB " + data4 + " (Jumamosi na Jumapili) + Dk " + onNet4 + " Lannevia + SMS " + sms4);//data + lannevia mins + sms
                                                }
                                            }
                                        }
                                    }else {
                                        if(onNet4 == 0){
                                            if(sms4 == 0){
                                                smallTV.setText(price4+"Tshs = MB " + data4 + " (Jumamosi na Jumapili) + Dk " + allNet4 + " Mitandao Yote");//data + any network mins
                                            }else {
                                                smallTV.setText(price4+"Tshs = MB " + data4 + " (Jumamosi na Jumapili) + Dk " + allNet4 + " Mitandao Yote + SMS" + sms4);//data + any network mins + sms
                                            }
                                        }else {
                                            if(data4 == 0){
                                                if(sms4 == 0){
                                                    smallTV.setText(price4+"Tshs = Dk "+allNet4+" Mitandao Yote + Dk "+ onNet4 +" Lannevia");//lannevia mins + any network mins
                                                }else {
                                                    smallTV.setText(price4+"Tshs = Dk "+allNet4+" Mitandao Yote + Dk "+ onNet4 +" Lannevia + SMS " + sms4);//lannevia mins + any network mins + sms
                                                }
                                            }else {
                                                if(sms4 == 0){
                                                    smallTV.setText(price4+"Tshs = MB " + data4 + " (Jumamosi na Jumapili) + Dk " + allNet4 + " Mitandao Yote + Dk "+ onNet4 +" Lannevia");//data + any network mins + lannevia mins
                                                }else {
                                                    smallTV.setText(price4+"Tshs = MB " + data4 + " (Jumamosi na Jumapili) + Dk " + allNet4 + " Mitandao Yote + Dk "+ onNet4 +"Lannevia + SMS " + sms4);//data + lannevia mins + any network mins + sms
                                                }
                                            }
                                        }
                                    }
                                }else {
                                    bundleName4 = ww.get(i).getDisplayName();
                                    largeTV.setText(bundleName4);

                                    if(allNet4 == 0){
                                        if(onNet4 == 0){
                                            if(sms4 == 0){
                                                // Example: price 4000, data 4096 gives "4000Tshs =
                                                // 4096 MB (Saturday and Sunday)".
                                                smallTV.setText(price4+"Tshs = " + data4 + " MB (Saturday and Sunday)");//data
                                            }else {
                                                smallTV.setText(price4+"Tshs = " + data4 + " MB (Saturday and Sunday) + " + sms4 + " SMS");//data + sms
                                            }
                                        }else {
                                            if(data4 == 0){
                                                if(sms4 == 0){
                                                    smallTV.setText(price4+"Tshs = " + onNet4 + "min (Lannevia)");//lannevia mins
                                                }else {
                                                    smallTV.setText(price4+"Tshs = " + onNet4 + "min (Lannevia) + " + sms4 + " SMS");//lannevia mins + sms
                                                }
                                            }else {
                                                if(sms4 == 0){
                                                    smallTV.setText(price4+"Tshs = " + data4 + " MB (Saturday and Sunday) + " + onNet4 + "min (Lannevia)");//data + lannevia mins
                                                }else {
                                                    smallTV.setText(price4+"Tshs = " + data4 + " MB (Saturday and Sunday) + " + onNet4 + "min (Lannevia) + " + sms4 + " SMS");//data + lannevia mins + sms
                                                }
                                            }
                                        }
                                    }else {
                                        if(onNet4 == 0){
                                            if(sms4 == 0){
                                                smallTV.setText(price4+"Tshs = " + data4 + " MB (Saturday and Sunday) + " + allNet4 + "min (Allnet) ");//data + any network mins
                                            }else {
                                                smallTV.setText(price4+"Tshs = " + data4 + " MB (Saturday and Sunday) + " + allNet4 + "min (Allnet) + " + sms4 + " SMS");//data + any network mins + sms
                                            }
                                        }else {
                                            if(data4 == 0){
                                                if(sms4 == 0){
                                                    smallTV.setText(price4+"Tshs = "+allNet4+"min (Allnet) + "+ onNet4 +"min (Lannevia)");//lannevia mins + any network mins
                                                }else {
                                                    smallTV.setText(price4+"Tshs = "+allNet4+"min (Allnet) + "+ onNet4 +"min (Lannevia) + " + sms4 + " SMS");//lannevia mins + any network mins + sms
                                                }
                                            }else {
                                                if(sms4 == 0){
                                                    smallTV.setText(price4+"Tshs = " + data4 + " MB (Saturday and Sunday) + " + allNet4 + "min (Allnet) + " + onNet4 + "min (Lannevia)");//data + any network mins + lannevia mins
                                                }else {
                                                    smallTV.setText(price4+"Tshs = " + data4 + " MB (Saturday and Sunday) + " + allNet4 + "min (Allnet) + " + onNet4 + "min (Lannevia) + " + sms4 + " SMS");//data + lannevia mins + any network mins + sms
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        break;

                    // Monthly weekend rows from values_monthly_5, worded the same as the daily
                    // ones.
                    case "monthly":
                        ArrayList<Bundles> mm = new ArrayList<>();
                        b1 = RegisterFragment.values_monthly_5;

                        for (Bundles bundle : b1) {
                            if (bundle.getSub_category().equals("NET_WEEKEND")) {
                                mm.add(bundle);
                            }
                        }

                        for (int i = 0; i < mm.size(); i++) {
                            allNet4 = mm.get(i).getAllnet_min();
                            onNet4 = mm.get(i).getOnnet_min();
                            data4 = mm.get(i).getData();
                            sms4 = mm.get(i).getSms();
                            price4 = mm.get(i).getPrice();

                            if(childPosition == i){
                                if(current4.getLanguage().equals("sw")){
                                    bundleName4 = mm.get(i).getDisplayNameSw();
                                    largeTV.setText(bundleName4);//Display name

                                    if(allNet4 == 0){
                                        if(onNet4 == 0){
                                            if(sms4 == 0){
                                                // Example: price 15000, data 8192 gives "15000Tshs =
                                                // MB 8192 (Jumamosi na Jumapili)".
                                                smallTV.setText(price4+"Tshs = MB " + data4 + " (Jumamosi na Jumapili)");//data
                                            }else {
                                                smallTV.setText(price4+"Tshs = MB " + data4 + " (Jumamosi na Jumapili) + SMS" + sms4);//data + sms
                                            }
                                        }else {
                                            if(data4 == 0){
                                                if(sms4 == 0){
                                                    smallTV.setText(price4+"Tshs = Dk "+onNet4+" Lannevia");//lannevia mins
                                                }else {
                                                    smallTV.setText(price4+"Tshs = Dk "+onNet4+" Lannevia + SMS " + sms4);//lannevia mins + sms
                                                }
                                            }else {
                                                if(sms4 == 0){
                                                    smallTV.setText(price4+"Tshs = MB " + data4 + " (Jumamosi na Jumapili) + Dk " + onNet4 + " Lannevia");//data + lannevia mins
                                                }else {
                                                    smallTV.setText(price4+"Tshs = MB " + data4 + " (Jumamosi na Jumapili) + Dk " + onNet4 + " Lannevia + SMS " + sms4);//data + lannevia mins + sms
                                                }
                                            }
                                        }
                                    }else {
                                        if(onNet4 == 0){
                                            if(sms4 == 0){
                                                smallTV.setText(price4+"Tshs = MB " + data4 + " (Jumamosi na Jumapili) + Dk " + allNet4 + " Mitandao Yote");//data + any network mins
                                            }else {
                                                smallTV.setText(price4+"Tshs = MB " + data4 + " (Jumamosi na Jumapili) + Dk " + allNet4 + " Mitandao Yote + SMS" + sms4);//data + any network mins + sms
                                            }
                                        }else {
                                            if(data4 == 0){
                                                if(sms4 == 0){
                                                    smallTV.setText(price4+"Tshs = Dk "+allNet4+" Mitandao Yote + Dk "+ onNet4 +" Lannevia");//lannevia mins + any network mins
                                                }else {
                                                    smallTV.setText(price4+"Tshs = Dk "+allNet4+" Mitandao Yote + Dk "+ onNet4 +" Lannevia + SMS " + sms4);//lannevia mins + any network mins + sms
                                                }
                                            }else {
                                                if(sms4 == 0){
                                                    smallTV.setText(price4+"Tshs = MB " + data4 + " (Jumamosi na Jumapili) + Dk " + allNet4 + " Mitandao Yote + Dk "+ onNet4 +" Lannevia");//data + any network mins + lannevia mins
                                                }else {
                                                    smallTV.setText(price4+"Tshs = MB " + data4 + " (Jumamosi na Jumapili) + Dk " + allNet4 + " Mitandao Yote + Dk "+ onNet4 +"Lannevia + SMS " + sms4);//data + lannevia mins + any network mins + sms
                                                }
                                            }
                                        }
                                    }
                                }else {
                                    bundleName4 = mm.get(i).getDisplayName();
                                    largeTV.setText(bundleName4);

                                    if(allNet4 == 0){
                                        if(onNet4 == 0){
                                            if(sms4 == 0){
                                                // Example: price 15000, data 8192 gives "15000Tshs =
                                                // 8192 MB (Saturday and Sunday)".
                                                smallTV.setText(price4+"Tshs = " + data4 + " MB (Saturday and Sunday)");//data
                                            }else {
                                                smallTV.setText(price4+"Tshs = " + data4 + " MB (Saturday and Sunday) + " + sms4 + " SMS");//data + sms
                                            }
                                        }else {
                                            if(data4 == 0){
                                                if(sms4 == 0){
                                                    smallTV.setText(price4+"Tshs = " + onNet4 + "min (Lannevia)");//lannevia mins
                                                }else {
                                                    smallTV.setText(price4+"Tshs = " + onNet4 + "min (Lannevia) + " + sms4 + " SMS");//lannevia mins + sms
                                                }
                                            }else {
                                                if(sms4 == 0){
                                                    smallTV.setText(price4+"Tshs = " + data4 + " MB (Saturday and Sunday) + " + onNet4 + "min (Lannevia)");//data + lannevia mins
                                                }else {
                                                    smallTV.setText(price4+"Tshs = " + data4 + " MB (Saturday and Sunday) + " + onNet4 + "min (Lannevia) + " + sms4 + " SMS");//data + lannevia mins + sms
                                                }
                                            }
                                        }
                                    }else {
                                        if(onNet4 == 0){
                                            if(sms4 == 0){
                                                smallTV.setText(price4+"Tshs = " + data4 + " MB (Saturday and Sunday) + " + allNet4 + "min (Allnet) ");//data + any network mins
                                            }else {
                                                smallTV.setText(price4+"Tshs = " + data4 + " MB (Saturday and Sunday) + " + allNet4 + "min (Allnet) + " + sms4 + " SMS");//data + any network mins + sms
                                            }
                                        }else {
                                            if(data4 == 0){
                                                if(sms4 == 0){
                                                    smallTV.setText(price4+"Tshs = "+allNet4+"min (Allnet) + "+ onNet4 +"min (Lannevia)");//lannevia mins + any network mins
                                                }else {
                                                    smallTV.setText(price4+"Tshs = "+allNet4+"min (Allnet) + "+ onNet4 +"min (Lannevia) + " + sms4 + " SMS");//lannevia mins + any network mins + sms
                                                }
                                            }else {
                                                if(sms4 == 0){
                                                    smallTV.setText(price4+"Tshs = " + data4 + " MB (Saturday and Sunday) + " + allNet4 + "min (Allnet) + " + onNet4 + "min (Lannevia)");//data + any network mins + lannevia mins
                                                }else {
                                                    smallTV.setText(price4+"Tshs = " + data4 + " MB (Saturday and Sunday) + " + allNet4 + "min (Allnet) + " + onNet4 + "min (Lannevia) + " + sms4 + " SMS");//data + lannevia mins + any network mins + sms
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        break;
                }

                // Leaves the CHILD_TYPE_4 case.
                break;
            // Fifth group, NET_MORNING. A literal time window follows the MB part, in Swahili or
            // in English wording.
            case CHILD_TYPE_5:
                // Same placeholder rule, driven by the listChild entry's price being exactly 0.
                if(b.getPrice() == 0){
                    convertView = inflater.inflate(
                            R.layout.no_list_item, parent, false);

                    largeTV = (TextView) convertView.findViewById(R.id.largeTVNoItem);
                    smallTV = (TextView) convertView.findViewById(R.id.smallTVNoItem);

                    largeTV.setText(MainActivity.appContext.getResources().getString(R.string.no_bundle));
                    smallTV.setText(MainActivity.appContext.getResources().getString(R.string.for_this_category));

                    break;
                }
                // Locale read again for this case under its own variable name.
                Locale current5 = MainActivity.appContext.getResources().getConfiguration().locale;

                String bundleName5;
                int allNet5,onNet5,data5,sms5,price5;

                System.out.println("duration : " + durationSet);

                switch(durationSet){
                    case "daily":
                        ArrayList<Bundles> dd = new ArrayList<>();
                        // Reuses the b1 declared in the CHILD_TYPE_1 section, assigned here before
                        // any read.
                        b1 = RegisterFragment.values_daily_5;

                        for (Bundles bundle : b1) {
                            if (bundle.getSub_category().equals("NET_MORNING")) {
                                dd.add(bundle);
                            }
                        }

                        // Prints the position and each price while scanning; text is written only
                        // when i equals childPosition.
                        for (int i = 0; i < dd.size(); i++) {
                            System.out.println("Pos " + childPosition);
                            System.out.println("List "+i+": "+dd.get(i).getPrice());

                            allNet5 = dd.get(i).getAllnet_min();
                            onNet5 = dd.get(i).getOnnet_min();
                            data5 = dd.get(i).getData();
                            sms5 = dd.get(i).getSms();
                            price5 = dd.get(i).getPrice();

                            if(childPosition == i){
                                if(current5.getLanguage().equals("sw")){
                                    bundleName5 = dd.get(i).getDisplayNameSw();

                                    largeTV.setText(bundleName5);//Display name
                                    if(allNet5 == 0){
                                        if(onNet5 == 0){
                                            if(sms5 == 0){
                                                // Example: price 200, data 100 gives "200Tshs = MB
                                                // 100 (Saa 11 asbh - 03 asbh)".
                                                smallTV.setText(price5+"Tshs = MB " + data5 + " (Saa 11 asbh - 03 asbh)");//data
                                            }else {
                                                smallTV.setText(price5+"Tshs = MB " + data5 + " (Saa 11 asbh - 03 asbh) + SMS" + sms5);//data + sms
                                            }
                                        }else {
                                            if(data5 == 0){
                                                if(sms5 == 0){
                                                    smallTV.setText(price5+"Tshs = Dk "+onNet5+" Lannevia");//lannevia mins
                                                }else {
                                                    smallTV.setText(price5+"Tshs = Dk "+onNet5+" Lannevia + SMS " + sms5);//lannevia mins + sms
                                                }
                                            }else {
                                                if(sms5 == 0){
                                                    smallTV.setText(price5+"Tshs = MB " + data5 + " (Saa 11 asbh - 03 asbh) + Dk " + onNet5 + " Lannevia");//data + lannevia mins
                                                }else {
                                                    smallTV.setText(price5+"Tshs = MB " + data5 + " (Saa 11 asbh - 03 asbh) + Dk " + onNet5 + " Lannevia + SMS " + sms5);//data + lannevia mins + sms
                                                }
                                            }
                                        }
                                    }else {
                                        if(onNet5 == 0){
                                            if(sms5 == 0){
                                                // Example: price 600, data 300, allNet 5 gives
                                                // "600Tshs = MB 300 (Saa 11 asbh - 03 asbh) + Dk 5
                                                // Mitandao Yote".
                                                smallTV.setText(price5+"Tshs = MB " + data5 + " (Saa 11 asbh - 03 asbh) + Dk " + allNet5 + " Mitandao Yote");//data + any network mins
                                            }else {
                                                smallTV.setText(price5+"Tshs = MB " + data5 + " (Saa 11 asbh - 03 asbh) + Dk " + allNet5 + " Mitandao Yote + SMS" + sms5);//data + any network mins + sms
                                            }
                                        }else {
                                            if(data5 == 0){
                                                if(sms5 == 0){
                                                    smallTV.setText(price5+"Tshs = Dk "+allNet5+" Mitandao Yote + Dk "+ onNet5 +" Lannevia");//lannevia mins + any network mins
                                                }else {
                                                    smallTV.setText(price5+"Tshs = Dk "+allNet5+" Mitandao Yote + Dk "+ onNet5 +" Lannevia + SMS " + sms5);//lannevia mins + any network mins + sms
                                                }
                                            }else {
                                                if(sms5 == 0){
                                                    // With data and both kinds of minutes, all-net
                                                    // minutes come before on-net minutes, as in the
                                                    // weekend type.
                                                    smallTV.setText(price5+"Tshs = MB " + data5 + " (Saa 11 asbh - 03 asbh) + Dk " + allNet5 + " Mitandao Yote + Dk " + onNet5 + " Lannevia");//data + any network mins + lannevia mins
                                                }else {
                                                    smallTV.setText(price5+"Tshs = MB " + data5 + " (Saa 11 asbh - 03 asbh) + Dk " + allNet5 + " Mitandao Yote + Dk "+ onNet5 +"Lannevia + SMS " + sms5);//data + lannevia mins + any network mins + sms
                                                }
                                            }
                                        }
                                    }
                                }else {
                                    // Non-Swahili wording for morning rows, with the time window
                                    // in English after the MB amount.
                                    bundleName5 = dd.get(i).getDisplayName();
                                    largeTV.setText(bundleName5);//Display name

                                    if(allNet5 == 0){
                                        if(onNet5 == 0){
                                            if(sms5 == 0){
                                                // Example: price 200, data 100 gives "200Tshs = 100
                                                // MB (From 05:00 a.m to 09:00 a.m)".
                                                smallTV.setText(price5+"Tshs = " + data5 + " MB (From 05:00 a.m to 09:00 a.m)");//data
                                            }else {
                                                smallTV.setText(price5+"Tshs = " + data5 + " MB (From 05:00 a.m to 09:00 a.m) + " + sms5 + " SMS");//data + sms
                                            }
                                        }else {
                                            if(data5 == 0){
                                                if(sms5 == 0){
                                                    smallTV.setText(price5+"Tshs = " + onNet5 + "min (Lannevia)");//lannevia mins
                                                }else {
                                                    smallTV.setText(price5+"Tshs = " + onNet5 + "min (Lannevia) + " + sms5 + " SMS");//lannevia mins + sms
                                                }
                                            }else {
                                                if(sms5 == 0){
                                                    // The window stays attached to the MB part when
                                                    // on-net minutes follow it.
                                                    smallTV.setText(price5+"Tshs = " + data5 + " MB (From 05:00 a.m to 09:00 a.m) + " + onNet5 + "min (Lannevia)");//data + lannevia mins
                                                }else {
                                                    smallTV.setText(price5+"Tshs = " + data5 + " MB (From 05:00 a.m to 09:00 a.m) + " + onNet5 + "min (Lannevia) + " + sms5 + " SMS");//data + lannevia mins + sms
                                                }
                                            }
                                        }
                                    }else {
                                        if(onNet5 == 0){
                                            if(sms5 == 0){
                                                smallTV.setText(price5+"Tshs = " + data5 + " MB (From 05:00 a.m to 09:00 a.m) + " + allNet5 + "min (Allnet) ");//data + any network mins
                                            }else {
                                                smallTV.setText(price5+"Tshs = " + data5 + " MB (From 05:00 a.m to 09:00 a.m) + " + allNet5 + "min (Allnet) + " + sms5 + " SMS");//data + any network mins + sms
                                            }
                                        }else {
                                            if(data5 == 0){
                                                if(sms5 == 0){
                                                    smallTV.setText(price5+"Tshs = "+allNet5+"min (Allnet) + "+ onNet5 +"min (Lannevia)");//lannevia mins + any network mins
                                                }else {
                                                    smallTV.setText(price5+"Tshs = "+allNet5+"min (Allnet) + "+ onNet5 +"min (Lannevia) + " + sms5 + " SMS");//lannevia mins + any network mins + sms
                                                }
                                            }else {
                                                if(sms5 == 0){
                                                    // Order here is data with its window, then all-net
                                                    // minutes, then on-net minutes.
                                                    smallTV.setText(price5+"Tshs = " + data5 + " MB (From 05:00 a.m to 09:00 a.m) + " + allNet5 + "min (Allnet) + " + onNet5 + "min (Lannevia)");//data + any network mins + lannevia mins
                                                }else {
                                                    smallTV.setText(price5+"Tshs = " + data5 + " MB (From 05:00 a.m to 09:00 a.m) + " + allNet5 + "min (Allnet) + " + onNet5 + "min (Lannevia) + " + sms5 + " SMS");//data + lannevia mins + any network mins + sms
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Ends the daily morning case.
                        break;

                    // Weekly morning rows from values_weekly_5, worded the same as the daily ones.
                    case "weekly":
                        ArrayList<Bundles> ww = new ArrayList<>();
                        b1 = RegisterFragment.values_weekly_5;

                        for (Bundles bundle : b1) {
                            if (bundle.getSub_category().equals("NET_MORNING")) {
                                ww.add(bundle);
                            }
                        }

                        for (int i = 0; i < ww.size(); i++) {
                            allNet5 = ww.get(i).getAllnet_min();
                            onNet5 = ww.get(i).getOnnet_min();
                            data5 = ww.get(i).getData();
                            sms5 = ww.get(i).getSms();
                            price5 = ww.get(i).getPrice();

                            if(childPosition == i){
                                if(current5.getLanguage().equals("sw")){
                                    bundleName5 = ww.get(i).getDisplayNameSw();
                                    largeTV.setText(bundleName5);//Display name
                                    if(allNet5 == 0){
                                        if(onNet5 == 0){
                                            if(sms5 == 0){
                                                // Example: price 900, data 700 gives "900Tshs = MB
                                                // 700 (Saa 11 asbh - 03 asbh)".
                                                smallTV.setText(price5+"Tshs = MB " + data5 + " (Saa 11 asbh - 03 asbh)");//data
                                            }else {
                                                smallTV.setText(price5+"Tshs = MB " + data5 + " (Saa 11 asbh - 03 asbh) + SMS" + sms5);//data + sms
                                            }
                                        }else {
                                            if(data5 == 0){
                                                if(sms5 == 0){
                                                    smallTV.setText(price5+"Tshs = Dk "+onNet5+" Lannevia");//lannevia mins
                                                }else {
                                                    smallTV.setText(price5+"Tshs = Dk "+onNet5+" Lannevia + SMS " + sms5);//lannevia mins + sms
                                                }
                                            }else {
                                                if(sms5 == 0){
                                                    smallTV.setText(price5+"Tshs = MB " + data5 + " (Saa 11 asbh - 03 asbh) + Dk " + onNet5 + " Lannevia");//data + lannevia mins
                                                }else {
                                                    smallTV.setText(price5+"Tshs = MB " + data5 + " (Saa 11 asbh - 03 asbh) + Dk " + onNet5 + " Lannevia + SMS " + sms5);//data + lannevia mins + sms
                                                }
                                            }
                                        }
                                    }else {
                                        if(onNet5 == 0){
                                            if(sms5 == 0){
                                                smallTV.setText(price5+"Tshs = MB " + data5 + " (Saa 11 asbh - 03 asbh) + Dk " + allNet5 + " Mitandao Yote");//data + any network mins
                                            }else {
                                                smallTV.setText(price5+"Tshs = MB " + data5 + " (Saa 11 asbh - 03 asbh) + Dk " + allNet5 + " Mitandao Yote + SMS" + sms5);//data + any network mins + sms
                                            }
                                        }else {
                                            if(data5 == 0){
                                                if(sms5 == 0){
                                                    smallTV.setText(price5+"Tshs = Dk "+allNet5+" Mitandao Yote + Dk "+ onNet5 +" Lannevia");//lannevia mins + any network mins
                                                }else {
                                                    smallTV.setText(price5+"Tshs = Dk "+allNet5+" Mitandao Yote + Dk "+ onNet5 +" Lannevia + SMS " + sms5);//lannevia mins + any network mins + sms
                                                }
                                            }else {
                                                if(sms5 == 0){
                                                    smallTV.setText(price5+"Tshs = MB " + data5 + " (Saa 11 asbh - 03 asbh) + Dk " + allNet5 + " Mitandao Yote + Dk "+ onNet5 +" Lannevia");//data + any network mins + lannevia mins
                                                }else {
                                                    smallTV.setText(price5+"Tshs = MB " + data5 + " (Saa 11 asbh - 03 asbh) + Dk " + allNet5 + " Mitandao Yote + Dk "+ onNet5 +"Lannevia + SMS " + sms5);//data + lannevia mins + any network mins + sms
                                                }
                                            }
                                        }
                                    }
                                }else {
                                    bundleName5 = ww.get(i).getDisplayName();
                                    largeTV.setText(bundleName5);//Display name
                                    if(allNet5 == 0){
                                        if(onNet5 == 0){
                                            if(sms5 == 0){
                                                // Example: price 900, data 700 gives "900Tshs = 700
                                                // MB (From 05:00 a.m to 09:00 a.m)".
                                                smallTV.setText(price5+"Tshs = " + data5 + " MB (From 05:00 a.m to 09:00 a.m)");//data
                                            }else {
                                                smallTV.setText(price5+"Tshs = " + data5 + " MB (From 05:00 a.m to 09:00 a.m) + " + sms5 + " SMS");//data + sms
                                            }
                                        }else {
                                            if(data5 == 0){
                                                if(sms5 == 0){
                                                    smallTV.setText(price5+"Tshs = " + onNet5 + "min (Lannevia)");//lannevia mins
                                                }else {
                                                    smallTV.setText(price5+"Tshs = " + onNet5 + "min (Lannevia) + " + sms5 + " SMS");//lannevia mins + sms
                                                }
                                            }else {
                                                if(sms5 == 0){
                                                    smallTV.setText(price5+"Tshs = " + data5 + " MB (From 05:00 a.m to 09:00 a.m) + " + onNet5 + "min (Lannevia)");//data + lannevia mins
                                                }else {
                                                    smallTV.setText(price5+"Tshs = " + data5 + " MB (From 05:00 a.m to 09:00 a.m) + " + onNet5 + "min (Lannevia) + " + sms5 + " SMS");//data + lannevia mins + sms
                                                }
                                            }
                                        }
                                    }else {
                                        if(onNet5 == 0){
                                            if(sms5 == 0){
                                                smallTV.setText(price5+"Tshs = " + data5 + " MB (From 05:00 a.m to 09:00 a.m) + " + allNet5 + "min (Allnet) ");//data + any network mins
                                            }else {
                                                smallTV.setText(price5+"Tshs = " + data5 + " MB (From 05:00 a.m to 09:00 a.m) + " + allNet5 + "min (Allnet) + " + sms5 + " SMS");//data + any network mins + sms
                                            }
                                        }else {
                                            if(data5 == 0){
                                                if(sms5 == 0){
                                                    smallTV.setText(price5+"Tshs = "+allNet5+"min (Allnet) + "+ onNet5 +"min (Lannevia)");//lannevia mins + any network mins
                                                }else {
                                                    smallTV.setText(price5+"Tshs = "+allNet5+"min (Allnet) + "+ onNet5 +"min (Lannevia) + " + sms5 + " SMS");//lannevia mins + any network mins + sms
                                                }
                                            }else {
                                                if(sms5 == 0){
                                                    smallTV.setText(price5+"Tshs = " + data5 + " MB (From 05:00 a.m to 09:00 a.m) + " + allNet5 + "min (Allnet) + " + onNet5 + "min (Lannevia)");//data + any network mins + lannevia mins
                                                }else {
                                                    smallTV.setText(price5+"Tshs = " + data5 + " MB (From 05:00 a.m to 09:00 a.m) + " + allNet5 + "min (Allnet) + " + onNet5 + "min (Lannevia) + " + sms5 + " SMS");//data + lannevia mins + any network mins + sms
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        break;

                    // Monthly morning rows from values_monthly_5, worded the same as the daily
                    // ones.
                    case "monthly":
                        ArrayList<Bundles> mm = new ArrayList<>();
                        b1 = RegisterFragment.values_monthly_5;

                        for (Bundles bundle : b1) {
                            if (bundle.getSub_category().equals("NET_MORNING")) {
                                mm.add(bundle);
                            }
                        }

                        for (int i = 0; i < mm.size(); i++) {
                            allNet5 = mm.get(i).getAllnet_min();
                            onNet5 = mm.get(i).getOnnet_min();
                            data5 = mm.get(i).getData();
                            sms5 = mm.get(i).getSms();
                            price5 = mm.get(i).getPrice();

                            if(childPosition == i){
                                if(current5.getLanguage().equals("sw")){
                                    bundleName5 = mm.get(i).getDisplayNameSw();
                                    largeTV.setText(bundleName5);//Display name
                                    if(allNet5 == 0){
                                        if(onNet5 == 0){
                                            if(sms5 == 0){
                                                // Example: price 4000, data 3000 gives "4000Tshs =
                                                // MB 3000 (Saa 11 asbh - 03 asbh)".
                                                smallTV.setText(price5+"Tshs = MB " + data5 + " (Saa 11 asbh - 03 asbh)");//data
                                            }else {
                                                smallTV.setText(price5+"Tshs = MB " + data5 + " (Saa 11 asbh - 03 asbh) + SMS" + sms5);//data + sms
                                            }
                                        }else {
                                            if(data5 == 0){
                                                if(sms5 == 0){
                                                    smallTV.setText(price5+"Tshs = Dk "+onNet5+" Lannevia");//lannevia mins
                                                }else {
                                                    smallTV.setText(price5+"Tshs = Dk "+onNet5+" Lannevia + SMS " + sms5);//lannevia mins + sms
                                                }
                                            }else {
                                                if(sms5 == 0){
                                                    smallTV.setText(price5+"Tshs = MB " + data5 + " (Saa 11 asbh - 03 asbh) + Dk " + onNet5 + " Lannevia");//data + lannevia mins
                                                }else {
                                                    smallTV.setText(price5+"Tshs = MB " + data5 + " (Saa 11 asbh - 03 asbh) + Dk " + onNet5 + " Lannevia + SMS " + sms5);//data + lannevia mins + sms
                                                }
                                            }
                                        }
                                    }else {
                                        if(onNet5 == 0){
                                            if(sms5 == 0){
                                                smallTV.setText(price5+"Tshs = MB " + data5 + " (Saa 11 asbh - 03 asbh) + Dk " + allNet5 + " Mitandao Yote");//data + any network mins
                                            }else {
                                                smallTV.setText(price5+"Tshs = MB " + data5 + " (Saa 11 asbh - 03 asbh) + Dk " + allNet5 + " Mitandao Yote + SMS" + sms5);//data + any network mins + sms
                                            }
                                        }else {
                                            if(data5 == 0){
                                                if(sms5 == 0){
                                                    smallTV.setText(price5+"Tshs = Dk "+allNet5+" Mitandao Yote + Dk "+ onNet5 +" Lannevia");//lannevia mins + any network mins
                                                }else {
                                                    smallTV.setText(price5+"Tshs = Dk "+allNet5+" Mitandao Yote + Dk "+ onNet5 +" Lannevia + SMS " + sms5);//lannevia mins + any network mins + sms
                                                }
                                            }else {
                                                if(sms5 == 0){
                                                    smallTV.setText(price5+"Tshs = MB " + data5 + " (Saa 11 asbh - 03 asbh) + Dk " + allNet5 + " Mitandao Yote + Dk "+ onNet5 +" Lannevia");//data + any network mins + lannevia mins
                                                }else {
                                                    smallTV.setText(price5+"Tshs = MB " + data5 + " (Saa 11 asbh - 03 asbh) + Dk " + allNet5 + " Mitandao Yote + Dk "+ onNet5 +"Lannevia + SMS " + sms5);//data + lannevia mins + any network mins + sms
                                                }
                                            }
                                        }
                                    }
                                }else {
                                    bundleName5 = mm.get(i).getDisplayName();
                                    largeTV.setText(bundleName5);//Display name
                                    if(allNet5 == 0){
                                        if(onNet5 == 0){
                                            if(sms5 == 0){
                                                // Example: price 4000, data 3000 gives "4000Tshs =
                                                // 3000 MB (From 05:00 a.m to 09:00 a.m)".
                                                smallTV.setText(price5+"Tshs = " + data5 + " MB (From 05:00 a.m to 09:00 a.m)");//data
                                            }else {
                                                smallTV.setText(price5+"Tshs = " + data5 + " MB (From 05:00 a.m to 09:00 a.m) + " + sms5 + " SMS");//data + sms
                                            }
                                        }else {
                                            if(data5 == 0){
                                                if(sms5 == 0){
                                                    smallTV.setText(price5+"Tshs = " + onNet5 + "min (Lannevia)");//lannevia mins
                                                }else {
                                                    smallTV.setText(price5+"Tshs = " + onNet5 + "min (Lannevia) + " + sms5 + " SMS");//lannevia mins + sms
                                                }
                                            }else {
                                                if(sms5 == 0){
                                                    smallTV.setText(price5+"Tshs = " + data5 + " MB (From 05:00 a.m to 09:00 a.m) + " + onNet5 + "min (Lannevia)");//data + lannevia mins
                                                }else {
                                                    smallTV.setText(price5+"Tshs = " + data5 + " MB (From 05:00 a.m to 09:00 a.m) + " + onNet5 + "min (Lannevia) + " + sms5 + " SMS");//data + lannevia mins + sms
                                                }
                                            }
                                        }
                                    }else {
                                        if(onNet5 == 0){
                                            if(sms5 == 0){
                                                smallTV.setText(price5+"Tshs = " + data5 + " MB (From 05:00 a.m to 09:00 a.m) + " + allNet5 + "min (Allnet) ");//data + any network mins
                                            }else {
                                                smallTV.setText(price5+"Tshs = " + data5 + " MB (From 05:00 a.m to 09:00 a.m) + " + allNet5 + "min (Allnet) + " + sms5 + " SMS");//data + any network mins + sms
                                            }
                                        }else {
                                            if(data5 == 0){
                                                if(sms5 == 0){
                                                    smallTV.setText(price5+"Tshs = "+allNet5+"min (Allnet) + "+ onNet5 +"min (Lannevia)");//lannevia mins + any network mins
                                                }else {
                                                    smallTV.setText(price5+"Tshs = "+allNet5+"min (Allnet) + "+ onNet5 +"min (Lannevia) + " + sms5 + " SMS");//lannevia mins + any network mins + sms
                                                }
                                            }else {
                                                if(sms5 == 0){
                                                    smallTV.setText(price5+"Tshs = " + data5 + " MB (From 05:00 a.m to 09:00 a.m) + " + allNet5 + "min (Allnet) + " + onNet5 + "min (Lannevia)");//data + any network mins + lannevia mins
                                                }else {
                                                    smallTV.setText(price5+"Tshs = " + data5 + " MB (From 05:00 a.m to 09:00 a.m) + " + allNet5 + "min (Allnet) + " + onNet5 + "min (Lannevia) + " + sms5 + " SMS");//data + lannevia mins + any network mins + sms
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        break;
                }
                // Leaves the CHILD_TYPE_5 case.
                break;
        }

        // Returns the placeholder view when the listChild entry's price was 0, otherwise the item
        // view, whose tag holds the boxed child type set when it was inflated.
        return convertView;
    }
}
