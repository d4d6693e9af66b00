/*
 * A BroadcastReceiver subtype whose onReceive returns without reading the context or the intent.
 */
package com.belnevel.Utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receiver type held by the forgotten-password screen; nothing registers it. */
public class SmsBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
