/*
 * Builds and runs the silhouette scene. initialize takes the loaded silhouette atlas and creates
 * the wind, hills, deer, birds, trees, fireflies and scenery layers, several of which receive the
 * landscape, wind or sparrow. Each draw updates the wind and hill offset first, then draws the
 * layers in a fixed order ending with the hills. Touch-down goes to every layer, while drag and
 * release go only to the trees.
 */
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
   * SilhouetteFactory also lists this descriptor, so it is among the assets loaded for the scene.
   */
  public final static AssetDescriptor SILHOUETTE_ATLAS = new AssetDescriptor("silhouette/silhouette.atlas", TextureAtlas.class);

  private Bird bird;
  private DeerLayer deer;
  private Sparrow sparrow;
  private Landscape landscape;
  private WindTimer wind;
  private BirdLayer greetingBirds;
  private TreeScene trees;
  private FireflyLayer fireflies;
  private SceneryLayer snow;

  public static SkyLayerContract createFactory() {
    return new SilhouetteFactory();
  }

  @Override
  protected void initialize(AssetManager assetManager, Context context, SettingsManager settings, ScreenMetrics metrics, BaseLayer delegate) {
    // The cast is needed because the descriptor is raw.
    TextureAtlas atlas = (TextureAtlas) assetManager.get(SILHOUETTE_ATLAS);

    // With smooth scrolling, the atlas textures use linear filtering, because the hills then sit
    // at fractional offsets. Without it, the filter is left as it is.
    boolean smoothScroll = delegate.smoothScroll;
    if (smoothScroll) {
      Iterable<Texture> textures = atlas.getTextures();
      for (Texture texture : textures) {
        texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
      }
    }

    // Order matters: landscape before the layers that take it, sparrow before trees, trees before
    // fireflies.
    wind = new WindTimer();
    landscape = new Landscape(context, metrics, settings, atlas, smoothScroll);
    deer = new DeerLayer(context, landscape, metrics, settings, atlas);
    bird = new Bird(context, metrics, settings, atlas);

    sparrow = new Sparrow(context, metrics, settings, atlas);
    greetingBirds = new BirdLayer(context, settings, metrics, atlas);
    trees = new TreeScene(landscape, wind, metrics, settings, sparrow, assetManager);

    fireflies = new FireflyLayer(settings, landscape, trees, metrics, atlas);
    snow = new SceneryLayer(context, landscape, wind, metrics, settings, atlas, assetManager);
  }

  @Override
  public void draw(SpriteBatch batch, ViewState viewState, float delta) {
    // The wind and the parallax offset are updated before any drawing, so every layer sees this
    // frame's values.
    wind.update(viewState, delta);
    landscape.updateOffset(batch, viewState, delta);

    // Later calls draw over earlier ones in a SpriteBatch, so the hills, drawn last, sit in front
    // of every other layer.
    fireflies.drawFireflies(batch, viewState, delta);
    trees.renderTrees(batch, viewState, delta);
    greetingBirds.draw(batch, viewState, delta);
    bird.update(batch, viewState, delta);

    deer.draw(batch, viewState, delta);
    fireflies.drawRearFireflies(batch, viewState, delta);
    snow.render(batch, viewState, delta);
    landscape.drawHills(batch, viewState, delta);
  }

  @Override
  public void onHide() {
    // Hiding resets only the scenery layer; the other layers keep their state.
    snow.resetLayer();
  }

  @Override
  public void onShow() {
    trees.reset();
    snow.resetLayer();
    greetingBirds.tick();
  }

  @Override
  public void onTouchDragged(float x, float y, int pointer) {
    trees.dragBranches(x, y, pointer);
  }

  @Override
  public void onTouchUp(float x, float y, int pointer, int buttonPressed) {
    trees.releaseBranches(x, y, pointer, buttonPressed);
  }

  @Override
  public void onTouchDown(float x, float y, int pointer, int buttonPressed) {
    // Every touch-down reaches all layers, and each one decides for itself whether to react.
    trees.grabBranches(x, y, pointer, buttonPressed);
    deer.onTouch(x, y, pointer, buttonPressed);
    bird.setTarget(x, y, pointer, buttonPressed);
    greetingBirds.onTouch(x, y, pointer, buttonPressed);
    fireflies.scareFireflies(x, y, pointer, buttonPressed);
    snow.onTouch(x, y, pointer, buttonPressed);
  }

  @Override
  public void dispose() {
    // Base disposal runs first, then layer-owned resources are released.
    super.dispose();
    fireflies.release();
    trees.resetTrees();
    snow.dispose();
  }
}
