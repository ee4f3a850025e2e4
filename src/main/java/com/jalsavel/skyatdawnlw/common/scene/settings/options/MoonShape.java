/*
 * Five moon shape options, with BATTERY as DEFAULT.
 */
package com.jalsavel.skyatdawnlw.common.scene.settings.options;

public enum MoonShape {
    BATTERY,
    REAL_LIFE,
    STATIC_FULL,
    STATIC_HALF,
    STATIC_CRESCENT;

    public static final MoonShape DEFAULT = BATTERY;
}
