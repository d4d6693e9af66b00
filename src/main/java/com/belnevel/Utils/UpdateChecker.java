/*
 * Fetches a JSON version manifest from the server and compares it with the installed app's version
 * name to decide whether to prompt for an update. checkAndPrompt sends an asynchronous OkHttp
 * request; its callback runs off the main thread, turns each version string into a comparable
 * number with parseVersionToDouble, and picks a forced dialog, an optional dialog or none. Both
 * dialog builders post their work to the UI thread through the shared Activity, lay out their
 * views in code, and hand the manifest's URL to openUrl. Any network, HTTP, JSON or package lookup
 * failure ends the check with no dialog.
 */
package com.belnevel.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Holds no state beyond the host Activity and an HTTP client, so each checkAndPrompt call runs a
 * fresh, independent check.
 */
public class UpdateChecker {

    /**
     * Serves as package-info source, UI-thread runner, dialog and view context, and launcher for
     * the update URL.
     */
    private final Activity activity;
    /**
     * Built once with builder defaults and reused by every checkAndPrompt call on this instance.
     */
    private final OkHttpClient httpClient;

    public UpdateChecker(Activity activity) {
        this.activity = activity;
        this.httpClient = new OkHttpClient.Builder().build();
    }

    /**
     * Only the first two dot-separated parts are kept, the minor one as thousandths so that it
     * counts as a whole number. For example, "2.3.7" becomes 2.003, "1.10" becomes 1.010 (above
     * "1.9", 1.009) and "4" becomes 4.0. A null or unparsable name falls through to 0.0, which
     * puts the app behind any positive latest or minimum version.
     */
    private double parseVersionToDouble(String versionName) {
        try {
            // split takes a regular expression, so the dot must be escaped; an unescaped "."
            // matches every character and leaves an empty array, which would fall through to 0.0.
            String[] parts = versionName.split("\\.");
            if (parts.length >= 2) {
                // Parts after the second are ignored, and a suffix on the minor part makes
                // parseInt throw, so "1.2-beta" becomes 0.0. The ordering holds only for minor
                // parts below 1000: "1.1000" gives 2.0, equal to "2.0".
                return Double.parseDouble(parts[0]) + Integer.parseInt(parts[1]) / 1000.0;
            } else if (parts.length == 1) {
                // A single part is parsed as a double, so the manifest's "-1" default becomes
                // -1.0, which the caller's "> 0" checks treat as absent.
                return Double.parseDouble(parts[0]);
            }
        } catch (Exception e) {
        }
        return 0.0;
    }

