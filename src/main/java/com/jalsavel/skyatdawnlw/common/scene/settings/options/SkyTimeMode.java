/*
 * Sky time modes: each static mode pins one DayPeriod, and the two dynamic modes carry none.
 */
package com.jalsavel.skyatdawnlw.common.scene.settings.options;

public enum SkyTimeMode {
    STATIC_EARLY_DAWN(DayPeriod.EARLY_DAWN),
    STATIC_DAWN(DayPeriod.DAWN),
    STATIC_AFTERNOON(DayPeriod.AFTERNOON),
    STATIC_EVENING(DayPeriod.EVENING),
    STATIC_NIGHT(DayPeriod.NIGHT),
    DYNAMIC_AUTO_TIME(null),
    DYNAMIC_MANUAL_TIME(null);

    /**
     * Null for DYNAMIC_AUTO_TIME and DYNAMIC_MANUAL_TIME, so it holds a DayPeriod only when
     * dynamic is false.
     */
    public final DayPeriod period;
    // Modes without a fixed period change over time.
    public final boolean dynamic;

    SkyTimeMode(DayPeriod period) {
        this.period = period;
        this.dynamic = period == null;
    }
}
