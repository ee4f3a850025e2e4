/*
 * Supplies the layer's assets by handing the cloud effect, cloud atlas and flare atlas assets to
 * NoonSkyComposite.collectDescriptors.
 */
package com.jalsavel.skyatdawnlw.common.rainbow;

import com.badlogic.gdx.utils.Array;
import com.jalsavel.skyatdawnlw.common.rendering.assets.LayerLoadParams;
import com.jalsavel.skyatdawnlw.common.rendering.assets.ResourceId;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerMarker;

final class RainbowFactory implements SkyLayerMarker {

  @Override
  public Array create(ResourceId resourceId,
      LayerLoadParams params) {
    // resourceId and params are ignored, so every call asks for the same three assets.
    return NoonSkyComposite.collectDescriptors(CloudEffect.effectAsset,
        CloudLayers.cloudAtlasAsset, FlareGroup.flaresAtlas);
  }

}
