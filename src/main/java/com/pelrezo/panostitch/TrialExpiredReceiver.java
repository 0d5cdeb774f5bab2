/*
 * Handles a license broadcast by showing a trial-over dialog and then halting the service.
 * onReceive builds a DialogActivity_ intent with a title, a message, an icon and two buttons: buy,
 * which carries a market intent for the app's package, and uninstall, which carries a delete
 * intent for this package. The dialog is launched from the service first, and only then is the
 * service marked not running and set to state 0.
 */
package com.pelrezo.panostitch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pelrezo.panostitch.demo.R;
import com.pelrezo.panostitch.ui.DialogActivity_;
import com.pelrezo.panostitch.d.MarketIntents;

class TrialExpiredReceiver extends LicenseReceiver {

    final PanoramaService service;

    TrialExpiredReceiver(PanoramaService service) {
        this.service = service;
    }

    public void onReceive(Context context, Intent data) {
        String statusText = data.getStringExtra(Intent.EXTRA_TEXT);
        Intent dialog = DialogActivity_.newBuilder(service).get();
        // A missing status text adds nothing; otherwise it is wrapped in parentheses, so "text"
        // becomes " (text)" after the message.
        String textSuffix = statusText == null ? "" : " (" + statusText + ")";
        dialog.putExtra(Intent.EXTRA_TITLE, R.string.app_name);
        dialog.putExtra(Intent.EXTRA_TEXT, service.getString(R.string.trial_is_over) + textSuffix);
        dialog.putExtra(Intent.EXTRA_TITLE, service.getString(R.string.trial_is_over_title));
        dialog.putExtra("extra_icon", R.drawable.hourglass);
        dialog.putExtra("extra_positive_text", service.getString(R.string.button_buy));
        dialog.putExtra("extra_positive_intent",
                MarketIntents.forPackage("com.pelrezo.panostitch"));
        dialog.putExtra("extra_negative_text", service.getString(R.string.button_uninstall));
        dialog.putExtra("extra_negative_intent",
                new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + service.getPackageName())));
        // An activity started from a service context, which has no task of its own, needs
        // FLAG_ACTIVITY_NEW_TASK.
        dialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(dialog);
        // Stop now
        service.setRunning(false);
        service.setState(0);
    }
}
