/*
 * Click listener for the dialog's neutral button; it keeps the owning activity and calls
 * launchNeutral on every click.
 */
package com.pelrezo.panostitch.ui;

import android.view.View;

/**
 * Forwards the neutral button click to the dialog.
 */
class NeutralClickListener implements View.OnClickListener {

    final DialogActivity_ owner;

    NeutralClickListener(DialogActivity_ owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.launchNeutral();
    }

}
