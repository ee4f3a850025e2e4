/*
 * Cloud direction options whose int step is a sign: +1 for LR and -1 for RL.
 */
package com.jalsavel.skyatdawnlw.common.scene.settings.options;

public enum CloudDirection {
    LR(1),
    RL(-1);

    public static final CloudDirection DEFAULT = LR;

    public final int step;

    CloudDirection(int step) {
        this.step = step;
    }
}
