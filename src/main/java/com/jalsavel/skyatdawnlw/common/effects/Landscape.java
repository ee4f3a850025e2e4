/*
 * Draws the hill silhouettes and scrolls them with the wallpaper position. The constructor sizes
 * the hill strip so it is wider than the screen, then loads the hill and blackdot sprites from the
 * atlas. Each frame, updateOffset must run before drawHills. drawHills tiles the hills from
 * -offset and then stretches the blackdot from the baseline to the top of the view.
 */
package com.jalsavel.skyatdawnlw.common.effects;

import android.content.Context;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;
import com.jalsavel.skyatdawnlw.common.sprite.SpriteFrame;

public class Landscape {

  private final static float DESIGN_HILL_WIDTH = 1874;
  private final static float DESIGN_HILL_WIDTH_LANDSCAPE = 1500;
  private static final float HILL_SCALE = 1.0526316f;
  private ScreenMetrics metrics;
  final float baseline;
  private final float hillY;
  private SpriteFrame lastHill;
  private SpriteFrame firstHill;
  private SpriteFrame[] hills;
  private SpriteFrame blackDot;
  private final SettingsManager settings;

  int totalWidth;
  float offsetLimit;
  final float scale;
  float offset;
  public float hillWidth;
  private final boolean landscape;
  private boolean smoothScroll;


  public Landscape(Context context, ScreenMetrics metrics, SettingsManager settings, TextureAtlas atlas, boolean smoothScroll) {
    this.metrics = metrics;
    this.settings = settings;
    this.smoothScroll = smoothScroll;
    // True when the screen is narrower than it is tall. This mode skips the first hill and the
    // mirrored last hill.
    landscape = metrics.width < metrics.height;

    float actualWidth = metrics.width;
    float hillWidth;
    if (landscape) {
      hillWidth = metrics.toPixels(DESIGN_HILL_WIDTH_LANDSCAPE);
    } else {
      hillWidth = metrics.toPixels(DESIGN_HILL_WIDTH);
    }
    float targetWidth = metrics.toPixels(100 + 20);
    // Scales the hills up only when the strip would not cover the width plus a 120-unit margin.
    // For example, a 1000 px strip on a 1080 px screen with a 120 px margin gives scale 1.2.
    if (hillWidth < (actualWidth + targetWidth)) {
      scale = (actualWidth + targetWidth) / hillWidth;
    } else {
      scale = 1;
    }

    // hillY holds labelY, the vertical position the hills are drawn at.
    hillY = metrics.labelY;
    baseline = metrics.labelTop;

    offsetLimit = hillY;
    // Scroll range in pixels: the offset moves between 0 and totalWidth minus the view width.
    totalWidth = (int) (hillWidth * scale);

    blackDot = new SpriteFrame(context, atlas, "blackdot", metrics,
        1, 1);

    hills = new SpriteFrame[4];
    int i = 0;
    final int end = hills.length;
    while (i < end) {
      hills[i] = new SpriteFrame(context, atlas, "hill", i + 2, metrics,
          scale * HILL_SCALE, HILL_SCALE);
      i++;
    }

    firstHill = new SpriteFrame(context, atlas, "hill", 1, metrics,
        scale * HILL_SCALE, HILL_SCALE);
    lastHill = new SpriteFrame(context, atlas, "hill", 6, metrics,
        scale * HILL_SCALE, HILL_SCALE);

    this.hillWidth = firstHill.width;
  }

  public void updateOffset(SpriteBatch batch, ViewState viewState, float delta) {
    float blend = viewState.blend;

    float factor = settings.parallaxAmount.amount;
    // Maps blend 0..1 around the centre. With parallax 1 and an excess of 120 px, blend 0 gives 0,
    // blend 0.5 gives 60 and blend 1 gives 120. Parallax 0 pins the offset at 60.
    float offset = (factor * (blend - 0.5f) + 0.5f) * (totalWidth - viewState.width);

    if (!smoothScroll) {
      // Truncates the offset toward zero to whole pixels.
      offset = (int) offset;
    }
    this.offset = offset;
  }

  public void drawHills(SpriteBatch batch, ViewState viewState, float delta) {
    final int vpWidth = viewState.width;
    final int vpHeight = viewState.height;

    final boolean landscape = this.landscape;
    final SpriteFrame[] hills = this.hills;

    // Tiles from left to right starting at -offset, drawing only tiles that overlap 0..vpWidth.
    float x = -offset;
    float y = hillY;
    SpriteFrame spriteFrame;

    if (!landscape) {
      // First hill
      spriteFrame = firstHill;
      if (x < vpWidth && (spriteFrame.width + x >= 0)) {
        spriteFrame.drawAt(batch, x, y);
      }
      // x is left-aligned so add the previous width for next x
      x = x + firstHill.width - 1;
    }

    // Rolling hills, tile sequentially
    for (SpriteFrame hill : hills) {
      spriteFrame = hill;
      if (x < vpWidth && (spriteFrame.width + x >= 0)) {
        spriteFrame.drawAt(batch, x, y);
      }
      // x is left-aligned so add the previous width for next x
      x = x + hill.width - 1;
    }

    if (!landscape) {
      // Last hill, followed by a mirrored copy if space remains.
      spriteFrame = lastHill;
      if (x < vpWidth && (spriteFrame.width + x >= 0)) {
        lastHill.drawAt(batch, x, y);
        x += lastHill.width;
        if (x < vpWidth) {
          // The mirrored copy starts one pixel to the left, overlapping like the other tiles.
          lastHill.drawMirrored(batch, x - 1, y);
        }
      }
    } else {
      // only render the one
      if (x < vpWidth) {
        spriteFrame = lastHill;
        lastHill.drawAt(batch, x, y);
      }
    }

    y = baseline;
    // Stretches the one-pixel blackdot across the full width, starting two pixels below the
    // baseline, with a height that reaches vpHeight.
    blackDot.drawFlipped(batch, 0, y-2, vpWidth, vpHeight - (y-2));
  }
}
