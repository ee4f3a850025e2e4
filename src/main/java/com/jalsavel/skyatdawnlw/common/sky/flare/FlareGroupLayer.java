/*
 * Composes three sun-effect layers built from one flares atlas and draws them in a fixed order
 * each frame: lens flares, an optional rainbow, then the horizon glow on top.
 */
package com.jalsavel.skyatdawnlw.common.sky.flare;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.rendering.ViewLayer;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.rendering.assets.LayerLoadParams;

public class FlareGroupLayer extends ViewLayer {
	/**
	 * Each sublayer receives this same loaded atlas, so all of their region names must exist in
	 * it.
	 */
	public static final AssetDescriptor FLARES_ATLAS = new AssetDescriptor("sunrise/flares/flares.atlas",
			TextureAtlas.class);

	private FlareLayer flares;
	private RainbowLayer rainbow;
	private HorizonGlowLayer horizonGlow;

	public FlareGroupLayer(TextureAtlas atlas, LayerLoadParams params) {
		super(params);

		this.flares = new FlareLayer(atlas, params);
		this.rainbow = new RainbowLayer(atlas, params);
		this.horizonGlow = new HorizonGlowLayer(atlas, params);
	}

	@Override
	public void draw(SpriteBatch batch, ViewState state, float delta) {
		this.flares.draw(batch, state, delta);

		// Draw the rainbow only when the battery is not low and snow is off
		if (state.lowBattery == false && config.displaySnow == false) {
			this.rainbow.draw(batch, state, delta);
		}

		// The horizon glow is drawn last, so it sits above the flares and the rainbow.
		this.horizonGlow.draw(batch, state, delta);
	}

}