    /**
     * Returns at once; the result arrives later on an OkHttp worker thread, and nothing is
     * reported back to the caller on any outcome.
     */
    public void checkAndPrompt() {
        // The path is appended directly to AppConfig.baseUrl(), so that base must end with a slash
        // for the URL to be well formed.
        Request request = new Request.Builder()
                .url(com.belnevel.Connection.AppConfig.baseUrl() + "admin/ApkVersionCheck.json")
                .get()
                .build();

        // enqueue runs the callback on OkHttp's dispatcher thread, not the main thread, which is
        // why both dialog methods wrap their work in runOnUiThread.
        httpClient.newCall(request).enqueue(new Callback() {
            // Network failures are ignored and not retried, leaving the app running as if it were
            // current.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx response is closed here to release its connection, then the check ends
                // without a prompt.
                if (!response.isSuccessful()) {
                    response.close();
                    return;
                }
                // string() reads and consumes the whole body, so it is called only once and the
                // result is kept.
                String body = response.body() != null ? response.body().string() : null;
                // An empty or missing body is treated like a failed check.
                if (body == null || body.isEmpty()) return;
                try {
                    JSONObject json = new JSONObject(body);
                    // Both are read as version names, numbers or strings ("1.10"), like the
                    // installed one. Absent gives -1, anything else unreadable 0.
                    double latestVersionCode = parseVersionToDouble(json.optString("latest_version_code", "-1"));
                    double minSupported = parseVersionToDouble(json.optString("min_supported_version_code", "-1"));
                    // The flag only takes effect together with a valid latest version that the app
                    // is behind; min_supported forces the dialog on its own.
                    boolean forceUpdate = json.optBoolean("force_update", false);
                    // May be null when the key is missing; openUrl then does nothing, so the
                    // buttons only dismiss or close.
                    String updateUrl = json.optString("update_url", null);

                    // getPackageInfo can throw for an unknown package, which the catch below
                    // absorbs. A null versionName parses to 0.0 and counts as outdated.
                    String currentVersionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                    double currentVersionCode = parseVersionToDouble(currentVersionName);

                    // Example: installed "1.9" is 1.009, latest "1.10" is 1.010, min "1.5" is
                    // 1.005 and force_update is false, so the first test fails and the soft dialog
                    // is shown. With min "1.10", the app is below the minimum and the forced
                    // dialog is shown regardless of the flag. A latest or minimum value of -1 or 0
                    // disables its rule through the "> 0" checks.
                    if ((forceUpdate && latestVersionCode > 0 && currentVersionCode < latestVersionCode) ||
                            (minSupported > 0 && currentVersionCode < minSupported)) {
                        // Show force-update dialog
                        showForceDialog(updateUrl);
                    } else if (latestVersionCode > 0 && currentVersionCode < latestVersionCode) {
                        // Optional update
                        showSoftDialog(updateUrl);
                    }
                } catch (Exception e) {
                    // JSON parse errors and package lookup errors are printed only; no dialog is
                    // shown for them.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Blocking variant: it cannot be cancelled, and both buttons end the app's activities, so a
     * user below the required version cannot keep using it.
     */
    private void showForceDialog(final String url) {
        activity.runOnUiThread(() -> {
            // Color scheme
            int themeColor = Color.parseColor("#FF8508");  // App's orange color
            int themeColorDark = Color.parseColor("#E67506"); // Darker orange for the button border
            int white = Color.parseColor("#FFFFFF");
            int black = Color.parseColor("#000000");
            int darkGray = Color.parseColor("#666666");
            
            // Sizes below are written in dp and multiplied by the screen density, then truncated
            // to whole pixels. At density 2.0, padding24 is 48 px and buttonHeight is 96 px; at
            // 1.5, a 16 dp radius is 24 px.
            float density = activity.getResources().getDisplayMetrics().density;
            int padding24 = (int)(24 * density);
            int padding16 = (int)(16 * density);
            int padding12 = (int)(12 * density);
            int buttonHeight = (int)(48 * density);
            int cornerRadius = (int)(16 * density);
            int buttonCornerRadius = (int)(12 * density);

            // Main container
            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(padding24, padding24, padding24, padding16);
            root.setBackgroundColor(white);

            // Icon/Image container
            LinearLayout iconContainer = new LinearLayout(activity);
            iconContainer.setOrientation(LinearLayout.VERTICAL);
            iconContainer.setGravity(Gravity.CENTER);
            // Fixed 80 dp square with an oval background, giving a circle behind the centred
            // glyph.
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                    (int)(80 * density), (int)(80 * density));
            iconParams.gravity = Gravity.CENTER_HORIZONTAL;
            iconParams.bottomMargin = padding16;
            GradientDrawable iconBg = new GradientDrawable();
            iconBg.setShape(GradientDrawable.OVAL);
            iconBg.setColor(Color.parseColor("#FFF8E7")); // Light orange background
            iconContainer.setBackground(iconBg);
            
            // Icon glyph
            TextView iconText = new TextView(activity);
            iconText.setText("⬇️");
            iconText.setTextSize(32);
            iconText.setGravity(Gravity.CENTER);
            iconContainer.addView(iconText);
            root.addView(iconContainer, iconParams);

            // Title
            TextView title = new TextView(activity);
            title.setText("Update Required");
            title.setTextColor(black);
            title.setTextSize(22);
            title.setTypeface(null, android.graphics.Typeface.BOLD);
            title.setGravity(Gravity.CENTER);
            title.setPadding(0, 0, 0, padding12);
            root.addView(title);

            // Message
            TextView msg = new TextView(activity);
            msg.setText("A new version is available. Please update to continue using the app.");
            msg.setTextColor(darkGray);
            msg.setTextSize(15);
            msg.setGravity(Gravity.CENTER);
            msg.setLineSpacing(0, 1.2f);
            msg.setPadding(0, 0, 0, padding24);
            root.addView(msg);

            // Button container
            LinearLayout buttonContainer = new LinearLayout(activity);
            buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
            buttonContainer.setPadding(0, 0, 0, 0);

            // Update button
            TextView btnUpdate = new TextView(activity);
            // Zero width with weight 1 lets the two buttons split the row equally. The 8 dp end
            // margin here and the 8 dp start margin on the second button leave a 16 dp gap between
            // them.
            LinearLayout.LayoutParams updateParams = new LinearLayout.LayoutParams(
                    0, buttonHeight, 1f);
            updateParams.setMarginEnd((int)(8 * density));
            btnUpdate.setLayoutParams(updateParams);
            btnUpdate.setText("UPDATE NOW");
            btnUpdate.setTextSize(15);
            btnUpdate.setTypeface(null, android.graphics.Typeface.BOLD);
            btnUpdate.setTextColor(white);
            btnUpdate.setGravity(Gravity.CENTER);
            btnUpdate.setClickable(true);
            btnUpdate.setFocusable(true);
            
            // Update button background
            GradientDrawable updateBg = new GradientDrawable();
            updateBg.setShape(GradientDrawable.RECTANGLE);
            updateBg.setCornerRadius(buttonCornerRadius);
            updateBg.setColor(themeColor);
            updateBg.setStroke((int)(2 * density), themeColorDark);
            btnUpdate.setBackground(updateBg);
            btnUpdate.setPadding(padding16, 0, padding16, 0);
            // Only the primary button is raised, so it casts a shadow and the outlined one does
            // not.
            btnUpdate.setElevation(4 * density);

            // Close button
            TextView btnClose = new TextView(activity);
            LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
                    0, buttonHeight, 1f);
            closeParams.setMarginStart((int)(8 * density));
            btnClose.setLayoutParams(closeParams);
            btnClose.setText("CLOSE");
            btnClose.setTextSize(15);
            btnClose.setTypeface(null, android.graphics.Typeface.BOLD);
            btnClose.setTextColor(themeColor);
            btnClose.setGravity(Gravity.CENTER);
            btnClose.setClickable(true);
            btnClose.setFocusable(true);
            
            // Close button background
            GradientDrawable closeBg = new GradientDrawable();
            closeBg.setShape(GradientDrawable.RECTANGLE);
            closeBg.setCornerRadius(buttonCornerRadius);
            closeBg.setColor(white);
            closeBg.setStroke((int)(2 * density), themeColor);
            btnClose.setBackground(closeBg);
            btnClose.setPadding(padding16, 0, padding16, 0);

            buttonContainer.addView(btnUpdate);
            buttonContainer.addView(btnClose);
            root.addView(buttonContainer);

            // Dialog
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setView(root)
                    .setCancelable(false)
                    .create();

            // The URL is opened before the dialog is dismissed and finishAffinity runs, so the
            // intent is started while the activity is still alive. finishAffinity closes this
            // activity and those below it in its task sharing its affinity. With a null URL, this
            // button just closes the app.
            btnUpdate.setOnClickListener(v -> {
                openUrl(url);
                dialog.dismiss();
                activity.finishAffinity();
            });

            // Closing also ends the app, so declining a forced update never returns to the app.
            btnClose.setOnClickListener(v -> {
                dialog.dismiss();
                activity.finishAffinity();
            });

            // The default window background is cleared before showing, so only the rounded shape
            // set in the show listener frames the content.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            
            // Set rounded corners for dialog
            dialog.setOnShowListener(d -> {
                GradientDrawable dialogBg = new GradientDrawable();
                dialogBg.setShape(GradientDrawable.RECTANGLE);
                dialogBg.setCornerRadius(cornerRadius);
                dialogBg.setColor(white);
                // Runs once the window is shown and replaces the transparent background with a
                // white rectangle rounded by cornerRadius (16 dp).
                dialog.getWindow().setBackgroundDrawable(dialogBg);
            });
            
            dialog.show();
        });
    }

    /**
     * Same construction as the forced dialog, but with a 70 dp icon, different texts, a cancelable
     * dialog and buttons that only dismiss it, so the app keeps running.
     */
    private void showSoftDialog(final String url) {
        activity.runOnUiThread(() -> {
            // Color scheme
            int themeColor = Color.parseColor("#FF8508");
            int themeColorDark = Color.parseColor("#E67506");
            int white = Color.parseColor("#FFFFFF");
            int black = Color.parseColor("#000000");
            int darkGray = Color.parseColor("#666666");
            
            float density = activity.getResources().getDisplayMetrics().density;
            int padding24 = (int)(24 * density);
            int padding16 = (int)(16 * density);
            int padding12 = (int)(12 * density);
            int buttonHeight = (int)(48 * density);
            int cornerRadius = (int)(16 * density);
            int buttonCornerRadius = (int)(12 * density);

            // Main container
            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(padding24, padding24, padding24, padding16);
            root.setBackgroundColor(white);

            // Icon container
            LinearLayout iconContainer = new LinearLayout(activity);
            iconContainer.setOrientation(LinearLayout.VERTICAL);
            iconContainer.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                    (int)(70 * density), (int)(70 * density));
            iconParams.gravity = Gravity.CENTER_HORIZONTAL;
            iconParams.bottomMargin = padding16;
            GradientDrawable iconBg = new GradientDrawable();
            iconBg.setShape(GradientDrawable.OVAL);
            iconBg.setColor(Color.parseColor("#FFF8E7"));
            iconContainer.setBackground(iconBg);
            
            TextView iconText = new TextView(activity);
            iconText.setText("✨");
            iconText.setTextSize(28);
            iconText.setGravity(Gravity.CENTER);
            iconContainer.addView(iconText);
            root.addView(iconContainer, iconParams);

            // Title
            TextView title = new TextView(activity);
            title.setText("Update Available");
            title.setTextColor(black);
            title.setTextSize(20);
            title.setTypeface(null, android.graphics.Typeface.BOLD);
            title.setGravity(Gravity.CENTER);
            title.setPadding(0, 0, 0, padding12);
            root.addView(title);

            // Message
            TextView msg = new TextView(activity);
            msg.setText("We have added new features and improvements. Update now?");
            msg.setTextColor(darkGray);
            msg.setTextSize(15);
            msg.setGravity(Gravity.CENTER);
            msg.setLineSpacing(0, 1.2f);
            msg.setPadding(0, 0, 0, padding24);
            root.addView(msg);

            // Button container
            LinearLayout buttonContainer = new LinearLayout(activity);
            buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
            buttonContainer.setPadding(0, 0, 0, 0);

            // Update button
            TextView btnUpdate = new TextView(activity);
            LinearLayout.LayoutParams updateParams = new LinearLayout.LayoutParams(
                    0, buttonHeight, 1f);
            updateParams.setMarginEnd((int)(8 * density));
            btnUpdate.setLayoutParams(updateParams);
            btnUpdate.setText("UPDATE");
            btnUpdate.setTextSize(15);
            btnUpdate.setTypeface(null, android.graphics.Typeface.BOLD);
            btnUpdate.setTextColor(white);
            btnUpdate.setGravity(Gravity.CENTER);
            btnUpdate.setClickable(true);
            btnUpdate.setFocusable(true);
            
            GradientDrawable updateBg = new GradientDrawable();
            updateBg.setShape(GradientDrawable.RECTANGLE);
            updateBg.setCornerRadius(buttonCornerRadius);
            updateBg.setColor(themeColor);
            updateBg.setStroke((int)(2 * density), themeColorDark);
            btnUpdate.setBackground(updateBg);
            btnUpdate.setPadding(padding16, 0, padding16, 0);
            btnUpdate.setElevation(4 * density);

            // Later button
            TextView btnLater = new TextView(activity);
            LinearLayout.LayoutParams laterParams = new LinearLayout.LayoutParams(
                    0, buttonHeight, 1f);
            laterParams.setMarginStart((int)(8 * density));
            btnLater.setLayoutParams(laterParams);
            btnLater.setText("LATER");
            btnLater.setTextSize(15);
            btnLater.setTypeface(null, android.graphics.Typeface.BOLD);
            btnLater.setTextColor(themeColor);
            btnLater.setGravity(Gravity.CENTER);
            btnLater.setClickable(true);
            btnLater.setFocusable(true);
            
            GradientDrawable laterBg = new GradientDrawable();
            laterBg.setShape(GradientDrawable.RECTANGLE);
            laterBg.setCornerRadius(buttonCornerRadius);
            laterBg.setColor(white);
            laterBg.setStroke((int)(2 * density), themeColor);
            btnLater.setBackground(laterBg);
            btnLater.setPadding(padding16, 0, padding16, 0);

            buttonContainer.addView(btnUpdate);
            buttonContainer.addView(btnLater);
            root.addView(buttonContainer);

            // Dialog
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setView(root)
                    .setCancelable(true)
                    .create();

            // Opens the URL and dismisses the dialog without finishing the activity, unlike the
            // forced variant.
            btnUpdate.setOnClickListener(v -> {
                openUrl(url);
                dialog.dismiss();
            });

            // Dismissal here, a back press or an outside touch all have the same effect, since
            // this dialog is cancelable; the next checkAndPrompt call will prompt again.
            btnLater.setOnClickListener(v -> dialog.dismiss());

            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            
            // Set rounded corners for dialog
            dialog.setOnShowListener(d -> {
                GradientDrawable dialogBg = new GradientDrawable();
                dialogBg.setShape(GradientDrawable.RECTANGLE);
                dialogBg.setCornerRadius(cornerRadius);
                dialogBg.setColor(white);
                dialog.getWindow().setBackgroundDrawable(dialogBg);
            });
            
            dialog.show();
        });
    }

    /**
     * A null or blank URL returns quietly. Any exception from startActivity, such as no app
     * handling the URI, is swallowed, so the forced path still goes on to close the app.
     */
    private void openUrl(String url) {
        try {
            if (url == null || url.trim().isEmpty()) return;
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK starts the viewer in a task of its own instead of inside this activity's
            // task.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(i);
        } catch (Exception ignored) {}
    }
}
