/*
 * libGDX particle emitter whose particles are PlacedItems, with an extra layer value and a scale
 * accessor. update wraps the base step in three passes. First every created particle holds its
 * position and life, then the libGDX step runs, then each particle settles. As a result, landed
 * flakes stay in place and falling ones drift. getParticles reads libGDX's private active flags by
 * reflection to hide slots that are not live.
 */
package com.jalsavel.skyatdawnlw.common.graphics.particles;

import java.io.BufferedReader;
import java.io.IOException;
import java.lang.reflect.Field;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * A libGDX emitter whose particles are {@link PlacedItem}s: a landed one rests until its delay
 * runs out, the others drift sideways by their sway offset (pixels per second).
 */
public class ParticleEmitter extends com.badlogic.gdx.graphics.g2d.ParticleEmitter {

    /** libGDX's private flags of the particle slots in use. */
    private static final Field ACTIVE;

    static {
        try {
            // Resolved once. If the field does not exist, class loading fails at once with
            // ExceptionInInitializerError.
            ACTIVE = com.badlogic.gdx.graphics.g2d.ParticleEmitter.class.getDeclaredField("active");
            ACTIVE.setAccessible(true);
        } catch (NoSuchFieldException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private final NumericValue layer = new NumericValue();
    private PlacedItem[] placed = new PlacedItem[0];

    public ParticleEmitter(BufferedReader reader) throws IOException {
        super(reader);
    }

    public ParticleEmitter(ParticleEmitter emitter) {
        super(emitter);
        // layer belongs to this class, so the base copy constructor cannot copy it.
        layer.load(emitter.layer);
    }

    public NumericValue getLayer() {
        return layer;
    }

    public ScaledNumericValue getScale() {
        return getXScale();
    }

    /**
     * The live particles by slot; the slots of particles that libGDX has retired, and of those
     * never used yet, are null.
     */
    @Override
    public PlacedItem[] getParticles() {
        Particle[] all = super.getParticles();
        // The same result array is reused on every call and replaced only when the base array's
        // length changes, so callers must not keep it across calls.
        if (placed.length != all.length) {
            placed = new PlacedItem[all.length];
        }
        boolean[] live;
        try {
            live = (boolean[]) ACTIVE.get(this);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        for (int i = 0; i < all.length; i++) {
            // Example: flags true, false, true give slots 0 and 2, with null at 1.
            placed[i] = live[i] ? (PlacedItem) all[i] : null;
        }
        return placed;
    }

    @Override
    protected Particle newParticle(Sprite sprite) {
        return new PlacedItem(sprite);
    }

    @Override
    public void update(float delta) {
        // Every slot used so far, so a slot that libGDX spawns again in this update is seen.
        Particle[] items = super.getParticles();
        // Slots that have never been created are null in the base array and are skipped in both
        // passes.
        for (Particle item : items) {
            if (item != null) {
                ((PlacedItem) item).hold();
            }
        }
        // The base step moves, ages and respawns particles; settle compares the result with what
        // hold saved.
        super.update(delta);
        for (Particle item : items) {
            if (item != null) {
                ((PlacedItem) item).settle(delta);
            }
        }
    }

    @Override
    public void draw(Batch batch, float delta) {
        // Goes through the overridden update, so resting and drifting apply before the particles
        // are drawn.
        update(delta);
        draw(batch);
    }
}
