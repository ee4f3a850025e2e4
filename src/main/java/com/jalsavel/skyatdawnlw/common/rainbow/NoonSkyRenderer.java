/*
 * Runs the noon sky as two layers, a background and a composite overlay, each created through the
 * factories from buildFactories and fetched from the asset manager. The background loads on the
 * main asset path and the composite on the overlay path, and disposeAssets unloads both. draw
 * marks the day period as afternoon and draws the background and then the overlay. renderContent
 * and renderOverlay each draw one half on its own.
 */
package com.jalsavel.skyatdawnlw.common.rainbow;

import android.content.Context;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.rendering.assets.AssetCounter;
import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.DayPeriod;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayer;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerAsset;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerMarker;

import java.util.HashMap;
import java.util.Map;

public class NoonSkyRenderer extends SkyLayerAsset {

  /**
   * Stays null until loadAssets runs; compositeLayer likewise waits for loadOverlay.
   */
  private NoonSkyBackground backgroundLayer;
  private NoonSkyComposite compositeLayer;

  /**
   * One instance per renderer; NoonSkyComposite reads it through its parent and hands it to
   * CloudEffect.
   */
  final RainbowMarker sharedState = new RainbowMarker();

  public NoonSkyRenderer(
      Context context,
      SettingsManager settings,
      ScreenMetrics metrics,
      boolean smoothScroll) {
    super(context, settings, metrics, smoothScroll);
  }

  /**
   * Keys are layer classes, so each class maps to exactly one factory.
   */
  public static Map buildFactories() {
    Map<Class<? extends SkyLayer>, SkyLayerMarker> layerMap = new HashMap<>();
    layerMap.put(NoonSkyBackground.class, NoonSkyBackground.createFactory());
    layerMap.put(NoonSkyComposite.class, NoonSkyComposite.createFactory());
    return layerMap;
  }

  @Override
  protected void loadAssets(AssetManager assetBus) {
    backgroundLayer = getAsset(assetBus, NoonSkyBackground.class);
  }

  @Override
  protected void loadAssetsAsync(AssetManager assetBus, AssetCounter registration) {
    loadAsset(assetBus, NoonSkyBackground.class, registration);
  }

  @Override
  public void draw(SpriteBatch batch, ViewState state, float delta) {
    // Written before either layer draws, so both see AFTERNOON for this frame.
    state.extras.dayPeriod = DayPeriod.AFTERNOON;

    drawLayer(backgroundLayer, batch, state, delta);
    drawLayer(compositeLayer, batch, state, delta);
  }

  @Override
  protected void loadOverlay(AssetManager assetBus) {
    compositeLayer = getAsset(assetBus, NoonSkyComposite.class);
  }

  @Override
  protected void loadOverlayAsync(AssetManager assetBus, AssetCounter registration) {
    loadAsset(assetBus, NoonSkyComposite.class, registration);
  }

  @Override
  protected void renderContent(SpriteBatch batch, ViewState state, float delta) {
    drawLayer(backgroundLayer, batch, state, delta);
  }

  @Override
  protected void disposeAssets(AssetManager assetBus) {
    unloadAsset(assetBus, NoonSkyBackground.class);
    unloadAsset(assetBus, NoonSkyComposite.class);
  }

  @Override
  protected void renderOverlay(SpriteBatch batch, ViewState state, float delta) {
    drawLayer(compositeLayer, batch, state, delta);
  }
}
