/*
 * Groups the cloud and glow layers that share one texture atlas: load builds both from
 * CLOUD_ATLAS, and render draws the clouds first, then the glow over them.
 */
package com.jalsavel.skyatdawnlw.common.sky.earlydawn;

import android.content.Context;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.rendering.assets.LayerLoadParams;
import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayer;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerAsset;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerMarker;

public class CloudLayerGroup extends SkyLayer {
	/**
	 * CloudLayerFactory passes this to collectDescriptors, and load reads it back from the
	 * AssetManager.
	 */
	public static final AssetDescriptor CLOUD_ATLAS = new AssetDescriptor(
			"earlydawn/clouds/earlydawncloud.atlas",
			TextureAtlas.class);

	private CloudLayer cloudLayer;
	private GlowLayer glowLayer;

	public static SkyLayerMarker createFactory() {
		return new CloudLayerFactory();
	}

	@Override
	protected void load(AssetManager assetManager, Context context, SettingsManager settings, ScreenMetrics metrics, SkyLayerAsset rendererParent) {
		LayerLoadParams params = new LayerLoadParams(context, settings, metrics);
		// AssetManager.get throws if the atlas has not finished loading, so load must run after
		// the queued asset is ready.
		TextureAtlas atlas = (TextureAtlas) assetManager.get(CLOUD_ATLAS);
		this.cloudLayer = new CloudLayer(atlas, params);
		this.glowLayer = new GlowLayer(atlas, params);
	}

	@Override
	public void render(SpriteBatch batch, ViewState state, float delta) {
		// The glow is drawn after the clouds, so its tint covers them; calling render before load
		// fails because both fields are still null.
		this.cloudLayer.draw(batch, state, delta);
		this.glowLayer.draw(batch, state, delta);
	}
}
