package com.jalsavel.skyatdawnlw.common.sky;

import com.badlogic.gdx.assets.AssetManager;
import com.jalsavel.skyatdawnlw.common.rendering.assets.AssetCounter;
import com.jalsavel.skyatdawnlw.common.rendering.assets.Configurer;

/**
 * Last step of loadSequence: runs the layer's synchronous overlay load, then the caller's final
 * callback.
 */
class ChainedUnloadTask extends AssetCounter {
	final SkyLayerAsset layer;
	final Configurer callback;

	ChainedUnloadTask(SkyLayerAsset layer, Configurer callback) {
		this.layer = layer;
		this.callback = callback;
	}

	@Override
	protected void onLoaded(AssetManager assets) {
		layer.loadOverlay(assets);
		callback.configure(assets);
	}
}
