/*
 * Caches one scene per surface size, so returning to an earlier size reuses that scene instead of
 * rebuilding it. Each getScene call schedules a delayed release for every other cached size and
 * cancels any pending release for the size asked for. All of this happens under the lock on the
 * renderers map. The delayed releases run on the handler created here.
 */
package com.jalsavel.skyatdawnlw.common;

import android.os.Handler;
import android.provider.Settings;

import com.jalsavel.skyatdawnlw.common.rendering.LoadingScene;

import java.util.HashMap;
import java.util.Map;

class RendererPool {
    final WallpaperRenderer wallpaper;
    final HashMap<RendererKey, CachedRenderer> renderers;
    Handler handler;

    public RendererPool(WallpaperRenderer wallpaper) {
        this.wallpaper = wallpaper;
        this.renderers = new HashMap<>();
        // new Handler() binds to the looper of the constructing thread, so the pool must be built
        // on a thread that has one.
        this.handler = new Handler();
    }

    public LoadingScene getScene(int width, int height) {
        CachedRenderer cached = null;
        boolean reused = false;
        RendererKey key = new RendererKey(this, width, height);
        boolean isAutoRotateEnabled;
        try {
            isAutoRotateEnabled = Settings.System.getInt(
                    wallpaper.context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
        } catch (Exception e) {
            AppLog.logException("Cannot detect Auto-Rotate", e);
            // If the setting cannot be read, the pool falls back to the longer timeout.
            isAutoRotateEnabled = true;
        }
        // Other sizes are kept for 20 minutes (1,200,000 ms) while auto-rotate is on, and for 2
        // minutes (120,000 ms) otherwise.
        final long defaultTimeout = isAutoRotateEnabled ?
                (20 * 60 * 1000) : (120 * 1000);

        synchronized (renderers) {
            for (Map.Entry<RendererKey, CachedRenderer> entry : renderers.entrySet()) {
                if (entry.getKey().equals(key)) {
                    cached = entry.getValue();
                } else {
                    entry.getValue().scheduleRelease(defaultTimeout);
                }
            }

            if (cached == null) {
                cached = new CachedRenderer(this, key);
                renderers.put(key, cached);
                reused = false;
            } else {
                // an existing renderer is reused
                reused = true;
            }
            // Runs for new and reused entries alike, so any release still pending for this size is
            // dropped.
            cached.cancelRelease();
        }

        // pause() is called only on a reused scene, and outside the lock; a newly built scene does
        // not get it.
        if (reused) {
            cached.scene.pause();
        }

        return cached.scene;
    }

    /**
     * Disposes every cached scene but leaves all entries in the map.
     */
    public void releaseAll() {
        synchronized (renderers) {
            for (CachedRenderer cached : renderers.values()) {
                cached.release();
            }
        }
    }
}
