/*
 * Deer frequency options, each holding a float chance; NEVER holds zero and DEFAULT is INFREQUENT
 * (0.001).
 */
package com.jalsavel.skyatdawnlw.common.scene.settings.options;

public enum DeerFrequency {
    FREQUENT(0.010f),
    INFREQUENT(0.001f),
    NEVER(0.000f);

    public static final DeerFrequency DEFAULT = INFREQUENT;

    public final float chance;

    DeerFrequency(float chance) {
        this.chance = chance;
    }
}
