/*
 * Camera speed options, each holding a float speed; STILL holds zero and DEFAULT is MEDIUM
 * (0.045).
 */
package com.jalsavel.skyatdawnlw.common.scene.settings.options;

public enum CameraSpeed {
    STILL(0.00f),
    SLOW(0.015f),
    MEDIUM(0.045f),
    FAST(0.09f);

    public static final CameraSpeed DEFAULT = MEDIUM;

    public final float speed;

    CameraSpeed(float speed) {
        this.speed = speed;
    }
}
