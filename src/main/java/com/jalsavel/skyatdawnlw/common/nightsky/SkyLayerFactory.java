/*
 * Supplies the night-sky layer's contents by passing the static NightSkyStars glowing and falling
 * particle effects and atlas to its collectDescriptors helper. The resource id and load parameters
 * it receives are ignored.
 */
package com.jalsavel.skyatdawnlw.common.nightsky;

import com.badlogic.gdx.utils.Array;
import com.jalsavel.skyatdawnlw.common.rendering.assets.LayerLoadParams;
import com.jalsavel.skyatdawnlw.common.rendering.assets.ResourceId;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerMarker;

final class SkyLayerFactory implements SkyLayerMarker {

    @Override
    public Array create(ResourceId id, LayerLoadParams params) {
        return NightSkyStars.collectDescriptors(NightSkyStars.glowingStarParticles, NightSkyStars.fallingStarParticles, NightSkyStars.atlas);
    }
}
