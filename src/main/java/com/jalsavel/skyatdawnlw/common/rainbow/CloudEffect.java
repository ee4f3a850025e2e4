/*
 * Plays a cloud particle effect pinned at a fixed offset that follows the view's horizontal
 * offset, and tints it with the configured noon sky colour. The constructor records each emitter's
 * single RGB tint, multiplies the emitters' X scale by the screen scale and starts the effect.
 * After that, draw repositions the effect only when the offset changes and retints it only when
 * the colour object changes. It also restarts the effect whenever it completes, so the clouds keep
 * looping.
 */
package com.jalsavel.skyatdawnlw.common.rainbow;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.jalsavel.skyatdawnlw.common.rendering.ViewLayer;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.NoonSkyColor;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerParam;

public class CloudEffect extends ViewLayer {

  public static final AssetDescriptor effectAsset;

  /**
   * Starts at -1 so the first draw with any other offset positions the effect.
   */
  private float lastPosition = -1;
  private NoonSkyColor lastColor = null;

  private final ParticleEffect effect;
  private final RainbowMarker sharedState;
  private float offsetX;
  private float offsetY;
  /**
   * Holds one RGB triple per emitter, in emitter order. These are the arrays getColors returned,
   * not copies, and tintEmitters never writes into them, so every retint starts from the original
   * colours.
   */
  private float[][] baseTints;

  static {
    ParticleEffectLoader.ParticleEffectParameter loadParams =
        new ParticleEffectLoader.ParticleEffectParameter();
    // The atlasFile parameter makes the loader take the effect's images from the cloud atlas, so
    // that atlas must be available when this effect loads.
    loadParams.atlasFile = "noonsky/cloudAtlas/noonclouds.atlas";
    effectAsset = new AssetDescriptor(
        "noonsky/cloudParticles/cloud1.p",
        ParticleEffect.class,
        loadParams);
  }

  public CloudEffect(
      ParticleEffect prototype, RainbowMarker sharedState, SkyLayerParam params) {
    super(params);

    // The prototype instance itself is kept, so scaling and tinting change that object in place.
    effect = prototype;

    this.sharedState = sharedState;
    this.offsetX = metrics.toScaledPixels(261);
    this.offsetY = metrics.toPixels(140);

    baseTints = captureTints(effect);
    scaleEmitters(metrics.scale);
    effect.start();
  }

  /**
   * Multiplies both the low and high X-scale ranges by scale. It runs once in the constructor, and
   * a second call would compound the factor.
   */
  private void scaleEmitters(float scale) {
    for (ParticleEmitter emitter : effect.getEmitters()) {
      ParticleEmitter.ScaledNumericValue range = emitter.getXScale();
      range.setHigh(range.getHighMin() * scale, range.getHighMax() * scale);
      range.setLow(range.getLowMin() * scale, range.getLowMax() * scale);
    }
  }

  private void tintEmitters(float redShift, float greenShift, float blueShift) {
    Array<ParticleEmitter> emitters = effect.getEmitters();

    final float[][] base = baseTints;

    for (int i = 0, n = emitters.size; i < n; ++i) {
      ParticleEmitter em = emitters.get(i);
      ParticleEmitter.GradientColorValue tint = em.getTint();
      // Example: a base red of 0.8 with redShift 0.5 gives 0.4, and a later shift of 1 brings it
      // back to 0.8 because the base array is untouched.
      float[] rgb = base[i];
      tint.setColors(
          new float[] {rgb[0] * redShift, rgb[1] * greenShift, rgb[2] * blueShift});
    }

    effect.start();
  }

  private float[][] captureTints(ParticleEffect prototype) {
    Array<ParticleEmitter> emitters = prototype.getEmitters();
    float[][] baseColors = new float[emitters.size][];
    int index = 0;

    for (ParticleEmitter emitter : emitters) {
      ParticleEmitter.GradientColorValue tint = emitter.getTint();
      float[] colors = tint.getColors();
      // Only a single-stop gradient, with exactly three components, is accepted; any other tint
      // aborts construction.
      if (colors.length == 3) {
        baseColors[index] = colors;
      } else {
        throw new RuntimeException("Invalid particle effect: expect 3 tint color components");
      }

      ++index;
    }

    return baseColors;
  }

  private void updatePosition(float skyOffset) {
    if (skyOffset != lastPosition) {
      // Y is measured down from the top edge: with height 1920 and offsetY 300 the effect sits at
      // 1620.
      effect.setPosition(offsetX + skyOffset, this.metrics.height - offsetY);
      lastPosition = skyOffset;
    }
  }

  @Override
  public void draw(SpriteBatch batch, ViewState state, float delta) {
    updatePosition(state.offset);

    NoonSkyColor skyColor = config.noonSkyColor;

    if (skyColor != lastColor) {
      tintEmitters(skyColor.red, skyColor.green, skyColor.blue);
      lastColor = skyColor;
    }

    ParticleEffect particleEffect = effect;

    if (particleEffect.isComplete()) {
      particleEffect.start();
    }

    particleEffect.draw(batch, delta);
  }
}
