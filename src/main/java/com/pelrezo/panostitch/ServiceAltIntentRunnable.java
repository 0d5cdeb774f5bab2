/*
 * Defers a call to PanoramaService_.handleAltIntent with the captured service and intent; a
 * RuntimeException is logged under the PanoramaService_ tag instead of escaping run.
 */
package com.pelrezo.panostitch;

import android.content.Intent;
import android.util.Log;

class ServiceAltIntentRunnable implements Runnable {
	final PanoramaService_ service;
	final Intent intent;

	ServiceAltIntentRunnable(PanoramaService_ service, Intent intent) {
		this.service = service;
		this.intent = intent;
	}

	@Override
	public void run() {
		try {
			PanoramaService_.handleAltIntent(service, intent);
		} catch (RuntimeException e) {
			Log.e("PanoramaService_", "A runtime exception was thrown while executing code in a runnable", e);
		}
	}
}
