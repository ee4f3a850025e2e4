/*
 * Marker interface that extends DependencyFactory without adding any members.
 */
package com.jalsavel.skyatdawnlw.common.rendering.layers;

import com.jalsavel.skyatdawnlw.common.rendering.assets.DependencyFactory;

public interface SkyLayerContract extends DependencyFactory {

}
