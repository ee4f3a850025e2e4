/*
 * Early-dawn sky tint options, each holding an RGB sky color plus a halo brightness and halo RGB
 * tint; DEFAULT is COLOR_1, plain white.
 */
package com.jalsavel.skyatdawnlw.common.scene.settings.options;

public enum EarlyDawnSkyColor {
    COLOR_1(1.00f, 1.00f, 1.00f),
    /**
     * COLOR_2 and COLOR_3 give a 0.15 halo with its own tint, unlike COLOR_1, which passes through
     * the short constructors.
     */
    COLOR_2(1.00f, 0.90f, 0.92f, 0.15f, 1.00f, 0.95f, 0.95f),
    COLOR_3(0.95f, 0.80f, 0.86f, 0.15f, 0.95f, 0.86f, 0.90f);

    public static final EarlyDawnSkyColor DEFAULT = COLOR_1;

    public final float red;
    public final float green;
    public final float blue;
    public final float haloBrightness;
    public final float haloRed;
    public final float haloGreen;
    public final float haloBlue;

    /**
     * Sets halo brightness to 0; the four-value constructor then sets the halo tint to 1,1,1, so
     * COLOR_1 ends with no halo.
     */
    EarlyDawnSkyColor(float red, float green, float blue) {
        this(red, green, blue, 0.0f);
    }

    EarlyDawnSkyColor(float red, float green, float blue, float haloBrightness) {
        this(red, green, blue, haloBrightness, 1.0f, 1.0f, 1.0f);
    }

    EarlyDawnSkyColor(float red, float green, float blue,
                 float haloBrightness, float haloRed, float haloGreen, float haloBlue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.haloBrightness = haloBrightness;
        this.haloRed = haloRed;
        this.haloGreen = haloGreen;
        this.haloBlue = haloBlue;
    }
}
