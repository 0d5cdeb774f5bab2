/*
 * Counts down seconds in a button's label, appended to the original text. The constructor only
 * shows the first value, so a caller must post or call run to start the count.
 */
package com.pelrezo.panostitch.d;

import android.os.Handler;
import android.widget.Button;

public class ButtonCountdown extends Handler implements Runnable {
    private int remaining;
    private CharSequence label;
    private Button button;
 
    public ButtonCountdown(Button button, int seconds) {
        this.button = button;
        this.remaining = seconds;
        this.label = button.getText();
        updateLabel();
    }

    private void updateLabel() {
        if (remaining > 0) {
            button.setText(label + String.format(" (%d)", remaining));
        } else {
            button.setText(label);
        }
    }

    @Override
    public void run() {
        // Starting from 3, the runs at 3 and 2 each repost; the run at 1 enables the button and
        // restores the plain label.
        if (remaining == 1) {
            button.setEnabled(true);
        } else {
            this.postDelayed(this, 1000);
        }
        remaining--;
        updateLabel();
    }
}
