/*
 * Maps every file name to null; LayerAssetLoader uses it because its assets are named by
 * ResourceId strings, not files.
 */
package com.jalsavel.skyatdawnlw.common.rendering.assets;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

/**
 * A resolver that resolves nothing.
 *
 */
public class NullResolver implements FileHandleResolver {

    public NullResolver() {}

    @Override public FileHandle resolve(String fileName) { return null; }
}
