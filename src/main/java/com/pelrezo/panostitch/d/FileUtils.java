/*
 * File helpers: human-readable sizes, recursive deletion, checks on the external storage state,
 * and a choice of cache directory that prefers external storage.
 */
package com.pelrezo.panostitch.d;

import android.annotation.SuppressLint;
import android.os.Environment;

import com.pelrezo.panostitch.App;

import java.io.File;

public class FileUtils {

    @SuppressLint("DefaultLocale")
    public static String formatSize(long size) {
        // The thresholds are decimal but the divisors are binary: 1500 bytes gives "1.5KB"
        // (1500/1024 ≈ 1.46) and 999999 gives "976.6KB".
        if (size < 1e3)
            return String.format("%dB", size);
        else if (size < 1e6)
            return String.format("%.1fKB", (float)size / 1024);
        else if (size < 1e9)
            return String.format("%.1fMB", (float)size / 1048576);
        else
            return String.format("%.1fGB", (float)size / 1073741824);
    }

    public static boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            // Children go first because File.delete fails on a non-empty directory. Child results
            // are ignored, so the return value reflects only the final delete.
            for (File child : file.listFiles()) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    // readOnly: whether a read-only mount counts as available
    public static boolean isStorageMounted(boolean readOnly) {
        boolean storageAvailable;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            storageAvailable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            storageAvailable = readOnly;
        } else {
            storageAvailable = false;
        }

        return storageAvailable;
    }

    public static File getCacheDirectory() {
        File dir = null;
        if (isStorageMounted(false)) {
            dir = App.getContext().getExternalCacheDir();
        }
        // Falls back to the internal cache when storage is not mounted writable or
        // getExternalCacheDir returns null.
        return (dir == null ? App.getContext().getCacheDir() : dir);
    }

}
