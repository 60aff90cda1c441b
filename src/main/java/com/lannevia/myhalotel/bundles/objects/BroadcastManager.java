/*
 * Turns SMS sent and delivered result broadcasts into centred long toasts, and can also post a
 * notification that opens NewsActivity. onReceive picks a branch from the intent action. For the
 * two SMS actions it maps the broadcast's result code to a message, while CUSTOM_INTENT only logs.
 * Notification takes its own context and text and shares no state with onReceive.
 */
package com.lannevia.myhalotel.bundles.objects;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.telephony.SmsManager;
import android.view.Gravity;
import android.widget.Toast;

import com.lannevia.myhalotel.bundles.R;
import com.lannevia.myhalotel.bundles.activities.NewsActivity;

public class BroadcastManager extends BroadcastReceiver {

    /**
     * These are the action strings a sender must put on its sent and delivered PendingIntents for
     * onReceive to recognise them.
     */
    public static final String SMS_SENT = "com.lannevia.myhalotel.bundles.intent.action.SMS_SENT";
    public static final String SMS_DELIVERED = "com.lannevia.myhalotel.bundles.intent.action.SMS_DELIVERED";
    public static final String CUSTOM_INTENT = "com.lannevia.myhalotel.bundles.intent.action.TEST";
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // This default text is kept when the result code matches none of the listed cases, so an
        // unlisted code shows the permission message.
        String message = context.getString(R.string.permisson_not_granted);
        if(action.equals(CUSTOM_INTENT)){
            System.out.println("B OFF");
        }else{
            if(action.equals(SMS_SENT)){
                System.out.println("SMS.......");
                // getResultCode returns the code set for this broadcast. For an SMS sent report,
                // that is RESULT_OK or one of the SmsManager error codes.
                switch (getResultCode())
                {
                    case Activity.RESULT_OK:
                        message = ("Message sent!");
                        break;
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        message = ("Error. Message not sent.");
                        break;
                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                        message = ("Error: No service.");
                        break;
                    case SmsManager.RESULT_ERROR_NULL_PDU:
                        message =("Error: Null PDU.");
                        break;
                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                        message =("Error: Radio off.");
                        break;
                }
                // Centring on both axes with zero offsets places the toast in the middle of the
                // screen.
                Toast t = Toast.makeText(context, message, Toast.LENGTH_LONG);
                t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL,0,0);
                t.show();
            }else if(action.equals(SMS_DELIVERED)){
                System.out.println("SMS.......");
                // Same mapping as the sent branch, with delivery wording for the OK and
                // generic-failure cases.
                switch (getResultCode())
                {
                    case Activity.RESULT_OK:
                        message = ("Message Delivered!");
                        break;
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        message = ("Error. Message not Delivered.");
                        break;
                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                        message = ("Error: No service.");
                        break;
                    case SmsManager.RESULT_ERROR_NULL_PDU:
                        message =("Error: Null PDU.");
                        break;
                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                        message =("Error: Radio off.");
                        break;
                }
                Toast t = Toast.makeText(context, message, Toast.LENGTH_LONG);
                t.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL,0,0);
                t.show();
            }
        }
    }
    public void Notification(Context context, String message) {
        String strtitle = context.getString(R.string.app_name);

            Intent intent = new Intent(context, NewsActivity.class);
            intent.putExtra("title", strtitle);
            intent.putExtra("text", message);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls and
            // replaces its extras, so a tap opens NewsActivity with the latest title and text.
            PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.lannevia_icon);

            // The same PendingIntent serves both the action button and a tap on the body, and
            // setAutoCancel removes the notification once it is tapped.
            NotificationCompat.Builder notificationbuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(bitmap)
                    .setTicker(message)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(message)
                    .addAction(R.drawable.news, context.getString(R.string.check_news), pIntent)
                    .setContentIntent(pIntent)
                    .setAutoCancel(true);

            NotificationManager notificationmanager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // The fixed id 0 means each call replaces the notification already shown rather than
            // adding another one.
            notificationmanager.notify(0, notificationbuilder.build());
        }
}
