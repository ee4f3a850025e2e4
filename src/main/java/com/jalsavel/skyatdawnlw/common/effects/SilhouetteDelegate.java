/*
 * Adapts the silhouette scene to the BaseLayer lifecycle. It asks the asset manager to load a
 * SilhouetteScene, fetches it in loadAssets, and forwards drawing, show/hide and touch events to
 * it. Until the scene is fetched the field is null, and every forwarded event is dropped. The
 * overlay hooks are empty, so this layer draws only content.
 */
package com.jalsavel.skyatdawnlw.common.effects;

import android.content.Context;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.rendering.NoSound;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.rendering.layers.BaseLayer;
import com.jalsavel.skyatdawnlw.common.rendering.assets.AssetCounter;
import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;

import java.util.HashMap;
import java.util.Map;

public class SilhouetteDelegate extends BaseLayer {

  private SilhouetteScene silhouette;
  final DrawState state;

  public SilhouetteDelegate(Context context, SettingsManager settings, ScreenMetrics metrics, NoSound noSound, boolean smoothScroll) {
    super(context, settings, metrics, noSound, smoothScroll);
    state = new DrawState();
  }

  /**
   * Raw map from the scene class to SilhouetteScene's factory. The class is also the key passed to
   * loadAsset, getAsset and unloadAsset below.
   */
  public static Map createSceneFactories() {
    Map factories = new HashMap();
    factories.put(SilhouetteScene.class, SilhouetteScene.createFactory());
    return factories;
  }

  @Override
  protected void loadAssets(AssetManager assetManager) {
    // Casts to SilhouetteScene; the class key must match the one used in loadAssetsWith.
    silhouette = (SilhouetteScene) getAsset(assetManager, SilhouetteScene.class);
  }

  @Override
  protected void loadOverlay(AssetManager assetManager) {

  }

  @Override
  protected void loadAssetsWith(AssetManager assetManager, AssetCounter assetCounter) {
    // Queues the scene for loading, with the counter, before loadAssets fetches it.
    loadAsset(assetManager, SilhouetteScene.class, assetCounter);
  }

  @Override
  protected void loadOverlayWith(AssetManager assetManager, AssetCounter assetCounter) {

  }

  @Override
  public void draw(SpriteBatch batch, ViewState viewState, float delta) {
    // Both draw and drawContent render the scene through renderLayer.
    renderLayer(silhouette, batch, viewState, delta);
  }

  @Override
  protected void drawContent(SpriteBatch batch, ViewState viewState, float delta) {
    renderLayer(silhouette, batch, viewState, delta);
  }

  @Override
  protected void drawOverlay(SpriteBatch batch, ViewState viewState, float delta) {

  }

  @Override
  public void onShow() {
    // Null until loadAssets has run.
    if (silhouette != null) {
      silhouette.onShow();
    }
  }

  @Override
  public void onHide() {
    if (silhouette != null) {
      silhouette.onHide();
    }
  }

  @Override
  public void onTouchDragged(float x, float y, int pointer) {
    if (silhouette != null) {
      silhouette.onTouchDragged(x, y, pointer);
    }
  }

  @Override
  public void onTouchUp(float x, float y, int pointer, int buttonPressed) {
    if (silhouette != null) {
      silhouette.onTouchUp(x, y, pointer, buttonPressed);
    }
  }

  @Override
  public void onTouchDown(float x, float y, int pointer, int buttonPressed) {
    if (silhouette != null) {
      silhouette.onTouchDown(x, y, pointer, buttonPressed);
    }
  }

  @Override
  protected void releaseAssets(AssetManager assetManager) {
    // Drops the scene entry from the asset manager when the layer is released or replaced. The
    // field keeps its reference.
    unloadAsset(assetManager, SilhouetteScene.class);
  }
}
