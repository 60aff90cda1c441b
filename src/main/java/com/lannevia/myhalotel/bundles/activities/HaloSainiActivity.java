/*
 * Presents the caller signature actions as a grid of tiles and turns each tap into a
 * HaloSainiTaskHttps request. Each path sets text_on_progressDialog just before the task runs.
 * Status, show and suggested-signature requests go out at once. Register and cancel pass through a
 * confirmation dialog first, and setting a signature asks for text first. getConfirmAlert lets
 * other code offer a suggested signature through the same confirmation path. The static context
 * ties the task and the static helpers to the most recently created screen.
 */
package com.lannevia.myhalotel.bundles.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannevia.myhalotel.bundles.R;
import com.lannevia.myhalotel.bundles.objects.HaloSainiAdapter;
import com.lannevia.myhalotel.bundles.tasks.HaloSainiTaskHttps;

/**
 * Halo Saini, the caller signature service: status, subscribe, show, set a typed or the suggested
 * signature, and unsubscribe. HaloSainiTaskHttps shows its dialogs on this screen.
 */
public class HaloSainiActivity extends AppCompatActivity {

    /**
     * Static so the task and the static helpers can show dialogs; it holds the latest created
     * instance and nothing here clears it.
     */
    public static Context context;
    /**
     * Set right before each execute, so the task can show the text of the action it is running.
     */
    public static String text_on_progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f47920")));
        setContentView(R.layout.activity_halo_saini);
        context = this;

        GridView gridview = (GridView) findViewById(R.id.haloSainiGridView);
        gridview.setDrawSelectorOnTop(true);
        gridview.setAdapter(new HaloSainiAdapter(context));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Cases follow the tile order of HaloSainiAdapter.
                switch (position) {
                    case 0:
                        text_on_progressDialog = context.getString(R.string.checking_status);
                        // The first argument names the request; any further ones carry its data,
                        // as setNewSignature does below.
                        new HaloSainiTaskHttps().execute("status");
                        break;
                    case 1:
                        confirm(context.getString(R.string.crbt_register), context.getString(R.string.register_confirmation_halosaini),
                                context.getString(R.string.registering), "register");
                        break;
                    case 2:
                        text_on_progressDialog = context.getString(R.string.halosaini_loading);
                        new HaloSainiTaskHttps().execute("showSignature");
                        break;
                    case 3:
                        getSignatureInput();
                        break;
                    case 4:
                        text_on_progressDialog = context.getString(R.string.halosaini_loading);
                        new HaloSainiTaskHttps().execute("getPrefferedSignature");
                        break;
                    case 5:
                        confirm(context.getString(R.string.crbt_cancel), context.getString(R.string.cancel_confirmation_halosaini),
                                context.getString(R.string.unregistering), "cancel");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Asks before a request; OK sends it with the given progress text.
     */
    private static void confirm(String title, String message, final String progressText, final String... request) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_custom, null);

        TextView dialog_title = (TextView) dialogView.findViewById(R.id.dialog_title);
        dialog_title.setText(title);
        TextView messageTv = (TextView) dialogView.findViewById(R.id.messageTv);
        messageTv.setText(message);
        Button right_button = (Button) dialogView.findViewById(R.id.rightButton);
        Button left_button = (Button) dialogView.findViewById(R.id.leftButton);
        right_button.setText("OK");
        left_button.setText(context.getString(R.string.alert_cancel));

        dialogBuilder.setView(dialogView);
        // The dialog has to exist before the listeners are set, because each listener dismisses it
        // through ad.
        final AlertDialog ad = dialogBuilder.show();
        right_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
                text_on_progressDialog = progressText;
                // The varargs array goes to execute unchanged. For example, register sends only
                // its name, while getConfirmAlert sends setNewSignature followed by the suggested
                // text.
                new HaloSainiTaskHttps().execute(request);
            }
        });
        left_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
    }

    /**
     * Asks for a new signature. An empty one is refused.
     */
    private void getSignatureInput() {
        // Built on the static context, so the input and its dialog belong to the current screen.
        final EditText input = new EditText(context);
        input.setHint(R.string.signature_hint);
        new AlertDialog.Builder(context)
                .setTitle(R.string.saini_set_signature)
                .setView(input)
                .setPositiveButton(R.string.set, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String signature = input.getText().toString().trim();
                        // The text is trimmed first, so spaces alone count as empty and only the
                        // toast appears; the dialog has already closed on the button press.
                        if (signature.equals("")) {
                            Toast t = Toast.makeText(context, context.getString(R.string.empty_signature), Toast.LENGTH_LONG);
                            t.setGravity(Gravity.CENTER, 0, 0);
                            t.show();
                        } else {
                            text_on_progressDialog = context.getString(R.string.halosaini_loading);
                            // Sends the trimmed text as the request's data.
                            new HaloSainiTaskHttps().execute("setNewSignature", signature);
                        }
                    }
                })
                .setNegativeButton(R.string.alert_cancel, null)
                .show();
    }

    /**
     * Offers the suggested signature; OK sets it.
     */
    public static void getConfirmAlert(String message) {
        // The suggested text is both the dialog's message and the data sent when OK is pressed.
        confirm(context.getString(R.string.saini_set_signature), message,
                context.getString(R.string.halosaini_loading), "setNewSignature", message);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
