package com.jalsavel.skyatdawnlw.common;

import com.jalsavel.skyatdawnlw.common.rendering.LoadingScene;

// Automatically moves the offset back and forth when enabled in the settings
class OffsetAnimator {
    final WallpaperRenderer renderer;
    private float acceleration;
    private float velocity;
    private boolean settling;

    OffsetAnimator(WallpaperRenderer renderer) {
        this.renderer = renderer;
        this.velocity = computeStep();
        this.settling = false;
        this.acceleration = 0;
    }

    /**
     * Gives the offset distance per frame: the scene's size-scaled step times the camera speed
     * factor, or 0.015 times that factor before any scene exists.
     */
    private float computeStep() {
        LoadingScene scene = renderer.scene;
        return (scene != null ?
                (scene.metrics.getSpeed() * renderer.settings.cameraSpeed.speed)
                : (0.015f * renderer.settings.cameraSpeed.speed));
    }

    public void step() {
        // Paused while a manual drag is in progress.
        if (renderer.settings.offsetAutoChange && !renderer.dragEnabled) {
            float step = computeStep();
            float offset = renderer.offset;
            // start turning around near either end
            if (!settling &&
                    ((offset > 0.9f && velocity >= 0) || (offset < 0.1f && velocity <= 0))) {
                // Decelerates by step squared over 0.1 each frame. With a step of 0.015 that is
                // 0.00225, so velocity flips from +0.015 to -0.015 in about 14 frames, travelling
                // roughly 0.05 further first.
                acceleration = (-1) * Math.signum(velocity) * step / (0.1f / step);
                settling = true;
            }

            velocity += acceleration;
            // Velocity is capped at one step either way, and reaching the cap ends the turn.
            if (Math.abs(velocity) >= step) {
                velocity = step * Math.signum(velocity);
                acceleration = 0;
                settling = false;
            }
            renderer.setOffset(
                    (offset + velocity) > 1f
                            ? 1f
                            : ((offset + velocity) < 0f ? 0f : (offset + velocity)),
                    false);
        }
    }
}
