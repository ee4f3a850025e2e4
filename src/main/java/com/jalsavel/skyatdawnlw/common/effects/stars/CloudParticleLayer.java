/*
 * Drives a looping cloud particle effect placed near the top of the screen, shifted by the view
 * offset and recolored by the evening sky color setting. The constructor captures each emitter's
 * base tint, scales the emitters' X scale and starts the effect. Each draw repositions the effect
 * only when the offset changes and re-tints it only when the color setting object changes. It
 * restarts the effect whenever it completes.
 */
package com.jalsavel.skyatdawnlw.common.effects.stars;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.jalsavel.skyatdawnlw.common.rendering.ViewLayer;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.EveningSkyColor;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerParam;

public class CloudParticleLayer extends ViewLayer {
    public static final AssetDescriptor<ParticleEffect> CLOUD_PARTICLE_EFFECT;

    static {
        ParticleEffectLoader.ParticleEffectParameter params = new ParticleEffectLoader.ParticleEffectParameter();
        params.atlasFile = "eveningsky/atlas/eveningsky.atlas";
        CLOUD_PARTICLE_EFFECT = new AssetDescriptor<>("eveningsky/particles/cloud2.p",
                ParticleEffect.class, params);
    }

    private final ParticleEffect particles;
    private final ScrollState scroll;

    private float baseX;
    private float baseY;
    /**
     * Starts at -1 so the first draw with any other offset positions the effect.
     */
    private float lastOffset = -1;

    /**
     * Base tints captured once. applyTint scales these into a new array each time, so repeated
     * tints do not compound.
     */
    private float[][] tintColors;
    private EveningSkyColor tintSource = null;

    public CloudParticleLayer(ParticleEffect particles, ScrollState scroll, SkyLayerParam params) {
        super(params);
        this.particles = particles;
        this.scroll = scroll;

        baseX = metrics.toScaledPixels(550);
        baseY = metrics.toPixels(100);

        tintColors = extractTints(particles);

        applyScale(metrics.scale);
        particles.start();
    }

    private void applyScale(float scale) {
        for (ParticleEmitter emitter : particles.getEmitters()) {
            ParticleEmitter.ScaledNumericValue emitterScale = emitter.getXScale();
            // At scale 2 the high range becomes 200 to 240 and the low range 20 to 100.
            emitterScale.setHigh(100 * scale, 120 * scale);
            emitterScale.setLow(10 * scale, 50 * scale);
        }
    }

    private void applyTint(float cr, float cg, float cb) {
        Array<ParticleEmitter> emitters = particles.getEmitters();

        float[][] orig = tintColors;
        for (int i = 0, size = emitters.size; i < size; i++) {
            ParticleEmitter.GradientColorValue originalTint = emitters.get(i).getTint();
            float[] baseColors = orig[i];
            // A base of (1, 0.8, 0.6) with sky color (0.5, 1, 1) gives (0.5, 0.8, 0.6).
            originalTint.setColors(new float[]{baseColors[0] * cr, baseColors[1] * cg, baseColors[2] * cb});
        }

        particles.start();
    }

    private float[][] extractTints(ParticleEffect particleEffect) {
        Array<ParticleEmitter> emitters = particleEffect.getEmitters();
        float[][] result = new float[emitters.size][];
        for (int i = 0, size = emitters.size; i < size; i++) {
            float[] colors = emitters.get(i).getTint().getColors();
            // Only three-component tints are accepted, because applyTint reads exactly indices 0
            // to 2.
            if (colors.length != 3) {
                throw new RuntimeException("Invalid particle effect: expect 3 tint color components");
            }
            result[i] = colors;
        }
        return result;
    }

    private void setOffset(float offset) {
        if (offset != lastOffset) {
            // Y is measured down from the top of the screen by baseY.
            particles.setPosition(baseX + offset, metrics.height - baseY);
            lastOffset = offset;
        }
    }

    @Override
    public void draw(SpriteBatch batch, ViewState state, float delta) {
        setOffset(state.offset);

        EveningSkyColor skyColor = config.eveningSkyColor;
        // Compared by reference: a different EveningSkyColor object triggers a re-tint, and the
        // same object skips it.
        if (skyColor != tintSource) {
            applyTint(skyColor.red, skyColor.green, skyColor.blue);
            tintSource = skyColor;
        }

        ParticleEffect particles = this.particles;
        if (particles.isComplete()) {
            particles.start();
        }

        particles.draw(batch, delta);
    }
}
