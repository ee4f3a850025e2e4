/*
 * Draws the moon as a cross-fade between two of five phase sprites, chosen from the lighting
 * controller's light level for the current calendar time. The choice is cached and recomputed only
 * when enough time has passed, the clock goes backwards, the state is dirty or the moon shape
 * setting changes. The moon moves with the top background's x. A cover sprite is drawn beneath it
 * while FallingStarLayer reports a falling star.
 */
package com.jalsavel.skyatdawnlw.common.nightsky;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.lighting.LightingController;
import com.jalsavel.skyatdawnlw.common.rendering.ViewLayer;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.rendering.assets.LayerLoadParams;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.MoonShape;
import com.jalsavel.skyatdawnlw.common.sprite.SpriteFrame;

import java.util.Calendar;

public class MoonLayer extends ViewLayer {

  // state
  private float lastCheckTime;
  /**
   * Starts null, so any non-null moonShape setting forces a recompute on the first draw.
   */
  private MoonShape lastShape = null;
  private LightingController lighting;

  // sprite metrics
  private final SkyConfig params;
  private SpriteFrame moon10;
  private SpriteFrame moon25;
  private SpriteFrame moon50;
  private SpriteFrame moon75;
  private SpriteFrame moon100;
  private SpriteFrame currentMoon;
  private SpriteFrame nextMoon;
  private SpriteFrame moonCover;
  private float moonX;
  private float moonY;
  private float coverX;
  private float coverY;
  private float blend;

  public MoonLayer(TextureAtlas atlas, LightingController lighting, SkyConfig params,
      LayerLoadParams requestParams) {
    super(requestParams);
    this.lighting = lighting;

    this.params = params;
    final float layerScale = params.scale;
    final float offsetY = params.offsetY;
    moon10 = new SpriteFrame(context, atlas, "moon10", metrics, layerScale, layerScale);
    moon25 = new SpriteFrame(context, atlas, "moon25", metrics, layerScale, layerScale);
    moon50 = new SpriteFrame(context, atlas, "moon50", metrics, layerScale, layerScale);
    moon75 = new SpriteFrame(context, atlas, "moon75", metrics, layerScale, layerScale);
    moon100 = new SpriteFrame(context, atlas, "moon100", metrics, layerScale, layerScale);
    moonCover = new SpriteFrame(context, atlas, "moon_cover", metrics, layerScale, layerScale);
    // Half moon, fully shown, until the first recompute.
    currentMoon = moon50;
    nextMoon = moon50;
    blend = 1f;

    final float viewScale = metrics.scale * layerScale;
    // Positions are design units scaled by view and layer scale; the y values also follow the top
    // image's vertical offset.
    moonX = 190 * viewScale;
    moonY = 58 * viewScale + offsetY;
    coverX = 232 * viewScale;
    coverY = viewScale * 99.5f + offsetY;
  }

  @Override
  public void draw(SpriteBatch spriteBatch, final ViewState state, float delta) {
    long time = state.lastTime;
    // 120000 is measured in state.lastTime's units. A time below lastCheckTime means the clock
    // went back, which also forces a recompute.
    if (time - lastCheckTime >= 120000f || time < lastCheckTime
        || state.dirty || config.moonShape != lastShape) {
      Calendar calendar = Calendar.getInstance();
      // symmetric from 0..1..0
      float symPhase = 1f - Math.abs(0.5f - lighting.getLightLevel(calendar)) * 2;
      // Each band maps symPhase linearly to a blend between its two sprites. For light level 0.3,
      // symPhase is 0.6, giving moon50 to moon75 with blend (0.6 - 0.5) / 0.25 = 0.4. Below 0.1,
      // only moon10 is used.
      if (symPhase < 0.1f) {
        currentMoon = moon10;
        nextMoon = moon10;
        blend = 1f;
      } else if (symPhase < 0.25f) {
        currentMoon = moon10;
        nextMoon = moon25;
        blend = (symPhase - 0.1f) / (0.25f - 0.1f);
      } else if (symPhase < 0.5) {
        currentMoon = moon25;
        nextMoon = moon50;
        blend = (symPhase - 0.25f) / (0.50f - 0.25f);
      } else if (symPhase < 0.75) {
        currentMoon = moon50;
        nextMoon = moon75;
        blend = (symPhase - 0.50f) / (0.75f - 0.50f);
      } else {
        currentMoon = moon75;
        nextMoon = moon100;
        blend = (symPhase - 0.75f) / (1 - 0.75f);
      }
      lastCheckTime = time;
      lastShape = config.moonShape;
    }

    // params.topX is the top background's x, written by NightSkyBackground.render, so the moon
    // moves with that image.
    final float baseX = params.topX;
    final float moonX = this.moonX + baseX;
    final float moonY = this.moonY;
    if (params.starFalling) {
      moonCover.drawAt(spriteBatch, coverX + baseX, coverY);
    }

    // The two alphas add to one: current gets 1 - blend and next gets blend. At blend 1 only
    // nextMoon is drawn; at 0 only currentMoon.
    if (blend < 1.0) {
      float dimBlend = 1 - blend;
      currentMoon.drawWithAlpha(spriteBatch, moonX, moonY, dimBlend);
    }

    if (blend > 0.0) {
      nextMoon.drawWithAlpha(spriteBatch, moonX, moonY, blend);
    }
  }
}
