/*
 * Defers a call to PanoramaService_.showNotification with the captured service and notification; a
 * RuntimeException thrown while it runs is logged under the PanoramaService_ tag instead of
 * escaping run.
 */
package com.pelrezo.panostitch;

import android.app.Notification;
import android.util.Log;

class ServiceNotificationRunnable implements Runnable {
	final PanoramaService_ service;
	final Notification notification;

	ServiceNotificationRunnable(PanoramaService_ service, Notification notification) {
		this.service = service;
		this.notification = notification;
	}

	@Override
	public void run() {
		try {
			PanoramaService_.showNotification(service, notification);
		} catch (RuntimeException e) {
			Log.e("PanoramaService_", "A runtime exception was thrown while executing code in a runnable", e);
		}
	}
}
