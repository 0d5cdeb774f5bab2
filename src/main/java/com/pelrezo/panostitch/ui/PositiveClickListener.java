/*
 * Click listener for the dialog's positive button; it keeps the owning activity and calls
 * launchPositive on every click.
 */
package com.pelrezo.panostitch.ui;

import android.view.View;

/**
 * Forwards the positive button click to the dialog.
 */
class PositiveClickListener implements View.OnClickListener {

    final DialogActivity_ owner;

    PositiveClickListener(DialogActivity_ owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.launchPositive();
    }

}
