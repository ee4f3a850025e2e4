/*
 * Factory for the cloud group: create ignores id and params and returns
 * CloudLayerGroup.collectDescriptors built from CLOUD_ATLAS, the atlas CloudLayerGroup.load
 * fetches.
 */
package com.jalsavel.skyatdawnlw.common.sky.earlydawn;

import com.jalsavel.skyatdawnlw.common.rendering.assets.LayerLoadParams;
import com.jalsavel.skyatdawnlw.common.rendering.assets.ResourceId;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerMarker;

final class CloudLayerFactory implements SkyLayerMarker {
	@Override
	public com.badlogic.gdx.utils.Array create(ResourceId id,
			LayerLoadParams params) {
		return CloudLayerGroup.collectDescriptors(CloudLayerGroup.CLOUD_ATLAS);
	}
}
