/*
 * Records the elapsed-realtime start time; start returns this for chaining.
 */
package com.pelrezo.panostitch.d;

import android.os.SystemClock;

public class Stopwatch {
	private long startTime;
	public Stopwatch start() {
		startTime = SystemClock.elapsedRealtime();
		return this;
	}
}
