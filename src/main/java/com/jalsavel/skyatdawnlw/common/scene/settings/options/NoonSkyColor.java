/*
 * Noon sky tint options, each holding an RGB sky color plus a halo brightness and halo RGB tint;
 * DEFAULT is COLOR_1.
 */
package com.jalsavel.skyatdawnlw.common.scene.settings.options;

public enum NoonSkyColor {
    /**
     * COLOR_1 uses the four-value constructor, so its 0.20 halo gets the white tint 1,1,1, while
     * COLOR_2 uses three values and gets halo 0.
     */
    COLOR_1(0.88f, 0.888f, 1.00f, 0.20f),
    COLOR_2(0.86f, 0.868f, 0.98f),
    COLOR_3(0.87f, 1.00f, 0.93f, 0.15f, 0.87f, 1.00f, 0.93f),
    COLOR_4(0.85f, 0.98f, 0.91f, 0.00f, 0.90f, 1.00f, 0.92f),
    /**
     * values() and ordinal() follow declaration order, so COLOR_6 (ordinal 4) comes before COLOR_5
     * (ordinal 5).
     */
    COLOR_6(0.90f, 0.815f, 0.78f, 0.00f, 0.90f, 0.815f, 0.78f),
    COLOR_5(1.00f, 1.00f, 1.00f);

    public static final NoonSkyColor DEFAULT = COLOR_1;

    public final float red;
    public final float green;
    public final float blue;
    public final float haloBrightness;
    public final float haloRed;
    public final float haloGreen;
    public final float haloBlue;

    /**
     * Delegates with halo brightness 0, then with halo tint 1,1,1.
     */
    NoonSkyColor(float red, float green, float blue) {
        this(red, green, blue, 0.0f);
    }

    NoonSkyColor(float red, float green, float blue, float haloBrightness) {
        this(red, green, blue, haloBrightness, 1.0f, 1.0f, 1.0f);
    }

    NoonSkyColor(float red, float green, float blue,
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
