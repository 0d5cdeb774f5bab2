/*
 * Caller side of a listener in another process: each callback becomes a blocking binder
 * transaction. send writes the interface token then one value, waits for the reply and rethrows
 * any exception the other side recorded.
 */
package com.pelrezo.panostitch;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sending side of IServiceListener, with ServiceListenerStub's transaction codes.
 */
class ServiceListenerProxy implements IServiceListener {

    private IBinder binder;

    ServiceListenerProxy(IBinder binder) {
        this.binder = binder;
    }

    public IBinder asBinder() {
        return this.binder;
    }

    public void onStatus(String message) throws RemoteException {
        send(ServiceListenerStub.TRANSACTION_onStatus, message, 0);
    }

    public void onDetail(String message) throws RemoteException {
        send(ServiceListenerStub.TRANSACTION_onDetail, message, 0);
    }

    public void onRunningChanged(boolean isRunning) throws RemoteException {
        // The flag goes as 1 or 0, since the parcel carries it as an int.
        send(ServiceListenerStub.TRANSACTION_onRunningChanged, null, isRunning ? 1 : 0);
    }

    /** Writes the text for the two string calls, the int for onRunningChanged. */
    private void send(int code, String text, int value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(ServiceListenerStub.DESCRIPTOR);
            if (code == ServiceListenerStub.TRANSACTION_onRunningChanged) {
                data.writeInt(value);
            } else {
                data.writeString(text);
            }
            // Flags 0 is a two-way call, so the service's broadcast loop waits for each listener.
            binder.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            // Both parcels are returned to the pool even when transact throws.
            reply.recycle();
            data.recycle();
        }
    }
}
