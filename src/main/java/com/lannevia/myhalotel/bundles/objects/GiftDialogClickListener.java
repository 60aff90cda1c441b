/*
 * Handles a gift request from an expandable list of bundles: onClick picks one Bundles entry from
 * static lists held by RegisterFragment, using the group and child indices and category fixed at
 * construction and whichever daily, weekly or monthly flag is set. A click while wifi is connected
 * only shows a notice and goes no further. The picked bundle then passes through two dialogs:
 * getNumberAlert asks for the receiving number and checks its form, and getConfirmAlert shows a
 * filled-in summary. On OK that summary starts GiftBundleTaskHttps with the bundle names, period,
 * group, sub-group, locale and number. All dialogs are built on the shared
 * MainActivity.appContext, and onClick also copies the list's expansion state into
 * RegisterFragment flags.
 */
package com.lannevia.myhalotel.bundles.objects;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevia.myhalotel.bundles.R;
import com.lannevia.myhalotel.bundles.activities.MainActivity;
import com.lannevia.myhalotel.bundles.activities.RegisterFragment;
import com.lannevia.myhalotel.bundles.tasks.GiftBundleTaskHttps;

import java.util.ArrayList;

/**
 * State is fixed once per listener, but each click reads RegisterFragment's static lists and flags
 * as they are at that moment, so their current contents decide which bundle is offered.
 */
public class GiftDialogClickListener implements DialogInterface.OnClickListener {
	/**
	 * Group index in the bundle list. It selects which RegisterFragment list, or which filter on
	 * the fifth list, is searched, and it is passed on as text for non-net items.
	 */
	private final int groupPosition;
	/**
	 * Index of the chosen row within its group, counted in the list left after any sub-category
	 * filter. A value past the end matches nothing, and the click then shows no dialog.
	 */
	private final int childPosition;
	/**
	 * Compared with "net" for groups 0 to 2 only: a match switches from the plain per-group list
	 * to a filtered view of the fifth list. For groups 3 and up the value is ignored.
	 */
	private final String category;

	/**
	 * Stores the three values without checks; a null category makes the equals call in onClick
	 * throw for groups 0 to 2.
	 */
	public GiftDialogClickListener(int groupPosition, int childPosition, String category) {
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
		this.category = category;
	}

