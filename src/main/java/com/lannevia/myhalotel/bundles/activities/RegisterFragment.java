/*
 * Fetches priced bundle offers from a server, sorts them into up to seven groups for each of three
 * durations (daily, weekly, monthly), and shows one duration at a time in an expandable list with
 * one group per header. All state is static and shared: onCreateView starts the fetch, treatResult
 * parses the response into the values_* lists, prepareListData copies those lists into one
 * header-keyed map per duration, and setDaily, setWeekly or setMonthly installs an adapter over
 * the chosen map. Open groups and scroll offsets are remembered per duration so that switching
 * back or recreating the view restores them.
 */
package com.lannevia.myhalotel.bundles.activities;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.lannevia.myhalotel.bundles.R;
import com.lannevia.myhalotel.bundles.objects.BundleListExpandableAdapter;
import com.lannevia.myhalotel.bundles.objects.Bundles;
import com.lannevia.myhalotel.bundles.objects.PopUpMessageVar;
import com.lannevia.myhalotel.bundles.objects.PopupDetails;
import com.lannevia.myhalotel.bundles.tasks.PopulateBundleTaskHttps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field and nearly every method is static, so each instance of this fragment, and the
 * throwaway instances that treatResult creates, read and write the same lists, maps and flags; the
 * static methods always act on whichever list view was inflated last.
 */
public class RegisterFragment extends Fragment {

    /**
     * setDaily, setWeekly and setMonthly each set one of these three to true and the other two to
     * false; the flag that is true decides which set of expanded flags the collapse listener
     * clears, which set setListView reopens, and which scroll keys onSaveInstanceState writes.
     * Daily is the starting choice when nothing else has run.
     */
    public static boolean dailyChecked = true;
    public static boolean weeklyChecked = false;
    public static boolean monthlyChecked = false;

    /**
     * Remembered open state of each daily group, numbered from 1 so that groupN matches list
     * position N-1 for groups 1 to 5. group6 goes with the special-offers header and group7 with
     * the university header, whose positions depend on which of those headers exist (see
     * setListView). The collapse listener clears these flags when a group closes.
     */
    public static boolean group1DailyExpanded = false;
    public static boolean group2DailyExpanded = false;
    public static boolean group3DailyExpanded = false;
    public static boolean group4DailyExpanded = false;
    public static boolean group5DailyExpanded = false;
    public static boolean group6DailyExpanded = false;
    public static boolean group7DailyExpanded = false;

    /**
     * Same scheme as the daily flags, read and cleared only while the weekly duration is the one
     * shown.
     */
    public static boolean group1WeeklyExpanded = false;
    public static boolean group2WeeklyExpanded = false;
    public static boolean group3WeeklyExpanded = false;
    public static boolean group4WeeklyExpanded = false;
    public static boolean group5WeeklyExpanded = false;
    public static boolean group6WeeklyExpanded = false;
    public static boolean group7WeeklyExpanded = false;

    /**
     * Same scheme again for the monthly duration; the mapping of group6 and group7 to positions 5
     * and 6 is identical for all three durations.
     */
    public static boolean group1MonthlyExpanded = false;
    public static boolean group2MonthlyExpanded = false;
    public static boolean group3MonthlyExpanded = false;
    public static boolean group4MonthlyExpanded = false;
    public static boolean group5MonthlyExpanded = false;
    public static boolean group6MonthlyExpanded = false;
    public static boolean group7MonthlyExpanded = false;
    /**
     * Set by treatResult when the response's special field is YES and reset to false by
     * prepareListData(); with isUniversity it decides how many headers follow the five fixed ones
     * and where each sits. Example: both true gives special at index 5 and university at 6; only
     * isUniversity gives university at 5; neither gives five headers.
     */
    public static boolean isSpecial = false;
    public static boolean isUniversity= false;

    /**
     * Bundle lists for the seven daily groups, list N belonging to header index N-1. treatResult
     * replaces them with parsed lists, setter with one-item placeholder lists, and
     * prepareListData() with empty ones. The same list objects are put into the maps, so items
     * that prepareListData pads in also appear here.
     */
    public static ArrayList<Bundles> values_daily_1;
    public static ArrayList<Bundles> values_daily_2;
    public static ArrayList<Bundles> values_daily_3;
    public static ArrayList<Bundles> values_daily_4;
    public static ArrayList<Bundles> values_daily_5;
    public static ArrayList<Bundles> values_daily_6;
    public static ArrayList<Bundles> values_daily_7;

    /**
     * Weekly counterparts of the daily lists, filled by prepareListWeekly and read by every
     * prepareListData("weekly", ...) call.
     */
    public static ArrayList<Bundles> values_weekly_1;
    public static ArrayList<Bundles> values_weekly_2;
    public static ArrayList<Bundles> values_weekly_3;
    public static ArrayList<Bundles> values_weekly_4;
    public static ArrayList<Bundles> values_weekly_5;
    public static ArrayList<Bundles> values_weekly_6;
    public static ArrayList<Bundles> values_weekly_7;

    /**
     * Monthly counterparts, filled by prepareListMonthly; prepareListData may add a blank item to
     * lists 4 and 6 when they are empty.
     */
    public static ArrayList<Bundles> values_monthly_1;
    public static ArrayList<Bundles> values_monthly_2;
    public static ArrayList<Bundles> values_monthly_3;
    public static ArrayList<Bundles> values_monthly_4;
    public static ArrayList<Bundles> values_monthly_5;
    public static ArrayList<Bundles> values_monthly_6;
    public static ArrayList<Bundles> values_monthly_7;

    /**
     * Popup texts from the response's popup_array, replaced on each successful parse; setter does
     * not touch it, so after a failed fetch the previous set stays.
     */
    public static ArrayList<PopupDetails> popupList;
    /**
     * Popup variable texts from popup_var_array, replaced together with popupList on a successful
     * parse and likewise kept after a failed fetch.
     */
    public static ArrayList<PopUpMessageVar> popupListVar;

    /**
     * Replaced by a new adapter on every setDaily, setWeekly or setMonthly call; the last
     * constructor argument names the duration the adapter serves.
     */
    private static BundleListExpandableAdapter listAdapter;
    /**
     * Set in onCreateView; static methods such as treatResult, run later from the task, reach the
     * list through it, so onCreateView must have run before any of them.
     */
    public static ExpandableListView bundleList;

