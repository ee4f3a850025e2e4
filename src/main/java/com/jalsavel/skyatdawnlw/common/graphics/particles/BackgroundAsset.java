/*
 * libGDX particle effect that creates its emitters as this package's ParticleEmitter, both when it
 * loads from a file and when it copies another effect. The base class calls the two newEmitter
 * overrides for each emitter, so every emitter in getEmitters has that type.
 */
package com.jalsavel.skyatdawnlw.common.graphics.particles;

import java.io.BufferedReader;
import java.io.IOException;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.utils.Array;

/**
 * A particle effect whose emitters are {@link ParticleEmitter}s, so its flakes can land, rest and
 * drift. Loaded by {@link BackgroundAssetLoader}.
 */
public class BackgroundAsset extends ParticleEffect {

    public BackgroundAsset() {
    }

    public BackgroundAsset(BackgroundAsset effect) {
        super(effect);
    }

    /**
     * The emitters, each a {@link ParticleEmitter}.
     */
    @Override
    public Array getEmitters() {
        return super.getEmitters();
    }

    /**
     * Lets every emitter finish: no new particles are emitted until {@link #start()}.
     */
    public void stop() {
        allowCompletion();
    }

    @Override
    protected com.badlogic.gdx.graphics.g2d.ParticleEmitter newEmitter(BufferedReader reader) throws IOException {
        return new ParticleEmitter(reader);
    }

    @Override
    protected com.badlogic.gdx.graphics.g2d.ParticleEmitter newEmitter(com.badlogic.gdx.graphics.g2d.ParticleEmitter emitter) {
        // The cast holds because every emitter of a BackgroundAsset is created by these overrides.
        return new ParticleEmitter((ParticleEmitter) emitter);
    }
}
