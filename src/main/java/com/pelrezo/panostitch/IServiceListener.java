/*
 * Declares the callbacks a service pushes to each registered listener: status text, detail text
 * and changes in running state.
 */
package com.pelrezo.panostitch;

import android.os.IInterface;
import android.os.RemoteException;

public interface IServiceListener extends IInterface {
    void onStatus(String message) throws RemoteException;
    void onRunningChanged(boolean isRunning) throws RemoteException;
    void onDetail(String message) throws RemoteException;
}
