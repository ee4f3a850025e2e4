/*
 * Cloud amount options, each holding a float amount from 0.0 (NO_CLOUD) to 1.0 (MORE_CLOUD), which
 * is also DEFAULT.
 */
package com.jalsavel.skyatdawnlw.common.scene.settings.options;

public enum CloudAmount {
    NO_CLOUD(0.0f),
    LESS_CLOUD(0.6f),
    MORE_CLOUD(1.0f);

    public static final CloudAmount DEFAULT = MORE_CLOUD;

    public final float amount;

    CloudAmount(float amount) {
        this.amount = amount;
    }
}
