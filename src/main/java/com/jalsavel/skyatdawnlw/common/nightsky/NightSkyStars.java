/*
 * Builds and draws the night sky's foreground layers: glowing stars, falling stars, moon, middle
 * and bottom cloud bands, and a shade overlay, all sharing the scene's SkyConfig. Both particle
 * effects take their images from the same atlas used for the sprites. render draws the layers in a
 * fixed order and skips some based on snow and battery state. resetFallingStars forwards the
 * triple-tap request to the falling-star layer.
 */
package com.jalsavel.skyatdawnlw.common.nightsky;

import android.content.Context;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayer;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerAsset;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerMarker;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerParam;

public class NightSkyStars extends SkyLayer {

  public static final AssetDescriptor<TextureAtlas> atlas =
      new AssetDescriptor<TextureAtlas>("nightsky/atlas/nightsky.atlas", TextureAtlas.class);

  public static final AssetDescriptor<ParticleEffect> fallingStarParticles;
  public static final AssetDescriptor<ParticleEffect> glowingStarParticles;

  static {
    // One parameter object serves both effects, pointing each at the nightsky atlas for its
    // textures.
    ParticleEffectLoader.ParticleEffectParameter params =
        new ParticleEffectLoader.ParticleEffectParameter();
    params.atlasFile = "nightsky/atlas/nightsky.atlas";
    fallingStarParticles =
        new AssetDescriptor<ParticleEffect>("nightsky/particles/fallingStar.p",
            ParticleEffect.class, params);
    glowingStarParticles =
        new AssetDescriptor<ParticleEffect>("nightsky/particles/glowingStar.p",
            ParticleEffect.class, params);
  }

  private FallingStarLayer fallingStars;
  private StarField glowingStars;
  private MoonLayer moon;
  private CloudLayer middleLayer;

  private BottomCloudLayer clouds;
  private ShadeLayer dimOverlay;
  private SkyConfig params;

  public static SkyLayerMarker newAssetSelector() {
    return new SkyLayerFactory();
  }

  @Override
  protected void load(AssetManager assetManager, Context context, SettingsManager config,
      ScreenMetrics metrics, SkyLayerAsset currentScene) {
    // This is the same object NightSkyBackground.load filled, so the layers' constructors below
    // read its scale, offsets and baseY.
    SkyConfig sharedState = ((NightSkyScene) currentScene).skyConfig;
    this.params = sharedState;
    TextureAtlas atlasRes = assetManager.get(atlas);
    // One set of load parameters is shared by every sub-layer.
    SkyLayerParam layerParams =
        new SkyLayerParam(context, config, metrics, currentScene);
    // layers
    ParticleEffect fallingStarParticle = assetManager.get(fallingStarParticles);
    fallingStars = new FallingStarLayer(fallingStarParticle, sharedState, layerParams);

    ParticleEffect glowingStarParticle = assetManager.get(glowingStarParticles);
    glowingStars = new StarField(atlasRes, glowingStarParticle, sharedState, layerParams);

    // The moon phase comes from the lighting controller in the settings.
    moon = new MoonLayer(atlasRes, config.lighting, sharedState, layerParams);
    middleLayer = new CloudLayer(atlasRes, sharedState, layerParams);
    clouds = new BottomCloudLayer(atlasRes, sharedState, layerParams);
    // The shade overlay gets no SkyConfig; it only follows the snow setting.
    dimOverlay = new ShadeLayer(atlasRes, layerParams);
  }

  @Override
  public void render(SpriteBatch spriteBatch, ViewState state, float delta) {
    // Glowing stars are not drawn while snow dims the sky.
    if (!state.settings.snowDimsSky) {
      glowingStars.draw(spriteBatch, state, delta);
    }
    // On low battery, stars neither advance nor spawn. starFalling is forced false so the
    // moon cover is hidden.
    if (!state.lowBattery) {
      fallingStars.draw(spriteBatch, state, delta);
    } else {
      params.starFalling = false;
    }
    // Draw order sets the stacking. Falling stars come before the moon so it reads this frame's
    // starFalling flag, and the shade comes last so it darkens everything beneath.
    moon.draw(spriteBatch, state, delta);
    middleLayer.draw(spriteBatch, state, delta);
    // Bottom clouds are skipped on low battery as well.
    if (!state.lowBattery) {
      clouds.draw(spriteBatch, state, delta);
    }
    dimOverlay.draw(spriteBatch, state, delta);
  }

  /**
   * Called on the scene's triple tap; it has an effect only when tap-to-spawn is enabled in
   * settings.
   */
  public void resetFallingStars() {
    fallingStars.resetIfStale();
  }
}
