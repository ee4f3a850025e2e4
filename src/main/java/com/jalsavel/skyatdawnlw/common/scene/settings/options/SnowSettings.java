/*
 * Snow options, each holding a float multiplier; declared FAST first (1.00) down to SLOW (0.50),
 * with DEFAULT MEDIUM (0.75).
 */
package com.jalsavel.skyatdawnlw.common.scene.settings.options;

public enum SnowSettings {
    FAST(1.00f),
    MEDIUM(0.75f),
    SLOW(0.50f);

    public static final SnowSettings DEFAULT = MEDIUM;

    public final float multiplier;

    SnowSettings(float multiplier) {
        this.multiplier = multiplier;
    }
}
