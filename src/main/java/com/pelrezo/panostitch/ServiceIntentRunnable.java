package com.pelrezo.panostitch;

import android.content.Intent;
import android.util.Log;

/**
 * Posts handleIntent with the intent captured at construction; a RuntimeException is logged rather
 * than thrown.
 */
class ServiceIntentRunnable implements Runnable {
	final PanoramaService_ service;
	final Intent mParam1;

	ServiceIntentRunnable(PanoramaService_ service, Intent param1) {
		this.service = service;
		mParam1 = param1;
	}

	@Override
	public void run() {
		try {
			PanoramaService_.handleIntent(service, mParam1);
		} catch (RuntimeException e) {
			Log.e("PanoramaService_", "A runtime exception was thrown while executing code in a runnable", e);
		}
	}
}
