/*
 * Defers a call to PanoramaService_.setDetail with the captured service and detail text; a
 * RuntimeException is logged under the PanoramaService_ tag instead of escaping run.
 */
package com.pelrezo.panostitch;

import android.util.Log;

class ServiceOtherStringRunnable implements Runnable {
	final PanoramaService_ service;
	final String detail;

	ServiceOtherStringRunnable(PanoramaService_ service, String detail) {
		this.service = service;
		this.detail = detail;
	}

	@Override
	public void run() {
		try {
			PanoramaService_.setDetail(service, detail);
		} catch (RuntimeException e) {
			Log.e("PanoramaService_", "A runtime exception was thrown while executing code in a runnable", e);
		}
	}
}
