/*
 * Its configure does nothing; SkyAssetManager accepts it, and INSTANCE is one shared copy.
 */
package com.jalsavel.skyatdawnlw.common.rendering.assets;

import com.badlogic.gdx.assets.AssetManager;

public class NoOpConfigurer {

    public static final NoOpConfigurer INSTANCE = new NoOpConfigurer();

    public void configure(AssetManager assetManager) {}
}
