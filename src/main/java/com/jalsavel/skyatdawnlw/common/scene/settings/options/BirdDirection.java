/*
 * Bird direction options LR, RL and BOTH, with BOTH as DEFAULT.
 */
package com.jalsavel.skyatdawnlw.common.scene.settings.options;

public enum BirdDirection {
    LR,
    RL,
    BOTH;

    public static final BirdDirection DEFAULT = BOTH;
}
