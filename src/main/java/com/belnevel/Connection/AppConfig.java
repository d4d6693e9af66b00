/*
 * Holds one shared Retrofit instance, built lazily and rebuilt whenever the base URL changes. The
 * base URL comes from the api.base.url system property and falls back to DEFAULT_BASE_URL.
 * Callbacks are delivered on the Android main thread, and replies are read by a lenient Gson
 * parser.
 */
package com.belnevel.Connection;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Builds the Retrofit client on the server's base URL (system property api.base.url). */
public class AppConfig {

    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";
    private static Retrofit retrofit;

    public static String baseUrl() {
        String url = System.getProperty("api.base.url", DEFAULT_BASE_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    public static synchronized Retrofit getRetrofit() {
        String url = baseUrl();
        // Because the URL is compared with the one the instance was built on, a changed
        // api.base.url takes effect on the next call, while unchanged calls reuse the same
        // instance. The synchronized modifier keeps two threads from building at the same time.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(url)) {
            Handler main = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    // callbacks update the screens, so they run on the main thread
                    .callbackExecutor(main::post)
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                    .build();
        }
        return retrofit;
    }
}
