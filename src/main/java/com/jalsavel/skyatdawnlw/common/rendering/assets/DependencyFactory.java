/*
 * Turns a layer's ResourceId and load parameters into its dependency array.
 */
package com.jalsavel.skyatdawnlw.common.rendering.assets;

import com.badlogic.gdx.utils.Array;

public interface DependencyFactory {

    Array create(ResourceId layerId, LayerLoadParams params);
}
