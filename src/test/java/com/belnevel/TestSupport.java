/*
 * Holds the steps every screen test shares: resetting app statics and starting a new ApiServer,
 * waiting on the main looper, and storing a signed-in member. Tests call startServer in setUp and
 * stopServer in tearDown. Between those calls, idleUntil is how they wait for replies.
 */
package com.belnevel;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.belnevel.Activity.HomePageActivity;
import com.belnevel.Mvvm.FetchDataRepository;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Shared test steps: the in-process stand-in server, main-looper waits, a stored member. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Starts a fresh stand-in server (state from its seed) and points the app at it. It also drops
     * what an earlier test left in statics: AndroidViewModelFactory keeps the first Application it
     * saw (DataViewModel would read that test's CustomerDetails), and the repository's LiveData.
     */
    public static void startServer() {
        try {
            // Reaches the factory's private static field by name; if that field is absent,
            // startServer fails with IllegalStateException instead of running with stale state.
            Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            factory.setAccessible(true);
            factory.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // setValue must run on the main thread, which is the test thread under Robolectric.
        for (MutableLiveData<?> data : Arrays.asList(FetchDataRepository.profiledetails, FetchDataRepository.walletbalance,
                FetchDataRepository.admindetails, FetchDataRepository.starlinemarketlist, FetchDataRepository.savepaymentlist,
                FetchDataRepository.singlepana, FetchDataRepository.doublepana, FetchDataRepository.triplepana)) {
            data.setValue(null);
        }
        // HomePageActivity's static wallet and status fields are also reset, since they outlive
        // the activity between tests.
        HomePageActivity.wallet_amt = "0";
        HomePageActivity.member_status = null;
        // Port 0 asks for any free port; the port actually bound goes into the api.base.url
        // property the tests use to route app requests here.
        int port = ApiServer.start(0);
        System.setProperty("api.base.url", "http://127.0.0.1:" + port + "/");
    }

    public static void stopServer() {
        ApiServer.stop();
    }

    /** Runs main-looper tasks until the condition holds; server replies are posted there. */
    public static void idleUntil(BooleanSupplier done, long timeoutMillis) {
        // The deadline is wall-clock time, and the 10 ms sleep gives network threads time to post
        // their replies to the main looper.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns at once, skipping the final idle.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // A last idle runs tasks posted during the final check; on timeout the condition may still
        // be false, so callers assert afterwards.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores the member as signed in, as LoginActivity does. */
    public static void signIn(String memberId) {
        // Uses the same preference file and key that StartAndLoginTest reads.
        RuntimeEnvironment.getApplication().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE)
                .edit().putString("CustomerId", memberId).commit();
    }
}
