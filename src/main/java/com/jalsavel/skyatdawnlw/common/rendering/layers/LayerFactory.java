/*
 * Asset loader that builds SceneLayer instances for the AssetManager. The constructor registers
 * the scene factories that SilhouetteDelegate supplies. Each load instantiates the requested class
 * reflectively and initializes it with the context, settings, metrics and owning layer carried in
 * LayerParams.
 */
package com.jalsavel.skyatdawnlw.common.rendering.layers;

import com.badlogic.gdx.assets.AssetManager;
import com.jalsavel.skyatdawnlw.common.effects.SilhouetteDelegate;
import com.jalsavel.skyatdawnlw.common.rendering.assets.LayerAssetLoader;
import com.jalsavel.skyatdawnlw.common.rendering.assets.LayerLoadParams;
import com.jalsavel.skyatdawnlw.common.rendering.assets.ResourceId;

public class LayerFactory
    extends LayerAssetLoader {

  public LayerFactory() {
    registerLayers(SilhouetteDelegate.createSceneFactories());
  }

  protected SceneLayer createLayer(AssetManager assetManager,
      ResourceId resourceId, LayerLoadParams loadParams) {
    if (!(loadParams instanceof LayerParams)) {
      throw new IllegalArgumentException(
          "Param must be a sky resource param");
    }
    Class resourceType = resourceId.resourceClass;
    // Only classes registered in the constructor can be built, so an unregistered scene class
    // fails here rather than at construction.
    if (!layerLoaders.containsKey(resourceType)) {
      throw new IllegalArgumentException(
          "Resource class has not been registered");
    }
    try {
      LayerParams layerParams = (LayerParams) loadParams;
      // Needs an accessible no-argument constructor. Reflection failures are rethrown unchecked
      // with the original as their cause.
      SceneLayer ret = (SceneLayer) resourceType.newInstance();
      ret.initialize(assetManager, loadParams.context,
          loadParams.settings, loadParams.metrics,
          layerParams.layer);
      return ret;
    } catch (IllegalAccessException | InstantiationException cause) {
      throw new RuntimeException("Unable to create layer instance", cause);
    }
  }

  @Override
  protected Object loadResource(AssetManager assetManager,
      ResourceId resourceId, LayerLoadParams loadParams) {
    return createLayer(assetManager, resourceId, loadParams);
  }
}
