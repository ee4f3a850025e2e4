/*
 * Four quality level options, with FPS as DEFAULT.
 */
package com.jalsavel.skyatdawnlw.common.scene.settings.options;

public enum QualityLevel {
    HEAVY,
    MEDIUM,
    LIGHT,
    FPS;

    public static final QualityLevel DEFAULT = FPS;
}
