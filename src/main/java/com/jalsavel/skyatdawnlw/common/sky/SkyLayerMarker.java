/*
 * Adds no members to DependencyFactory; it only gives the sky package its own subtype of it.
 */
package com.jalsavel.skyatdawnlw.common.sky;

import com.jalsavel.skyatdawnlw.common.rendering.assets.DependencyFactory;

public interface SkyLayerMarker extends DependencyFactory {

}