    /**
     * Group titles in display order. The same strings are the keys of all three maps, so a
     * header's position here and its map entry must stay in step; prepareListData() rebuilds it
     * with five entries and the task's onPostExecute appends up to two more.
     */
    public static List<String> listHeader;
    /**
     * Header-to-bundles maps for daily (listChild), weekly (listChild1) and monthly (listChild2);
     * the duration switches hand one of them to a new adapter, and onSaveInstanceState writes all
     * three into the state Bundle.
     */
    public static HashMap<String, ArrayList<Bundles>>listChild;
    public static HashMap<String, ArrayList<Bundles>>listChild1;
    public static HashMap<String, ArrayList<Bundles>>listChild2;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView (LayoutInflater inflater,
                              ViewGroup container,
                              Bundle savedInstanceState) {

        // Passing false leaves attaching to the fragment manager, which adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.fragment_register,container,false);

        // Stored in the static field so that setDaily and treatResult, which are static and may
        // run later from the task, reach this same list.
        bundleList = (ExpandableListView) view.findViewById(R.id.registerExpLV);
        // Keeps at most one group open: when a different group expands, the group expanded before
        // it is collapsed. previousGroup lives in this listener object, so it starts at -1 again
        // each time onCreateView makes a new listener, and it is not reset when a duration switch
        // installs a new adapter.
        bundleList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                // collapseGroup also runs the collapse listener below, which clears the stored
                // flag of the group being closed. On the first expansion previousGroup is -1,
                // which no case there matches. Example: open group 1, then group 3: group 1
                // collapses, its flag is cleared and previousGroup becomes 3.
                if(groupPosition != previousGroup)
                    bundleList.collapseGroup(previousGroup);
                previousGroup = groupPosition;
            }
        });
        /**
         * Clears the stored expanded state of a collapsed group for the selected duration
         * @groupPosition is the position of group/tab collapsed
         */
        bundleList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
               // Positions map to flags by the same rule setListView uses: 0 to 4 go to group1 to
               // group5; position 5 is the special-offers group when isSpecial is set and the
               // university group otherwise; position 6 exists only when both are set and is the
               // university group. Example: isSpecial false, isUniversity true, collapsing 5
               // clears group7DailyExpanded.
               if (dailyChecked)
               {
                   switch (groupPosition)
                   {
                       case 0:
                           group1DailyExpanded = false;
                           break;
                       case 1:
                           group2DailyExpanded = false;
                           break;
                       case 2:
                           group3DailyExpanded = false;
                           break;
                       case 3:
                           group4DailyExpanded = false;
                           break;
                       case 4:
                           group5DailyExpanded = false;
                           break;
                       case 5:
                           if (isSpecial)
                               group6DailyExpanded = false;
                           else if (isUniversity)
                               group7DailyExpanded = false;
                           break;
                       case 6:
                           group7DailyExpanded = false;
                           break;
                   }

               }
               // Same position-to-flag mapping, applied to the weekly flags when weekly is the
               // duration marked as shown.
               if (weeklyChecked)
               {
                   switch (groupPosition)
                   {
                       case 0:
                           group1WeeklyExpanded = false;
                           break;
                       case 1:
                           group2WeeklyExpanded = false;
                           break;
                       case 2:
                           group3WeeklyExpanded = false;
                           break;
                       case 3:
                           group4WeeklyExpanded = false;
                           break;
                       case 4:
                           group5WeeklyExpanded = false;
                           break;
                       case 5:
                           if (isSpecial)
                               group6WeeklyExpanded = false;
                           else if (isUniversity)
                               group7WeeklyExpanded = false;
                           break;
                       case 6:
                           group7WeeklyExpanded = false;
                           break;
                   }
               }
                // Same mapping again for the monthly flags; the three duration checks are separate
                // ifs, not an else chain.
                if (monthlyChecked)
                {
                    switch (groupPosition)
                    {
                        case 0:
                            group1MonthlyExpanded = false;
                            break;
                        case 1:
                            group2MonthlyExpanded = false;
                            break;
                        case 2:
                            group3MonthlyExpanded = false;
                            break;
                        case 3:
                            group4MonthlyExpanded = false;
                            break;
                        case 4:
                            group5MonthlyExpanded = false;
                            break;
                        case 5:
                            if (isSpecial)
                                group6MonthlyExpanded = false;
                            else if (isUniversity)
                                group7MonthlyExpanded = false;
                            break;
                        case 6:
                            group7MonthlyExpanded = false;
                            break;
                    }
                }

            }

        });

        if (savedInstanceState == null || listHeader == null) {

            // bundleList and both listeners are set before this runs, which treatResult needs for
            // setSelectionFromTop. Activity.runOnUiThread runs the Runnable at once when called on
            // the UI thread, as onCreateView is, so the lists and headers exist before the
            // prepareListData calls below. A restore after the process was ended finds no lists
            // and loads them here too.
            MainActivity.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Clears isSpecial and isUniversity as well, so until the response arrives the
                    // maps are built with the five fixed headers only; the stored expanded flags
                    // for the special and university groups are left as they were.
                    prepareListData();
                    // The list is filled when the task answers, so the screen does not wait for
                    // the server. treatResult has set isSpecial and isUniversity before the
                    // headers below are appended, and the task's own onPostExecute then shows the
                    // active duration with them.
                    new PopulateBundleTaskHttps() {
                        @Override
                        protected void onPostExecute(String result) {
                            treatResult(result);
                            // Special is appended before university, which gives them indexes 5
                            // and 6 when both are present; prepareListData, setListView and the
                            // collapse listener all depend on this order.
                            if (isSpecial)
                                listHeader.add (MainActivity.appContext.getResources ().getString (R.string.special_offers));
                            System.out.println ("isUniversity : " + isUniversity);
                            if (isUniversity)
                                listHeader.add(MainActivity.appContext.getResources ().getString (R.string.university));
                            // The order daily, weekly, monthly matters because the switch in
                            // prepareListData falls through: the daily call writes the daily lists
                            // into all three maps and the weekly call into the weekly and monthly
                            // maps, so each later call overwrites what the earlier one left. Run
                            // in reverse order, all three maps would end up holding the daily
                            // lists.
                            prepareListData ("daily",values_daily_1,values_daily_2,values_daily_3,values_daily_4,values_daily_5, values_daily_6, values_daily_7);
                            prepareListData ("weekly",values_weekly_1,values_weekly_2,values_weekly_3,values_weekly_4,values_weekly_5, values_weekly_6, values_weekly_7);
                            prepareListData ("monthly",values_monthly_1,values_monthly_2,values_monthly_3,values_monthly_4,values_monthly_5, values_monthly_6, values_monthly_7);
                            super.onPostExecute(result);
                        }
                    }.execute();

                }

            });
        }
        else {
            // Reached when a saved Bundle exists and the static header list is still in memory, so
            // no new fetch starts and the lists from the earlier load are shown again.
            setListView(savedInstanceState.getStringArrayList("bundleListHeader"), (HashMap<String, ArrayList<Bundles>>)savedInstanceState.getSerializable("bundleListChild"));
            System.out.println("Set Daily at RegFrag");
            // Refills the three maps from the existing value lists, in the same daily, weekly,
            // monthly order as after a fetch.
            prepareListData ("daily",values_daily_1,values_daily_2,values_daily_3,values_daily_4,values_daily_5, values_daily_6, values_daily_7);
            prepareListData ("weekly",values_weekly_1,values_weekly_2,values_weekly_3,values_weekly_4,values_weekly_5, values_weekly_6, values_weekly_7);
            prepareListData ("monthly",values_monthly_1,values_monthly_2,values_monthly_3,values_monthly_4,values_monthly_5, values_monthly_6, values_monthly_7);
            // Reinstalls the adapter for the duration that was shown before the view was
            // recreated.
            if (dailyChecked)
                setDaily();
            if(weeklyChecked) {
                System.out.println("week checked");
                setWeekly();
            }
            if (monthlyChecked)
                setMonthly();
        }

        // Runs on both paths. On a first load the value lists are still the empty ones
        // prepareListData() just made, so the maps get empty lists plus the blank placeholders
        // prepareListData pads in, and the view shows those until the task's answer refills them.
        prepareListData ("daily",values_daily_1,values_daily_2,values_daily_3,values_daily_4,values_daily_5, values_daily_6, values_daily_7);
        prepareListData ("weekly",values_weekly_1,values_weekly_2,values_weekly_3,values_weekly_4,values_weekly_5, values_weekly_6, values_weekly_7);
        prepareListData ("monthly",values_monthly_1,values_monthly_2,values_monthly_3,values_monthly_4,values_monthly_5, values_monthly_6, values_monthly_7);
        // Gives the shown duration's radio button the highlight colour in bold and the other two
        // the plain colour in normal weight, then installs that duration's adapter; this comes
        // after the maps were refilled above, so the adapter sees the current lists.
        if (dailyChecked)
        {
            RadioButton dailyRadioButton = (RadioButton)view.findViewById (R.id.dailyRadioButton);
            dailyRadioButton.setTextColor (Color.parseColor ("#f47920"));
            dailyRadioButton.setTypeface (null, Typeface.BOLD);
            RadioButton weeklyradioButton = (RadioButton)view.findViewById (R.id.weeklyRadioButton);
            weeklyradioButton.setTextColor (Color.parseColor ("#000000"));
            weeklyradioButton.setTypeface (null, Typeface.NORMAL);
            RadioButton monthlyRadioButton = (RadioButton)view.findViewById (R.id.monthlyRadioButton);
            monthlyRadioButton.setTextColor (Color.parseColor ("#000000"));
            monthlyRadioButton.setTypeface (null, Typeface.NORMAL);
            // Checks the button for the shown duration so the recreated view matches the stored
            // choice instead of the layout's default.
            dailyRadioButton.setSelected (true);
            dailyRadioButton.setChecked (true);
            setDaily();
        }
        // Same styling with weekly as the highlighted button, then the weekly adapter is
        // installed.
        if (weeklyChecked)
        {
            RadioButton weeklyradioButton = (RadioButton)view.findViewById (R.id.weeklyRadioButton);
            weeklyradioButton.setTextColor (Color.parseColor ("#f47920"));
            weeklyradioButton.setTypeface (null, Typeface.BOLD);

            RadioButton monthlyRadioButton = (RadioButton)view.findViewById (R.id.monthlyRadioButton);
            monthlyRadioButton.setTextColor (Color.parseColor ("#000000"));
            monthlyRadioButton.setTypeface (null, Typeface.NORMAL);

            RadioButton dailyRadioButton = (RadioButton)view.findViewById (R.id.dailyRadioButton);
            dailyRadioButton.setTextColor (Color.parseColor ("#000000"));
            dailyRadioButton.setTypeface (null, Typeface.NORMAL);
            weeklyradioButton.setSelected (true);
            weeklyradioButton.setChecked (true);
            System.out.println ("week checked");
            setWeekly();
        }
        // Same styling with monthly highlighted, then the monthly adapter is installed.
        if (monthlyChecked)
        {
            RadioButton monthlyRadioButton = (RadioButton)view.findViewById (R.id.monthlyRadioButton);
            monthlyRadioButton.setTextColor (Color.parseColor ("#f47920"));
            monthlyRadioButton.setTypeface (null, Typeface.BOLD);
            RadioButton weeklyradioButton = (RadioButton)view.findViewById (R.id.weeklyRadioButton);
            weeklyradioButton.setTextColor (Color.parseColor ("#000000"));
            weeklyradioButton.setTypeface (null, Typeface.NORMAL);
            RadioButton dailyRadioButton = (RadioButton)view.findViewById (R.id.dailyRadioButton);
            dailyRadioButton.setTextColor (Color.parseColor ("#000000"));
            dailyRadioButton.setTypeface (null, Typeface.NORMAL);
            monthlyRadioButton.setSelected (true);
            monthlyRadioButton.setChecked (true);
            setMonthly();
        }

        return view;
    }

    /**
     * Switches the list to the daily map: a new adapter over the shared headers and listChild,
     * flags marking daily, remembered daily groups reopened, then the daily scroll position
     * restored. The flags are set before setListView so that any collapse it triggers clears daily
     * flags. The adapter must exist before groups can expand, and the scroll comes last because
     * the saved index is a flat position that counts expanded groups' children. Missing keys
     * default to 0, the top.
     */
    public static void setDaily()
    {
        listAdapter = new BundleListExpandableAdapter (MainActivity.appContext,  listHeader,  listChild, "daily");
        bundleList.setAdapter (listAdapter);
        dailyChecked = true;
        weeklyChecked = false;
        monthlyChecked = false;
        setListView ((ArrayList<String>)listHeader, listChild);
        bundleList.setSelectionFromTop(MainActivity.sp.getInt("bundle_pos_index_daily", 0),
        MainActivity.sp.getInt("bundle_pos_top_daily", 0));
    }
    /**
     * Same steps as setDaily with listChild1, the weekly flags and the weekly scroll keys.
     */
    public static void setWeekly()
    {
        listAdapter = new BundleListExpandableAdapter (MainActivity.appContext,  listHeader,  listChild1, "weekly");
        bundleList.setAdapter (listAdapter);
        weeklyChecked = true;
        dailyChecked = false;
        monthlyChecked = false;
        setListView ((ArrayList<String>)listHeader, listChild1);
        bundleList.setSelectionFromTop(MainActivity.sp.getInt("bundle_pos_index_weekly", 0),
                MainActivity.sp.getInt("bundle_pos_top_weekly", 0));
    }
    /**
     * Same steps as setDaily with listChild2, the monthly flags and the monthly scroll keys.
     */
    public static void setMonthly()
    {
        listAdapter = new BundleListExpandableAdapter (MainActivity.appContext,  listHeader,  listChild2, "monthly");
        bundleList.setAdapter (listAdapter);
        monthlyChecked = true;
        dailyChecked = false;
        weeklyChecked = false;
        setListView ((ArrayList<String>)listHeader, listChild2);
        bundleList.setSelectionFromTop(MainActivity.sp.getInt("bundle_pos_index_monthly", 0),
                MainActivity.sp.getInt("bundle_pos_top_monthly", 0));
    }

    /**
     * Stores the seven lists as the monthly values by reference, not by copy, so later padding by
     * prepareListData changes these same list objects. It touches only static fields, which is why
     * treatResult can call it on a new instance that is never added to an activity.
     */
    public void prepareListMonthly(ArrayList<Bundles> monthlyData1, ArrayList<Bundles> monthlyData2, ArrayList<Bundles> monthlyData3, ArrayList<Bundles> monthlyData4, ArrayList<Bundles> monthlyData5, ArrayList<Bundles> monthlyData6, ArrayList<Bundles> monthlyData7) {
        values_monthly_1 = monthlyData1;
        values_monthly_2 = monthlyData2;
        values_monthly_3 = monthlyData3;
        values_monthly_4 = monthlyData4;
        values_monthly_5 = monthlyData5;
        values_monthly_6 = monthlyData6;
        values_monthly_7 = monthlyData7;
    }

    /**
     * Daily counterpart of prepareListMonthly: stores the seven references in values_daily_1 to
     * values_daily_7.
     */
    public void prepareListDaily(ArrayList<Bundles> dailyData1, ArrayList<Bundles> dailyData2, ArrayList<Bundles> dailyData3, ArrayList<Bundles> dailyData4, ArrayList<Bundles> dailyData5, ArrayList<Bundles> dailyData6, ArrayList<Bundles> dailyData7) {
        values_daily_1 = dailyData1;
        values_daily_2 = dailyData2;
        values_daily_3 = dailyData3;
        values_daily_4 = dailyData4;
        values_daily_5 = dailyData5;
        values_daily_6 = dailyData6;
        values_daily_7 = dailyData7;
    }

    /**
     * Puts one duration's seven lists into its header-keyed map. listHeader must hold the five
     * fixed headers plus one entry per set flag, or get(5) or get(6) throws
     * IndexOutOfBoundsException, and the lists it calls isEmpty on must not be null. Example with
     * isSpecial false and isUniversity true: child1 to child4 go to indexes 0 to 3, d to 4 and
     * child7 to 5.
     */
    public static void prepareListData (String duration, ArrayList<Bundles> child1, ArrayList<Bundles> child2, ArrayList<Bundles> child3, ArrayList<Bundles> child4, ArrayList<Bundles> child5, ArrayList<Bundles>child6, ArrayList<Bundles>child7) {

        // Each case falls through, so "daily" also fills the weekly and monthly maps
        switch (duration)
        {
            case "daily":
                //Adding child data
                listChild.put(listHeader.get(0), child1);// Header, Child data
                listChild.put(listHeader.get(1), child2);
                // Padding an empty group 3 with one blank Bundles leaves the group with one child.
                // The item is added to the caller's own list, and the isEmpty check keeps a second
                // call on the same list from adding another.
                if(child3.isEmpty()==true)
                    child3.add (new Bundles (0,0,0,0,0,"", "", ""));
                listChild.put(listHeader.get(2), child3);
                // d is a new list holding one blank Bundles, and it is what header index 4
                // receives on this path.
                ArrayList<Bundles> d = new ArrayList<Bundles>();
                d.add (new Bundles (0,0,0,0,0,"", "", ""));
                listChild.put(listHeader.get(3), child4);
                listChild.put(listHeader.get (4),d );
                // With isSpecial set, special sits at 5 and university, if set, at 6; without it,
                // university takes 5. A list whose flag is off is not put into the map.
                if (isSpecial)
                {
                    listChild.put(listHeader.get(5), child6);
                    if (isUniversity)
                       listChild.put(listHeader.get(6), child7);
                }
                else if (isUniversity)
                    listChild.put(listHeader.get(5), child7);


            // Reached by falling through from daily as well as by a direct weekly call; group 3 is
            // not padded on this path.
            case "weekly":
                listChild1.put(listHeader.get(0), child1);// Header, Child data
                listChild1.put(listHeader.get(1), child2);
                listChild1.put(listHeader.get(2), child3);
                d = new ArrayList<Bundles>();
                d.add (new Bundles (0,0,0,0,0,"", "", ""));
                listChild1.put(listHeader.get(3), child4);
                listChild1.put(listHeader.get (4),d );
                if (isSpecial)
                {
                    listChild1.put(listHeader.get(5), child6);
                    if (isUniversity)
                        listChild1.put(listHeader.get(6), child7);
                }
                else if (isUniversity)
                    listChild1.put(listHeader.get(5), child7);

            // Reached by every call; only here are groups 4 and 6 padded with a blank Bundles when
            // empty, again inside the caller's lists, so an empty group 3 is padded only when the
            // call started at daily.
            case "monthly":
                listChild2.put(listHeader.get(0), child1);// Header, Child data
                listChild2.put(listHeader.get(1), child2);
                listChild2.put(listHeader.get(2), child3);
                d = new ArrayList<Bundles>();
                d.add (new Bundles (0,0,0,0,0,"", "", ""));
                if(child4.isEmpty()==true)
                    child4.add (new Bundles (0,0,0,0,0,"", "", ""));
                listChild2.put(listHeader.get(3), child4);
                if (child6.isEmpty())
                    child6.add (new Bundles (0,0,0,0,0,"", "", ""));
                listChild2.put(listHeader.get (4),d );
                if (isSpecial)
                {
                    listChild2.put(listHeader.get(5), child6);
                    if (isUniversity)
                        listChild2.put(listHeader.get(6), child7);
                }
                else if (isUniversity)
                    listChild2.put(listHeader.get(5), child7);
            break;
        }
    }

    /**
     * Expands the remembered open groups of the shown duration by list position. Groups 1 to 6 map
     * to positions 0 to 5; group 7 maps to 6 when the special header is present and to 5
     * otherwise. Each expandGroup also runs the expand listener, which collapses the group
     * expanded before, so when several flags are set only the last stays open. Example: daily
     * flags 2 and 5 set expand 1 then 4, and expanding 4 collapses 1 and clears
     * group2DailyExpanded.
     */
    public static void setListView (ArrayList<String> bundleListHeader, HashMap<String, ArrayList<Bundles>> bundleListChild) {

        if (dailyChecked)
        {
            if(group1DailyExpanded)
                bundleList.expandGroup(0);
            if(group2DailyExpanded)
                bundleList.expandGroup(1);
            if(group3DailyExpanded)
                bundleList.expandGroup(2);
            if(group4DailyExpanded)
                bundleList.expandGroup(3);
            if(group5DailyExpanded)
                bundleList.expandGroup(4);
            if(group6DailyExpanded)
                bundleList.expandGroup(5);
            if(group7DailyExpanded)
            {
                if (isSpecial)
                    bundleList.expandGroup(6);
                else
                    bundleList.expandGroup(5);
            }
        }
        else if (weeklyChecked)
        {
            if(group1WeeklyExpanded)
                bundleList.expandGroup(0);
            if(group2WeeklyExpanded)
                bundleList.expandGroup(1);
            if(group3WeeklyExpanded)
                bundleList.expandGroup(2);
            if(group4WeeklyExpanded)
                bundleList.expandGroup(3);
            if(group5WeeklyExpanded)
                bundleList.expandGroup(4);
            if(group6WeeklyExpanded)
                bundleList.expandGroup(5);
            if(group7WeeklyExpanded)
            {
                if (isSpecial)
                    bundleList.expandGroup(6);
                else
                    bundleList.expandGroup(5);
            }
        }
        else if (monthlyChecked)
        {
            if(group1MonthlyExpanded)
                bundleList.expandGroup(0);
            if(group2MonthlyExpanded)
                bundleList.expandGroup(1);
            if(group3MonthlyExpanded)
                bundleList.expandGroup(2);
            if(group4MonthlyExpanded)
                bundleList.expandGroup(3);
            if(group5MonthlyExpanded)
                bundleList.expandGroup(4);
            if(group6MonthlyExpanded)
                bundleList.expandGroup(5);
            if(group7MonthlyExpanded)
            {
                if (isSpecial)
                    bundleList.expandGroup(6);
                else
                    bundleList.expandGroup(5);
            }
        }

        System.out.println("set.....");
    }

    /**
     * Resets the shared data to a first-load state: 21 new empty value lists, the five fixed
     * headers in display order and three new empty maps. Headers must exist before any
     * prepareListData(duration, ...) call, which indexes them.
     */
    public static void prepareListData () {
        values_daily_1 = new ArrayList<Bundles>();
        values_daily_2 = new ArrayList<Bundles>();
        values_daily_3 = new ArrayList<Bundles>();
        values_daily_4 = new ArrayList<Bundles>();
        values_daily_5 = new ArrayList<Bundles>();
        values_daily_6 = new ArrayList<Bundles>();
        values_daily_7 = new ArrayList<Bundles>();
        values_weekly_1 = new ArrayList<Bundles>();
        values_weekly_2 = new ArrayList<Bundles>();
        values_weekly_3 = new ArrayList<Bundles>();
        values_weekly_4 = new ArrayList<Bundles>();
        values_weekly_5 = new ArrayList<Bundles>();
        values_weekly_6 = new ArrayList<Bundles>();
        values_weekly_7 = new ArrayList<Bundles>();
        values_monthly_1 = new ArrayList<Bundles>();
        values_monthly_2 = new ArrayList<Bundles>();
        values_monthly_3 = new ArrayList<Bundles>();
        values_monthly_4 = new ArrayList<Bundles>();
        values_monthly_5 = new ArrayList<Bundles>();
        values_monthly_6 = new ArrayList<Bundles>();
        values_monthly_7 = new ArrayList<Bundles>();

        // The order of these five sets group positions 0 to 4 everywhere else; the task's
        // onPostExecute appends the special and university headers after them.
        listHeader		= new ArrayList<String>();
        listHeader.add (MainActivity.appContext.getResources ().getString (R.string.lannevia_bundles));
        listHeader.add (MainActivity.appContext.getResources ().getString (R.string.all_net_bundles));
        listHeader.add (MainActivity.appContext.getResources ().getString (R.string.vip_bundles));
        listHeader.add (MainActivity.appContext.getResources ().getString (R.string.international));
        listHeader.add (MainActivity.appContext.getResources ().getString (R.string.internet));
        // The special and university headers are gone until a response adds them again.
        isSpecial = false;
        isUniversity = false;


        listChild 		= new HashMap<String, ArrayList<Bundles>>();
        listChild1 		= new HashMap<String, ArrayList<Bundles>>();
        listChild2 		= new HashMap<String, ArrayList<Bundles>>();

    }
    /**
     * Writes the three maps and the header list into the state Bundle, where the Bundles items are
     * saved along with the maps and so must be serializable as well. The scroll position of the
     * shown duration goes to SharedPreferences under that duration's own keys, so setDaily and its
     * siblings can restore it later.
     */
    @Override
    public void onSaveInstanceState (Bundle outState) {
        super.onSaveInstanceState (outState);
        System.out.println("Here....7.....");

        outState.putSerializable("bundleListChild", listChild);
        outState.putSerializable("bundleListChild1", listChild1);
        outState.putSerializable("bundleListChild2", listChild2);
        outState.putStringArrayList("bundleListHeader", (ArrayList<String>)listHeader);

        if (dailyChecked) {
            // index is the flat position of the first visible row and top its offset from the
            // list's top padding, negative when that row is partly scrolled off. Example: a first
            // row with getTop() 4 and 20 pixels of padding gives top -16, and
            // setSelectionFromTop(index, -16) later puts it back in the same place. With no rows
            // drawn, getChildAt(0) is null and top falls back to 0.
            int index = bundleList.getFirstVisiblePosition();
            View v = bundleList.getChildAt(0);
            int top = (v == null) ? 0 : (v.getTop() - bundleList.getPaddingTop());

            SharedPreferences.Editor ed = MainActivity.sp.edit();
            ed.putInt("bundle_pos_index_daily", index);
            ed.putInt("bundle_pos_top_daily", top);
            // commit writes synchronously and returns only after the values are stored.
            ed.commit();
        }

        // Same capture for weekly, written under the weekly keys.
        if (weeklyChecked){
            int index = bundleList.getFirstVisiblePosition();
            View v = bundleList.getChildAt(0);
            int top = (v == null) ? 0 : (v.getTop() - bundleList.getPaddingTop());

            SharedPreferences.Editor ed = MainActivity.sp.edit();
            ed.putInt("bundle_pos_index_weekly", index);
            ed.putInt("bundle_pos_top_weekly", top);
            ed.commit();
        }
        // Same capture for monthly, written under the monthly keys.
        if (monthlyChecked){
            int index = bundleList.getFirstVisiblePosition();
            View v = bundleList.getChildAt(0);
            int top = (v == null) ? 0 : (v.getTop() - bundleList.getPaddingTop());

            SharedPreferences.Editor ed = MainActivity.sp.edit();
            ed.putInt("bundle_pos_index_monthly", index);
            ed.putInt("bundle_pos_top_monthly", top);
            ed.commit();
        }

    }

    /**
     * Placeholder data used when the fetch fails or the status is not ok. Each duration gets one
     * list holding a single Bundles whose last field is "empty", and that same list object is
     * passed for all seven groups, so every group shares that one item. isSpecial and isUniversity
     * keep whatever values they had, and the maps are refilled only by the caller afterwards.
     */
    public static void setter() {
        ArrayList<Bundles> dailyData = new ArrayList<Bundles>();
        ArrayList<Bundles> weeklyData = new ArrayList<Bundles>();
        ArrayList<Bundles> monthlyData = new ArrayList<Bundles>();
        dailyData.add (new Bundles (Integer.parseInt("0"), 0,0,0,0,"", "", "empty"));
        weeklyData.add (new Bundles (Integer.parseInt("0"), 0,0,0,0,"", "", "empty"));
        monthlyData.add (new Bundles (Integer.parseInt("0"), 0,0,0,0,"", "", "empty"));
        new RegisterFragment().prepareListDaily(dailyData, dailyData, dailyData, dailyData, dailyData,dailyData, dailyData);
        new RegisterFragment().prepareListWeekly(weeklyData, weeklyData, weeklyData, weeklyData, weeklyData,weeklyData, weeklyData);
        new RegisterFragment().prepareListMonthly(monthlyData, monthlyData, monthlyData, monthlyData, monthlyData,monthlyData, monthlyData);
        // These keys carry no duration suffix; when both are absent the list goes to position 0
        // with offset 0.
        bundleList.setSelectionFromTop(MainActivity.sp.getInt("bundle_pos_index", 0),
                MainActivity.sp.getInt("bundle_pos_top", 0));
        System.out.println("Set Daily at Task");
    }
    /**
     * Turns the task's result text into the value lists. A null result or text naming a connection
     * failure leads to setter's placeholders; any other text is parsed as JSON with the fields
     * special, university, status, size, bundle_1 to bundle_<size>, popup_array and
     * popup_var_array. A JSONException is caught and printed, and because the value lists are
     * swapped only near the end, they stay as they were before the call.
     */
    public static void treatResult(String result) {
        if( result != null) {
            // Any result containing Exception shows the connection-error toast first, whichever
            // branch below then runs.
            if (result.contains ("Exception"))
            {
                Toast t = Toast.makeText (MainActivity.appContext, MainActivity.appContext.getResources ().getString (R.string.connection_error), Toast.LENGTH_SHORT);
                t.setGravity (Gravity.CENTER, 0, 0);
                t.show ();
            }
            // The three contains checks are independent, so the words may appear anywhere and in
            // any order. This branch also hides the progress bar; the branch after it does not.
            if (result.contains("Exception") && result.contains("Connection") && result.contains("refused"))
            {
                MainActivity.hideProgressBar(MainActivity.currentFocus);
                MainActivity.progressBarIsShowing = false;
                setter();
            }
            else if (result.contains("Exception") && result.contains("failed") && result.contains("connect") || result.contains("java.net.SocketTimeoutException") ) {
                setter();
            }
            else
            {
                try {
                    // A result that contains Exception but matches neither failure pattern still
                    // reaches this parse after the toast.
                    JSONObject receivedJSON = new JSONObject(result);
                    System.out.println("isspecial : " + receivedJSON.getString("special") );
                    // Only the exact string YES sets a flag and these lines never clear one, so
                    // the reset in prepareListData() before the fetch is what returns them to
                    // false. getString throws JSONException when either key is missing, which ends
                    // the parse before any value list changes.
                    if (receivedJSON.getString("special").equals("YES"))
                        isSpecial = true;
                    if (receivedJSON.getString("university").equals("YES"))
                        isUniversity = true;

                    // A status other than ok gives setter's placeholder lists, even when a flag
                    // above has already been set to true.
                    if (receivedJSON.getString("status").equals("ok"))
                    {
                        JSONObject bundle;
                        bundle = new JSONObject();
                        // Lists 1 to 7 of each duration collect categories HB, ANB, VIP, INT, NET,
                        // SPEC and UNIV in that order, matching header positions 0 to 6. Extra,
                        // weekend and night items are held apart so that they can be appended at
                        // the end of their group after the loop.
                        ArrayList<Bundles> daily_1 = new ArrayList<Bundles>();
                        ArrayList<Bundles> daily_2 = new ArrayList<Bundles>();
                        ArrayList<Bundles> daily_3 = new ArrayList<Bundles>();
                        ArrayList<Bundles> daily_4 = new ArrayList<Bundles>();
                        ArrayList<Bundles> daily_5 = new ArrayList<Bundles>();
                        ArrayList<Bundles> daily_6 = new ArrayList<Bundles>();
                        ArrayList<Bundles> daily_7 = new ArrayList<Bundles>();
                        ArrayList<Bundles> weekly_1 = new ArrayList<Bundles>();
                        ArrayList<Bundles> weekly_2 = new ArrayList<Bundles>();
                        ArrayList<Bundles> weekly_3 = new ArrayList<Bundles>();
                        ArrayList<Bundles> weekly_4 = new ArrayList<Bundles>();
                        ArrayList<Bundles> weekly_5 = new ArrayList<Bundles>();
                        ArrayList<Bundles> weekly_6 = new ArrayList<Bundles>();
                        ArrayList<Bundles> weekly_7 = new ArrayList<Bundles>();
                        ArrayList<Bundles> monthly_1 = new ArrayList<Bundles>();
                        ArrayList<Bundles> monthly_3 = new ArrayList<Bundles>();
                        ArrayList<Bundles> monthly_2 = new ArrayList<Bundles>();
                        ArrayList<Bundles> monthly_4 = new ArrayList<Bundles>();
                        ArrayList<Bundles> monthly_5 = new ArrayList<Bundles>();
                        ArrayList<Bundles> monthly_6 = new ArrayList<Bundles>();
                        ArrayList<Bundles> monthly_7 = new ArrayList<Bundles>();
                        ArrayList<Bundles> night_daily = new ArrayList<Bundles>();
                        ArrayList<Bundles> night_weekly = new ArrayList<Bundles>();
                        ArrayList<Bundles> night_monthly = new ArrayList<Bundles>();
                        ArrayList<Bundles> weekend_bundles_1 = new ArrayList<Bundles>();
                        ArrayList<Bundles> weekend_bundles_2 = new ArrayList<Bundles>();
                        ArrayList<Bundles> special_bundles = new ArrayList<Bundles>();

                        // Only one extra bundle is kept per category and duration: a later Extra
                        // entry replaces an earlier one.
                        Bundles extra_d_hb = null;
                        Bundles extra_d_anb = null;
                        Bundles extra_m_hb = null;
                        Bundles extra_m_anb = null;
                        Bundles extra_w_hb = null;
                        Bundles extra_w_anb = null;

                        // Keys run from bundle_1 to bundle_<size> inclusive; a missing key throws
                        // JSONException and stops the parse, and a size of 0 or less leaves every
                        // list empty. Duration and category are matched by exact string, so an
                        // entry matching none of them adds nothing.
                        for(int n = 1; n <= receivedJSON.getInt("size") ; n++ ) {
                            bundle = receivedJSON.getJSONObject("bundle_" + n);
                            if (bundle.getString ("duration").equals ("daily"))
                            {
                                    // Extra is tested before SMS and Weekend Pack, so a name
                                    // containing both Extra and SMS is stored as the extra. SMS
                                    // and Weekend Pack entries keep their sub_category; the rest
                                    // get an empty one.
                                    if (bundle.getString ("category").equals("HB"))
                                    {
                                        if (bundle.getString ("displayName").contains ("Extra"))
                                        {
                                            extra_d_hb = (new Bundles (bundle.getInt("price"), bundle.getInt("onnet_min"), bundle.getInt("allnet_min"), bundle.getInt("sms"), bundle.getInt("data_vol"), bundle.getString("displayName"), bundle.getString("displayNameSw"), bundle.getString("sub_category")));
                                            System.out.println("Daily HB : " + extra_d_hb.getSub_category () );
                                        }
                                        else if (bundle.getString ("displayName").contains ("SMS"))
                                        {
                                            Bundles d = new Bundles (bundle.getInt("price"), bundle.getInt("onnet_min"), bundle.getInt("allnet_min"), bundle.getInt("sms"), bundle.getInt("data_vol"), bundle.getString("displayName"), bundle.getString("displayNameSw"), bundle.getString("sub_category"));
                                            daily_1.add (d);
                                        }
                                        else if (bundle.getString ("displayName").contains ("Weekend Pack"))
                                        {
                                            Bundles d = new Bundles (bundle.getInt("price"), bundle.getInt("onnet_min"), bundle.getInt("allnet_min"), bundle.getInt("sms"), bundle.getInt("data_vol"), bundle.getString("displayName"), bundle.getString("displayNameSw"), bundle.getString ("sub_category"));
                                            weekend_bundles_1.add(d);
                                        }
                                        else
                                        {
                                            Bundles d = new Bundles (bundle.getInt("price"), bundle.getInt("onnet_min"), bundle.getInt("allnet_min"), bundle.getInt("sms"), bundle.getInt("data_vol"), bundle.getString("displayName"), bundle.getString("displayNameSw"), "");
                                            daily_1.add(d);
                                        }
                                    }

                                    // Same split as daily HB, into extra_d_anb, daily_2 and
                                    // weekend_bundles_2.
                                    if (bundle.getString ("category").equals("ANB"))
                                    {
                                        if (bundle.getString ("displayName").contains ("Extra"))
                                            extra_d_anb = (new Bundles (bundle.getInt("price"), bundle.getInt("onnet_min"), bundle.getInt("allnet_min"), bundle.getInt("sms"), bundle.getInt("data_vol"), bundle.getString("displayName"), bundle.getString("displayNameSw"), bundle.getString ("sub_category")));
                                        else if (bundle.getString ("displayName").contains ("SMS"))
                                        {
                                            Bundles d = new Bundles (bundle.getInt("price"), bundle.getInt("onnet_min"), bundle.getInt("allnet_min"), bundle.getInt("sms"), bundle.getInt("data_vol"), bundle.getString("displayName"), bundle.getString("displayNameSw"), bundle.getString ("sub_category") );
                                            daily_2.add (d);
                                        }
                                        else if (bundle.getString ("displayName").contains ("Weekend Pack"))
                                        {
                                            Bundles d = new Bundles (bundle.getInt("price"), bundle.getInt("onnet_min"), bundle.getInt("allnet_min"), bundle.getInt("sms"), bundle.getInt("data_vol"), bundle.getString("displayName"), bundle.getString("displayNameSw"), bundle.getString("sub_category"));
                                            weekend_bundles_2.add (d);
                                        }
                                        else
                                        {
                                            Bundles d = new Bundles (bundle.getInt("price"), bundle.getInt("onnet_min"), bundle.getInt("allnet_min"), bundle.getInt("sms"), bundle.getInt("data_vol"), bundle.getString("displayName"), bundle.getString("displayNameSw"), "");
                                            daily_2.add (d);
                                        }
                                    }

                                    // VIP, INT, SPEC and UNIV entries go straight into their list
                                    // with an empty sub_category.
                                    if (bundle.getString ("category").equals("VIP"))
                                    {
                                        Bundles d = new Bundles (bundle.getInt("price"), bundle.getInt("onnet_min"), bundle.getInt("allnet_min"), bundle.getInt("sms"), bundle.getInt("data_vol"), bundle.getString("displayName") , bundle.getString("displayNameSw"), "");
                                        daily_3.add (d);
                                    }
                                    if (bundle.getString ("category").equals("INT"))
                                    {
                                        Bundles d = new Bundles (bundle.getInt("price"), bundle.getInt("onnet_min"), bundle.getInt("allnet_min"), bundle.getInt("sms"), bundle.getInt("data_vol"), bundle.getString("displayName"), bundle.getString("displayNameSw"), "");
                                        daily_4.add (d);
                                    }

                                    // Night entries are held in night_daily and later appended
                                    // after the other daily_5 entries; both kinds keep their
                                    // sub_category.
                                    if (bundle.getString ("category").equals("NET"))
                                    {
                                        if (bundle.getString ("displayName").contains ("Night"))
                                        {
                                            Bundles d = new Bundles (bundle.getInt("price"), bundle.getInt("onnet_min"), bundle.getInt("allnet_min"), bundle.getInt("sms"), bundle.getInt("data_vol"), bundle.getString("displayName"), bundle.getString("displayNameSw"), bundle.getString("sub_category"));
                                            night_daily.add (d);
                                        }
                                        else
                                        {
                                            Bundles d = new Bundles (bundle.getInt("price"), bundle.getInt("onnet_min"), bundle.getInt("allnet_min"), bundle.getInt("sms"), bundle.getInt("data_vol"), bundle.getString("displayName"), bundle.getString ("displayNameSw"), bundle.getString ("sub_category"));
                                            daily_5.add (d);
                                        }
                                    }

                                    if (bundle.getString ("category").equals("SPEC"))
                                    {
                                        Bundles d = new Bundles (bundle.getInt("price"), bundle.getInt("onnet_min"), bundle.getInt("allnet_min"), bundle.getInt("sms"), bundle.getInt("data_vol"), bundle.getString("displayName") , bundle.getString("displayNameSw"), "");
                                        daily_6.add (d);
                                    }

                                    if (bundle.getString ("category").equals("UNIV"))
                                    {
                                        Bundles d = new Bundles (bundle.getInt("price"), bundle.getInt("onnet_min"), bundle.getInt("allnet_min"), bundle.getInt("sms"), bundle.getInt("data_vol"), bundle.getString("displayName") , bundle.getString("displayNameSw"), "");
                                        daily_7.add (d);
                                    }
                            }
                            // Weekly and monthly have no Weekend Pack branch: a weekly HB or ANB
                            // name containing Weekend Pack lands in the main list, with an empty
                            // sub_category unless the name also contains SMS.
                            if (bundle.getString ("duration").equals ("weekly"))
                            {
                                if (bundle.getString ("category").equals("HB"))
                                {
                                    if (bundle.getString ("displayName").contains ("Extra"))
                                        extra_w_hb = (new Bundles (bundle.getInt("price"), bundle.getInt("onnet_min"), bundle.getInt("allnet_min"), bundle.getInt("sms"), bundle.getInt("data_vol"), bundle.getString("displayName"), bundle.getString("displayNameSw"), bundle.getString("sub_category")));
                                    else {
                                        Bundles w;
                                        if (bundle.getString ("displayName").contains ("SMS"))
                                            w = new Bundles (bundle.getInt("price"), bundle.getInt("onnet_min"), bundle.getInt("allnet_min"), bundle.getInt("sms"), bundle.getInt("data_vol"), bundle.getString("displayName"), bundle.getString("displayNameSw"), bundle.getString("sub_category"));
                                        else
                                            w = new Bundles (bundle.getInt("price"), bundle.getInt("onnet_min"), bundle.getInt("allnet_min"), bundle.getInt("sms"), bundle.getInt("data_vol"), bundle.getString("displayName"), bundle.getString("displayNameSw"), "");

                                        weekly_1.add(w);
                                    }
                                }

                                // Same handling as weekly HB, into extra_w_anb and weekly_2.
                                if (bundle.getString ("category").equals("ANB"))
                                {
                                    if (bundle.getString ("displayName").contains ("Extra"))
                                        extra_w_anb = (new Bundles (bundle.getInt("price"), bundle.getInt("onnet_min"), bundle.getInt("allnet_min"), bundle.getInt("sms"), bundle.getInt("data_vol"), bundle.getString("displayName"), bundle.getString("displayNameSw"), bundle.getString("sub_category")));
                                    else
                                    {
                                        Bundles w;
                                        if (bundle.getString ("displayName").contains ("SMS"))
                                            w = new Bundles (bundle.getInt("price"), bundle.getInt("onnet_min"), bundle.getInt("allnet_min"), bundle.getInt("sms"), bundle.getInt("data_vol"), bundle.getString("displayName"), bundle.getString("displayNameSw"), bundle.getString("sub_category"));
                                        else
                                            w = new Bundles (bundle.getInt("price"), bundle.getInt("onnet_min"), bundle.getInt("allnet_min"), bundle.getInt("sms"), bundle.getInt("data_vol"), bundle.getString("displayName"), bundle.getString("displayNameSw"), "");

                                        weekly_2.add(w);
                                    }
                                }

                                if (bundle.getString ("category").equals("VIP"))
                                {
                                    Bundles w = new Bundles (bundle.getInt("price"), bundle.getInt("onnet_min"), bundle.getInt("allnet_min"), bundle.getInt("sms"), bundle.getInt("data_vol"), bundle.getString("displayName"), bundle.getString("displayNameSw"), "");
                                    weekly_3.add(w);
                                }
                                if (bundle.getString ("category").equals("INT"))
                                {
                                    Bundles w = new Bundles (bundle.getInt("price"), bundle.getInt("onnet_min"), bundle.getInt("allnet_min"), bundle.getInt("sms"), bundle.getInt("data_vol"), bundle.getString("displayName"), bundle.getString("displayNameSw"), "");
                                    weekly_4.add(w);
                                }

                                // Night entries wait in night_weekly and are appended after the
                                // other weekly_5 entries.
                                if (bundle.getString ("category").equals("NET"))
                                {
                                    if (bundle.getString ("displayName").contains ("Night"))
                                    {
                                        Bundles d = new Bundles (bundle.getInt("price"), bundle.getInt("onnet_min"), bundle.getInt("allnet_min"), bundle.getInt("sms"), bundle.getInt("data_vol"), bundle.getString("displayName"), bundle.getString("displayNameSw"), bundle.getString("sub_category"));
                                        night_weekly.add (d);
                                    }
                                    else
                                    {
                                        Bundles d = new Bundles (bundle.getInt("price"), bundle.getInt("onnet_min"), bundle.getInt("allnet_min"), bundle.getInt("sms"), bundle.getInt("data_vol"), bundle.getString("displayName"), bundle.getString("displayNameSw"), bundle.getString("sub_category"));
                                        weekly_5.add (d);
                                    }
                                }

                                if (bundle.getString ("category").equals("SPEC"))
                                {
                                    Bundles w = new Bundles (bundle.getInt("price"), bundle.getInt("onnet_min"), bundle.getInt("allnet_min"), bundle.getInt("sms"), bundle.getInt("data_vol"), bundle.getString("displayName"), bundle.getString("displayNameSw"), "");
                                    weekly_6.add(w);
                                }

                                if (bundle.getString ("category").equals("UNIV"))
                                {
                                    Bundles w = new Bundles (bundle.getInt("price"), bundle.getInt("onnet_min"), bundle.getInt("allnet_min"), bundle.getInt("sms"), bundle.getInt("data_vol"), bundle.getString("displayName"), bundle.getString("displayNameSw"), "");
                                    weekly_7.add(w);
                                }
                            }
                            // Same routing as weekly, into the monthly lists, extra_m_hb,
                            // extra_m_anb and night_monthly.
                            if (bundle.getString ("duration").equals ("monthly"))
                            {
                                if (bundle.getString ("category").equals("HB"))
                                {
                                    if (bundle.getString ("displayName").contains ("Extra"))
                                        extra_m_hb = (new Bundles (bundle.getInt("price"), bundle.getInt("onnet_min"), bundle.getInt("allnet_min"), bundle.getInt("sms"), bundle.getInt("data_vol"), bundle.getString("displayName"), bundle.getString("displayNameSw"), bundle.getString ("sub_category")));
                                    else  {
                                        Bundles m;
                                        if (bundle.getString ("displayName").contains ("SMS"))
                                            m = new Bundles (bundle.getInt("price"), bundle.getInt("onnet_min"), bundle.getInt("allnet_min"), bundle.getInt("sms"), bundle.getInt("data_vol"), bundle.getString("displayName"), bundle.getString("displayNameSw"), bundle.getString ("sub_category"));
                                        else
                                            m = new Bundles (bundle.getInt("price"), bundle.getInt("onnet_min"), bundle.getInt("allnet_min"), bundle.getInt("sms"), bundle.getInt("data_vol"), bundle.getString("displayName"), bundle.getString("displayNameSw"), "");
                                        monthly_1.add(m);
                                    }
                                }

                                if (bundle.getString ("category").equals("ANB")) {
                                    if (bundle.getString ("displayName").contains ("Extra")) {
                                        extra_m_anb = (new Bundles (bundle.getInt("price"), bundle.getInt("onnet_min"), bundle.getInt("allnet_min"), bundle.getInt("sms"), bundle.getInt("data_vol"), bundle.getString("displayName"), bundle.getString("displayNameSw"), bundle.getString ("sub_category")));
                                        System.out.println (extra_m_anb.getSub_category ());
                                    }
                                    else {
                                        Bundles m;
                                        if (bundle.getString ("displayName").contains ("SMS"))
                                            m = new Bundles (bundle.getInt("price"), bundle.getInt("onnet_min"), bundle.getInt("allnet_min"), bundle.getInt("sms"), bundle.getInt("data_vol"), bundle.getString("displayName"), bundle.getString("displayNameSw"), bundle.getString ("sub_category"));
                                        else
                                            m = new Bundles (bundle.getInt("price"), bundle.getInt("onnet_min"), bundle.getInt("allnet_min"), bundle.getInt("sms"), bundle.getInt("data_vol"), bundle.getString("displayName"), bundle.getString("displayNameSw"), "") ;

                                        monthly_2.add(m);
                                    }
                                }

                                if (bundle.getString ("category").equals("VIP")) {
                                    Bundles m = new Bundles (bundle.getInt("price"), bundle.getInt("onnet_min"), bundle.getInt("allnet_min"), bundle.getInt("sms"), bundle.getInt("data_vol"), bundle.getString("displayName"), bundle.getString("displayNameSw"), "");
                                    monthly_3.add(m);
                                }

                                if (bundle.getString ("category").equals("INT")) {
                                    Bundles m = new Bundles (bundle.getInt("price"), bundle.getInt("onnet_min"), bundle.getInt("allnet_min"), bundle.getInt("sms"), bundle.getInt("data_vol"), bundle.getString("displayName"), bundle.getString("displayNameSw"), "");
                                    monthly_4.add(m);
                                }

                                if (bundle.getString ("category").equals("NET"))
                                {
                                    if (bundle.getString ("displayName").contains ("Night"))
                                    {
                                        Bundles d = new Bundles (bundle.getInt("price"), bundle.getInt("onnet_min"), bundle.getInt("allnet_min"), bundle.getInt("sms"), bundle.getInt("data_vol"), bundle.getString("displayName"), bundle.getString("displayNameSw"), bundle.getString("sub_category"));
                                        night_monthly.add (d);
                                    }
                                    else
                                    {
                                        Bundles d = new Bundles (bundle.getInt("price"), bundle.getInt("onnet_min"), bundle.getInt("allnet_min"), bundle.getInt("sms"), bundle.getInt("data_vol"), bundle.getString("displayName"), bundle.getString("displayNameSw"), bundle.getString("sub_category"));
                                        monthly_5.add (d);
                                    }
                                }

                                if (bundle.getString ("category").equals("SPEC")) {
                                    Bundles m = new Bundles (bundle.getInt("price"), bundle.getInt("onnet_min"), bundle.getInt("allnet_min"), bundle.getInt("sms"), bundle.getInt("data_vol"), bundle.getString("displayName"), bundle.getString("displayNameSw"), "");
                                    monthly_6.add(m);
                                }

                                if (bundle.getString ("category").equals("UNIV")) {
                                    Bundles m = new Bundles (bundle.getInt("price"), bundle.getInt("onnet_min"), bundle.getInt("allnet_min"), bundle.getInt("sms"), bundle.getInt("data_vol"), bundle.getString("displayName"), bundle.getString("displayNameSw"), "");
                                    monthly_7.add(m);
                                }
                            }

                        }

                        //popup details array creator
                        JSONArray popup_array = new JSONArray (receivedJSON.getString("popup_array"));
                        // popupList is replaced, not appended to. With Android's org.json,
                        // getString on an array value returns its JSON text, which new JSONArray
                        // parses back; each element is likewise read as text and parsed, so
                        // elements given as objects or as strings holding an object both work.
                        popupList = new ArrayList<PopupDetails> ();
                        for(int a = 0; a < popup_array.length () ; a ++) {
                            JSONObject bundle_popup = new JSONObject( popup_array.getString (a));
                            popupList.add (new PopupDetails (bundle_popup.getString ("category"), bundle_popup.getString ("sub_category"), bundle_popup.getString ("popup_english"), bundle_popup.getString ("popup_swahili")));
                        }

                        //popup var details array creator
                        JSONArray popup_var_array = new JSONArray (receivedJSON.getString("popup_var_array"));
                        // Built the same way as popupList, with ten string fields read from each
                        // element; any missing field throws JSONException and ends the parse.
                        popupListVar = new ArrayList<PopUpMessageVar> ();
                        for(int a = 0; a < popup_var_array.length () ; a ++) {
                            JSONObject bundle_popup_var = new JSONObject( popup_var_array.getString (a));
                            popupListVar.add (new PopUpMessageVar (bundle_popup_var.getString ("category"), bundle_popup_var.getString ("sub_category"), bundle_popup_var.getString ("onnet"), bundle_popup_var.getString ("allnet"), bundle_popup_var.getString ("sms"), bundle_popup_var.getString ("data_vol"), bundle_popup_var.getString ("onnet_sw"), bundle_popup_var.getString ("allnet_sw"), bundle_popup_var.getString ("sms_sw"), bundle_popup_var.getString ("data_vol_sw")));
                        }
                        // Extras go after the regular items and weekend packs after the extras.
                        // Example: daily HB entries A, Extra X, Weekend Pack Y and SMS Z give
                        // daily_1 = [A, SMS Z, Extra X, Weekend Pack Y].
                        if (extra_d_hb != null)
                            daily_1.add (extra_d_hb);
                        if (extra_d_anb != null)
                            daily_2.add (extra_d_anb);

                        if (extra_w_hb != null)
                            weekly_1.add (extra_w_hb);
                        if (extra_w_anb != null)
                            weekly_2.add (extra_w_anb);

                        if (extra_m_hb != null)
                            monthly_1.add (extra_m_hb);
                        if (extra_m_anb != null)
                            monthly_2.add (extra_m_anb);

                        for(int m = 0; m < weekend_bundles_1.size (); m ++) {
                            daily_1.add(weekend_bundles_1.get(m));
                        }
                        for(int m = 0; m < weekend_bundles_2.size (); m ++) {
                            daily_2.add(weekend_bundles_2.get(m));
                        }

                        // Night bundles follow all other NET items of their duration, in response
                        // order.
                        for(int g = 0; g < night_daily.size (); g ++) {
                            daily_5.add(night_daily.get(g));
                        }
                        for(int l = 0; l < night_weekly.size (); l ++) {
                            weekly_5.add(night_weekly.get(l));
                        }
                        for(int k = 0; k < night_monthly.size (); k ++) {
                            monthly_5.add(night_monthly.get(k));
                        }


                        // The appends above run before these saves, so extras, weekend and night
                        // items are saved too, while blanks padded in later by prepareListData are
                        // not. Each price is stored as a string under the list name plus its
                        // index, e.g. the third item of daily_4 under dailyData_42; empty groups
                        // write nothing, so keys left by an earlier, longer response remain.
                        if (!daily_1.isEmpty())
                        {
                            SharedPreferences.Editor ed = MainActivity.sp.edit ();
                            ed.putInt ("dataDailySize_1", daily_1.size ());
                            ed.putBoolean ("bundleDataExists", true);
                            for(int p=0; p<daily_1.size (); p++)
                                ed.putString ("dailyData_1" + p, String.valueOf (daily_1.get (p).getPrice ()));
                            ed.commit ();
                        }
                        // daily_1 has its own size key, but groups 2 to 7 share dataDailySize, so
                        // after this run it holds the size of the last non-empty group among them:
                        // with daily_2 of 3 items and daily_5 of 2, it ends at 2.
                        if (!daily_2.isEmpty())
                        {
                            SharedPreferences.Editor ed = MainActivity.sp.edit ();
                            ed.putInt ("dataDailySize", daily_2.size ());
                            ed.putBoolean ("bundleDataExists", true);
                            for(int p=0; p<daily_2.size (); p++)
                                ed.putString ("dailyData_2" + p, String.valueOf (daily_2.get (p).getPrice ()));
                            ed.commit ();
                        }
                        if (!daily_3.isEmpty())
                        {
                            SharedPreferences.Editor ed = MainActivity.sp.edit ();
                            ed.putInt ("dataDailySize", daily_3.size ());
                            ed.putBoolean ("bundleDataExists", true);
                            for(int p=0; p<daily_3.size (); p++)
                                ed.putString ("dailyData_3" + p, String.valueOf (daily_3.get (p).getPrice ()));
                            ed.commit ();
                        }
                        if (!daily_4.isEmpty())
                        {
                            SharedPreferences.Editor ed = MainActivity.sp.edit ();
                            ed.putInt ("dataDailySize", daily_4.size ());
                            ed.putBoolean ("bundleDataExists", true);
                            for(int p=0; p<daily_4.size (); p++)
                                ed.putString ("dailyData_4" + p, String.valueOf (daily_4.get (p).getPrice ()));
                            ed.commit ();
                        }
                        if (!daily_5.isEmpty())
                        {
                            SharedPreferences.Editor ed = MainActivity.sp.edit ();
                            ed.putInt ("dataDailySize", daily_5.size ());
                            ed.putBoolean ("bundleDataExists", true);
                            for(int p=0; p<daily_5.size (); p++)
                                ed.putString ("dailyData_5" + p, String.valueOf (daily_5.get (p).getPrice ()));
                            ed.commit ();
                        }
                        if (!daily_6.isEmpty())
                        {
                            SharedPreferences.Editor ed = MainActivity.sp.edit ();
                            ed.putInt ("dataDailySize", daily_6.size ());
                            ed.putBoolean ("bundleDataExists", true);
                            for(int p=0; p<daily_6.size (); p++)
                                ed.putString ("dailyData_6" + p, String.valueOf (daily_6.get (p).getPrice ()));
                            ed.commit ();
                        }
                        if (!daily_7.isEmpty())
                        {
                            SharedPreferences.Editor ed = MainActivity.sp.edit ();
                            ed.putInt ("dataDailySize", daily_7.size ());
                            ed.putBoolean ("bundleDataExists", true);
                            for(int p=0; p<daily_7.size (); p++)
                                ed.putString ("dailyData_7" + p, String.valueOf (daily_7.get (p).getPrice ()));
                            ed.commit ();
                        }

                        // All seven weekly groups share dataWeeklySize and bundleDataExists2, so
                        // the size left behind is that of the last non-empty weekly group.
                        if (!weekly_1.isEmpty())
                        {
                            SharedPreferences.Editor ed = MainActivity.sp.edit ();
                            ed.putInt ("dataWeeklySize", weekly_1.size ());
                            ed.putBoolean ("bundleDataExists2", true);
                            for(int p=0; p<weekly_1.size (); p++)
                                ed.putString ("weeklyData_1" + p, String.valueOf (weekly_1.get (p).getPrice ()));
                            ed.commit ();
                        }
                        if (!weekly_2.isEmpty())
                        {
                            SharedPreferences.Editor ed = MainActivity.sp.edit ();
                            ed.putInt ("dataWeeklySize", weekly_2.size ());
                            ed.putBoolean ("bundleDataExists2", true);
                            for(int p=0; p<weekly_2.size (); p++)
                                ed.putString ("weeklyData_2" + p, String.valueOf (weekly_2.get (p).getPrice ()));
                            ed.commit ();
                        }
                        if (!weekly_3.isEmpty())
                        {
                            SharedPreferences.Editor ed = MainActivity.sp.edit ();
                            ed.putInt ("dataWeeklySize", weekly_3.size ());
                            ed.putBoolean ("bundleDataExists2", true);
                            for(int p=0; p<weekly_3.size (); p++)
                                ed.putString ("weeklyData_3" + p, String.valueOf (weekly_3.get (p).getPrice ()));
                            ed.commit ();
                        }
                        if (!weekly_4.isEmpty())
                        {
                            SharedPreferences.Editor ed = MainActivity.sp.edit ();
                            ed.putInt ("dataWeeklySize", weekly_4.size ());
                            ed.putBoolean ("bundleDataExists2", true);
                            for(int p=0; p<weekly_4.size (); p++)
                                ed.putString ("weeklyData_4" + p, String.valueOf (weekly_4.get (p).getPrice ()));
                            ed.commit ();
                        }
                        if (!weekly_5.isEmpty())
                        {
                            SharedPreferences.Editor ed = MainActivity.sp.edit ();
                            ed.putInt ("dataWeeklySize", weekly_5.size ());
                            ed.putBoolean ("bundleDataExists2", true);
                            for(int p=0; p<weekly_5.size (); p++)
                                ed.putString ("weeklyData_5" + p, String.valueOf (weekly_5.get (p).getPrice ()));
                            ed.commit ();
                        }
                        if (!weekly_6.isEmpty())
                        {
                            SharedPreferences.Editor ed = MainActivity.sp.edit ();
                            ed.putInt ("dataWeeklySize", weekly_6.size ());
                            ed.putBoolean ("bundleDataExists2", true);
                            for(int p=0; p<weekly_6.size (); p++)
                                ed.putString ("weeklyData_6" + p, String.valueOf (weekly_6.get (p).getPrice ()));
                            ed.commit ();
                        }
                        if (!weekly_7.isEmpty())
                        {
                            SharedPreferences.Editor ed = MainActivity.sp.edit ();
                            ed.putInt ("dataWeeklySize", weekly_7.size ());
                            ed.putBoolean ("bundleDataExists2", true);
                            for(int p=0; p<weekly_7.size (); p++)
                                ed.putString ("weeklyData_7" + p, String.valueOf (weekly_7.get (p).getPrice ()));
                            ed.commit ();
                        }

                        // All seven monthly groups share dataMonthlySize and bundleDataExists3,
                        // with the same last-non-empty-group result.
                        if (!monthly_1.isEmpty())
                        {
                            SharedPreferences.Editor ed = MainActivity.sp.edit ();
                            ed.putInt ("dataMonthlySize", monthly_1.size ());
                            ed.putBoolean ("bundleDataExists3", true);
                            for(int p=0; p<monthly_1.size (); p++)
                                ed.putString ("monthlyData_1" + p, String.valueOf (monthly_1.get (p).getPrice ()));
                            ed.commit ();
                        }
                        if (!monthly_2.isEmpty())
                        {
                            SharedPreferences.Editor ed = MainActivity.sp.edit ();
                            ed.putInt ("dataMonthlySize", monthly_2.size ());
                            ed.putBoolean ("bundleDataExists3", true);
                            for(int p=0; p<monthly_2.size (); p++)
                                ed.putString ("monthlyData_2" + p, String.valueOf (monthly_2.get (p).getPrice ()));
                            ed.commit ();
                        }
                        if (!monthly_3.isEmpty())
                        {
                            SharedPreferences.Editor ed = MainActivity.sp.edit ();
                            ed.putInt ("dataMonthlySize", monthly_3.size ());
                            ed.putBoolean ("bundleDataExists3", true);
                            for(int p=0; p<monthly_3.size (); p++)
                                ed.putString ("monthlyData_3" + p, String.valueOf (monthly_3.get (p).getPrice ()));
                            ed.commit ();
                        }
                        if (!monthly_4.isEmpty())
                        {
                            SharedPreferences.Editor ed = MainActivity.sp.edit ();
                            ed.putInt ("dataMonthlySize", monthly_4.size ());
                            ed.putBoolean ("bundleDataExists3", true);
                            for(int p=0; p<monthly_4.size (); p++)
                                ed.putString ("monthlyData_4" + p, String.valueOf (monthly_4.get (p).getPrice ()));
                            ed.commit ();
                        }
                        if (!monthly_5.isEmpty())
                        {
                            SharedPreferences.Editor ed = MainActivity.sp.edit ();
                            ed.putInt ("dataMonthlySize", monthly_5.size ());
                            ed.putBoolean ("bundleDataExists3", true);
                            for(int p=0; p<monthly_5.size (); p++)
                                ed.putString ("monthlyData_5" + p, String.valueOf (monthly_5.get (p).getPrice ()));
                            ed.commit ();
                        }
                        if (!monthly_6.isEmpty())
                        {
                            SharedPreferences.Editor ed = MainActivity.sp.edit ();
                            ed.putInt ("dataMonthlySize", monthly_6.size ());
                            ed.putBoolean ("bundleDataExists3", true);
                            for(int p=0; p<monthly_6.size (); p++)
                                ed.putString ("monthlyData_6" + p, String.valueOf (monthly_6.get (p).getPrice ()));
                            ed.commit ();
                        }
                        if (!monthly_7.isEmpty())
                        {
                            SharedPreferences.Editor ed = MainActivity.sp.edit ();
                            ed.putInt ("dataMonthlySize", monthly_7.size ());
                            ed.putBoolean ("bundleDataExists3", true);
                            for(int p=0; p<monthly_7.size (); p++)
                                ed.putString ("monthlyData_7" + p, String.valueOf (monthly_7.get (p).getPrice ()));
                            ed.commit ();
                        }

                        // The new instances only serve to reach these instance methods, which
                        // write static fields. The maps are not refilled here; the task's
                        // onPostExecute does that after treatResult returns.
                        new RegisterFragment ().prepareListDaily(daily_1, daily_2, daily_3, daily_4, daily_5, daily_6, daily_7);
                        new RegisterFragment ().prepareListWeekly(weekly_1, weekly_2, weekly_3, weekly_4, weekly_5, weekly_6, weekly_7);
                        new RegisterFragment ().prepareListMonthly(monthly_1, monthly_2, monthly_3, monthly_4, monthly_5, monthly_6, monthly_7);

                        // Uses the same unsuffixed position keys as setter, each defaulting to 0.
                        bundleList.setSelectionFromTop(MainActivity.sp.getInt("bundle_pos_index", 0),
                                MainActivity.sp.getInt("bundle_pos_top", 0));
                        System.out.println("Set Daily at Task 2");

                    }
                    else {
                        setter ();
                    }
                } catch (JSONException e) {
                    e.printStackTrace ();
                }

            }
        }
        else {
            // With no result text the placeholders are installed and the error toast is shown;
            // unlike the Connection refused branch, the progress bar is not touched here.
            setter();
            Toast t = Toast.makeText (MainActivity.appContext, MainActivity.appContext.getResources ().getString (R.string.connection_error), Toast.LENGTH_SHORT);
            t.setGravity (Gravity.CENTER, 0, 0);
            t.show ();
        }
    }

    /**
     * Weekly counterpart of prepareListDaily: stores the seven references in values_weekly_1 to
     * values_weekly_7 without copying them.
     */
    private void prepareListWeekly(ArrayList<Bundles> weekly_1, ArrayList<Bundles> weekly_2, ArrayList<Bundles> weekly_3, ArrayList<Bundles> weekly_4, ArrayList<Bundles> weekly_5,ArrayList<Bundles> weekly_6, ArrayList<Bundles> weekly_7) {
        values_weekly_1 = weekly_1;
        values_weekly_2 = weekly_2;
        values_weekly_3 = weekly_3;
        values_weekly_4 = weekly_4;
        values_weekly_5 = weekly_5;
        values_weekly_6 = weekly_6;
        values_weekly_7 = weekly_7;
    }
}
