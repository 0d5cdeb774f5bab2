package com.pelrezo.panostitch;

import android.util.Log;

/**
 * Posts setState with the value captured at construction; a RuntimeException is logged, not
 * propagated.
 */
class ServiceIntRunnable implements Runnable {
	final PanoramaService_ service;
	final int mParam1;

	ServiceIntRunnable(PanoramaService_ service, int param1) {
		this.service = service;
		mParam1 = param1;
	}

	@Override
	public void run() {
		try {
			PanoramaService_.setState(service, mParam1);
		} catch (RuntimeException e) {
			Log.e("PanoramaService_", "A runtime exception was thrown while executing code in a runnable", e);
		}
	}
}
