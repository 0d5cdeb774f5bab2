/*
 * Listener interface with one method for a ServiceActivity's service binding and one for its
 * unbinding.
 */
package com.pelrezo.panostitch.ui;

public interface ServiceActivityCallback {
    public void onServiceBound(ServiceActivity activity);

    public void onServiceUnbound(ServiceActivity activity);
}
