/*
 * Loader for SkyBackdropLayer. For any id and parameters, it returns descriptors for the particle
 * effect, the clouds atlas and the flares atlas, which are the three assets that layer's load
 * reads.
 */
package com.jalsavel.skyatdawnlw.common.sky.flare;

import com.badlogic.gdx.utils.Array;
import com.jalsavel.skyatdawnlw.common.rendering.assets.LayerLoadParams;
import com.jalsavel.skyatdawnlw.common.rendering.assets.ResourceId;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerMarker;

final class SkyBackdropFactory implements SkyLayerMarker {
    @Override
    public Array create(final ResourceId id, final LayerLoadParams params) {
        return SkyBackdropLayer.collectDescriptors(CloudParticleLayer.particleAsset, CloudLayer.cloudsAtlasAsset, FlareGroupLayer.FLARES_ATLAS);
    }
}
