/*
 * Dawn sky tint options, each holding an RGB sky color plus a halo brightness and a halo RGB tint;
 * DEFAULT is COLOR_1, plain white with no halo.
 */
package com.jalsavel.skyatdawnlw.common.scene.settings.options;

public enum DawnSkyColor {
    COLOR_1(1.0f, 1.0f, 1.0f),
    COLOR_2(0.98f, 0.98f, 1.0f, 0.20f, 0.88f, 0.89f, 1.0f),
    COLOR_3(1.0f, 1.0f, 1.0f, 0.20f, 1.0f, 0.90f, 0.88f);

    public static final DawnSkyColor DEFAULT = COLOR_1;

    public final float red;
    public final float green;
    public final float blue;
    public final float haloBrightness;
    public final float haloRed;
    public final float haloGreen;
    public final float haloBlue;

    /**
     * Chains down to the seven-value constructor: halo brightness becomes 0, then the four-value
     * constructor adds a white halo tint, so COLOR_1 ends as RGB 1,1,1 with halo 0 and halo RGB
     * 1,1,1.
     */
    DawnSkyColor(float red, float green, float blue) {
        this(red, green, blue, 0.0f);
    }

    DawnSkyColor(float red, float green, float blue, float haloBrightness) {
        this(red, green, blue, haloBrightness, 1.0f, 1.0f, 1.0f);
    }

    DawnSkyColor(float red, float green, float blue,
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
