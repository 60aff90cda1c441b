/*
 * Shows a grid of service actions and turns each tapped cell into a background HTTPS task, a
 * confirmation dialog, a browser view or an info dialog. A language change takes a separate path.
 * The static changeLang stores the language and builds two PendingIntents, whose broadcasts reach
 * the receivers registered in onCreate, then asks for SEND_SMS. onRequestPermissionsResult then
 * picks a SIM from getSIMInfo and calls sendSMS. State is shared through public static fields, so
 * changeLang and the handlers only work after onCreate has stored this activity in context.
 */
package com.lannevia.myhalotel.bundles.activities;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevia.myhalotel.bundles.R;
import com.lannevia.myhalotel.bundles.objects.BroadcastManager;
import com.lannevia.myhalotel.bundles.objects.CrbtAdapter;
import com.lannevia.myhalotel.bundles.objects.SimInfo;
import com.lannevia.myhalotel.bundles.tasks.CRBTTaskHttps;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CRBTActivity extends AppCompatActivity {
    /**
     * Set to this activity in onCreate. The click handlers and the static changeLang read it, and
     * changeLang casts it to Activity to request the permission, so it must hold a live instance
     * of this activity.
     */
    public static Context context;

    /**
     * Assigned just before each CRBTTaskHttps is started, so it always holds the text for the most
     * recently chosen action.
     */
    public static String text_on_progressDialog = "";
    /**
     * Stored by changeLang and later sent as the SMS body, both by onRequestPermissionsResult and
     * by sendSMS on API 18 and above.
     */
    public static String language = "";

    /**
     * Built in changeLang with the SMS_SENT and SMS_DELIVERED actions that broadcastManager1 and
     * broadcastManager2 listen for, so the send and delivery results reach those receivers.
     */
    private static PendingIntent piSend;
    private static PendingIntent piDelivered;

    /**
     * Recreated and registered on every onCreate and unregistered in onDestroy. Being static, a
     * newer instance replaces the reference to an older one.
     */
    public static BroadcastManager broadcastManager1;
    public static BroadcastManager broadcastManager2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The up arrow enabled here is handled by the android.R.id.home case in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f47920")));
        // Must run before the findViewById calls below, which return views from this layout.
        setContentView(R.layout.activity_crbt);
        // Assigned before the adapter and the click listener are created, because both use
        // context.
        context = this;

        // These action strings must match the Intents built in changeLang, or the receivers never
        // hear the send and delivery results.
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("com.lannevia.myhalotel.bundles.intent.action.SMS_SENT");

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("com.lannevia.myhalotel.bundles.intent.action.SMS_DELIVERED");

        broadcastManager1 = new BroadcastManager();
        broadcastManager2 = new BroadcastManager();

        // Each registration here is paired with an unregisterReceiver in onDestroy. Unregistering
        // a receiver that was never registered throws IllegalArgumentException, so the two must
        // stay balanced.
        registerReceiver(broadcastManager1, filter1);
        registerReceiver(broadcastManager2, filter2);

        ImageView crbt_logo = (ImageView) findViewById(R.id.crbt_logo);
        TextView crbt_intro = (TextView) findViewById(R.id.crbt_intro);
        crbt_logo.setImageResource(R.drawable.halo_beatz);
        crbt_intro.setText(getResources().getString(R.string.crbt_intro));

        GridView gridview = (GridView) findViewById(R.id.crbtGridView);
        gridview.setDrawSelectorOnTop(true);
        // The switch below maps by grid position, so its cases must follow the cell order this
        // adapter produces.
        gridview.setAdapter(new CrbtAdapter(context));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                // The locale string looks like "en_US", which contains "en".
                String current = context.getResources().getConfiguration().locale.toString();

                // Position 0 checks status, 1 and 5 ask for confirmation before registering or
                // cancelling, 2 to 4 fetch lists, 6 opens a link and 7 shows information. Any
                // other position does nothing.
                switch (position) {
                    case 0:
                        text_on_progressDialog = context.getResources().getString(R.string.checking_status);
                        // A fresh task is created on each tap, since an AsyncTask instance can run
                        // execute only once.
                        new CRBTTaskHttps().execute("checkStatus");

                        break;
                    case 1:
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                        View dialogView = inflater.inflate(R.layout.dialog_custom, null);

                        TextView dialog_title = (TextView) dialogView.findViewById(R.id.dialog_title);
                        dialog_title.setText(context.getString(R.string.crbt_register));
                        TextView messageTv = (TextView) dialogView.findViewById(R.id.messageTv);
                        Button right_button = (Button) dialogView.findViewById(R.id.rightButton);
                        Button left_button = (Button) dialogView.findViewById(R.id.leftButton);
                        right_button.setText("OK");
                        left_button.setText(context.getString(R.string.alert_cancel));

                        String message;

                        if(current.contains("en")) {
                            message = context.getString(R.string.register_confirmation_crbt);
                        }else{
                            message = context.getString(R.string.register_confirmation_crbt);
                        }

                        messageTv.setText(message);

                        dialogBuilder.setView(dialogView);
                        // The custom layout carries its own buttons, so the dialog returned by
                        // show() is kept as a final so their listeners can dismiss it.
                        final AlertDialog ad = dialogBuilder.show();

                        right_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog is dismissed first, then the register command starts.
                                // The left button only dismisses, so nothing is sent on cancel.
                                ad.dismiss();
                                text_on_progressDialog = context.getResources().getString(R.string.registering);
                                new CRBTTaskHttps().execute("register");
                            }
                        });

                        left_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ad.dismiss();
                            }
                        });

                        break;
                    case 2:
                        text_on_progressDialog = context.getResources().getString(R.string.get_new_beatz);
                        // Positions 2, 3 and 4 share one progress text and differ only in the
                        // command string passed to the task.
                        new CRBTTaskHttps().execute("getMyBeatz");

                        break;
                    case 3:
                        text_on_progressDialog = context.getResources().getString(R.string.get_new_beatz);
                        new CRBTTaskHttps().execute("getNewBeatz");

                        break;
                    case 4:
                        text_on_progressDialog = context.getResources().getString(R.string.get_new_beatz);
                        new CRBTTaskHttps().execute("getTopBeatz");

                        break;
                    case 5:
                        // Same dialog pattern as position 1, but the OK button starts the cancel
                        // command with its own progress text.
                        AlertDialog.Builder dialogBuilder1 = new AlertDialog.Builder(context);
                        LayoutInflater inflater1 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                        View dialogView1 = inflater1.inflate(R.layout.dialog_custom, null);

                        TextView dialog_title1 = (TextView) dialogView1.findViewById(R.id.dialog_title);
                        dialog_title1.setText(context.getString(R.string.crbt_cancel));
                        TextView messageTv1 = (TextView) dialogView1.findViewById(R.id.messageTv);
                        Button right_button1 = (Button) dialogView1.findViewById(R.id.rightButton);
                        Button left_button1 = (Button) dialogView1.findViewById(R.id.leftButton);
                        right_button1.setText("OK");
                        left_button1.setText(context.getString(R.string.alert_cancel));

                        String message1;

                        if(current.contains("en")) {
                            message1 = context.getString(R.string.cancel_confirmation_crbt);
                        }else{
                            message1 = context.getString(R.string.cancel_confirmation_crbt);
                        }

                        messageTv1.setText(message1);

                        dialogBuilder1.setView(dialogView1);
                        final AlertDialog ad1 = dialogBuilder1.show();

                        right_button1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ad1.dismiss();
                                text_on_progressDialog = context.getResources().getString(R.string.unregistering);
                                new CRBTTaskHttps().execute("cancel");
                            }
                        });

                        left_button1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ad1.dismiss();
                            }
                        });

                        break;
                    case 6:
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The target URI comes from a string resource and is opened by whatever
                        // app handles ACTION_VIEW for it.
                        intent.setData(Uri.parse(context.getString(R.string.halo_beatz_link)));
                        startActivity(intent);

                        break;
                    case 7:
                        AlertDialog.Builder dialogBuilder7 = new AlertDialog.Builder(context);
                        LayoutInflater inflater7 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                        // This layout is used with only a right button, which just closes the
                        // dialog.
                        View dialogView7 = inflater7.inflate(R.layout.dialog_custom_crbt, null);

                        TextView dialog_title7 = (TextView) dialogView7.findViewById(R.id.dialog_title);
                        dialog_title7.setText(context.getString(R.string.crbt_change_lang));
                        TextView messageTv7 = (TextView) dialogView7.findViewById(R.id.messageTv);
                        Button right_button7 = (Button) dialogView7.findViewById(R.id.rightButton);
                        right_button7.setText("OK");

                        String message7 =  context.getString(R.string.crbt_change_lang_info);

                        messageTv7.setText(message7);

                        dialogBuilder7.setView(dialogView7);
                        final AlertDialog ad7 = dialogBuilder7.show();

                        right_button7.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ad7.dismiss();
                            }
                        });

                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean action;

        switch (item.getItemId()) {
            // The up arrow only finishes this activity and reports the item as handled.
            case android.R.id.home:
                finish();
                action = true;
                break;
            case R.id.action_home:
                Intent intent = new Intent(CRBTActivity.this, com.lannevia.myhalotel.bundles.activities.MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front and
                // clears anything above it. This activity is then finished, and the super result
                // is returned instead of true.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                return super.onOptionsItemSelected(item);
            default:
                action = super.onOptionsItemSelected(item);
                break;
        }

        return action;
    }

    /**
     * Nothing is sent here. The stored language and PendingIntents are used after the permission
     * result arrives in onRequestPermissionsResult on the activity held in context.
     */
    public static void changeLang(String lang) {
        language = lang;

        // Request code 0 and flags 0 mean a matching existing PendingIntent for the same action is
        // returned rather than a new one.
        piSend = PendingIntent.getBroadcast(context, 0, new Intent("com.lannevia.myhalotel.bundles.intent.action.SMS_SENT"), 0);
        piDelivered = PendingIntent.getBroadcast(context, 0, new Intent("com.lannevia.myhalotel.bundles.intent.action.SMS_DELIVERED"), 0);

        // Request code 1 is the value handled by case 1 in onRequestPermissionsResult.
        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.SEND_SMS}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The list comes from the telephony provider, and every entry carries slot 0,
                    // so the choice below relies on row position and display name.
                    List<SimInfo> simInfoList = getSIMInfo(context);
                    System.out.println("Size : " + simInfoList.size());

                    // A single row sends through slot 0. An empty list falls to the loop below,
                    // which then runs zero times, so nothing is sent.
                    if (simInfoList.size() == 1) {
                        sendSMS(context, 0, "15607", null, language, piSend, piDelivered);
                        System.out.println("Sending SMS from Lannevia");
                    } else {
                        // Only the first row whose name contains "LANNEVIA" or "SUB 01" triggers a
                        // send, and the loop stops there. If no row matches, nothing is sent.
                        for (int i = 0; i < simInfoList.size(); i++) {
                            if (simInfoList.get(i).getDisplay_name().contains("LANNEVIA")) {
                                int sim = 0;

                                // The index maps inversely: a LANNEVIA row at i=0 sends with sim 1,
                                // and one at i=1 sends with sim 0.
                                if (i == 0) {
                                    sim = 1;
                                }

                                System.out.println("Sending SMS from Lannevia 2");
                                sendSMS(context, sim, "15607", null, language, piSend, piDelivered);
                                break;
                            } else if (simInfoList.get(i).getDisplay_name().contains("SUB 01")) {
                                System.out.println("Sending SMS from Lannevia 2");
                                sendSMS(context, 0, "15607", null, language, piSend, piDelivered);
                                break;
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
     * Each provider row becomes one SimInfo, in cursor order, built from its display_name and
     * name_source columns. Every entry gets id 0 and slot 0.
     */
    public static List<SimInfo> getSIMInfo(Context context) {
        List<SimInfo> simInfoList = new ArrayList<>();
        Uri URI_TELEPHONY = Uri.parse("content://telephony/siminfo/");
        Cursor c;
        try {
            c = context.getContentResolver().query(URI_TELEPHONY, null, null, null, null);
        } catch (SecurityException e) {
            e.printStackTrace();
            c = null;
        }
        // A missing provider, one that refuses access, or an empty cursor gives an empty list.
        if (c == null)
            return simInfoList;
        // moveToFirst is false for an empty cursor, so no rows are added, but the cursor is still
        // closed below.
        if (c.moveToFirst()) {
            do {
                String display_name = c.getString(c.getColumnIndex("display_name"));
                String icc_id = c.getString(c.getColumnIndex("name_source"));
                int slot = 0;

                for (String s : c.getColumnNames()) {
                    System.out.println(s);
                }

                SimInfo simInfo = new SimInfo(0, display_name, icc_id, slot);

                System.out.println(simInfo.toString());

                simInfoList.add(simInfo);
            } while (c.moveToNext());
        }

        // Closed only after all rows have been read into SimInfo objects.
        c.close();

        return simInfoList;
    }

    /**
     * Send SMS from a chosen SIM on a dual SIM or single SIM device
     *
     * @param ctx      Context
     * @param simID    SIM index, 0 or 1
     * @param toNum    destination number
     * @param centerNum service center number
     * @param smsText  message text
     * @param sentIntent
     * @param deliveryIntent
     * @return true if sent successfully
     * or false if failed
     */
    public static boolean sendSMS(Context ctx, int simID, String toNum, String centerNum, String smsText,
                                  PendingIntent sentIntent, PendingIntent deliveryIntent) {

        System.out.println("Am Going iiiin");
        try {
            String name;
            // The service name is chosen before the API level is checked, so any simID other than
            // 0 or 1 throws here and returns false on every level. For example, simID 2 returns
            // false without sending.
            if (simID == 0) {
                name = "isms";
            } else if (simID == 1) {
                name = "isms2";
            } else {
                throw new Exception("can not get service which for sim '" + simID
                        + "', only 0,1 accepted as values");
            }
            try {
                // Only below 18 is the hidden service looked up, and the caller's arguments used.
                // From 18 on, SmsManager sends the static language, piSend and piDelivered to the
                // same number instead.
                if (Build.VERSION.SDK_INT < 18) {
                    System.out.println("SDK < 18");
                    // Reflection fetches the binder named by the chosen service, wraps it with
                    // ISms.Stub.asInterface and calls sendText on it. setAccessible allows calling
                    // these non-public members.
                    Method method = Class.forName("android.os.ServiceManager").getDeclaredMethod("getService", new Class[]{String.class});
                    method.setAccessible(true);

                    System.out.println("NAME : " + name);
                    Object binder = method.invoke(null, new Object[]{name});

                    method = Class.forName("com.android.internal.telephony.ISms$Stub").getDeclaredMethod("asInterface", new Class[]{IBinder.class});
                    method.setAccessible(true);
                    Object stub = method.invoke(null, binder);

                    method = stub.getClass().getMethod("sendText", String.class, String.class, String.class, PendingIntent.class, PendingIntent.class);
                    method.invoke(stub, toNum, centerNum, smsText, sentIntent, deliveryIntent);
                } else if (Build.VERSION.SDK_INT < 22) {
                    System.out.println("Nadaaaaaaaaa.....");
                    SmsManager.getDefault().sendTextMessage("15607", null, language, piSend, piDelivered);
                } else {
                    System.out.println("SDK > 22");
                    int subId;
                    SubscriptionManager subscriptionManager = SubscriptionManager.from(ctx);

                    // One message is sent, through the subscription in the chosen SIM slot.
                    SubscriptionInfo subscriptionInfo = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(simID);
                    subId = subscriptionInfo.getSubscriptionId();
                    SmsManager.getSmsManagerForSubscriptionId(subId)
                            .sendTextMessage("15607", null, language, piSend, piDelivered);
                }

                // True means the send call returned without throwing. The actual send and delivery
                // results arrive later as broadcasts through the PendingIntents.
                return true;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();

            return false;

        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Balances the two registrations made in onCreate.
        unregisterReceiver(broadcastManager1);
        unregisterReceiver(broadcastManager2);
    }

    /**
     * Calls a non-public getDefaultSim on the runtime class of the telephony service through
     * reflection. It returns -1 if that method is absent or any step throws.
     */
    public int getDefaultSim() {

        Object tm = context.getSystemService(context.TELEPHONY_SERVICE);

        int sim = -1;
        try {
            Method m = tm.getClass().getDeclaredMethod("getDefaultSim");
            m.setAccessible(true);
            sim = (int) m.invoke(tm);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sim;
    }

    /**
     * Same lookup for getSmsDefaultSim, without setAccessible. Any exception leaves the result at
     * -1.
     */
    public int getSmsDefaultSim() {

        TelephonyManager tm = (TelephonyManager)
                context.getSystemService(context.TELEPHONY_SERVICE);
        int sim = -1;
        try {
            Method m = tm.getClass().getDeclaredMethod("getSmsDefaultSim");
            sim = (int) m.invoke(tm);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sim;
    }
}
