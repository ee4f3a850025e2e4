/*
 * Evening sky tint options, each holding an RGB sky color plus a halo brightness and halo RGB
 * tint. Two defaults are kept, one general and one for the Lite wallpaper.
 */
package com.jalsavel.skyatdawnlw.common.scene.settings.options;

public enum EveningSkyColor {
    COLOR_1(1.00f, 0.82f, 0.86f, 0.30f, 1.00f, 0.82f, 0.86f),
    /**
     * COLOR_2, COLOR_4 and COLOR_7 set halo brightness 0.00 while still naming a halo tint equal
     * to their sky color.
     */
    COLOR_2(1.00f, 0.80f, 0.86f, 0.00f, 1.00f, 0.80f, 0.86f),
    COLOR_3(0.78f, 0.85f, 1.00f, 0.30f, 0.78f, 0.85f, 1.00f),
    COLOR_4(0.85f, 0.78f, 1.00f, 0.00f, 0.85f, 0.78f, 1.00f),
    COLOR_5(1.00f, 1.00f, 1.00f),
    COLOR_6(1.00f, 0.95f, 0.80f, 0.20f, 1.00f, 0.95f, 0.80f),
    COLOR_7(1.00f, 0.94f, 0.75f, 0.00f, 1.00f, 0.94f, 0.75f);

    /**
     * COLOR_5 is built with the three-value constructor, so it gets halo brightness 0 and halo RGB
     * 1,1,1.
     */
    public static final EveningSkyColor DEFAULT = COLOR_5;
    /**
     * The Lite wallpaper's fixed evening sky: COLOR_1, whose halo shows (brightness 0.30).
     */
    public static final EveningSkyColor LITE_DEFAULT = COLOR_1;

    public final float red;
    public final float green;
    public final float blue;
    public final float haloBrightness;
    public final float haloRed;
    public final float haloGreen;
    public final float haloBlue;

    /**
     * Delegates with halo brightness 0, and the four-value constructor then delegates with a white
     * halo tint 1,1,1.
     */
    EveningSkyColor(float red, float green, float blue) {
        this(red, green, blue, 0.0f);
    }

    EveningSkyColor(float red, float green, float blue, float haloBrightness) {
        this(red, green, blue, haloBrightness, 1.0f, 1.0f, 1.0f);
    }

    EveningSkyColor(float red, float green, float blue,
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
