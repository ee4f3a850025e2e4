/*
 * Particle with landing state, which ParticleEmitter drives each frame by calling hold before the
 * libGDX step and settle after it. Other code marks a particle as collided and sets its rest delay
 * in milliseconds and its sideways sway speed. settle then undoes the step's motion for a landed
 * particle, or adds the sway to a falling one.
 */
package com.jalsavel.skyatdawnlw.common.graphics.particles;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter.Particle;
import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * A particle that can land (collided), rest there for a delay in milliseconds and then go, and
 * that drifts sideways by its sway offset while it falls.
 */
public class PlacedItem extends Particle {

    private boolean collided;
    private float delay;
    private float swayOffset;
    private float restX, restY;
    private int heldLife;

    public PlacedItem(Sprite sprite) {
        super(sprite);
    }

    public boolean isCollided() {
        return collided;
    }

    public void setCollided(boolean collided) {
        this.collided = collided;
    }

    public void setDelay(float delay) {
        this.delay = delay;
    }

    public void setSwayOffset(float swayOffset) {
        this.swayOffset = swayOffset;
    }

    /** Remembers where a landed particle rests, and the life left, before the emitter moves it. */
    void hold() {
        restX = getX();
        restY = getY();
        // currentLife is the base particle's remaining life, which the step lowers; a larger value
        // after the step means the slot was respawned.
        heldLife = currentLife;
    }

    /** After the emitter's move: a landed particle goes back to rest, a falling one drifts. */
    void settle(float delta) {
        // More life than before the move: the slot was spawned again, as a new flake that has not
        // landed.
        if (currentLife > heldLife) {
            collided = false;
        }
        if (collided) {
            setPosition(restX, restY);
            // delta is in seconds and delay in milliseconds. Example: a delay of 500 with delta
            // 0.016 leaves 484.
            delay -= delta * 1000;
            if (delay <= 0) {
                // With zero life left, the base step retires the particle on its next update.
                currentLife = 0;
            }
        } else {
            // Example: a sway of 30 with delta 0.5 moves the particle 15 pixels.
            translateX(swayOffset * delta);
        }
    }
}
