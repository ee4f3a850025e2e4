/*
 * Parallax-off position options holding a fraction of 0.2, 0.5 or 0.8, placed evenly around
 * CENTER, which is DEFAULT.
 */
package com.jalsavel.skyatdawnlw.common.scene.settings.options;

public enum ParallaxOffPosition {
    LEFTMOST(0.2f),
    CENTER(0.5f),
    RIGHTMOST(0.8f);

    public static final ParallaxOffPosition DEFAULT = CENTER;

    public final float position;

    ParallaxOffPosition(float position) {
        this.position = position;
    }
}
