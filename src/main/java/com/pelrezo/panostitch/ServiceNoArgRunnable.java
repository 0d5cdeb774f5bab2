/*
 * Defers a call to PanoramaService_.stopService on the captured service; a RuntimeException is
 * logged under the PanoramaService_ tag instead of escaping run.
 */
package com.pelrezo.panostitch;

import android.util.Log;

class ServiceNoArgRunnable implements Runnable {
	final PanoramaService_ service;

	ServiceNoArgRunnable(PanoramaService_ service) {
		this.service = service;
	}

	@Override
	public void run() {
		try {
			PanoramaService_.stopService(service);
		} catch (RuntimeException e) {
			Log.e("PanoramaService_", "A runtime exception was thrown while executing code in a runnable", e);
		}
	}
}
