/*
 * Phase that ignores the calendar time and returns the day period fixed at construction;
 * NightPhase uses it with NIGHT.
 */
package com.jalsavel.skyatdawnlw.common.sky;

import com.jalsavel.skyatdawnlw.common.scene.settings.options.DayPeriod;

import java.util.Calendar;

abstract class TimedPhase extends SkyPhase {
    final SkyPhaseSelector phaseSky;

    private DayPeriod phase;

    public TimedPhase(final SkyPhaseSelector sky, final DayPeriod phase) {
        super(sky);
        phaseSky = sky;
        this.phase = phase;
    }

    @Override
    public DayPeriod getPhase(final Calendar time) {
        return phase;
    }
}
