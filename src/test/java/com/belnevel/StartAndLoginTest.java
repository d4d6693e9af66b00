/*
 * Drives the launcher activity and LoginActivity under Robolectric against the in-process
 * ApiServer. Each test checks three things: which screen opens next, what lands in the
 * CustomerDetails preferences, and what the server's member records hold afterwards. setUp starts
 * a fresh server from its seed and tearDown stops it, so no test sees another's sign-ups or status
 * changes. The view helpers read through the login field, so each login test must assign it before
 * calling type, clickButton or continueWith. Server replies are posted to the main looper, so
 * every wait goes through TestSupport.idleUntil with a five-second bound.
 */
package com.belnevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnevel.Activity.HomePageActivity;
import com.belnevel.Activity.LoginActivity;
import com.belnevel.Activity.MainActivity;
import com.belnevel.Connection.ApiConfig;
import com.belnevel.Connection.AppConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The start (splash, referral link) and sign-in, sign-up and exit against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    /**
     * Assigned at the start of each login test; view() dereferences it, so calling a view helper
     * before that throws NullPointerException.
     */
    private LoginActivity login;

    @Before
    public void setUp() {
        // startServer also clears static ViewModel and repository state, so a test sees only the
        // seed's data whatever order the tests run in.
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    private static SharedPreferences prefs() {
        // Same file name and mode that TestSupport.signIn writes, so a member id stored there
        // reads back here.
        return RuntimeEnvironment.getApplication().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE);
    }

    /**
     * Scans the server's live members array and returns the first member whose field key has the
     * string value given.
     */
    private static JsonObject member(String key, String value) {
        for (JsonElement m : ApiServer.data().getAsJsonArray("members")) {
            // A member lacking the key makes get return null and getAsString throw, so every
            // member must carry the field being searched.
            if (value.equals(m.getAsJsonObject().get(key).getAsString())) return m.getAsJsonObject();
        }
        // Null when no member matches; inputRules relies on this to prove no account was created.
        return null;
    }

    /** Launches the app as the launcher does and lets the splash time pass; returns the screen it opens. */
    private static String afterSplash() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checks that the launcher entry is MainActivity, so the test follows the real start path
        // rather than choosing the class itself.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity splash = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Advances the paused main looper's clock by four seconds so delayed work posted by
        // MainActivity runs; with a shorter advance the splash would not yet be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(splash.isFinishing());
        // Each call builds a new splash activity, so the second launch in a test reads its own
        // started intent, not the first one's.
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashOpensLoginThenHomeOnceSignedIn() {
        // With no CustomerId stored, the splash routes to LoginActivity.
        assertEquals(LoginActivity.class.getName(), afterSplash());
        TestSupport.signIn("1");
        // Storing CustomerId alone is enough to make the next launch choose HomePageActivity.
        assertEquals(HomePageActivity.class.getName(), afterSplash());
    }

    @Test
    public void referralLinkStoresTheReferrer() {
        // The expected referral code is the text after the asterisk in the link's path, "AB12".
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://belnevel.page.link/invite*AB12"));
        Robolectric.buildActivity(MainActivity.class, link).setup();
        // idle runs the tasks already due without advancing the clock, which is enough for the
        // link handling; no splash delay is waited out here.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("AB12", prefs().getString("referid", ""));
        assertTrue(prefs().getBoolean("isReferal", false));
    }

    /**
     * The return type is inferred from the caller's target, so a wrong pairing of id and view type
     * fails with ClassCastException at the call site.
     */
    private <T extends View> T view(int id) {
        return login.findViewById(id);
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    /** Clicks the main button and waits for the server's reply (the button is enabled again). */
    private void clickButton() {
        view(R.id.loginBtn).performClick();
        // If validation fails locally and the button stays enabled, the condition is already true
        // and idleUntil returns after a single idle pass.
        TestSupport.idleUntil(() -> view(R.id.loginBtn).isEnabled(), 5000);
    }

    /**
     * The server's answer to the mobile decides the layout: a known number shows password only, a
     * new number shows name and password.
     */
    private void continueWith(String mobile) {
        type(R.id.phone_num_login, mobile);
        clickButton();
    }

    private void waitForToast(int stringId) {
        String text = login.getString(stringId);
        // Only the latest toast is compared, so a toast with the same text already shown earlier
        // would satisfy the wait at once.
        TestSupport.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private String buttonText() {
        return ((TextView) view(R.id.loginBtn)).getText().toString();
    }

    @Test
    public void signInRoundTrip() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // This mobile belongs to seeded member 1, so the screen switches to sign-in: password
        // shown, name hidden, button relabelled.
        continueWith("9876543210");
        assertEquals(View.VISIBLE, view(R.id.layoutPassword).getVisibility());
        assertEquals(View.GONE, view(R.id.layoutName).getVisibility());
        assertEquals(login.getString(R.string.login), buttonText());

        type(R.id.password_login, "demo123");
        view(R.id.loginBtn).performClick();
        // Waits for both the started activity and the server-side status, so the assertions that
        // follow do not depend on which of the two lands first.
        TestSupport.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null
                && "Online".equals(member("member_id", "1").get("login_status").getAsString()), 5000);
        assertEquals("Online", member("member_id", "1").get("login_status").getAsString());
        // CustomerId holds the signed-in member's server id, "1".
        assertEquals("1", prefs().getString("CustomerId", ""));
        assertEquals(HomePageActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(login.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        String adminMobile = ApiServer.data().getAsJsonObject("adminDetails").get("mobile").getAsString();
        // The toolbar shows "Games " followed by the seed's admin mobile.
        assertEquals("Games " + adminMobile, ((TextView) view(R.id.toolbarAdminNumber)).getText().toString());
    }

    @Test
    public void wrongPasswordAndSuspendedMemberAreRefused() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        continueWith("9876543210");
        type(R.id.password_login, "wrong99");
        view(R.id.loginBtn).performClick();
        // The wrong password gets the generic invalid-details toast and no navigation.
        waitForToast(R.string.error_invalid_details);

        // a new number takes the screen back to Continue
        continueWith("9000000002");
        // 9000000002 is a known number, so the password layout shows again; that member is
        // suspended.
        assertEquals(View.VISIBLE, view(R.id.layoutPassword).getVisibility());
        type(R.id.password_login, "pass123");
        view(R.id.loginBtn).performClick();
        waitForToast(R.string.account_suspended);
        // A suspended member is refused: nothing is stored and no screen opens.
        assertEquals("", prefs().getString("CustomerId", ""));
        assertNull(shadowOf(login).getNextStartedActivity());

        // a reply without a status is refused too
        ApiServer.answer("/api/login", 200, "{}");
        // Clears recorded toasts so only a toast raised by the next click can satisfy the wait.
        ShadowToast.reset();
        view(R.id.loginBtn).performClick();
        waitForToast(R.string.error_invalid_details);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void signUpOfANewNumberSendsTheStoredReferral() {
        // commit writes synchronously, so the activity built next already reads referid.
        prefs().edit().putString("referid", "AB12").commit();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // 9000000009 is not in the seed, so the sign-up layout with name and password appears.
        continueWith("9000000009");
        assertEquals(View.VISIBLE, view(R.id.layoutName).getVisibility());
        assertEquals(login.getString(R.string.btn_sign_up), buttonText());

        type(R.id.name_login, "Ravi");
        type(R.id.password_login, "secret1");
        view(R.id.loginBtn).performClick();
        // Waits only for navigation; the new member record is read from server data afterwards.
        TestSupport.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 5000);
        JsonObject created = member("member_mobile", "9000000009");
        assertEquals("AB12", created.get("refer_id").getAsString());
        assertEquals("Ravi", created.get("member_name").getAsString());
        // CustomerId holds the id the server assigned to the new member.
        assertEquals(created.get("member_id").getAsString(), prefs().getString("CustomerId", ""));
        assertEquals(HomePageActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signUpOfANumberTakenMeanwhileShowsTheServerMessage() throws Exception {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        continueWith("9000000010");
        // the number is registered elsewhere before this form is sent
        ApiConfig api = AppConfig.getRetrofit().create(ApiConfig.class);
        // The first call registers the number directly through Retrofit, blocking on the test
        // thread.
        api.userRegistration("Other", "9000000010", "pass123", "1234", "", "").execute();
        // An identical second call returns the duplicate-number reply; its message is captured so
        // the test needs no copy of the server's text.
        String taken = api.userRegistration("Other", "9000000010", "pass123", "1234", "", "").execute().body().getMessage();

        type(R.id.name_login, "Ravi");
        type(R.id.password_login, "secret1");
        view(R.id.loginBtn).performClick();
        // The app's own sign-up for the now-taken number must show that same message.
        TestSupport.idleUntil(() -> taken.equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(taken, ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs().getString("CustomerId", ""));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void inputRules() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText mobile = view(R.id.phone_num_login), name = view(R.id.name_login), password = view(R.id.password_login);
        // Clicking with an empty mobile sets an error on the field and sends nothing.
        view(R.id.loginBtn).performClick();
        assertEquals(login.getString(R.string.error_enter_phone), String.valueOf(mobile.getError()));
        // Nine digits is one short, so a toast appears and the button stays on Continue.
        type(R.id.phone_num_login, "987654321");
        view(R.id.loginBtn).performClick();
        assertEquals(login.getString(R.string.error_valid_phone), ShadowToast.getTextOfLatestToast());
        assertEquals(login.getString(R.string.btn_continue), buttonText());

        continueWith("9000000011");
        // A new number shows the name field; clicking with it empty sets the name error.
        view(R.id.loginBtn).performClick();
        assertEquals(login.getString(R.string.error_enter_name), String.valueOf(name.getError()));
        // the name takes letters and spaces only, at most 10
        type(R.id.name_login, "Ravi@1");
        // Digits and '@' are dropped from the name as it is typed.
        assertEquals("Ravi", name.getText().toString());
        type(R.id.name_login, "Ravé");
        // An accented letter is dropped too and raises this toast.
        assertEquals("Rav", name.getText().toString());
        assertEquals("Special characters are not allowed", ShadowToast.getTextOfLatestToast());
        type(R.id.name_login, "Abcdefghijklm");
        // Thirteen letters are cut to the first ten.
        assertEquals("Abcdefghij", name.getText().toString());

        view(R.id.loginBtn).performClick();
        assertEquals(login.getString(R.string.error_enter_password), String.valueOf(password.getError()));
        // Five characters is below the password limit.
        type(R.id.password_login, "12345");
        view(R.id.loginBtn).performClick();
        assertEquals(login.getString(R.string.error_password_limit), String.valueOf(password.getError()));
        // None of the rejected attempts reached the server as a registration.
        assertNull(member("member_mobile", "9000000011"));
    }

    @Test
    public void backAsksBeforeLeaving() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Back shows a confirmation dialog instead of finishing, and the dialog cannot be
        // dismissed by cancelling.
        login.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        // Cancel closes the dialog and keeps the activity open.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(login.isFinishing());

        login.onBackPressed();
        // Confirm finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(login.isFinishing());
    }
}
