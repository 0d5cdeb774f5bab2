/*
 * Shares the trial-over action name that the service both broadcasts and registers its receiver
 * for.
 */
package com.pelrezo.panostitch;

import android.content.BroadcastReceiver;

/**
 * Receives the broadcast sent when a stitch is asked for after the demo's trial is over.
 */
public abstract class LicenseReceiver extends BroadcastReceiver {
    public static final String ACTION_TRIAL_OVER = "com.pelrezo.panostitch.demo.TRIAL_OVER";
}
