/*
 * Wraps a single snow effect as a scenery layer: touches spawn sparkles, render draws the snow
 * unless on low battery and publishes whether snow should dim the sky, and dispose and resetLayer
 * forward to the effect. getAtlases lists the three snow particle assets for loading.
 */
package com.jalsavel.skyatdawnlw.common.effects;

import android.content.Context;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;

public class SceneryLayer {
	private SettingsManager settings;
	private SnowEffect snow;


	
	public SceneryLayer(Context context, Landscape landscape, WindTimer wind,
						ScreenMetrics metrics, SettingsManager settings,
						TextureAtlas treeAtlas, AssetManager assetManager) {
		this.settings = settings;
		this.snow = new SnowEffect(context, landscape, wind, metrics, settings, assetManager);
	}

	static AssetDescriptor[] getAtlases(){
		return new AssetDescriptor[]{
				SnowEffect.SNOW_PARTICLES,
				SnowEffect.SNOW2_PARTICLES,
				SnowEffect.SNOW_BOOM_PARTICLES
		};
	}


	public void onTouch(float screenX, float screenY, int pointer, int button) {
		snow.spawnSparkle(screenX, screenY);
	}


	
	public void render(com.badlogic.gdx.graphics.g2d.SpriteBatch spriteBatch, ViewState state, float delta) {
		// Recomputed every frame, so it drops to false as soon as either setting is off. It stays
		// true even while low battery hides the snow.
		boolean snowVisible = false;
		
		if (settings.displaySnow){	
			if (!state.lowBattery) {
				// Flushing on both sides sends sprites queued before the snow, and the snow's own,
				// as separate batches from what later layers draw.
				spriteBatch.flush();
				snow.draw(spriteBatch, state, delta);
				spriteBatch.flush();
			}
			
			if (settings.displaySnowDimSky)	
				snowVisible = true;
		}
		
		// Written every frame, so the sky-dimming flag follows both settings without separate
		// bookkeeping.
		state.settings.snowDimsSky = snowVisible;
	}



   
	
	public void dispose() {
		snow.release();
	}


	
	public void resetLayer() {
		snow.requestReset();
	}



}
