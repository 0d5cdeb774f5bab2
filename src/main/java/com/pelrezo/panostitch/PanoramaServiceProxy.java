/*
 * Forwards service calls across a binder: each method writes the interface token and any argument
 * into a Parcel, sends it through the held IBinder with a fixed code, and reads the reply. Codes 1
 * to 5 go to register, unregister, isRunning, stop and shutdown in that order, and the receiving
 * side's dispatch must use the same numbers. Parcels are obtained for each call and recycled in
 * finally, so they are released even when transact throws.
 */
package com.pelrezo.panostitch;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class PanoramaServiceProxy implements IPanoramaService {

    private IBinder binder;

    PanoramaServiceProxy(IBinder binder) {
        this.binder = binder;
    }

    public IBinder asBinder() {
        return this.binder;
    }

    public void register(IServiceListener listener) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(PanoramaServiceStub.DESCRIPTOR);
            // A null listener is still sent, as a null binder, so the receiving side gets the call
            // with no listener.
            data.writeStrongBinder(listener != null ? listener.asBinder() : null);

            binder.transact(1, data, reply, 0);
            // readException rethrows in this process an exception that the remote side wrote into
            // the reply.
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public void unregister(IServiceListener listener) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(PanoramaServiceStub.DESCRIPTOR);
            data.writeStrongBinder(listener != null ? listener.asBinder() : null);

            binder.transact(2, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public boolean isRunning() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(PanoramaServiceStub.DESCRIPTOR);

            binder.transact(3, data, reply, 0);
            reply.readException();
            // The boolean travels as an int, so any nonzero value reads as true.
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public void stop() throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(PanoramaServiceStub.DESCRIPTOR);
            // One-way calls return without waiting and pass no reply Parcel, so errors on the
            // remote side are not reported to this caller.
            binder.transact(4, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    public void shutdown() throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(PanoramaServiceStub.DESCRIPTOR);
            binder.transact(5, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
