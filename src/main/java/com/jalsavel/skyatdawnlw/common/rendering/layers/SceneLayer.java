/*
 * Base for one piece of a scene, loaded as an asset. LayerFactory constructs it reflectively and
 * then calls initialize with the owning BaseLayer before it is used. Only draw must be
 * implemented, and every other hook does nothing unless overridden.
 */
package com.jalsavel.skyatdawnlw.common.rendering.layers;

import android.content.Context;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;

public abstract class SceneLayer implements Disposable {
  /**
   * Runs once, straight after reflective construction, so subclasses need a no-argument
   * constructor and should set up their state here.
   */
  protected abstract void initialize(
      AssetManager assets,
      Context context, SettingsManager settings,
      ScreenMetrics metrics, BaseLayer layer);

  public void onShow() {
  }

  public abstract void draw(SpriteBatch batch, ViewState state, float delta);

  public void onHide() {
  }

  public void onTouchDragged(float worldX, float worldY,
      int pointer) {
  }

  public void onTouchDown(float worldX, float worldY,
      int pointer, int button) {
  }

  public void onTouchUp(float worldX, float worldY,
      int pointer, int button) {
  }

  @Override
  public void dispose() {
  }
}
