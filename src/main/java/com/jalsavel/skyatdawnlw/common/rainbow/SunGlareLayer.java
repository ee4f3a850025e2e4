/*
 * Lays a full-screen atlas sprite over the sky with DST_COLOR/SRC_ALPHA blending. It uses the dim
 * strip when the snowDimsSky setting is on, and otherwise the white dot weighted by the sky
 * colour's halo brightness. Both branches save and restore the blend function and batch colour, so
 * later layers draw with the usual state.
 */
package com.jalsavel.skyatdawnlw.common.rainbow;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.rendering.ViewLayer;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.rendering.assets.LayerLoadParams;
import com.jalsavel.skyatdawnlw.common.sprite.SpriteFrame;

public class SunGlareLayer extends ViewLayer {

  private Color glowColor = new Color();
  private SpriteFrame whiteDot;
  private SpriteFrame dimStrip;

  public SunGlareLayer(TextureAtlas flaresAtlas, LayerLoadParams params) {
    super(params);

    this.whiteDot =
        new SpriteFrame(context, flaresAtlas, "whitedot", metrics, 1, 1);
    this.dimStrip =
        new SpriteFrame(context, flaresAtlas, "dimstrip", metrics, 1, 1);
  }

  @Override
  public void draw(SpriteBatch batch, ViewState state, float delta) {
    if (state.settings.snowDimsSky) {
      int savedSrc = batch.getBlendSrcFunc();
      int savedDst = batch.getBlendDstFunc();
      // Each channel becomes dst × (src + srcAlpha); with a source red of 0.8 and alpha 0.42 over
      // a dst of 0.5, that gives 0.61.
      batch.setBlendFunction(GL20.GL_DST_COLOR, GL20.GL_SRC_ALPHA);

      Color savedColor = batch.getColor();
      glowColor.set(
          savedColor.r * 0.8f, savedColor.g * 0.95f, savedColor.b, savedColor.a * 0.42f);
      batch.setColor(glowColor);

      dimStrip.drawFlipped(batch, 0, 0, metrics.width, metrics.height);

      batch.setColor(savedColor);
      batch.setBlendFunction(savedSrc, savedDst);

    } else {
      float weight = config.noonSkyColor.haloBrightness;
      // A weight of 0 or below skips the pass and leaves the blend state untouched.
      if (weight > 0) {

        int savedSrc = batch.getBlendSrcFunc();
        int savedDst = batch.getBlendDstFunc();
        batch.setBlendFunction(GL20.GL_DST_COLOR, GL20.GL_SRC_ALPHA);

        Color savedColor = batch.getColor();
        glowColor.set(savedColor.r, savedColor.g, savedColor.b, weight * savedColor.a);
        batch.setColor(glowColor);

        whiteDot.drawFlipped(batch, 0, 0, metrics.width, metrics.height);

        batch.setColor(savedColor);
        batch.setBlendFunction(savedSrc, savedDst);
      }
    }
  }
}
