/*
 * Draws everything above the noon background in order: the particle clouds, then the cloud sprites
 * under a sky-coloured batch tint, then the flare group with the caller's colour restored. load
 * must run first. It builds all three layers from assets already loaded into the manager and one
 * shared SkyLayerParam.
 */
package com.jalsavel.skyatdawnlw.common.rainbow;

import android.content.Context;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.NoonSkyColor;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayer;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerAsset;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerMarker;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerParam;

public class NoonSkyComposite extends SkyLayer {

  private FlareGroup flareGroup;
  private CloudLayers cloudLayers;
  private CloudEffect cloudEffect;

  private RainbowMarker sharedState;
  private SettingsManager settings;

  private final Color savedColor = new Color();
  private final Color tint = new Color();

  public static SkyLayerMarker createFactory() {
    return new RainbowFactory();
  }

  @Override
  protected void load(
      AssetManager assets,
      Context context,
      SettingsManager settings,
      ScreenMetrics metrics,
      SkyLayerAsset parent) {
    this.settings = settings;

    // The parent must be a NoonSkyRenderer or the cast throws; its RainbowMarker is passed on to
    // CloudEffect.
    RainbowMarker marker = ((NoonSkyRenderer) parent).sharedState;
    this.sharedState = marker;

    SkyLayerParam params = new SkyLayerParam(context, settings, metrics, parent);

    flareGroup = new FlareGroup((TextureAtlas) assets.get(FlareGroup.flaresAtlas), params);

    cloudLayers = new CloudLayers((TextureAtlas) assets.get(CloudLayers.cloudAtlasAsset), params);

    cloudEffect =
        new CloudEffect(
            (ParticleEffect) assets.get(CloudEffect.effectAsset),
            marker,
            params);
  }

  @Override
  public void render(SpriteBatch spriteBatch, ViewState state, float delta) {
    // Particle clouds draw before the batch tint is set, because CloudEffect tints its own
    // emitters. They are skipped on low battery.
    if (!state.lowBattery) {
      cloudEffect.draw(spriteBatch, state, delta);
    }

    NoonSkyColor skyColor = settings.noonSkyColor;

    Color savedColor = spriteBatch.getColor();
    // Copied so the original colour survives setColor(tint) and can be restored afterwards.
    this.savedColor.set(savedColor);
    tint.set(
        savedColor.r * skyColor.red,
        savedColor.g * skyColor.green,
        savedColor.b * skyColor.blue,
        savedColor.a);
    spriteBatch.setColor(tint);

    cloudLayers.draw(spriteBatch, state, delta);

    // Restored before the flares, since SunFlare multiplies in the sky colour itself.
    spriteBatch.setColor(this.savedColor);

    flareGroup.draw(spriteBatch, state, delta);
  }
}
