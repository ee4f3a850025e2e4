/*
 * Loader parameters for BackgroundAsset; atlasFile is the path of the TextureAtlas that the loader
 * requires.
 */
package com.jalsavel.skyatdawnlw.common.graphics.particles;

import com.badlogic.gdx.assets.AssetLoaderParameters;

/**
 * Names the atlas that holds the images of a {@link BackgroundAsset}.
 */
public class ParticleLoadParams extends AssetLoaderParameters<BackgroundAsset> {
    public String atlasFile;
}
