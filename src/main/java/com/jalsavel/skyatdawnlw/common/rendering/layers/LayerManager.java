/*
 * Owns the one active BaseLayer and the LayerTransition that loads and fades it in. The
 * constructor creates a SilhouetteDelegate layer and starts a transition with nothing to fade out.
 * Drawing goes through the transition, while touch, show and hide events go straight to the
 * current layer. isAllLoaded reports whether the transition has finished loading.
 */
package com.jalsavel.skyatdawnlw.common.rendering.layers;

import android.content.Context;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.rendering.NoSound;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.effects.SilhouetteDelegate;
import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;

public class LayerManager {

  private final Context context;

  private final ScreenMetrics metrics;
  private final SettingsManager settings;
  private boolean smoothScroll;
  private BaseLayer currentLayer = null;
  private final NoSound sound;
  private final LayerTransition transition;

  public LayerManager(ScreenMetrics metrics, AssetManager assetManager,
      SettingsManager settings, Context context,
      SpriteBatch batch, ViewState viewState, NoSound sound,
      boolean smoothScroll) {
    this.metrics = metrics;
    this.settings = settings;
    this.context = context;
    this.sound = sound;
    this.smoothScroll = smoothScroll;
    transition = new LayerTransition(assetManager, metrics, batch,
        viewState);
    // Must follow creation of the transition, because ensureLayer starts a transition on it.
    ensureLayer();
  }

  private void ensureLayer() {
    if (currentLayer == null) {
      currentLayer = new SilhouetteDelegate(context, settings, metrics, sound,
          smoothScroll);
      // No outgoing layer is given, so the transition takes no snapshot and its faders jump
      // instead of easing.
      transition.startTransition(null, currentLayer);
    }
  }

  public void onTouchDragged(float worldX, float worldY, int pointer) {
    // Copied to a local so that the null check and the call see the same reference.
    BaseLayer currentLayer = this.currentLayer;
    if (currentLayer != null) {
      currentLayer.onTouchDragged(worldX, worldY, pointer);
    }
  }

  public void onTouchDown(float worldX, float worldY, int pointer,
      int button) {
    BaseLayer currentLayer = this.currentLayer;
    if (currentLayer != null) {
      currentLayer.onTouchDown(worldX, worldY, pointer, button);
    }
  }

  public void draw(SpriteBatch batch, ViewState state,
      float delta) {
    // Only reached if currentLayer is null at this point, in which case a new layer and transition
    // start here.
    if (currentLayer == null) {
      ensureLayer();
    }
    transition.draw(batch, state, delta);
  }

  public boolean isAllLoaded() {
    // True once both loading stages have finished, including the last step of the overlay fade.
    switch (transition.getState()) {
    case ALL_LOADED:
    case ALL_LOADED_AND_FADED_IN:
      return true;
    default:
      return false;
    }
  }

  public void release() {
    // Frees the snapshot buffer and calls releaseAssets on the layer; currentLayer is kept, so
    // draw will not create a new one.
    transition.release();
  }

  public void onTouchUp(float worldX, float worldY,
      int pointer, int button) {
    BaseLayer currentLayer = this.currentLayer;
    if (currentLayer != null) {
      currentLayer.onTouchUp(worldX, worldY, pointer, button);
    }
  }

  public void show() {
    BaseLayer currentLayer = this.currentLayer;
    if (currentLayer != null) {
      currentLayer.onShow();
    }
  }

  /**
   * Hiding is forwarded, but the layer and its assets stay as they are.
   */
  public void reset() {
    BaseLayer currentLayer = this.currentLayer;
    if (currentLayer != null) {
      currentLayer.onHide();
    }
  }
}
