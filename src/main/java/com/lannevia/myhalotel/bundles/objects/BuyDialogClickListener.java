/*
 * Handles a bundle dialog click by finding the chosen bundle and asking the user to confirm buying
 * it. Each handler holds a group index, a child index and a category, and at click time it reads
 * the period flags, bundle lists and list state from static fields of RegisterFragment, and the
 * context from MainActivity. If WiFi is connected it only shows an alert. Otherwise, for each
 * checked period, it picks the list matching the group and category, takes the item at the child
 * index and, if the internet check passes, calls getNumberAlert. getNumberAlert fills a custom
 * confirmation layout, and its OK button starts RegisterBundleTaskHttps. Last, the handler stores
 * the expanded state of the first five list groups for the first checked period.
 */
package com.lannevia.myhalotel.bundles.objects;

import android.content.Context;
import android.content.DialogInterface;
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
 * This class implement the onClick implementation of the dialogs
 *
 */
public class BuyDialogClickListener implements DialogInterface.OnClickListener
{

	/**
	 * Index of the expandable-list group. It picks the switch case in onClick, and for the net
	 * sub-lists it is also the base that the offsets are added to.
	 */
	private final int groupPosition;
	/**
	 * Index of the item inside the selected list, or inside the sub-list filtered from the fifth
	 * list when category is net. An index at or past the list end matches no item, so nothing is
	 * shown.
	 */
	private final int childPosition;
	/**
	 * Only the value "net" matters, and only in cases 0, 1 and 2, where it replaces the group's
	 * own list with a sub-category filter over the fifth list. Cases 3 to 6 never read it. Because
	 * equals is called on it, it must be non-null when the group is 0, 1 or 2.
	 */
	private final String category;

	/**
	 * Stores the three values for use when the click arrives. Nothing is checked here, so a group
	 * outside 0 to 6 simply matches no case later.
	 */
	public BuyDialogClickListener(final int group, final int child, final String category)
	{
		this.groupPosition = group;
		this.childPosition = child;
		this.category = category;
	}

