package com.belnevel;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Shared test steps: the in-process stand-in server, main-looper waits, a stored member. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts a fresh stand-in server (state from its seed) and points the app at it. */
    public static void startServer() {
        int port = ApiServer.start(0);
        System.setProperty("api.base.url", "http://127.0.0.1:" + port + "/");
    }

    public static void stopServer() {
        ApiServer.stop();
    }

    /** Runs main-looper tasks until the condition holds; server replies are posted there. */
    public static void idleUntil(BooleanSupplier done, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores the member as signed in, as LoginActivity does. */
    public static void signIn(String memberId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE)
                .edit().putString("CustomerId", memberId).commit();
    }
}
