package com.jalsavel.skyatdawnlw.common.rendering.layers;

import com.badlogic.gdx.assets.AssetManager;
import com.jalsavel.skyatdawnlw.common.rendering.assets.AssetCounter;
import com.jalsavel.skyatdawnlw.common.rendering.assets.Configurer;

/**
 * Second stage of loadWithCallbacks: once its assets are loaded it calls loadOverlay on the
 * layer, then the final configurer.
 */
class LayerLoadChain extends AssetCounter {

  final BaseLayer layer;
  final Configurer configurer;

  LayerLoadChain(BaseLayer layer, Configurer configurer) {
    this.layer = layer;
    this.configurer = configurer;
  }

  @Override
  protected void onLoaded(AssetManager assetManager) {
    layer.loadOverlay(assetManager);
    configurer.configure(assetManager);
  }
}
