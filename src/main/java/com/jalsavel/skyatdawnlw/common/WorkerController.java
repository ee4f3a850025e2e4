/*
 * Submits launcher checks to the wallpaper's worker pool, guarded by a pending flag, and shuts
 * that pool down.
 */
package com.jalsavel.skyatdawnlw.common;

import java.util.concurrent.TimeUnit;

class WorkerController {
    final WallpaperRenderer wallpaper;
    /**
     * Raised and lowered by LauncherChecker itself; volatile because it is written on the worker
     * thread and read by callers.
     */
    volatile boolean checkPending;

    WorkerController(WallpaperRenderer wallpaper) {
        this.wallpaper = wallpaper;
        this.checkPending = false;
    }

    public void scheduleLauncherCheck() {
        // checkPending rises only when a LauncherChecker starts running, so a call made while one
        // is only queued still submits another.
        if (!this.checkPending) {
            this.wallpaper.workerPool.execute(new LauncherChecker(this));
        }
    }

    public void shutdown() {
        // shutdownNow interrupts the running task and drops queued ones, and any later execute on
        // the pool is rejected. The wait that follows lasts at most 100 microseconds.
        this.wallpaper.workerPool.shutdownNow();
        try {
            this.wallpaper.workerPool.awaitTermination(100, TimeUnit.MICROSECONDS);
        } catch (InterruptedException e) {
            AppLog.logWarning("Interrupted while waiting for thread termination");
        }
    }
}
