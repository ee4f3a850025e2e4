/*
 * Lists the atlas descriptors a silhouette scene needs: the tree and scenery atlases, then the
 * silhouette atlas, all returned in one libGDX Array.
 */
package com.jalsavel.skyatdawnlw.common.effects;

import com.badlogic.gdx.utils.Array;
import com.jalsavel.skyatdawnlw.common.rendering.layers.SkyLayerContract;
import com.jalsavel.skyatdawnlw.common.rendering.assets.LayerLoadParams;
import com.jalsavel.skyatdawnlw.common.rendering.assets.ResourceId;

final class SilhouetteFactory implements SkyLayerContract {
  @Override
  public Array create(ResourceId resourceId, LayerLoadParams resourceParams) {
    Array assets = new Array();
    assets.addAll(TreeScene.getAtlases());
    assets.addAll(SceneryLayer.getAtlases());
    assets.add(SilhouetteScene.SILHOUETTE_ATLAS);
    return assets;
  }
}
