/*
 * Robolectric tests drive the flow for editing another subscriber's details. The user solves the
 * captcha and types the other number on EditOthersInfo, then enters the one-time code on
 * EditOthersInfoOTP, which opens the EditBasicInfo2 hub filled with that subscriber's record. Each
 * test takes a fresh server from AppRun.server, logs in with AppRun.start and opens the screen
 * from the drawer. The captcha helper reads the expected answer by reflection, and
 * Registration.sentCode supplies the code the server sent. Results are checked against the
 * server's stored subscriber JSON.
 */
package com.lannevia.myhalotel.bundles.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.lannevia.myhalotel.bundles.AppRun;
import com.lannevia.myhalotel.bundles.R;
import com.lannevia.myhalotel.bundles.objects.Captcha;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import selfcare.Registration;
import selfcare.SelfCareServer;

@RunWith(RobolectricTestRunner.class)
public class EditOthersInfoTest {

    /**
     * The other subscriber's number: it is typed on the first screen, and the server's record and
     * sent code are looked up by it.
     */
    private static final String OTHER = "0622000111";

    private SelfCareServer server;
    private EditOthersInfo others;

    @Before
    public void setUp() throws Exception {
        // The server is taken before the login so tests can read and change its actions() data.
        server = AppRun.server();
        AppRun.start();
        // Drawer position 5 opens the screen for another subscriber; the position is passed as
        // both position and id.
        MainActivity.mDrawerList.performItemClick(null, 5, 5);
        others = AppRun.started(EditOthersInfo.class);
    }

    @After
    public void tearDown() throws Exception {
        AppRun.settle();
    }

    /**
     * The letters of the screen's captcha picture. A user reads them off the picture; the test
     * reads the answer the captcha keeps for checking.
     */
    private static String captcha(Activity screen) throws Exception {
        // getDeclaredField looks only at the screen's own class, so this works for any activity
        // that itself declares textCaptcha, which lets the code screen's captcha be read the same
        // way.
        Field field = screen.getClass().getDeclaredField("textCaptcha");
        field.setAccessible(true);
        Field answer = Captcha.class.getDeclaredField("answer");
        answer.setAccessible(true);
        // The textCaptcha value is a Captcha whose private answer field holds the letters the
        // screen checks against.
        return (String) answer.get(field.get(screen));
    }

    /**
     * Fills the captcha with its current answer and types the number, submits, and returns the
     * code screen the submit starts. Each call uses up one solved captcha.
     */
    private EditOthersInfoOTP sendCode() throws Exception {
        ((EditText) others.findViewById(R.id.captchaEt)).setText(captcha(others));
        ((EditText) others.findViewById(R.id.numberEt)).setText(OTHER);
        EditInfoTest.click(others, R.string.layout_submit, null);
        return AppRun.started(EditOthersInfoOTP.class);
    }

    /**
     * otpEt is a static field read from the class rather than from otp; only the submit click goes
     * through the given screen.
     */
    private static void verify(EditOthersInfoOTP otp, String code) {
        EditOthersInfoOTP.otpEt.setText(code);
        EditInfoTest.click(otp, R.string.layout_submit, null);
    }

    @Test
    public void captchaNumberAndCodeOpenTheOtherSubscribersDetailsForSubmitting() throws Exception {
        // An empty captcha is refused before anything else, with a different toast than a wrong
        // answer gets.
        EditInfoTest.click(others, R.string.layout_submit, null);
        assertEquals(AppRun.string(R.string.empty_captcha), EditInfoTest.toast());
        ((EditText) others.findViewById(R.id.captchaEt)).setText("12345");
        EditInfoTest.click(others, R.string.layout_submit, null);
        assertEquals(AppRun.string(R.string.wrong_captcha), EditInfoTest.toast());

        // A successful send finishes the first screen, as asserted next.
        EditOthersInfoOTP otp = sendCode();
        assertTrue(others.isFinishing());
        verify(otp, "12345");
        // The wrong code's toast comes after a server round trip, so the test polls for it; the
        // code field is then expected to be cleared.
        AppRun.waitFor("the wrong code", 30, () -> AppRun.string(R.string.wrong_otp).equals(EditInfoTest.toast()));
        assertEquals("", EditOthersInfoOTP.otpEt.getText().toString());

        // The code the server recorded as sent to OTHER must open the hub and finish the code
        // screen.
        verify(otp, Registration.sentCode(server.actions(), OTHER));
        EditBasicInfo2 hub = AppRun.started(EditBasicInfo2.class);
        assertTrue(otp.isFinishing());
        // Hub entry 0 opens the personal editor, which shows the other subscriber's number, name
        // and birth date.
        EditPersonalInfo personal = EditInfoTest.editor(hub, 0, EditPersonalInfo.class);
        assertEquals(OTHER, EditPersonalInfo.numberEt.getText().toString());
        assertEquals("Baraka Mussa", personal.nameEt.getText().toString());
        // The birth date shows as dd-MM-yyyy here but goes back to the server as yyyy-MM-dd:
        // 03-11-1985 becomes 1985-11-03, as checked below.
        assertEquals("03-11-1985", EditPersonalInfo.birthdateEt.getText().toString());
        personal.nameEt.setText("Baraka M. Mussa");
        personal.findViewById(R.id.checkButtonPersonal).performClick();

        // After agreeing, only the other subscriber's record is marked updated; the logged-in
        // subscriber 0621234567 keeps "false".
        EditInfoTest.agree(hub);
        JSONObject other = server.actions().subscriber(OTHER);
        assertEquals("true", other.getString("updated"));
        assertEquals("Baraka M. Mussa", other.getJSONObject("subMb").getString("name"));
        assertEquals("1985-11-03", other.getJSONObject("subMb").getString("birthDate"));
        assertEquals("false", server.actions().subscriber("0621234567").getString("updated"));
    }

