/*
 * Halo speed options that rise by 0.30, from 0.20 to 0.80; DEFAULT and LITE_DEFAULT are both
 * MEDIUM (0.50).
 */
package com.jalsavel.skyatdawnlw.common.scene.settings.options;

public enum HaloSpeed {
    SLOW(0.20f),
    MEDIUM(0.50f),
    FAST(0.80f);

    public static final HaloSpeed DEFAULT = MEDIUM;
    public static final HaloSpeed LITE_DEFAULT = MEDIUM;

    public final float speed;

    HaloSpeed(float speed) {
        this.speed = speed;
    }
}
