/*
 * When snowDimsSky is set, covers the whole view with the dimstrip sprite using a
 * destination-color blend and a tint that lowers green and blue. It then restores the batch's
 * prior blend function and color so later drawing is unaffected.
 */
package com.jalsavel.skyatdawnlw.common.nightsky;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.rendering.ViewLayer;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.rendering.assets.LayerLoadParams;
import com.jalsavel.skyatdawnlw.common.sprite.SpriteFrame;

public class ShadeLayer extends ViewLayer {

  private Color tint = new Color();
  private SpriteFrame blackDot;
  private SpriteFrame dimStrip;

  public ShadeLayer(TextureAtlas atlas, LayerLoadParams requestParams) {
    super(requestParams);
    blackDot = new SpriteFrame(context, atlas, "blackdot", metrics, 1.0f, 1.0f);
    dimStrip = new SpriteFrame(context, atlas, "dimstrip", metrics, 1.0f, 1.0f);
  }

  @Override
  public void draw(SpriteBatch spriteBatch, final ViewState state, float delta) {
    // shade
    if (state.settings.snowDimsSky) {
      int srcBlend = spriteBatch.getBlendSrcFunc();
      int destBlend = spriteBatch.getBlendDstFunc();
      // GL_DST_COLOR, GL_SRC_ALPHA
      spriteBatch.setBlendFunction(774, 770);
      final Color prevColor = spriteBatch.getColor();
      // The tint keeps red and scales green by 0.86, blue by 0.92 and alpha by 0.3, relative to
      // the current batch color.
      tint.set(prevColor.r, prevColor.g * 0.86f, prevColor.b * 0.92f, prevColor.a * .3f);
      spriteBatch.setColor(tint);
      // Stretched to the full metrics width and height.
      dimStrip.drawFlipped(spriteBatch, 0, 0, metrics.width, metrics.height);
      spriteBatch.setColor(prevColor);
      spriteBatch.setBlendFunction(srcBlend, destBlend);
    }
  }
}
