/*
 * Runs a particle effect of low clouds, anchored at a fixed scaled point and shifted horizontally
 * by the view offset. The emitters' x-scale ranges are scaled to the screen once at construction.
 * The effect starts immediately and is restarted whenever it completes, so it loops indefinitely.
 */
package com.jalsavel.skyatdawnlw.common.sky.flare;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.jalsavel.skyatdawnlw.common.rendering.ViewLayer;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerParam;

public class CloudParticleLayer extends ViewLayer {
    public static final AssetDescriptor particleAsset;

    private final ParticleEffect particles;
    private final ParticleMarker marker;
    /**
     * Last offset applied. The effect is repositioned only when the view offset differs from this
     * value.
     */
    private float lastOffset = -1f;

    private float baseX, baseY;

    static {
        // This loader parameter makes the effect take its images from the clouds atlas.
        final ParticleEffectLoader.ParticleEffectParameter particleParams = new ParticleEffectLoader.ParticleEffectParameter();
        particleParams.atlasFile = "sunrise/clouds/clouds.atlas";
        particleAsset = new AssetDescriptor("sunrise/cloud_particles/bottomClouds.p", ParticleEffect.class, particleParams);
    }

    public CloudParticleLayer(ParticleEffect particles, ParticleMarker marker, SkyLayerParam params) {
        super(params);
        this.particles = particles;
        this.marker = marker;
        baseX = metrics.toScaledPixels(100);
        baseY = metrics.toScaledPixels(220);

        scaleParticles(metrics.scale);
        particles.start();
    }

    private void scaleParticles(float scale) {
        final Array<ParticleEmitter> emitters = particles.getEmitters();

        for (ParticleEmitter emitter : emitters) {
            final ParticleEmitter.ScaledNumericValue s = emitter.getXScale();
            // Example: scale 2 sets the high range to 400–500 and the low range to 20–40.
            s.setHigh(200 * scale, 250 * scale);
            s.setLow(10 * scale, 20 * scale);
        }
    }

    private void moveParticles(float offset) {
        if (offset != lastOffset) {
            this.particles.setPosition(baseX + offset, baseY);
            lastOffset = offset;
        }
    }

    @Override
    public void draw(SpriteBatch batch, ViewState state, float delta) {
        final float offset = state.offset;
        moveParticles(offset);

        final ParticleEffect particles = this.particles;
        if (particles.isComplete()) particles.start();
        particles.draw(batch, delta);
    }
}
