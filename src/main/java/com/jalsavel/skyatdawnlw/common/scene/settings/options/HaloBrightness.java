/*
 * Halo brightness options that step down by 0.15, from 1.0 (BRIGHT) to 0.55 (DIMMER). Both DEFAULT
 * and LITE_DEFAULT are BRIGHT.
 */
package com.jalsavel.skyatdawnlw.common.scene.settings.options;

public enum HaloBrightness {
    BRIGHT(1.0f),
    NORMAL(0.85f),
    DIM(0.70f),
    DIMMER(0.55f);

    public static final HaloBrightness DEFAULT = BRIGHT;
    public static final HaloBrightness LITE_DEFAULT = BRIGHT;

    public final float brightness;

    HaloBrightness(float brightness) {
        this.brightness = brightness;
    }
}
