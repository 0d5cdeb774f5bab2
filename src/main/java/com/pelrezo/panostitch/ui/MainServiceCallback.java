/*
 * Forwards service callbacks to MainActivity: status and detail text go to its title bar, and a
 * stop hides it.
 */
package com.pelrezo.panostitch.ui;

import com.pelrezo.panostitch.ServiceListenerStub;

/**
 * Shows the service's status and detail in the main screen's title bar, and hides the bar once
 * the service stops running.
 */
class MainServiceCallback extends ServiceListenerStub {

    final MainActivity activity;

    MainServiceCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatus(String message) {
        activity.setTitleText(message);
    }

    @Override
    public void onDetail(String message) {
        activity.setSubTitle(message);
    }

    @Override
    public void onRunningChanged(boolean isRunning) {
        // A change to running leaves the bar as it is; this class only ever hides it.
        if (!isRunning) {
            activity.hideTitleBar();
        }
    }
}
