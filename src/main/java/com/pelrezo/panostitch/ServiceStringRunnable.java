package com.pelrezo.panostitch;

import android.util.Log;

/**
 * Posts setStatus with the string captured at construction; a RuntimeException is logged, not
 * propagated.
 */
class ServiceStringRunnable implements Runnable {
	final PanoramaService_ service;
	final String mParam1;

	ServiceStringRunnable(PanoramaService_ service, String param1) {
		this.service = service;
		mParam1 = param1;
	}

	@Override
	public void run() {
		try {
			PanoramaService_.setStatus(service, mParam1);
		} catch (RuntimeException e) {
			Log.e("PanoramaService_", "A runtime exception was thrown while executing code in a runnable", e);
		}
	}
}
