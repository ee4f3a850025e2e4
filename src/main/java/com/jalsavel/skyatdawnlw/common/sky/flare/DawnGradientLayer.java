/*
 * Draws the dawn sky gradient from one texture split into two halves, rows 0–511 on top and rows
 * 512–1023 below, tinted by the dawn sky colour setting. Each half slides horizontally with the
 * view's blend across the difference between the view width and its own width. Outside
 * transitions, blending is switched off for the draw and turned back on afterwards.
 */
package com.jalsavel.skyatdawnlw.common.sky.flare;

import android.content.Context;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.DawnSkyColor;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayer;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerAsset;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerMarker;
import com.jalsavel.skyatdawnlw.common.sprite.SpriteFrame;

public class DawnGradientLayer extends SkyLayer {
    public static final AssetDescriptor skyAsset = new AssetDescriptor("sunrise/dawnsky.jpg", Texture.class);

    private SpriteFrame topSprite;
    private SpriteFrame bottomSprite;

    private SettingsManager settings;

    private final Color tint = new Color();

    /**
     * Loader registered in DawnSkyLayer.createLoaders. It declares the sky texture as this layer's
     * only asset.
     */
    public static SkyLayerMarker createFactory() {
        return new DawnLayerFactory();
    }

    @Override
    protected void load(final AssetManager assets, final Context context, final SettingsManager settings, final ScreenMetrics metrics, final SkyLayerAsset parent) {
        // The settings are kept so that render reads the current dawn colour on every frame.
        this.settings = settings;
        final Texture skyTex = (Texture) assets.get(skyAsset);
        this.topSprite = new SpriteFrame(context, new TextureRegion(skyTex, 0, 0, 1024, 512), metrics, metrics.zoom, 1);
        // The bottom region is 965 pixels wide rather than 1024, so its slide range differs from
        // the top half's.
        this.bottomSprite = new SpriteFrame(context, new TextureRegion(skyTex, 0, 512, 965, 512), metrics, metrics.zoom, 1);
    }

    @Override
    public void render(final SpriteBatch batch, final ViewState state, final float delta) {
        // The batch is ended here and restarted below, so the gradient is submitted in its own run
        // under the blend state chosen next.
        batch.end();

        final float deltaWidthTop = state.width - this.topSprite.width;
        // Example: view width 1000 and sprite width 1024 give -24, and blend 0.5 shifts the top
        // half 12 pixels left.
        final float topXOff = deltaWidthTop * state.blend;

        final float deltaWidthBottom = state.width - this.bottomSprite.width;
        final float bottomXOff = deltaWidthBottom * state.blend;

        final DawnSkyColor skyColor = this.settings.dawnSkyColor;
        // During a transition, blending stays on so the fade alpha applied by SkyRenderer takes
        // effect.
        final boolean disableBlending = !state.extras.transitioning;
        if (disableBlending) {
            batch.disableBlending();
        }
        batch.begin();

        final Color color = batch.getColor();
        // Multiplies RGB by the colour setting but keeps alpha, so any fade alpha set by the
        // caller passes through.
        tint.set(color.r * skyColor.red, color.g * skyColor.green, color.b * skyColor.blue, color.a);
        batch.setColor(tint);

        this.topSprite.drawAt(batch, topXOff, 0);
        // The bottom half starts directly below the top half, at the top half's height.
        this.bottomSprite.drawAt(batch, bottomXOff, topSprite.height);

        batch.end();
        if (disableBlending) {
            batch.enableBlending();
        }

        batch.begin();
        batch.setColor(color);
    }
}
