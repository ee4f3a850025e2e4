/*
 * Chooses the sunset layer's assets from the screen zoom. Above 1 it requests the sunset texture
 * with the large star atlas, otherwise with the small one, matching the branch SunsetLayer.load
 * takes on the same test.
 */
package com.jalsavel.skyatdawnlw.common.effects.stars;

import com.badlogic.gdx.utils.Array;
import com.jalsavel.skyatdawnlw.common.rendering.assets.LayerLoadParams;
import com.jalsavel.skyatdawnlw.common.rendering.assets.ResourceId;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerMarker;

final class SunsetLayerFactory implements SkyLayerMarker {
    @Override
    public Array create(ResourceId resourceId, LayerLoadParams params) {
        return params.metrics.zoom > 1f ?
                SunsetLayer.collectDescriptors(SunsetLayer.SUNSET_TEXTURE, SunsetLayer.LARGE_STARS_ATLAS) :
                SunsetLayer.collectDescriptors(SunsetLayer.SUNSET_TEXTURE, SunsetLayer.SMALL_STARS_ATLAS);
    }
}
