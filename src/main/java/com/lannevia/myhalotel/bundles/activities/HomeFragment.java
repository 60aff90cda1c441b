package com.lannevia.myhalotel.bundles.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.lannevia.myhalotel.bundles.R;
import com.lannevia.myhalotel.bundles.objects.ExpandableListAdapter;
import com.lannevia.myhalotel.bundles.tasks.GetSubInfoTaskHttps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The home tab: basic information, packages and balances in one expandable list, filled by
 * GetSubInfoTaskHttps. Everything is static, like RegisterFragment, so the tasks can rebuild the
 * list through any instance. It also holds the registration edits staged by the editor screens
 * until they are sent.
 */
public class HomeFragment extends Fragment {

    public static ExpandableListView expListView;
    public static List<String> listHeader;
    public static HashMap<String, List<String>> listChild;
    public static boolean group1expanded = false;
    public static boolean group2expanded = false;
    public static boolean group3expanded = false;

    /**
     * True once a subInfo reply has filled the list. The editor opens only then.
     */
    public static boolean refreshed = false;

    public static JSONArray allowedBasicInfoFields = new JSONArray();
    public static JSONArray allowedPackageFields = new JSONArray();
    public static JSONArray allowedBalanceFields = new JSONArray();
    public static String customerUpdated;

    /**
     * The package rows' texts, one per child of the package group.
     */
    public static String[] packageHeaders = new String[0];
    public static List<String> packageIDs = new ArrayList<>();
    public static List<String> packageEffectDates = new ArrayList<>();
    public static List<String> packageExpireDates = new ArrayList<>();

    // Staged edits of the registration details, sent together by EditBasicInfo2.
    public static JSONObject personalJSON;
    public static JSONObject addressJSON;
    public static JSONObject docInfoJSON;
    public static JSONObject docUploadJSON;
    public static boolean updatedPersonal = false;
    public static boolean updatedAddress = false;
    public static boolean updatedDocInfo = false;
    public static boolean updatedDocUpload = false;
    /**
     * Picked pictures, keyed "<tag>_<file name>", each holding the file's absolute path.
     */
    public static HashMap<String, String> pictures;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);
        expListView = (ExpandableListView) view.findViewById(R.id.homeExpLV);

        // The list needs an adapter before the task asks it which groups are expanded.
        if (listHeader == null) {
            prepareListData(new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>());
        } else {
            setListView(listHeader, listChild);
        }

        // Nothing else loads the subscriber's data when the main screen first opens.
        if (savedInstanceState == null) {
            refreshed = false;
            MainActivity.mProgress.setVisibility(View.VISIBLE);
            MainActivity.progressBarIsShowing = true;
            new GetSubInfoTaskHttps().execute();
        }
        return view;
    }

    /**
     * Builds the three groups from the task's lists. It touches static state only, so the tasks
     * call it on a new, unattached instance.
     */
    public void prepareListData(List<String> basic, List<String> packages, List<String> balances) {

        ArrayList<String> basicRows = new ArrayList<>(basic);
        // The last basic row carries the edit button and no field of its own, so real data gets
        // one more row. A lone placeholder (Wi-Fi, or no data cached) gets none.
        if (!basic.isEmpty() && !(basic.size() == 1 && (basic.get(0).equals("") || basic.get(0).contains("Server Error")))) {
            basicRows.add("");
        }

        ArrayList<String> header = new ArrayList<>();
        header.add(MainActivity.appContext.getResources().getString(R.string.home_basic_info));
        header.add(MainActivity.appContext.getResources().getString(R.string.home_package_details));
        header.add(MainActivity.appContext.getResources().getString(R.string.home_balance_details));

        HashMap<String, List<String>> child = new HashMap<>();
        child.put(header.get(0), basicRows);
        child.put(header.get(1), new ArrayList<>(packages));
        child.put(header.get(2), new ArrayList<>(balances));

        setListView(header, child);
    }

    /**
     * Shows the given groups and opens again the ones that were open. MainActivity passes what it
     * saved, which is null when it was saved before any data arrived.
     */
    public static void setListView(List<String> header, HashMap<String, List<String>> child) {
        if (header != null && child != null) {
            listHeader = header;
            listChild = child;
        }
        List<String> packages = listChild.get(listHeader.get(1));
        packageHeaders = packages.toArray(new String[packages.size()]);

        expListView.setAdapter(new ExpandableListAdapter(MainActivity.appContext, listHeader, listChild));
        if (group1expanded)
            expListView.expandGroup(0);
        if (group2expanded)
            expListView.expandGroup(1);
        if (group3expanded)
            expListView.expandGroup(2);
    }
}
