/*
 * Passes the AFTERNOON period and the owning selector to TimedPhase; the selector uses this
 * strategy for its STATIC_AFTERNOON mode.
 */
package com.jalsavel.skyatdawnlw.common.sky;

import com.jalsavel.skyatdawnlw.common.scene.settings.options.DayPeriod;

class AfternoonPhaseStrategy extends TimedPhase {

	final SkyPhaseSelector selector;
	
	public AfternoonPhaseStrategy(SkyPhaseSelector selector) {
		super(selector, DayPeriod.AFTERNOON);
		this.selector = selector;
	}

}
