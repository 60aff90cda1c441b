/*
 * Handles taps on the rows of a navigation drawer, reading and driving MainActivity's static
 * appContext, mDrawerLayout, mDrawerList and sp fields. onItemClick passes rows 0 to 8 to
 * selectItem and disables any later row. selectItem switches on the row to open one of several
 * screens, build a share chooser, or clear stored preferences and cached data and finish the open
 * screens. The share row keeps only installed plain-text share targets whose packages match a
 * fixed set of fragments, then orders them by a ten-slot priority before handing them to the
 * chooser. getDefaultSmsPackage supplies the extra SMS package fragment used by that filter.
 */
package com.lannevia.myhalotel.bundles.objects;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lannevia.myhalotel.bundles.R;
import com.lannevia.myhalotel.bundles.activities.CRBTMyBeatzActivity;
import com.lannevia.myhalotel.bundles.activities.CRBTNewBeatzActivity;
import com.lannevia.myhalotel.bundles.activities.CUGHome;
import com.lannevia.myhalotel.bundles.activities.EditBasicInfo2;
import com.lannevia.myhalotel.bundles.activities.EditOthersInfo;
import com.lannevia.myhalotel.bundles.activities.HomeFragment;
import com.lannevia.myhalotel.bundles.activities.LoadingActivity;
import com.lannevia.myhalotel.bundles.activities.MainActivity;
import com.lannevia.myhalotel.bundles.activities.NewsActivity;
import com.lannevia.myhalotel.bundles.activities.NewsFloatingActivity;
import com.lannevia.myhalotel.bundles.activities.ServicesActivity;
import com.lannevia.myhalotel.bundles.activities.SettingsActivity;

import java.util.ArrayList;
import java.util.List;

