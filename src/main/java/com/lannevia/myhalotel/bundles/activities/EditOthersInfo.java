/*
 * Makes the user solve a generated text captcha and enter a number before a six-digit one-time
 * code is created and passed to OtpSenderTaskHttps. One TextCaptcha object is shared by onCreate,
 * changeCaptcha and submit, and both a successful send and a wrong answer replace it, so a solved
 * image is never checked twice.
 */
package com.lannevia.myhalotel.bundles.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lannevia.myhalotel.bundles.R;
import com.lannevia.myhalotel.bundles.objects.TextCaptcha;
import com.lannevia.myhalotel.bundles.tasks.OtpSenderTaskHttps;

import java.security.SecureRandom;

public class EditOthersInfo extends AppCompatActivity {

    public static Context context;
    private ImageView captchaImg;
    private EditText captchaEt;
    private EditText numberEt;
    private TextCaptcha textCaptcha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + getResources().getString(R.string.title_activity_edit_others_info) + "</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f47920")));
        setContentView(R.layout.activity_edit_others_info);
        // Assigned before any submit can run; the ProgressDialog created in submit is built on it.
        context = this;


        captchaImg = (ImageView) findViewById(R.id.captchaImV);
        captchaEt = (EditText) findViewById(R.id.captchaEt);
        numberEt = (EditText) findViewById(R.id.numberEt);

        // Built with the same fixed arguments in onCreate, changeCaptcha and after a wrong answer.
        textCaptcha = new TextCaptcha(600, 150, 5, TextCaptcha.TextOptions.LETTERS_ONLY);
        captchaImg.setImageBitmap(textCaptcha.getImage());

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_weekly_history, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // action_close finishes the activity but does not return, so the item still reaches the
        // switch and the superclass.
        if (item.getItemId() == R.id.action_close) {
            finish();
        }

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Swaps in a fresh captcha and clears the typed answer, so an old answer is not checked
     * against the new image.
     */
    public void changeCaptcha(View view) {
        textCaptcha = new TextCaptcha(600, 150, 5, TextCaptcha.TextOptions.LETTERS_ONLY);
        captchaImg.setImageBitmap(textCaptcha.getImage());
        captchaEt.setText("");
    }

    public void submit(View view) {
        // A blank answer is rejected before checkAnswer runs, and the current captcha is kept.
        if(captchaEt.getText().toString().trim().equals("")){
            Toast t = Toast.makeText(this, getResources().getString(R.string.empty_captcha), Toast.LENGTH_LONG);
            t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
            t.show();
        }else{
            boolean correct = textCaptcha.checkAnswer(captchaEt.getText().toString().trim());
            if(correct) {
                String number = numberEt.getText().toString();

                if (!number.trim().equals("")) {
                    // Accepts exactly ten characters starting with 0; the other characters are not
                    // checked here.
                    if (number.startsWith("0") && number.length() == 10) {
                        // nextInt(900000) yields 0 to 899999, so adding 100000 gives 100000 to
                        // 999999, which is always six digits; the substring therefore keeps the
                        // whole number.
                        String otp = String.valueOf(new SecureRandom().nextInt(900000) + 100000).substring(0, 6);
                        // The dialog is stored in the static MainActivity.progress and only has
                        // its message set here.
                        MainActivity.progress = new ProgressDialog(context);
                        MainActivity.progress.setMessage(context.getResources().getString(R.string.sending_otp));
                        // The arguments are the number, the code and the action name sendOtp; the
                        // task runs asynchronously, so submit returns before the send finishes.
                        new OtpSenderTaskHttps().execute(number, otp, "sendOtp");
                        // A new captcha is shown after sending, so another submit needs a fresh
                        // answer.
                        changeCaptcha(view);

                    } else {

                        Toast t = Toast.makeText(this, getResources().getString(R.string.wrong_gift_msisdn), Toast.LENGTH_LONG);
                        t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                        t.show();
                        // On a bad number only the number field is cleared, and the solved captcha
                        // stays valid.
                        numberEt.setText("");
                    }
                } else {
                    Toast t = Toast.makeText(this, getResources().getString(R.string.empty_number), Toast.LENGTH_LONG);
                    t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    t.show();
                }
            }else{
                Toast t = Toast.makeText(this, getResources().getString(R.string.wrong_captcha), Toast.LENGTH_LONG);
                t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                t.show();
                // A wrong answer always produces a new image and clears the answer field.
                textCaptcha = new TextCaptcha(600, 150, 5, TextCaptcha.TextOptions.LETTERS_ONLY);
                captchaImg.setImageBitmap(textCaptcha.getImage());
                captchaEt.setText("");
            }
        }
    }
}
