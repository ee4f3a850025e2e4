package com.jalsavel.skyatdawnlw.common.sky;

import com.badlogic.gdx.assets.AssetManager;
import com.jalsavel.skyatdawnlw.common.rendering.assets.AssetCounter;
import com.jalsavel.skyatdawnlw.common.rendering.assets.Configurer;

/**
 * Middle step of loadSequence. finishCounting on the next counter runs only after
 * loadOverlayAsync has counted everything it queued.
 */
class ChainedLoadTask extends AssetCounter {
	final SkyLayerAsset layer;
	final Configurer callback;
	final AssetCounter loadedCallback;

	ChainedLoadTask(SkyLayerAsset layer, Configurer callback,
			AssetCounter loadedCallback) {
		this.layer = layer;
		this.callback = callback;
		this.loadedCallback = loadedCallback;
	}

	@Override
	protected void onLoaded(AssetManager assets) {
		layer.loadAssets(assets);
		callback.configure(assets);
		layer.loadOverlayAsync(assets, loadedCallback);
		loadedCallback.finishCounting(assets);
	}
}
