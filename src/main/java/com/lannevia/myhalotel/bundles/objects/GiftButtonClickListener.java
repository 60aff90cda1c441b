/*
 * Handles a tap on a gift button in the bundle list. It picks one bundle by the tapped group and
 * child position from the static lists in RegisterFragment, asks for the recipient's number, asks
 * for confirmation, and then starts GiftBundleTaskHttps. onClick chooses the source list from the
 * daily, weekly and monthly flags and from the category, then calls getNumberAlert. That dialog's
 * OK button calls getConfirmAlert, whose OK button starts the task. All shared state is static:
 * the bundle lists, the period flags, the list view and its saved expanded flags in
 * RegisterFragment, and MainActivity.appContext, which every string, inflater and dialog uses and
 * which must be set before a click arrives.
 */
package com.lannevia.myhalotel.bundles.objects;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lannevia.myhalotel.bundles.R;
import com.lannevia.myhalotel.bundles.activities.MainActivity;
import com.lannevia.myhalotel.bundles.activities.RegisterFragment;
import com.lannevia.myhalotel.bundles.tasks.GiftBundleTaskHttps;

import java.util.ArrayList;

/**
 * Each instance is tied to one row of the list. The three values given to the constructor decide
 * which bundle a click resolves to, and nothing changes them afterwards, so the same listener
 * always points at the same position.
 */
public class GiftButtonClickListener implements View.OnClickListener {

    /**
     * Index of the tapped group. It selects a switch case from 0 to 6; any other value falls to
     * default and picks no bundle. For non-net rows it is also sent on as text, so group 2 becomes
     * "2".
     */
    private final int groupPosition;
    /**
     * Index of the tapped row inside the list chosen for the group. A value equal to or beyond
     * that list's size matches no loop index, so the click opens no dialog and raises no error.
     */
    private final int childPosition;
    /**
     * Compared with "net" in groups 0 to 4. That comparison switches from the group's own numbered
     * list to a filtered view of list 5. Groups 5 and 6 never read it. It is called with equals,
     * so it must not be null when groups 0 to 4 are tapped.
     */
    private final String category;

    public GiftButtonClickListener(int groupPosition, int childPosition, String category) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        // Closes the dialog held in the static BundleTextClickListener.ad, if there is one, before
        // any dialog of this flow opens. The null check keeps a click with no such dialog from
        // throwing.
        if (BundleTextClickListener.ad != null) BundleTextClickListener.ad.dismiss();

        // The locale's string form, such as "sw_TZ" or "en_US", is taken once here. It is carried
        // unchanged through both dialogs and into the task, and getConfirmAlert uses it to choose
        // between the Swahili and English bundle names.
        String current = MainActivity.appContext.getResources().getConfiguration().locale.toString();
        // Writes the locale to standard output, which Android sends to the system log. Nothing
        // later depends on it.
        System.out.println("Language : " + current);