	/**
	 * Runs when the dialog button is pressed; the which argument is not consulted, so the result
	 * depends only on the stored indices, the category and RegisterFragment's static state.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Locale.toString() joins language and country with an underscore, such as "sw_TZ".
		// getConfirmAlert later only checks whether this text contains "en" or "sw".
		String current = MainActivity.appContext.getResources()
				.getConfiguration().locale.toString();
		System.out.println("Language : " + current);

		// A wifi connection stops the gift flow before any lookup: only the wifi_connected_2
		// notice appears, and the expansion flags at the end are not updated either.
		if (DetectConnection.checkWifiConnection(MainActivity.appContext)) {
			DetectConnection.getAlert(
					MainActivity.appContext.getResources().getString(R.string.wifi_connected_2),
					MainActivity.appContext);
		} else {
			// Each period flag is tested in its own if rather than an else-if, so the switch runs
			// once for every flag that is true. With one flag set, exactly one lookup runs.
			if (RegisterFragment.dailyChecked) {
				// groupPosition picks the source. Groups 0 to 2 either filter values_daily_5 (net)
				// or use values_daily_1 to _3, groups 3 to 6 use values_daily_4 to _7 directly,
				// and any other value does nothing.
				switch (groupPosition) {
				case 0:
					// Net items of group 0 are the NET_NORMAL and NET_NIGHT entries of
					// values_daily_5, kept in list order. Example: sub-categories [NET_NORMAL,
					// STRIMIKA, NET_NIGHT] give vv = [NET_NORMAL, NET_NIGHT], so childPosition 1
					// picks the NET_NIGHT bundle.
					if (category.equals("net")) {
						ArrayList<Bundles> vv = new ArrayList<Bundles>();
						for (Bundles bundle : RegisterFragment.values_daily_5) {
							if (bundle.getSub_category().equals("NET_NORMAL")
									|| bundle.getSub_category().equals(
											"NET_NIGHT")) {
								vv.add(bundle);
							}
						}
						// The loop reaches the element at childPosition without calling get with a
						// bad index. If childPosition is negative or not below vv.size(), no
						// branch runs and no dialog or notice appears.
						for (int i = 0; i < vv.size(); i++) {
							if (childPosition == i) {
								// Internet is tested only after the row is found, so an index that
								// matches nothing never shows the no_internet notice.
								if (DetectConnection
										.checkInternetConnection(MainActivity.appContext)) {
									// The sub-group sent is the bundle's own sub-category. The
									// group text is "4" because the bundle came from the fifth
									// list, the same text case 4 sends for unfiltered items.
									if (vv.get(i).getSub_category()
											.equals("NET_NIGHT")) {
										getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i),
												"daily", String.valueOf(4),
												"NET_NIGHT", current);
									} else {
										getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i),
												"daily", String.valueOf(4),
												"NET_NORMAL", current);
									}
								} else {
									// Without internet the no_internet notice is shown and no
									// number dialog opens.
									DetectConnection
											.getAlert(
													MainActivity.appContext.getResources()
															.getString(
																	R.string.no_internet),
													MainActivity.appContext);
								}
							}
						}
					} else {
						// Non-net items of group 0 come straight from values_daily_1; an empty
						// list means nothing happens for this click.
						if (RegisterFragment.values_daily_1.size() != 0) {
							ArrayList<Bundles> vv = RegisterFragment.values_daily_1;
							for (int i = 0; i < vv.size(); i++) {
								if (childPosition == i) {
									if (DetectConnection
											.checkInternetConnection(MainActivity.appContext)) {
										// For plain lists the group text is the real
										// groupPosition, here "0", and the sub-group is an empty
										// string.
										getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup),
												vv.get(i), "daily",
												String.valueOf(groupPosition),
												"", current);
									} else {
										DetectConnection
												.getAlert(
														MainActivity.appContext.getResources()
																.getString(
																		R.string.no_internet),
														MainActivity.appContext);
									}
								}
							}
						}
					}
					break;
				case 1:
					// Group 1 in net mode keeps only the STRIMIKA entries of values_daily_5, and
					// childPosition counts within that filtered list.
					if (category.equals("net")) {
						ArrayList<Bundles> vv = new ArrayList<Bundles>();
						for (Bundles bundle : RegisterFragment.values_daily_5) {
							if (bundle.getSub_category().equals("STRIMIKA")) {
								vv.add(bundle);
							}
						}
						for (int i = 0; i < vv.size(); i++) {
							if (childPosition == i) {
								if (DetectConnection
										.checkInternetConnection(MainActivity.appContext)) {
									// STRIMIKA is passed as a fixed sub-group, since the filter
									// admits no other value.
									getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i),
											"daily", String.valueOf(4),
											"STRIMIKA", current);
								} else {
									DetectConnection
											.getAlert(
													MainActivity.appContext.getResources()
															.getString(
																	R.string.no_internet),
													MainActivity.appContext);
								}
							}
						}
					} else {
						// Non-net group 1 reads values_daily_2 as is and sends group text "1".
						if (RegisterFragment.values_daily_2.size() != 0) {
							ArrayList<Bundles> vv = RegisterFragment.values_daily_2;
							for (int i = 0; i < vv.size(); i++) {
								if (childPosition == i) {
									if (DetectConnection
											.checkInternetConnection(MainActivity.appContext)) {
										getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup),
												vv.get(i), "daily",
												String.valueOf(groupPosition),
												"", current);
									} else {
										DetectConnection
												.getAlert(
														MainActivity.appContext.getResources()
																.getString(
																		R.string.no_internet),
														MainActivity.appContext);
									}
								}
							}
						}
					}
					break;
				case 2:
					// Group 2 in net mode selects the NET_UNLIMITED entries. Like the other net
					// cases it sends group text "4", not "2".
					if (category.equals("net")) {
						ArrayList<Bundles> vv = new ArrayList<Bundles>();
						for (Bundles bundle : RegisterFragment.values_daily_5) {
							if (bundle.getSub_category().equals(
									"NET_UNLIMITED")) {
								vv.add(bundle);
							}
						}
						for (int i = 0; i < vv.size(); i++) {
							if (childPosition == i) {
								if (DetectConnection
										.checkInternetConnection(MainActivity.appContext)) {
									getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i),
											"daily", String.valueOf(4),
											"NET_UNLIMITED", current);
								} else {
									DetectConnection
											.getAlert(
													MainActivity.appContext.getResources()
															.getString(
																	R.string.no_internet),
													MainActivity.appContext);
								}
							}
						}
					} else {
						// Non-net group 2 uses values_daily_3 and sends group text "2".
						if (RegisterFragment.values_daily_3.size() != 0) {
							ArrayList<Bundles> vv = RegisterFragment.values_daily_3;
							for (int i = 0; i < vv.size(); i++) {
								if (childPosition == i) {
									if (DetectConnection
											.checkInternetConnection(MainActivity.appContext)) {
										getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup),
												vv.get(i), "daily",
												String.valueOf(groupPosition),
												"", current);
									} else {
										DetectConnection
												.getAlert(
														MainActivity.appContext.getResources()
																.getString(
																		R.string.no_internet),
														MainActivity.appContext);
									}
								}
							}
						}
					}
					break;
				// From group 3 on there is no net filter: category is ignored, and the list number
				// is groupPosition + 1, so group 3 reads values_daily_4.
				case 3:
					if (RegisterFragment.values_daily_4.size() != 0) {
						ArrayList<Bundles> vv = RegisterFragment.values_daily_4;
						for (int i = 0; i < vv.size(); i++) {
							if (childPosition == i) {
								if (DetectConnection
										.checkInternetConnection(MainActivity.appContext)) {
									getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup),
											vv.get(i), "daily",
											String.valueOf(groupPosition),
											"", current);
								} else {
									DetectConnection
											.getAlert(
													MainActivity.appContext.getResources()
															.getString(
																	R.string.no_internet),
													MainActivity.appContext);
								}
							}
						}
					}
					break;
				// Group 4 walks the whole of values_daily_5, the list the net cases filter. Here
				// childPosition counts over every entry whatever its sub-category, and the
				// sub-group sent is empty.
				case 4:
					if (RegisterFragment.values_daily_5.size() != 0) {
						ArrayList<Bundles> vv = RegisterFragment.values_daily_5;
						for (int i = 0; i < vv.size(); i++) {
							if (childPosition == i) {
								if (DetectConnection
										.checkInternetConnection(MainActivity.appContext)) {
									getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup),
											vv.get(i), "daily",
											String.valueOf(groupPosition),
											"", current);
								} else {
									DetectConnection
											.getAlert(
													MainActivity.appContext.getResources()
															.getString(
																	R.string.no_internet),
													MainActivity.appContext);
								}
							}
						}
					}
					break;
				// Group 5 reads values_daily_6 and sends group text "5".
				case 5:
					if (RegisterFragment.values_daily_6.size() != 0) {
						ArrayList<Bundles> vv = RegisterFragment.values_daily_6;
						for (int i = 0; i < vv.size(); i++) {
							if (childPosition == i) {
								if (DetectConnection
										.checkInternetConnection(MainActivity.appContext)) {
									getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup),
											vv.get(i), "daily",
											String.valueOf(groupPosition),
											"", current);
								} else {
									DetectConnection
											.getAlert(
													MainActivity.appContext.getResources()
															.getString(
																	R.string.no_internet),
													MainActivity.appContext);
								}
							}
						}
					}
					break;
				// Group 6 reads values_daily_7. Larger or negative groups reach default and are
				// ignored.
				case 6:
					if (RegisterFragment.values_daily_7.size() != 0) {
						ArrayList<Bundles> vv = RegisterFragment.values_daily_7;
						for (int i = 0; i < vv.size(); i++) {
							if (childPosition == i) {
								if (DetectConnection
										.checkInternetConnection(MainActivity.appContext)) {
									getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup),
											vv.get(i), "daily",
											String.valueOf(groupPosition),
											"", current);
								} else {
									DetectConnection
											.getAlert(
													MainActivity.appContext.getResources()
															.getString(R.string.no_internet),
													MainActivity.appContext);
								}
							}
						}
					}
					break;
				default:
					break;
				}
			}
			// The weekly pass repeats the daily mapping on the values_weekly_ lists and sends
			// "weekly" as the period.
			if (RegisterFragment.weeklyChecked) {
				switch (groupPosition) {
				case 0:
					// Weekly net group 0 collects the NET_NORMAL and NET_NIGHT entries of
					// values_weekly_5 in list order.
					if (category.equals("net")) {
						ArrayList<Bundles> vv = new ArrayList<Bundles>();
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
									// The chosen bundle's own sub-category decides which of the
									// two names goes out as the sub-group.
									if (vv.get(i).getSub_category()
											.equals("NET_NIGHT")) {
										getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i),
												"weekly", String.valueOf(4),
												"NET_NIGHT", current);
									} else {
										getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i),
												"weekly", String.valueOf(4),
												"NET_NORMAL", current);
									}
								} else {
									DetectConnection
											.getAlert(
													MainActivity.appContext.getResources()
															.getString(
																	R.string.no_internet),
													MainActivity.appContext);
								}
							}
						}
					} else {
						// Weekly non-net group 0 takes values_weekly_1 unfiltered.
						if (RegisterFragment.values_weekly_1.size() != 0) {
							ArrayList<Bundles> vv = RegisterFragment.values_weekly_1;
							for (int i = 0; i < vv.size(); i++) {
								if (childPosition == i) {
									if (DetectConnection
											.checkInternetConnection(MainActivity.appContext)) {
										getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup),
												vv.get(i), "weekly",
												String.valueOf(groupPosition),
												"", current);
									} else {
										DetectConnection
												.getAlert(
														MainActivity.appContext.getResources()
																.getString(
																		R.string.no_internet),
														MainActivity.appContext);
									}
								}
							}
						}
					}
					break;
				case 1:
					// Weekly STRIMIKA items, indexed within the filtered list.
					if (category.equals("net")) {
						ArrayList<Bundles> vv = new ArrayList<Bundles>();
						for (Bundles bundle : RegisterFragment.values_weekly_5) {
							if (bundle.getSub_category().equals("STRIMIKA")) {
								vv.add(bundle);
							}
						}
						for (int i = 0; i < vv.size(); i++) {
							if (childPosition == i) {
								if (DetectConnection
										.checkInternetConnection(MainActivity.appContext)) {
									getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i),
											"weekly", String.valueOf(4), "STRIMIKA",
											current);
								} else {
									DetectConnection
											.getAlert(
													MainActivity.appContext.getResources()
															.getString(R.string.no_internet),
													MainActivity.appContext);
								}
							}
						}
					} else {
						// values_weekly_2 backs non-net group 1.
						if (RegisterFragment.values_weekly_2.size() != 0) {
							ArrayList<Bundles> vv = RegisterFragment.values_weekly_2;
							for (int i = 0; i < vv.size(); i++) {
								if (childPosition == i) {
									if (DetectConnection
											.checkInternetConnection(MainActivity.appContext)) {
										getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup),
												vv.get(i), "weekly",
												String.valueOf(groupPosition),
												"", current);
									} else {
										DetectConnection
												.getAlert(
														MainActivity.appContext.getResources()
																.getString(R.string.no_internet),
														MainActivity.appContext);
									}
								}
							}
						}
					}
					break;
				case 2:
					// Weekly NET_UNLIMITED items; the group text stays "4".
					if (category.equals("net")) {
						ArrayList<Bundles> vv = new ArrayList<Bundles>();
						for (Bundles bundle : RegisterFragment.values_weekly_5) {
							if (bundle.getSub_category().equals("NET_UNLIMITED")) {
								vv.add(bundle);
							}
						}
						for (int i = 0; i < vv.size(); i++) {
							if (childPosition == i) {
								if (DetectConnection.checkInternetConnection(MainActivity.appContext)) {
									getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i),
											"weekly", String.valueOf(4),
											"NET_UNLIMITED", current);
								} else {
									DetectConnection
											.getAlert(
													MainActivity.appContext.getResources()
															.getString(R.string.no_internet),
													MainActivity.appContext);
								}
							}
						}
					} else {
						// values_weekly_3 backs non-net group 2.
						if (RegisterFragment.values_weekly_3.size() != 0) {
							ArrayList<Bundles> vv = RegisterFragment.values_weekly_3;
							for (int i = 0; i < vv.size(); i++) {
								if (childPosition == i) {
									if (DetectConnection
											.checkInternetConnection(MainActivity.appContext)) {
										getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup),
												vv.get(i), "weekly",
												String.valueOf(groupPosition),
												"", current);
									} else {
										DetectConnection
											.getAlert(
													MainActivity.appContext.getResources()
															.getString(R.string.no_internet),
													MainActivity.appContext);
									}
								}
							}
						}
					}
					break;
				// Weekly groups 3 to 6 map to values_weekly_4 to _7 whatever the category.
				case 3:
					if (RegisterFragment.values_weekly_4.size() != 0) {
						ArrayList<Bundles> vv = RegisterFragment.values_weekly_4;
						for (int i = 0; i < vv.size(); i++) {
							if (childPosition == i) {
								if (DetectConnection
										.checkInternetConnection(MainActivity.appContext)) {
									getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup),
											vv.get(i), "weekly",
											String.valueOf(groupPosition), "",
											current);
								} else {
									DetectConnection
											.getAlert(
													MainActivity.appContext.getResources()
															.getString(R.string.no_internet),
													MainActivity.appContext);
								}
							}
						}
					}
					break;
				// Weekly group 4 walks all of values_weekly_5 with no sub-category filter and
				// sends an empty sub-group.
				case 4:
					if (RegisterFragment.values_weekly_5.size() != 0) {
						ArrayList<Bundles> vv = RegisterFragment.values_weekly_5;
						for (int i = 0; i < vv.size(); i++) {
							if (childPosition == i) {
								if (DetectConnection
										.checkInternetConnection(MainActivity.appContext)) {
									getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup),
											vv.get(i), "weekly",
											String.valueOf(groupPosition), "",
											current);
								} else {
									DetectConnection
											.getAlert(
													MainActivity.appContext.getResources()
															.getString(R.string.no_internet),
													MainActivity.appContext);
								}
							}
						}
					}
					break;
				case 5:
					// Weekly group 5 uses values_weekly_6.
					if (RegisterFragment.values_weekly_6.size() != 0) {
						ArrayList<Bundles> vv = RegisterFragment.values_weekly_6;
						for (int i = 0; i < vv.size(); i++) {
							if (childPosition == i) {
								if (DetectConnection
										.checkInternetConnection(MainActivity.appContext)) {
									getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup),
											vv.get(i), "weekly",
											String.valueOf(groupPosition), "",
											current);
								} else {
									DetectConnection
											.getAlert(
													MainActivity.appContext.getResources()
															.getString(R.string.no_internet),
													MainActivity.appContext);
								}
							}
						}
					}
					break;
				case 6:
					// Weekly group 6 uses values_weekly_7.
					if (RegisterFragment.values_weekly_7.size() != 0) {
						ArrayList<Bundles> vv = RegisterFragment.values_weekly_7;
						for (int i = 0; i < vv.size(); i++) {
							if (childPosition == i) {
								if (DetectConnection
										.checkInternetConnection(MainActivity.appContext)) {
									getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup),
											vv.get(i), "weekly",
											String.valueOf(groupPosition), "",
											current);
								} else {
									DetectConnection
											.getAlert(
													MainActivity.appContext.getResources()
															.getString(R.string.no_internet),
													MainActivity.appContext);
								}
							}
						}
					}
					break;
				default:
					break;
				}
			}
			// The monthly pass follows the same rules on the values_monthly_ lists and sends
			// "monthly" as the period.
			if (RegisterFragment.monthlyChecked) {
				switch (groupPosition) {
				case 0:
					// Monthly net group 0: NET_NORMAL and NET_NIGHT entries of values_monthly_5.
					if (category.equals("net")) {
						ArrayList<Bundles> vv = new ArrayList<Bundles>();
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
									// NET_NIGHT bundles carry that name as sub-group, and all
									// others in this filtered list carry NET_NORMAL.
									if (vv.get(i).getSub_category()
											.equals("NET_NIGHT")) {
										getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i),
												"monthly", String.valueOf(4),
												"NET_NIGHT", current);
									} else {
										getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i),
												"monthly", String.valueOf(4),
												"NET_NORMAL", current);
									}
								} else {
									DetectConnection
											.getAlert(
													MainActivity.appContext.getResources()
															.getString(R.string.no_internet),
													MainActivity.appContext);
								}
							}
						}
					} else {
						// Monthly non-net group 0 reads values_monthly_1.
						if (RegisterFragment.values_monthly_1.size() != 0) {
							ArrayList<Bundles> vv = RegisterFragment.values_monthly_1;
							for (int i = 0; i < vv.size(); i++) {
								if (childPosition == i) {
									if (DetectConnection
											.checkInternetConnection(MainActivity.appContext)) {
										getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup),
												vv.get(i), "monthly",
												String.valueOf(groupPosition),
												"", current);
									} else {
										DetectConnection
												.getAlert(
														MainActivity.appContext.getResources()
																.getString(R.string.no_internet),
														MainActivity.appContext);
									}
								}
							}
						}
					}
					break;
				case 1:
					// Monthly STRIMIKA items from values_monthly_5.
					if (category.equals("net")) {
						ArrayList<Bundles> vv = new ArrayList<Bundles>();
						for (Bundles bundle : RegisterFragment.values_monthly_5) {
							if (bundle.getSub_category().equals("STRIMIKA")) {
								vv.add(bundle);
							}
						}
						for (int i = 0; i < vv.size(); i++) {
							if (childPosition == i) {
								if (DetectConnection.checkInternetConnection(MainActivity.appContext)) {
									getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i),
											"monthly", String.valueOf(4), "STRIMIKA",
											current);
								} else {
									DetectConnection
											.getAlert(
													MainActivity.appContext.getResources()
															.getString(R.string.no_internet),
													MainActivity.appContext);
								}
							}
						}
					} else {
						// values_monthly_2 backs non-net group 1.
						if (RegisterFragment.values_monthly_2.size() != 0) {
							ArrayList<Bundles> vv = RegisterFragment.values_monthly_2;
							for (int i = 0; i < vv.size(); i++) {
								if (childPosition == i) {
									if (DetectConnection
											.checkInternetConnection(MainActivity.appContext)) {
										getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup),
												vv.get(i), "monthly",
												String.valueOf(groupPosition),
												"", current);
									} else {
										DetectConnection
												.getAlert(
														MainActivity.appContext.getResources()
																.getString(R.string.no_internet),
														MainActivity.appContext);
									}
								}
							}
						}
					}
					break;
				case 2:
					// Monthly NET_UNLIMITED items, sent with group text "4".
					if (category.equals("net")) {
						ArrayList<Bundles> vv = new ArrayList<Bundles>();
						for (Bundles bundle : RegisterFragment.values_monthly_5) {
							if (bundle.getSub_category()
									.equals("NET_UNLIMITED")) {
								vv.add(bundle);
							}
						}
						for (int i = 0; i < vv.size(); i++) {
							if (childPosition == i) {
								if (DetectConnection
										.checkInternetConnection(MainActivity.appContext)) {
									getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup), vv.get(i),
											"monthly", String.valueOf(4),
											"NET_UNLIMITED", current);
								} else {
									DetectConnection
											.getAlert(
													MainActivity.appContext.getResources()
															.getString(
																	R.string.no_internet),
													MainActivity.appContext);
								}
							}
						}
					} else {
						// values_monthly_3 backs non-net group 2.
						if (RegisterFragment.values_monthly_3.size() != 0) {
							ArrayList<Bundles> vv = RegisterFragment.values_monthly_3;
							for (int i = 0; i < vv.size(); i++) {
								if (childPosition == i) {
									if (DetectConnection
											.checkInternetConnection(MainActivity.appContext)) {
										getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup),
												vv.get(i), "monthly",
												String.valueOf(groupPosition),
												"", current);
									} else {
										DetectConnection
												.getAlert(
														MainActivity.appContext.getResources()
																.getString(R.string.no_internet),
														MainActivity.appContext);
									}
								}
							}
						}
					}
					break;
				case 3:
					// Monthly groups 3 to 6 map to values_monthly_4 to _7 whatever the category.
					if (RegisterFragment.values_monthly_4.size() != 0) {
						ArrayList<Bundles> vv = RegisterFragment.values_monthly_4;
						for (int i = 0; i < vv.size(); i++) {
							if (childPosition == i) {
								if (DetectConnection
										.checkInternetConnection(MainActivity.appContext)) {
									getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup),
											vv.get(i), "monthly",
											String.valueOf(groupPosition), "",
											current);
								} else {
									DetectConnection
											.getAlert(
													MainActivity.appContext.getResources()
															.getString(R.string.no_internet),
													MainActivity.appContext);
								}
							}
						}
					}
					break;
				case 4:
					// Monthly group 4 lists every entry of values_monthly_5.
					if (RegisterFragment.values_monthly_5.size() != 0) {
						ArrayList<Bundles> vv = RegisterFragment.values_monthly_5;
						for (int i = 0; i < vv.size(); i++) {
							if (childPosition == i) {
								if (DetectConnection
										.checkInternetConnection(MainActivity.appContext)) {
									getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup),
											vv.get(i), "monthly",
											String.valueOf(groupPosition), "",
											current);
								} else {
									DetectConnection
											.getAlert(
													MainActivity.appContext.getResources()
															.getString(R.string.no_internet),
													MainActivity.appContext);
								}
							}
						}
					}
					break;
				case 5:
					// Monthly group 5 uses values_monthly_6.
					if (RegisterFragment.values_monthly_6.size() != 0) {
						ArrayList<Bundles> vv = RegisterFragment.values_monthly_6;
						for (int i = 0; i < vv.size(); i++) {
							if (childPosition == i) {
								if (DetectConnection
										.checkInternetConnection(MainActivity.appContext)) {
									getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup),
											vv.get(i), "monthly",
											String.valueOf(groupPosition), "",
											current);
								} else {
									DetectConnection
											.getAlert(
													MainActivity.appContext.getResources()
															.getString(R.string.no_internet),
													MainActivity.appContext);
								}
							}
						}
					}
					break;
				case 6:
					// Monthly group 6 uses values_monthly_7.
					if (RegisterFragment.values_monthly_7.size() != 0) {
						ArrayList<Bundles> vv = RegisterFragment.values_monthly_7;
						for (int i = 0; i < vv.size(); i++) {
							if (childPosition == i) {
								if (DetectConnection
										.checkInternetConnection(MainActivity.appContext)) {
									getNumberAlert(MainActivity.appContext.getResources().getString(R.string.giftpopup),
											vv.get(i), "monthly",
											String.valueOf(groupPosition), "",
											current);
								} else {
									DetectConnection
											.getAlert(
													MainActivity.appContext.getResources()
															.getString(R.string.no_internet),
													MainActivity.appContext);
								}
							}
						}
					}
					break;
				default:
					break;
				}
			}
			// After the lookup, the expanded state of list groups 0 to 4 is copied into static
			// flags for one period. This chain is an else-if, so daily wins over weekly and weekly
			// over monthly. It runs even when no bundle matched or internet was missing.
			if (RegisterFragment.dailyChecked) {
				// Flag numbers are the group index plus one: group 0 maps to group1DailyExpanded,
				// and so on up to group 4 and group5DailyExpanded.
				if(RegisterFragment.bundleList.isGroupExpanded(0)) {
					RegisterFragment.group1DailyExpanded = true;
				} else {
					RegisterFragment.group1DailyExpanded = false;
				}
				if(RegisterFragment.bundleList.isGroupExpanded(1)) {
					RegisterFragment.group2DailyExpanded = true;
				} else {
					RegisterFragment.group2DailyExpanded = false;
				}
				if(RegisterFragment.bundleList.isGroupExpanded(2)) {
					RegisterFragment.group3DailyExpanded = true;
				} else {
					RegisterFragment.group3DailyExpanded = false;
				}
				if(RegisterFragment.bundleList.isGroupExpanded(3)) {
					RegisterFragment.group4DailyExpanded = true;
				} else {
					RegisterFragment.group4DailyExpanded = false;
				}
				if(RegisterFragment.bundleList.isGroupExpanded(4)) {
					RegisterFragment.group5DailyExpanded = true;
				} else {
					RegisterFragment.group5DailyExpanded = false;
				}
			} else if (RegisterFragment.weeklyChecked) {
				// Same copy for the weekly flags, reached only when daily is not set.
				if(RegisterFragment.bundleList.isGroupExpanded(0)) {
					RegisterFragment.group1WeeklyExpanded = true;
				} else {
					RegisterFragment.group1WeeklyExpanded = false;
				}
				if(RegisterFragment.bundleList.isGroupExpanded(1)) {
					RegisterFragment.group2WeeklyExpanded = true;
				} else {
					RegisterFragment.group2WeeklyExpanded = false;
				}
				if(RegisterFragment.bundleList.isGroupExpanded(2)) {
					RegisterFragment.group3WeeklyExpanded = true;
				} else {
					RegisterFragment.group3WeeklyExpanded = false;
				}
				if(RegisterFragment.bundleList.isGroupExpanded(3)) {
					RegisterFragment.group4WeeklyExpanded = true;
				} else {
					RegisterFragment.group4WeeklyExpanded = false;
				}
				if(RegisterFragment.bundleList.isGroupExpanded(4)) {
					RegisterFragment.group5WeeklyExpanded = true;
				} else {
					RegisterFragment.group5WeeklyExpanded = false;
				}
			} else if (RegisterFragment.monthlyChecked) {
				// Same copy for the monthly flags, reached only when neither daily nor weekly is
				// set.
				if(RegisterFragment.bundleList.isGroupExpanded(0)) {
					RegisterFragment.group1MonthlyExpanded = true;
				} else {
					RegisterFragment.group1MonthlyExpanded = false;
				}
				if(RegisterFragment.bundleList.isGroupExpanded(1)) {
					RegisterFragment.group2MonthlyExpanded = true;
				} else {
					RegisterFragment.group2MonthlyExpanded = false;
				}
				if(RegisterFragment.bundleList.isGroupExpanded(2)) {
					RegisterFragment.group3MonthlyExpanded = true;
				} else {
					RegisterFragment.group3MonthlyExpanded = false;
				}
				if(RegisterFragment.bundleList.isGroupExpanded(3)) {
					RegisterFragment.group4MonthlyExpanded = true;
				} else {
					RegisterFragment.group4MonthlyExpanded = false;
				}
				if(RegisterFragment.bundleList.isGroupExpanded(4)) {
					RegisterFragment.group5MonthlyExpanded = true;
				} else {
					RegisterFragment.group5MonthlyExpanded = false;
				}
			}
		}
	}

	/**
	 * Shows the number-entry dialog for one bundle. The parameters go unchanged into
	 * getConfirmAlert or into a fresh copy of this dialog, so the choice made in onClick survives
	 * a wrong entry. message is giftpopup on the first showing and wrong_gift_msisdn after a
	 * rejected number; groupPosition here is already text and hides the field.
	 */
	private void getNumberAlert(final String message, final Bundles bundle,
			final String duration, final String groupPosition,
			final String subGroup, final String current) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.appContext);
		LayoutInflater inflater = (LayoutInflater) MainActivity.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The dialog_custom layout is inflated with no parent and set as a custom title, and its
        // dialog_title view gets the gift_bundle text.
        View view = inflater.inflate(R.layout.dialog_custom, null);
		TextView title = (TextView) view.findViewById(R.id.dialog_title);
		title.setText(MainActivity.appContext.getString(R.string.gift_bundle));
		builder.setCustomTitle(view);
		builder.setMessage(message);

		final String[] to_return = new String[1];

		// Set up the input
		final EditText input = new EditText(MainActivity.appContext);
		// TYPE_CLASS_NUMBER asks for a numeric keyboard, but the text is still checked on OK. The
		// hint shows the expected pattern of ten characters starting with 062.
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		input.setHint("062XXXXXXX");
		input.setMaxWidth(40);
		input.setPadding(50, 25, 15, 20);
		builder.setView(input);

		// Set up the buttons
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String testNumber = input.getText().toString();
				// An entry passes only if it is exactly ten characters and begins with 062.
				// Example: 0621234567 goes to the confirm dialog, while 062123 (six characters) or
				// 0711234567 (wrong prefix) reopens this dialog with the error message.
				if(testNumber.length() == 10) {
					if(testNumber.startsWith("062")) {
						to_return[0] = testNumber;
						dialog.dismiss();
						// The accepted number is passed as numberToGift, and the confirm dialog
						// opens as a separate dialog once this one is dismissed.
						getConfirmAlert(bundle, duration,
								groupPosition, subGroup, current, testNumber);
					} else {
						// A rejected entry builds a new dialog instead of keeping this one open,
						// because an AlertDialog button closes its dialog after the click. The
						// typed text is not carried into the new dialog.
						getNumberAlert(MainActivity.appContext.getResources().getString(R.string.wrong_gift_msisdn), bundle, duration,
								groupPosition, subGroup, current);
						dialog.dismiss();
					}
				} else {
					getNumberAlert(MainActivity.appContext.getResources().getString(R.string.wrong_gift_msisdn), bundle, duration,
							groupPosition, subGroup, current);
					dialog.dismiss();
				}
			}
		});
		// Back only closes the dialog: no retry, no confirm step, no task.
		builder.setNeutralButton(MainActivity.appContext.getResources().getString(R.string.back_button),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		final AlertDialog dialog = builder.create();
		
		// Buttons are styled in onShow because AlertDialog.getButton returns null until the dialog
		// has been shown and its views exist.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
	        @Override
	        public void onShow(DialogInterface shownDialog) {
	            Button backButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL); 
	            Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE); 
	            backButton.setBackgroundResource(R.drawable.custom_button);
	            backButton.setTextColor(Color.parseColor("#ffffff"));
	            backButton.setTextSize(12);
	            okButton.setBackgroundResource(R.drawable.custom_button);
	            okButton.setTextColor(Color.parseColor("#ffffff"));
	            okButton.setTextSize(12);
	            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
	            	    LinearLayout.LayoutParams.WRAP_CONTENT, 
	            	    LinearLayout.LayoutParams.WRAP_CONTENT
	            	);
	            // A 20-pixel right margin on the back button separates it from OK. setMargins
	            // takes pixels, while setTextSize(12) above is in scaled points.
	            params.setMargins(0, 0, 20, 0);
	            backButton.setLayoutParams(params);
	        }
	    });
		
		dialog.show();
	}
	
	/**
	 * Final step: shows the bundle name, price and target number for approval, and on OK hands
	 * every value to GiftBundleTaskHttps. numberToGift has already passed the length and prefix
	 * check in getNumberAlert.
	 */
	private void getConfirmAlert(final Bundles bundle, final String duration, final String groupPosition,
			final String subGroup, final String current, final String numberToGift) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.appContext);
		LayoutInflater inflater = (LayoutInflater) MainActivity.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_custom, null);
		TextView title = (TextView) view.findViewById(R.id.dialog_title);
		title.setText(MainActivity.appContext.getString(R.string.gift_bundle));
		builder.setCustomTitle(view);
		String message = MainActivity.appContext.getString(R.string.giftConfirmation);
		// $NAME is chosen by substring tests on the locale text: "en_US" gives the English display
		// name and "sw_TZ" the Swahili one. Both tests run, so text holding both ends with the
		// Swahili name, and text holding neither leaves $NAME unreplaced.
		if(current.contains("en")) {
			message = message.replace("$NAME", bundle.getDisplayName());
		}
		if(current.contains("sw")) {
			message = message.replace("$NAME", bundle.getDisplayNameSw());
		}
		// The price is converted with String.valueOf, so it appears as Java prints the value, with
		// no currency formatting added here.
		message = message.replace("$PRICE", String.valueOf(bundle.getPrice()));
		// The number shown is exactly what was typed, for example 0621234567.
		message = message.replace("$NUMBER", numberToGift);
		builder.setMessage(message);
		
		// Set up the buttons
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			// The dialog closes first, then the task starts with seven strings in this order:
			// English name, Swahili name, period, group text, sub-group, locale, number. Both
			// names are sent whatever the locale.
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				new GiftBundleTaskHttps().execute(bundle.getDisplayName(), bundle.getDisplayNameSw(), duration, groupPosition, subGroup, current, numberToGift);
			}
		});
		// Cancel closes without sending anything, and the number dialog is not reopened.
		builder.setNeutralButton(MainActivity.appContext.getResources().getString(R.string.alert_cancel),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		final AlertDialog dialog = builder.create();
		
		// Same button styling as the number dialog, and for the same reason it has to wait for
		// onShow.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
	        @Override
	        public void onShow(DialogInterface shownDialog) {
	            Button backButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL); 
	            Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE); 
	            backButton.setBackgroundResource(R.drawable.custom_button);
	            backButton.setTextColor(Color.parseColor("#ffffff"));
	            backButton.setTextSize(12);
	            okButton.setBackgroundResource(R.drawable.custom_button);
	            okButton.setTextColor(Color.parseColor("#ffffff"));
	            okButton.setTextSize(12);
	            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
	            	    LinearLayout.LayoutParams.WRAP_CONTENT, 
	            	    LinearLayout.LayoutParams.WRAP_CONTENT
	            	);
	            params.setMargins(0, 0, 20, 0);
	            backButton.setLayoutParams(params);
	        }
	    });
		
		dialog.show();
	}

}
