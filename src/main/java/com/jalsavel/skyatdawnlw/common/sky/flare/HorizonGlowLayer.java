/*
 * Full-screen tint drawn with a custom blend function. When the snow flag is set, it multiplies a
 * stretched strip into what is already drawn; otherwise it multiplies a white dot texture tinted
 * with the halo colour. Each branch saves the batch's blend functions and colour and restores them
 * after its single draw.
 */
package com.jalsavel.skyatdawnlw.common.sky.flare;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalsavel.skyatdawnlw.common.rendering.assets.LayerLoadParams;
import com.jalsavel.skyatdawnlw.common.rendering.ViewLayer;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.DawnSkyColor;
import com.jalsavel.skyatdawnlw.common.sprite.SpriteFrame;

/**
 * Darkens or tints the whole screen over the sky, in one of two ways chosen by the snow-dims-sky
 * flag (settings.snowDimsSky).
 */
public class HorizonGlowLayer extends ViewLayer {

    private SpriteFrame whiteDot;
    private SpriteFrame dimStrip;

    private Color tint = new Color();

    public HorizonGlowLayer(TextureAtlas atlas,
                            LayerLoadParams params) {
        super(params);
        this.whiteDot  = new SpriteFrame(context, atlas, "whitedot", metrics, 1.0f, 1.0f);
        this.dimStrip = new SpriteFrame(context, atlas, "dimstrip", metrics, 1.0f, 1.0f);
    }

    @Override
    public void draw(SpriteBatch batch, ViewState state, float delta) {
        if (state.settings.snowDimsSky) {
            final int srcFunc = batch.getBlendSrcFunc();
            final int dstFunc = batch.getBlendDstFunc();
            // GL_DST_COLOR with GL_SRC_ALPHA gives a result of dst × (src + srcAlpha). With alpha
            // cut to a quarter, the strip mostly darkens and tints the existing pixels.
            batch.setBlendFunction(GL20.GL_DST_COLOR, GL20.GL_SRC_ALPHA);

            final Color color = batch.getColor();
            // Example: with a white batch colour, the strip colour becomes (1, 0.86, 0.92, 0.25),
            // which lowers green and blue more than red.
            tint.set(color.r, color.g * 0.86f, color.b * 0.92f, color.a * 0.25f);
            batch.setColor(tint);

            this.dimStrip.drawFlipped(batch, 0, 0, this.metrics.width, this.metrics.height);
            batch.setColor(color);
            batch.setBlendFunction(srcFunc, dstFunc);
        } else {
            final DawnSkyColor dawnColor = this.config.dawnSkyColor;

            final float alpha = dawnColor.haloBrightness;
            // Zero halo brightness skips both the draw and the blend state change.
            if (alpha > 0F) {
                final int srcFunc = batch.getBlendSrcFunc();
                final int dstFunc = batch.getBlendDstFunc();
                // GL_ZERO with GL_SRC_COLOR gives a result of dst × src, a pure multiply, so the
                // halo can darken or tint but never brighten.
                batch.setBlendFunction(GL20.GL_ZERO, GL20.GL_SRC_COLOR);

                final Color color = batch.getColor();
                tint.set(color.r * dawnColor.haloRed,
                         color.g * dawnColor.haloGreen,
                         color.b * dawnColor.haloBlue,
                         color.a * alpha);

                batch.setColor(tint);
                // The dot is drawn flipped and stretched to the full screen size.
                this.whiteDot.drawFlipped(batch, 0, 0, this.metrics.width, this.metrics.height);

                batch.setColor(color);
                batch.setBlendFunction(srcFunc, dstFunc);
            }
        }
    }
}
