/*
 * Configurer that ends a load by calling SkyRenderer.onAllLoaded with the argument captured when
 * the completion was created.
 */
package com.jalsavel.skyatdawnlw.common.sky;

import com.badlogic.gdx.assets.AssetManager;
import com.jalsavel.skyatdawnlw.common.rendering.assets.Configurer;

class LoadCompletion implements Configurer {
	final SkyRenderer owner;
    final Object argument;
    
	LoadCompletion(SkyRenderer owner, Object argument) {
		this.owner = owner;
        this.argument = argument;
	}
	
	@Override
	public void configure(AssetManager assets) {
		this.owner.onAllLoaded(this.argument);
	}
}
