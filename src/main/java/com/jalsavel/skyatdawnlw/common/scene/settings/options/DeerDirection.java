/*
 * Deer direction options LR, RL and BOTH, with BOTH as DEFAULT.
 */
package com.jalsavel.skyatdawnlw.common.scene.settings.options;

public enum DeerDirection {
    LR,
    RL,
    BOTH;

    public static final DeerDirection DEFAULT = BOTH;
}
