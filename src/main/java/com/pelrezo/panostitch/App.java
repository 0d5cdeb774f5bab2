/*
 * Keeps the Application instance for static access and the trial state in default shared
 * preferences: onCreate stores the first-start time once and sets up the image loader, and
 * isTrialOver measures from that time. The static helpers reach preferences through the instance,
 * so they work only after onCreate has run.
 */
package com.pelrezo.panostitch;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Application: records the first start, from which the demo's trial runs, and sets up the image
 * loader for the list's thumbnails.
 */
public class App extends Application {

    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms; the 7L keeps the product in long arithmetic.
     */
    static final long TRIAL_MILLIS = 7L * 24 * 60 * 60 * 1000;

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Stored only when absent, so later starts keep the first time.
        if (!prefs().contains("first_start")) {
            prefs().edit().putLong("first_start", System.currentTimeMillis()).commit();
        }
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    public static boolean shouldShowTrialMessage() {
        return !prefs().getBoolean("trial_message_shown", false);
    }

    public static void onTrialMessageShown() {
        prefs().edit().putBoolean("trial_message_shown", true).commit();
    }

    /**
     * Over 7 days after the first start; a clock set before the first start counts as over too.
     */
    public static boolean isTrialOver() {
        long elapsed = System.currentTimeMillis() - prefs().getLong("first_start", 0);
        return elapsed < 0 || elapsed >= TRIAL_MILLIS;
    }
}
