/*
 * Passes the DAWN period to TimedPhase. The selector uses this strategy for STATIC_DAWN and also
 * starts with it.
 */
package com.jalsavel.skyatdawnlw.common.sky;

import com.jalsavel.skyatdawnlw.common.scene.settings.options.DayPeriod;

class DawnPhaseStrategy extends TimedPhase {

	final SkyPhaseSelector selector;
	
	public DawnPhaseStrategy(SkyPhaseSelector selector) {
		super(selector, DayPeriod.DAWN);
		this.selector = selector;
	}

}
