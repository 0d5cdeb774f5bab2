/*
 * Defers a call to PanoramaService_.setRunning with the captured service and flag; a
 * RuntimeException is logged under the PanoramaService_ tag instead of escaping run.
 */
package com.pelrezo.panostitch;

import android.util.Log;

class ServiceBooleanRunnable implements Runnable {
	final PanoramaService_ service;
	final boolean running;

	ServiceBooleanRunnable(PanoramaService_ service, boolean running) {
		this.service = service;
		this.running = running;
	}

	@Override
	public void run() {
		try {
			PanoramaService_.setRunning(service, running);
		} catch (RuntimeException e) {
			Log.e("PanoramaService_", "A runtime exception was thrown while executing code in a runnable", e);
		}
	}
}
