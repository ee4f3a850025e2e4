/*
 * Firefly speed options, each holding an int speed of 1, 10 or 30; DEFAULT is MEDIUM (10).
 */
package com.jalsavel.skyatdawnlw.common.scene.settings.options;

public enum FireflySpeed {
    SLOW(1),
    MEDIUM(10),
    FAST(30);

    public static final FireflySpeed DEFAULT = MEDIUM;

    public final int speed;

    FireflySpeed(int speed) {
        this.speed = speed;
    }
}
