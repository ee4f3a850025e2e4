/*
 * Five times of day; each static SkyTimeMode maps to one of them.
 */
package com.jalsavel.skyatdawnlw.common.scene.settings.options;

public enum DayPeriod {
    EARLY_DAWN,
    DAWN,
    AFTERNOON,
    EVENING,
    NIGHT
}
