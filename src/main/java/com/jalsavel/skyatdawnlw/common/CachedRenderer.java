/*
 * Holds one scene for one surface size in the pool and also serves as the delayed task that evicts
 * it. Scheduling and cancelling a release both lock the pool's renderers map, so a pending release
 * and a reuse through getScene cannot interleave. The run method disposes the scene only if the
 * release flag is still set.
 */
package com.jalsavel.skyatdawnlw.common;

import com.jalsavel.skyatdawnlw.common.rendering.LoadingScene;

class CachedRenderer implements Runnable {
    final RendererPool pool;
    public final RendererKey key;
    public final LoadingScene scene;
    /**
     * Set by scheduleRelease and cleared by cancelRelease; run checks it under the same lock, so a
     * release that was posted and then cancelled does nothing.
     */
    private boolean releasePending;

    public CachedRenderer(RendererPool pool, RendererKey key) {
        this.pool = pool;
        this.key = key;
        // Built inside getScene's lock on the renderers map.
        this.scene = pool.wallpaper.createScene(key.width, key.height);
        this.releasePending = false;
    }

    public void cancelRelease() {
        synchronized (this.pool.renderers) {
            this.releasePending = false;
            this.pool.handler.removeCallbacks(this);
        }
    }

    public void scheduleRelease(long delay) {
        synchronized (this.pool.renderers) {
            this.releasePending = true;
            this.pool.handler.removeCallbacks(this);
            this.pool.handler.postDelayed(this, delay);
        }
    }

    /**
     * Takes no lock itself; run and RendererPool.releaseAll call it while holding the renderers
     * lock.
     */
    public void release() {
        this.pool.handler.removeCallbacks(this);
        this.scene.dispose();
    }

    @Override
    public void run() {
        synchronized (this.pool.renderers) {
            if (this.releasePending) {
                // Removes the entry from the map before disposing, so a later getScene for this
                // size builds a new scene.
                CachedRenderer cached = this.pool.renderers.remove(this.key);
                if (cached != null) {
                    cached.release();
                }
            }
        }

    }
}
