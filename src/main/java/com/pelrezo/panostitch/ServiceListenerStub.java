/*
 * Receiving side of the listener interface: incoming binder transactions are decoded and passed to
 * the abstract onStatus, onDetail and onRunningChanged methods that a subclass implements. The
 * constructor attaches this object under DESCRIPTOR, so asInterface can return the local object
 * when caller and listener share a process and a ServiceListenerProxy otherwise.
 */
package com.pelrezo.panostitch;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ServiceListenerStub extends Binder implements IServiceListener {

    static final String DESCRIPTOR = "com.pelrezo.panostitch.IServiceListener";

    /**
     * Codes count up from FIRST_CALL_TRANSACTION in the order status, detail, running, not the
     * interface's declaration order, and any sender must use these same values.
     */
    static final int TRANSACTION_onStatus = (IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onDetail = (IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onRunningChanged = (IBinder.FIRST_CALL_TRANSACTION + 2);

    public ServiceListenerStub() {
        this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an IServiceListener interface,
     * generating a proxy if needed.
     */
    public static IServiceListener asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        // queryLocalInterface finds an object only if it was attached in this process, so
        // same-process callers skip parceling entirely.
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin instanceof IServiceListener) {
            return (IServiceListener) iin;
        }
        return new ServiceListenerProxy(obj);
    }

    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            // Answers the framework's descriptor query with the interface name.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_onStatus:
                // enforceInterface rejects a parcel whose leading token is not DESCRIPTOR before
                // any argument is read.
                data.enforceInterface(DESCRIPTOR);
                String _argStatus = data.readString();
                this.onStatus(_argStatus);
                reply.writeNoException();
                return true;
            case TRANSACTION_onDetail:
                data.enforceInterface(DESCRIPTOR);
                String _argDetail = data.readString();
                this.onDetail(_argDetail);
                reply.writeNoException();
                return true;
            case TRANSACTION_onRunningChanged:
                data.enforceInterface(DESCRIPTOR);
                // The boolean arrives as an int, so any nonzero value means true.
                boolean _argIsRunning = (0 != data.readInt());
                this.onRunningChanged(_argIsRunning);
                reply.writeNoException();
                return true;
        }

        // Any code not handled above falls through to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
