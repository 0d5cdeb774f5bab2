/*
 * Serves the remote service calls in process by reading and changing fields of the PanoramaService
 * it wraps. register adds the listener to the service's listener collection and then replays the
 * current status, detail and stopped state, so a new listener starts in step with the service.
 */
package com.pelrezo.panostitch;

import android.os.RemoteException;

class PanoramaServiceBinder extends PanoramaServiceStub {

    final PanoramaService service;

    PanoramaServiceBinder(PanoramaService service) {
        this.service = service;
    }

    public void register(IServiceListener listener) throws RemoteException {
        service.listeners.register(listener);
        // Send current status
        if (service.status != null) {
            listener.onStatus(service.status);
        }
        if (service.detail != null) {
            listener.onDetail(service.detail);
        }
        // Only a stopped state is replayed; a running state is not sent on registration.
        if (!service.running) {
            listener.onRunningChanged(false);
        }
    }

    public void unregister(IServiceListener listener) {
        service.listeners.unregister(listener);
    }

    public boolean isRunning() {
        return service.running;
    }

    @Override
    public void stop() {
        // stop and shutdown both end in setState(0) on the wrapped service.
        service.setState(0);
    }

    @Override
    public void shutdown() {
        stop();
    }
}
