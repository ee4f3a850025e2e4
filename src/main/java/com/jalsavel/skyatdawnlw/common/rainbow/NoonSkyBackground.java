/*
 * Draws the noon background image across the screen height, multiplied by the configured sky
 * colour and slid horizontally by the view blend. load keeps the settings and builds the sprite
 * from a fixed 965×974 region of the texture. render briefly ends and reopens the caller's batch
 * so it can switch blending off around the opaque draw.
 */
package com.jalsavel.skyatdawnlw.common.rainbow;

import android.content.Context;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.NoonSkyColor;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayer;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerAsset;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerMarker;
import com.jalsavel.skyatdawnlw.common.sprite.SpriteFrame;

public class NoonSkyBackground extends SkyLayer {

  public static final AssetDescriptor backgroundAsset =
      new AssetDescriptor("noonsky/noonsky.jpg", Texture.class);

  private SettingsManager settings;

  private SpriteFrame backgroundSprite;
  private final Color tint = new Color();

  /**
   * Returns the factory that NoonSkyRenderer registers for this class.
   */
  public static SkyLayerMarker createFactory() {
    return new NoonSkyBackgroundFactory();
  }

  @Override
  protected void load(
      AssetManager assets,
      Context context,
      SettingsManager settings,
      ScreenMetrics metrics,
      SkyLayerAsset parent) {
    this.settings = settings;
    this.backgroundSprite = new SpriteFrame(
        context,
        new TextureRegion((Texture) assets.get(backgroundAsset), 0, 0, 965, 974),
        metrics,
        metrics.zoom,
        1);
  }

  @Override
  public void render(SpriteBatch spriteBatch, ViewState state, float delta) {
    // Precondition: the batch is begun on entry, and it is begun again on return.
    spriteBatch.end();

    SpriteFrame sprite = backgroundSprite;
    final float offset = state.width - sprite.width;
    // With width 1080 and a 1600-wide sprite, offset is -520. Blend 0 shows the left edge, blend
    // 0.5 draws at -260, and blend 1 aligns the right edges.
    final float sliding = state.blend * offset;

    NoonSkyColor skyColor = settings.noonSkyColor;

    boolean restoreBlending = false;
    // Blending stays on during a transition; the flag ensures only a change made here is undone.
    if (!state.extras.transitioning) {
      spriteBatch.disableBlending();
      restoreBlending = true;
    }

    spriteBatch.begin();

    Color savedColor = spriteBatch.getColor();
    tint.set(
        savedColor.r * skyColor.red,
        savedColor.g * skyColor.green,
        savedColor.b * skyColor.blue,
        savedColor.a);
    spriteBatch.setColor(tint);

    sprite.drawAt(spriteBatch, sliding, 0);

    spriteBatch.end();

    if (restoreBlending) {
      spriteBatch.enableBlending();
    }

    spriteBatch.begin();
    spriteBatch.setColor(savedColor);
  }
}
