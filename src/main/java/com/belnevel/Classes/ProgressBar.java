/*
 * Wraps one Dialog showing the progress_dialog layout, built once per screen and then shown and
 * hidden around each request. showDialog and hideDialog both check isShowing first, so calling
 * either one twice in a row does nothing extra.
 */
package com.belnevel.Classes;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.belnevel.R;

/** A small modal progress dialog shown while a server call runs. */
public class ProgressBar {

    private final Dialog dialog;

    public ProgressBar(Context context) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.progress_dialog);
        // The dialog cannot be cancelled, so neither the back button nor a touch outside closes
        // it; only hideDialog does.
        dialog.setCancelable(false);
        // getWindow can return null, hence the check; the transparent background leaves only the
        // layout's own content visible.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void showDialog() {
        try {
            if (!dialog.isShowing()) dialog.show();
        } catch (Exception ignored) {
            // the screen that owns the dialog is already gone
        }
    }

    public void hideDialog() {
        try {
            // Any exception from dismiss is swallowed, so a request that finishes after its screen
            // has closed does not crash the app.
            if (dialog.isShowing()) dialog.dismiss();
        } catch (Exception ignored) {
        }
    }
}
