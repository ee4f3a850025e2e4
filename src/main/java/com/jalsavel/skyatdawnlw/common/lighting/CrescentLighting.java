/*
 * Gives a fixed light level of 0.1, whatever calendar time is passed in.
 */
package com.jalsavel.skyatdawnlw.common.lighting;

import java.util.Calendar;

class CrescentLighting extends LightingStrategy {
	CrescentLighting(LightingController controller) {
		super(controller);
	}
	
	@Override
	public float getLevel(Calendar cal) {
		return 0.1f;
	}
}
