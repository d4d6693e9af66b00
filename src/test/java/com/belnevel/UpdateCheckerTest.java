/*
 * Checks the update dialog LoginActivity shows after comparing the app's version with the server's
 * versionCheck descriptor. checkWith sets the descriptor's latest version, minimum supported
 * version and force flag, opens the login screen, and returns the first dialog, or null when none
 * appears within the wait. withText finds buttons and titles by their visible text, because the
 * dialog is located by its text, not by view ids. The server is restarted from its seed for each
 * test.
 */
package com.belnevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnevel.Activity.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The update check LoginActivity runs on resume, against the server's version descriptor (app 1.0). */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    private LoginActivity login;

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /** Sets the descriptor, opens the login screen and waits for the check's dialog (shown from OkHttp's thread). */
    private Dialog checkWith(double latest, double minSupported, boolean force, long waitMillis) {
        // Edits the server's own data in place before the activity is created, so the check run on
        // resume sees these values.
        JsonObject descriptor = ApiServer.data().getAsJsonObject("versionCheck");
        descriptor.addProperty("latest_version_code", latest);
        descriptor.addProperty("min_supported_version_code", minSupported);
        descriptor.addProperty("force_update", force);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Waits for any dialog to appear; when none is expected, only the bound ends the wait.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null, waitMillis);
        return ShadowDialog.getLatestDialog();
    }

    private static View withText(View view, String text) {
        // contentEquals compares with any CharSequence, including styled text; the search is
        // depth-first and returns the first match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void newerVersionOffersAnOptionalUpdate() {
        // Latest 2.0 is above the app's 1.0, and the minimum of 1.0 is met, without a force flag,
        // so the update is optional.
        Dialog dialog = checkWith(2.0, 1.0, false, 5000);
        View root = dialog.getWindow().getDecorView();
        assertTrue(shadowOf(dialog).isCancelable());
        assertTrue(withText(root, "Update Available") != null);
        withText(root, "UPDATE").performClick();
        // UPDATE starts an intent whose data is the descriptor's update_url, closes the dialog and
        // leaves the activity running.
        Intent browser = shadowOf(login).getNextStartedActivity();
        assertEquals(ApiServer.data().getAsJsonObject("versionCheck").get("update_url").getAsString(),
                browser.getDataString());
        assertFalse(dialog.isShowing());
        assertFalse(login.isFinishing());
    }

    @Test
    public void forcedOrBelowMinimumUpdateClosesTheApp() {
        // A forced update gives a dialog that cannot be cancelled, and its CLOSE button finishes
        // the activity.
        Dialog dialog = checkWith(2.0, 1.0, true, 5000);
        assertFalse(shadowOf(dialog).isCancelable());
        withText(dialog.getWindow().getDecorView(), "CLOSE").performClick();
        assertTrue(login.isFinishing());

        // Clears the first dialog so the next wait cannot return it.
        ShadowDialog.reset();
        // A minimum of 1.5 is above the app's 1.0, so the update is required even without the
        // force flag.
        dialog = checkWith(2.0, 1.5, false, 5000);
        assertTrue(withText(dialog.getWindow().getDecorView(), "Update Required") != null);
    }

    @Test
    public void currentVersionShowsNoDialog() {
        // the reply shows nothing, so only a bounded wait tells
        assertNull(checkWith(1.0, 1.0, true, 1500));

        // minor versions count as whole numbers: 1.10 is past 1.9
        Application app = RuntimeEnvironment.getApplication();
        // The app's versionName is changed to "1.10" and latest is set as the string "1.9", so the
        // minor parts compare as 10 against 9.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.10";
        ApiServer.data().getAsJsonObject("versionCheck").addProperty("latest_version_code", "1.9");
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A fixed wait, because a missing dialog has no event to wait for.
        TestSupport.idleUntil(() -> false, 1500);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
