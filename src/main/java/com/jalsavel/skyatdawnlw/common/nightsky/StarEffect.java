/*
 * Wraps one particle effect that plays a sparkle over a chosen star. The constructor records each
 * emitter's x-scale ranges, so start can rescale from those recorded values instead of compounding
 * earlier rescales. When start picks a new star it places the effect and restarts it. After that,
 * draw moves the effect only on frames the field marks ready, and draws it until it completes. The
 * owning field supplies the per-layer x offsets and the screen height used for placement.
 */
package com.jalsavel.skyatdawnlw.common.nightsky;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter.ScaledNumericValue;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

class StarEffect {

	private StarParticle star;
	private float[] emitterScales;
	public final ParticleEffect emitter;
	final StarField field;
	private float baseY;

	public StarEffect(StarField field, ParticleEffect template) {
		this.field = field;
		this.emitter = template;
		// The height is read once, so a later change to the metrics does not move effects built
		// earlier.
		this.baseY = field.metrics.height;

		Array<ParticleEmitter> emitters = template.getEmitters();
		// Four floats per emitter, in emitter order: high min, high max, low min, low max.
		// applyScale reads them back in the same order.
		float[] eScales = new float[emitters.size * 4];
		int index = 0;
		for (ParticleEmitter e : emitters) {
			ScaledNumericValue scale = e.getXScale();
			eScales[index++] = scale.getHighMin();
			eScales[index++] = scale.getHighMax();

			eScales[index++] = scale.getLowMin();
			eScales[index++] = scale.getLowMax();
		}
		this.emitterScales = eScales;

	}

	private void applyScale(float scaleFactor) {
		int i = 0;
		float[] eScales = this.emitterScales;

		// Always scales from the recorded values, so two calls with 1.0 leave the ranges as first
		// recorded.
		for (ParticleEmitter e : this.emitter.getEmitters()) {
			ScaledNumericValue scale = e.getXScale();
			scale.setHigh(eScales[i++] * scaleFactor, eScales[i++] * scaleFactor);
			scale.setLow(eScales[i++] * scaleFactor, eScales[i++] * scaleFactor);
		}
	}

	private void placeEmitter(ParticleEffect eff, StarParticle star) {
		float xPos = 0;
		switch (star.layer) {
		case -3:
			xPos = field.offsetLayerNeg3;
			break;
		case -2:
			xPos = field.offsetLayerNeg2;
			break;
		case -1:
			xPos = field.offsetLayerNeg1;
			break;
		case 0:
			xPos = field.offsetLayer0;
			break;
		case 1:
			xPos = field.offsetLayer1;
			break;
		case 2:
			xPos = field.offsetLayer2;
			break;
		default:
			xPos = field.offsetLayer3;
			break;
		}
		eff.setPosition(xPos + star.x, baseY - star.y);
	}

	public void draw(SpriteBatch batch, float deltaTime) {

		StarParticle star = this.star;

		if (star == null) {
			return;
		}

		ParticleEffect eff = this.emitter;

		// The field sets ready only on frames where its layer offsets were recomputed, so effects
		// already playing follow a parallax change.
		if (field.ready) {
			placeEmitter(eff, star);
		}

		if (!eff.isComplete()) {
			eff.draw(batch, deltaTime);
		}

	}

	public void start(StarParticle star) {

		// The Integer.MIN_VALUE sentinel means the first start always rescales, because no real
		// size or layer equals it.
		float oldSize = (this.star == null) ? Integer.MIN_VALUE : this.star.size;
		float oldLayer = (this.star == null) ? Integer.MIN_VALUE : this.star.layer;

		float size = star.size;
		float layer = star.layer;

		if ((size != oldSize) || (layer != oldLayer)) {
			// Size 4 gives magnitude 0.5 and a factor of 1.0. Size 1 gives 0.5 * 0.25 = 0.125 and
			// a factor of 0.625 of the recorded ranges.
			float magnitude = 0.5f * (size / 4);
			applyScale(0.5f + magnitude);
		}

		this.star = star;

		ParticleEffect eff = this.emitter;
		placeEmitter(eff, star);
		// Restarting makes isComplete false again, so the field keeps this effect in its active
		// list until it finishes.
		eff.reset();
	}

	public boolean isComplete() {
		return emitter.isComplete();
	}
}
