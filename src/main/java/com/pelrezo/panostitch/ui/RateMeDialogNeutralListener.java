/*
 * Passes a view click to RateMeDialog_.onNeutralClick with the clicked view. No other work happens
 * here.
 */
package com.pelrezo.panostitch.ui;

import android.view.View;

class RateMeDialogNeutralListener implements View.OnClickListener {

    final RateMeDialog_ owner;
    
    RateMeDialogNeutralListener(RateMeDialog_ owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        owner.onNeutralClick(v);
    }
    
}
