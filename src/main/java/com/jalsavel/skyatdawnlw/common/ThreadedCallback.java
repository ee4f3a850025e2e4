/*
 * Scene listener that moves each callback off the calling thread. Start events and period-change
 * events are wrapped in ClearTask and SwapTask and queued on the wallpaper's single-thread worker
 * pool. The wrapped listener therefore receives them one at a time, in the order they were
 * submitted.
 */
package com.jalsavel.skyatdawnlw.common;

import com.jalsavel.skyatdawnlw.common.rendering.SceneListener;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.DayPeriod;

class ThreadedCallback implements SceneListener {
    final WallpaperRenderer wallpaper;
    /**
     * Read only when a queued task runs, so replacing it affects tasks that have not run yet.
     */
    SceneListener listener;

    public ThreadedCallback(WallpaperRenderer wallpaper, SceneListener listener) {
        this.wallpaper = wallpaper;
        this.listener = listener;
    }

    @Override
    public void onStart() {
        wallpaper.workerPool.execute(new ClearTask(this));
    }

    @Override
    public void onChange(DayPeriod before, DayPeriod after) {
        wallpaper.workerPool.execute(new SwapTask(this, before, after));
    }
}
