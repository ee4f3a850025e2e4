package com.jalsavel.skyatdawnlw.common.rendering.layers;

import com.badlogic.gdx.assets.AssetManager;
import com.jalsavel.skyatdawnlw.common.rendering.assets.AssetCounter;
import com.jalsavel.skyatdawnlw.common.rendering.assets.Configurer;

/**
 * First stage of loadWithCallbacks. Order matters: loadAssets, the continuation, then counting
 * loadOverlayWith's assets into the next chain before finishCounting closes its count.
 */
class LayerUnloadChain extends AssetCounter {

  final BaseLayer layer;
  final Configurer configurer;
  final AssetCounter counter;

  LayerUnloadChain(BaseLayer layer, Configurer configurer, AssetCounter counter) {
    this.layer = layer;
    this.configurer = configurer;
    this.counter = counter;
  }

  @Override
  protected void onLoaded(AssetManager assetManager) {
    layer.loadAssets(assetManager);
    configurer.configure(assetManager);
    layer.loadOverlayWith(assetManager, counter);
    counter.finishCounting(assetManager);
  }

}
