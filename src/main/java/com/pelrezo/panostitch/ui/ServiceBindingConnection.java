/*
 * Connects Android binding callbacks to ServiceActivity. On connect it stores the binder, then
 * calls the activity's own hook, then dispatchConnected. On disconnect it clears the binder first
 * in the same order, so both later steps already see the updated field.
 */
package com.pelrezo.panostitch.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class ServiceBindingConnection implements ServiceConnection {

    final ServiceActivity activity;
    
    ServiceBindingConnection(ServiceActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.binder = service;
        activity.onServiceConnected(service);
        activity.dispatchConnected();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.binder = null;
        activity.onServiceDisconnected(name);
        activity.dispatchDisconnected();
    }

}