public class DrawerItemClickListener implements AdapterView.OnItemClickListener
{
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Rows 0 to 8 reach selectItem, though row 0 matches no case there and so does nothing;
        // for row 9 or higher the tapped view is made unclickable and disabled, and invalidate
        // redraws it in that state.
        if(position<9)
            selectItem(position);
        else
        {
            view.setClickable(false);
            view.setEnabled(false);
            view.invalidate();
        }
    }

    /**
     * The navigation cases close the drawer first, start the target activity from
     * MainActivity.appContext, then uncheck the row so it does not stay highlighted. Any position
     * without a case, such as 0, leaves the switch with no effect.
     */
    private void selectItem(int position)
    {
        switch (position)
        {
            case 1:
                MainActivity.mDrawerLayout.closeDrawers();
                // Declared under case 1 but reassigned by cases 2 to 6, which compiles because all
                // cases share the switch block's scope and each later case assigns it before use.
                Intent intent = new Intent(MainActivity.appContext, NewsActivity.class);
                MainActivity.appContext.startActivity(intent);
                MainActivity.mDrawerList.setItemChecked(position, false);
                break;

            case 2:
                MainActivity.mDrawerLayout.closeDrawers();
                intent = new Intent(MainActivity.appContext,ServicesActivity.class);
                MainActivity.appContext.startActivity(intent);
                MainActivity.mDrawerList.setItemChecked(position, false);
                break;

            case 3:
                MainActivity.mDrawerLayout.closeDrawers();
                intent = new Intent(MainActivity.appContext,CUGHome.class);
                MainActivity.appContext.startActivity(intent);
                MainActivity.mDrawerList.setItemChecked(position, false);
                break;

            case 4:
                MainActivity.mDrawerLayout.closeDrawers();
                // Editing basic info waits until HomeFragment.refreshed is true; otherwise the
                // wait_for_refresh string is shown in a long, centered toast, and the row is not
                // unchecked on that branch.
                if(HomeFragment.refreshed)
                {
                    intent = new Intent(MainActivity.appContext,EditBasicInfo2.class);
                    MainActivity.appContext.startActivity(intent);
                    MainActivity.mDrawerList.setItemChecked(position, false);
                }
                else
                {
                    Toast t = Toast.makeText(MainActivity.appContext,MainActivity.appContext.getResources().getString(R.string.wait_for_refresh),Toast.LENGTH_LONG);
                    t.setGravity(Gravity.CENTER,0,0);
                    t.show();
                }
                break;

            case 5:
                MainActivity.mDrawerLayout.closeDrawers();
                intent = new Intent(MainActivity.appContext,EditOthersInfo.class);
                MainActivity.appContext.startActivity(intent);
                MainActivity.mDrawerList.setItemChecked(position, false);
                break;

            case 6:
                MainActivity.mDrawerLayout.closeDrawers();
                intent = new Intent(MainActivity.appContext,SettingsActivity.class);
                MainActivity.appContext.startActivity(intent);
                MainActivity.mDrawerList.setItemChecked(position, false);
                break;

            case 7:
                // The chooser resolves sendIntent itself; the filtered and ordered list built
                // below is only added to it as initial intents.
                Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,MainActivity.appContext.getResources().getString(R.string.app_name));
                String shareBody = MainActivity.appContext.getResources().getString(R.string.share_title_text);
                // The link is appended straight after the resource text with no separator,
                // followed by two newlines.
                shareBody = shareBody + "https://play.google.com/store/apps/details?id=com.lannevia.myhalotel.bundles&hl=en\n\n";
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                Intent openInChooser = Intent.createChooser(sendIntent,MainActivity.appContext.getResources().getString(R.string.share_chooser_text));

                // A bare text/plain ACTION_SEND intent with no extras is enough to list every
                // activity accepting plain-text shares; flags 0 means activities without the
                // default category are included too.
                Intent queryIntent = new Intent(android.content.Intent.ACTION_SEND);
                queryIntent.setType("text/plain");
                PackageManager pm = MainActivity.appContext.getPackageManager();
                List<ResolveInfo> resInfo = pm.queryIntentActivities(queryIntent, 0);
                List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
                String sms_package_name = null;
                // The default SMS lookup runs only on KitKat or later; below that sms_package_name
                // stays null, and every SMS clause is guarded by a null check, so it never
                // matches.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                {
                    sms_package_name = getDefaultSmsPackage(MainActivity.appContext);
                }

                for (int i = 0; i < resInfo.size(); i++)
                {
                    // Keep only the supported share targets, each as a labeled copy of the share intent
                    ResolveInfo ri = resInfo.get(i);
                    String packageName = ri.activityInfo.packageName;
                    System.out.println("Packages of Share Apps : "+packageName);
                    // Matching is by substring, so every package containing one of these fragments
                    // is kept, including several packages sharing a fragment; the SMS fragment is
                    // the whole default package name.
                    if (packageName.contains("twitter") || packageName.contains("facebook") || packageName.contains("linkedin") || packageName.contains("android.gm")
                            || packageName.contains("com.android.email") || packageName.contains("whatsapp")
                            || packageName.contains("telegram") || packageName.contains("skype") || packageName.contains("com.android.mms")
                            || (sms_package_name != null && packageName.contains(sms_package_name)))
                    {
                        // Each target gets its own copy of sendIntent with its component, so the
                        // chooser's own target keeps none.
                        intentList.add(new LabeledIntent(new Intent(sendIntent).setComponent(new ComponentName(packageName, ri.activityInfo.name)), packageName, ri.loadLabel(pm), ri.icon));
                    }
                }

                // Slots 0 to 9 are each tied to one package fragment tested in the inner loop;
                // counter is the slot being filled, so arrangedIntentList gets at most one target
                // per slot, in slot order.
                ArrayList<LabeledIntent> arrangedIntentList = new ArrayList<LabeledIntent>();

                int counter = 0;
                // Each outer pass uses up one slot, either by adding its match or by skipping it,
                // so all ten slots are tried.
                for (int i=0; i<10; ++i)
                {
                    boolean found = false;
                    // The scan stops at the first target filling the current slot, so of two
                    // packages matching one fragment only the earlier one in intentList is kept.
                    // Example: with matches only for slots 1 and 5, pass 0 finds nothing and moves
                    // counter to 1, pass 1 adds the slot-1 target, passes 2 to 4 find nothing,
                    // pass 5 adds the slot-5 target, leaving two entries.
                    for (int j=0; ((!found) && (j<intentList.size())); ++j)
                    {
                        LabeledIntent target = intentList.get(j);
                        String pkg = target.getComponent().getPackageName();
                        System.out.println(pkg);
                        if(pkg.contains("facebook.katana") && counter==0)
                        {
                            System.out.println("FB Package: "+counter);
                            arrangedIntentList.add(target);
                            found = true;
                            counter++;
                        }
                        if(pkg.contains("whatsapp") && counter==1)
                        {
                            System.out.println("Whatsapp Package: "+counter);
                            arrangedIntentList.add(target);
                            found = true;
                            counter++;
                        }
                        if(pkg.contains("skype") && counter==3)
                        {
                            System.out.println("Skype Package: "+counter);
                            arrangedIntentList.add(target);
                            found = true;
                            counter++;
                        }
                        if(pkg.contains("twitter") && counter==2)
                        {
                            System.out.println("Twitter Package: "+counter);
                            arrangedIntentList.add(target);
                            found = true;
                            counter++;
                        }
                        if(pkg.contains("facebook.orca") && counter==4)
                        {
                            System.out.println("FB Messenger Package: "+counter);
                            arrangedIntentList.add(target);
                            found = true;
                            counter++;
                        }
                        if(pkg.contains("com.android.email") && counter==5)
                        {
                            System.out.println("Email Package: "+counter);
                            arrangedIntentList.add(target);
                            found = true;
                            counter++;
                        }
                        if(pkg.contains("android.gm") && counter==6)
                        {
                            System.out.println("Gmail Package: "+counter);
                            arrangedIntentList.add(target);
                            found = true;
                            counter++;
                        }
                        if(pkg.contains("linkedin") && counter==7)
                        {
                            System.out.println("LinkedIn Package: "+counter);
                            arrangedIntentList.add(target);
                            found = true;
                            counter++;
                        }
                        if(pkg.contains("telegram") && counter==8)
                        {
                            System.out.println("Telegram Package : "+counter);
                            arrangedIntentList.add(target);
                            found = true;
                            counter++;
                        }
                        if(sms_package_name != null && pkg.contains(sms_package_name) && counter==9)
                        {
                            System.out.println("SMS Package: "+counter);
                            arrangedIntentList.add(target);
                            found = true;
                            counter++;
                        }
                    }
                    if(!found)
                        ++counter;
                }

                // With no matches the array is empty and the chooser shows only the targets it
                // resolves for sendIntent.
                LabeledIntent[] extraIntents = arrangedIntentList.toArray(new LabeledIntent[arrangedIntentList.size()]);
                openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
                MainActivity.appContext.startActivity(openInChooser);
                MainActivity.mDrawerLayout.closeDrawers();
                MainActivity.mDrawerList.setItemChecked(position, false);
                break;

            case 8 :
                // Clears the "MyPrefs" file and then MainActivity.sp with commit, which writes
                // synchronously, so the values are gone before the activities below finish.
                SharedPreferences.Editor editor = MainActivity.appContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
                editor.clear();
                editor.commit();
                editor = MainActivity.sp.edit();
                editor.clear();
                editor.commit();
                // unregisterReceiver throws if broadcastManager is not registered on this context,
                // and the casts below need MainActivity.appContext and LoadingActivity.appContext
                // to hold Activity instances.
                MainActivity.appContext.unregisterReceiver(MainActivity.broadcastManager);
                ((Activity)MainActivity.appContext).finish();
                ((Activity)LoadingActivity.appContext).finish();
                // The news screens may not be open, so each is finished only when its static
                // context is non-null.
                if (NewsFloatingActivity.context != null)
                    ((Activity)NewsFloatingActivity.context).finish();
                if(NewsActivity.context != null)
                    ((Activity)NewsActivity.context).finish();
                // Resets static caches held on other classes so this session's data is not reused
                // while the process lives; the beat arrays are set to null rather than to empty
                // lists.
                NewsAdapter.holder = new ArrayList<>();
                NewsAdapter.news_image = new ArrayList<>();
                NewsFloatingActivity.temp_image = null;
                CRBTNewBeatzActivity.newBeatzArray = null;
                CRBTMyBeatzActivity.myBeatzArray = null;
                MyCookies.getInstance().clearCookies();
                break;
        }
    }

    /**
     * Returns the package of the activity that the default SMS app's launch intent resolves to,
     * using the "sms_default_application" secure setting, or null when there is no such app or
     * launch activity.
     */
    public static final String getDefaultSmsPackage(Context context)
    {
        // When the setting is unset the string is null, and each following step short-circuits to
        // null.
        String defApp = Settings.Secure.getString(context.getContentResolver(), "sms_default_application");
        PackageManager pm = context.getApplicationContext().getPackageManager();
        Intent launchIntent = defApp == null ? null : pm.getLaunchIntentForPackage(defApp);
        ResolveInfo info = launchIntent == null ? null : pm.resolveActivity(launchIntent, 0);
        return info == null ? null : info.activityInfo.packageName;
    }
}
