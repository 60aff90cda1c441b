/*
 * Handles a tap on a bundle's buy button in the register screen's expandable list by finding the
 * tapped bundle in lists held as static fields of RegisterFragment and asking the user to confirm
 * the purchase in a dialog. onClick stops while DetectConnection reports WiFi. Otherwise, for each
 * checked period (daily, weekly, monthly), it picks a source list from the group index and
 * category, selects the entry at the child index and, if the internet check passes, hands it to
 * getNumberAlert. getNumberAlert fills in a confirmation message and, on confirm, starts
 * RegisterBundleTaskHttps with the bundle names, period, group, sub-group and locale. Afterwards
 * onClick writes which of the first five groups are expanded back into RegisterFragment flags for
 * the active period.
 */
package com.lannevia.myhalotel.bundles.objects;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lannevia.myhalotel.bundles.R;
import com.lannevia.myhalotel.bundles.activities.MainActivity;
import com.lannevia.myhalotel.bundles.activities.RegisterFragment;
import com.lannevia.myhalotel.bundles.tasks.RegisterBundleTaskHttps;

import java.util.ArrayList;

/**
 * One instance is bound to one row: the three constructor values fix which bundle a tap resolves
 * to, while the bundle lists, the period flags, the list view and the context are all read from
 * static fields of other classes at click time, so the result depends on their state when the
 * button is pressed, not when the listener was created.
 */
public class BuyButtonClickListener implements View.OnClickListener {

	/**
	 * Index of the list group; switch cases 0 to 6 are handled, any other value reaches a default
	 * that does nothing, and only groups 0 to 4 have their expanded state saved at the end of
	 * onClick.
	 */
	private final int groupPosition;
	/**
	 * Index of the bundle within the selected, possibly filtered, list; a value outside 0 to
	 * size-1 matches no loop iteration, so the tap then shows neither a dialog nor an alert.
	 */
	private final int childPosition;
	/**
	 * Compared with "net": that value makes groups 0 to 4 draw from the fifth period list filtered
	 * by sub-category, while any other value uses the group's own list; groups 5 and 6 never look
	 * at it.
	 */
	private final String category;

	/**
	 * Only stores the three values; no lookup or connection check happens until the click.
	 */
	public BuyButtonClickListener(int groupPosition, int childPosition,
			String category) {
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
		this.category = category;
	}

