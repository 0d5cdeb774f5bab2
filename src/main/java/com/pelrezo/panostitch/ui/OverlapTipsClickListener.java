/*
 * Handles the tips dialog's button. It always runs the supplied runnable, then stores true if the
 * checkbox is ticked, so showTipsAndPick skips the dialog next time.
 */
package com.pelrezo.panostitch.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.pelrezo.panostitch.preferences.Prefs;

class OverlapTipsClickListener implements DialogInterface.OnClickListener {

    final WelcomeFragment owner;
    final Runnable runnable;
    final CheckBox checkBox;
    final String message;
    
    OverlapTipsClickListener(WelcomeFragment owner, Runnable runnable, CheckBox checkBox, String message) {
        this.owner = owner;
        this.runnable = runnable;
        this.checkBox = checkBox;
        this.message = message;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        runnable.run();
        if (checkBox.isChecked()) {
            // The key is the decimal hash code of the message text, the same key WelcomeFragment
            // reads before showing the dialog.
            Prefs.putBoolean(
                String.valueOf(message.hashCode()),
                true
            );
        }
    }

}
