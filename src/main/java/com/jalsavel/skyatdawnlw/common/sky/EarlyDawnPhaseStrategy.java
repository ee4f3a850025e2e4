/*
 * Passes the EARLY_DAWN period and the owning selector to TimedPhase for the selector's
 * STATIC_EARLY_DAWN mode.
 */
package com.jalsavel.skyatdawnlw.common.sky;

import com.jalsavel.skyatdawnlw.common.scene.settings.options.DayPeriod;

class EarlyDawnPhaseStrategy extends TimedPhase {

	final SkyPhaseSelector selector;
	
	public EarlyDawnPhaseStrategy(SkyPhaseSelector selector) {
		super(selector, DayPeriod.EARLY_DAWN);
		this.selector = selector;
	}

}
