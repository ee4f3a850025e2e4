/*
 * Collects the arguments for a WallpaperRenderer. The layer factory, settings helper, asset
 * configurer, scene listener and sound default to shared instances. Only the two boolean flags
 * have setters, and each setter returns the builder for chaining.
 */
package com.jalsavel.skyatdawnlw.common;

import android.content.Context;

import com.jalsavel.skyatdawnlw.common.rendering.NoSound;
import com.jalsavel.skyatdawnlw.common.rendering.SceneListener;
import com.jalsavel.skyatdawnlw.common.rendering.assets.NoOpConfigurer;
import com.jalsavel.skyatdawnlw.common.rendering.layer.LayerFactory;
import com.jalsavel.skyatdawnlw.common.settings.SettingsHelper;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.DayPeriod;

public class WallpaperBuilder {
    private SelectionCallbacks config;
    private Context context;
    private String wallpaperId;
    private DayPeriod textureSource;
    private boolean legacyMode = false;
    private boolean scrollable = true;
    private LayerFactory options = LayerFactory.DEFAULT;
    private SettingsHelper sensorMode = SettingsHelper.INSTANCE;
    private NoOpConfigurer loader = NoOpConfigurer.INSTANCE;
    private SceneListener policy = SceneListener.NOOP;
    private NoSound quality = NoSound.DEFAULT;

    /**
     * The context, id, callbacks and period are passed through as given; nothing here checks them
     * for null.
     */
    public WallpaperBuilder(Context context, String wallpaperId, SelectionCallbacks config,
                            DayPeriod textureSource) {
        this.context = context;
        this.wallpaperId = wallpaperId;
        this.config = config;
        this.textureSource = textureSource;
    }

    /**
     * Arguments are positional: legacyMode goes into the renderer's smoothScroll parameter and
     * scrollable into checkLauncher. So setLegacyMode controls scene smoothing, and setScrollable
     * controls whether LauncherChecker queries home activities. Each call builds a new renderer.
     */
    public WallpaperRenderer build() {
        return new WallpaperRenderer(context, wallpaperId, config,
                textureSource, options, sensorMode, loader, policy, quality,
                legacyMode, scrollable);
    }

    public WallpaperBuilder setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
        return this;
    }

    public WallpaperBuilder setLegacyMode(boolean legacyMode) {
        this.legacyMode = legacyMode;
        return this;
    }
}
