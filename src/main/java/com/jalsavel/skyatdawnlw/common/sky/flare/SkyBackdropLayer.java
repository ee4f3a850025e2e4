/*
 * Composite backdrop of three view layers built from already loaded assets and drawn back to
 * front: particle clouds, then drifting clouds, then flares. All three share one parameter object
 * built from the context, settings, metrics and parent asset.
 */
package com.jalsavel.skyatdawnlw.common.sky.flare;

import android.content.Context;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayer;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerAsset;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerMarker;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerParam;

public class SkyBackdropLayer extends SkyLayer {
    private FlareGroupLayer foreground;
    private CloudLayer midground;
    private CloudParticleLayer background;

    public static SkyLayerMarker createFactory() {
        return new SkyBackdropFactory();
    }

    @Override
    protected void load(final AssetManager assets, final Context context, final SettingsManager config, final ScreenMetrics metrics, final SkyLayerAsset parent) {
        final SkyLayerParam params = new SkyLayerParam(context, config, metrics, parent);

        // The assets are read with get, so they must already have been loaded through the
        // descriptors from SkyBackdropFactory.
        this.foreground = new FlareGroupLayer((TextureAtlas) assets.get(FlareGroupLayer.FLARES_ATLAS), params);
        this.midground = new CloudLayer((TextureAtlas) assets.get(CloudLayer.cloudsAtlasAsset), params);

        // The particle layer receives a null marker.
        this.background = new CloudParticleLayer((ParticleEffect) assets.get(CloudParticleLayer.particleAsset), null, params);
    }

    @Override
    public void render(final SpriteBatch batch, final ViewState state, final float delta) {
        // The particle clouds are only drawn when the battery is not low.
        if (!state.lowBattery) {
            this.background.draw(batch, state, delta);
        }

        // The midground and foreground are drawn on every frame, whatever the battery state.
        this.midground.draw(batch, state, delta);
        this.foreground.draw(batch, state, delta);
    }
}
