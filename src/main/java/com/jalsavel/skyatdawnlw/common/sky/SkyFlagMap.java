package com.jalsavel.skyatdawnlw.common.sky;

import com.jalsavel.skyatdawnlw.common.scene.settings.options.DayPeriod;

import java.util.HashMap;

/**
 * Start times of the sky phases, with a flag that is set when they change.
 */
public class SkyFlagMap extends HashMap<DayPeriod, TimeOfDay>
{
	/**
	 * Set when the phase start times are edited; SkyController reads it and clears it after
	 * re-evaluating the phase.
	 */
	public boolean changed;
}
