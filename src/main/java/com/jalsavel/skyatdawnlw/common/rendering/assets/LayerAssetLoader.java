package com.jalsavel.skyatdawnlw.common.rendering.assets;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * An extensible asset loader that handles dependency resolution and creation of assets.
 * Assets are identified by a {@link ResourceId}: a class, a variant and a version number.
 *
 * <p> To use this class, assign loaders for each class using {@link #registerLayers(java.util.Map) registerLayers}.
 */
@SuppressWarnings("rawtypes")
public abstract class LayerAssetLoader extends SynchronousAssetLoader {

    /**
     * Maps each resource Class to its DependencyFactory. It is filled only through registerLayers.
     */
    protected final HashMap layerLoaders = new HashMap();

    public LayerAssetLoader() {
        // Resources are identified by id instead of by file name, so nothing gets resolved.
        super(new NullResolver());
    }

    /**
     * Obtain the dependencies of this layer.
     *  @param layerId   The descriptor of the layer.
     * @param parameter Additional options.
     * @return An array of dependencies.
     */
    protected Array getLayerDependencies(ResourceId layerId, LayerLoadParams parameter) {
        Class resourceClass = layerId.resourceClass;
        // Only the class is used for lookup. Variant and version reach the factory inside layerId.
        DependencyFactory dependencyFactory = (DependencyFactory) layerLoaders.get(resourceClass);
        if (dependencyFactory == null) {
            throw new IllegalArgumentException("Resource class has not been registered");
        }

        return dependencyFactory.create(layerId, parameter);
    }

    public Array resolveDependencies(String fileName, FileHandle file, LayerLoadParams parameter) {
        // fileName is an id string from toIdString, not a path. A malformed id throws
        // IllegalArgumentException here.
        ResourceId resourceId = new ResourceId(fileName);
        return getLayerDependencies(resourceId, parameter);
    }

    /**
     * Load an asset.
     *  @param assetManager        The asset manager that should handle dependencies.
     * @param fileName      The file identifier of the object to load, if any.
     * @param file          The file of the object to load, if any.
     * @param loaderOptions Additional options.
     * @return The loaded object.
     */
    public Object loadLayer(AssetManager assetManager, String fileName, FileHandle file, LayerLoadParams loaderOptions) {
        // file is not used. The id is parsed again because the manager calls getDependencies and
        // load separately.
        ResourceId layerId = new ResourceId(fileName);
        return loadResource(assetManager, layerId, loaderOptions);
    }

    /**
     * Register layer loaders.
     */
    protected void registerLayers(Map loaders) {
        for (Map.Entry e : (Set<Map.Entry>) loaders.entrySet()) {
            // A class registered by an earlier call cannot be replaced. Entries put before the
            // duplicate stay registered.
            if (layerLoaders.containsKey(e.getKey())) {
                throw new IllegalArgumentException("Layer class has been added!");
            }
            layerLoaders.put(e.getKey(), e.getValue());
        }
    }

    /**
     * Load a layer and return the result.
     *  @param assetManager  The asset manager for loading dependency assets.
     * @param layerId       The descriptor of the layer to load.
     * @param loaderOptions Additional options.
     * @return The loaded layer.
     */
    protected abstract Object loadResource(AssetManager assetManager, ResourceId layerId, LayerLoadParams loaderOptions);

    @Override
    public Array getDependencies(String fileName, FileHandle file, AssetLoaderParameters parameter) {
        // Any other parameter type throws ClassCastException. A null parameter passes through the
        // cast as null.
        return resolveDependencies(fileName, file, (LayerLoadParams) parameter);
    }

    @Override
    public Object load(AssetManager assetManager, String fileName, FileHandle file, AssetLoaderParameters parameter) {
        return loadLayer(assetManager, fileName, file, (LayerLoadParams) parameter);
    }
}
