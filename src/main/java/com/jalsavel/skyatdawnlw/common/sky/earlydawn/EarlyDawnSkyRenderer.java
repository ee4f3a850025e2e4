/*
 * Renders the early-dawn sky from two layers: the sun backdrop, which is loaded with the main
 * assets and drawn as content, and the cloud group, which is loaded and drawn as an overlay.
 * buildFactories maps each layer class to the factory that lists its assets. The base class's load
 * hooks fetch the layers, and disposeAssets releases both.
 */
package com.jalsavel.skyatdawnlw.common.sky.earlydawn;

import android.content.Context;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.rendering.assets.AssetCounter;
import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.DayPeriod;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerAsset;

import java.util.HashMap;
import java.util.Map;

public class EarlyDawnSkyRenderer extends SkyLayerAsset {
	private SunLayer sunLayer;
	private CloudLayerGroup cloudLayer;

	public EarlyDawnSkyRenderer(Context context, SettingsManager settings,
			ScreenMetrics metrics, boolean smoothScroll) {
		super(context, settings, metrics, smoothScroll);
	}

	/**
	 * The map is keyed by layer class, the same class objects that loadAsset, getAsset and
	 * unloadAsset receive below.
	 */
	public static Map buildFactories() {
		Map factories = new HashMap();
		factories.put(SunLayer.class, SunLayer.createFactory());
		factories.put(CloudLayerGroup.class, CloudLayerGroup.createFactory());
		return factories;
	}

	@Override
	protected void loadAssetsAsync(AssetManager assetManager,
			AssetCounter assetCounter) {
		// Only SunLayer is queued here. CloudLayerGroup is queued in loadOverlayAsync and fetched
		// in loadOverlay, so cloudLayer stays null until those run.
		loadAsset(assetManager, SunLayer.class, assetCounter);
	}

	@Override
	protected void loadAssets(AssetManager assetManager) {
		this.sunLayer = getAsset(assetManager, SunLayer.class);
	}

	@Override
	protected void disposeAssets(AssetManager assetManager) {
		// Both layers are unloaded here, even though they are loaded in separate stages.
		unloadAsset(assetManager, SunLayer.class);
		unloadAsset(assetManager, CloudLayerGroup.class);
	}

	@Override
	protected void loadOverlayAsync(AssetManager assetManager,
			AssetCounter assetCounter) {
		loadAsset(assetManager, CloudLayerGroup.class, assetCounter);
	}

	@Override
	protected void loadOverlay(AssetManager assetManager) {
		this.cloudLayer = getAsset(assetManager, CloudLayerGroup.class);
	}

	@Override
	protected void renderContent(SpriteBatch batch, ViewState state, float delta) {
		// Content draws only the sun; the clouds come later through renderOverlay, so they end up
		// above it.
		drawLayer(sunLayer, batch, state, delta);
	}

	@Override
	protected void renderOverlay(SpriteBatch batch, ViewState state, float delta) {
		drawLayer(cloudLayer, batch, state, delta);
	}

	@Override
	public void draw(SpriteBatch batch, ViewState state, float delta) {
		// Tags the frame as early dawn before drawing, then draws the sun and then the clouds in
		// one pass, the same stacking as renderContent followed by renderOverlay.
		state.extras.dayPeriod = DayPeriod.EARLY_DAWN;
		drawLayer(sunLayer, batch, state, delta);
		drawLayer(cloudLayer, batch, state, delta);
	}

}
