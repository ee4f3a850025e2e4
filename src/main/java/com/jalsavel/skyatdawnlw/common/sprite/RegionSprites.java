/*
 * Loads frameCount atlas regions that share a name into SpriteFrames and draws any one of them by
 * index, forwarding each draw call to that frame.
 */
package com.jalsavel.skyatdawnlw.common.sprite;

import android.content.Context;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;

public class RegionSprites extends SpriteBase {

  private final SpriteFrame[] frames;
  public final int width;
  public final int height;
  public final int halfWidth;
  public final int halfHeight;
  public final int frameCount;

  public RegionSprites(
      Context context,
      TextureAtlas texture,
      String id,
      int frameCount,
      ScreenMetrics metrics) {

    // Uses scale factors of 1 on both axes.
    this(context, texture, id, frameCount, metrics, 1, 1);
  }

  public RegionSprites(
      Context context,
      TextureAtlas targetGroup,
      String name,
      int frameCount,
      ScreenMetrics metrics,
      float scaleX,
      float scaleY) {
    super(context, metrics);

    Array<TextureAtlas.AtlasRegion> texture = targetGroup.findRegions(name);
    frames = new SpriteFrame[frameCount];

    int width = 0;
    int height = 0;
    for (int i = 0; i < frameCount; i++) {
      // Regions come in the order findRegions returns them; fewer than frameCount makes Array.get
      // throw.
      TextureAtlas.AtlasRegion frame = texture.get(i);
      SpriteFrame sprite = new SpriteFrame(context, frame, metrics, scaleX, scaleY);
      frames[i] = sprite;
      // Each pass overwrites the size, so width and height come from the last frame and stay 0
      // when frameCount is 0.
      width = sprite.width;
      height = sprite.height;
    }

    this.width = width;
    this.height = height;
    this.halfWidth = width / 2;
    this.halfHeight = height / 2;
    this.frameCount = frameCount;
  }

  /**
   * frame must be in 0 to frameCount − 1, or the array access throws.
   */
  public void draw(SpriteBatch batch, int frame, float x, float y) {
    frames[frame].drawAt(batch, x, y);
  }


  public void drawRotated(SpriteBatch batch, int frame, float x, float y, float scaleX, float scaleY, float alpha) {
    frames[frame].drawRotatedScaled(batch, x, y, scaleX, scaleY, alpha);
  }

  public void drawFlipped(SpriteBatch batch, int frame, float x, float y) {
    frames[frame].drawMirrored(batch, x, y);
  }
}
