package com.jalsavel.skyatdawnlw.common.graphics.particles;

import java.io.BufferedReader;
import java.io.IOException;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * A libGDX emitter whose particles are {@link PlacedItem}s: a landed one rests until its delay
 * runs out, the others drift sideways by their sway offset (pixels per second).
 */
public class ParticleEmitter extends com.badlogic.gdx.graphics.g2d.ParticleEmitter {

    private final NumericValue layer = new NumericValue();
    private PlacedItem[] placed = new PlacedItem[0];

    public ParticleEmitter(BufferedReader reader) throws IOException {
        super(reader);
    }

    public ParticleEmitter(ParticleEmitter emitter) {
        super(emitter);
        layer.load(emitter.layer);
    }

    public NumericValue getLayer() {
        return layer;
    }

    public ScaledNumericValue getScale() {
        return getXScale();
    }

    /**
     * Every particle slot; slots never used yet are null.
     */
    @Override
    public PlacedItem[] getParticles() {
        Particle[] all = super.getParticles();
        if (placed.length != all.length) {
            placed = new PlacedItem[all.length];
        }
        System.arraycopy(all, 0, placed, 0, all.length);
        return placed;
    }

    @Override
    protected Particle newParticle(Sprite sprite) {
        return new PlacedItem(sprite);
    }

    @Override
    public void update(float delta) {
        PlacedItem[] items = getParticles();
        for (PlacedItem item : items) {
            if (item != null) {
                item.hold();
            }
        }
        super.update(delta);
        for (PlacedItem item : items) {
            if (item != null) {
                item.settle(delta);
            }
        }
    }

    @Override
    public void draw(Batch batch, float delta) {
        update(delta);
        draw(batch);
    }
}
