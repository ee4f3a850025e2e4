/*
 * Base libGDX live wallpaper service; subclasses supply the settings id, the day period and the
 * selection callbacks. onCreateApplication builds the WallpaperRenderer, gives it to libGDX as
 * both the application listener and the input processor, and turns touch on. Every engine the
 * system asks for is a WallpaperEngineAdapter over this service. onDestroy disposes of the
 * renderer before the base class tears down.
 */
package com.jalsavel.skyatdawnlw.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.DayPeriod;

/**
 * The live wallpaper service. It builds one renderer per service, hands it to libGDX with touch
 * events on, and disposes of it when the service is destroyed.
 */
public abstract class WallpaperService extends AndroidLiveWallpaperService {
    private final String wallpaperId;
    private final DayPeriod period;
    volatile WallpaperRenderer renderer;
    volatile boolean touchEnabled;

    /**
     * wallpaperId names the settings file the renderer reads.
     */
    protected WallpaperService(String wallpaperId, DayPeriod period) {
        this.wallpaperId = wallpaperId;
        this.period = period;
    }

    public abstract SelectionCallbacks createSelectionCallbacks();

    @Override
    public void onCreateApplication() {
        super.onCreateApplication();
        renderer = new WallpaperBuilder(this, wallpaperId, createSelectionCallbacks(), period).build();
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.getTouchEventsForLiveWallpaper = true;
        initialize(renderer, config);
        // Gdx.input is set up by initialize, so this call must come after it.
        Gdx.input.setInputProcessor(renderer);
        touchEnabled = true;
    }

    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngineAdapter(this);
    }

    @Override
    public void onDestroy() {
        // Copied into a local so that the null check and the dispose call both use the same read
        // of the volatile field.
        WallpaperRenderer renderer = this.renderer;
        if (renderer != null) {
            renderer.disposeAll();
        }
        super.onDestroy();
    }
}
