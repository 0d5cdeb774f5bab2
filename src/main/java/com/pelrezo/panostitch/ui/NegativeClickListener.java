/*
 * Click listener for the dialog's negative button; it keeps the owning activity and calls
 * launchNegative on every click.
 */
package com.pelrezo.panostitch.ui;

import android.view.View;

/**
 * Forwards the negative button click to the dialog.
 */
class NegativeClickListener implements View.OnClickListener {

    final DialogActivity_ owner;

    NegativeClickListener(DialogActivity_ owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.launchNegative();
    }

}
