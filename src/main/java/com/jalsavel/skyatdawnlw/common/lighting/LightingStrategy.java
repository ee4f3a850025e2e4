/*
 * Base strategy that maps a calendar time to a light level, with empty stop and start hooks.
 */
package com.jalsavel.skyatdawnlw.common.lighting;

import java.util.Calendar;

abstract class LightingStrategy {
	final LightingController controller;
	
	LightingStrategy(LightingController controller) {
		this.controller = controller;
	}
	
	public abstract float getLevel(Calendar cal);

	public void onStop() {}

	public void onStart() {}
}