    @Test
    public void eachSolvedCaptchaSendsOnce() throws Exception {
        // The answer is kept before sendCode uses it, to show the same answer is refused a second
        // time.
        String answer = captcha(others);
        EditOthersInfoOTP otp = sendCode();
        ((EditText) others.findViewById(R.id.captchaEt)).setText(answer);
        // Submitting the already used answer gives wrong_captcha, so one solved captcha sends one
        // code.
        EditInfoTest.click(others, R.string.layout_submit, null);
        assertEquals(AppRun.string(R.string.wrong_captcha), EditInfoTest.toast());

        // Three codes go without a captcha; the fourth press shows one.
        for (int i = 0; i < 3; i++) {
            // Settling after each wrong code lets its reply finish before the next press.
            verify(otp, "12345");
            AppRun.settle();
        }
        // After three wrong codes the fourth press makes the code screen show a captcha, whose
        // answer is then read from the code screen itself.
        verify(otp, "12345");
        answer = captcha(otp);
        // captchaEt is static on EditOthersInfoOTP, like otpEt.
        EditOthersInfoOTP.captchaEt.setText(answer);
        verify(otp, "12345");
        AppRun.settle();
        // Reusing the answer spent on the wrong code is refused even with the right code, and the
        // code screen stays open.
        EditOthersInfoOTP.captchaEt.setText(answer);
        verify(otp, Registration.sentCode(server.actions(), OTHER));
        assertEquals(AppRun.string(R.string.wrong_captcha), EditInfoTest.toast());
        AppRun.settle();
        assertFalse(otp.isFinishing());
    }

    @Test
    public void expiryDateOfARecordWithoutIssueDateWaitsForOne() throws Exception {
        // The subscriber's own document, with its issue date, was looked at first.
        MainActivity.mDrawerList.performItemClick(null, 4, 4);
        // Drawer item 4 opens the logged-in subscriber's own hub, and entry 2 its document editor,
        // so a document with an issue date was shown before the other subscriber's record loads.
        EditInfoTest.editor(AppRun.started(EditBasicInfo2.class), 2, EditDocumentInfo.class);
        // Blanking the issue date on the server gives the other subscriber a record without one.
        server.actions().subscriber(OTHER).getJSONObject("subMb").put("idIssueDate", "");

        EditOthersInfoOTP otp = sendCode();
        verify(otp, Registration.sentCode(server.actions(), OTHER));
        EditBasicInfo2 hub = AppRun.started(EditBasicInfo2.class);
        EditInfoTest.editor(hub, 2, EditDocumentInfo.class);
        // The issue date field is empty rather than keeping the date shown earlier.
        assertEquals("", EditDocumentInfo.issueDateEt.getText().toString());
        // Choosing an expiry date while no issue date is set is refused with issue_date_not_set.
        EditInfoTest.pick(EditDocumentInfo.expireDateEt, 2031, 0, 9);
        assertEquals(AppRun.string(R.string.issue_date_not_set), EditInfoTest.toast());
        // Leaving the hub drops the other subscriber's details.
        hub.onBackPressed();
    }

    @Test
    public void detailsThatCannotBeReadEndTheSpinnerWithAMessage() throws Exception {
        // An empty birthDate makes the details unreadable; the flow must end with error_update_api
        // and hide the shared progress dialog.
        server.actions().subscriber(OTHER).getJSONObject("subMb").put("birthDate", "");
        verify(sendCode(), Registration.sentCode(server.actions(), OTHER));
        AppRun.waitFor("the message", 30, () -> AppRun.string(R.string.error_update_api).equals(EditInfoTest.toast()));
        assertFalse(MainActivity.progress.isShowing());
    }

    @Test
    public void refusedDetailsEndTheSpinnerWithAMessage() throws Exception {
        EditOthersInfoOTP otp = sendCode();
        // The line is closed before the code is checked.
        server.actions().subscriber(OTHER).put("msisdn", "255622000999");
        verify(otp, Registration.sentCode(server.actions(), OTHER));
        AppRun.waitFor("the message", 30, () -> AppRun.string(R.string.error_update_api).equals(EditInfoTest.toast()));
        // The spinner is MainActivity's static progress dialog, so its state is checked there.
        assertFalse(MainActivity.progress.isShowing());
    }

    @Test
    public void expiredCodeIsRefused() throws Exception {
        EditOthersInfoOTP otp = sendCode();
        // expireCodes makes the stored codes lapse, so even the sent code gets otp_expired and the
        // code screen stays open.
        Registration.expireCodes(server.actions());
        verify(otp, Registration.sentCode(server.actions(), OTHER));
        AppRun.waitFor("the expired code", 30, () -> AppRun.string(R.string.otp_expired).equals(EditInfoTest.toast()));
        assertFalse(otp.isFinishing());
    }
}
