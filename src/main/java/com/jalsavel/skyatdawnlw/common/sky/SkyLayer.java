/*
 * Base for a drawable piece of a sky scene. The piece is created and filled in during asset
 * loading, then rendered each frame. By default dispose releases nothing.
 */
package com.jalsavel.skyatdawnlw.common.sky;

import android.content.Context;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;

public abstract class SkyLayer implements Disposable {
	/**
	 * SkyLayerManager calls this right after creating the instance, passing the owning
	 * SkyLayerAsset from the load parameters.
	 */
	protected abstract void load(AssetManager assets, Context context, SettingsManager settings, ScreenMetrics metrics, SkyLayerAsset layer);

	@Override
	public void dispose() {
	}
	
	public abstract void render(SpriteBatch batch, ViewState time, float delta);
	
	/**
	 * Copies the given descriptors into a new libGDX Array in argument order. With no arguments,
	 * the array is empty.
	 */
	public static com.badlogic.gdx.utils.Array collectDescriptors(com.badlogic.gdx.assets.AssetDescriptor... deps) {
		com.badlogic.gdx.utils.Array list = new com.badlogic.gdx.utils.Array();
		for (com.badlogic.gdx.assets.AssetDescriptor dep : deps) {
			list.add(dep);
		}
		return list;
	}
}