	@Override
	public void onClick(View v) {
		// Closes the dialog kept in BundleTextClickListener.ad, when one exists, before anything
		// else runs, so it is dismissed even when the WiFi check below stops the purchase.
		if (BundleTextClickListener.ad != null) {
			BundleTextClickListener.ad.dismiss();
		}
		// The locale string, for example "en_US", later chooses between the Swahili and default
		// bundle names in the message and is passed on unchanged to RegisterBundleTaskHttps.
		String current = MainActivity.appContext.getResources()
				.getConfiguration().locale.toString();
		// Prints the locale string to standard output; it has no effect on the flow.
		System.out.println("Language : " + current);

		// While DetectConnection reports WiFi, only the wifi_connected_2 alert is shown; the whole
		// else branch, including the expansion bookkeeping at its end, is skipped.
		if (DetectConnection.checkWifiConnection(MainActivity.appContext)) {
			DetectConnection.getAlert(MainActivity.appContext.getResources()
					.getString(R.string.wifi_connected_2),
					MainActivity.appContext);
		} else {
			// Holds the list searched for the tapped bundle: in "net" branches a new filtered
			// list, otherwise the RegisterFragment list itself, which is only read here.
			ArrayList<Bundles> vv;

			/**
			 * Daily
			 */

			if (RegisterFragment.dailyChecked) {
				// The daily, weekly and monthly checks are separate if statements, not an else-if
				// chain, so each period flag that is set runs its own switch; this one uses the
				// values_daily_N lists and passes "daily" as the duration.
				switch (groupPosition) {

				case 0:
					// Group 0 "net" keeps the entries of values_daily_5 whose sub-category is
					// NET_NORMAL or NET_NIGHT, in their original order, so childPosition counts
					// only those entries.
					if (category.equals("net")) {
						vv = new ArrayList<Bundles>();
						// Filters by exact, case-sensitive string match on getSub_category into a
						// fresh list, so RegisterFragment.values_daily_5 itself is not changed.
						for (Bundles bundle : RegisterFragment.values_daily_5) {
							if (bundle.getSub_category().equals("NET_NORMAL")
									|| bundle.getSub_category().equals(
											"NET_NIGHT")) {
								vv.add(bundle);
							}
						}
						// The loop acts as a bounds-checked get: from [NET_NIGHT a, STRIMIKA b,
						// NET_NORMAL c] the filter gives vv = [a, c], childPosition 1 matches i =
						// 1 and selects c, and childPosition 2 matches nothing. The internet check
						// runs only for the matched entry.
						for (int i = 0; i < vv.size(); i++) {
							if (childPosition == i) {
								if (DetectConnection
										.checkInternetConnection(MainActivity.appContext)) {
									// The sub-category string sent on is taken from the chosen
									// entry, so a NET_NIGHT bundle is registered as NET_NIGHT and
									// every other entry of this filtered list as NET_NORMAL.
									if (vv.get(i).getSub_category()
											.equals("NET_NIGHT")) {

										// Every "net" branch sends the fixed group string "4"
										// instead of groupPosition, together with a non-empty
										// sub-group; that pair is what separates these calls from
										// the group 4 non-net call, which also sends "4" but with
										// an empty sub-group.
										getNumberAlert(vv.get(i), "daily",
												String.valueOf(4), "NET_NIGHT",
												current);

									} else {
										getNumberAlert(vv.get(i), "daily",
												String.valueOf(4),
												"NET_NORMAL", current);

									}
								} else {
									// When the internet check fails, an alert with the no_internet
									// string appears in place of the confirmation dialog.
									DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
								}
							}
						}
					} else {
						// Non-net groups 0 to 3 use values_daily_1 to values_daily_4 (group index
						// plus one) and send the real group index with an empty sub-group; for
						// example groupPosition 2 with childPosition 0 selects
						// values_daily_3.get(0) and sends "2". An empty list shows nothing at all.
						if (RegisterFragment.values_daily_1.size() != 0) {
							vv = RegisterFragment.values_daily_1;
							for (int i = 0; i < vv.size(); i++) {
								if (childPosition == i) {
									if (DetectConnection
											.checkInternetConnection(MainActivity.appContext)) {
										getNumberAlert(vv.get(i), "daily",
												String.valueOf(groupPosition),
												"", current);
									} else {
										DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
									}
								}
							}
						}
					}
					break;

				case 1:
					if (category.equals("net")) {
						vv = new ArrayList<Bundles>();
						for (Bundles bundle : RegisterFragment.values_daily_5) {
							// Group 1 "net" keeps only STRIMIKA entries; groups 2, 3 and 4 below
							// follow the same pattern with NET_UNLIMITED, NET_WEEKEND and
							// NET_MORNING, each sending its sub-category string unchanged.
							if (bundle.getSub_category().equals("STRIMIKA")) {
								vv.add(bundle);
							}
						}
						for (int i = 0; i < vv.size(); i++) {
							if (childPosition == i) {
								if (DetectConnection
										.checkInternetConnection(MainActivity.appContext)) {
									getNumberAlert(vv.get(i), "daily",
											String.valueOf(4), "STRIMIKA",
											current);
								} else {
									DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
								}
							}
						}
					} else {
						if (RegisterFragment.values_daily_2.size() != 0) {
							vv = RegisterFragment.values_daily_2;
							for (int i = 0; i < vv.size(); i++) {
								if (childPosition == i) {
									if (DetectConnection
											.checkInternetConnection(MainActivity.appContext)) {
										getNumberAlert(vv.get(i), "daily",
												String.valueOf(groupPosition),
												"", current);
									} else {
										DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
									}
								}
							}
						}
					}
					break;

				// If values_daily_5 holds two NET_UNLIMITED entries among others, childPosition 0
				// and 1 select them in list order, and the call sends "4" with "NET_UNLIMITED".
				case 2:
					if (category.equals("net")) {
						vv = new ArrayList<Bundles>();
						for (Bundles bundle : RegisterFragment.values_daily_5) {
							if (bundle.getSub_category().equals("NET_UNLIMITED")) {
								vv.add(bundle);
							}
						}
						for (int i = 0; i < vv.size(); i++) {
							if (childPosition == i) {
								if (DetectConnection
										.checkInternetConnection(MainActivity.appContext)) {
									getNumberAlert(vv.get(i), "daily",
											String.valueOf(4), "NET_UNLIMITED",
											current);
								} else {
									DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
								}
							}
						}
					} else {
						if (RegisterFragment.values_daily_3.size() != 0) {
							vv = RegisterFragment.values_daily_3;
							for (int i = 0; i < vv.size(); i++) {
								if (childPosition == i) {
									if (DetectConnection
											.checkInternetConnection(MainActivity.appContext)) {
										getNumberAlert(vv.get(i), "daily",
												String.valueOf(groupPosition),
												"", current);
									} else {
										DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
									}
								}
							}
						}
					}
					break;

				case 3:
					if (category.equals("net")) {
						vv = new ArrayList<Bundles>();
						for (Bundles bundle : RegisterFragment.values_daily_5) {
							if (bundle.getSub_category().equals("NET_WEEKEND")) {
								vv.add(bundle);
							}
						}
						for (int i = 0; i < vv.size(); i++) {
							if (childPosition == i) {
								if (DetectConnection
										.checkInternetConnection(MainActivity.appContext)) {
									getNumberAlert(vv.get(i), "daily",
											String.valueOf(4), "NET_WEEKEND",
											current);
								} else {
									DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
								}
							}
						}
					} else {
						if (RegisterFragment.values_daily_4.size() != 0) {
							vv = RegisterFragment.values_daily_4;
							for (int i = 0; i < vv.size(); i++) {
								if (childPosition == i) {
									if (DetectConnection
											.checkInternetConnection(MainActivity.appContext)) {
										getNumberAlert(vv.get(i), "daily",
												String.valueOf(groupPosition),
												"", current);
									} else {
										DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
									}
								}
							}
						}
					}
					break;

				case 4:
					if (category.equals("net")) {
						vv = new ArrayList<Bundles>();
						for (Bundles bundle : RegisterFragment.values_daily_5) {
							if (bundle.getSub_category().equals("NET_MORNING")) {
								vv.add(bundle);
							}
						}
						for (int i = 0; i < vv.size(); i++) {
							if (childPosition == i) {
								if (DetectConnection
										.checkInternetConnection(MainActivity.appContext)) {
									getNumberAlert(vv.get(i), "daily",
											String.valueOf(4), "NET_MORNING",
											current);
								} else {
									DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
								}
							}
						}
					} else {
						// Non-net group 4 uses values_daily_5 unfiltered, the same list the "net"
						// branches filter, so here childPosition counts every entry regardless of
						// sub-category.
						if (RegisterFragment.values_daily_5.size() != 0) {
							vv = RegisterFragment.values_daily_5;
							for (int i = 0; i < vv.size(); i++) {
								if (childPosition == i) {
									if (DetectConnection
											.checkInternetConnection(MainActivity.appContext)) {
										getNumberAlert(vv.get(i), "daily",
												String.valueOf(groupPosition),
												"", current);
									} else {
										DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
									}
								}
							}
						}
					}
					break;

				case 5:
					// Group 5 chooses between two lists on two RegisterFragment flags:
					// values_daily_7 only when isSpecial is false and isUniversity is true,
					// otherwise values_daily_6.
					if (RegisterFragment.isSpecial == false
							&& RegisterFragment.isUniversity == true) {
						if (RegisterFragment.values_daily_7.size() != 0) {
							vv = RegisterFragment.values_daily_7;
							for (int i = 0; i < vv.size(); i++) {
								if (childPosition == i) {
									if (DetectConnection
											.checkInternetConnection(MainActivity.appContext)) {
										getNumberAlert(vv.get(i), "daily",
												String.valueOf(groupPosition),
												"", current);
									} else {
										DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
									}
								}
							}
						}
					} else {
						// values_daily_6 serves group 5 in every other flag combination, including
						// whenever isSpecial is true.
						if (RegisterFragment.values_daily_6.size() != 0) {
							vv = RegisterFragment.values_daily_6;
							for (int i = 0; i < vv.size(); i++) {
								if (childPosition == i) {
									if (DetectConnection
											.checkInternetConnection(MainActivity.appContext)) {
										getNumberAlert(vv.get(i), "daily",
												String.valueOf(groupPosition),
												"", current);
									} else {
										DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
									}
								}
							}
						}
					}
					break;

				case 6:
					// Group 6 always uses values_daily_7, the same list group 5 uses in the
					// university case, and sends "6" with an empty sub-group.
					if (RegisterFragment.values_daily_7.size() != 0) {
						vv = RegisterFragment.values_daily_7;
						for (int i = 0; i < vv.size(); i++) {
							if (childPosition == i) {
								if (DetectConnection
										.checkInternetConnection(MainActivity.appContext)) {
									getNumberAlert(vv.get(i), "daily",
											String.valueOf(groupPosition), "",
											current);
								} else {
									DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
								}
							}
						}
					}
					break;

				// A group index outside 0 to 6 does nothing for this period.
				default:
					break;

				}
			}

			/**
			 * Weekly
			 */

			if (RegisterFragment.weeklyChecked) {

				// Mirrors the daily switch case for case, with the values_weekly_N lists and
				// "weekly" as the duration string.
				switch (groupPosition) {
				case 0:
					if (category.equals("net")) {
						vv = new ArrayList<Bundles>();
						for (Bundles bundle : RegisterFragment.values_weekly_5) {
							if (bundle.getSub_category().equals("NET_NORMAL")
									|| bundle.getSub_category().equals(
											"NET_NIGHT")) {
								vv.add(bundle);
							}
						}
						for (int i = 0; i < vv.size(); i++) {
							if (childPosition == i) {
								if (DetectConnection
										.checkInternetConnection(MainActivity.appContext)) {
									if (vv.get(i).getSub_category()
											.equals("NET_NIGHT")) {
										getNumberAlert(vv.get(i), "weekly",
												String.valueOf(4), "NET_NIGHT",
												current);
									} else {
										getNumberAlert(vv.get(i), "weekly",
												String.valueOf(4),
												"NET_NORMAL", current);
									}
								} else {
									DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
								}
							}
						}
					} else {
						if (RegisterFragment.values_weekly_1.size() != 0) {
							vv = RegisterFragment.values_weekly_1;
							for (int i = 0; i < vv.size(); i++) {
								if (childPosition == i) {
									if (DetectConnection
											.checkInternetConnection(MainActivity.appContext)) {
										getNumberAlert(vv.get(i), "weekly",
												String.valueOf(groupPosition),
												"", current);
									} else {
										DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
									}
								}
							}
						}
					}
					break;
				case 1:
					if (category.equals("net")) {
						vv = new ArrayList<Bundles>();
						for (Bundles bundle : RegisterFragment.values_weekly_5) {
							if (bundle.getSub_category().equals("STRIMIKA")) {
								vv.add(bundle);
							}
						}
						for (int i = 0; i < vv.size(); i++) {
							if (childPosition == i) {
								if (DetectConnection
										.checkInternetConnection(MainActivity.appContext)) {
									getNumberAlert(vv.get(i), "weekly",
											String.valueOf(4), "STRIMIKA",
											current);
								} else {
									DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
								}
							}
						}
					} else {
						if (RegisterFragment.values_weekly_2.size() != 0) {
							vv = RegisterFragment.values_weekly_2;
							for (int i = 0; i < vv.size(); i++) {
								if (childPosition == i) {
									if (DetectConnection
											.checkInternetConnection(MainActivity.appContext)) {
										getNumberAlert(vv.get(i), "weekly",
												String.valueOf(groupPosition),
												"", current);
									} else {
										DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
									}
								}
							}
						}
					}
					break;
				case 2:
					if (category.equals("net")) {
						vv = new ArrayList<Bundles>();
						for (Bundles bundle : RegisterFragment.values_weekly_5) {
							if (bundle.getSub_category().equals("NET_UNLIMITED")) {
								vv.add(bundle);
							}
						}
						for (int i = 0; i < vv.size(); i++) {
							if (childPosition == i) {
								if (DetectConnection
										.checkInternetConnection(MainActivity.appContext)) {
									getNumberAlert(vv.get(i), "weekly",
											String.valueOf(4), "NET_UNLIMITED",
											current);
								} else {
									DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
								}
							}
						}
					} else {
						if (RegisterFragment.values_weekly_3.size() != 0) {
							vv = RegisterFragment.values_weekly_3;
							for (int i = 0; i < vv.size(); i++) {
								if (childPosition == i) {
									if (DetectConnection
											.checkInternetConnection(MainActivity.appContext)) {
										getNumberAlert(vv.get(i), "weekly",
												String.valueOf(groupPosition),
												"", current);
									} else {
										DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
									}
								}
							}
						}
					}
					break;
				case 3:
					if (category.equals("net")) {
						vv = new ArrayList<Bundles>();
						for (Bundles bundle : RegisterFragment.values_weekly_5) {
							if (bundle.getSub_category().equals("NET_WEEKEND")) {
								vv.add(bundle);
							}
						}
						for (int i = 0; i < vv.size(); i++) {
							if (childPosition == i) {
								if (DetectConnection
										.checkInternetConnection(MainActivity.appContext)) {
									getNumberAlert(vv.get(i), "weekly",
											String.valueOf(4), "NET_WEEKEND",
											current);
								} else {
									DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
								}
							}
						}
					} else {
						if (RegisterFragment.values_weekly_4.size() != 0) {
							vv = RegisterFragment.values_weekly_4;
							for (int i = 0; i < vv.size(); i++) {
								if (childPosition == i) {
									if (DetectConnection
											.checkInternetConnection(MainActivity.appContext)) {
										getNumberAlert(vv.get(i), "weekly",
												String.valueOf(groupPosition),
												"", current);
									} else {
										DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
									}
								}
							}
						}
					}
					break;
				case 4:
					if (category.equals("net")) {
						vv = new ArrayList<Bundles>();
						for (Bundles bundle : RegisterFragment.values_weekly_5) {
							if (bundle.getSub_category().equals("NET_MORNING")) {
								vv.add(bundle);
							}
						}
						for (int i = 0; i < vv.size(); i++) {
							if (childPosition == i) {
								if (DetectConnection
										.checkInternetConnection(MainActivity.appContext)) {
									getNumberAlert(vv.get(i), "weekly",
											String.valueOf(4), "NET_MORNING",
											current);
								} else {
									DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
								}
							}
						}
					} else {
						if (RegisterFragment.values_weekly_5.size() != 0) {
							vv = RegisterFragment.values_weekly_5;
							for (int i = 0; i < vv.size(); i++) {
								if (childPosition == i) {
									if (DetectConnection
											.checkInternetConnection(MainActivity.appContext)) {
										getNumberAlert(vv.get(i), "weekly",
												String.valueOf(groupPosition),
												"", current);
									} else {
										DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
									}
								}
							}
						}
					}
					break;
				case 5:
					// Same flag test as the daily group 5: values_weekly_7 for the university
					// case, values_weekly_6 otherwise.
					if (RegisterFragment.isSpecial == false
							&& RegisterFragment.isUniversity == true) {
						if (RegisterFragment.values_weekly_7.size() != 0) {
							vv = RegisterFragment.values_weekly_7;
							for (int i = 0; i < vv.size(); i++) {
								if (childPosition == i) {
									if (DetectConnection
											.checkInternetConnection(MainActivity.appContext)) {
										getNumberAlert(vv.get(i), "weekly",
												String.valueOf(groupPosition),
												"", current);
									} else {
										DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
									}
								}
							}
						}
					} else {
						if (RegisterFragment.values_weekly_6.size() != 0) {
							vv = RegisterFragment.values_weekly_6;
							for (int i = 0; i < vv.size(); i++) {
								if (childPosition == i) {
									if (DetectConnection
											.checkInternetConnection(MainActivity.appContext)) {
										getNumberAlert(vv.get(i), "weekly",
												String.valueOf(groupPosition),
												"", current);
									} else {
										DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
									}
								}
							}
						}
					}
					break;
				case 6:
					if (RegisterFragment.values_weekly_7.size() != 0) {
						vv = RegisterFragment.values_weekly_7;
						for (int i = 0; i < vv.size(); i++) {
							if (childPosition == i) {
								if (DetectConnection
										.checkInternetConnection(MainActivity.appContext)) {
									getNumberAlert(vv.get(i), "weekly",
											String.valueOf(groupPosition), "",
											current);
								} else {
									DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
								}
							}
						}
					}
					break;

				default:
					break;

				}
			}

			/**
			 * Monthly
			 */

			if (RegisterFragment.monthlyChecked) {
				// Mirrors the daily switch case for case, with the values_monthly_N lists and
				// "monthly" as the duration string.
				switch (groupPosition) {
				case 0:
					if (category.equals("net")) {
						vv = new ArrayList<Bundles>();
						for (Bundles bundle : RegisterFragment.values_monthly_5) {
							if (bundle.getSub_category().equals("NET_NORMAL")
									|| bundle.getSub_category().equals(
											"NET_NIGHT")) {
								vv.add(bundle);
							}
						}
						for (int i = 0; i < vv.size(); i++) {
							if (childPosition == i) {
								if (DetectConnection
										.checkInternetConnection(MainActivity.appContext)) {
									if (vv.get(i).getSub_category()
											.equals("NET_NIGHT")) {
										getNumberAlert(vv.get(i), "monthly",
												String.valueOf(4), "NET_NIGHT",
												current);
									} else {
										getNumberAlert(vv.get(i), "monthly",
												String.valueOf(4),
												"NET_NORMAL", current);
									}
								} else {
									DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
								}
							}
						}
					} else {
						if (RegisterFragment.values_monthly_1.size() != 0) {
							vv = RegisterFragment.values_monthly_1;
							for (int i = 0; i < vv.size(); i++) {
								if (childPosition == i) {
									if (DetectConnection
											.checkInternetConnection(MainActivity.appContext)) {
										getNumberAlert(vv.get(i), "monthly",
												String.valueOf(groupPosition),
												"", current);
									} else {
										DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
									}
								}
							}
						}
					}
					break;
				case 1:
					if (category.equals("net")) {
						vv = new ArrayList<Bundles>();
						for (Bundles bundle : RegisterFragment.values_monthly_5) {
							if (bundle.getSub_category().equals("STRIMIKA")) {
								vv.add(bundle);
							}
						}
						for (int i = 0; i < vv.size(); i++) {
							if (childPosition == i) {
								if (DetectConnection
										.checkInternetConnection(MainActivity.appContext)) {
									getNumberAlert(vv.get(i), "monthly",
											String.valueOf(4), "STRIMIKA",
											current);
								} else {
									DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
								}
							}
						}
					} else {
						if (RegisterFragment.values_monthly_2.size() != 0) {
							vv = RegisterFragment.values_monthly_2;
							for (int i = 0; i < vv.size(); i++) {
								if (childPosition == i) {
									if (DetectConnection
											.checkInternetConnection(MainActivity.appContext)) {
										getNumberAlert(vv.get(i), "monthly",
												String.valueOf(groupPosition),
												"", current);
									} else {
										DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
									}
								}
							}
						}
					}
					break;
				case 2:
					if (category.equals("net")) {
						vv = new ArrayList<Bundles>();
						for (Bundles bundle : RegisterFragment.values_monthly_5) {
							if (bundle.getSub_category().equals("NET_UNLIMITED")) {
								vv.add(bundle);
							}
						}
						for (int i = 0; i < vv.size(); i++) {
							if (childPosition == i) {
								if (DetectConnection
										.checkInternetConnection(MainActivity.appContext)) {
									getNumberAlert(vv.get(i), "monthly",
											String.valueOf(4), "NET_UNLIMITED",
											current);
								} else {
									DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
								}
							}
						}
					} else {
						if (RegisterFragment.values_monthly_3.size() != 0) {
							vv = RegisterFragment.values_monthly_3;
							for (int i = 0; i < vv.size(); i++) {
								if (childPosition == i) {
									if (DetectConnection
											.checkInternetConnection(MainActivity.appContext)) {
										getNumberAlert(vv.get(i), "monthly",
												String.valueOf(groupPosition),
												"", current);
									} else {
										DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
									}
								}
							}
						}
					}
					break;
				case 3:
					if (category.equals("net")) {
						vv = new ArrayList<Bundles>();
						for (Bundles bundle : RegisterFragment.values_monthly_5) {
							if (bundle.getSub_category().equals("NET_WEEKEND")) {
								vv.add(bundle);
							}
						}
						for (int i = 0; i < vv.size(); i++) {
							if (childPosition == i) {
								if (DetectConnection
										.checkInternetConnection(MainActivity.appContext)) {
									getNumberAlert(vv.get(i), "monthly",
											String.valueOf(4), "NET_WEEKEND",
											current);
								} else {
									DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
								}
							}
						}
					} else {
						if (RegisterFragment.values_monthly_4.size() != 0) {
							vv = RegisterFragment.values_monthly_4;
							for (int i = 0; i < vv.size(); i++) {
								if (childPosition == i) {
									if (DetectConnection
											.checkInternetConnection(MainActivity.appContext)) {
										getNumberAlert(vv.get(i), "monthly",
												String.valueOf(groupPosition),
												"", current);
									} else {
										DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
									}
								}
							}
						}
					}
					break;
				case 4:
					if (category.equals("net")) {
						vv = new ArrayList<Bundles>();
						for (Bundles bundle : RegisterFragment.values_monthly_5) {
							if (bundle.getSub_category().equals("NET_MORNING")) {
								vv.add(bundle);
							}
						}
						for (int i = 0; i < vv.size(); i++) {
							if (childPosition == i) {
								if (DetectConnection
										.checkInternetConnection(MainActivity.appContext)) {
									getNumberAlert(vv.get(i), "monthly",
											String.valueOf(4), "NET_MORNING",
											current);
								} else {
									DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
								}
							}
						}
					} else {
						if (RegisterFragment.values_monthly_5.size() != 0) {
							vv = RegisterFragment.values_monthly_5;
							for (int i = 0; i < vv.size(); i++) {
								if (childPosition == i) {
									if (DetectConnection
											.checkInternetConnection(MainActivity.appContext)) {
										getNumberAlert(vv.get(i), "monthly",
												String.valueOf(groupPosition),
												"", current);
									} else {
										DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
									}
								}
							}
						}
					}
					break;
				case 5:
					if (RegisterFragment.isSpecial == false
							&& RegisterFragment.isUniversity == true) {
						if (RegisterFragment.values_monthly_7.size() != 0) {
							vv = RegisterFragment.values_monthly_7;
							for (int i = 0; i < vv.size(); i++) {
								if (childPosition == i) {
									if (DetectConnection
											.checkInternetConnection(MainActivity.appContext)) {
										getNumberAlert(vv.get(i), "monthly",
												String.valueOf(groupPosition),
												"", current);
									} else {
										DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
									}
								}
							}
						}
					} else {
						if (RegisterFragment.values_monthly_6.size() != 0) {
							vv = RegisterFragment.values_monthly_6;
							for (int i = 0; i < vv.size(); i++) {
								if (childPosition == i) {
									if (DetectConnection
											.checkInternetConnection(MainActivity.appContext)) {
										getNumberAlert(vv.get(i), "monthly",
												String.valueOf(groupPosition),
												"", current);
									} else {
										DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
									}
								}
							}
						}
					}
					break;
				case 6:
					if (RegisterFragment.values_monthly_7.size() != 0) {
						vv = RegisterFragment.values_monthly_7;
						for (int i = 0; i < vv.size(); i++) {
							if (childPosition == i) {
								if (DetectConnection
										.checkInternetConnection(MainActivity.appContext)) {
									getNumberAlert(vv.get(i), "monthly",
											String.valueOf(groupPosition), "",
											current);
								} else {
									DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
								}
							}
						}
					}
					break;

				default:
					break;
				}
			}

			// Runs right after any confirmation dialog has been shown, without waiting for the
			// user's answer. Unlike the three switches above this is an else-if chain, so only the
			// first set flag, in the order daily, weekly, monthly, has its expansion flags
			// updated.
			if (RegisterFragment.dailyChecked) {

				// Copies the current expanded state of groups 0 to 4 of
				// RegisterFragment.bundleList into that period's five flags; groups 5 and 6 have
				// no flags and are not recorded.
				if (RegisterFragment.bundleList.isGroupExpanded(0)) {
					RegisterFragment.group1DailyExpanded = true;
				} else {
					RegisterFragment.group1DailyExpanded = false;
				}
				if (RegisterFragment.bundleList.isGroupExpanded(1)) {
					RegisterFragment.group2DailyExpanded = true;
				} else {
					RegisterFragment.group2DailyExpanded = false;
				}
				if (RegisterFragment.bundleList.isGroupExpanded(2)) {
					RegisterFragment.group3DailyExpanded = true;
				} else {
					RegisterFragment.group3DailyExpanded = false;
				}
				if (RegisterFragment.bundleList.isGroupExpanded(3)) {
					RegisterFragment.group4DailyExpanded = true;
				} else {
					RegisterFragment.group4DailyExpanded = false;
				}
				if (RegisterFragment.bundleList.isGroupExpanded(4)) {
					RegisterFragment.group5DailyExpanded = true;
				} else {
					RegisterFragment.group5DailyExpanded = false;
				}
			} else if (RegisterFragment.weeklyChecked) {
				// Same five-group copy into the weekly flags, reached only when dailyChecked is
				// false.
				if (RegisterFragment.bundleList.isGroupExpanded(0)) {
					RegisterFragment.group1WeeklyExpanded = true;
				} else {
					RegisterFragment.group1WeeklyExpanded = false;
				}
				if (RegisterFragment.bundleList.isGroupExpanded(1)) {
					RegisterFragment.group2WeeklyExpanded = true;
				} else {
					RegisterFragment.group2WeeklyExpanded = false;
				}
				if (RegisterFragment.bundleList.isGroupExpanded(2)) {
					RegisterFragment.group3WeeklyExpanded = true;
				} else {
					RegisterFragment.group3WeeklyExpanded = false;
				}
				if (RegisterFragment.bundleList.isGroupExpanded(3)) {
					RegisterFragment.group4WeeklyExpanded = true;
				} else {
					RegisterFragment.group4WeeklyExpanded = false;
				}
				if (RegisterFragment.bundleList.isGroupExpanded(4)) {
					RegisterFragment.group5WeeklyExpanded = true;
				} else {
					RegisterFragment.group5WeeklyExpanded = false;
				}
			} else if (RegisterFragment.monthlyChecked) {
				// Same five-group copy into the monthly flags, reached only when neither
				// dailyChecked nor weeklyChecked is set.
				if (RegisterFragment.bundleList.isGroupExpanded(0)) {
					RegisterFragment.group1MonthlyExpanded = true;
				} else {
					RegisterFragment.group1MonthlyExpanded = false;
				}
				if (RegisterFragment.bundleList.isGroupExpanded(1)) {
					RegisterFragment.group2MonthlyExpanded = true;
				} else {
					RegisterFragment.group2MonthlyExpanded = false;
				}
				if (RegisterFragment.bundleList.isGroupExpanded(2)) {
					RegisterFragment.group3MonthlyExpanded = true;
				} else {
					RegisterFragment.group3MonthlyExpanded = false;
				}
				if (RegisterFragment.bundleList.isGroupExpanded(3)) {
					RegisterFragment.group4MonthlyExpanded = true;
				} else {
					RegisterFragment.group4MonthlyExpanded = false;
				}
				if (RegisterFragment.bundleList.isGroupExpanded(4)) {
					RegisterFragment.group5MonthlyExpanded = true;
				} else {
					RegisterFragment.group5MonthlyExpanded = false;
				}
			}

		}

	}

