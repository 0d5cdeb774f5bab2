package com.pelrezo.panostitch;

import android.util.Log;

/**
 * Posts updateProgress with both ints captured at construction; a RuntimeException is logged, not
 * propagated.
 */
class ServiceIntPairRunnable implements Runnable {
	final PanoramaService_ service;
	final int mParam1;
	final int mParam2;

	ServiceIntPairRunnable(PanoramaService_ service, int param1, int param2) {
		this.service = service;
		mParam1 = param1;
		mParam2 = param2;
	}

	@Override
	public void run() {
		try {
			PanoramaService_.updateProgress(service, mParam1, mParam2);
		} catch (RuntimeException e) {
			Log.e("PanoramaService_", "A runtime exception was thrown while executing code in a runnable", e);
		}
	}
}
