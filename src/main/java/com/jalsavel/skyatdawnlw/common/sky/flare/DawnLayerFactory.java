/*
 * Loader for DawnGradientLayer. For any resource id and parameters, it returns a descriptor list
 * containing only the dawn sky texture.
 */
package com.jalsavel.skyatdawnlw.common.sky.flare;

import com.badlogic.gdx.utils.Array;
import com.jalsavel.skyatdawnlw.common.rendering.assets.LayerLoadParams;
import com.jalsavel.skyatdawnlw.common.rendering.assets.ResourceId;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerMarker;

final class DawnLayerFactory implements SkyLayerMarker {
    @Override
    public Array create(final ResourceId id, final LayerLoadParams params) {
        return DawnGradientLayer.collectDescriptors(DawnGradientLayer.skyAsset);
    }
}
