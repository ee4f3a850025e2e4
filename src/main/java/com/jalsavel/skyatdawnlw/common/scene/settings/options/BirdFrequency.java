/*
 * Bird frequency options, each holding a float chance; NEVER holds zero and DEFAULT is FREQUENT
 * (0.007).
 */
package com.jalsavel.skyatdawnlw.common.scene.settings.options;

public enum BirdFrequency {
    FREQUENT(0.007f),
    INFREQUENT(0.001f),
    NEVER(0.000f);

    public static final BirdFrequency DEFAULT = FREQUENT;

    public final float chance;

    BirdFrequency(float chance) {
        this.chance = chance;
    }
}
