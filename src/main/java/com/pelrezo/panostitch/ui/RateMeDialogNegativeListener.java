/*
 * Passes a view click to RateMeDialog_.onNegativeClick with the clicked view. No other work
 * happens here.
 */
package com.pelrezo.panostitch.ui;

import android.view.View;

class RateMeDialogNegativeListener implements View.OnClickListener {

    final RateMeDialog_ owner;
    
    RateMeDialogNegativeListener(RateMeDialog_ owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        owner.onNegativeClick(v);
    }

}
