package com.jalsavel.skyatdawnlw.common.rendering.assets;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;

/**
 * A helper class to be notified when all assets added have been loaded.
 *
 */
public abstract class AssetCounter implements AssetLoaderParameters.LoadedCallback {

    /**
     * countAsset raises this and finishedLoading lowers it. It can drop below zero if more loads
     * finish than were counted.
     */
    private int pendingCount = 0;
    private boolean allAdded = false;
    private boolean notified = false;

    /**
     * Checks if we've loaded all assets, if so notify client immediately.
     */
    private void notifyIfReady(AssetManager assetManager) {
        // Only once every asset is counted. Uses <= rather than == so a count that has passed zero
        // still notifies.
        if (allAdded && pendingCount <= 0) {
            // Set before onLoaded so that any later finishedLoading call stops decrementing.
            notified = true;
            onLoaded(assetManager);
        }
    }

    /**
     * Tells the counter there are more assets to count.
     */
    public synchronized void countAsset() {
        // After finishCounting, counting more assets throws IllegalStateException.
        if (allAdded) {
            throw new IllegalStateException("No more asset should be counted now.");
        }
        pendingCount++;
    }

    /**
     * Notifies the counter that there are no more assets to be counted.
     */
    public synchronized void finishCounting(AssetManager assetManager) {
        // If nothing was counted, or everything already finished, onLoaded fires right here. Every
        // public method locks this object, so onLoaded runs while the lock is held.
        allAdded = true;
        notifyIfReady(assetManager);
    }

    /**
     * Call-back for when an asset is loaded.
     * Checks if we have loaded everything, if so notify client immediately.
     */
    @Override
    public final synchronized void finishedLoading(AssetManager assetManager, String fileName, Class type) {
        // Don't count once we've already notified.
        if (!notified) {
            // Example: two assets counted, then two callbacks take the count 2 to 1 to 0, and the
            // second callback notifies.
            pendingCount--;
            notifyIfReady(assetManager);
        }
    }

    /**
     * Callback when all assets have finished loading.
     */
    protected abstract void onLoaded(AssetManager assetManager);
}
