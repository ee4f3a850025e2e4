/*
 * Contract for building a SkyLayer from context, screen metrics, settings, assets, a sprite batch,
 * view state and two flags.
 */
package com.jalsavel.skyatdawnlw.common.rendering.layer;

import android.content.Context;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;

public interface LayerFactory {

    /**
     * Interface fields are implicitly public static final, so this one shared instance is how code
     * outside the package reaches DefaultLayerFactory.
     */
    static final LayerFactory DEFAULT = new DefaultLayerFactory();

    SkyLayer createLayer(Context context, ScreenMetrics metrics, SettingsManager settings, AssetManager assetManager,
                         SpriteBatch spriteBatch, ViewState viewState, boolean fastMode, boolean smoothScroll);
}
