/*
 * Bird speed options, each holding a float speed from 1.8 up to 7.0; DEFAULT is MEDIUM (3.75).
 */
package com.jalsavel.skyatdawnlw.common.scene.settings.options;

public enum BirdSpeed {
    SLOW(1.8f),
    MEDIUM(3.75f),
    FAST(7.00f);

    public static final BirdSpeed DEFAULT = MEDIUM;

    public final float speed;

    BirdSpeed(float speed) {
        this.speed = speed;
    }
}