	/**
	 * The outcome depends only on the three fields and on RegisterFragment's static flags and
	 * lists, all read at click time, so those lists must already be loaded when the dialog is
	 * clicked.
	 */
	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{

		// Locale text in the form Locale.toString gives, such as "en_US". getNumberAlert tests it
		// with contains to pick the English or Swahili display name, and it is passed unchanged to
		// the task.
		String current = MainActivity.appContext.getResources().getConfiguration().locale.toString();
		// Writes the locale to standard output, which on Android ends up in the log.
		System.out.println("Language : " + current);

		// A WiFi connection stops the flow here. Only the wifi_connected_2 alert is shown, and
		// neither the bundle dialogs nor the expanded-state update at the end run.
		if (DetectConnection.checkWifiConnection(MainActivity.appContext))
		{
			DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.wifi_connected_2), MainActivity.appContext);
		}

		else
		{

			// The daily, weekly and monthly blocks are separate if statements rather than a chain,
			// so every flag that is set gets its own switch and may open its own confirmation.
			if (RegisterFragment.dailyChecked)
			{
				// Groups 0 to 2 have two meanings depending on category, and groups 3 to 6 always
				// map to fixed lists. Any other value matches no case and does nothing for this
				// period.
				switch(groupPosition)
				{

				case 0:

					if (category.equals("net"))
					{
						// A fresh list on each click holds the NET_NORMAL and NET_NIGHT entries of
						// values_daily_5 in their original order, and childPosition counts only
						// those entries. Example: for sub-categories NET_NIGHT, NET_UNLIMITED,
						// NET_NORMAL, child 1 selects the NET_NORMAL entry.
						final ArrayList<Bundles> vv = new ArrayList<Bundles>();

						// getSub_category is compared with equals on every entry, so each bundle
						// in this list needs a non-null sub-category.
						for (final Bundles bundle : RegisterFragment.values_daily_5)
						{
							if (bundle.getSub_category().equals("NET_NORMAL"))
							{
								vv.add(bundle);
							}
							else if (bundle.getSub_category().equals("NET_NIGHT"))
							{
								vv.add(bundle);
							}

						}

						// The loop only finds the index equal to childPosition. At most one pass
						// matches, and a childPosition outside 0 to size-1 matches none, which
						// leaves the click without effect.
						for (int i=0 ; i < vv.size() ; i++)
						{					
							if (childPosition == i)
							{
								// Connectivity is tested only for the matched item, after the WiFi
								// test, so the no_internet alert appears only when a real item was
								// picked.
								if (DetectConnection.checkInternetConnection(MainActivity.appContext))
								{
									// The chosen entry's sub-category decides the subGroup text.
									// Anything that is not NET_NIGHT here is NET_NORMAL, because
									// the filter let in only those two.
									if (vv.get(i).getSub_category().equals("NET_NIGHT"))
									{
										// The offsets 0+4, 1+3 and 2+2 all give "4". So every net
										// sub-list is sent with the same group code as group 4, and only
										// the sub-category in the subGroup argument tells them apart.
										this.getNumberAlert(vv.get(i), "daily",String.valueOf(groupPosition+4), "NET_NIGHT",current);
									}
									else
									{
										this.getNumberAlert(vv.get(i), "daily",String.valueOf(groupPosition+4), "NET_NORMAL",current);
									}
								}
								else
								{
									// No internet connection: no confirmation dialog is built and
									// no task starts.
									DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
								}
							}

						}
					}

					else
					{

						// Non-net groups send the raw groupPosition as group and an empty subGroup.
						if (RegisterFragment.values_daily_1.size() != 0)
						{

							// This is RegisterFragment's own list object, not a copy, and it is
							// only read here.
							final ArrayList<Bundles> vv = RegisterFragment.values_daily_1;


							for (int i=0 ; i < vv.size() ; i++)
							{

								if (childPosition == i)
								{
									if (DetectConnection.checkInternetConnection(MainActivity.appContext))
									{
										// Example: a non-net group-0 pick is sent with period
										// "daily", group "0" and subGroup "".
										this.getNumberAlert(vv.get(i), "daily",String.valueOf(groupPosition),"",current);
									}
									else
									{
										DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
									}
								}
							}

						}

					}


					break;

				// Under net, group 1 offers only the STRIMIKA entries of the fifth list, again
				// indexed by childPosition within that filtered list.
				case 1:

					if (category.equals("net"))
					{

						final ArrayList<Bundles> vv = new ArrayList<Bundles>();

						for (final Bundles bundle : RegisterFragment.values_daily_5)
						{
							if (bundle.getSub_category().equals("STRIMIKA"))
							{
								vv.add(bundle);
							}

						}

						for (int i=0 ; i < vv.size() ; i++)
						{
							if (childPosition == i)
							{
								if (DetectConnection.checkInternetConnection(MainActivity.appContext))
								{
									// 1 + 3 gives "4", the same group code as the other net sub-lists.
									// STRIMIKA in the subGroup argument is what distinguishes this
									// one.
									this.getNumberAlert(vv.get(i), "daily",String.valueOf(groupPosition + 3), "STRIMIKA",current);
								}
								else
								{
									DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
								}
							}
						}
					}

					else

					{

						if (RegisterFragment.values_daily_2.size() != 0)
						{

							// Outside net, group 1 reads values_daily_2 and sends code "1".
							final ArrayList<Bundles> vv = RegisterFragment.values_daily_2;


							for (int i=0 ; i < vv.size() ; i++)
							{

								if (childPosition == i)
								{
									if (DetectConnection.checkInternetConnection(MainActivity.appContext))
									{
										this.getNumberAlert(vv.get(i), "daily",String.valueOf(groupPosition),"",current);
									}
									else
									{
										DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
									}
								}
							}

						}

					}

					break;

				case 2:

					// Under net, group 2 lists only NET_UNLIMITED entries. Otherwise it reads
					// values_daily_3 and sends code "2".
					if (category.equals("net"))
					{

						final ArrayList<Bundles> vv = new ArrayList<Bundles>();

						for (final Bundles bundle : RegisterFragment.values_daily_5)
						{
							if (bundle.getSub_category().equals("NET_UNLIMITED"))
							{
								vv.add(bundle);
							}

						}

						for (int i=0 ; i < vv.size() ; i++)
						{
							if (childPosition == i)
							{
								if (DetectConnection.checkInternetConnection(MainActivity.appContext))
								{
									// 2 + 2 gives "4", the same group code as the other net sub-lists.
									// NET_UNLIMITED in the subGroup argument is what distinguishes
									// this one.
									this.getNumberAlert(vv.get(i), "daily",String.valueOf(groupPosition +2), "NET_UNLIMITED",current);
								}
								else
								{
									DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
								}
							}
						}
					}

					else
					{

						if (RegisterFragment.values_daily_3.size() != 0)
						{

							final ArrayList<Bundles> vv = RegisterFragment.values_daily_3;


							for (int i=0 ; i < vv.size() ; i++)
							{

								if (childPosition == i)
								{
									if (DetectConnection.checkInternetConnection(MainActivity.appContext))
									{
										this.getNumberAlert(vv.get(i), "daily",String.valueOf(groupPosition),"",current);
									}
									else
									{
										DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
									}
								}
							}

						}

					}

					break;

				case 3:

					// Group 3 has no net variant. Category is not read, and values_daily_4 is used
					// with code "3".
					if (RegisterFragment.values_daily_4.size() != 0)
					{

						final ArrayList<Bundles> vv = RegisterFragment.values_daily_4;


						for (int i=0 ; i < vv.size() ; i++)
						{

							if (childPosition == i)
							{
								if (DetectConnection.checkInternetConnection(MainActivity.appContext))
								{
									this.getNumberAlert(vv.get(i), "daily",String.valueOf(groupPosition),"",current);
								}
								else
								{
									DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
								}
							}
						}

					}

					break;

				case 4:

					// Here childPosition indexes all of values_daily_5 whatever the
					// sub-categories, unlike the net branches of cases 0 to 2, which index a
					// filtered copy of the same list.
					if (RegisterFragment.values_daily_5.size() != 0)
					{

						final ArrayList<Bundles> vv = RegisterFragment.values_daily_5;


						for (int i=0 ; i < vv.size() ; i++)
						{
							if (childPosition == i)
							{
								if (DetectConnection.checkInternetConnection(MainActivity.appContext))
								{
									this.getNumberAlert(vv.get(i), "daily",String.valueOf(groupPosition),"",current);
								}
								else
								{
									DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
								}
							}
						}

					}

					break;

				case 5:

					// values_daily_6 serves special users and any non-university user. The else-if
					// is reached only when isUniversity is true and isSpecial false, and it then
					// uses values_daily_7. Both branches send code "5".
					if (RegisterFragment.isSpecial || !RegisterFragment.isUniversity)
					{

						if (RegisterFragment.values_daily_6.size() != 0)
						{

							final ArrayList<Bundles> vv = RegisterFragment.values_daily_6;


							for (int i=0 ; i < vv.size() ; i++)
							{

								if (childPosition == i)
								{
									if (DetectConnection.checkInternetConnection(MainActivity.appContext))
									{
										this.getNumberAlert(vv.get(i), "daily",String.valueOf(groupPosition),"",current);
									}
									else
									{
										DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
									}
								}
							}

						}

					}

					else if (RegisterFragment.isUniversity)
					{
						if (RegisterFragment.values_daily_7.size() != 0)
						{

							final ArrayList<Bundles> vv = RegisterFragment.values_daily_7;


							for (int i=0 ; i < vv.size() ; i++)
							{
								if (childPosition == i)
								{
									if (DetectConnection.checkInternetConnection(MainActivity.appContext))
									{
										this.getNumberAlert(vv.get(i), "daily",String.valueOf(groupPosition),"",current);
									}
									else
									{
										DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
									}
								}
							}

						}
					}

					break;

				case 6:

					// Group 6 always reads values_daily_7, the same list that case 5 uses for
					// university users, but sends code "6".
					if (RegisterFragment.values_daily_7.size() != 0)
					{

						final ArrayList<Bundles> vv = RegisterFragment.values_daily_7;


						for (int i=0 ; i < vv.size() ; i++)
						{
							if (childPosition == i)
							{
								if (DetectConnection.checkInternetConnection(MainActivity.appContext))
								{
									this.getNumberAlert(vv.get(i), "daily",String.valueOf(groupPosition),"",current);
								}
								else
								{
									DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
								}
							}
						}

					}

					break;
				}
			}
			// The weekly pass keeps the daily mapping over the values_weekly lists and passes
			// period "weekly". It runs even if the daily pass already opened a confirmation.
			if (RegisterFragment.weeklyChecked)
			{

				switch(groupPosition)
				{

				case 0:

					if (category.equals("net"))
					{
						final ArrayList<Bundles> vv = new ArrayList<Bundles>();

						for (final Bundles bundle : RegisterFragment.values_weekly_5)
						{
							if (bundle.getSub_category().equals("NET_NORMAL"))
							{
								vv.add(bundle);
							}
							else if (bundle.getSub_category().equals("NET_NIGHT"))
							{
								vv.add(bundle);
							}

						}

						for (int i=0 ; i < vv.size() ; i++)
						{					
							if (childPosition == i)
							{
								if (DetectConnection.checkInternetConnection(MainActivity.appContext))
								{
									if (vv.get(i).getSub_category().equals("NET_NIGHT"))
									{
										// Example: a weekly NET_NIGHT pick in group 0 sends
										// "weekly", "4", "NET_NIGHT" and the locale text.
										this.getNumberAlert(vv.get(i), "weekly",String.valueOf(groupPosition+4), "NET_NIGHT",current);
									}
									else
									{
										this.getNumberAlert(vv.get(i), "weekly",String.valueOf(groupPosition+4), "NET_NORMAL",current);
									}
								}
								else
								{
									DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
								}
							}

						}
					}

					else
					{

						if (RegisterFragment.values_weekly_1.size() != 0)
						{

							final ArrayList<Bundles> vv = RegisterFragment.values_weekly_1;


							for (int i=0 ; i < vv.size() ; i++)
							{

								if (childPosition == i)
								{
									if (DetectConnection.checkInternetConnection(MainActivity.appContext))
									{
										this.getNumberAlert(vv.get(i), "weekly",String.valueOf(groupPosition),"",current);
									}
									else
									{
										DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
									}
								}
							}

						}

					}


					break;

				case 1:

					if (category.equals("net"))
					{

						final ArrayList<Bundles> vv = new ArrayList<Bundles>();

						for (final Bundles bundle : RegisterFragment.values_weekly_5)
						{
							// Keeps only the STRIMIKA entries of values_weekly_5. If there are
							// none, the loop below never runs and the click has no visible effect.
							if (bundle.getSub_category().equals("STRIMIKA"))
							{
								vv.add(bundle);
							}

						}

						for (int i=0 ; i < vv.size() ; i++)
						{
							if (childPosition == i)
							{
								if (DetectConnection.checkInternetConnection(MainActivity.appContext))
								{
									this.getNumberAlert(vv.get(i), "weekly",String.valueOf(groupPosition + 3), "STRIMIKA",current);
								}
								else
								{
									DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
								}
							}
						}
					}

					else

					{

						if (RegisterFragment.values_weekly_2.size() != 0)
						{

							final ArrayList<Bundles> vv = RegisterFragment.values_weekly_2;


							for (int i=0 ; i < vv.size() ; i++)
							{

								if (childPosition == i)
								{
									if (DetectConnection.checkInternetConnection(MainActivity.appContext))
									{
										this.getNumberAlert(vv.get(i), "weekly",String.valueOf(groupPosition),"",current);
									}
									else
									{
										DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
									}
								}
							}

						}

					}

					break;

				case 2:

					if (category.equals("net"))
					{

						final ArrayList<Bundles> vv = new ArrayList<Bundles>();

						for (final Bundles bundle : RegisterFragment.values_weekly_5)
						{
							if (bundle.getSub_category().equals("NET_UNLIMITED"))
							{
								vv.add(bundle);
							}

						}

						for (int i=0 ; i < vv.size() ; i++)
						{
							if (childPosition == i)
							{
								if (DetectConnection.checkInternetConnection(MainActivity.appContext))
								{
									this.getNumberAlert(vv.get(i), "weekly",String.valueOf(groupPosition +2), "NET_UNLIMITED",current);
								}
								else
								{
									DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
								}
							}
						}
					}

					else
					{

						if (RegisterFragment.values_weekly_3.size() != 0)
						{

							final ArrayList<Bundles> vv = RegisterFragment.values_weekly_3;


							for (int i=0 ; i < vv.size() ; i++)
							{

								if (childPosition == i)
								{
									if (DetectConnection.checkInternetConnection(MainActivity.appContext))
									{
										this.getNumberAlert(vv.get(i), "weekly",String.valueOf(groupPosition),"",current);
									}
									else
									{
										DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
									}
								}
							}

						}

					}

					break;

				case 3:

					// As in every non-net case, group n reads list n+1, here values_weekly_4. The
					// exceptions are group 6 and the university branch of group 5, which both read
					// list 7.
					if (RegisterFragment.values_weekly_4.size() != 0)
					{

						final ArrayList<Bundles> vv = RegisterFragment.values_weekly_4;


						for (int i=0 ; i < vv.size() ; i++)
						{

							if (childPosition == i)
							{
								if (DetectConnection.checkInternetConnection(MainActivity.appContext))
								{
									this.getNumberAlert(vv.get(i), "weekly",String.valueOf(groupPosition),"",current);
								}
								else
								{
									DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
								}
							}
						}

					}

					break;

				case 4:

					if (RegisterFragment.values_weekly_5.size() != 0)
					{

						final ArrayList<Bundles> vv = RegisterFragment.values_weekly_5;


						for (int i=0 ; i < vv.size() ; i++)
						{
							if (childPosition == i)
							{
								if (DetectConnection.checkInternetConnection(MainActivity.appContext))
								{
									this.getNumberAlert(vv.get(i), "weekly",String.valueOf(groupPosition),"",current);
								}
								else
								{
									DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
								}
							}
						}

					}

					break;

				case 5:

					// Same special and university split as in the daily pass. A user who is both
					// special and university still gets values_weekly_6, because isSpecial is
					// tested first.
					if (RegisterFragment.isSpecial || !RegisterFragment.isUniversity)
					{

						if (RegisterFragment.values_weekly_6.size() != 0)
						{

							final ArrayList<Bundles> vv = RegisterFragment.values_weekly_6;


							for (int i=0 ; i < vv.size() ; i++)
							{

								if (childPosition == i)
								{
									if (DetectConnection.checkInternetConnection(MainActivity.appContext))
									{
										this.getNumberAlert(vv.get(i), "weekly",String.valueOf(groupPosition),"",current);
									}
									else
									{
										DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
									}
								}
							}

						}

					}

					else if (RegisterFragment.isUniversity)
					{
						if (RegisterFragment.values_weekly_7.size() != 0)
						{

							final ArrayList<Bundles> vv = RegisterFragment.values_weekly_7;


							for (int i=0 ; i < vv.size() ; i++)
							{
								if (childPosition == i)
								{
									if (DetectConnection.checkInternetConnection(MainActivity.appContext))
									{
										this.getNumberAlert(vv.get(i), "weekly",String.valueOf(groupPosition),"",current);
									}
									else
									{
										DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
									}
								}
							}

						}
					}

					break;

				case 6:

					// Weekly group 6 reads values_weekly_7 and sends code "6".
					if (RegisterFragment.values_weekly_7.size() != 0)
					{

						final ArrayList<Bundles> vv = RegisterFragment.values_weekly_7;


						for (int i=0 ; i < vv.size() ; i++)
						{
							if (childPosition == i)
							{
								if (DetectConnection.checkInternetConnection(MainActivity.appContext))
								{
									this.getNumberAlert(vv.get(i), "weekly",String.valueOf(groupPosition),"",current);
								}
								else
								{
									DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
								}
							}
						}

					}

					break;
				}
			}
			// The monthly pass reads the values_monthly lists and sends period "monthly". Like the
			// weekly pass, it runs whether or not earlier passes opened a dialog.
			if (RegisterFragment.monthlyChecked)
			{

				switch(groupPosition)
				{

				case 0:

					if (category.equals("net"))
					{

						final ArrayList<Bundles> vv = new ArrayList<Bundles>();

						for (final Bundles bundle : RegisterFragment.values_monthly_5)
						{
							if (bundle.getSub_category().equals("NET_NORMAL"))
							{
								vv.add(bundle);
							}
							else if (bundle.getSub_category().equals("NET_NIGHT"))
							{
								vv.add(bundle);
							}

						}

						for (int i=0 ; i < vv.size() ; i++)
						{					
							if (childPosition == i)
							{

								if (DetectConnection.checkInternetConnection(MainActivity.appContext))
								{
									if (vv.get(i).getSub_category().equals("NET_NIGHT"))
									{
										// Example: for monthly net entries NET_NORMAL then
										// NET_NIGHT, child 1 ends here with "monthly", "4",
										// "NET_NIGHT".
										this.getNumberAlert(vv.get(i), "monthly",String.valueOf(groupPosition+4), "NET_NIGHT",current);
									}
									else
									{
										this.getNumberAlert(vv.get(i), "monthly",String.valueOf(groupPosition+4), "NET_NORMAL",current);
									}
								}
								else
								{
									DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
								}
							}

						}
					}

					else
					{

						if (RegisterFragment.values_monthly_1.size() != 0)
						{

							final ArrayList<Bundles> vv = RegisterFragment.values_monthly_1;


							for (int i=0 ; i < vv.size() ; i++)
							{

								if (childPosition == i)
								{
									if (DetectConnection.checkInternetConnection(MainActivity.appContext))
									{
										this.getNumberAlert(vv.get(i), "monthly",String.valueOf(groupPosition),"",current);
									}
									else
									{
										DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
									}
								}
							}

						}

					}

					break;

				case 1:


					if (category.equals("net"))
					{

						final ArrayList<Bundles> vv = new ArrayList<Bundles>();

						for (final Bundles bundle : RegisterFragment.values_monthly_5)
						{
							if (bundle.getSub_category().equals("STRIMIKA"))
							{
								vv.add(bundle);
							}

						}

						for (int i=0 ; i < vv.size() ; i++)
						{
							if (childPosition == i)
							{
								if (DetectConnection.checkInternetConnection(MainActivity.appContext))
								{
									this.getNumberAlert(vv.get(i), "monthly",String.valueOf(groupPosition + 3), "STRIMIKA",current);
								}
								else
								{
									DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
								}
							}
						}
					}

					else

					{

						if (RegisterFragment.values_monthly_2.size() != 0)
						{

							final ArrayList<Bundles> vv = RegisterFragment.values_monthly_2;


							for (int i=0 ; i < vv.size() ; i++)
							{

								if (childPosition == i)
								{
									if (DetectConnection.checkInternetConnection(MainActivity.appContext))
									{
										this.getNumberAlert(vv.get(i), "monthly",String.valueOf(groupPosition),"",current);
									}
									else
									{
										DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
									}
								}
							}

						}

					}

					break;

				case 2:

					if (category.equals("net"))
					{

						final ArrayList<Bundles> vv = new ArrayList<Bundles>();

						for (final Bundles bundle : RegisterFragment.values_monthly_5)
						{
							if (bundle.getSub_category().equals("NET_UNLIMITED"))
							{
								vv.add(bundle);
							}

						}

						for (int i=0 ; i < vv.size() ; i++)
						{
							if (childPosition == i)
							{
								if (DetectConnection.checkInternetConnection(MainActivity.appContext))
								{
									this.getNumberAlert(vv.get(i), "monthly",String.valueOf(groupPosition+2), "NET_UNLIMITED",current);
								}
								else
								{
									DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
								}
							}
						}
					}

					else
					{

						if (RegisterFragment.values_monthly_3.size() != 0)
						{

							final ArrayList<Bundles> vv = RegisterFragment.values_monthly_3;


							for (int i=0 ; i < vv.size() ; i++)
							{

								if (childPosition == i)
								{
									if (DetectConnection.checkInternetConnection(MainActivity.appContext))
									{
										this.getNumberAlert(vv.get(i), "monthly",String.valueOf(groupPosition),"",current);
									}
									else
									{
										DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
									}
								}
							}

						}

					}

					break;

				case 3:

					if (RegisterFragment.values_monthly_4.size() != 0)
					{

						final ArrayList<Bundles> vv = RegisterFragment.values_monthly_4;


						for (int i=0 ; i < vv.size() ; i++)
						{

							if (childPosition == i)
							{
								if (DetectConnection.checkInternetConnection(MainActivity.appContext))
								{
									this.getNumberAlert(vv.get(i), "monthly",String.valueOf(groupPosition),"",current);
								}
								else
								{
									DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
								}
							}
						}

					}

					break;

				case 4:

					// childPosition indexes the full values_monthly_5 list here, with an empty
					// subGroup.
					if (RegisterFragment.values_monthly_5.size() != 0)
					{

						final ArrayList<Bundles> vv = RegisterFragment.values_monthly_5;


						for (int i=0 ; i < vv.size() ; i++)
						{
							if (childPosition == i)
							{
								if (DetectConnection.checkInternetConnection(MainActivity.appContext))
								{
									this.getNumberAlert(vv.get(i), "monthly",String.valueOf(groupPosition),"",current);
								}
								else
								{
									DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
								}
							}
						}

					}

					break;

				case 5:

					// When isSpecial and isUniversity are both false, values_monthly_6 is used
					// because !isUniversity holds.
					if (RegisterFragment.isSpecial ||!RegisterFragment.isUniversity)
					{

						if (RegisterFragment.values_monthly_6.size() != 0)
						{

							final ArrayList<Bundles> vv = RegisterFragment.values_monthly_6;

							for (int i=0 ; i < vv.size() ; i++)
							{

								if (childPosition == i)
								{
									if (DetectConnection.checkInternetConnection(MainActivity.appContext))
									{
										this.getNumberAlert(vv.get(i), "monthly",String.valueOf(groupPosition),"",current);
									}
									else
									{
										DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
									}
								}
							}

						}

					}

					else if (RegisterFragment.isUniversity)
					{
						if (RegisterFragment.values_monthly_7.size() != 0)
						{

							final ArrayList<Bundles> vv = RegisterFragment.values_monthly_7;


							for (int i=0 ; i < vv.size() ; i++)
							{
								if (childPosition == i)
								{
									if (DetectConnection.checkInternetConnection(MainActivity.appContext))
									{
										this.getNumberAlert(vv.get(i), "monthly",String.valueOf(groupPosition),"",current);
									}
									else
									{
										DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
									}
								}
							}

						}
					}

					break;
				}

			}

			// Only the first set flag, in the order daily, weekly, monthly, has its expansion
			// state stored, since this part is an else-if chain unlike the passes above. Only
			// indices 0 to 4 are read, so groups 5 and 6 get no stored state.
			if (RegisterFragment.dailyChecked)
			{

				// Each pair of branches stores true when the list group is expanded and false
				// otherwise, so every stored flag for the period is overwritten on each click, not
				// only set.
				if (RegisterFragment.bundleList.isGroupExpanded(0))
				{
					RegisterFragment.group1DailyExpanded = true;
				}

				else
				{
					RegisterFragment.group1DailyExpanded = false;
				}

				if (RegisterFragment.bundleList.isGroupExpanded(1))
				{
					RegisterFragment.group2DailyExpanded = true;
				}

				else
				{
					RegisterFragment.group2DailyExpanded = false;
				}

				if (RegisterFragment.bundleList.isGroupExpanded(2))
				{
					RegisterFragment.group3DailyExpanded = true;
				}

				else
				{
					RegisterFragment.group3DailyExpanded = false;
				}

				if (RegisterFragment.bundleList.isGroupExpanded(3))
				{
					RegisterFragment.group4DailyExpanded = true;
				}

				else
				{
					RegisterFragment.group4DailyExpanded = false;
				}

				if (RegisterFragment.bundleList.isGroupExpanded(4))
				{
					RegisterFragment.group5DailyExpanded = true;
				}

				else
				{
					RegisterFragment.group5DailyExpanded = false;
				}

			}

			else if (RegisterFragment.weeklyChecked)
			{

				// Weekly flags are written only when dailyChecked is false.
				if (RegisterFragment.bundleList.isGroupExpanded(0))
				{
					RegisterFragment.group1WeeklyExpanded = true;
				}

				else
				{
					RegisterFragment.group1WeeklyExpanded = false;
				}

				if (RegisterFragment.bundleList.isGroupExpanded(1))
				{
					RegisterFragment.group2WeeklyExpanded = true;
				}

				else
				{
					RegisterFragment.group2WeeklyExpanded = false;
				}

				if (RegisterFragment.bundleList.isGroupExpanded(2))
				{
					RegisterFragment.group3WeeklyExpanded = true;
				}

				else
				{
					RegisterFragment.group3WeeklyExpanded = false;
				}

				if (RegisterFragment.bundleList.isGroupExpanded(3))
				{
					RegisterFragment.group4WeeklyExpanded = true;
				}

				else
				{
					RegisterFragment.group4WeeklyExpanded = false;
				}

				if (RegisterFragment.bundleList.isGroupExpanded(4))
				{
					RegisterFragment.group5WeeklyExpanded = true;
				}

				else
				{
					RegisterFragment.group5WeeklyExpanded = false;
				}

			}

			else if (RegisterFragment.monthlyChecked)
			{

				// Monthly flags are written only when neither dailyChecked nor weeklyChecked is
				// set.
				if (RegisterFragment.bundleList.isGroupExpanded(0))
				{
					RegisterFragment.group1MonthlyExpanded = true;
				}

				else
				{
					RegisterFragment.group1MonthlyExpanded = false;
				}

				if (RegisterFragment.bundleList.isGroupExpanded(1))
				{
					RegisterFragment.group2MonthlyExpanded = true;
				}

				else
				{
					RegisterFragment.group2MonthlyExpanded = false;
				}

				if (RegisterFragment.bundleList.isGroupExpanded(2))
				{
					RegisterFragment.group3MonthlyExpanded = true;
				}

				else
				{
					RegisterFragment.group3MonthlyExpanded = false;
				}

				if (RegisterFragment.bundleList.isGroupExpanded(3))
				{
					RegisterFragment.group4MonthlyExpanded = true;
				}

				else
				{
					RegisterFragment.group4MonthlyExpanded = false;
				}

				if (RegisterFragment.bundleList.isGroupExpanded(4))
				{
					RegisterFragment.group5MonthlyExpanded = true;
				}

				else
				{
					RegisterFragment.group5MonthlyExpanded = false;
				}

			}

		}

	}

	/**
	 * Shows the purchase confirmation for one bundle and, on OK, starts the registration task.
	 * duration is "daily", "weekly" or "monthly". group is the group code string. subGroup is the net
	 * sub-category, or empty for the other groups.
	 */
	private void getNumberAlert(final Bundles bundle, final String duration, final String group, final String subGroup,final String current){

		// build a dialog
		final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.appContext);
		// The inflater comes from the context held in MainActivity, the same one given to the
		// builder.
		final LayoutInflater inflater = (LayoutInflater) MainActivity.appContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the view is attached only through builder.setView below.
		final View dialogView = inflater.inflate(
				R.layout.dialog_custom, null, false);

		final TextView title = (TextView) dialogView
				.findViewById(R.id.dialog_title);
		// The title is taken from the register_tab string.
		title.setText(MainActivity.appContext.getString(com.lannevia.myhalotel.bundles.R.string.register_tab));

		final TextView messageTv = (TextView) dialogView
				.findViewById(R.id.messageTv);

		// The layout's right button acts as OK and its left button as cancel. The builder is given
		// no buttons of its own, so closing from the content goes through the two listeners below.
		final Button okButton = (Button) dialogView
				.findViewById(R.id.rightButton);

		final Button cancelButton = (Button) dialogView
				.findViewById(R.id.leftButton);

		okButton.setText("OK");

		// The cancel label is read from the alert_cancel string.
		cancelButton.setText(MainActivity.appContext.getString(R.string.alert_cancel));

		// The replace calls below fill the $NAME, $PRICE and $NUMBER tokens. String.replace leaves
		// the text as it is for any token it does not find.
		String message = MainActivity.appContext.getString(R.string.buyConfirmation);
		
		// Both tests use contains on the whole locale text. A locale with neither "en" nor "sw"
		// leaves $NAME in the message. If both match, the English name stays, because the first
		// replace already removed the token.
		if (current.contains("en")){
			message = message.replace("$NAME", bundle.getDisplayName());
		}
		if (current.contains("sw")){
			message = message.replace("$NAME", bundle.getDisplayNameSw());
		}
		
		// The price becomes text through String.valueOf, so its format follows the type getPrice
		// returns.
		message = message.replace("$PRICE", String.valueOf(bundle.getPrice()));
		// A leading 0 is put before MainActivity.msisdnOnDrawer. For a stored value 123 the
		// message shows 0123.
		message = message.replace("$NUMBER", "0"+MainActivity.msisdnOnDrawer);
		
		messageTv.setText(message);

		// The custom view replaces the builder's default content, so the title, message and both
		// buttons all come from dialog_custom.
		builder.setView(dialogView);

		// create alert dialog
		final AlertDialog ad = builder.show();

		// Listeners are attached after show. That is enough, because clicks come later on the UI
		// thread, and the captured ad reference lets each listener close the dialog.
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// The dialog closes before the task starts. The array is positional: English name,
				// Swahili name, period, group, sub-group (empty outside the net groups),
				// then the locale.
				ad.dismiss();

				// create an async task to do all the
				// work
				new RegisterBundleTaskHttps().execute(
						new String[] {
								bundle.getDisplayName(),
								bundle.getDisplayNameSw(),
								duration, group, subGroup,current});

			}
		});

		// Cancel only closes the dialog. No task starts and no RegisterFragment state changes.
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				ad.dismiss();

			}
		});

	}

}
