/*
 * Extends the libGDX AssetManager by registering loaders for background, sky-layer and scene-layer
 * types when constructed, then passes itself to a configurer.
 */
package com.jalsavel.skyatdawnlw.common.rendering.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.jalsavel.skyatdawnlw.common.graphics.particles.BackgroundAsset;
import com.jalsavel.skyatdawnlw.common.graphics.particles.BackgroundAssetLoader;
import com.jalsavel.skyatdawnlw.common.rendering.layers.SceneLayer;
import com.jalsavel.skyatdawnlw.common.rendering.layers.LayerFactory;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayer;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerManager;

/**
 * An {@link AssetManager} configured for the Sky Live Wallpaper resources.
 *
 */
public class SkyAssetManager extends AssetManager {

    /**
     * The configurer is called only after the three setLoader calls, so any loader it sets for one
     * of these types takes their place.
     */
    public SkyAssetManager(FileHandleResolver internalResolver, NoOpConfigurer clientConfigurer) {
        super(internalResolver);

        // Internal loaders.
        setLoader(BackgroundAsset.class, new BackgroundAssetLoader(internalResolver));
        setLoader(SkyLayer.class, new SkyLayerManager());
        setLoader(SceneLayer.class, new LayerFactory());

        // Let the client configurer adjust the manager.
        clientConfigurer.configure(this);
    }

    /**
     * Uses libGDX's InternalFileHandleResolver, which reads the app's packaged internal files, for
     * both the manager and the background loader.
     */
    public SkyAssetManager(NoOpConfigurer configurer) {
        this(new com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver(), configurer);
    }
}
