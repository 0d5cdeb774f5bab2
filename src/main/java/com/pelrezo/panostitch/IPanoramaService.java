/*
 * Declares the remote calls a client makes on the panorama service: ask whether it runs, stop or
 * shut it down, and add or remove listeners.
 */
package com.pelrezo.panostitch;

import android.os.IInterface;
import android.os.RemoteException;

public interface IPanoramaService extends IInterface {
    boolean isRunning() throws RemoteException;
    void stop() throws RemoteException;
    void register(IServiceListener listener) throws RemoteException;
    void unregister(IServiceListener listener) throws RemoteException;
    void shutdown() throws RemoteException;
}
