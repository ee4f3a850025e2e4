/*
 * Cross-fades from an outgoing layer to an incoming one while the incoming layer's assets load.
 * startTransition renders the outgoing layer into a framebuffer snapshot, frees that layer's
 * assets and starts a two-stage load. The two callbacks it passes move the state from ZERO to
 * TRANSITIONER_LOADED and then to ALL_LOADED. Each draw shows the snapshot, fades the layer's
 * content in over it using one fader and its overlay using the other, and ends in
 * ALL_LOADED_AND_FADED_IN, where the layer draws itself.
 */
package com.jalsavel.skyatdawnlw.common.rendering.layers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.rendering.assets.LoadingState;

public class LayerTransition {

  private final AssetManager assetManager;
  private final ScreenMetrics metrics;
  private final SpriteBatch batch;
  private final ViewState viewState;
  private final Fader snapshotFader;
  private final Fader layerFader;
  private BaseLayer layer;
  private FrameBuffer buffer;
  private TextureRegion bufferRegion;
  /**
   * A fresh identity token for each transition; callbacks carrying any other token are ignored.
   */
  private Object key;
  /**
   * True when there is no outgoing layer or both layers share a class. The faders then jump to 1
   * instead of easing.
   */
  private boolean instant;
  private LoadingState state = LoadingState.ZERO;

  public LayerTransition(AssetManager assetManager,
      ScreenMetrics metrics, SpriteBatch batch,
      ViewState viewState) {
    this.metrics = metrics;
    this.assetManager = assetManager;
    this.batch = batch;
    this.viewState = viewState;
    snapshotFader = new Fader(this);
    layerFader = new Fader(this);
  }

  private void restart(Object key) {
    this.key = key;
    state = LoadingState.ZERO;
    snapshotFader.set(0F, false);
    layerFader.set(0F, false);
  }

  final void onTransitionLoaded(Object requestKey) {
    // Identity check. A callback from an earlier startTransition holds an older token and so
    // leaves the current state untouched.
    if (requestKey == key) {
      state = LoadingState.TRANSITIONER_LOADED;
      // With instant set, the fader jumps to done, so the next draw disposes the snapshot at once.
      snapshotFader.set(1F, !instant);
    }
  }

  final void onTransitionReady(Object requestKey) {
    if (requestKey == key) {
      state = LoadingState.ALL_LOADED;
      layerFader.set(1F, !instant);
    }
  }

  public LoadingState getState() {
    return state;
  }

