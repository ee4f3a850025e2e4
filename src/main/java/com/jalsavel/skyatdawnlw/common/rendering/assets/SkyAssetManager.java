package com.jalsavel.skyatdawnlw.common.rendering.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.jalsavel.skyatdawnlw.common.graphics.background.BackgroundAsset;
import com.jalsavel.skyatdawnlw.common.graphics.background.BackgroundAssetLoader;
import com.jalsavel.skyatdawnlw.common.rendering.layers.SceneLayer;
import com.jalsavel.skyatdawnlw.common.rendering.scene.SceneLayerLoader;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerManager;
import com.jalsavel.skyatdawnlw.common.rendering.sky.SkyModel;

/**
 * An {@link AssetManager} configured for the Sky Live Wallpaper resources.
 *
 */
public class SkyAssetManager extends AssetManager {

    /**
     * The client configurer runs after the three built-in loaders are set, so it sees them and can
     * replace any of them.
     */
    public SkyAssetManager(FileHandleResolver internalResolver, NoOpConfigurer clientConfigurer) {
        super(internalResolver);

        // Internal loaders.
        setLoader(BackgroundAsset.class, new BackgroundAssetLoader(internalResolver));
        // These two loaders take no resolver; only BackgroundAssetLoader shares the manager's.
        setLoader(SkyModel.class, new SkyLayerManager());
        setLoader(SceneLayer.class, new SceneLayerLoader());

        // Let the client configurer adjust the manager.
        clientConfigurer.configure(this);
    }

    /**
     * Delegates to the main constructor with a fixed resolver.
     */
    public SkyAssetManager(NoOpConfigurer configurer) {
        this(new com.badlogic.gdx.a.a.a.a_2(), configurer);
    }
}
