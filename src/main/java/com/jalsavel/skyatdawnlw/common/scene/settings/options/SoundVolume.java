/*
 * Five volume options with levels from 0.05 up to 1.00; both DEFAULT and LITE_DEFAULT are
 * VOLUME_4, which is 0.70.
 */
package com.jalsavel.skyatdawnlw.common.scene.settings.options;

public enum SoundVolume {
    VOLUME_1(0.05f),
    VOLUME_2(0.10f),
    VOLUME_3(0.30f),
    VOLUME_4(0.70f),
    VOLUME_5(1.00f);

    public static final SoundVolume DEFAULT = VOLUME_4;
    public static final SoundVolume LITE_DEFAULT = VOLUME_4;

    public final float level;

    SoundVolume(float level) {
        this.level = level;
    }
}