  public void draw(SpriteBatch spriteBatch, ViewState viewState,
      float delta) {
    Color restoreColor = null;
    float oldAlpha = 1.0F;
    float alpha;
    switch (state) {
    case ZERO: {
      TextureRegion texture = bufferRegion;
      if (texture != null) {
        spriteBatch.draw(texture, 0, 0, viewState.width,
            viewState.height);
      }
      // Assets advance only when AssetManager.update runs, so each loading state pumps it once per
      // frame.
      assetManager.update();
      break;
    }
    case ALL_LOADED: {
      // Until the snapshot has faded out, keep drawing as while only the transition was loaded
      if (snapshotFader.isDone()) {
        Fader layerFader = this.layerFader;
        layerFader.update();
        if (layerFader.isDone()) {
          alpha = 1.0F;
          state = LoadingState.ALL_LOADED_AND_FADED_IN;
        } else {
          alpha = layerFader.getValue();
        }
        layer.drawContent(spriteBatch, viewState, delta);
        if (alpha > 0F) {
          // The batch alpha is multiplied rather than replaced: a batch alpha of 0.8 with a fader
          // value of 0.5 draws the overlay at 0.4. The old alpha is then put back.
          if (alpha < 1F) {
            restoreColor = spriteBatch.getColor();
            oldAlpha = restoreColor.a;
            restoreColor.a = alpha * oldAlpha;
            spriteBatch.setColor(restoreColor);
          }
          layer.drawOverlay(spriteBatch, viewState, delta);
          if (restoreColor != null) {
            restoreColor.a = oldAlpha;
            spriteBatch.setColor(restoreColor);
          }
        }
        assetManager.update();
        break;
      }
    }
    // Entered directly, or by fall-through from ALL_LOADED while the snapshot fade is unfinished.
    case TRANSITIONER_LOADED: {
      TextureRegion texture = bufferRegion;
      Fader snapshotFader = this.snapshotFader;
      snapshotFader.update();
      if (snapshotFader.isDone()) {
        // The snapshot is freed once the fade-in is complete, so later frames draw only the layer.
        if (texture != null) {
          FrameBuffer buffer = this.buffer;
          bufferRegion = null;
          this.buffer = null;
          buffer.dispose();
        }
        alpha = 1.0F;
      } else {
        if (texture != null) {
          spriteBatch.draw(texture, 0, 0, viewState.width,
              viewState.height);
        }
        // The snapshot stays fully opaque while the content fades in over it. With a fader value
        // of 0.3, the content is drawn at 30% of the batch alpha.
        alpha = snapshotFader.getValue();
      }
      if (alpha > 0F) {
        if (alpha < 1F) {
          restoreColor = spriteBatch.getColor();
          oldAlpha = restoreColor.a;
          restoreColor.a = alpha * oldAlpha;
          spriteBatch.setColor(restoreColor);
        }
        layer.drawContent(spriteBatch, viewState, delta);
        if (restoreColor != null) {
          restoreColor.a = oldAlpha;
          spriteBatch.setColor(restoreColor);
        }
      }
      assetManager.update();
      break;
    }
    case ALL_LOADED_AND_FADED_IN: {
      // Loading has finished here, so no AssetManager.update call is made.
      layer.draw(spriteBatch, viewState, delta);
      break;
    }
    }
  }

  protected void startTransition(BaseLayer fadedOut,
      BaseLayer fadedIn) {
    // Set before restart, so the next draw and the callbacks already target the incoming layer.
    this.layer = fadedIn;
    Object requestKey = new Object();
    restart(requestKey);
    if (fadedOut != null) {
      ScreenMetrics metrics = this.metrics;
      // Matches the screen size and includes a depth buffer. Nearest filtering keeps the
      // snapshot's pixels unblended when drawn at the same size.
      FrameBuffer buffer = new FrameBuffer(Pixmap.Format.RGB888, metrics.width,
          metrics.height, true);
      Texture colorTexture = buffer.getColorBufferTexture();
      colorTexture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
      SpriteBatch batch = this.batch;
      ViewState state = viewState;
      float delta = Gdx.graphics.getDeltaTime();
      fadedOut.renderToTexture(buffer, batch, state, delta);
      TextureRegion texture = new TextureRegion(colorTexture);
      // Framebuffer textures are stored upside down relative to SpriteBatch drawing, so the region
      // is flipped vertically.
      texture.flip(false, true);
      this.buffer = buffer;
      bufferRegion = texture;
      // Freed only after the snapshot has been rendered, since renderToTexture still needs the
      // outgoing layer's assets.
      fadedOut.releaseAssets(assetManager);
    }
    boolean instant = fadedOut == null ||
        fadedOut.getClass() == fadedIn.getClass();
    this.instant = instant;
    TransitionLoadedCallback continuation =
        new TransitionLoadedCallback(this, requestKey);
    TransitionReadyCallback callback =
        new TransitionReadyCallback(this, requestKey);
    fadedIn.loadWithCallbacks(assetManager, continuation,
        callback);
  }

  /**
   * Frees the snapshot and the layer's assets but leaves the state unchanged.
   */
  public void release() {
    FrameBuffer buffer = this.buffer;
    this.buffer = null;
    if (buffer != null) {
      buffer.dispose();
    }
    BaseLayer layer = this.layer;
    if (layer != null) {
      layer.releaseAssets(assetManager);
    }
  }

}
