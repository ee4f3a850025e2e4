/*
 * Cloud speed options, each holding a float speed from 0.7 up to 5.5; DEFAULT is MEDIUM (2.5).
 */
package com.jalsavel.skyatdawnlw.common.scene.settings.options;

public enum CloudSpeed {
    SLOW(0.7f),
    MEDIUM(2.5f),
    FAST(5.5f);

    public static final CloudSpeed DEFAULT = MEDIUM;

    public final float speed;

    CloudSpeed(float speed) {
        this.speed = speed;
    }
}
