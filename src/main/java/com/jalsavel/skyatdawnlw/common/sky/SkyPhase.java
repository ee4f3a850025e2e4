/*
 * Base for sky phases: each subclass maps a calendar time to a day period and may override the
 * empty enter and exit hooks.
 */
package com.jalsavel.skyatdawnlw.common.sky;

import com.jalsavel.skyatdawnlw.common.scene.settings.options.DayPeriod;

import java.util.Calendar;

abstract class SkyPhase {
    final SkyPhaseSelector sky;

    SkyPhase(final SkyPhaseSelector sky) {
        super();
        this.sky = sky;
    }

    public abstract DayPeriod getPhase(final Calendar time);

    public void onEnter() {
    }

    public void onExit() {
    }
}
