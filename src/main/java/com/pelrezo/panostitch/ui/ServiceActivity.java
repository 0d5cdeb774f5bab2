/*
 * Base activity that binds to a service and tells weakly held callbacks when the binding ends or
 * begins. bindToService marks the activity bound, and unbindFromService, also run from onDestroy,
 * unbinds once, notifies callbacks and clears the binder. Subclasses supply the two abstract hooks
 * for the service connecting and disconnecting.
 */
package com.pelrezo.panostitch.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class ServiceActivity extends SherlockFragmentActivity
{
    private boolean bound;
    IBinder binder;
    private ArrayList listeners = new ArrayList();
    private ServiceConnection connection = new ServiceBindingConnection(this);

    protected void bindToService(Intent intent)
    {
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
        // Marked as soon as the request is made, so unbindFromService unbinds even if the
        // connection has not yet arrived.
        bound = true;
    }

    protected void unbindFromService()
    {
        // The guard makes a second call, such as onDestroy after onStop, do nothing.
        if(bound)
        {
            unbindService(connection);
            bound = false;
            dispatchDisconnected();
            binder = null;
        }
    }

    /**
     * Adds a callback told of each bind and unbind; it is held weakly.
     */
    public void addCallback(ServiceActivityCallback callback)
    {
        // Held weakly so a callback can still be collected; adding the same one twice notifies it
        // twice.
        listeners.add(new WeakReference(callback));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unbindFromService();
    }

    void dispatchConnected()
    {
        // Walks a snapshot array, so callbacks added during dispatch do not disturb the loop;
        // cleared references are skipped but stay in the list.
        Object[] callbacks = listeners.toArray();
        for(int i = 0; i < callbacks.length; i++)
        {
            @SuppressWarnings({"unchecked"})
            ServiceActivityCallback callback = (ServiceActivityCallback) ((WeakReference) callbacks[i]).get();
            if(callback != null)
            {
                callback.onServiceBound(this);
            }
        }

    }

    void dispatchDisconnected()
    {
        Object callbacks[] = listeners.toArray();
        for(int i = 0; i < callbacks.length; i++)
        {
            @SuppressWarnings({"unchecked"})
            ServiceActivityCallback callback = (ServiceActivityCallback) ((WeakReference) callbacks[i]).get();
            if(callback != null)
            {
                // Sent from unbindFromService, while the binder has not yet been cleared.
                callback.onServiceUnbound(this);
            }
        }
    }

    abstract void onServiceDisconnected(ComponentName name);

    abstract void onServiceConnected(IBinder binder);
}
