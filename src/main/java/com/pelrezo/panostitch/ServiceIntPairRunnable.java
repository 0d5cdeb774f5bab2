/*
 * Defers a call to PanoramaService_.updateProgress with the captured service, done count and
 * total; a RuntimeException is logged under the PanoramaService_ tag instead of escaping run.
 */
package com.pelrezo.panostitch;

import android.util.Log;

class ServiceIntPairRunnable implements Runnable {
	final PanoramaService_ service;
	final int done;
	final int total;

	ServiceIntPairRunnable(PanoramaService_ service, int done, int total) {
		this.service = service;
		this.done = done;
		this.total = total;
	}

	@Override
	public void run() {
		try {
			PanoramaService_.updateProgress(service, done, total);
		} catch (RuntimeException e) {
			Log.e("PanoramaService_", "A runtime exception was thrown while executing code in a runnable", e);
		}
	}
}
