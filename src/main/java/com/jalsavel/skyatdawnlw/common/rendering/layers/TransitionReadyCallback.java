/*
 * Configurer called when the overlay stage ends. It forwards its token, so only the transition
 * that created it moves to ALL_LOADED.
 */
package com.jalsavel.skyatdawnlw.common.rendering.layers;

import com.badlogic.gdx.assets.AssetManager;
import com.jalsavel.skyatdawnlw.common.rendering.assets.Configurer;

class TransitionReadyCallback implements Configurer {
  final LayerTransition transition;
  final Object token;

  TransitionReadyCallback(LayerTransition transition, Object token) {
    this.transition = transition;
    this.token = token;
  }

  @Override
  public void configure(AssetManager manager) {
    // Starts the overlay fade if this token still matches the current transition.
    transition.onTransitionReady(token);
  }
}
