/*
 * AssetManager loader for BackgroundAsset. It declares the named TextureAtlas as a dependency,
 * then loads the effect synchronously with its images taken from that atlas. The manager loads the
 * dependencies before it calls load, which is why load can fetch the atlas directly.
 */
package com.jalsavel.skyatdawnlw.common.graphics.particles;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

/**
 * Loads a {@link BackgroundAsset} from a libGDX particle file whose images are regions of the
 * atlas named in the {@link ParticleLoadParams}.
 */
public class BackgroundAssetLoader extends SynchronousAssetLoader<BackgroundAsset, ParticleLoadParams> {

    public BackgroundAssetLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public BackgroundAsset load(AssetManager assetManager, String fileName, FileHandle file, ParticleLoadParams params) {
        BackgroundAsset effect = new BackgroundAsset();
        // params is required: both methods read params.atlasFile without a null check.
        effect.load(file, assetManager.get(params.atlasFile, TextureAtlas.class));
        return effect;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, ParticleLoadParams params) {
        Array<AssetDescriptor> dependencies = new Array<AssetDescriptor>();
        // The manager reference-counts the atlas as a dependency, so unloading the effect also
        // releases its hold on the atlas.
        dependencies.add(new AssetDescriptor<TextureAtlas>(params.atlasFile, TextureAtlas.class));
        return dependencies;
    }
}
