/*
 * Asset loader that builds SkyLayer instances for the AssetManager. The constructor registers the
 * layer classes of the five period scenes. Each load request creates a new instance of the
 * requested class by reflection. The instance then loads itself with the context, settings,
 * metrics and owning scene taken from the parameters.
 */
package com.jalsavel.skyatdawnlw.common.sky;

import com.badlogic.gdx.assets.AssetManager;
import com.jalsavel.skyatdawnlw.common.rendering.assets.LayerAssetLoader;
import com.jalsavel.skyatdawnlw.common.rendering.assets.LayerLoadParams;
import com.jalsavel.skyatdawnlw.common.rendering.assets.ResourceId;
import com.jalsavel.skyatdawnlw.common.sky.earlydawn.EarlyDawnSkyRenderer;
import com.jalsavel.skyatdawnlw.common.sky.flare.DawnSkyLayer;
import com.jalsavel.skyatdawnlw.common.nightsky.NightSkyScene;
import com.jalsavel.skyatdawnlw.common.rainbow.NoonSkyRenderer;
import com.jalsavel.skyatdawnlw.common.effects.stars.EveningSkyLayers;

/**
 * Loads sky layers for a sky scheme.
 */
public class SkyLayerManager extends LayerAssetLoader {

	/**
	 * Each scene class supplies its own registration map. A layer class that none of them
	 * registers cannot be created here.
	 */
	public SkyLayerManager() {
		registerLayers(EarlyDawnSkyRenderer.buildFactories());
		registerLayers(DawnSkyLayer.createLoaders());
		registerLayers(NoonSkyRenderer.buildFactories());
		registerLayers(EveningSkyLayers.createLayerMap());
		registerLayers(NightSkyScene.buildAssetMap());
	}

	@SuppressWarnings("unchecked")
	protected SkyLayer createLayer(AssetManager assets, ResourceId id, LayerLoadParams params) {
		// Only SkyLayerParam carries the owning SkyLayerAsset that SkyLayer.load needs.
		if (!(params instanceof SkyLayerParam)) {
			throw new IllegalArgumentException("Param must be a sky resource param");
		}
		Class assetType = id.resourceClass;
		// Checked before reflection, so an unknown class fails with a clear message instead of an
		// arbitrary instance being created.
		if (!this.layerLoaders.containsKey(assetType)) {
			throw new IllegalArgumentException("Resource class has not been registered");
		}
		try {
			SkyLayerParam skyParams = (SkyLayerParam)params;
			// Needs an accessible no-argument constructor. If creation fails with either checked
			// exception, it is wrapped in a RuntimeException.
			SkyLayer asset = (SkyLayer)assetType.newInstance();
			asset.load(assets, params.context, params.settings, params.metrics, skyParams.layer);
			return asset;
		} catch (IllegalAccessException | InstantiationException e) {
			throw new RuntimeException("Unable to create layer instance", e);
		}
	}

	@Override
	protected Object loadResource(AssetManager assets, ResourceId id, LayerLoadParams params) {
		// Every resource this loader handles goes through createLayer, so the parameter and
		// registration checks always apply.
		return createLayer(assets, id, params);
	}

}
