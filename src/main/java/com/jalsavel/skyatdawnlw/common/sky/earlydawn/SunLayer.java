/*
 * Draws the early-dawn sky image as a backdrop that pans horizontally with state.blend and is
 * tinted by the configured sky color. load keeps the settings and crops the sprite from the loaded
 * texture. render then ends and restarts the batch around the draw, so blending can be switched
 * off for this one sprite.
 */
package com.jalsavel.skyatdawnlw.common.sky.earlydawn;

import android.content.Context;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.EarlyDawnSkyColor;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayer;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerAsset;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerMarker;
import com.jalsavel.skyatdawnlw.common.sprite.SpriteFrame;

public class SunLayer extends SkyLayer {
	public static final AssetDescriptor SKY_TEXTURE = new AssetDescriptor(
			"earlydawn/earlydawnsky.jpg", Texture.class);

	private final Color tintColor = new Color();
	private SpriteFrame sunSprite;
	private SettingsManager settings;

	public static SkyLayerMarker createFactory() {
		return new SunLayerFactory();
	}

	@Override
	protected void load(AssetManager assetManager, Context context, SettingsManager settings, ScreenMetrics metrics, SkyLayerAsset rendererParent) {
		this.settings = settings;

		// Uses the 965 by 974 area at the texture's origin; SKY_TEXTURE must already be loaded, or
		// get throws.
		TextureRegion region = new TextureRegion((Texture) assetManager.get(SKY_TEXTURE), 0, 0, 965, 974);
		this.sunSprite = new SpriteFrame(context, region, metrics, metrics.zoom, 1);
	}

	@Override
	public void render(SpriteBatch batch, ViewState state, float delta) {
		// End the batch so blending can be toggled for this sprite only
		batch.end();

		// Horizontal position moves across the free space by state.blend
		SpriteFrame sprite = this.sunSprite;
		float maxX = state.width - sprite.width;
		// Example: width 1080 and sprite width 1500 give maxX -420; blend 0.5 puts x at -210, and
		// blend 1 aligns the sprite's right edge with the screen's.
		float x = state.blend * maxX;

		EarlyDawnSkyColor skyColor = this.settings.earlyDawnSkyColor;
		boolean shouldSkipDisableBlending = state.extras.transitioning;

		// Blending is turned off only when extras.transitioning is false and turned back on under the
		// same condition.
		if (shouldSkipDisableBlending == false) {
			batch.disableBlending();
		}

		batch.begin();

		Color color = batch.getColor();

		// Only RGB is tinted; alpha keeps the batch value.
		this.tintColor.set(
				color.r * skyColor.red,
				color.g * skyColor.green,
				color.b * skyColor.blue,
				color.a);

		batch.setColor(this.tintColor);
		sprite.drawAt(batch, x, 0);
		// Ending here flushes the sky while blending is still in the state chosen above.
		batch.end();

		if (shouldSkipDisableBlending == false) {

			// Re-enable blending
			batch.enableBlending();
		}

		// The method needs a begun batch on entry, because it calls end first, and it leaves the
		// batch begun with the original color set.
		batch.begin();

		batch.setColor(color);
	}

}
