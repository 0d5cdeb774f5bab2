/*
 * Turns incoming binder transactions for IPanoramaService into calls on the abstract methods a
 * subclass implements. Every code checks the interface token the sender wrote before reading
 * arguments; 1 and 2 carry a listener binder, 3 answers with a flag, and 4 and 5 write no reply.
 * asInterface spares callers in the same process any parceling.
 */
package com.pelrezo.panostitch;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of IPanoramaService: answers the codes 1 to 5 that PanoramaServiceProxy sends.
 */
public abstract class PanoramaServiceStub extends Binder implements IPanoramaService {

    static final String DESCRIPTOR = "com.pelrezo.panostitch.IPanoramaService";

    public PanoramaServiceStub() {
        // Lets queryLocalInterface find this object under the descriptor, which asInterface relies
        // on.
        this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * The local object in the same process, otherwise a proxy that parcels each call.
     */
    public static IPanoramaService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin instanceof IPanoramaService) {
            return (IPanoramaService) iin;
        }
        return new PanoramaServiceProxy(obj);
    }

    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION:
                // Answers the system's interface query with the descriptor.
                reply.writeString(DESCRIPTOR);
                return true;
            case 1:
                data.enforceInterface(DESCRIPTOR);
                register(ServiceListenerStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface(DESCRIPTOR);
                unregister(ServiceListenerStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface(DESCRIPTOR);
                boolean running = isRunning();
                reply.writeNoException();
                // 1 or 0, after the no-exception header that a reader takes first.
                reply.writeInt(running ? 1 : 0);
                return true;
            case 4:
                // One-way: there is no reply to write.
                data.enforceInterface(DESCRIPTOR);
                stop();
                return true;
            case 5:
                data.enforceInterface(DESCRIPTOR);
                // Like 4, nothing is written to reply.
                shutdown();
                return true;
        }
        // Other codes go to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
