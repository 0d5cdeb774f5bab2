package com.pelrezo.panostitch;

import android.util.Log;

/**
 * Posts setRunning with a value captured at construction; a RuntimeException is logged, not
 * propagated.
 */
class ServiceBooleanRunnable implements Runnable {
	final PanoramaService_ service;
	final boolean mParam1;

	ServiceBooleanRunnable(PanoramaService_ service, boolean param1) {
		this.service = service;
		mParam1 = param1;
	}

	@Override
	public void run() {
		try {
			PanoramaService_.setRunning(service, mParam1);
		} catch (RuntimeException e) {
			Log.e("PanoramaService_", "A runtime exception was thrown while executing code in a runnable", e);
		}
	}
}
