package com.jalsavel.skyatdawnlw.common.rendering.assets;

import android.content.Context;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;
import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;

/**
 * An {@link AssetLoaderParameters AssetLoaderParameters} class for
 * holding the parameters creating any Sky Live Wallpaper layer.
 *
 */
public class LayerLoadParams extends AssetLoaderParameters {

    public final Context context;
    public final SettingsManager settings;
    public final ScreenMetrics metrics;

    /**
     * No argument is checked for null.
     */
    public LayerLoadParams(Context context, SettingsManager settings, ScreenMetrics metrics) {
        this.context = context;
        this.settings = settings;
        this.metrics = metrics;
    }
}
