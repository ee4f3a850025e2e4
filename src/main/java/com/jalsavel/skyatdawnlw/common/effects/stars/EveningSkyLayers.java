/*
 * Assembles the evening sky from two layers: the sunset backdrop, loaded as content, and the stars
 * layer, loaded as overlay. Each is fetched from the asset manager once its load completes. Both
 * child layers reach the shared ScrollState through this object. The sunset layer writes the
 * scroll each frame and the stars layer reads it, so the sunset is drawn first.
 */
package com.jalsavel.skyatdawnlw.common.effects.stars;

import android.content.Context;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.rendering.assets.AssetCounter;
import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.DayPeriod;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerAsset;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerMarker;

import java.util.HashMap;
import java.util.Map;

public class EveningSkyLayers extends SkyLayerAsset {
    private SunsetLayer sunsetLayer;
    private StarsLayer starsLayer;

    /**
     * Package-visible so child layers can read it after casting the root they are loaded with.
     */
    final ScrollState scroll = new ScrollState();

    public EveningSkyLayers(Context context, SettingsManager config, ScreenMetrics metrics, boolean smoothScroll) {
        super(context, config, metrics, smoothScroll);
    }

    /**
     * Maps each child layer class to the factory that lists its assets.
     */
    public static Map<Class<?>, SkyLayerMarker> createLayerMap() {
        Map<Class<?>, SkyLayerMarker> layers = new HashMap<>();

        layers.put(SunsetLayer.class, SunsetLayer.createFactory());
        layers.put(StarsLayer.class, StarsLayer.createFactory());

        return layers;
    }

    @Override
    protected void loadAssets(AssetManager assetManager) {
        sunsetLayer = getAsset(assetManager, SunsetLayer.class);
    }

    @Override
    protected void loadAssetsAsync(AssetManager assetManager, AssetCounter assetCounter) {
        loadAsset(assetManager, SunsetLayer.class, assetCounter);
    }

    @Override
    public void draw(SpriteBatch spriteBatch, ViewState viewState, float delta) {
        // Marks the frame as evening in the shared view state before any child draws.
        viewState.extras.dayPeriod = DayPeriod.EVENING;

        drawLayer(sunsetLayer, spriteBatch, viewState, delta);
        drawLayer(starsLayer, spriteBatch, viewState, delta);
    }

    @Override
    protected void loadOverlay(AssetManager assetManager) {
        starsLayer = getAsset(assetManager, StarsLayer.class);
    }

    @Override
    protected void loadOverlayAsync(AssetManager assetManager, AssetCounter assetCounter) {
        loadAsset(assetManager, StarsLayer.class, assetCounter);
    }

    @Override
    protected void renderContent(SpriteBatch spriteBatch, ViewState viewState, float delta) {
        // Content and overlay can also be rendered separately; draw does both in the same order.
        drawLayer(sunsetLayer, spriteBatch, viewState, delta);
    }

    @Override
    protected void renderOverlay(SpriteBatch spriteBatch, ViewState viewState, float delta) {
        drawLayer(starsLayer, spriteBatch, viewState, delta);
    }

    @Override
    protected void disposeAssets(AssetManager assetManager) {
        // Both layers are unloaded here, even though they are loaded by the separate content and
        // overlay paths.
        unloadAsset(assetManager, SunsetLayer.class);
        unloadAsset(assetManager, StarsLayer.class);
    }
}
