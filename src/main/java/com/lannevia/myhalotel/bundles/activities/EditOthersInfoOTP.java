/*
 * Lets the user enter a one-time code and sends it for verification through OtpSenderTaskHttps,
 * allowing a few plain attempts before a text captcha is required. onCreate reads the phone number
 * from the intent extras and resets the attempt counter. submit then moves through three stages
 * keyed on otpCount and captchaShown: direct sends, a one-time captcha reveal, and sends gated by
 * the captcha. changeCaptcha regenerates the puzzle and clears its answer, both after a passed
 * check in submit and when called on its own.
 */
package com.lannevia.myhalotel.bundles.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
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
import android.widget.TextView;
import android.widget.Toast;

import com.lannevia.myhalotel.bundles.R;
import com.lannevia.myhalotel.bundles.objects.TextCaptcha;
import com.lannevia.myhalotel.bundles.tasks.OtpSenderTaskHttps;

public class EditOthersInfoOTP extends AppCompatActivity {

    private String number;
    /**
     * Counts code sends made without a captcha; static, so every instance shares it, and each
     * onCreate resets it to zero.
     */
    private static int otpCount;
    private String otp;
    private ImageView captchaImV,refreshImV;
    private TextCaptcha textCaptcha;
    /**
     * Public static, so these hold the views of the most recently created instance and can be
     * reached without a reference to it.
     */
    public static EditText otpEt, captchaEt;
    private TextView captchaTv;
    /**
     * Set once the captcha has been revealed; from then on every submit must pass the captcha.
     */
    private boolean captchaShown;
    public static Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>"+getResources().getString(R.string.title_activity_edit_others_info_otp)+"</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f47920")));
        setContentView(R.layout.activity_edit_others_info_otp);

        context = this;
        otpCount = 0;
        captchaShown = false;
        captchaImV = (ImageView) findViewById(R.id.captchaImV);
        refreshImV = (ImageView) findViewById(R.id.refreshImV);
        captchaEt = (EditText) findViewById(R.id.captchaEt);
        captchaTv = (TextView) findViewById(R.id.captchaTv);

        // The intent must carry extras with a "number" string; it is the first argument of every
        // verification task started below.
        number = getIntent().getExtras().getString("number");
        otpEt = (EditText) findViewById(R.id.otpEt);
    }


    // CREATE THE MENU
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_weekly_history, menu);
        return true;
    }

    // HANDLE CLICK LISTENERS ON A MENU
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_close) {
            finish();
        }

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void submit(View view) {
        // Stage one: each submit with a non-empty code sends it and counts one attempt, while
        // empty input shows empty_otp and does not count. For example, otpCount values 0, 1 and 2
        // each send, and once it reaches 3 the next press falls to the captcha branch.
        if(otpCount<3){
            otp = otpEt.getText().toString();
            if(!otp.equals("") && otp!=null){
                // The dialog is stored in the shared MainActivity.progress field before the task
                // is started.
                MainActivity.progress = new ProgressDialog(context);
                MainActivity.progress.setMessage(context.getResources().getString(R.string.verifying_otp));
                new OtpSenderTaskHttps().execute(number, otp, "verifyOtp");
                otpCount++;
            }else{
                Toast t = Toast.makeText(this, getResources().getString(R.string.empty_otp), Toast.LENGTH_LONG);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
            }

        }else if(!captchaShown){
            textCaptcha = new TextCaptcha(600, 150, 5, TextCaptcha.TextOptions.LETTERS_ONLY);
            captchaImV.setImageBitmap(textCaptcha.getImage());
            captchaEt.setVisibility(View.VISIBLE);
            captchaTv.setVisibility(View.VISIBLE);
            refreshImV.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_refresh_colored));
            captchaShown = true;
        }else{
            otp = otpEt.getText().toString();
            if(!otp.equals("") && otp!=null){
                if(!captchaEt.getText().toString().isEmpty() && !captchaEt.getText().toString().equals("")){
                    if(textCaptcha.checkAnswer(captchaEt.getText().toString().trim())){
                        MainActivity.progress = new ProgressDialog(context);
                        MainActivity.progress.setMessage(context.getResources().getString(R.string.verifying_otp));
                        new OtpSenderTaskHttps().execute(number, otp, "verifyOtp");
                        // A fresh captcha after each send means every further attempt needs a new
                        // answer.
                        changeCaptcha(view);
                    }else{
                        Toast t = Toast.makeText(this, getResources().getString(R.string.wrong_captcha), Toast.LENGTH_LONG);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();
                        // A wrong answer also replaces the puzzle, so the same image cannot be
                        // tried again.
                        textCaptcha = new TextCaptcha(600, 150, 5, TextCaptcha.TextOptions.LETTERS_ONLY);
                        captchaImV.setImageBitmap(textCaptcha.getImage());
                        captchaEt.setText("");
                    }
                }else{
                    Toast t = Toast.makeText(this, getResources().getString(R.string.empty_captcha), Toast.LENGTH_LONG);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();
                }
            }else{
                Toast t = Toast.makeText(this, getResources().getString(R.string.empty_otp), Toast.LENGTH_LONG);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
            }
        }

    }

    /**
     * Builds a new captcha, shows its image and clears the old answer; captchaImV and captchaEt
     * must already be bound by onCreate.
     */
    public void changeCaptcha(View view) {
        textCaptcha = new TextCaptcha(600, 150, 5, TextCaptcha.TextOptions.LETTERS_ONLY);
        captchaImV.setImageBitmap(textCaptcha.getImage());
        captchaEt.setText("");
    }
}
