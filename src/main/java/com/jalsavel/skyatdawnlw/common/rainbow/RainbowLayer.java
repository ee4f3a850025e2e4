/*
 * Draws two atlas regions, the bottom one stacked under the top one, both mirrored and faded by an
 * alpha that the configured visibility option computes each frame. Positions are fixed in the
 * constructor from screen metrics, and each draw only adds the view offset to the x values. A
 * change of option since the last draw and the dirty flag are both passed to computeAlpha.
 */
package com.jalsavel.skyatdawnlw.common.rainbow;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.rendering.assets.LayerLoadParams;
import com.jalsavel.skyatdawnlw.common.rendering.BrightnessTimer;
import com.jalsavel.skyatdawnlw.common.rendering.ViewLayer;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.FlareVisibility;
import com.jalsavel.skyatdawnlw.common.sprite.SpriteFrame;

public class RainbowLayer extends ViewLayer {

  private BrightnessTimer brightnessTimer = new BrightnessTimer();
  /**
   * Guards the read and reset of dirty in draw.
   */
  private final Object lock = new Object();
  private Color tint = new Color();

  private volatile FlareVisibility lastVisibility;
  private volatile boolean dirty;

  private SpriteFrame topSprite;
  private SpriteFrame bottomSprite;

  private float topX;
  private float bottomX;
  private float topY;

  public RainbowLayer(TextureAtlas atlas, LayerLoadParams params) {
    super(params);

    topSprite = new SpriteFrame(context, atlas, "rainbow_top", metrics, 1.0f, 1.0f);
    bottomSprite = new SpriteFrame(context, atlas, "rainbow_bottom_x870_y750", metrics, 1.0f, 1.0f);

    topY = metrics.toPixels(0.0f);

    float rightX = metrics.toScaledPixels(670.24f);

    // drawMirrored fills x to x + width, so the top sprite's right edge lands on rightX.
    topX = rightX - topSprite.width;
    // The bottom sprite's right edge sits toPixels(445.44) left of rightX.
    bottomX = rightX - metrics.toPixels(445.44f) - bottomSprite.width;
  }

  @Override
  public void draw(SpriteBatch batch, ViewState state, float deltaSeconds) {

    boolean changed = false;

    FlareVisibility flareVisibility = config.noonSkyRainbow;
    // lastVisibility starts as null, so the first draw with a set visibility counts as a change.
    if (flareVisibility != lastVisibility) {
      changed = true;
    }

    lastVisibility = flareVisibility;

    int alpha;
    // dirty is read and cleared in one locked step, so each raised flag is passed to computeAlpha
    // once.
    synchronized (lock) {
      alpha = flareVisibility.computeAlpha(brightnessTimer, state, changed, dirty);
      dirty = false;
    }

    if (alpha > 0) {
      Color oldColor = batch.getColor();
      // Treats alpha as 0 to 255 and caps opacity at 85% of the batch's: alpha 255 with batch
      // alpha 1 gives 0.85, and alpha 128 gives about 0.43.
      tint.set(oldColor.r, oldColor.g, oldColor.b, alpha / 255.0f * (oldColor.a * 0.85f));
      batch.setColor(tint);

      topSprite.drawMirrored(batch, state.offset + topX, topY);
      // y grows downward here, so adding the top sprite's height puts the bottom sprite right
      // under it.
      bottomSprite.drawMirrored(batch, state.offset + bottomX, topY + topSprite.height);

      batch.setColor(oldColor);
    }
  }
}
