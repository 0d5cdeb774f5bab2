/*
 * Defers a call to PanoramaService_.setStatus with the captured service and status text; a
 * RuntimeException is logged under the PanoramaService_ tag instead of escaping run.
 */
package com.pelrezo.panostitch;

import android.util.Log;

class ServiceStringRunnable implements Runnable {
	final PanoramaService_ service;
	final String status;

	ServiceStringRunnable(PanoramaService_ service, String status) {
		this.service = service;
		this.status = status;
	}

	@Override
	public void run() {
		try {
			PanoramaService_.setStatus(service, status);
		} catch (RuntimeException e) {
			Log.e("PanoramaService_", "A runtime exception was thrown while executing code in a runnable", e);
		}
	}
}
