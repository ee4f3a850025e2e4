/*
 * Ignores the resource and params and always reports the single background texture descriptor,
 * gathered through NoonSkyBackground.collectDescriptors.
 */
package com.jalsavel.skyatdawnlw.common.rainbow;

import com.badlogic.gdx.utils.Array;
import com.jalsavel.skyatdawnlw.common.rendering.assets.LayerLoadParams;
import com.jalsavel.skyatdawnlw.common.rendering.assets.ResourceId;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerMarker;

final class NoonSkyBackgroundFactory implements SkyLayerMarker {

  @Override
  public Array create(ResourceId resource, LayerLoadParams params) {
    return NoonSkyBackground.collectDescriptors(NoonSkyBackground.backgroundAsset);
  }
}
