/*
 * Stand-in for the compat helper library's SdkVersion (not served by any registry): gives the
 * platform's SDK level.
 */
package com.compat.api.helper;

import android.os.Build;

public class SdkVersion {
    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
}
