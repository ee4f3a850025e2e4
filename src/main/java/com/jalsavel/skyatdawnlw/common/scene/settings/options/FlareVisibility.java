/*
 * Rainbow setting that computeAlpha turns into a per-frame alpha. NEVER pauses the timer and gives
 * 0. ALWAYS gives full alpha without touching the timer. ON_START restarts the timer on a change
 * or reset, then follows its brightness.
 */
package com.jalsavel.skyatdawnlw.common.scene.settings.options;

import com.jalsavel.skyatdawnlw.common.rendering.BrightnessTimer;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;

/**
 * When the rainbow shows: never, for a while after the sky appears (fade in, hold, fade out), or
 * always.
 */
public enum FlareVisibility {
    NEVER,
    ON_START,
    ALWAYS;

    public static final FlareVisibility DEFAULT = ON_START;

    /**
     * The rainbow's alpha for this frame, 0..255. A changed setting (also the layer's first frame)
     * or a pending reset restarts the timed fade.
     */
    public int computeAlpha(BrightnessTimer timer, ViewState state, boolean settingChanged, boolean resetPending) {
        switch (this) {
            case NEVER:
                timer.pause();
                return 0;
            case ALWAYS:
                // The timer is left as it is.
                return 255;
            default:
                if (settingChanged || resetPending) {
                    timer.reset();
                }
                return timer.getBrightness();
        }
    }
}
