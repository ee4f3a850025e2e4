/*
 * Draws a full-screen tint pass over the early-dawn clouds, choosing between a colored glow and a
 * multiplicative dim pass. Afterwards it sets the batch color, and for the dim pass the blend
 * functions, back to the values read before drawing.
 */
package com.jalsavel.skyatdawnlw.common.sky.earlydawn;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.rendering.ViewLayer;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.rendering.assets.LayerLoadParams;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.EarlyDawnSkyColor;
import com.jalsavel.skyatdawnlw.common.sprite.SpriteFrame;

/**
 * It tints the whole screen with the glow color; while snow dims the sky (settings.snowDimsSky) it
 * blends a dim strip over the screen instead.
 */
public class GlowLayer extends ViewLayer {
	private SpriteFrame whiteDot;
	private SpriteFrame dimStrip;
	private Color tint = new Color();

	public GlowLayer(TextureAtlas atlas, LayerLoadParams params) {
		super(params);
		this.whiteDot = new SpriteFrame(context, atlas, "whitedot", metrics, 1, 1);
		this.dimStrip = new SpriteFrame(context, atlas, "dimstrip", metrics, 1, 1);
	}

	@Override
	public void draw(SpriteBatch batch, ViewState state, float delta) {
		if (state.settings.snowDimsSky == false) {
			EarlyDawnSkyColor skyColor = this.config.earlyDawnSkyColor;
			// A haloBrightness of 0 or below skips the glow entirely.
			float alpha = skyColor.haloBrightness;

			if (alpha > 0) {
				Color color = batch.getColor();

				// Example: a white batch color with halo RGB 1, 0.6, 0.4 and brightness 0.5 gives
				// a tint of 1, 0.6, 0.4, 0.5.
				this.tint.set(color.r * skyColor.haloRed, color.g
						* skyColor.haloGreen, color.b * skyColor.haloBlue, color.a
						* alpha);

				batch.setColor(this.tint);
				this.whiteDot.drawFlipped(batch, 0, 0, metrics.width, metrics.height);

				batch.setColor(color);
			}

		} else {
			int src = batch.getBlendSrcFunc();
			int dst = batch.getBlendDstFunc();

			// By the GL blend equation each pixel becomes src*dst + dst*srcAlpha, so the strip
			// scales the sky already drawn instead of covering it.
			batch.setBlendFunction(GL20.GL_DST_COLOR, GL20.GL_SRC_ALPHA);

			Color color = batch.getColor();
			this.tint.set(color.r, color.g * 0.8f, color.b * 0.92f, color.a * 0.3f);

			batch.setColor(this.tint);
			this.dimStrip.drawFlipped(batch, 0, 0, metrics.width, metrics.height);

			batch.setColor(color);
			// Restoring the saved blend functions keeps later layers on their usual blending.
			batch.setBlendFunction(src, dst);

		}
	}

}
