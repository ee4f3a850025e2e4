/*
 * Package-private LayerFactory behind LayerFactory.DEFAULT; the layers it produces do nothing.
 */
package com.jalsavel.skyatdawnlw.common.rendering.layer;

import android.content.Context;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;

final class DefaultLayerFactory implements LayerFactory {

    DefaultLayerFactory() {}

    @Override
    @SuppressWarnings("unused")
    public SkyLayer createLayer(Context context, ScreenMetrics metrics, SettingsManager settings, AssetManager assetManager,
                                SpriteBatch spriteBatch, ViewState viewState, boolean fastMode, boolean smoothScroll) {
        // Every argument is ignored, and each call returns a new DefaultSkyLayer that keeps a
        // reference to this factory.
        return new DefaultSkyLayer(this);
    }
}
