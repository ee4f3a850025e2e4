/*
 * Wraps one texture region at metrics.scale times a per-sprite factor and draws it in screen
 * coordinates with y measured from the top, turning y into the batch's bottom-up value with h − y
 * − height. Sizes are fixed at construction, as is the screen size from the base class. drawAt and
 * drawMirrored anchor (x, y) at the top-left corner, drawScaled and drawRotated at the centre, and
 * these skip sprites fully off screen, while drawFlipped and drawRotatedScaled draw unchecked.
 */
package com.jalsavel.skyatdawnlw.common.sprite;

import android.content.Context;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;

public class SpriteFrame extends SpriteBase {

  /**
   * Shared scratch colour for the alpha variants, so they allocate nothing per draw.
   */
  private final Color tempColor = new Color();

  public final TextureRegion region;
  public final float scaleX;
  public final float scaleY;

  public final int regionWidth;
  public final int regionHeight;

  public final int width;
  public final int height;

  public final int halfWidth;
  public final int halfHeight;

  public final int radius;
  public final int diameter;

  public SpriteFrame(
      Context context,
      TextureAtlas targetGroup,
      String id,
      int index,
      ScreenMetrics metrics,
      float defaultScaleX,
      float defaultScaleY) {

    this(context, targetGroup.findRegion(id, index), metrics, defaultScaleX, defaultScaleY);
  }

  public SpriteFrame(
      Context context,
      TextureAtlas targetGroup,
      String id,
      ScreenMetrics metrics,
      float defaultScaleX,
      float defaultScaleY) {

    this(context, targetGroup.findRegion(id), metrics, defaultScaleX, defaultScaleY);
  }

  public SpriteFrame(
      Context context,
      TextureRegion region,
      ScreenMetrics metrics,
      float defaultScaleX,
      float defaultScaleY) {
    super(context, metrics);
    this.region = region;

    // Example: metrics.scale 2 with a default of 0.75 gives 1.5, so a region 100 wide becomes 150
    // wide.
    scaleX = metrics.scale * defaultScaleX;
    scaleY = metrics.scale * defaultScaleY;

    regionWidth = region.getRegionWidth();
    regionHeight = region.getRegionHeight();

    // The cast truncates: 101 × 0.99 = 99.99 becomes 99.
    width = (int) (regionWidth * scaleX);
    height = (int) (regionHeight * scaleY);

    halfWidth = width / 2;
    halfHeight = height / 2;

    // Half the diagonal bounds the sprite at any rotation: 30 by 40 gives 25, and drawRotated
    // culls with it.
    radius = (int) (Math.sqrt((width*width + height*height)) / 2);
    diameter = radius * 2;
  }

  public void drawAt(SpriteBatch batch, float x, float y) {
    float w = screenWidth;
    float h = screenHeight;
    float drawWidth = width;
    float drawHeight = height;

    // Skip sprites outside the screen; y is measured from the top.
    if (y + drawHeight < 0 || y > h || x + drawWidth < 0 || x > w) return;

    float drawX = x;
    // Example: screen height 1000, y 100 and height 50 give drawY 850.
    float drawY = h - y - drawHeight;

    batch.draw(region, drawX, drawY, 0, 0, drawWidth, drawHeight, 1, 1, 0);
  }

  public void drawWithAlpha(SpriteBatch batch, float x, float y, float alpha) {
    // Alpha 0 draws nothing and alpha 1 skips the colour change; other values multiply the batch's
    // alpha.
    if (alpha == 0) return;

    if (alpha == 1) {
      drawAt(batch, x, y);
    } else {
      Color oldColor = batch.getColor();

      Color color = tempColor;
      color.set(oldColor.r, oldColor.g, oldColor.b, alpha * oldColor.a);
      batch.setColor(color);

      drawAt(batch, x, y);

      batch.setColor(oldColor);
    }
  }

  public void drawScaled(SpriteBatch batch, float x, float y, float scaleX, float scaleY) {
    float w = screenWidth;
    float h = screenHeight;
    float drawWidth = width * scaleX;
    float drawHeight = height * scaleY;

    float halfDrawWidth = drawWidth / 2;
    float halfDrawHeight = drawHeight / 2;

    if (y + halfDrawHeight < 0 || y - halfDrawHeight > h ||
        x + halfDrawWidth < 0 || x - halfDrawWidth > w) return;

    // scaleX and scaleY multiply the already scaled width and height, and (x, y) becomes the
    // centre.
    float drawX = x - halfDrawWidth;
    float drawY = h - y - halfDrawHeight;

    batch.draw(
        region,
        drawX, drawY,
        0, 0,
        drawWidth, drawHeight,
        1.0f, 1.0f,
        0);
  }

  public void drawScaledWithAlpha(SpriteBatch batch, float x, float y, float scaleX, float scaleY, float alpha) {
    if (alpha == 0) return;

    if (alpha == 1) {
      drawScaled(batch, x, y, scaleX, scaleY);
    } else {
      Color oldColor = batch.getColor();

      Color color = tempColor;
      color.set(oldColor.r, oldColor.g, oldColor.b, alpha * oldColor.a);
      batch.setColor(color);

      drawScaled(batch, x, y, scaleX, scaleY);

      batch.setColor(oldColor);
    }
  }

  /**
   * Draws centred at full size, whereas drawAt anchors the top-left corner.
   */
  public void draw(SpriteBatch batch, float x, float y) {
    drawScaled(batch, x, y, 1, 1);
  }

  public void drawRotated(SpriteBatch batch, float alpha, float x, float y) {
    if (y + radius < 0 || y - radius > screenHeight || x + radius < 0 || x - radius > screenWidth) return;

    float drawX = x;
    float drawY = screenHeight - y;

    // The last batch.draw argument is rotation in degrees, so alpha turns the sprite about its
    // centre, the origin given by halfWidth and halfHeight.
    batch.draw(region,
        drawX - halfWidth, drawY - halfHeight,
        halfWidth, halfHeight,
        this.width, this.height,
        1, 1,
        alpha);
  }

  public void drawFlipped(SpriteBatch batch, float x, float y, float width, float height) {
    // Uses the caller's width and height with (x, y) as the top-left corner, and has no off-screen
    // check.
    float drawY = screenHeight - y - height;
    batch.draw(region, x, drawY, width, height);
  }


  public void drawRotatedScaled(SpriteBatch batch, float x, float y, float scaleX, float scaleY, float alpha) {
    // Places the unscaled box with its top-left at (x, y), then scales it and rotates it by alpha
    // degrees about its centre.
    batch.draw(region,
        x, screenHeight - y - height,
        halfWidth, halfHeight,
        this.width, this.height,
        scaleX, scaleY,
        alpha);
  }

  public void drawMirrored(SpriteBatch batch, float x, float y) {
    float w = screenWidth;
    float h = screenHeight;
    float drawWidth = width;
    float drawHeight = height;

    if (y + drawHeight < 0 || y > h || x + drawWidth < 0 || x > w) return;

    // A scale of −1 mirrors about the draw point, so shifting it right by the width keeps the
    // image between x and x + width.
    float drawX = x + drawWidth;
    float drawY = h - y - drawHeight;

    batch.draw(region,
        drawX, drawY,
        0, 0,
        this.width, this.height,
        -1, 1,
        0);
  }
}
