/*
 * Fixed phase that reports the night period for any time and is bound to the given phase selector.
 */
package com.jalsavel.skyatdawnlw.common.sky;

import com.jalsavel.skyatdawnlw.common.scene.settings.options.DayPeriod;

class NightPhase extends TimedPhase {
    final SkyPhaseSelector nightSky;

    public NightPhase(final SkyPhaseSelector sky) {
        super(sky, DayPeriod.NIGHT);
        nightSky = sky;
    }
}
