/*
 * Gives a fixed light level of 0.25, ignoring the calendar it receives.
 */
package com.jalsavel.skyatdawnlw.common.lighting;

import java.util.Calendar;

class DefaultLighting extends LightingStrategy {
	DefaultLighting(LightingController controller) {
		super(controller);
	}
	
	@Override
	public float getLevel(Calendar cal) {
		return 0.25f;
	}
}
