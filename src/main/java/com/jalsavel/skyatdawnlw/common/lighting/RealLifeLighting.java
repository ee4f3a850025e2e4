/*
 * Takes the light level from the illumination the astronomy calculator computes for the given
 * time, narrowed from double to float.
 */
package com.jalsavel.skyatdawnlw.common.lighting;

import moon.calc.AstronomyCalculator;

import java.util.Calendar;

class RealLifeLighting extends LightingStrategy {
	private AstronomyCalculator astronomy = new AstronomyCalculator();
	
	RealLifeLighting(LightingController controller) {
		super(controller);
	}

	@Override
	public float getLevel(Calendar cal) {
		return (float)astronomy.compute(cal).getIllumination();
	}
}
