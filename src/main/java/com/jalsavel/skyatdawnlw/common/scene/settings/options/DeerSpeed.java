/*
 * Deer speed options, each holding a float speed from 3.70 up to 14.0; DEFAULT is MEDIUM (6.80).
 */
package com.jalsavel.skyatdawnlw.common.scene.settings.options;

public enum DeerSpeed {
    SLOW(3.70f),
    MEDIUM(6.80f),
    FAST(14.0f);

    public static final DeerSpeed DEFAULT = MEDIUM;

    public final float speed;

    DeerSpeed(float speed) {
        this.speed = speed;
    }
}
