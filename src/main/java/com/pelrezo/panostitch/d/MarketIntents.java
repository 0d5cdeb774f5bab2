/*
 * Static helpers for the app's store link and for its own label and version, read from the package
 * manager.
 */
package com.pelrezo.panostitch.d;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class MarketIntents {

    /** Opens the store page of the package. */
    public static Intent forPackage(String packageName) {
        // The market scheme resolves only where a store app handles it; starting this intent
        // elsewhere throws ActivityNotFoundException.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** Null when the package can't be looked up. */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 fetch only the basic package info; versionName itself can still be null when
            // none was set.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
