/*
 * Configurer passed as the continuation of the first loading stage. It forwards the token it was
 * given, so LayerTransition can ignore reports from outdated transitions.
 */
package com.jalsavel.skyatdawnlw.common.rendering.layers;

import com.badlogic.gdx.assets.AssetManager;
import com.jalsavel.skyatdawnlw.common.rendering.assets.Configurer;

class TransitionLoadedCallback implements Configurer {

  final LayerTransition transition;
  final Object token;

  TransitionLoadedCallback(LayerTransition transition, Object token) {
    this.transition = transition;
    this.token = token;
  }

  @Override
  public void configure(AssetManager manager) {
    // Moves the transition to TRANSITIONER_LOADED only if this token is still the current one.
    transition.onTransitionLoaded(token);
  }

}
