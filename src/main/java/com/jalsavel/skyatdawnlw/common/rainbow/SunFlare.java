/*
 * Draws the sun halo when it is enabled: a flare chosen by the halo colour setting plus a separate
 * sun flare. Both sit at a fixed point that follows the view offset, tinted by the sky colour and
 * faded by halo brightness. With halo speed 0 both sprites are drawn still. Otherwise each turns
 * through its own AngleStepper, with the sun flare at a fifth of the halo's speed.
 */
package com.jalsavel.skyatdawnlw.common.rainbow;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.rendering.ViewLayer;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.rendering.assets.LayerLoadParams;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.NoonSkyColor;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.NoonSkyHaloColor;
import com.jalsavel.skyatdawnlw.common.sprite.SpriteFrame;

public class SunFlare extends ViewLayer {

  /**
   * Separate steppers let the halo and the sun flare keep independent angles.
   */
  private AngleStepper angleA = new AngleStepper();
  private AngleStepper angleB = new AngleStepper();
  private Color tint = new Color();

  private SpriteFrame yellowFlare;
  private SpriteFrame whiteFlare;
  private SpriteFrame blueFlare;
  private SpriteFrame sunFlare;

  private float offsetX;
  private float offsetY;

  public SunFlare(TextureAtlas flaresAtlas, LayerLoadParams params) {
    super(params);

    this.yellowFlare =
        new SpriteFrame(context, flaresAtlas, "sun_flare_1_yellow", metrics, 1.2f, 1.2f);
    this.whiteFlare =
        new SpriteFrame(context, flaresAtlas, "sun_flare_1_white", metrics, 1.2f, 1.2f);
    this.blueFlare =
        new SpriteFrame(context, flaresAtlas, "sun_flare_1_blue", metrics, 1.2f, 1.2f);

    this.sunFlare = new SpriteFrame(context, flaresAtlas, "sun_flare", 2, metrics, 1.2f, 1.2f);

    this.offsetX = metrics.toScaledPixels(650.24f);
    this.offsetY = metrics.toPixels(174.08f);
  }

  @Override
  public void draw(SpriteBatch batch, ViewState state, float delta) {
    // When the halo is off nothing is drawn and the batch colour is left untouched.
    if (!config.noonSkyHalo) {
      return;
    }

    NoonSkyHaloColor haloColor = config.noonSkyHaloColor;
    NoonSkyColor skyColor = config.noonSkyColor;

    final float haloSpeed = config.noonSkyHaloSpeed.speed;
    float alpha = config.noonSkyHaloBrightness.brightness;
    float posX = offsetX + state.offset;
    float posY = offsetY;

    SpriteFrame flare;
    // Any halo colour other than WHITE or BLUE falls through to the yellow flare.
    switch (haloColor) {
      case WHITE:
        flare = whiteFlare;
        break;

      case BLUE:
        flare = blueFlare;
        break;

      default:
        flare = yellowFlare;
    }

    Color savedColor = batch.getColor();
    tint.set(
        savedColor.r * skyColor.red,
        savedColor.g * skyColor.green,
        savedColor.b * skyColor.blue,
        alpha * savedColor.a);
    batch.setColor(tint);

    if (haloSpeed == 0) {
      // A still sprite is tested against its halfWidth and a turning one against its radius before
      // drawing.
      if (posX + flare.halfWidth > 0 && posX - flare.halfWidth < state.width) {
        flare.draw(batch, posX, posY);
      }
    } else {
      if (posX + flare.radius > 0 && posX - flare.radius < state.width) {
        AngleStepper as = angleA;
        as.setSpeed(haloSpeed);
        // Steppers advance only while their sprite is on screen, so rotation pauses while it is
        // scrolled away.
        as.advance();
        flare.drawRotated(batch, as.angle, posX, posY);
      }
    }

    if (haloSpeed == 0) {
      if (posX + sunFlare.halfWidth > 0 && posX - sunFlare.halfWidth < state.width) {
        sunFlare.draw(batch, posX, posY);
      }
    } else {
      if (posX + sunFlare.radius > 0 && posX - sunFlare.radius < state.width) {
        AngleStepper as = angleB;
        // Example: a halo speed of 1 turns the halo by 1 per frame and the sun flare by 0.2.
        as.setSpeed(haloSpeed / 5f);
        as.advance();
        sunFlare.drawRotated(batch, as.angle, posX, posY);
      }
    }

    batch.setColor(savedColor);
  }
}
