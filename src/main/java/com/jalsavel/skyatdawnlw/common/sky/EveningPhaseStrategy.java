/*
 * Passes the EVENING period and the owning selector to TimedPhase for the selector's
 * STATIC_EVENING mode.
 */
package com.jalsavel.skyatdawnlw.common.sky;

import com.jalsavel.skyatdawnlw.common.scene.settings.options.DayPeriod;

class EveningPhaseStrategy extends TimedPhase {

	final SkyPhaseSelector selector;
	
	public EveningPhaseStrategy(SkyPhaseSelector selector) {
		super(selector, DayPeriod.EVENING);
		this.selector = selector;
	}

}
