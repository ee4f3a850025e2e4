/*
 * Groups the sun flare and a full-screen tint overlay into one layer, drawing the flare first and
 * the overlay on top each frame. Only the flare receives the scroll state, since the overlay
 * always covers the whole screen at a fixed position.
 */
package com.jalsavel.skyatdawnlw.common.effects.stars;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.rendering.ViewLayer;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.rendering.assets.LayerLoadParams;

public class SunAndGlowLayer extends ViewLayer {
    private SunFlareLayer sunFlare;
    private TintOverlayLayer tintOverlay;

    public SunAndGlowLayer(TextureAtlas atlas, LayerLoadParams params, ScrollState scroll) {
        super(params);

        sunFlare = new SunFlareLayer(atlas, params, scroll);
        tintOverlay = new TintOverlayLayer(atlas, params);
    }

    @Override
    public void draw(SpriteBatch batch, ViewState state, float delta) {
        sunFlare.draw(batch, state, delta);
        tintOverlay.draw(batch, state, delta);
    }
}
