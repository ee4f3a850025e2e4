/*
 * Parallax amount options, each holding a float amount of 0.5, 0.75 or 1.0; DEFAULT is MAX (1.0).
 */
package com.jalsavel.skyatdawnlw.common.scene.settings.options;

public enum ParallaxAmount {
    SMALL(0.5f),
    MEDIUM(0.75f),
    MAX(1.0f);

    public static final ParallaxAmount DEFAULT = MAX;

    public final float amount;

    ParallaxAmount(float amount) {
        this.amount = amount;
    }
}
