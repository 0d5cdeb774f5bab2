/*
 * Passes a click to the owner's showTipsAndPick, which shows the tips dialog or goes straight to
 * the picker.
 */
package com.pelrezo.panostitch.ui;

import android.view.View;

class WelcomeStitchClickListener implements View.OnClickListener {

    final WelcomeScreenFragment owner;
    
    WelcomeStitchClickListener(WelcomeScreenFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        owner.showTipsAndPick();
    }

}
