/*
 * Base for one period's sky scene. Subclasses supply the loading and drawing steps. This class
 * names each SkyLayer asset by its class and the screen size, queues it on the libGDX AssetManager
 * with a SkyLayerParam that points back to this scene, and chains the load phases through
 * AssetCounter objects. It can also draw the scene into a FrameBuffer, pausing and resuming a
 * batch that is already drawing.
 */
package com.jalsavel.skyatdawnlw.common.sky;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;
import com.jalsavel.skyatdawnlw.common.rendering.ViewLayer;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.rendering.assets.AssetCounter;
import com.jalsavel.skyatdawnlw.common.rendering.assets.Configurer;
import com.jalsavel.skyatdawnlw.common.rendering.assets.ResourceId;
import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;

public abstract class SkyLayerAsset extends ViewLayer {
	/**
	 * Fixed at construction and exposed to subclasses and callers as is.
	 */
	public final boolean smoothScroll;

	protected SkyLayerAsset(Context context, SettingsManager settings, ScreenMetrics metrics, boolean smoothScroll) {
		super(context, settings, metrics);
		this.smoothScroll = smoothScroll;
	}
	
	/**
	 * The params carry this scene, so SkyLayerManager can pass it to SkyLayer.load. They also
	 * carry the counter that was counted for this asset.
	 */
	protected AssetLoaderParameters createLoadTask(AssetCounter loadedCallback) {
		SkyLayerParam params = new SkyLayerParam(this.context, this.config, this.metrics, this);
		params.loadedCallback = loadedCallback;
		return params;
	}
	
	final FrameBuffer renderToBuffer(FrameBuffer buffer, SpriteBatch batch, ViewState time, float delta) {
		// A SpriteBatch cannot begin twice, so an open batch is ended first and reopened at the
		// end. This leaves the caller's batch in the state it was in.
		boolean batchBeforeDrawing = batch.isDrawing();
		if (batchBeforeDrawing) {
			batch.end();
		}
		buffer.begin();
		batch.begin();
		// Sizes the viewport to the buffer so drawing fills the buffer rather than the screen
		// area.
		Gdx.gl.glViewport(0, 0, buffer.getWidth(), buffer.getHeight());
		// Clears the buffer so nothing from an earlier frame shows through.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		this.draw(batch, time, delta);
		batch.end();
		buffer.end();
		if (batchBeforeDrawing) {
			batch.begin();
		}
		return buffer;
	}

	protected abstract void renderOverlay(SpriteBatch batch, ViewState time, float delta);

	protected abstract void renderContent(SpriteBatch batch, ViewState time, float delta);

	protected abstract void loadAssetsAsync(AssetManager assets, AssetCounter counter);

	protected abstract void loadOverlay(AssetManager assets);
	
	protected abstract void loadOverlayAsync(AssetManager assets, AssetCounter counter);
	
	protected abstract void loadAssets(AssetManager assets);

	protected abstract void disposeAssets(AssetManager assets);
	
	protected String getAssetPath(Class assetClass) {
		// Same class and screen size give the same path. That keeps getAsset, unloadAsset and
		// loadAsset pointing at one AssetManager entry per class and resolution.
		return ResourceId.formatId(assetClass, this.metrics.width, this.metrics.height);
	}
	
	protected <T extends SkyLayer> T getAsset(AssetManager assets, Class<T> assetClass) {
		// Unchecked cast. The asset must already be loaded, or AssetManager.get throws.
		return (T)assets.get(this.getAssetPath(assetClass));
	}
	
	protected void unloadAsset(AssetManager assets, Class assetClass) {
		String path = this.getAssetPath(assetClass);
		// Checking first makes the call do nothing for assets that were never loaded or were
		// already removed.
		if (assets.isLoaded(path)) {
			assets.unload(path);
		}
	}
	
	protected void loadAsset(AssetManager assets, Class assetClass, AssetCounter asyncLoadCallback) {
		// The asset is counted before it is queued, so the counter knows about it before it can
		// finish.
		asyncLoadCallback.countAsset();
		String path = this.getAssetPath(assetClass);
		// Every asset is queued as type SkyLayer.class, whatever the concrete class in the path.
		// That routes it to the loader registered for SkyLayer.
		assets.load(path, SkyLayer.class, this.createLoadTask(asyncLoadCallback));
	}
	
	/**
	 * Steps run in this order: async loads, then loadAssets, contentLoadedCallback and the async
	 * overlay loads, then loadOverlay and allLoadedCallback. Each phase waits for the counter of the
	 * phase before it.
	 */
	protected void loadSequence(AssetManager assets, Configurer contentLoadedCallback, Configurer allLoadedCallback) {
		// The last counter is built first because ChainedLoadTask needs it to start the overlay
		// phase.
		AssetCounter overlayCounter = new ChainedUnloadTask(this, allLoadedCallback);

		// queue the async loads; once they finish, the chained task continues the sequence
		AssetCounter contentCounter = new ChainedLoadTask(this, contentLoadedCallback, overlayCounter);
		// Subclasses count and queue each content asset on contentCounter here.
		this.loadAssetsAsync(assets, contentCounter);
		// Called only after loadAssetsAsync has queued and counted everything, so the chain cannot
		// move on while assets are still being added.
		contentCounter.finishCounting(assets);
	}
	
	protected void drawLayer(SkyLayer layer, SpriteBatch batch, ViewState time, float delta) {
		// A null piece is skipped, so subclasses may draw pieces that are unset.
		if (layer != null) {
			layer.render(batch, time, delta);
		}
	}
}
