/*
 * Lists the assets the stars layer needs, for any resource id or load params: the glowing-star
 * particle effect, the cloud particle effect and the shared evening-sky atlas.
 */
package com.jalsavel.skyatdawnlw.common.effects.stars;

import com.badlogic.gdx.utils.Array;
import com.jalsavel.skyatdawnlw.common.rendering.assets.LayerLoadParams;
import com.jalsavel.skyatdawnlw.common.rendering.assets.ResourceId;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerMarker;

final class StarsLayerFactory implements SkyLayerMarker {
    @Override
    public Array create(ResourceId resourceId, LayerLoadParams params) {
        return StarsLayer.collectDescriptors(StarsLayer.GLOW_STAR_PARTICLE, CloudParticleLayer.CLOUD_PARTICLE_EFFECT, StarsLayer.MAIN_ATLAS);
    }
}
