/*
 * Defers a call to PanoramaService_.setState with the captured service and state; a
 * RuntimeException is logged under the PanoramaService_ tag instead of escaping run.
 */
package com.pelrezo.panostitch;

import android.util.Log;

class ServiceIntRunnable implements Runnable {
	final PanoramaService_ service;
	final int state;

	ServiceIntRunnable(PanoramaService_ service, int state) {
		this.service = service;
		this.state = state;
	}

	@Override
	public void run() {
		try {
			PanoramaService_.setState(service, state);
		} catch (RuntimeException e) {
			Log.e("PanoramaService_", "A runtime exception was thrown while executing code in a runnable", e);
		}
	}
}
