/*
 * Gives a fixed light level of 0.47, ignoring the calendar it receives.
 */
package com.jalsavel.skyatdawnlw.common.lighting;

import java.util.Calendar;

class FullLighting extends LightingStrategy {
	FullLighting(LightingController controller) {
		super(controller);
	}
	
	@Override
	public float getLevel(Calendar cal) {
		return 0.47f;
	}
}
