/*
 * Chooses which background atlases to load: when loadId.variant is below loadId.version only the
 * base atlas is requested, otherwise the extras atlas is requested with it.
 */
package com.jalsavel.skyatdawnlw.common.nightsky;

import com.badlogic.gdx.utils.Array;
import com.jalsavel.skyatdawnlw.common.rendering.assets.LayerLoadParams;
import com.jalsavel.skyatdawnlw.common.rendering.assets.ResourceId;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerMarker;

final class NightSkyAssetSelector implements SkyLayerMarker {

  @Override
  public Array create(ResourceId loadId, LayerLoadParams requestParams) {
    boolean lowRes = loadId.variant < loadId.version;
    return lowRes ? NightSkyBackground.collectDescriptors(NightSkyBackground.backgroundAtlas)
        : NightSkyBackground.collectDescriptors(NightSkyBackground.backgroundAtlas,
            NightSkyBackground.extrasAtlas);
  }
}
