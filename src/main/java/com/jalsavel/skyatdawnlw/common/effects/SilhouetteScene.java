package com.jalsavel.skyatdawnlw.common.effects;

import android.content.Context;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.rendering.layers.BaseLayer;
import com.jalsavel.skyatdawnlw.common.rendering.layers.SceneLayer;
import com.jalsavel.skyatdawnlw.common.rendering.layers.SkyLayerContract;
import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;

public class SilhouetteScene extends SceneLayer {

  /**
   * Listed by SilhouetteFactory, so it is loaded before initialize reads it.
   */
  public final static AssetDescriptor SILHOUETTE_ATLAS = new AssetDescriptor("silhouette/silhouette.atlas", TextureAtlas.class);

  private Bird sky;
  private DeerLayer ground;
  private Sparrow wind;
  private Landscape landscape;
  private WindTimer clock;
  private BirdLayer sun;
  private TreeScene flock;
  private FireflyLayer foreground;
  private SceneryLayer stars;

  public static SkyLayerContract createFactory() {
    return new SilhouetteFactory();
  }

  @Override
  protected void initialize(AssetManager assetManager, Context context, SettingsManager settings, ScreenMetrics metrics, BaseLayer delegate) {
    TextureAtlas atlas = (TextureAtlas) assetManager.get(SILHOUETTE_ATLAS);

    // When set, textures get linear filtering and Landscape keeps fractional offsets.
    boolean isImmutable = delegate.enabled;
    if (isImmutable) {
      Iterable<Texture> textures = atlas.getTextures();
      for (Texture texture : textures) {
        texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
      }
    }

    // Order matters: landscape before the layers that take it, wind before flock, flock before
    // foreground.
    clock = new WindTimer();
    landscape = new Landscape(context, metrics, settings, atlas, isImmutable);
    ground = new DeerLayer(context, landscape, metrics, settings, atlas);
    sky = new Bird(context, metrics, settings, atlas);

    wind = new Sparrow(context, metrics, settings, atlas);
    sun = new BirdLayer(context, settings, metrics, atlas);
    flock = new TreeScene(landscape, clock, metrics, settings, wind, assetManager);

    foreground = new FireflyLayer(settings, landscape, flock, metrics, atlas);
    stars = new SceneryLayer(context, landscape, clock, metrics, settings, atlas, assetManager);
  }

  @Override
  public void draw(SpriteBatch batch, ViewState viewState, float delta) {
    // The clock and the parallax offset are updated before any drawing, so every layer sees this
    // frame's values.
    clock.update(viewState, delta);
    landscape.updateOffset(batch, viewState, delta);

    // Later calls paint over earlier ones. The hills and the black fill go last.
    foreground.drawFireflies(batch, viewState, delta);
    flock.renderTrees(batch, viewState, delta);
    sun.draw(batch, viewState, delta);
    sky.update(batch, viewState, delta);

    ground.draw(batch, viewState, delta);
    foreground.drawRearFireflies(batch, viewState, delta);
    stars.render(batch, viewState, delta);
    landscape.drawHills(batch, viewState, delta);
  }

  @Override
  public void onHide() {
    stars.resetLayer();
  }

  @Override
  public void onShow() {
    flock.reset();
    stars.resetLayer();
    sun.tick();
  }

  @Override
  public void onTouchDown(float x, float y, int pointer) {
    flock.positionTrees(x, y, pointer);
  }

  @Override
  public void onTouchDragged(float x, float y, int pointer, int buttonPressed) {
    flock.tapTree(x, y, pointer, buttonPressed);
  }

  @Override
  public void onTouchUp(float x, float y, int pointer, int buttonPressed) {
    // Every touch-up reaches all layers, and each one decides for itself whether to react.
    flock.touchTrees(x, y, pointer, buttonPressed);
    ground.onTouch(x, y, pointer, buttonPressed);
    sky.setTarget(x, y, pointer, buttonPressed);
    sun.onTouch(x, y, pointer, buttonPressed);
    foreground.update(x, y, pointer, buttonPressed);
    stars.updatePosition(x, y, pointer, buttonPressed);
  }

  @Override
  public void dispose() {
    // The base class is disposed before the layers release their own resources.
    super.dispose();
    foreground.release();
    flock.resetTrees();
    stars.dispose();
  }
}
