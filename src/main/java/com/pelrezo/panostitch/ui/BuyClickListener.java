/*
 * Dialog button listener that opens the store page of com.pelrezo.panostitch whichever button was
 * pressed, since which is never checked.
 */
package com.pelrezo.panostitch.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.pelrezo.panostitch.d.MarketIntents;

/**
 * Opens the store page of the full app.
 */
class BuyClickListener implements DialogInterface.OnClickListener {

    final Activity activity;

    BuyClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(MarketIntents.forPackage("com.pelrezo.panostitch"));
    }
}
