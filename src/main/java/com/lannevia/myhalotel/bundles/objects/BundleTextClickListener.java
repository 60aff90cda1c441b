/*
 * Builds and shows the purchase dialog for one tapped row of an expandable bundle list. On a
 * click, the stored duration, group, row and category pick a bundle list from static
 * RegisterFragment fields. The code then finds the popup template in RegisterFragment.popupList
 * whose category and sub-category fit that group, and takes its English or Swahili text by the
 * device locale. formatMessageT fills the template's $-placeholders from the chosen bundle and
 * from RegisterFragment.popupListVar. The dialog appears only when DetectConnection reports a
 * connection and no Wi-Fi; its Buy and Gift buttons get listeners built from the same row
 * identity, and the shown dialog is kept in the static field ad.
 */
package com.lannevia.myhalotel.bundles.objects;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.lannevia.myhalotel.bundles.R;
import com.lannevia.myhalotel.bundles.activities.MainActivity;
import com.lannevia.myhalotel.bundles.activities.RegisterFragment;

import java.util.ArrayList;

/**
 * The listener holds only the row's identity. Every bundle and popup it reads comes from static
 * fields at the moment of the click, so whatever RegisterFragment holds then decides the text. A
 * list that has since shrunk simply yields no match for the row.
 */
public class BundleTextClickListener implements OnClickListener {

	/**
	 * Period key. The click switch handles "daily", "weekly" and "monthly"; any other value skips
	 * the lookup and leaves message as "Nothing Yet", but the connection check and dialog at the
	 * end still run. A null value makes the String switch throw a NullPointerException.
	 */
	private final String duration ;
	/**
	 * Group index in the expandable list, matched against cases 0 to 6 of each inner switch.
	 * Together with category it decides which static list and which popup key are used. Groups 3,
	 * 5 and 6 with an empty category get the dialog layout without a gift button.
	 */
	private final int groupPosition;
	/**
	 * Row index inside the group. It is compared with each index of the chosen list, so it points
	 * at the intended bundle only if the rows were shown in that list's order (for data rows, the
	 * filtered order). A value at or past the list size finds no bundle and the message keeps its
	 * default.
	 */
	private final int childPosition; 
	/**
	 * Compared with "net" to choose between data lists filtered out of the values_*_5 lists and
	 * the per-group lists values_*_1 to values_*_4. Compared with "" when choosing the dialog
	 * layout, and passed on to the Buy and Gift listeners.
	 */
	private final String category;
	/**
	 * Used only for the dialog layout choice and a debug print. NET_NIGHT (with category "net"),
	 * or any text containing EXTRA or SMS, leads to the layout without a gift button. It plays no
	 * part in the popup lookup, which goes by the selected bundle's own getSub_category() instead.
	 */
	private final String sub_category ;

	/**
	 * One dialog reference shared by every instance of this listener, overwritten on each click
	 * that shows a dialog. Being protected static, it can be reached from other classes in this
	 * package and from subclasses. It stays null until the first dialog is shown.
	 */
	protected static AlertDialog ad = null;

	/**
	 * Stores the five values unchanged; nothing is looked up or checked here, so a key that
	 * matches no case only shows its effect when the row is clicked.
	 */
	public BundleTextClickListener(String duration, int groupPosition, int childPosition,String category, String sub_category) {
		this.duration = duration;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
		this.category = category ;
		this.sub_category = sub_category;
	}

