/*
 * Passes a click to the owner's openSettings, which starts PreferencesActivity. The clicked view
 * is ignored.
 */
package com.pelrezo.panostitch.ui;

import android.view.View;

class WelcomeSettingsClickListener implements View.OnClickListener {

    final WelcomeScreenFragment owner;
    
    WelcomeSettingsClickListener(WelcomeScreenFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        owner.openSettings();
    }

}
