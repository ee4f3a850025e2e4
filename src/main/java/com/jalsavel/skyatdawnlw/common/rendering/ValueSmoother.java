/*
 * Eases a float toward a target by a settable fraction of the remaining gap each step. It snaps to
 * the target when within 0.001 or when it lies beyond the target in its direction of travel, and
 * records the last change as velocity.
 */
package com.jalsavel.skyatdawnlw.common.rendering;

class ValueSmoother {
    private final LoadingScene owner;

    private volatile float target;
    private volatile boolean increasing;

    private float speed;
    private volatile boolean settled;

    volatile float current;
    volatile float velocity;

    ValueSmoother(LoadingScene owner) {
        this.owner = owner;
        speed = 0.1f;
        settled = true;
    }

    public void step() {
        float cur = current;
        float delta = target - cur;
        float step = delta * speed;

        boolean complete = Math.abs(delta) < 0.001f
                || (increasing && target < cur)
                || (!increasing && target > cur);

        float newValue;
        if (complete) {
            newValue = target;
            settled = true;
        } else {
            newValue = cur + step;
        }
        // Taken before current is overwritten, so it is old minus new: moving from 0.2 to 0.3
        // gives -0.1.
        velocity = current - newValue;
        current = newValue;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setTarget(float target, boolean skip) {
        boolean settling = target != this.target;
        this.target = target;

        // skip true, or a move still in progress, keeps animating; otherwise current jumps to the
        // new target.
        if (skip || !settled) {
            settled = false;
        } else {
            current = target;
            settled = !(settling);
        }

        increasing = target >= current;
    }
}