	/**
	 * Runs the full lookup on every tap: resolve the language, pick the list for duration and
	 * group, find the row, find the popup template, format it, then decide whether to show the
	 * dialog. Lookup and display are separate steps, so the dialog at the end appears even when
	 * the lookup found nothing, showing "Nothing Yet". The annotation only tells lint the method
	 * targets Jelly Bean APIs; it adds no runtime check.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onClick(View v) {

		// The builder takes its context from the adapter's static context field, while strings and
		// system services below come from MainActivity.appContext.
		AlertDialog.Builder builder = new AlertDialog.Builder(BundleListExpandableAdapter.context);
		// Defaults kept when no branch replaces them; the message default is what the dialog shows
		// if the row or template is not found. title only steers the Extra and Weekend Pack checks
		// and is never put into the dialog.
		String message = "Nothing Yet" ;
		String title = "Nothing Yet";
		// Locale.toString gives forms such as "en_US" or "sw_TZ", and the code only tests for the
		// substrings "en" and "sw". A locale containing neither leaves title and message at their
		// defaults, because every title and template assignment below sits behind one of those two
		// tests.
		String currentLanguage = MainActivity.appContext.getResources().getConfiguration().locale.toString();
		// Debug output to standard out; it has no effect on the dialog.
		System.out.println("Sub Cat :"+sub_category);
		// First level of the dispatch; each period case holds an inner switch on groupPosition
		// with cases 0 to 6.
		switch (duration) {
		// With category "net", daily rows are filtered by sub-category out of values_daily_5.
		// Otherwise groups 0 to 3 use values_daily_1 to values_daily_4, group 4 uses
		// values_daily_5, and groups 5 and 6 use values_daily_6 or values_daily_7 whatever the
		// category.
		case "daily":
			// Groups 0 to 6 have cases; any other groupPosition leaves title and message at their
			// defaults.
			switch(groupPosition){
			case 0:
				// childPosition is treated as an index into the filtered list built here. It lines
				// up with a row only if the rows were displayed in this same filtered order.
				if(category.equals("net")){
					// Keeps the order of values_daily_5. Example: if it holds [NET_NORMAL A,
					// STRIMIKA B, NET_NIGHT C], vv becomes [A, C], and childPosition 1 selects C,
					// which then takes the NIGHT template and the daily_night duration key.
					ArrayList<Bundles> vv = new ArrayList<Bundles>() ;
					for(Bundles bundle : RegisterFragment.values_daily_5)
						if(bundle.getSub_category().equals("NET_NORMAL") ||
								bundle.getSub_category().equals("NET_NIGHT") )
							vv.add(bundle);

					// Scans every index for the one equal to childPosition instead of calling get
					// directly. An out-of-range childPosition therefore matches nothing and no
					// IndexOutOfBoundsException occurs.
					for(int i = 0 ; i < vv.size() ; i++){
						if(childPosition==i){
							// The connection is checked per click before any template work.
							// Without one, DetectConnection.getAlert gets the no_internet string
							// and message keeps its default; if the check at the end of the method
							// gives the same answer, no purchase dialog appears.
							if(DetectConnection.checkInternetConnection(MainActivity.appContext)){
								// Both tests run in turn, so a locale string containing both "en"
								// and "sw" would end with the Swahili name; with neither, title
								// stays "Nothing Yet".
								if (currentLanguage.contains("en")) 
									title = vv.get(i).getDisplayName();
								if (currentLanguage.contains("sw"))
									title = vv.get(i).getDisplayNameSw();
								boolean found = false ;
								// The loop condition stops at the first popupList entry that
								// matches. If several entries share a category and sub-category,
								// the earliest one supplies the template.
								for(int k = 0 ; k < RegisterFragment.popupList.size() && !found ; k++){
									
									// The selected bundle's own sub-category chooses the template:
									// a NET_NORMAL bundle needs the entry with category NET and
									// sub-category NORMAL. Both tests run in the same iteration,
									// but a bundle has one sub-category, so at most one of them
									// matches.
									if(vv.get(i).getSub_category().equals("NET_NORMAL")  &&
											RegisterFragment.popupList.get(k).getCategory().equals("NET") && 
											RegisterFragment.popupList.get(k).getSub_category().equals("NORMAL")){
										found = true ;
										if (currentLanguage.contains("en")) {
											message = RegisterFragment.popupList.get(k).getPopup_english();
											// The raw template goes in with the popup entry's
											// category and sub-category, which formatMessageT uses
											// to find the matching labels in popupListVar. The
											// "daily" key turns $v into "24 Hours" in English or
											// "Masaa 24" in Swahili.
											message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
													RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "daily");
										}
										// getPopup_swahili supplies the template here, and
										// formatMessageT receives the same locale string, so its
										// Swahili pass fills the labels with the Sw getters.
										if (currentLanguage.contains("sw")) { 
											message = RegisterFragment.popupList.get(k).getPopup_swahili();
											message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
													RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "daily");
										}
									
									}
									
									// NET_NIGHT bundles take the NET/NIGHT template and the
									// "daily_night" key, for which formatMessageT writes "00:00 to
									// 06:00" in English in place of $v.
									if(vv.get(i).getSub_category().equals("NET_NIGHT")  &&
											RegisterFragment.popupList.get(k).getCategory().equals("NET") && 
											RegisterFragment.popupList.get(k).getSub_category().equals("NIGHT")){
										found = true ;
										if (currentLanguage.contains("en")) {
											message = RegisterFragment.popupList.get(k).getPopup_english();
											message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
													RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "daily_night");
										}
										if (currentLanguage.contains("sw")) { 
											message = RegisterFragment.popupList.get(k).getPopup_swahili();
											message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
													RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "daily_night");
										}
										
									}
								}
							}
							else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
						}			
					}

				}
				else {
					// Non-data rows of group 0 come straight from values_daily_1 with no
					// filtering, so childPosition indexes that list directly, and every template
					// looked up is in the HB category.
					ArrayList<Bundles> vv = RegisterFragment.values_daily_1 ;
					// With an empty list the loop below would not run anyway; either way nothing
					// is looked up and message stays "Nothing Yet".
					if(vv.size()!=0) 
					{
						for(int i = 0 ; i < vv.size() ; i++){
							if(childPosition==i){
								// Same per-row connection check as in the data branch; on failure
								// only the alert appears and the template lookup is skipped.
								if(DetectConnection.checkInternetConnection(MainActivity.appContext)){
									if (currentLanguage.contains("en")) 
										title = vv.get(i).getDisplayName();
									if (currentLanguage.contains("sw")) 
										title = vv.get(i).getDisplayNameSw();
									// The template is chosen by the text of the localized title. A
									// name containing "Extra" takes HB/EXTRA with "daily_extra",
									// one containing "Weekend Pack" takes HB/WEEKEND with
									// "daily_weekend", and any other takes the first HB entry with
									// sub-category NORMAL or SMS. contains is case-sensitive, so a
									// lower-case "extra" falls through to the default.
									if(title.contains("Extra")){
										boolean found = false ; 
										// Debug print of the popup list size; no effect on the
										// result.
										System.out.println("Popup list size : "+RegisterFragment.popupList.size());
										for(int k = 0 ; k < RegisterFragment.popupList.size() && !found ; k++){
											if(RegisterFragment.popupList.get(k).getCategory().equals("HB") && RegisterFragment.popupList.get(k).getSub_category().equals("EXTRA")){
												found = true ;
												if (currentLanguage.contains("en")) {
													message = RegisterFragment.popupList.get(k).getPopup_english();
													message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
															RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "daily_extra");
												}
												if (currentLanguage.contains("sw")) {
													message = RegisterFragment.popupList.get(k).getPopup_swahili();
													message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
															RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "daily_extra");
												}
												
											}
										}
									}
									else if(title.contains("Weekend Pack")){
										// Reached only when the title has no "Extra". The
										// "daily_weekend" key makes formatMessageT write "2 Days"
										// or "Siku 2" in place of $v.
										boolean found = false ; 
										System.out.println("Popup list size : "+RegisterFragment.popupList.size());
										for(int k = 0 ; k < RegisterFragment.popupList.size() && !found ; k++){
											if(RegisterFragment.popupList.get(k).getCategory().equals("HB") && RegisterFragment.popupList.get(k).getSub_category().equals("WEEKEND")){
												found = true ;
												if (currentLanguage.contains("en")) {
													message = RegisterFragment.popupList.get(k).getPopup_english();
													message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
															RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "daily_weekend");
												}
												if (currentLanguage.contains("sw")) {
													message = RegisterFragment.popupList.get(k).getPopup_swahili();
													message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
															RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "daily_weekend");
												}
												
											}
										}
									}
									else {
										// Accepts NORMAL or SMS, whichever appears first in
										// popupList, so the order of that list decides which
										// template a plain HB bundle gets when both exist.
										boolean found = false ; 
										System.out.println("Popup list size : "+RegisterFragment.popupList.size());
										for(int k = 0 ; k < RegisterFragment.popupList.size() && !found ; k++){
											// The parentheses limit the OR to the sub-category;
											// the HB category must match in both cases.
											if(RegisterFragment.popupList.get(k).getCategory().equals("HB") && 
													(RegisterFragment.popupList.get(k).getSub_category().equals("NORMAL") ||
															RegisterFragment.popupList.get(k).getSub_category().equals("SMS"))){
												found = true ;
												if (currentLanguage.contains("en")) {
													message = RegisterFragment.popupList.get(k).getPopup_english();
													message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
															RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "daily");
												}
												if (currentLanguage.contains("sw")) { 
													message = RegisterFragment.popupList.get(k).getPopup_swahili();
													message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
															RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "daily");
												}
												
											}
										}
									}
								}
								else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
							}			
						}
					}
				}
				// Without this break, control would fall into group 1's code, which could replace
				// title and message from a different list.
				break;
			case 1:
				// Group 1 data rows are the STRIMIKA bundles of values_daily_5, indexed by
				// childPosition in filtered order, with the NET/STRIMIKA template and the plain
				// "daily" key.
				if(category.equals("net")){
					ArrayList<Bundles> vv = new ArrayList<Bundles>() ;
					for(Bundles bundle : RegisterFragment.values_daily_5)
						if(bundle.getSub_category().equals("STRIMIKA"))
							vv.add(bundle);
					for(int i = 0 ; i < vv.size() ; i++){
						if(childPosition==i){
							if(DetectConnection.checkInternetConnection(MainActivity.appContext)){
								if (currentLanguage.contains("en")) 
									title = vv.get(i).getDisplayName();
								if (currentLanguage.contains("sw")) 
									title = vv.get(i).getDisplayNameSw();
								boolean found = false ; 

								for(int k = 0 ; k < RegisterFragment.popupList.size() && !found ; k++){
									// Unlike group 0, the bundle's sub-category is not rechecked
									// here. Every element of vv is STRIMIKA because of the filter
									// above, so only the popup entry has to match.
									if(RegisterFragment.popupList.get(k).getCategory().equals("NET") && RegisterFragment.popupList.get(k).getSub_category().equals("STRIMIKA")){
										found = true ;
										if (currentLanguage.contains("en")) {
											message = RegisterFragment.popupList.get(k).getPopup_english();
											message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
													RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "daily");
										}
										if (currentLanguage.contains("sw")) { 
											message = RegisterFragment.popupList.get(k).getPopup_swahili();
											message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
													RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "daily");
										}
										
									}
								}
							}
							else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
						}			
					}
				}
				else {
					// Non-data rows of group 1 come from values_daily_2 and use ANB templates,
					// with the same Extra / Weekend Pack / default split by title as group 0.
					ArrayList<Bundles> vv = RegisterFragment.values_daily_2 ;
					if(vv.size()!=0) 
					{					
						for(int i = 0 ; i < vv.size() ; i++){
							if(childPosition==i){
								if(DetectConnection.checkInternetConnection(MainActivity.appContext)){
									if (currentLanguage.contains("en")) 
										title = vv.get(i).getDisplayName();
									if (currentLanguage.contains("sw")) 
										title = vv.get(i).getDisplayNameSw();
									if(title.contains("Extra"))	
									{
										boolean found = false ; 
										System.out.println("Popup list size : "+RegisterFragment.popupList.size());
										for(int k = 0 ; k < RegisterFragment.popupList.size() && !found ; k++){

											// ANB/EXTRA with "daily_extra", which formatMessageT
											// turns into "Daily" in English or "siku" in Swahili
											// for $v.
											if(RegisterFragment.popupList.get(k).getCategory().equals("ANB") && RegisterFragment.popupList.get(k).getSub_category().equals("EXTRA")){
												found = true ;
												if (currentLanguage.contains("en")) {
													message = RegisterFragment.popupList.get(k).getPopup_english();
													message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
															RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "daily_extra");
												}
												if (currentLanguage.contains("sw")) { 
													message = RegisterFragment.popupList.get(k).getPopup_swahili();
													message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
															RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "daily_extra");
												}
												
											}
										}
									}
									else if(title.contains("Weekend Pack")){
										boolean found = false ; 
										System.out.println("Popup list size : "+RegisterFragment.popupList.size());
										for(int k = 0 ; k < RegisterFragment.popupList.size() && !found ; k++){

											// ANB/WEEKEND template; "daily_weekend" gives $v the
											// value "2 Days" in English.
											if(RegisterFragment.popupList.get(k).getCategory().equals("ANB") && RegisterFragment.popupList.get(k).getSub_category().equals("WEEKEND")){
												found = true ;
												if (currentLanguage.contains("en")) {
													message = RegisterFragment.popupList.get(k).getPopup_english();
													message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
															RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "daily_weekend");
												}
												if (currentLanguage.contains("sw")) { 
													message = RegisterFragment.popupList.get(k).getPopup_swahili();
													message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
															RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "daily_weekend");
												}
												
											}
										}
									}
									else {
										boolean found = false ; 
										System.out.println("Popup list size : "+RegisterFragment.popupList.size());
										for(int k = 0 ; k < RegisterFragment.popupList.size() && !found ; k++){
											// First ANB entry with sub-category NORMAL or SMS,
											// formatted with the plain "daily" key.
											if(RegisterFragment.popupList.get(k).getCategory().equals("ANB") && 
													(RegisterFragment.popupList.get(k).getSub_category().equals("NORMAL") ||
															RegisterFragment.popupList.get(k).getSub_category().equals("SMS"))){
												found = true ;
												if (currentLanguage.contains("en")) {
													message = RegisterFragment.popupList.get(k).getPopup_english();
													message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
															RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "daily");
												}
												if (currentLanguage.contains("sw")) { 
													message = RegisterFragment.popupList.get(k).getPopup_swahili();
													message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
															RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "daily");
												}
												
											}
										}
									}
								}
								else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
							}			
						}
					}
				}
				break;
			case 2:
				// Group 2 data rows: NET_UNLIMITED bundles from values_daily_5 with the
				// NET/UNLIMITED template.
				if(category.equals("net")){
					ArrayList<Bundles> vv = new ArrayList<Bundles>() ;
					for(Bundles bundle : RegisterFragment.values_daily_5)
						if(bundle.getSub_category().equals("NET_UNLIMITED"))
							vv.add(bundle);
					for(int i = 0 ; i < vv.size() ; i++){
						if(childPosition==i){
							if(DetectConnection.checkInternetConnection(MainActivity.appContext)){
								if (currentLanguage.contains("en")) 
									title = vv.get(i).getDisplayName();
								if (currentLanguage.contains("sw")) 
									title = vv.get(i).getDisplayNameSw();
								boolean found = false ; 

								for(int k = 0 ; k < RegisterFragment.popupList.size() && !found ; k++){
									if(RegisterFragment.popupList.get(k).getCategory().equals("NET") && RegisterFragment.popupList.get(k).getSub_category().equals("UNLIMITED")){
										found = true ;
										if (currentLanguage.contains("en")) {
											message = RegisterFragment.popupList.get(k).getPopup_english();
											message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
													RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "daily");
										}
										if (currentLanguage.contains("sw")) { 
											message = RegisterFragment.popupList.get(k).getPopup_swahili();
											message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
													RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "daily");
										}
										
									}
								}
							}
							else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
						}			
					}
				}
				else {
					// Non-data group 2 rows come from values_daily_3. There is no title split
					// here: every row takes the first VIP/NORMAL template.
					ArrayList<Bundles> vv = RegisterFragment.values_daily_3 ;
					if(vv.size()!=0) 
					{						
						for(int i = 0 ; i < vv.size() ; i++){
							if(childPosition==i){
								if(DetectConnection.checkInternetConnection(MainActivity.appContext)){
									if (currentLanguage.contains("en")) 
										title = vv.get(i).getDisplayName();
									if (currentLanguage.contains("sw")) 
										title = vv.get(i).getDisplayNameSw();
									boolean found = false ; 
									System.out.println("Popup list size : "+RegisterFragment.popupList.size());
									for(int k = 0 ; k < RegisterFragment.popupList.size() && !found ; k++){
										if(RegisterFragment.popupList.get(k).getCategory().equals("VIP") && RegisterFragment.popupList.get(k).getSub_category().equals("NORMAL")){
											found = true ;
											if (currentLanguage.contains("en")) {
												message = RegisterFragment.popupList.get(k).getPopup_english();
												message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
														RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "daily");
											}
											if (currentLanguage.contains("sw")) { 
												message = RegisterFragment.popupList.get(k).getPopup_swahili();
												message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
														RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "daily");
											}
											
										}
									}
								}
								else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
							}			
						}
					}
				}
				break;
			case 3:
				// Group 3 data rows: NET_WEEKEND bundles of values_daily_5 with the NET/WEEKEND
				// template and the "daily_weekend" key.
				if(category.equals("net")){
					ArrayList<Bundles> vv = new ArrayList<Bundles>() ;
					for(Bundles bundle : RegisterFragment.values_daily_5)
						if(bundle.getSub_category().equals("NET_WEEKEND"))
							vv.add(bundle);
					for(int i = 0 ; i < vv.size() ; i++){
						if(childPosition==i){
							if(DetectConnection.checkInternetConnection(MainActivity.appContext)){
								if (currentLanguage.contains("en")) 
									title = vv.get(i).getDisplayName();
								if (currentLanguage.contains("sw")) 
									title = vv.get(i).getDisplayNameSw();
								boolean found = false ; 

								for(int k = 0 ; k < RegisterFragment.popupList.size() && !found ; k++){
									// Every element of vv passed the NET_WEEKEND filter, so the
									// first test holds for any row and the match depends only on
									// the popup entry.
									if(vv.get(i).getSub_category().equals("NET_WEEKEND")  &&
											RegisterFragment.popupList.get(k).getCategory().equals("NET") && RegisterFragment.popupList.get(k).getSub_category().equals("WEEKEND")){
										found = true ;
										if (currentLanguage.contains("en")) {
											message = RegisterFragment.popupList.get(k).getPopup_english();
											message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
													RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "daily_weekend");
										}
										if (currentLanguage.contains("sw")) { 
											message = RegisterFragment.popupList.get(k).getPopup_swahili();
											message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
													RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "daily_weekend");
										}
										
									}
								}
							}
							else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
						}			
					}
				}
				else {
					// Non-data group 3 rows come from values_daily_4, and every row takes the
					// INT/NORMAL template.
					ArrayList<Bundles> vv = RegisterFragment.values_daily_4 ;
					if(vv.size()!=0) 
					{						
						for(int i = 0 ; i < vv.size() ; i++){
							if(childPosition==i){
								if(DetectConnection.checkInternetConnection(MainActivity.appContext)){
									if (currentLanguage.contains("en")) 
										title = vv.get(i).getDisplayName();
									if (currentLanguage.contains("sw")) 
										title = vv.get(i).getDisplayNameSw();
									boolean found = false ; 
									System.out.println("Popup list size : "+RegisterFragment.popupList.size());
									for(int k = 0 ; k < RegisterFragment.popupList.size() && !found ; k++){
										if(RegisterFragment.popupList.get(k).getCategory().equals("INT") && RegisterFragment.popupList.get(k).getSub_category().equals("NORMAL")){
											found = true ;
											if (currentLanguage.contains("en")) {
												message = RegisterFragment.popupList.get(k).getPopup_english();
												message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
														RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "daily");
											}
											if (currentLanguage.contains("sw")) { 
												message = RegisterFragment.popupList.get(k).getPopup_swahili();
												message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
														RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "daily");
											}
											
										}
									}
								}
								else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
							}			
						}
					}
				}
				break;
			case 4:
				// Group 4 data rows: NET_MORNING bundles with the NET/MORNING template. The
				// "daily_morning" key gives $v "From 05:00 a.m to 09:00 a.m" in English.
				if(category.equals("net")){
					ArrayList<Bundles> vv = new ArrayList<Bundles>() ;
					for(Bundles bundle : RegisterFragment.values_daily_5)
						if(bundle.getSub_category().equals("NET_MORNING"))
							vv.add(bundle);
					for(int i = 0 ; i < vv.size() ; i++){
						if(childPosition==i){
							if(DetectConnection.checkInternetConnection(MainActivity.appContext)){
								if (currentLanguage.contains("en")) 
									title = vv.get(i).getDisplayName();
								if (currentLanguage.contains("sw")) 
									title = vv.get(i).getDisplayNameSw();
								boolean found = false ; 

								for(int k = 0 ; k < RegisterFragment.popupList.size() && !found ; k++){
									if(vv.get(i).getSub_category().equals("NET_MORNING")  &&
											RegisterFragment.popupList.get(k).getCategory().equals("NET") && RegisterFragment.popupList.get(k).getSub_category().equals("MORNING")){
										found = true ;
										if (currentLanguage.contains("en")) {
											message = RegisterFragment.popupList.get(k).getPopup_english();
											message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
													RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "daily_morning");
										}
										if (currentLanguage.contains("sw")) { 
											message = RegisterFragment.popupList.get(k).getPopup_swahili();
											message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
													RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "daily_morning");
										}
										
									}
								}
							}
							else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
						}			
					}
				}
				else {
					// Non-data group 4 rows use values_daily_5 unfiltered and only run the
					// connection check. No title or template is set, so a dialog shown afterwards
					// carries "Nothing Yet".
					ArrayList<Bundles> vv = RegisterFragment.values_daily_5 ;
					if(vv.size()!=0) 
					{
						
						for(int i = 0 ; i < vv.size() ; i++){
							if(childPosition==i){
								// Inverted test: only the no-connection alert is raised here, and
								// with a connection this branch does nothing.
								if(!DetectConnection.checkInternetConnection(MainActivity.appContext)){
									DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
								}
							}			
						}
					}
				}
				break;
			case 5:
				// Groups 5 and 6 ignore category. vv1 is values_daily_7 only when isSpecial is
				// false and isUniversity is true; in the other three flag combinations it is
				// values_daily_6.
				ArrayList<Bundles> vv1;
				if(RegisterFragment.isSpecial){
					vv1 = RegisterFragment.values_daily_6 ;
				}
				else {
					if(!RegisterFragment.isUniversity){
						vv1 = RegisterFragment.values_daily_6 ;
					}
					else
						vv1 = RegisterFragment.values_daily_7 ;
				}
				// As elsewhere, an empty list skips the lookup; which list is tested depends on
				// the flags read above.
				if(vv1.size()!=0) 
				{					
										
					for(int i = 0 ; i < vv1.size() ; i++){
						if(childPosition==i){
							if(DetectConnection.checkInternetConnection(MainActivity.appContext)){
								if (currentLanguage.contains("en")) 
									title = vv1.get(i).getDisplayName();
								if (currentLanguage.contains("sw")) 
									title = vv1.get(i).getDisplayNameSw();
								boolean found = false ; 
								System.out.println("Popup list size : "+RegisterFragment.popupList.size());
								for(int k = 0 ; k < RegisterFragment.popupList.size() && !found ; k++){
									// The template follows the same flag test as the list:
									// SPEC/NORMAL unless isSpecial is false and isUniversity is
									// true, then UNIV/NORMAL. A values_daily_6 row thus gets SPEC
									// text and a values_daily_7 row UNIV text.
									if(RegisterFragment.isSpecial){
										if(RegisterFragment.popupList.get(k).getCategory().equals("SPEC") && RegisterFragment.popupList.get(k).getSub_category().equals("NORMAL")){
											found = true ;
											if (currentLanguage.contains("en")) {
												message = RegisterFragment.popupList.get(k).getPopup_english();
												message = formatMessageT(vv1, RegisterFragment.popupList.get(k).getCategory(), 
														RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "daily");
											}
											if (currentLanguage.contains("sw")) { 
												message = RegisterFragment.popupList.get(k).getPopup_swahili();
												message = formatMessageT(vv1, RegisterFragment.popupList.get(k).getCategory(), 
														RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "daily");
											}
											
										}
									}
									else {
										if(!RegisterFragment.isUniversity){
											if(RegisterFragment.popupList.get(k).getCategory().equals("SPEC") && RegisterFragment.popupList.get(k).getSub_category().equals("NORMAL")){
												found = true ;
												if (currentLanguage.contains("en")) {
													message = RegisterFragment.popupList.get(k).getPopup_english();
													message = formatMessageT(vv1, RegisterFragment.popupList.get(k).getCategory(), 
															RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "daily");
												}
												if (currentLanguage.contains("sw")) { 
													message = RegisterFragment.popupList.get(k).getPopup_swahili();
													message = formatMessageT(vv1, RegisterFragment.popupList.get(k).getCategory(), 
															RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "daily");
												}
											}
										}
										else {
											if(RegisterFragment.popupList.get(k).getCategory().equals("UNIV") && RegisterFragment.popupList.get(k).getSub_category().equals("NORMAL")){
												found = true ;
												if (currentLanguage.contains("en")) {
													message = RegisterFragment.popupList.get(k).getPopup_english();
													message = formatMessageT(vv1, RegisterFragment.popupList.get(k).getCategory(), 
															RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "daily");
												}
												if (currentLanguage.contains("sw")) { 
													message = RegisterFragment.popupList.get(k).getPopup_swahili();
													message = formatMessageT(vv1, RegisterFragment.popupList.get(k).getCategory(), 
															RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "daily");
												}
												
											}
										}
									}
								}
							}
							else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
						}			
					}
				}
				break;
			case 6:
				// Group 6 reads values_daily_7 and the UNIV/NORMAL template without looking at
				// isSpecial or isUniversity.
				ArrayList<Bundles> vv2 = RegisterFragment.values_daily_7;
				if(vv2.size()!=0) 
				{					
										
					for(int i = 0 ; i < vv2.size() ; i++){
						if(childPosition==i){
							if(DetectConnection.checkInternetConnection(MainActivity.appContext)){
								if (currentLanguage.contains("en")) 
									title = vv2.get(i).getDisplayName();
								if (currentLanguage.contains("sw")) 
									title = vv2.get(i).getDisplayNameSw();
								boolean found = false ; 
								System.out.println("Popup list size : "+RegisterFragment.popupList.size());
								// The first UNIV/NORMAL entry in popupList supplies the template
								// for every group 6 row.
								for(int k = 0 ; k < RegisterFragment.popupList.size() && !found ; k++){
									
									if(RegisterFragment.popupList.get(k).getCategory().equals("UNIV") && RegisterFragment.popupList.get(k).getSub_category().equals("NORMAL")){
										found = true ;
										if (currentLanguage.contains("en")) {
											message = RegisterFragment.popupList.get(k).getPopup_english();
											message = formatMessageT(vv2, RegisterFragment.popupList.get(k).getCategory(), 
													RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "daily");
										}
										if (currentLanguage.contains("sw")) { 
											message = RegisterFragment.popupList.get(k).getPopup_swahili();
											message = formatMessageT(vv2, RegisterFragment.popupList.get(k).getCategory(), 
													RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "daily");
										}
										
									}
								}
							}
							else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
						}			
					}
				}
				break;
			}

			// Ends the daily case. The inner break only leaves the groupPosition switch, so
			// without this line execution would fall through into the weekly lookup.
			break;
		// Weekly mirrors the daily layout with the values_weekly_* lists and "weekly"-prefixed
		// keys. Group 0 has no Weekend Pack split.
		case "weekly":
			switch(groupPosition){
			case 0:
				if(category.equals("net")){
					// Normal and night data bundles are merged as in the daily code, so
					// childPosition counts across both kinds as the row on screen does.
					ArrayList<Bundles> vv = new ArrayList<Bundles>() ;
					for(Bundles bundle : RegisterFragment.values_weekly_5)
						if(bundle.getSub_category().equals("NET_NORMAL") ||
								bundle.getSub_category().equals("NET_NIGHT"))
							vv.add(bundle);

					for(int i = 0 ; i < vv.size() ; i++){
						if(childPosition==i){
							if(DetectConnection.checkInternetConnection(MainActivity.appContext)){
								if (currentLanguage.contains("en")) 
									vv.get(i).getDisplayName();
								if (currentLanguage.contains("sw")) 
									vv.get(i).getDisplayNameSw();
								boolean found = false ; 

								for(int k = 0 ; k < RegisterFragment.popupList.size() && !found ; k++){
									// NET_NORMAL bundles take NET/NORMAL with the "weekly" key,
									// which sets $v to "7 Days" or "Siku 7".
									if(vv.get(i).getSub_category().equals("NET_NORMAL") && RegisterFragment.popupList.get(k).getCategory().equals("NET") && RegisterFragment.popupList.get(k).getSub_category().equals("NORMAL")){
										found = true ;
										if (currentLanguage.contains("en")) {
											message = RegisterFragment.popupList.get(k).getPopup_english();
											message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
													RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "weekly");
										}
										if (currentLanguage.contains("sw")) { 
											message = RegisterFragment.popupList.get(k).getPopup_swahili();
											message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
													RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "weekly");
										}
										
									}
									// NET_NIGHT bundles take NET/NIGHT with "weekly_night";
									// formatMessageT maps that key to "Weekly" in both its English
									// and its Swahili branch.
									if(vv.get(i).getSub_category().equals("NET_NIGHT") && RegisterFragment.popupList.get(k).getCategory().equals("NET") && RegisterFragment.popupList.get(k).getSub_category().equals("NIGHT")){
										found = true ;
										if (currentLanguage.contains("en")) {
											message = RegisterFragment.popupList.get(k).getPopup_english();
											message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
													RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "weekly_night");
										}
										if (currentLanguage.contains("sw")) { 
											message = RegisterFragment.popupList.get(k).getPopup_swahili();
											message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
													RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "weekly_night");
										}
										
									}
								}
							}
							else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
						}			
					}

				}
				else {
					// values_weekly_1 with HB templates. Only "Extra" in the title is tested, so a
					// title containing "Weekend Pack" takes the NORMAL/SMS default here.
					ArrayList<Bundles> vv = RegisterFragment.values_weekly_1 ;
					if(vv.size()!=0) 
					{						
						for(int i = 0 ; i < vv.size() ; i++){
							if(childPosition==i){
								if(DetectConnection.checkInternetConnection(MainActivity.appContext)){
									if (currentLanguage.contains("en")) 
										title = vv.get(i).getDisplayName();
									if (currentLanguage.contains("sw")) 
										title = vv.get(i).getDisplayNameSw();
									// "weekly_extra" sets $v to "Weekly" in English and "wiki" in
									// Swahili.
									if(title.contains("Extra"))
									{
										boolean found = false ; 
										for(int k = 0 ; k < RegisterFragment.popupList.size() && !found ; k++){
											if(RegisterFragment.popupList.get(k).getCategory().equals("HB") && RegisterFragment.popupList.get(k).getSub_category().equals("EXTRA")){
												found = true ;
												if (currentLanguage.contains("en")) {
													message = RegisterFragment.popupList.get(k).getPopup_english();
													message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
															RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "weekly_extra");
												}
												if (currentLanguage.contains("sw")) {
													message = RegisterFragment.popupList.get(k).getPopup_swahili();
													message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
															RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "weekly_extra");
												}
												
											}
										}
									}
									else {
										// Default HB template for weekly rows: the first NORMAL or
										// SMS entry in popupList order.
										boolean found = false ; 
										for(int k = 0 ; k < RegisterFragment.popupList.size() && !found ; k++){
											if(RegisterFragment.popupList.get(k).getCategory().equals("HB") && 
													(RegisterFragment.popupList.get(k).getSub_category().equals("NORMAL") ||
															RegisterFragment.popupList.get(k).getSub_category().equals("SMS"))){
												found = true ;
												if (currentLanguage.contains("en")) {
													message = RegisterFragment.popupList.get(k).getPopup_english();
													message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
															RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "weekly");
												}
												if (currentLanguage.contains("sw")) { 
													message = RegisterFragment.popupList.get(k).getPopup_swahili();
													message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
															RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "weekly");
												}
												
											}
										}
									}
								}
								else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
							}			
						}
					}
				}
				break;
			case 1:
				if(category.equals("net")){
					ArrayList<Bundles> vv = new ArrayList<Bundles>() ;
					// Weekly STRIMIKA rows, filtered from values_weekly_5 in list order and
					// matched to NET/STRIMIKA.
					for(Bundles bundle : RegisterFragment.values_weekly_5)
						if(bundle.getSub_category().equals("STRIMIKA"))
							vv.add(bundle);
					for(int i = 0 ; i < vv.size() ; i++){
						if(childPosition==i){
							if(DetectConnection.checkInternetConnection(MainActivity.appContext)){
								if (currentLanguage.contains("en")) 
									vv.get(i).getDisplayName();
								if (currentLanguage.contains("sw")) 
									vv.get(i).getDisplayNameSw();
								boolean found = false ; 

								for(int k = 0 ; k < RegisterFragment.popupList.size() && !found ; k++){
									if(RegisterFragment.popupList.get(k).getCategory().equals("NET") && RegisterFragment.popupList.get(k).getSub_category().equals("STRIMIKA")){
										found = true ;
										if (currentLanguage.contains("en")) {
											message = RegisterFragment.popupList.get(k).getPopup_english();
											message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
													RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "weekly");
										}
										if (currentLanguage.contains("sw")) { 
											message = RegisterFragment.popupList.get(k).getPopup_swahili();
											message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
													RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "weekly");
										}
										
									}
								}
							}
							else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
						}			
					}
				}
				else{
					// values_weekly_2 with ANB templates, split only on "Extra" in the title.
					ArrayList<Bundles> vv = RegisterFragment.values_weekly_2 ;
					if(vv.size()!=0)
					{						
						for(int i = 0 ; i < vv.size() ; i++){
							if(childPosition==i){
								if(DetectConnection.checkInternetConnection(MainActivity.appContext)){
									if (currentLanguage.contains("en")) 
										title = vv.get(i).getDisplayName();
									if (currentLanguage.contains("sw")) 
										title = vv.get(i).getDisplayNameSw();
									// ANB/EXTRA with "weekly_extra".
									if(title.contains("Extra"))	{
										boolean found = false ; 
										for(int k = 0 ; k < RegisterFragment.popupList.size() && !found ; k++){
											if(RegisterFragment.popupList.get(k).getCategory().equals("ANB") && RegisterFragment.popupList.get(k).getSub_category().equals("EXTRA")){
												found = true ;
												if (currentLanguage.contains("en")) {
													message = RegisterFragment.popupList.get(k).getPopup_english();
													message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
															RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "weekly_extra");
												}
												if (currentLanguage.contains("sw")) { 
													message = RegisterFragment.popupList.get(k).getPopup_swahili();
													message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
															RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "weekly_extra");
												}
												
											}
										}
									}
									else {
										// Default ANB template with the plain "weekly" key.
										boolean found = false ; 
										for(int k = 0 ; k < RegisterFragment.popupList.size() && !found ; k++){
											if(RegisterFragment.popupList.get(k).getCategory().equals("ANB") && 
													(RegisterFragment.popupList.get(k).getSub_category().equals("NORMAL") ||
															RegisterFragment.popupList.get(k).getSub_category().equals("SMS"))){
												found = true ;
												if (currentLanguage.contains("en")) {
													message = RegisterFragment.popupList.get(k).getPopup_english();
													message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
															RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "weekly");
												}
												if (currentLanguage.contains("sw")) { 
													message = RegisterFragment.popupList.get(k).getPopup_swahili();
													message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
															RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "weekly");
												}
												
											}
										}
									}
								}
								else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
							}			
						}
					}
				}
				break;
			case 2:
				if(category.equals("net")){
					ArrayList<Bundles> vv = new ArrayList<Bundles>() ;
					// Weekly NET_UNLIMITED rows with the NET/UNLIMITED template.
					for(Bundles bundle : RegisterFragment.values_weekly_5)
						if(bundle.getSub_category().equals("NET_UNLIMITED"))
							vv.add(bundle);
					for(int i = 0 ; i < vv.size() ; i++){
						if(childPosition==i){
							if(DetectConnection.checkInternetConnection(MainActivity.appContext)){
								if (currentLanguage.contains("en")) 
									vv.get(i).getDisplayName();
								if (currentLanguage.contains("sw")) 
									vv.get(i).getDisplayNameSw();
								boolean found = false ; 

								for(int k = 0 ; k < RegisterFragment.popupList.size() && !found ; k++){
									if(RegisterFragment.popupList.get(k).getCategory().equals("NET") && RegisterFragment.popupList.get(k).getSub_category().equals("UNLIMITED")){
										found = true ;
										if (currentLanguage.contains("en")) {
											message = RegisterFragment.popupList.get(k).getPopup_english();
											message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
													RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "weekly");
										}
										if (currentLanguage.contains("sw")) { 
											message = RegisterFragment.popupList.get(k).getPopup_swahili();
											message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
													RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "weekly");
										}
										
									}
								}
							}
							else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
						}			
					}
				}
				else {
					// values_weekly_3, with the VIP/NORMAL template for every row.
					ArrayList<Bundles> vv = RegisterFragment.values_weekly_3 ;
					if(vv.size()!=0) 
					{						
						for(int i = 0 ; i < vv.size() ; i++){
							if(childPosition==i){
								if(DetectConnection.checkInternetConnection(MainActivity.appContext)){
									if (currentLanguage.contains("en")) 
										vv.get(i).getDisplayName();
									if (currentLanguage.contains("sw")) 
										vv.get(i).getDisplayNameSw();
									boolean found = false ; 
									for(int k = 0 ; k < RegisterFragment.popupList.size() && !found ; k++){
										if(RegisterFragment.popupList.get(k).getCategory().equals("VIP") && RegisterFragment.popupList.get(k).getSub_category().equals("NORMAL")){
											found = true ;
											if (currentLanguage.contains("en")) {
												message = RegisterFragment.popupList.get(k).getPopup_english();
												message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
														RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "weekly");
											}
											if (currentLanguage.contains("sw")) { 
												message = RegisterFragment.popupList.get(k).getPopup_swahili();
												message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
														RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "weekly");
											}
											
										}
									}
								}
								else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
							}			
						}
					}
				}
				break;
			case 3:
				if(category.equals("net")){
					ArrayList<Bundles> vv = new ArrayList<Bundles>() ;
					// Weekly NET_WEEKEND rows with the NET/WEEKEND template and the
					// "weekly_weekend" key.
					for(Bundles bundle : RegisterFragment.values_weekly_5)
						if(bundle.getSub_category().equals("NET_WEEKEND"))
							vv.add(bundle);
					for(int i = 0 ; i < vv.size() ; i++){
						if(childPosition==i){
							if(DetectConnection.checkInternetConnection(MainActivity.appContext)){
								if (currentLanguage.contains("en")) 
									vv.get(i).getDisplayName();
								if (currentLanguage.contains("sw")) 
									vv.get(i).getDisplayNameSw();
								boolean found = false ; 

								for(int k = 0 ; k < RegisterFragment.popupList.size() && !found ; k++){
									if(vv.get(i).getSub_category().equals("NET_WEEKEND")  &&
											RegisterFragment.popupList.get(k).getCategory().equals("NET") && RegisterFragment.popupList.get(k).getSub_category().equals("WEEKEND")){
										found = true ;
										if (currentLanguage.contains("en")) {
											message = RegisterFragment.popupList.get(k).getPopup_english();
											message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
													RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "weekly_weekend");
										}
										if (currentLanguage.contains("sw")) { 
											message = RegisterFragment.popupList.get(k).getPopup_swahili();
											message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
													RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "weekly_weekend");
										}
										
									}
								}
							}
							else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
						}			
					}
				}
				else {
					// values_weekly_4, with INT/NORMAL for every row.
					ArrayList<Bundles> vv = RegisterFragment.values_weekly_4 ;
					if(vv.size()!=0) 
					{						
						for(int i = 0 ; i < vv.size() ; i++){
							if(childPosition==i){
								if(DetectConnection.checkInternetConnection(MainActivity.appContext)){
									if (currentLanguage.contains("en")) 
										vv.get(i).getDisplayName();
									if (currentLanguage.contains("sw")) 
										vv.get(i).getDisplayNameSw();
									boolean found = false ; 
									System.out.println("Popup list size : "+RegisterFragment.popupList.size());
									for(int k = 0 ; k < RegisterFragment.popupList.size() && !found ; k++){
										if(RegisterFragment.popupList.get(k).getCategory().equals("INT") && RegisterFragment.popupList.get(k).getSub_category().equals("NORMAL")){
											found = true ;
											if (currentLanguage.contains("en")) {
												message = RegisterFragment.popupList.get(k).getPopup_english();
												message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
														RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "weekly");
											}
											if (currentLanguage.contains("sw")) { 
												message = RegisterFragment.popupList.get(k).getPopup_swahili();
												message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
														RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "weekly");
											}
											
										}
									}
								}
								else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
							}			
						}
					}
				}
				break;
			case 4:
				if(category.equals("net")){
					ArrayList<Bundles> vv = new ArrayList<Bundles>() ;
					// Weekly NET_MORNING rows with NET/MORNING and the "weekly_morning" key.
					for(Bundles bundle : RegisterFragment.values_weekly_5)
						if(bundle.getSub_category().equals("NET_MORNING"))
							vv.add(bundle);
					for(int i = 0 ; i < vv.size() ; i++){
						if(childPosition==i){
							if(DetectConnection.checkInternetConnection(MainActivity.appContext)){
								if (currentLanguage.contains("en")) 
									vv.get(i).getDisplayName();
								if (currentLanguage.contains("sw")) 
									vv.get(i).getDisplayNameSw();
								boolean found = false ; 

								for(int k = 0 ; k < RegisterFragment.popupList.size() && !found ; k++){
									if(vv.get(i).getSub_category().equals("NET_MORNING")  &&
											RegisterFragment.popupList.get(k).getCategory().equals("NET") && RegisterFragment.popupList.get(k).getSub_category().equals("MORNING")){
										found = true ;
										if (currentLanguage.contains("en")) {
											message = RegisterFragment.popupList.get(k).getPopup_english();
											message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
													RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "weekly_morning");
										}
										if (currentLanguage.contains("sw")) { 
											message = RegisterFragment.popupList.get(k).getPopup_swahili();
											message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
													RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "weekly_morning");
										}
										
									}
								}
							}
							else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
						}			
					}
				}
				else {
					// Non-data group 4 rows read values_weekly_5 unfiltered. With a connection no
					// title or template is set, so title and message keep their defaults.
					ArrayList<Bundles> vv = RegisterFragment.values_weekly_5 ;
					if(vv.size()!=0) 
					{						
						for(int i = 0 ; i < vv.size() ; i++){
							if(childPosition==i){
								if(DetectConnection.checkInternetConnection(MainActivity.appContext)){
									if (currentLanguage.contains("en")) 
										vv.get(i).getDisplayName();
									if (currentLanguage.contains("sw")) 
										vv.get(i).getDisplayNameSw();
								}
								else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
							}			
						}
					}
				}
				break;
			case 5:
				// Same flag rule as daily group 5, choosing between values_weekly_6 and
				// values_weekly_7.
				ArrayList<Bundles> vv1;
				if(RegisterFragment.isSpecial){
					vv1 = RegisterFragment.values_weekly_6 ;
				}
				else {
					if(!RegisterFragment.isUniversity){
						vv1 = RegisterFragment.values_weekly_6 ;
					}
					else
						vv1 = RegisterFragment.values_weekly_7 ;
				}
				if(vv1.size()!=0) 
				{					
										
					for(int i = 0 ; i < vv1.size() ; i++){
						if(childPosition==i){
							if(DetectConnection.checkInternetConnection(MainActivity.appContext)){
								if (currentLanguage.contains("en")) 
									vv1.get(i).getDisplayName();
								if (currentLanguage.contains("sw")) 
									vv1.get(i).getDisplayNameSw();
								boolean found = false ; 
								System.out.println("Popup list size : "+RegisterFragment.popupList.size());
								for(int k = 0 ; k < RegisterFragment.popupList.size() && !found ; k++){
									// SPEC or UNIV template, picked by the same flag test as the
									// list above.
									if(RegisterFragment.isSpecial){
										if(RegisterFragment.popupList.get(k).getCategory().equals("SPEC") && RegisterFragment.popupList.get(k).getSub_category().equals("NORMAL")){
											found = true ;
											if (currentLanguage.contains("en")) {
												message = RegisterFragment.popupList.get(k).getPopup_english();
												message = formatMessageT(vv1, RegisterFragment.popupList.get(k).getCategory(), 
														RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "weekly");
											}
											if (currentLanguage.contains("sw")) { 
												message = RegisterFragment.popupList.get(k).getPopup_swahili();
												message = formatMessageT(vv1, RegisterFragment.popupList.get(k).getCategory(), 
														RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "weekly");
											}
											
										}
									}
									else {
										if(!RegisterFragment.isUniversity){
											if(RegisterFragment.popupList.get(k).getCategory().equals("SPEC") && RegisterFragment.popupList.get(k).getSub_category().equals("NORMAL")){
												found = true ;
												if (currentLanguage.contains("en")) {
													message = RegisterFragment.popupList.get(k).getPopup_english();
													message = formatMessageT(vv1, RegisterFragment.popupList.get(k).getCategory(), 
															RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "weekly");
												}
												if (currentLanguage.contains("sw")) { 
													message = RegisterFragment.popupList.get(k).getPopup_swahili();
													message = formatMessageT(vv1, RegisterFragment.popupList.get(k).getCategory(), 
															RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "weekly");
												}
												
											}
										}
										else {
											if(RegisterFragment.popupList.get(k).getCategory().equals("UNIV") && RegisterFragment.popupList.get(k).getSub_category().equals("NORMAL")){
												found = true ;
												if (currentLanguage.contains("en")) {
													message = RegisterFragment.popupList.get(k).getPopup_english();
													message = formatMessageT(vv1, RegisterFragment.popupList.get(k).getCategory(), 
															RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "weekly");
												}
												if (currentLanguage.contains("sw")) { 
													message = RegisterFragment.popupList.get(k).getPopup_swahili();
													message = formatMessageT(vv1, RegisterFragment.popupList.get(k).getCategory(), 
															RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "weekly");
												}
												
											}
										}
									}
								}
							}
							else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
						}			
					}
				}
				break;
			case 6:
				// values_weekly_7 and UNIV/NORMAL, whatever the flags.
				ArrayList<Bundles> vv2 = RegisterFragment.values_weekly_7;
				if(vv2.size()!=0) 
				{					
										
					for(int i = 0 ; i < vv2.size() ; i++){
						if(childPosition==i){
							if(DetectConnection.checkInternetConnection(MainActivity.appContext)){
								if (currentLanguage.contains("en")) 
									vv2.get(i).getDisplayName();
								if (currentLanguage.contains("sw")) 
									vv2.get(i).getDisplayNameSw();
								boolean found = false ; 
								System.out.println("Popup list size : "+RegisterFragment.popupList.size());
								for(int k = 0 ; k < RegisterFragment.popupList.size() && !found ; k++){
									
									if(RegisterFragment.popupList.get(k).getCategory().equals("UNIV") && RegisterFragment.popupList.get(k).getSub_category().equals("NORMAL")){
										found = true ;
										if (currentLanguage.contains("en")) {
											message = RegisterFragment.popupList.get(k).getPopup_english();
											message = formatMessageT(vv2, RegisterFragment.popupList.get(k).getCategory(), 
													RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "weekly");
										}
										if (currentLanguage.contains("sw")) { 
											message = RegisterFragment.popupList.get(k).getPopup_swahili();
											message = formatMessageT(vv2, RegisterFragment.popupList.get(k).getCategory(), 
													RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "weekly");
										}
										
									}
								}
							}
							else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
						}			
					}
				}
				break;
			}
			break;
		// Monthly mirrors weekly with the values_monthly_* lists and "monthly"-prefixed keys.
		case "monthly":
			switch(groupPosition){
			case 0:
				if(category.equals("net")){
					// Normal and night data bundles are merged as in the daily code.
					ArrayList<Bundles> vv = new ArrayList<Bundles>() ;
					for(Bundles bundle : RegisterFragment.values_monthly_5)
						if(bundle.getSub_category().equals("NET_NORMAL") ||
								bundle.getSub_category().equals("NET_NIGHT"))
							vv.add(bundle);

					for(int i = 0 ; i < vv.size() ; i++){
						if(childPosition==i){
							if(DetectConnection.checkInternetConnection(MainActivity.appContext)){
								if (currentLanguage.contains("en")) 
									vv.get(i).getDisplayName();
								if (currentLanguage.contains("sw")) 
									vv.get(i).getDisplayNameSw();
								boolean found = false ; 
								System.out.println("Popup list size : "+RegisterFragment.popupList.size());
								for(int k = 0 ; k < RegisterFragment.popupList.size() && !found ; k++){
									// NET/NORMAL with "monthly", giving $v "30 Days" or "Siku 30".
									if(vv.get(i).getSub_category().equals("NET_NORMAL") && RegisterFragment.popupList.get(k).getCategory().equals("NET") && RegisterFragment.popupList.get(k).getSub_category().equals("NORMAL")){
										found = true ;
										if (currentLanguage.contains("en")) {
											message = RegisterFragment.popupList.get(k).getPopup_english();
											message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
													RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "monthly");
										}
										if (currentLanguage.contains("sw")) { 
											message = RegisterFragment.popupList.get(k).getPopup_swahili();
											message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
													RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "monthly");
										}
										
									}
									// NET/NIGHT with "monthly_night", which formatMessageT maps to
									// "Monthly" in both languages.
									if(vv.get(i).getSub_category().equals("NET_NIGHT") && RegisterFragment.popupList.get(k).getCategory().equals("NET") && RegisterFragment.popupList.get(k).getSub_category().equals("NIGHT")){
										found = true ;
										if (currentLanguage.contains("en")) {
											message = RegisterFragment.popupList.get(k).getPopup_english();
											message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
													RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "monthly_night");
										}
										if (currentLanguage.contains("sw")) { 
											message = RegisterFragment.popupList.get(k).getPopup_swahili();
											message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
													RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "monthly_night");
										}
										
									}
								}
							}
							else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
						}			
					}
				}
				else {
					// values_monthly_1 with HB templates, split only on "Extra" in the localized
					// title.
					ArrayList<Bundles> vv = RegisterFragment.values_monthly_1 ;
					if(vv.size()!=0) 
					{						
						for(int i = 0 ; i < vv.size() ; i++){
							if(childPosition==i){
								if(DetectConnection.checkInternetConnection(MainActivity.appContext)){
									if (currentLanguage.contains("en")) 
										title = vv.get(i).getDisplayName();
									if (currentLanguage.contains("sw")) 
										title = vv.get(i).getDisplayNameSw();
									// "monthly_extra" gives $v "Monthly" in English or "mwezi" in
									// Swahili.
									if(title.contains("Extra")){	
										boolean found = false ; 
										System.out.println("Popup list size : "+RegisterFragment.popupList.size());
										for(int k = 0 ; k < RegisterFragment.popupList.size() && !found ; k++){
											if(RegisterFragment.popupList.get(k).getCategory().equals("HB") && RegisterFragment.popupList.get(k).getSub_category().equals("EXTRA")){
												found = true ;
												if (currentLanguage.contains("en")) {
													message = RegisterFragment.popupList.get(k).getPopup_english();
													message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
															RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "monthly_extra");
												}
												if (currentLanguage.contains("sw")) { 
													message = RegisterFragment.popupList.get(k).getPopup_swahili();
													message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
															RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "monthly_extra");
												}
												
											}
										}
									}
									else {
										// Default HB template: the first NORMAL or SMS entry in
										// popupList order.
										boolean found = false ; 
										System.out.println("Popup list size : "+RegisterFragment.popupList.size());
										for(int k = 0 ; k < RegisterFragment.popupList.size() && !found ; k++){
											if(RegisterFragment.popupList.get(k).getCategory().equals("HB") && 
													(RegisterFragment.popupList.get(k).getSub_category().equals("NORMAL") ||
															RegisterFragment.popupList.get(k).getSub_category().equals("SMS"))){
												found = true ;
												if (currentLanguage.contains("en")) {
													message = RegisterFragment.popupList.get(k).getPopup_english();
													message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
															RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "monthly");
												}
												if (currentLanguage.contains("sw")) { 
													message = RegisterFragment.popupList.get(k).getPopup_swahili();
													message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
															RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "monthly");
												}
												
											}
										}
									}
								}
								else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
							}			
						}
					}

				}
				break;
			case 1:
				if(category.equals("net")){
					ArrayList<Bundles> vv = new ArrayList<Bundles>() ;
					// Monthly STRIMIKA rows, filtered from values_monthly_5.
					for(Bundles bundle : RegisterFragment.values_monthly_5)
						if(bundle.getSub_category().equals("STRIMIKA"))
							vv.add(bundle);
					for(int i = 0 ; i < vv.size() ; i++){
						if(childPosition==i){
							if(DetectConnection.checkInternetConnection(MainActivity.appContext)){
								if (currentLanguage.contains("en")) 
									vv.get(i).getDisplayName();
								if (currentLanguage.contains("sw")) 
									vv.get(i).getDisplayNameSw();
								boolean found = false ; 
								System.out.println("Popup list size : "+RegisterFragment.popupList.size());
								for(int k = 0 ; k < RegisterFragment.popupList.size() && !found ; k++){
									if(RegisterFragment.popupList.get(k).getCategory().equals("NET") && RegisterFragment.popupList.get(k).getSub_category().equals("STRIMIKA")){
										found = true ;
										if (currentLanguage.contains("en")) {
											message = RegisterFragment.popupList.get(k).getPopup_english();
											message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
													RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "monthly");
										}
										if (currentLanguage.contains("sw")) { 
											message = RegisterFragment.popupList.get(k).getPopup_swahili();
											message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
													RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "monthly");
										}
										
									}
								}
							}
							else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
						}			
					}
				}
				else {
					// values_monthly_2 with ANB templates, split on "Extra".
					ArrayList<Bundles> vv = RegisterFragment.values_monthly_2 ;
					if(vv.size()!=0) 
					{						
						for(int i = 0 ; i < vv.size() ; i++){
							if(childPosition==i){
								if(DetectConnection.checkInternetConnection(MainActivity.appContext)){
									if (currentLanguage.contains("en")) 
										title = vv.get(i).getDisplayName();
									if (currentLanguage.contains("sw")) 
										title = vv.get(i).getDisplayNameSw();
									// ANB/EXTRA with "monthly_extra".
									if(title.contains("Extra")){	
										boolean found = false ; 
										System.out.println("Popup list size : "+RegisterFragment.popupList.size());
										for(int k = 0 ; k < RegisterFragment.popupList.size() && !found ; k++){
											if(RegisterFragment.popupList.get(k).getCategory().equals("ANB") && RegisterFragment.popupList.get(k).getSub_category().equals("EXTRA")){
												found = true ;
												if (currentLanguage.contains("en")) {
													message = RegisterFragment.popupList.get(k).getPopup_english();
													message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
															RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "monthly_extra");
												}
												if (currentLanguage.contains("sw")) { 
													message = RegisterFragment.popupList.get(k).getPopup_swahili();
													message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
															RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "monthly_extra");
												}
												
											}
										}
									}
									else {
										boolean found = false ; 
										System.out.println("Popup list size : "+RegisterFragment.popupList.size());
										for(int k = 0 ; k < RegisterFragment.popupList.size() && !found ; k++){
											if(RegisterFragment.popupList.get(k).getCategory().equals("ANB") && 
													(RegisterFragment.popupList.get(k).getSub_category().equals("NORMAL") ||
															RegisterFragment.popupList.get(k).getSub_category().equals("SMS"))){
												found = true ;
												if (currentLanguage.contains("en")) {
													message = RegisterFragment.popupList.get(k).getPopup_english();
													message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
															RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "monthly");
												}
												if (currentLanguage.contains("sw")) { 
													message = RegisterFragment.popupList.get(k).getPopup_swahili();
													message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
															RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "monthly");
												}
												
											}
										}
									}

								}
								else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
							}			
						}
					}
				}
				break;
			case 2:
				if(category.equals("net")){
					ArrayList<Bundles> vv = new ArrayList<Bundles>() ;
					// Monthly NET_UNLIMITED rows with NET/UNLIMITED.
					for(Bundles bundle : RegisterFragment.values_monthly_5)
						if(bundle.getSub_category().equals("NET_UNLIMITED"))
							vv.add(bundle);
					for(int i = 0 ; i < vv.size() ; i++){
						if(childPosition==i){
							if(DetectConnection.checkInternetConnection(MainActivity.appContext)){
								if (currentLanguage.contains("en")) 
									vv.get(i).getDisplayName();
								if (currentLanguage.contains("sw")) 
									vv.get(i).getDisplayNameSw();
								boolean found = false ; 
								System.out.println("Popup list size : "+RegisterFragment.popupList.size());
								for(int k = 0 ; k < RegisterFragment.popupList.size() && !found ; k++){
									if(RegisterFragment.popupList.get(k).getCategory().equals("NET") && RegisterFragment.popupList.get(k).getSub_category().equals("UNLIMITED")){
										found = true ;
										if (currentLanguage.contains("en")) {
											message = RegisterFragment.popupList.get(k).getPopup_english();
											message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
													RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "monthly");
										}
										if (currentLanguage.contains("sw")) { 
											message = RegisterFragment.popupList.get(k).getPopup_swahili();
											message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
													RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "monthly");
										}
										
									}
								}
							}
							else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
						}			
					}
				}
				else {
					// values_monthly_3, with VIP/NORMAL for every row.
					ArrayList<Bundles> vv = RegisterFragment.values_monthly_3 ;
					if(vv.size()!=0) 
					{						
						for(int i = 0 ; i < vv.size() ; i++){
							if(childPosition==i){
								if(DetectConnection.checkInternetConnection(MainActivity.appContext)){
									if (currentLanguage.contains("en")) 
										vv.get(i).getDisplayName();
									if (currentLanguage.contains("sw")) 
										vv.get(i).getDisplayNameSw();

									boolean found = false ; 
									System.out.println("Popup list size : "+RegisterFragment.popupList.size());
									for(int k = 0 ; k < RegisterFragment.popupList.size() && !found ; k++){
										if(RegisterFragment.popupList.get(k).getCategory().equals("VIP") && RegisterFragment.popupList.get(k).getSub_category().equals("NORMAL")){
											found = true ;
											if (currentLanguage.contains("en")) {
												message = RegisterFragment.popupList.get(k).getPopup_english();
												message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
														RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "monthly");
											}
											if (currentLanguage.contains("sw")) { 
												message = RegisterFragment.popupList.get(k).getPopup_swahili();
												message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
														RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "monthly");
											}
											
										}
									}
								}
								else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
							}			
						}
					}
				}
				break;
			case 3:
				if(category.equals("net")){
					ArrayList<Bundles> vv = new ArrayList<Bundles>() ;
					// Monthly NET_WEEKEND rows with NET/WEEKEND and the "monthly_weekend" key.
					for(Bundles bundle : RegisterFragment.values_monthly_5)
						if(bundle.getSub_category().equals("NET_WEEKEND"))
							vv.add(bundle);
					for(int i = 0 ; i < vv.size() ; i++){
						if(childPosition==i){
							if(DetectConnection.checkInternetConnection(MainActivity.appContext)){
								if (currentLanguage.contains("en")) 
									vv.get(i).getDisplayName();
								if (currentLanguage.contains("sw")) 
									vv.get(i).getDisplayNameSw();
								boolean found = false ; 

								for(int k = 0 ; k < RegisterFragment.popupList.size() && !found ; k++){
									if(vv.get(i).getSub_category().equals("NET_WEEKEND")  &&
											RegisterFragment.popupList.get(k).getCategory().equals("NET") && RegisterFragment.popupList.get(k).getSub_category().equals("WEEKEND")){
										found = true ;
										if (currentLanguage.contains("en")) {
											message = RegisterFragment.popupList.get(k).getPopup_english();
											message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
													RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "monthly_weekend");
										}
										if (currentLanguage.contains("sw")) { 
											message = RegisterFragment.popupList.get(k).getPopup_swahili();
											message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
													RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "monthly_weekend");
										}
										
									}
								}
							}
							else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
						}			
					}
				}
				else {
					// values_monthly_4, with INT/NORMAL for every row.
					ArrayList<Bundles> vv = RegisterFragment.values_monthly_4 ;
					if(vv.size()!=0) 
					{						
						for(int i = 0 ; i < vv.size() ; i++){
							if(childPosition==i){
								if(DetectConnection.checkInternetConnection(MainActivity.appContext)){
									if (currentLanguage.contains("en")) 
										vv.get(i).getDisplayName();
									if (currentLanguage.contains("sw")) 
										vv.get(i).getDisplayNameSw();
									boolean found = false ; 
									System.out.println("Popup list size : "+RegisterFragment.popupList.size());
									for(int k = 0 ; k < RegisterFragment.popupList.size() && !found ; k++){
										if(RegisterFragment.popupList.get(k).getCategory().equals("INT") && RegisterFragment.popupList.get(k).getSub_category().equals("NORMAL")){
											found = true ;
											if (currentLanguage.contains("en")) {
												message = RegisterFragment.popupList.get(k).getPopup_english();
												message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
														RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "monthly");
											}
											if (currentLanguage.contains("sw")) { 
												message = RegisterFragment.popupList.get(k).getPopup_swahili();
												message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
														RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "monthly");
											}
											
										}
									}
								}
								else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
							}			
						}
					}
				}
				break;
			case 4:
				if(category.equals("net")){
					ArrayList<Bundles> vv = new ArrayList<Bundles>() ;
					// Monthly NET_MORNING rows with NET/MORNING and the "monthly_morning" key.
					for(Bundles bundle : RegisterFragment.values_monthly_5)
						if(bundle.getSub_category().equals("NET_MORNING"))
							vv.add(bundle);
					for(int i = 0 ; i < vv.size() ; i++){
						if(childPosition==i){
							if(DetectConnection.checkInternetConnection(MainActivity.appContext)){
								if (currentLanguage.contains("en")) 
									vv.get(i).getDisplayName();
								if (currentLanguage.contains("sw")) 
									vv.get(i).getDisplayNameSw();
								boolean found = false ; 

								for(int k = 0 ; k < RegisterFragment.popupList.size() && !found ; k++){
									if(vv.get(i).getSub_category().equals("NET_MORNING")  &&
											RegisterFragment.popupList.get(k).getCategory().equals("NET") && RegisterFragment.popupList.get(k).getSub_category().equals("MORNING")){
										found = true ;
										if (currentLanguage.contains("en")) {
											message = RegisterFragment.popupList.get(k).getPopup_english();
											message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
													RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "monthly_morning");
										}
										if (currentLanguage.contains("sw")) { 
											message = RegisterFragment.popupList.get(k).getPopup_swahili();
											message = formatMessageT(vv, RegisterFragment.popupList.get(k).getCategory(), 
													RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "monthly_morning");
										}
										
									}
								}
							}
							else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
						}			
					}
				}
				else {
					// Non-data group 4 rows read values_monthly_5 unfiltered and set no template,
					// so message stays "Nothing Yet".
					ArrayList<Bundles> vv = RegisterFragment.values_monthly_5 ;
					if(vv.size()!=0) 
					{						
						for(int i = 0 ; i < vv.size() ; i++){
							if(childPosition==i){
								if(DetectConnection.checkInternetConnection(MainActivity.appContext)){
									if (currentLanguage.contains("en")) 
										vv.get(i).getDisplayName();
									if (currentLanguage.contains("sw")) 
										vv.get(i).getDisplayNameSw();
								}
								else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
							}			
						}
					}
				}
				break;
			case 5:
				// Same flag rule as daily and weekly group 5, over values_monthly_6 and
				// values_monthly_7.
				ArrayList<Bundles> vv1;
				if(RegisterFragment.isSpecial){
					vv1 = RegisterFragment.values_monthly_6 ;
				}
				else {
					if(!RegisterFragment.isUniversity){
						vv1 = RegisterFragment.values_monthly_6 ;
					}
					else
						vv1 = RegisterFragment.values_monthly_7 ;
				}
				if(vv1.size()!=0) 
				{					
										
					for(int i = 0 ; i < vv1.size() ; i++){
						if(childPosition==i){
							if(DetectConnection.checkInternetConnection(MainActivity.appContext)){
								if (currentLanguage.contains("en")) 
									vv1.get(i).getDisplayName();
								if (currentLanguage.contains("sw")) 
									vv1.get(i).getDisplayNameSw();
								boolean found = false ; 
								System.out.println("Popup list size : "+RegisterFragment.popupList.size());
								for(int k = 0 ; k < RegisterFragment.popupList.size() && !found ; k++){
									if(RegisterFragment.isSpecial){
										if(RegisterFragment.popupList.get(k).getCategory().equals("SPEC") && RegisterFragment.popupList.get(k).getSub_category().equals("NORMAL")){
											found = true ;
											if (currentLanguage.contains("en")) {
												message = RegisterFragment.popupList.get(k).getPopup_english();
												message = formatMessageT(vv1, RegisterFragment.popupList.get(k).getCategory(), 
														RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "monthly");
											}
											if (currentLanguage.contains("sw")) { 
												message = RegisterFragment.popupList.get(k).getPopup_swahili();
												message = formatMessageT(vv1, RegisterFragment.popupList.get(k).getCategory(), 
														RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "monthly");
											}
											
										}
									}
									else {
										if(!RegisterFragment.isUniversity){
											if(RegisterFragment.popupList.get(k).getCategory().equals("SPEC") && RegisterFragment.popupList.get(k).getSub_category().equals("NORMAL")){
												found = true ;
												if (currentLanguage.contains("en")) {
													message = RegisterFragment.popupList.get(k).getPopup_english();
													message = formatMessageT(vv1, RegisterFragment.popupList.get(k).getCategory(), 
															RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "monthly");
												}
												if (currentLanguage.contains("sw")) { 
													message = RegisterFragment.popupList.get(k).getPopup_swahili();
													message = formatMessageT(vv1, RegisterFragment.popupList.get(k).getCategory(), 
															RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "monthly");
												}
												
											}
										}
										else {
											if(RegisterFragment.popupList.get(k).getCategory().equals("UNIV") && RegisterFragment.popupList.get(k).getSub_category().equals("NORMAL")){
												found = true ;
												if (currentLanguage.contains("en")) {
													message = RegisterFragment.popupList.get(k).getPopup_english();
													message = formatMessageT(vv1, RegisterFragment.popupList.get(k).getCategory(), 
															RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "monthly");
												}
												if (currentLanguage.contains("sw")) { 
													message = RegisterFragment.popupList.get(k).getPopup_swahili();
													message = formatMessageT(vv1, RegisterFragment.popupList.get(k).getCategory(), 
															RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "monthly");
												}
												
											}
										}
									}
								}
							}
							else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
						}			
					}
				}
				break;
				
			case 6:
				// values_monthly_7 with UNIV/NORMAL, whatever the flags.
				ArrayList<Bundles> vv2 = RegisterFragment.values_monthly_7;
				if(vv2.size()!=0) 
				{					
										
					for(int i = 0 ; i < vv2.size() ; i++){
						if(childPosition==i){
							if(DetectConnection.checkInternetConnection(MainActivity.appContext)){
								if (currentLanguage.contains("en")) 
									vv2.get(i).getDisplayName();
								if (currentLanguage.contains("sw")) 
									vv2.get(i).getDisplayNameSw();
								boolean found = false ; 
								System.out.println("Popup list size : "+RegisterFragment.popupList.size());
								for(int k = 0 ; k < RegisterFragment.popupList.size() && !found ; k++){
									
									if(RegisterFragment.popupList.get(k).getCategory().equals("UNIV") && RegisterFragment.popupList.get(k).getSub_category().equals("NORMAL")){
										found = true ;
										if (currentLanguage.contains("en")) {
											message = RegisterFragment.popupList.get(k).getPopup_english();
											message = formatMessageT(vv2, RegisterFragment.popupList.get(k).getCategory(), 
													RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "monthly");
										}
										if (currentLanguage.contains("sw")) { 
											message = RegisterFragment.popupList.get(k).getPopup_swahili();
											message = formatMessageT(vv2, RegisterFragment.popupList.get(k).getCategory(), 
													RegisterFragment.popupList.get(k).getSub_category(),i,message,currentLanguage, "monthly");
										}
										
									}
								}
							}
							else DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.no_internet),MainActivity.appContext);
						}			
					}
				}
				break;
			
			}
			break;
		}

		// Second connection check, independent of the first. Whether the dialog appears depends
		// only on this call and the Wi-Fi call, not on whether a bundle or template was found.
		if(DetectConnection.checkInternetConnection(MainActivity.appContext)){
			// When checkWifiConnection returns true, no purchase dialog is built and the
			// wifi_connected_2 string is shown through getAlert instead.
			if (!DetectConnection.checkWifiConnection(MainActivity.appContext)) {
				LayoutInflater inflater = (LayoutInflater) MainActivity.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View layout = null;
				// Layout rule: dialog_custom, where no gift button is looked up, goes to groups 3,
				// 5 or 6 with an empty category, to category "net" with sub_category NET_NIGHT,
				// and to any sub_category containing EXTRA or SMS. Every other case gets
				// dialog_custom_bundle. Example: group 1, category "net", sub_category "STRIMIKA"
				// takes dialog_custom_bundle and gets a gift button.
				if((groupPosition == 3 || groupPosition == 5 || groupPosition == 6) && category.equals(""))
					layout = inflater.inflate(R.layout.dialog_custom, null);
				else if((category.equals("net") && sub_category.equals("NET_NIGHT")) ||
						(sub_category.contains("EXTRA")) || sub_category.contains("SMS")){
					layout = inflater.inflate(R.layout.dialog_custom, null);}
				else {layout = inflater.inflate(R.layout.dialog_custom_bundle, null);}


				// Both layouts are searched for dialog_title, messageTv, rightButton and
				// leftButton. findViewById returns null for a missing id, which would throw a
				// NullPointerException on the next call.
				TextView dialog_label = (TextView) layout.findViewById(R.id.dialog_title); 
				// The heading is the fixed register_tab string, not the bundle title found above.
				dialog_label.setText(BundleListExpandableAdapter.context.getResources().getString(R.string.register_tab)); 
				TextView dialog_message = (TextView) layout.findViewById(R.id.messageTv);
				// rightButton becomes the confirm action and leftButton the cancel action.
				Button buyButton = (Button) layout.findViewById(R.id.rightButton); 
				Button cancelButton = (Button) layout.findViewById(R.id.leftButton); 



				buyButton.setText(BundleListExpandableAdapter.context.getResources().getString(R.string.confirm));
				cancelButton.setText(BundleListExpandableAdapter.context.getResources().getString(R.string.alert_cancel));
				// The formatted template, or "Nothing Yet" when no row or template matched.
				dialog_message.setText(message);
				// Not cancelable, so back presses and outside taps do not close it; the cancel
				// button's listener, or code holding the static ad, closes it.
				builder.setCancelable(false);

				AlertDialog ad;

				// This condition must pick the same branch as the inflate step, because only
				// dialog_custom_bundle is searched for centreButton.
				if((groupPosition == 3 || groupPosition == 5 || groupPosition == 6) && category.equals("")){ builder.setView(layout); ad = builder.show();}
				else if((category.equals("net") && sub_category.equals("NET_NIGHT")) ||
						(sub_category.contains("EXTRA")) || sub_category.contains("SMS")){
					builder.setView(layout); ad = builder.show();}
				else
				{
					// centreButton is looked up only in dialog_custom_bundle. Its label comes from
					// the gift string, and its listener gets the same group, row and category as
					// the buy button.
					Button giftButton = (Button) layout.findViewById(R.id.centreButton); 
					giftButton.setText(BundleListExpandableAdapter.context.getResources().getString(R.string.gift));
					builder.setView(layout); ad = builder.show();
					// Set before the gift listener is created; the assignment after this block
					// sets it again for every branch.
					BundleTextClickListener.ad = ad;
					giftButton.setOnClickListener(new GiftButtonClickListener(groupPosition,childPosition,category ));
				}
				// The static field now refers to this click's dialog for all layouts, replacing
				// any dialog from an earlier click.
				BundleTextClickListener.ad = ad;
				// The buy listener receives group, row and category, but not duration or the
				// bundle found here.
				buyButton.setOnClickListener(new BuyButtonClickListener(groupPosition,childPosition,category ));
				// Anonymous classes can only capture final or effectively final locals, so the
				// dialog is copied into finalAd for the cancel listener.
				final AlertDialog finalAd = ad;
				cancelButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dismisses this click's own dialog, even if a later click has since
						// replaced the static ad.
						finalAd.dismiss();  
					}
				});
			} else {
				// Shown instead of the purchase dialog when checkWifiConnection returns true.
				DetectConnection.getAlert(MainActivity.appContext.getResources().getString(R.string.wifi_connected_2),MainActivity.appContext);

			}
		}
	}

	// Fills the $-placeholders of a popup template with the values of the selected bundle
	private String formatMessageT(ArrayList<Bundles> vv, String category , String subCategory, int position, String message,String lang, String duration) {
		// Handles $n and $p first. Example: template "Get$d for $v at $p$nReply" with price 500
		// becomes "Get$d for $v at 500\nReply"; the label pass then handles $o, $a, $s and $d, and
		// the switch handles $v. String.replace replaces every occurrence, so a placeholder used
		// twice is filled twice.
		String messageToReturn = message.replace("$n","\n").replace("$p",String.valueOf(vv.get(position).getPrice()));
		// Debug print; no effect on the returned text.
		System.out.println("PopupVarSize : "+RegisterFragment.popupListVar.size());
		// The caller passes the same locale string it tested, so when called from onClick, lang
		// contains "en" or "sw".
		if(lang.contains("en")) {
			boolean found = false ;
			// The first popupListVar entry with the same category and sub-category as the template
			// supplies the labels. With no match, $o, $a, $s and $d are left alone here and the
			// final pass fills them with raw numbers.
			for(int i = 0 ; i < RegisterFragment.popupListVar.size() && !found ; i++){
				if(RegisterFragment.popupListVar.get(i).getCategory().equals(category) && RegisterFragment.popupListVar.get(i).getSubCategory().equals(subCategory)){
					found = true ;
					System.out.println("Found : "+RegisterFragment.popupListVar.get(i).getCategory());
					// A placeholder becomes a space plus the label when the bundle's count is
					// non-zero, and is removed when the count is zero. Example: getOnnet_min() 0
					// turns "You get$o" into "You get", while a non-zero value gives "You get "
					// followed by the entry's getOnnet() text.
					if(vv.get(position).getOnnet_min() != 0)
						messageToReturn = messageToReturn.replace("$o"," "+RegisterFragment.popupListVar.get(i).getOnnet());
					else
						messageToReturn = messageToReturn.replace("$o","");
					// Same rule for $a, based on getAllnet_min(); a negative count is non-zero and
					// also gets the label.
					if(vv.get(position).getAllnet_min() != 0)
						messageToReturn = messageToReturn.replace("$a"," "+RegisterFragment.popupListVar.get(i).getAllnet());
					else
						messageToReturn = messageToReturn.replace("$a","");
					// For $s, a value of -1 is non-zero, so it receives the sms label here and the
					// -1 test in the final pass finds no $s left.
					if(vv.get(position).getSms() != 0)
						messageToReturn = messageToReturn.replace("$s"," "+RegisterFragment.popupListVar.get(i).getSms());
					else
						messageToReturn = messageToReturn.replace("$s","");
					// $d follows getData(): zero removes the placeholder, and any other value
					// inserts the getDataVol() label.
					if(vv.get(position).getData() != 0)
						messageToReturn = messageToReturn.replace("$d"," "+RegisterFragment.popupListVar.get(i).getDataVol());
					else
						messageToReturn = messageToReturn.replace("$d","");

				}	
			}

			// Maps the duration key chosen by the caller's branch to English period text. Example:
			// a daily NET_NIGHT row passes "daily_night" and $v becomes "00:00 to 06:00".
			switch (duration) {
			case "daily":

				messageToReturn = messageToReturn.replace("$v", "24 Hours");
				break;
			case "weekly":
				messageToReturn = messageToReturn.replace("$v", "7 Days");
				break;
			case "monthly":
				messageToReturn = messageToReturn.replace("$v", "30 Days");
				break;
			// The "_extra" keys give period names ("Daily", "Weekly", "Monthly"), whereas the
			// plain keys above give lengths such as "24 Hours".
			case "daily_extra":
				messageToReturn = messageToReturn.replace("$v", "Daily");
				break;
			case "weekly_extra":
				messageToReturn = messageToReturn.replace("$v", "Weekly");
				break;
			case "monthly_extra":
				messageToReturn = messageToReturn.replace("$v", "Monthly");
				break;
			case "daily_night":
				messageToReturn = messageToReturn.replace("$v", "00:00 to 06:00");
				break;
			case "weekly_night":
				messageToReturn = messageToReturn.replace("$v", "Weekly");
				break;
			case "monthly_night":
				messageToReturn = messageToReturn.replace("$v", "Monthly");
				break;
                case "daily_weekend":
                    messageToReturn = messageToReturn.replace("$v", "2 Days");
                    break;
				case "daily_morning":
					messageToReturn = messageToReturn.replace("$v", "From 05:00 a.m to 09:00 a.m");
					break;
				
			}

		}

		// The Swahili pass repeats the English lookup in popupListVar but uses the Sw label
		// getters and Swahili period texts.
		if(lang.contains("sw")) {
			boolean found = false ;
			for(int i = 0 ; i < RegisterFragment.popupListVar.size() && !found ; i++){
				if(RegisterFragment.popupListVar.get(i).getCategory().equals(category) && RegisterFragment.popupListVar.get(i).getSubCategory().equals(subCategory)){
					found = true ;
					// Same zero rule as the English pass: non-zero counts get a space plus the
					// Swahili label, and zero counts remove the placeholder.
					if(vv.get(position).getOnnet_min() != 0)
						messageToReturn = messageToReturn.replace("$o"," "+RegisterFragment.popupListVar.get(i).getOnnetSw());
					else
						messageToReturn = messageToReturn.replace("$o","");
					if(vv.get(position).getAllnet_min() != 0)
						messageToReturn = messageToReturn.replace("$a"," "+RegisterFragment.popupListVar.get(i).getAllnetSw());
					else
						messageToReturn = messageToReturn.replace("$a","");
					if(vv.get(position).getSms() != 0)
						messageToReturn = messageToReturn.replace("$s"," "+RegisterFragment.popupListVar.get(i).getSmsSw());
					else
						messageToReturn = messageToReturn.replace("$s","");
					if(vv.get(position).getData() != 0)
						messageToReturn = messageToReturn.replace("$d"," "+RegisterFragment.popupListVar.get(i).getDataVolSw());
					else
						messageToReturn = messageToReturn.replace("$d","");
				}	
			}


			// Swahili period texts; "weekly_night" and "monthly_night" keep the English words
			// "Weekly" and "Monthly" here.
			switch (duration) {
			case "daily":

				messageToReturn = messageToReturn.replace("$v", "Masaa 24");
				break;
			case "weekly":
				messageToReturn = messageToReturn.replace("$v", "Siku 7");
				break;
			case "monthly":
				messageToReturn = messageToReturn.replace("$v", "Siku 30");
				break;
			case "daily_extra":
				messageToReturn = messageToReturn.replace("$v", "siku");
				break;
			case "weekly_extra":
				messageToReturn = messageToReturn.replace("$v", "wiki");
				break;
			case "monthly_extra":
				messageToReturn = messageToReturn.replace("$v", "mwezi");
				break;
			case "daily_night":
				messageToReturn = messageToReturn.replace("$v", "Saa 6 usiku - 12 asbh");
				break;
			case "weekly_night":
				messageToReturn = messageToReturn.replace("$v", "Weekly");
				break;
			case "monthly_night":
				messageToReturn = messageToReturn.replace("$v", "Monthly");
				break;
                case "daily_weekend":
                    messageToReturn = messageToReturn.replace("$v", "Siku 2");
                    break;
				case "daily_morning":
					messageToReturn = messageToReturn.replace("$v", "saa 11 asbh - 3 asbh");
					break;

			}
		}


		// Fills whatever the earlier passes left with raw bundle values, without a leading space.
		// Example: with no popupListVar match and getOnnet_min() 100, "$o" becomes "100". $y,
		// which no earlier pass handles, becomes the getDisplayName() text even when the template
		// is Swahili. Repeating $n and $p also covers any that an inserted label added.
		messageToReturn = messageToReturn
				.replace("$n", "\n")
				.replace("$p", String.valueOf(vv.get(position).getPrice()))
				.replace("$o", String.valueOf(vv.get(position).getOnnet_min()))
				.replace("$a", String.valueOf(vv.get(position).getAllnet_min()))
				.replace("$y", String.valueOf(vv.get(position).getDisplayName()))
				.replace("$d", String.valueOf(vv.get(position).getData()));
		// A count of -1 shows as the localized unlimited string, any other value as its number.
		// This matters only while $s is still present, which happens when no popupListVar entry
		// matched.
		if(vv.get(position).getSms()==-1)
			messageToReturn = messageToReturn.replace("$s", MainActivity.appContext.getResources().getString(R.string.unlimited));
		else
			messageToReturn = messageToReturn.replace("$s", String.valueOf(vv.get(position).getSms()));
		// The returned text replaces the raw template in onClick's message.
		return messageToReturn;
	}








}
