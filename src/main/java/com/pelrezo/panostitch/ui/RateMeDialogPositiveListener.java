/*
 * Passes a view click to RateMeDialog_.rateApp. The clicked view itself is not passed on.
 */
package com.pelrezo.panostitch.ui;

import android.view.View;

class RateMeDialogPositiveListener implements View.OnClickListener {

    final RateMeDialog_ owner;
    
    RateMeDialogPositiveListener(RateMeDialog_ owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        owner.rateApp();
    }

}
