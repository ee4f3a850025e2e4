/*
 * Noon halo color options WHITE, YELLOW and BLUE, with WHITE as DEFAULT.
 */
package com.jalsavel.skyatdawnlw.common.scene.settings.options;

public enum NoonSkyHaloColor {
    WHITE,
    YELLOW,
    BLUE;

    public static final NoonSkyHaloColor DEFAULT = WHITE;
}
