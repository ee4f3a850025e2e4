/*
 * Base for a full-screen layer whose scenes are SceneLayer assets loaded through the AssetManager.
 * Each asset is keyed by scene class and screen size. Subclasses queue their assets through
 * loadAsset with an AssetCounter, fetch them with getAsset and draw them with renderLayer.
 * loadWithCallbacks runs the main stage, then the overlay stage, and reports the end of each stage
 * through a Configurer. renderToTexture lets LayerTransition capture the layer as a snapshot.
 */
package com.jalsavel.skyatdawnlw.common.rendering.layers;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.jalsavel.skyatdawnlw.common.rendering.NoSound;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;
import com.jalsavel.skyatdawnlw.common.rendering.ViewLayer;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.rendering.assets.AssetCounter;
import com.jalsavel.skyatdawnlw.common.rendering.assets.Configurer;
import com.jalsavel.skyatdawnlw.common.rendering.assets.ResourceId;
import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;

public abstract class BaseLayer extends ViewLayer {

  public final boolean smoothScroll;
  public final NoSound sound;

  protected BaseLayer(Context context, SettingsManager config,
      ScreenMetrics metrics,
      NoSound sound, boolean smoothScroll) {
    super(context, config, metrics);
    this.sound = sound;
    this.smoothScroll = smoothScroll;
  }

  /**
   * The params carry this layer, so LayerFactory can hand it to each SceneLayer it creates.
   */
  protected AssetLoaderParameters createLoader(AssetCounter callback) {
    LayerParams ret = new LayerParams(context, config, metrics, this);
    ret.loadedCallback = callback;
    return ret;
  }

  protected abstract void drawContent(SpriteBatch batch,
      ViewState state, float delta);

  protected abstract void drawOverlay(SpriteBatch batch,
      ViewState state, float delta);

  final FrameBuffer renderToTexture(final FrameBuffer buffer, SpriteBatch batch,
      ViewState state, float delta) {
    // A SpriteBatch cannot begin twice, so an open batch is ended here and reopened after the
    // framebuffer pass, leaving the caller's batch as it found it.
    final boolean restartBatch = batch.isDrawing();
    if (restartBatch) {
      batch.end();
    }
    buffer.begin();
    batch.begin();
    // Sets the viewport to the buffer's size, so the whole snapshot is covered whatever the
    // current viewport is.
    Gdx.gl.glViewport(0, 0, buffer.getWidth(), buffer.getHeight());
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
    draw(batch, state, delta);
    batch.end();
    buffer.end();
    if (restartBatch) {
      batch.begin();
    }
    return buffer;
  }

  protected SceneLayer getAsset(AssetManager assetManager,
      final Class sceneType) {
    // The key comes from the class and the current screen size, so the same scene at another size
    // is a separate asset and must be loaded on its own.
    String assetsPath = assetPath(sceneType);
    return assetManager.get(assetsPath);
  }

  protected String assetPath(Class sceneType) {
    return ResourceId.formatId(sceneType, metrics.width, metrics.height);
  }

  protected abstract void loadAssets(
      AssetManager assetManager);

  /**
   * Two stages: assets counted by loadAssetsWith load first, then LayerUnloadChain runs
   * continuation and starts the overlay stage that ends in callback.
   */
  protected void loadWithCallbacks(AssetManager assetManager,
      Configurer continuation, Configurer callback) {
    LayerLoadChain loadChain = new LayerLoadChain(this, callback);
    AssetCounter counter = new LayerUnloadChain(this, continuation, loadChain);
    // Every asset must be counted before finishCounting closes the count, so the subclass queues
    // its loads first.
    loadAssetsWith(assetManager, counter);
    counter.finishCounting(assetManager);
  }

  protected abstract void loadAssetsWith(
      AssetManager assetManager, AssetCounter callback);

  protected void loadAsset(AssetManager assetManager,
      final Class sceneType, AssetCounter callback) {
    // Counted before the load is queued, so the counter already includes this asset when
    // finishCounting runs.
    callback.countAsset();
    String assetsPath = assetPath(sceneType);
    assetManager.load(assetsPath, SceneLayer.class,
        createLoader(callback));
  }

  protected abstract void releaseAssets(
      AssetManager assetManager);

  protected void renderLayer(final SceneLayer visual,
      SpriteBatch batch, ViewState state,
      float delta) {
    if (visual != null) {
      visual.draw(batch, state, delta);
    }
  }

  public void onHide() {
  }

  protected abstract void loadOverlay(
      AssetManager assetManager);

  protected void unloadAsset(AssetManager assetManager,
      final Class sceneType) {
    String assetPath = assetPath(sceneType);
    // Skips paths the manager does not hold, so releasing a layer whose assets never loaded has no
    // effect.
    if (assetManager.isLoaded(assetPath)) {
      assetManager.unload(assetPath);
    }
  }

  protected abstract void loadOverlayWith(
      AssetManager assetManager, AssetCounter callback);
}
