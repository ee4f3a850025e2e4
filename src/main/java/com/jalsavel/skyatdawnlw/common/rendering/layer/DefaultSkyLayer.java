/*
 * Layer with SkyLayer's empty callbacks, keeping its creating factory.
 */
package com.jalsavel.skyatdawnlw.common.rendering.layer;

class DefaultSkyLayer extends SkyLayer {

    final DefaultLayerFactory factory;

    DefaultSkyLayer(DefaultLayerFactory factory) {
        this.factory = factory;
    }
}