	/**
	 * Shows the purchase confirmation for one bundle. duration, groupPosition and subGroup do not
	 * appear in the dialog text; the final parameters keep them for the confirm handler, and they
	 * reach RegisterBundleTaskHttps only if the user confirms. Every call comes from onClick after
	 * its internet check passed.
	 */
	private void getNumberAlert(final Bundles bundle, final String duration,
			final String groupPosition, final String subGroup,
			final String current) {

		// MainActivity.appContext is the context for both the builder and the inflater, so the
		// dialog is built with whatever that static field holds at click time.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				MainActivity.appContext);
		LayoutInflater inflater = (LayoutInflater) MainActivity.appContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The custom layout supplies the title, message and both buttons; the builder's own
		// buttons are not used, so clicks are handled only by the listeners set below.
		View view = inflater.inflate(R.layout.dialog_custom, null);

		TextView title = (TextView) view.findViewById(R.id.dialog_title);
		title.setText(MainActivity.appContext
				.getString(R.string.register_tab));
		TextView messageTv = (TextView) view.findViewById(R.id.messageTv);
		// rightButton acts as the confirm button and leftButton as the cancel button, as the texts
		// set next show.
		Button okButton = (Button) view.findViewById(R.id.rightButton);
		Button cancelButton = (Button) view.findViewById(R.id.leftButton);

		okButton.setText(MainActivity.appContext.getString(R.string.confirm));
		cancelButton.setText(MainActivity.appContext
				.getString(R.string.alert_cancel));

		// buyConfirmation is a template whose $NAME, $PRICE and $NUMBER placeholders are replaced
		// in turn; String.replace substitutes every occurrence, and a placeholder absent from the
		// text leaves it unchanged without error.
		String message = MainActivity.appContext
				.getString(R.string.buyConfirmation);
		// Both checks are substring tests on the locale string, for example "sw_TZ" matches "sw".
		// Any locale but Swahili, such as "en_US" or "fr_FR", gets the English name.
		if (!current.contains("sw")) {
			message = message.replace("$NAME", bundle.getDisplayName());
		}
		if (current.contains("sw")) {
			message = message.replace("$NAME", bundle.getDisplayNameSw());
		}
		// The price is inserted through String.valueOf, in its default string form, with no
		// currency formatting added here.
		message = message.replace("$PRICE", String.valueOf(bundle.getPrice()));
		// A leading "0" is put in front of MainActivity.msisdnOnDrawer, so the stored number is
		// shown with one extra zero at its start.
		message = message.replace("$NUMBER", "0" + MainActivity.msisdnOnDrawer);

		messageTv.setText(message);

		builder.setView(view);

		// show() creates, displays and returns the dialog; that returned instance is what the
		// button handlers dismiss, which is why the listeners are attached after this call.
		final AlertDialog ad = builder.show();
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog closes before the task starts. RegisterBundleTaskHttps receives six
				// strings in this order: default name, Swahili name, duration, group string,
				// sub-group and locale, and both names are sent whichever one the message used.
				ad.dismiss();
				new RegisterBundleTaskHttps().execute(bundle.getDisplayName(),
						bundle.getDisplayNameSw(), duration, groupPosition,
						subGroup, current);

			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only closes the dialog; no task starts, and the expansion flags already
				// saved by onClick stay as they are.
				ad.dismiss();
			}
		});

	}

}
