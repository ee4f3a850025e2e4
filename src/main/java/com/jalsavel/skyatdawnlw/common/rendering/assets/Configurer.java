package com.jalsavel.skyatdawnlw.common.rendering.assets;

import com.badlogic.gdx.assets.AssetManager;

/**
 * A configurer for an {@link AssetManager AssetManager}.
 */
public interface Configurer {

    /**
     * Called with the manager whose loaders should be adjusted.
     */
    void configure(AssetManager assetManager);
}