        // While Wi-Fi is connected, only the wifi_connected_2 alert is shown. The whole else
        // branch is skipped, including the bundle lookup and the saving of the expanded-group
        // state at the end of onClick.
        if (DetectConnection.checkWifiConnection(MainActivity.appContext)) {
            DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.wifi_connected_2), MainActivity.appContext);
        } else {
            // The daily, weekly and monthly flags are each tested in their own if, not as an
            // if-else chain. So the switch runs once for every flag that is set, and each run can
            // open its own number dialog. This block passes "daily" as the duration; the later
            // blocks pass "weekly" and "monthly".
            if (RegisterFragment.dailyChecked) {
                // Cases 0 to 4 each have a net path and a non-net path. Net paths build a filtered
                // copy of values_daily_5. Non-net paths index a numbered list directly.
                switch (groupPosition) {
                    // In net mode, group 0 shows normal and night bundles together. The filter
                    // keeps both sub-categories from values_daily_5 in their original order, and
                    // drops every other sub-category.
                    case 0:
                        if (category.equals("net")) {
                            // vv is a new list rebuilt on every click, so childPosition indexes
                            // the filtered order, not values_daily_5 itself. For example,
                            // sub-categories [NET_NORMAL, STRIMIKA, NET_NIGHT, NET_NORMAL] give vv
                            // = [NET_NORMAL, NET_NIGHT, NET_NORMAL]. childPosition 1 then resolves
                            // to the NET_NIGHT bundle, which sits at index 2 of the source list.
                            ArrayList<Bundles> vv = new ArrayList<>();
                            for (Bundles bundle : RegisterFragment.values_daily_5) {
                                // equals is called on the value getSub_category returns. A bundle
                                // in this list with a null sub-category would therefore throw a
                                // NullPointerException during filtering, before any row is
                                // matched.
                                if (bundle.getSub_category().equals("NET_NORMAL") || bundle.getSub_category().equals("NET_NIGHT")) {
                                    vv.add(bundle);
                                }
                            }
                            // The loop works as an index lookup: only the pass where i equals
                            // childPosition acts, so at most one dialog opens. If vv is empty, or
                            // childPosition is vv.size() or more, no pass matches and the click
                            // does nothing for this period.
                            for (int i = 0; i < vv.size(); i++) {
                                if (childPosition == i) {
                                    // Connectivity is checked only for the matched row, just
                                    // before the dialog would open. Without a connection the
                                    // no_internet alert takes the number dialog's place, and this
                                    // flow goes no further.
                                    if (DetectConnection.checkInternetConnection(MainActivity.appContext)) {
                                        // Group 0 mixes two sub-categories, so the picked bundle's
                                        // own sub-category decides which name is sent on as
                                        // subGroup. Every net path sends "4" as the group text,
                                        // whatever group was tapped. A NET_NIGHT bundle from group
                                        // 0 therefore travels as group "4", subGroup "NET_NIGHT".
                                        if (vv.get(i).getSub_category().equals("NET_NIGHT")) {
                                            getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i), "daily", String.valueOf(4), "NET_NIGHT", current);
                                        } else {
                                            getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i), "daily", String.valueOf(4), "NET_NORMAL", current);
                                        }
                                    } else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet), MainActivity.appContext);
                                }
                            }
                        } else {
                            // Non-net group 0 reads values_daily_1 directly, with no filtering.
                            // The size check skips an empty list; the loop would match nothing on
                            // it anyway. The list itself must not be null.
                            if (RegisterFragment.values_daily_1.size() != 0) {
                                ArrayList<Bundles> vv = RegisterFragment.values_daily_1;
                                for (int i = 0; i < vv.size(); i++) {
                                    if (childPosition == i) {
                                        if (DetectConnection.checkInternetConnection(MainActivity.appContext)) {
                                            // Non-net bundles send the real group index as text,
                                            // "0" here, and an empty subGroup. Net bundles instead
                                            // send "4" and a sub-category name.
                                            getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i), "daily", String.valueOf(groupPosition), "", current);
                                        } else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet), MainActivity.appContext);
                                    }
                                }
                            }
                        }
                        break;
                    // In net mode, group 1 shows only the STRIMIKA bundles from values_daily_5.
                    // childPosition counts within that subset: with [NET_NORMAL, STRIMIKA,
                    // STRIMIKA], child 0 is the source's index 1.
                    case 1:
                        if (category.equals("net")) {
                            ArrayList<Bundles> vv = new ArrayList<>();
                            for (Bundles bundle : RegisterFragment.values_daily_5) {
                                if (bundle.getSub_category().equals("STRIMIKA")) {
                                    vv.add(bundle);
                                }
                            }
                            for (int i = 0; i < vv.size(); i++) {
                                if (childPosition == i) {
                                    if (DetectConnection.checkInternetConnection(MainActivity.appContext)) {
                                        // Sends subGroup "STRIMIKA" with group text "4". The
                                        // tapped group number 1 is not passed on.
                                        getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i), "daily", String.valueOf(4), "STRIMIKA", current);
                                    } else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet), MainActivity.appContext);
                                }
                            }
                        } else {
                            // Non-net group 1 indexes values_daily_2 and sends group text "1" with
                            // an empty subGroup.
                            if (RegisterFragment.values_daily_2.size() != 0) {
                                ArrayList<Bundles> vv = RegisterFragment.values_daily_2;
                                for (int i = 0; i < vv.size(); i++) {
                                    if (childPosition == i) {
                                        if (DetectConnection.checkInternetConnection(MainActivity.appContext)) {
                                            getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i), "daily", String.valueOf(groupPosition), "", current);
                                        } else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet), MainActivity.appContext);
                                    }
                                }
                            }
                        }
                        break;
                    // Group 2 in net mode keeps only NET_UNLIMITED bundles from values_daily_5 and
                    // sends that name as subGroup. Non-net mode indexes values_daily_3 and sends
                    // "2".
                    case 2:
                        if (category.equals("net")) {
                            ArrayList<Bundles> vv = new ArrayList<>();
                            for (Bundles bundle : RegisterFragment.values_daily_5) {
                                if (bundle.getSub_category().equals("NET_UNLIMITED")) {
                                    vv.add(bundle);
                                }
                            }
                            for (int i = 0; i < vv.size(); i++) {
                                if (childPosition == i) {
                                    if (DetectConnection.checkInternetConnection(MainActivity.appContext)) {
                                        getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i), "daily", String.valueOf(4), "NET_UNLIMITED", current);
                                    } else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet), MainActivity.appContext);
                                }
                            }
                        } else {
                            if (RegisterFragment.values_daily_3.size() != 0) {
                                ArrayList<Bundles> vv = RegisterFragment.values_daily_3;
                                for (int i = 0; i < vv.size(); i++) {
                                    if (childPosition == i) {
                                        if (DetectConnection.checkInternetConnection(MainActivity.appContext)) {
                                            getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i), "daily", String.valueOf(groupPosition), "", current);
                                        } else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet), MainActivity.appContext);
                                    }
                                }
                            }
                        }
                        break;
                    // Group 3 in net mode keeps only NET_WEEKEND bundles. Non-net mode indexes
                    // values_daily_4 and sends "3".
                    case 3:
                        if (category.equals("net")) {
                            ArrayList<Bundles> vv = new ArrayList<>();
                            for (Bundles bundle : RegisterFragment.values_daily_5) {
                                if (bundle.getSub_category().equals("NET_WEEKEND")) {
                                    vv.add(bundle);
                                }
                            }
                            for (int i = 0; i < vv.size(); i++) {
                                if (childPosition == i) {
                                    if (DetectConnection.checkInternetConnection(MainActivity.appContext)) {
                                        getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i), "daily", String.valueOf(4), "NET_WEEKEND", current);
                                    } else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet), MainActivity.appContext);
                                }
                            }
                        } else {
                            if (RegisterFragment.values_daily_4.size() != 0) {
                                ArrayList<Bundles> vv = RegisterFragment.values_daily_4;
                                for (int i = 0; i < vv.size(); i++) {
                                    if (childPosition == i) {
                                        if (DetectConnection.checkInternetConnection(MainActivity.appContext)) {
                                            getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i), "daily", String.valueOf(groupPosition), "", current);
                                        } else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet), MainActivity.appContext);
                                    }
                                }
                            }
                        }
                        break;
                    // Group 4 in net mode keeps only NET_MORNING bundles from values_daily_5 and
                    // sends subGroup "NET_MORNING" with group text "4".
                    case 4:
                        if (category.equals("net")) {
                            ArrayList<Bundles> vv = new ArrayList<>();
                            for (Bundles bundle : RegisterFragment.values_daily_5) {
                                if (bundle.getSub_category().equals("NET_MORNING")) {
                                    vv.add(bundle);
                                }
                            }
                            for (int i = 0; i < vv.size(); i++) {
                                if (childPosition == i) {
                                    if (DetectConnection.checkInternetConnection(MainActivity.appContext)) {
                                        getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i), "daily", String.valueOf(4), "NET_MORNING", current);
                                    } else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet), MainActivity.appContext);
                                }
                            }
                        } else {
                            // Non-net group 4 indexes values_daily_5 without filtering, the same
                            // list the net paths filter. childPosition therefore counts across
                            // every sub-category in it. The group text happens to equal "4" here
                            // as well, but subGroup is empty.
                            if (RegisterFragment.values_daily_5.size() != 0) {
                                ArrayList<Bundles> vv = RegisterFragment.values_daily_5;
                                for (int i = 0; i < vv.size(); i++) {
                                    if (childPosition == i) {
                                        if (DetectConnection.checkInternetConnection(MainActivity.appContext)) {
                                            getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i), "daily", String.valueOf(groupPosition), "", current);
                                        } else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet), MainActivity.appContext);
                                    }
                                }
                            }
                        }
                        break;
                    // Groups 5 and 6 have no net variant: category is not read at all.
                    // values_daily_6 or values_daily_7 is indexed directly, with group text "5" or
                    // "6" and an empty subGroup.
                    case 5:
                        if (RegisterFragment.values_daily_6.size() != 0) {
                            ArrayList<Bundles> vv = RegisterFragment.values_daily_6;
                            for (int i = 0; i < vv.size(); i++) {
                                if (childPosition == i) {
                                    if (DetectConnection.checkInternetConnection(MainActivity.appContext)) {
                                        getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i), "daily", String.valueOf(groupPosition), "", current);
                                    } else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet), MainActivity.appContext);
                                }
                            }
                        }
                        break;
                    case 6:
                        if (RegisterFragment.values_daily_7.size() != 0) {
                            ArrayList<Bundles> vv = RegisterFragment.values_daily_7;
                            for (int i = 0; i < vv.size(); i++) {
                                if (childPosition == i) {
                                    if (DetectConnection.checkInternetConnection(MainActivity.appContext)) {
                                        getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i), "daily", String.valueOf(groupPosition), "", current);
                                    } else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet), MainActivity.appContext);
                                }
                            }
                        }
                        break;
                    // Any other group index selects nothing. onClick then goes straight on to save
                    // the expanded state.
                    default:
                        break;
                }
            }

            // Same mapping as the daily block, but over the values_weekly_ lists and with duration
            // "weekly". It runs on its own test of weeklyChecked, even if the daily block already
            // opened a dialog.
            if (RegisterFragment.weeklyChecked) {
                switch (groupPosition) {
                    // Weekly net group 0 filters values_weekly_5 for NET_NORMAL and NET_NIGHT. For
                    // example, with [NET_NIGHT, STRIMIKA, NET_NORMAL], vv is [NET_NIGHT,
                    // NET_NORMAL], and childPosition 0 sends subGroup "NET_NIGHT" with group "4".
                    case 0:
                        if (category.equals("net")) {
                            ArrayList<Bundles> vv = new ArrayList<>();
                            for (Bundles bundle : RegisterFragment.values_weekly_5) {
                                if (bundle.getSub_category().equals("NET_NORMAL") || bundle.getSub_category().equals("NET_NIGHT")) {
                                    vv.add(bundle);
                                }
                            }
                            for (int i = 0; i < vv.size(); i++) {
                                if (childPosition == i) {
                                    if (DetectConnection.checkInternetConnection(MainActivity.appContext)) {
                                        if (vv.get(i).getSub_category().equals("NET_NIGHT")) {
                                            getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i), "weekly", String.valueOf(4), "NET_NIGHT", current);
                                        } else {
                                            getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i), "weekly", String.valueOf(4), "NET_NORMAL", current);
                                        }
                                    } else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet), MainActivity.appContext);
                                }
                            }
                        } else {
                            // Non-net weekly groups 0 to 3 read values_weekly_1 to values_weekly_4
                            // in turn. Group g sends the text of g and an empty subGroup.
                            if (RegisterFragment.values_weekly_1.size() != 0) {
                                ArrayList<Bundles> vv = RegisterFragment.values_weekly_1;
                                for (int i = 0; i < vv.size(); i++) {
                                    if (childPosition == i) {
                                        if (DetectConnection.checkInternetConnection(MainActivity.appContext)) {
                                            getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i), "weekly", String.valueOf(groupPosition), "", current);
                                        } else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet), MainActivity.appContext);
                                    }
                                }
                            }
                        }
                        break;
                    // Weekly group 1 in net mode is the STRIMIKA subset of values_weekly_5, again
                    // sent as group "4".
                    case 1:
                        if (category.equals("net")) {
                            ArrayList<Bundles> vv = new ArrayList<>();
                            for (Bundles bundle : RegisterFragment.values_weekly_5) {
                                if (bundle.getSub_category().equals("STRIMIKA")) {
                                    vv.add(bundle);
                                }
                            }
                            for (int i = 0; i < vv.size(); i++) {
                                if (childPosition == i) {
                                    if (DetectConnection.checkInternetConnection(MainActivity.appContext)) {
                                        getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i), "weekly", String.valueOf(4), "STRIMIKA", current);
                                    } else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet), MainActivity.appContext);
                                }
                            }
                        } else {
                            if (RegisterFragment.values_weekly_2.size() != 0) {
                                ArrayList<Bundles> vv = RegisterFragment.values_weekly_2;
                                for (int i = 0; i < vv.size(); i++) {
                                    if (childPosition == i) {
                                        if (DetectConnection.checkInternetConnection(MainActivity.appContext)) {
                                            getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i), "weekly", String.valueOf(groupPosition), "", current);
                                        } else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet), MainActivity.appContext);
                                    }
                                }
                            }
                        }
                        break;
                    // Weekly group 2 in net mode is the NET_UNLIMITED subset. Non-net mode indexes
                    // values_weekly_3.
                    case 2:
                        if (category.equals("net")) {
                            ArrayList<Bundles> vv = new ArrayList<>();
                            for (Bundles bundle : RegisterFragment.values_weekly_5) {
                                if (bundle.getSub_category().equals("NET_UNLIMITED")) {
                                    vv.add(bundle);
                                }
                            }
                            for (int i = 0; i < vv.size(); i++) {
                                if (childPosition == i) {
                                    if (DetectConnection.checkInternetConnection(MainActivity.appContext)) {
                                        getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i), "weekly", String.valueOf(4), "NET_UNLIMITED", current);
                                    } else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet), MainActivity.appContext);
                                }
                            }
                        } else {
                            if (RegisterFragment.values_weekly_3.size() != 0) {
                                ArrayList<Bundles> vv = RegisterFragment.values_weekly_3;
                                for (int i = 0; i < vv.size(); i++) {
                                    if (childPosition == i) {
                                        if (DetectConnection.checkInternetConnection(MainActivity.appContext)) {
                                            getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i), "weekly", String.valueOf(groupPosition), "", current);
                                        } else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet), MainActivity.appContext);
                                    }
                                }
                            }
                        }
                        break;
                    // Weekly group 3 in net mode is the NET_WEEKEND subset. Non-net mode indexes
                    // values_weekly_4.
                    case 3:
                        if (category.equals("net")) {
                            ArrayList<Bundles> vv = new ArrayList<>();
                            for (Bundles bundle : RegisterFragment.values_weekly_5) {
                                if (bundle.getSub_category().equals("NET_WEEKEND")) {
                                    vv.add(bundle);
                                }
                            }
                            for (int i = 0; i < vv.size(); i++) {
                                if (childPosition == i) {
                                    if (DetectConnection.checkInternetConnection(MainActivity.appContext)) {
                                        getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i), "weekly", String.valueOf(4), "NET_WEEKEND", current);
                                    } else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet), MainActivity.appContext);
                                }
                            }
                        } else {
                            if (RegisterFragment.values_weekly_4.size() != 0) {
                                ArrayList<Bundles> vv = RegisterFragment.values_weekly_4;
                                for (int i = 0; i < vv.size(); i++) {
                                    if (childPosition == i) {
                                        if (DetectConnection.checkInternetConnection(MainActivity.appContext)) {
                                            getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i), "weekly", String.valueOf(groupPosition), "", current);
                                        } else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet), MainActivity.appContext);
                                    }
                                }
                            }
                        }
                        break;
                    // Weekly group 4 in net mode is the NET_MORNING subset. The non-net branch
                    // below indexes all of values_weekly_5, unfiltered.
                    case 4:
                        if (category.equals("net")) {
                            ArrayList<Bundles> vv = new ArrayList<>();
                            for (Bundles bundle : RegisterFragment.values_weekly_5) {
                                if (bundle.getSub_category().equals("NET_MORNING")) {
                                    vv.add(bundle);
                                }
                            }
                            for (int i = 0; i < vv.size(); i++) {
                                if (childPosition == i) {
                                    if (DetectConnection.checkInternetConnection(MainActivity.appContext)) {
                                        getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i), "weekly", String.valueOf(4), "NET_MORNING", current);
                                    } else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet), MainActivity.appContext);
                                }
                            }
                        } else {
                            if (RegisterFragment.values_weekly_5.size() != 0) {
                                ArrayList<Bundles> vv = RegisterFragment.values_weekly_5;
                                for (int i = 0; i < vv.size(); i++) {
                                    if (childPosition == i) {
                                        if (DetectConnection.checkInternetConnection(MainActivity.appContext)) {
                                            getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i), "weekly", String.valueOf(groupPosition), "", current);
                                        } else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet), MainActivity.appContext);
                                    }
                                }
                            }
                        }
                        break;
                    // Weekly groups 5 and 6 read values_weekly_6 and values_weekly_7 whatever the
                    // category, sending "5" or "6".
                    case 5:
                        if (RegisterFragment.values_weekly_6.size() != 0) {
                            ArrayList<Bundles> vv = RegisterFragment.values_weekly_6;
                            for (int i = 0; i < vv.size(); i++) {
                                if (childPosition == i) {
                                    if (DetectConnection.checkInternetConnection(MainActivity.appContext)) {
                                        getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i), "weekly", String.valueOf(groupPosition), "", current);
                                    } else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet), MainActivity.appContext);
                                }
                            }
                        }
                        break;
                    case 6:
                        if (RegisterFragment.values_weekly_7.size() != 0) {
                            ArrayList<Bundles> vv = RegisterFragment.values_weekly_7;
                            for (int i = 0; i < vv.size(); i++) {
                                if (childPosition == i) {
                                    if (DetectConnection.checkInternetConnection(MainActivity.appContext)) {
                                        getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i), "weekly", String.valueOf(groupPosition), "", current);
                                    } else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet), MainActivity.appContext);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            // Monthly block: the same group-to-list mapping over the values_monthly_ lists,
            // sending duration "monthly". Like the other two, it is tested independently of the
            // earlier flags.
            if (RegisterFragment.monthlyChecked) {
                switch (groupPosition) {
                    // Monthly group 0 in net mode mixes NET_NORMAL and NET_NIGHT from
                    // values_monthly_5. The chosen bundle's sub-category becomes subGroup.
                    case 0:
                        if (category.equals("net")) {
                            ArrayList<Bundles> vv = new ArrayList<>();
                            for (Bundles bundle : RegisterFragment.values_monthly_5) {
                                if (bundle.getSub_category().equals("NET_NORMAL") || bundle.getSub_category().equals("NET_NIGHT")) {
                                    vv.add(bundle);
                                }
                            }
                            for (int i = 0; i < vv.size(); i++) {
                                if (childPosition == i) {
                                    if (DetectConnection.checkInternetConnection(MainActivity.appContext)) {
                                        if (vv.get(i).getSub_category().equals("NET_NIGHT")) {
                                            getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i), "monthly", String.valueOf(4), "NET_NIGHT", current);
                                        } else {
                                            getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i), "monthly", String.valueOf(4), "NET_NORMAL", current);
                                        }
                                    } else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet), MainActivity.appContext);
                                }
                            }
                        } else {
                            // Non-net monthly groups 0 to 3 index values_monthly_1 to
                            // values_monthly_4, sending the group number as text.
                            if (RegisterFragment.values_monthly_1.size() != 0) {
                                ArrayList<Bundles> vv = RegisterFragment.values_monthly_1;
                                for (int i = 0; i < vv.size(); i++) {
                                    if (childPosition == i) {
                                        if (DetectConnection.checkInternetConnection(MainActivity.appContext)) {
                                            getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i), "monthly", String.valueOf(groupPosition), "", current);
                                        } else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet), MainActivity.appContext);
                                    }
                                }
                            }
                        }
                        break;
                    // Monthly group 1 in net mode is the STRIMIKA subset of values_monthly_5.
                    case 1:
                        if (category.equals("net")) {
                            ArrayList<Bundles> vv = new ArrayList<>();
                            for (Bundles bundle : RegisterFragment.values_monthly_5) {
                                if (bundle.getSub_category().equals("STRIMIKA")) {
                                    vv.add(bundle);
                                }
                            }
                            for (int i = 0; i < vv.size(); i++) {
                                if (childPosition == i) {
                                    if (DetectConnection.checkInternetConnection(MainActivity.appContext)) {
                                        getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i), "monthly", String.valueOf(4), "STRIMIKA", current);
                                    } else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet), MainActivity.appContext);
                                }
                            }
                        } else {
                            if (RegisterFragment.values_monthly_2.size() != 0) {
                                ArrayList<Bundles> vv = RegisterFragment.values_monthly_2;
                                for (int i = 0; i < vv.size(); i++) {
                                    if (childPosition == i) {
                                        if (DetectConnection.checkInternetConnection(MainActivity.appContext)) {
                                            getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i), "monthly", String.valueOf(groupPosition), "", current);
                                        } else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet), MainActivity.appContext);
                                    }
                                }
                            }
                        }
                        break;
                    // Monthly group 2 in net mode is the NET_UNLIMITED subset. Non-net mode
                    // indexes values_monthly_3.
                    case 2:
                        if (category.equals("net")) {
                            ArrayList<Bundles> vv = new ArrayList<>();
                            for (Bundles bundle : RegisterFragment.values_monthly_5) {
                                if (bundle.getSub_category().equals("NET_UNLIMITED")) {
                                    vv.add(bundle);
                                }
                            }
                            for (int i = 0; i < vv.size(); i++) {
                                if (childPosition == i) {
                                    if (DetectConnection.checkInternetConnection(MainActivity.appContext)) {
                                        getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i), "monthly", String.valueOf(4), "NET_UNLIMITED", current);
                                    } else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet), MainActivity.appContext);
                                }
                            }
                        } else {
                            if (RegisterFragment.values_monthly_3.size() != 0) {
                                ArrayList<Bundles> vv = RegisterFragment.values_monthly_3;
                                for (int i = 0; i < vv.size(); i++) {
                                    if (childPosition == i) {
                                        if (DetectConnection.checkInternetConnection(MainActivity.appContext)) {
                                            getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i), "monthly", String.valueOf(groupPosition), "", current);
                                        } else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet), MainActivity.appContext);
                                    }
                                }
                            }
                        }
                        break;
                    // Monthly group 3 in net mode is the NET_WEEKEND subset. Non-net mode indexes
                    // values_monthly_4.
                    case 3:
                        if (category.equals("net")) {
                            ArrayList<Bundles> vv = new ArrayList<>();
                            for (Bundles bundle : RegisterFragment.values_monthly_5) {
                                if (bundle.getSub_category().equals("NET_WEEKEND")) {
                                    vv.add(bundle);
                                }
                            }
                            for (int i = 0; i < vv.size(); i++) {
                                if (childPosition == i) {
                                    if (DetectConnection.checkInternetConnection(MainActivity.appContext)) {
                                        getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i), "monthly", String.valueOf(4), "NET_WEEKEND", current);
                                    } else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet), MainActivity.appContext);
                                }
                            }
                        } else {
                            if (RegisterFragment.values_monthly_4.size() != 0) {
                                ArrayList<Bundles> vv = RegisterFragment.values_monthly_4;
                                for (int i = 0; i < vv.size(); i++) {
                                    if (childPosition == i) {
                                        if (DetectConnection.checkInternetConnection(MainActivity.appContext)) {
                                            getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i), "monthly", String.valueOf(groupPosition), "", current);
                                        } else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet), MainActivity.appContext);
                                    }
                                }
                            }
                        }
                        break;
                    // Monthly group 4 in net mode is the NET_MORNING subset. Non-net mode indexes
                    // the whole of values_monthly_5.
                    case 4:
                        if (category.equals("net")) {
                            ArrayList<Bundles> vv = new ArrayList<>();
                            for (Bundles bundle : RegisterFragment.values_monthly_5) {
                                if (bundle.getSub_category().equals("NET_MORNING")) {
                                    vv.add(bundle);
                                }
                            }
                            for (int i = 0; i < vv.size(); i++) {
                                if (childPosition == i) {
                                    if (DetectConnection.checkInternetConnection(MainActivity.appContext)) {
                                        getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i), "monthly", String.valueOf(4), "NET_MORNING", current);
                                    } else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet), MainActivity.appContext);
                                }
                            }
                        } else {
                            if (RegisterFragment.values_monthly_5.size() != 0) {
                                ArrayList<Bundles> vv = RegisterFragment.values_monthly_5;
                                for (int i = 0; i < vv.size(); i++) {
                                    if (childPosition == i) {
                                        if (DetectConnection.checkInternetConnection(MainActivity.appContext)) {
                                            getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i), "monthly", String.valueOf(groupPosition), "", current);
                                        } else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet), MainActivity.appContext);
                                    }
                                }
                            }
                        }
                        break;
                    // Monthly groups 5 and 6 index values_monthly_6 and values_monthly_7 directly,
                    // without reading category.
                    case 5:
                        if (RegisterFragment.values_monthly_6.size() != 0) {
                            ArrayList<Bundles> vv = RegisterFragment.values_monthly_6;
                            for (int i = 0; i < vv.size(); i++) {
                                if (childPosition == i) {
                                    if (DetectConnection.checkInternetConnection(MainActivity.appContext)) {
                                        getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i), "monthly", String.valueOf(groupPosition), "", current);
                                    } else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet), MainActivity.appContext);
                                }
                            }
                        }
                        break;
                    case 6:
                        if (RegisterFragment.values_monthly_7.size() != 0) {
                            ArrayList<Bundles> vv = RegisterFragment.values_monthly_7;
                            for (int i = 0; i < vv.size(); i++) {
                                if (childPosition == i) {
                                    if (DetectConnection.checkInternetConnection(MainActivity.appContext)) {
                                        getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i), "monthly", String.valueOf(groupPosition), "", current);
                                    } else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet), MainActivity.appContext);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            // Copies the expanded state of list groups 0 to 4 into the flags for the current
            // period. This chain uses else-if, so only the first set flag, in daily, weekly,
            // monthly order, gets written. Groups 5 and 6 have no saved flag here. The copy runs
            // right after the dialog appears, because show does not wait for the user, so it
            // records the state at the time of the tap.
            if (RegisterFragment.dailyChecked) {
                // Each flag ends up equal to isGroupExpanded for its index: list group 0 maps to
                // group1DailyExpanded, and so on up to group 4 and group5DailyExpanded. bundleList
                // must not be null at this point.
                if (RegisterFragment.bundleList.isGroupExpanded(0)) RegisterFragment.group1DailyExpanded = true;
                else RegisterFragment.group1DailyExpanded = false;
                if (RegisterFragment.bundleList.isGroupExpanded(1)) RegisterFragment.group2DailyExpanded = true;
                else RegisterFragment.group2DailyExpanded = false;
                if (RegisterFragment.bundleList.isGroupExpanded(2)) RegisterFragment.group3DailyExpanded = true;
                else RegisterFragment.group3DailyExpanded = false;
                if (RegisterFragment.bundleList.isGroupExpanded(3)) RegisterFragment.group4DailyExpanded = true;
                else RegisterFragment.group4DailyExpanded = false;
                if (RegisterFragment.bundleList.isGroupExpanded(4)) RegisterFragment.group5DailyExpanded = true;
                else RegisterFragment.group5DailyExpanded = false;
            } else if (RegisterFragment.weeklyChecked) {
                // Weekly counterpart: only reached when dailyChecked is false. It fills
                // group1WeeklyExpanded to group5WeeklyExpanded from groups 0 to 4.
                if (RegisterFragment.bundleList.isGroupExpanded(0)) RegisterFragment.group1WeeklyExpanded = true;
                else RegisterFragment.group1WeeklyExpanded = false;
                if (RegisterFragment.bundleList.isGroupExpanded(1)) RegisterFragment.group2WeeklyExpanded = true;
                else RegisterFragment.group2WeeklyExpanded = false;
                if (RegisterFragment.bundleList.isGroupExpanded(2)) RegisterFragment.group3WeeklyExpanded = true;
                else RegisterFragment.group3WeeklyExpanded = false;
                if (RegisterFragment.bundleList.isGroupExpanded(3)) RegisterFragment.group4WeeklyExpanded = true;
                else RegisterFragment.group4WeeklyExpanded = false;
                if (RegisterFragment.bundleList.isGroupExpanded(4)) RegisterFragment.group5WeeklyExpanded = true;
                else RegisterFragment.group5WeeklyExpanded = false;
            } else if (RegisterFragment.monthlyChecked) {
                // Monthly counterpart: only reached when neither the daily nor the weekly flag is
                // set.
                if (RegisterFragment.bundleList.isGroupExpanded(0)) RegisterFragment.group1MonthlyExpanded = true;
                else RegisterFragment.group1MonthlyExpanded = false;
                if (RegisterFragment.bundleList.isGroupExpanded(1)) RegisterFragment.group2MonthlyExpanded = true;
                else RegisterFragment.group2MonthlyExpanded = false;
                if (RegisterFragment.bundleList.isGroupExpanded(2)) RegisterFragment.group3MonthlyExpanded = true;
                else RegisterFragment.group3MonthlyExpanded = false;
                if (RegisterFragment.bundleList.isGroupExpanded(3)) RegisterFragment.group4MonthlyExpanded = true;
                else RegisterFragment.group4MonthlyExpanded = false;
                if (RegisterFragment.bundleList.isGroupExpanded(4)) RegisterFragment.group5MonthlyExpanded = true;
                else RegisterFragment.group5MonthlyExpanded = false;
            }
        }
    }

    /**
     * Shows the dialog asking for the recipient number. message is the text above the input field:
     * the giftpopup prompt on the first call, or wrong_gift_msisdn when this method calls itself
     * after bad input. The other five parameters are carried unchanged into getConfirmAlert. The
     * groupPosition parameter is the text form and hides the int field inside this method.
     */
    private void getNumberAlert(String message, final Bundles bundle, final String duration, final String groupPosition, final String subGroup, final String current) {

        // The dialog is built on MainActivity.appContext, the same static context used for the
        // inflater and every string here.
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.appContext);

        LayoutInflater inflater = (LayoutInflater) MainActivity.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the view is attached only through setView below.
        View layout = inflater.inflate(R.layout.dialog_custom_gift, null);
        TextView title = (TextView) layout.findViewById(R.id.dialog_title);
        title.setText(MainActivity.appContext.getString(R.string.gift_bundle));
        TextView messageTv = (TextView) layout.findViewById(R.id.messageTv);
        // The right button confirms and the left one cancels. Their labels are set in code from
        // string resources.
        Button okButton = (Button) layout.findViewById(R.id.rightButton);
        Button cancelButton = (Button) layout.findViewById(R.id.leftButton);
        okButton.setText(MainActivity.appContext.getString(R.string.confirm));
        cancelButton.setText(MainActivity.appContext.getString(R.string.alert_cancel));

        messageTv.setText(message);

        final String[] to_return = {null};

        // The input field is final so the OK listener can read its text when tapped.
        final EditText input = (EditText) layout.findViewById(R.id.numberInput);

        builder.setView(layout);
        // show builds the dialog, displays it and returns it. ad is final so both button listeners
        // close this exact instance.
        final AlertDialog ad = builder.show();
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Read when OK is tapped, so it holds whatever the user typed by then.
                String number = input.getText().toString();
                // Accepts exactly ten characters that begin with "062". For example, "0621234567"
                // passes. "062123456" fails on length, and "0721234567" fails on the prefix.
                if (number.length() == 10 && number.startsWith("062")) {
                    to_return[0] = number;
                    // The number dialog is closed before the confirmation opens, so only one
                    // dialog of this flow is on screen at a time.
                    ad.dismiss();
                    getConfirmAlert(bundle, duration, groupPosition, subGroup, current, number);
                } else {
                    // On bad input, a new number dialog with the error text and the same bundle
                    // and arguments opens first, and only then is this one dismissed. The user
                    // retries in the new dialog, and the chain can repeat any number of times.
                    getNumberAlert(MainActivity.appContext.getResources().getString(R.string.wrong_gift_msisdn), bundle, duration, groupPosition, subGroup, current);
                    ad.dismiss();
                }
            }

        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel ends the flow: nothing is sent and no shared state changes.
                ad.dismiss();
            }
        });
    }

    /**
     * Shows the final confirmation, built from the buyConfirmation template with the bundle name,
     * price and recipient number, and starts the gift request on OK. Every argument reaches the
     * task unchanged.
     */
    private void getConfirmAlert(final Bundles bundle, final String duration, final String groupPosition, final String subGroup,
                                 final String current, final String numberToGift) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.appContext);

        LayoutInflater inflater = (LayoutInflater) MainActivity.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Uses the plain dialog_custom layout, which has no number field, and sets the
        // register_tab title.
        View layout = inflater.inflate(R.layout.dialog_custom, null);
        TextView title = (TextView) layout.findViewById(R.id.dialog_title);
        title.setText(MainActivity.appContext.getString(R.string.register_tab));
        TextView messageTv = (TextView) layout.findViewById(R.id.messageTv);
        Button okButton = (Button) layout.findViewById(R.id.rightButton);
        Button cancelButton = (Button) layout.findViewById(R.id.leftButton);
        okButton.setText(MainActivity.appContext.getString(R.string.confirm));
        cancelButton.setText(MainActivity.appContext.getString(R.string.alert_cancel));

        // The template's $NAME, $PRICE and $NUMBER placeholders are replaced below. String.replace
        // swaps every occurrence and leaves the text as it is when a placeholder is absent.
        String message = MainActivity.appContext.getString(R.string.buyConfirmation);
        // The checks use contains on the locale string, for example "sw_TZ" matches "sw". Any
        // locale but Swahili, such as "en_US" or "fr_FR", gets the English name.
        if (!current.contains("sw")) {
            message = message.replace("$NAME", bundle.getDisplayName());
        }
        if (current.contains("sw")) {
            message = message.replace("$NAME", bundle.getDisplayNameSw());
        }
        // The price becomes text with String.valueOf, so its format follows the type getPrice
        // returns. No currency or digit grouping is applied here.
        message = message.replace("$PRICE", String.valueOf(bundle.getPrice()));
        // numberToGift is the ten-character value that passed the check in getNumberAlert.
        message = message.replace("$NUMBER", numberToGift);
        messageTv.setText(message);

        //setting view
        builder.setView(layout);
        // As in getNumberAlert, ad is final so the listeners below can close this dialog.
        final AlertDialog ad = builder.show();
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the task is created and started.
                ad.dismiss();
                // A new GiftBundleTaskHttps is created for each confirmation and given seven
                // strings in this order: English name, Swahili name, duration, group text,
                // subGroup, locale string and recipient number. Both names are sent whatever the
                // locale; the price is not sent.
                new GiftBundleTaskHttps().execute(bundle.getDisplayName(), bundle.getDisplayNameSw(), duration, groupPosition, subGroup, current, numberToGift);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the confirmation without starting the task, which leaves the user
                // at the bundle list.
                ad.dismiss();
            }
        });
    }
}
