/*
 * Drives the forgotten-password screen under Robolectric against the test server: a number is
 * sent, the password fields open, and verifying with the code kept in the server data changes the
 * stored password. Each outcome is confirmed by logging in through the API directly. The tests
 * also check that an unknown number, mismatched passwords, and a missing or wrong code all leave
 * the old password working.
 */
package com.belnevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.belnevel.Activity.LoginActivity;
import com.belnevel.Activity.ReplaceActivity;
import com.belnevel.Connection.ApiConfig;
import com.belnevel.Connection.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** The forgotten password screen (ReplaceActivity typeId "2") against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ForgatePasswordTest {

    /**
     * The screen under test, rebuilt by setUp for each test.
     */
    private ReplaceActivity host;

    @Before
    public void setUp() {
        TestSupport.startServer();
        // typeId "2" selects the forgotten-password form in ReplaceActivity; setup() takes the
        // activity through create, start and resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplaceActivity.class).putExtra("typeId", "2");
        host = Robolectric.buildActivity(ReplaceActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    private <T extends View> T view(int id) {
        return host.findViewById(id);
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    /** Sends the number and waits until the password fields open or a toast answers. */
    private void checkNumber(String mobile) {
        type(R.id.forgate_pass_mobile, mobile);
        // The toast count is taken before the click, so only a toast raised by this request ends
        // the wait, not one left over from an earlier step.
        int toasts = ShadowToast.shownToastCount();
        view(R.id.sendOtp).performClick();
        // Whichever answer comes first ends the wait: the password section becoming visible for a
        // registered number, or a new toast.
        TestSupport.idleUntil(() -> view(R.id.layoutRePassword).getVisibility() == View.VISIBLE
                || ShadowToast.shownToastCount() > toasts, 5000);
    }

    private static String loginStatus(String mobile, String password) throws IOException {
        // Calls the login endpoint synchronously with Retrofit's execute, outside the screen, so
        // the result shows what the server now accepts.
        return AppConfig.getRetrofit().create(ApiConfig.class).getLoginDetails(mobile, password).execute().body().getStatus();
    }

    /** The code the stand-in keeps in place of an SMS to the number. */
    private static String sentCode() {
        // Reads reset_otp from the first member record in the server data; the tests rely on that
        // member being 9876543210.
        return ApiServer.data().getAsJsonArray("members").get(0).getAsJsonObject().get("reset_otp").getAsString();
    }

    @Test
    public void newPasswordReplacesTheOldOne() throws IOException {
        checkNumber("9876543210");
        // A registered number reveals the confirm field and the verify button, hides the send
        // button and locks the number field.
        assertEquals(View.VISIBLE, view(R.id.layoutConfirmPassword).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.verifyOtp).getVisibility());
        assertEquals(View.GONE, view(R.id.sendOtp).getVisibility());
        assertFalse(view(R.id.forgate_pass_mobile).isEnabled());

        type(R.id.forgatePinOtp, sentCode());
        type(R.id.forgatePassEdit, "fresh77");
        type(R.id.confirmPasswordEdit, "fresh77");
        view(R.id.verifyOtp).performClick();
        // peekNextStartedActivity does not consume the intent, so the next line can still read it
        // with getNextStartedActivity.
        TestSupport.idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null, 5000);
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Password reset successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(host.isFinishing());
        assertEquals("success", loginStatus("9876543210", "fresh77"));
        // After the reset, the old password no longer logs in.
        assertNotEquals("success", loginStatus("9876543210", "demo123"));
    }

    @Test
    public void unregisteredNumberAndMismatchStopTheReset() throws IOException {
        checkNumber("9000000099");
        assertEquals("This phone number is not registered", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(R.id.layoutRePassword).getVisibility());

        checkNumber("9876543210");
        type(R.id.forgatePassEdit, "fresh77");
        type(R.id.confirmPasswordEdit, "fresh78");
        view(R.id.verifyOtp).performClick();
        assertEquals("Passwords do not match", ShadowToast.getTextOfLatestToast());
        // String.valueOf turns a null error into "null", so a missing error fails the assertion
        // instead of throwing.
        assertEquals("Passwords do not match", String.valueOf(((EditText) view(R.id.confirmPasswordEdit)).getError()));
        // When the passwords differ, nothing is started and the stored password stays demo123.
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals("success", loginStatus("9876543210", "demo123"));

        // without the code sent to the number, or with another one, nothing changes
        type(R.id.confirmPasswordEdit, "fresh77");
        view(R.id.verifyOtp).performClick();
        // The code field is never filled in this test, so verifying stops at the field error.
        assertEquals("Please enter OTP", String.valueOf(((EditText) view(R.id.forgatePinOtp)).getError()));
        // Picks a code that cannot match: "1111" if the sent code is "0000", otherwise "0000".
        type(R.id.forgatePinOtp, sentCode().equals("0000") ? "1111" : "0000");
        int toasts = ShadowToast.shownToastCount();
        view(R.id.verifyOtp).performClick();
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > toasts, 5000);
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals("success", loginStatus("9876543210", "demo123"));

        // The back link starts LoginActivity and finishes this screen.
        view(R.id.backToLoginTextView).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertTrue(host.isFinishing());
    }
}
