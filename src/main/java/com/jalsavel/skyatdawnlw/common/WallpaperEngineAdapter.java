/*
 * Live wallpaper engine that passes visibility changes on to the service's current renderer. It
 * drops touch input unless the service has touch enabled.
 */
package com.jalsavel.skyatdawnlw.common;

import android.view.MotionEvent;

class WallpaperEngineAdapter extends com.badlogic.gdx.backends.android.AndroidLiveWallpaperService.AndroidWallpaperEngine {
    final WallpaperService service;

    WallpaperEngineAdapter(WallpaperService service) {
        // A qualified super call is needed because the engine is an inner class of the live
        // wallpaper service.
        service.super();
        this.service = service;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The renderer is read once into a local; it may be null until the service sets it.
        WallpaperRenderer renderer = this.service.renderer;
        if (renderer != null) {
            renderer.pauseWallpaper();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        WallpaperRenderer renderer = this.service.renderer;
        if (renderer != null) {
            renderer.resumeWallpaper();
        }

    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        // When touch is disabled, the event never reaches the base engine or the input processor.
        if (this.service.touchEnabled) {
            super.onTouchEvent(event);
        }

    }
}
