/*
 * Static getters and setters over the default shared preferences, fetched afresh on every call,
 * with each stitch setting's key and default fixed here.
 */
package com.pelrezo.panostitch.preferences;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pelrezo.panostitch.App;

/**
 * The default preferences, where PreferencesActivity stores the stitch settings.
 */
public class Prefs {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(App.getContext());
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // commit writes synchronously on the calling thread before it returns.
        prefs().edit().putBoolean(key, value).commit();
    }

    public static boolean getAutoCrop() {
        return prefs().getBoolean("auto_crop", true);
    }

    public static int getMaxFeatures() {
        return getInt("max_features", 200);
    }

    /** The longest side, in pixels, that each picture is scaled down to. */
    public static int getResolution() {
        return getInt("resolution", 1024);
    }

    /** The settings screen stores text; one that isn't a number gives the default. */
    private static int getInt(String key, int defValue) {
        try {
            // A missing key falls back to the default written as text, which parses back to
            // defValue; a stored "abc" throws and also gives defValue, while "800" gives 800.
            return Integer.parseInt(prefs().getString(key, String.valueOf(defValue)));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
