/*
 * Wraps a PowerManager wake lock tagged with the package name, plus a wifi lock that is handled
 * only when non-null. acquire and release check isHeld first, so repeated calls neither stack
 * acquisitions nor release a lock that is not held.
 */
package com.pelrezo.panostitch.d;

import android.content.Context;
import android.net.wifi.WifiManager.WifiLock;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

public class WakeLockHolder {
    private WakeLock wakeLock;
    private WifiLock wifiLock;

    public WakeLockHolder(Context ctx, int wakeLockType) {
        PowerManager powerManager = (PowerManager)ctx.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(wakeLockType, ctx.getPackageName());
    }

    public void acquire() {
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        if (wifiLock != null && !wifiLock.isHeld()) {
            wifiLock.acquire();
        }
    }

    public void release() {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
    }
}
