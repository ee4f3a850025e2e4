/*
 * Factory for SunLayer: create ignores id and params and returns SunLayer.collectDescriptors built
 * from SKY_TEXTURE, the texture SunLayer.load reads.
 */
package com.jalsavel.skyatdawnlw.common.sky.earlydawn;

import com.jalsavel.skyatdawnlw.common.rendering.assets.LayerLoadParams;
import com.jalsavel.skyatdawnlw.common.rendering.assets.ResourceId;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerMarker;

final class SunLayerFactory implements SkyLayerMarker {
	@Override
	public com.badlogic.gdx.utils.Array create(ResourceId id, LayerLoadParams params) {
		return SunLayer.collectDescriptors(SunLayer.SKY_TEXTURE);
	}
}
