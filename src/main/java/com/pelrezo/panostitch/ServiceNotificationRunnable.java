package com.pelrezo.panostitch;

import android.app.Notification;
import android.util.Log;

/**
 * Posts showNotification with the notification captured at construction; a RuntimeException is
 * logged, not propagated.
 */
class ServiceNotificationRunnable implements Runnable {
	final PanoramaService_ service;
	final Notification mParam1;

	ServiceNotificationRunnable(PanoramaService_ service, Notification param1) {
		this.service = service;
		mParam1 = param1;
	}

	@Override
	public void run() {
		try {
			PanoramaService_.showNotification(service, mParam1);
		} catch (RuntimeException e) {
			Log.e("PanoramaService_", "A runtime exception was thrown while executing code in a runnable", e);
		}
	}
}
