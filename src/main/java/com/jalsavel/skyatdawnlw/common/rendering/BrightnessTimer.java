package com.jalsavel.skyatdawnlw.common.rendering;

import android.os.SystemClock;

/**
 * Computes a brightness value that fades in, holds, then fades out over time.
 */
public class BrightnessTimer {
	private volatile long startTime;
	private volatile boolean paused;

	private final long now() {
		return SystemClock.elapsedRealtime();
	}

	public void reset() {
		paused = false;
		startTime = now();
	}

	public void resumeFromBrightness() {
		paused = false;
		// Back-dates the start so the fade-in resumes from the current brightness, e.g. 51 of 255
		// places it 1000 ms in.
		startTime = now() - (5000 * getBrightness() / 255);
	}

	public void skipToEnd() {
		paused = false;
		// Places the timer at the start of the 10 second fade-out.
		startTime = now() - 60000 - 5000;
	}

	public void pause() {
		paused = true;
	}

	public int getBrightness() {
		int v = 0;
		if (paused) {
			return 0;
		} else {
			long delta = now() - startTime;

			if (delta < 5000) {
				// brighten for the first 5 seconds
				v = (int) ((delta * 255f) / 5000f);
			} else if (delta < 5000 + 60000) {
				// stay at full brightness for 60 seconds
				v = 255;
			} else if (delta < 5000 + 60000 + 10000) {
				// fade for 10 seconds
				v = 255 - (int) ((delta - (5000 + 60000)) * 255 / 10000f);
			} else {
				v = 0;
			}
			if (v < 0) {
				v = 0;
			}
		}
		return v;
	}
}
