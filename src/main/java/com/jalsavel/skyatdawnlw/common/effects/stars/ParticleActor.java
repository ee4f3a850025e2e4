/*
 * Runs one particle effect for a star that its owner chooses. assignStar rescales the emitters for
 * the star, moves the effect onto the star and restarts it. The owner then calls draw on each
 * frame until isFinished reports the effect complete. Rescaling always multiplies the x-scale
 * values captured in the constructor, so repeated calls never compound. Placement reads the
 * owner's per-layer offset fields and its positionsDirty flag, which the owner's draw updates
 * before any actor draws.
 */
package com.jalsavel.skyatdawnlw.common.effects.stars;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

class ParticleActor {
    final StarField owner;
    public final ParticleEffect effect;

    private StarPlacement star;
    /**
     * Screen height, read once from the owner's metrics; placeEffect flips each star's y against
     * it as height minus y.
     */
    private float baseY;
    private float[] emitterScales;

    public ParticleActor(StarField owner, ParticleEffect effect) {
        this.owner = owner;
        this.effect = effect;

        baseY = owner.metrics.height;

        Array<ParticleEmitter> emitters = effect.getEmitters();

        // Original high min/max and low min/max scale of each emitter
        emitterScales = new float[emitters.size * 4];

        // Values are stored four per emitter in getEmitters order; scaleEmitters reads them in the
        // same order, so the emitter list must not change after construction.
        int index = 0;

        for (ParticleEmitter emitter : emitters) {
            ParticleEmitter.ScaledNumericValue scale = emitter.getXScale();

            emitterScales[index] = scale.getHighMin();
            index++;
            emitterScales[index] = scale.getHighMax();
            index++;
            emitterScales[index] = scale.getLowMin();
            index++;
            emitterScales[index] = scale.getLowMax();
            index++;
        }
    }

    /**
     * Sets each emitter's x scale to its captured original times scale; for example, an original
     * high range of 28..34 with scale 0.75 becomes 21..25.5.
     */
    private void scaleEmitters(float scale) {
        float[] scales = emitterScales;
        int index = 0;

        for (ParticleEmitter emitter : effect.getEmitters()) {
            ParticleEmitter.ScaledNumericValue emitterScale = emitter.getXScale();

            emitterScale.setHigh(scales[index] * scale,
                    scales[index + 1] * scale);
            index += 2;

            emitterScale.setLow(scales[index] * scale,
                    scales[index + 1] * scale);
            index += 2;
        }
    }

    /**
     * Layer 3 falls to the default branch and uses offsetLayer3, as would any value outside -3..3.
     */
    private void placeEffect(ParticleEffect effect,
            StarPlacement star) {

        float layerOffset;
        switch (star.layer) {
            case 1:
                layerOffset = owner.offsetLayer1;
                break;
            case 2:
                layerOffset = owner.offsetLayer2;
                break;
            default:
                layerOffset = owner.offsetLayer3;
                break;
            case -1:
                layerOffset = owner.offsetLayerNeg1;
                break;
            case -2:
                layerOffset = owner.offsetLayerNeg2;
                break;
            case -3:
                layerOffset = owner.offsetLayerNeg3;
                break;
            case 0:
                layerOffset = owner.offsetLayer0;
                break;
        }
        effect.setPosition(star.x + layerOffset, baseY
                - star.y);
    }

    public void draw(SpriteBatch batch, float delta) {
        StarPlacement star = this.star;

        if (star != null) {
            final ParticleEffect effect = this.effect;

            // Repositions only on frames where the owner's offsets changed; otherwise the effect
            // keeps the position set by assignStar or by an earlier frame.
            if (owner.positionsDirty) {
                placeEffect(effect, star);
            }

            // A complete effect stops drawing here, and the owner's next recycle moves this actor
            // back to the idle queue.
            if (!effect.isComplete()) {
                effect.draw(batch, delta);
            }
        }
    }

    public void assignStar(StarPlacement star) {
        final StarPlacement oldStar = this.star;
        // With no previous star, both old values are Integer.MIN_VALUE, which no real size or
        // layer equals, so the first assignment always rescales.
        float oldSize = oldStar == null ? Integer.MIN_VALUE : oldStar.size;
        float oldLayer = oldStar == null ? Integer.MIN_VALUE
                : oldStar.layer;

        float newSize = star.size;
        float newLayer = star.layer;

        // The factor depends only on size: size 1 gives 0.625, size 2 gives 0.75 and size 4 gives
        // 1.0 of the captured scale.
        if (newSize != oldSize || newLayer != oldLayer) {
            scaleEmitters((newSize / 4f) * 0.5f + 0.5f);
        }

        this.star = star;

        final ParticleEffect effect = this.effect;
        placeEffect(effect, star);
        // Restarts the effect from its beginning after it has been moved onto the new star.
        effect.reset();
    }

    public boolean isFinished() {
        return effect.isComplete();
    }
}
