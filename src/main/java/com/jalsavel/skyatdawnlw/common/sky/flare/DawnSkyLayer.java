/*
 * Dawn sky asset made of two sub-layers: the gradient, loaded in the first stage, and the
 * cloud-and-flare backdrop, loaded as the overlay stage. The async methods queue each sub-layer's
 * assets with a counter, and the matching sync methods fetch the built layers afterwards.
 * renderContent and renderOverlay draw the two separately so SkyRenderer can fade each in on its
 * own, while draw paints both and tags the view as dawn.
 */
package com.jalsavel.skyatdawnlw.common.sky.flare;

import android.content.Context;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.rendering.assets.AssetCounter;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.DayPeriod;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayer;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerAsset;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerMarker;

import java.util.HashMap;
import java.util.Map;

public class DawnSkyLayer extends SkyLayerAsset {
    private DawnGradientLayer sky;
    private SkyBackdropLayer clouds;

    public DawnSkyLayer(final Context context, final SettingsManager config, final ScreenMetrics metrics, final boolean smoothScroll) {
        super(context, config, metrics, smoothScroll);
    }

    /**
     * Registers one loader per sub-layer class, keyed by the same classes that are passed to
     * loadAsset, getAsset and unloadAsset below.
     */
    public static Map<Class<? extends SkyLayer>, SkyLayerMarker> createLoaders() {
        final Map<Class<? extends SkyLayer>, SkyLayerMarker> loaders = new HashMap<Class<? extends SkyLayer>, SkyLayerMarker>();
        loaders.put(DawnGradientLayer.class, DawnGradientLayer.createFactory());
        loaders.put(SkyBackdropLayer.class, SkyBackdropLayer.createFactory());

        return loaders;
    }

    @Override
    protected void loadAssets(final AssetManager assets) {
        sky = this.getAsset(assets, DawnGradientLayer.class);
    }

    @Override
    protected void loadAssetsAsync(final AssetManager assets, final AssetCounter counter) {
        this.loadAsset(assets, DawnGradientLayer.class, counter);
    }

    @Override
    public void draw(final SpriteBatch batch, final ViewState state, final float delta) {
        // Every full draw sets the day period on the shared view extras. The separate content and
        // overlay paths used during transitions do not set it.
        state.extras.dayPeriod = DayPeriod.DAWN;
        this.drawLayer(this.sky, batch, state, delta);
        // The gradient is drawn first and the clouds second, so the backdrop lands on top of the
        // sky.
        this.drawLayer(this.clouds, batch, state, delta);
    }

    @Override
    protected void loadOverlay(final AssetManager assets) {
        clouds = this.getAsset(assets, SkyBackdropLayer.class);
    }

    @Override
    protected void loadOverlayAsync(final AssetManager assets, final AssetCounter counter) {
        this.loadAsset(assets, SkyBackdropLayer.class, counter);
    }

    @Override
    protected void renderContent(final SpriteBatch batch, final ViewState state, final float delta) {
        this.drawLayer(this.sky, batch, state, delta);
    }

    @Override
    protected void disposeAssets(final AssetManager assets) {
        // Both sub-layers are unloaded together, whether or not the overlay stage had loaded.
        this.unloadAsset(assets, DawnGradientLayer.class);
        this.unloadAsset(assets, SkyBackdropLayer.class);
    }

    @Override
    protected void renderOverlay(final SpriteBatch batch, final ViewState state, final float delta) {
        this.drawLayer(this.clouds, batch, state, delta);
    }
}
