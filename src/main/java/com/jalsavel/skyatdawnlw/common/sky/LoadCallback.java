/*
 * Adapter whose configure step ignores the asset manager and tells the sky renderer that the
 * transitioner stage finished, passing along the load token it was built with.
 */
package com.jalsavel.skyatdawnlw.common.sky;

import com.badlogic.gdx.assets.AssetManager;
import com.jalsavel.skyatdawnlw.common.rendering.assets.Configurer;

class LoadCallback implements Configurer {
    final SkyRenderer renderer;

    final Object token;

    LoadCallback(final SkyRenderer renderer, final Object token) {
        super();
        this.renderer = renderer;
        this.token = token;
    }

    @Override
    public void configure(final AssetManager assetManager) {
        renderer.onTransitionerLoaded(token);
    }
}
