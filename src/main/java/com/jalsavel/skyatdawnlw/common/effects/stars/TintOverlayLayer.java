/*
 * Chooses between two full-screen passes each frame based on the snow dimming setting, resetting
 * any blend functions it changes.
 */
package com.jalsavel.skyatdawnlw.common.effects.stars;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.rendering.ViewLayer;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.rendering.assets.LayerLoadParams;
import com.jalsavel.skyatdawnlw.common.sprite.SpriteFrame;

/**
 * Full-screen tint drawn over the sky. A snow-dimmed sky gets a faint dimming strip. Otherwise it
 * gets a multiplicative evening overlay whose strength comes from the sky color setting.
 */
public class TintOverlayLayer extends ViewLayer {
    private SpriteFrame dimStrip;
    private SpriteFrame whiteDot;
    /**
     * Reused scratch color, so draw allocates nothing.
     */
    private Color tintColor = new Color();

    public TintOverlayLayer(TextureAtlas atlas, LayerLoadParams params) {
        super(params);
        whiteDot = new SpriteFrame(context, atlas, "whitedot", metrics, 1.0f, 1.0f);
        dimStrip = new SpriteFrame(context, atlas, "dimstrip", metrics, 1.0f, 1.0f);
    }

    @Override
    public void draw(SpriteBatch batch, ViewState state, float delta) {
        if (state.settings.snowDimsSky) {
            Color oldColor = batch.getColor();
            // Keeps red, trims green and blue slightly and drops alpha to 30%. On a white batch
            // this gives (1, 0.9, 0.92, 0.3).
            tintColor.set(oldColor.r, oldColor.g * 0.9f, oldColor.b * 0.92f, oldColor.a * 0.3f);
            batch.setColor(tintColor);
            dimStrip.drawFlipped(batch, 0, 0, metrics.width, metrics.height);
            batch.setColor(oldColor);
        } else {
            float haloAlpha = config.eveningSkyColor.haloBrightness;
            // A halo brightness of zero or less skips the pass and leaves the blend state
            // untouched.
            if (haloAlpha > 0) {
                int oldSrcFunc = batch.getBlendSrcFunc();
                int oldDstFunc = batch.getBlendDstFunc();
                // Each channel becomes dst * (s + a) for source color s and source alpha a. With s
                // = 1 and a = 0.3, a channel of 0.5 becomes 0.65, clamped at 1.
                batch.setBlendFunction(GL20.GL_DST_COLOR, GL20.GL_SRC_ALPHA);
                Color oldColor = batch.getColor();
                tintColor.set(oldColor.r, oldColor.g, oldColor.b, haloAlpha * oldColor.a);
                batch.setColor(tintColor);
                whiteDot.drawFlipped(batch, 0, 0, metrics.width, metrics.height);
                batch.setColor(oldColor);
                batch.setBlendFunction(oldSrcFunc, oldDstFunc);
            }
        }
    }
}
