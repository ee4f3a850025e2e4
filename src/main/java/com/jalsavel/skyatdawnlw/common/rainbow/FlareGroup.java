/*
 * Builds the sun flare, rainbow and glare layers from one flare atlas with shared load params, and
 * draws them in a fixed order so later ones land on top. RainbowLayer draws first and is skipped
 * on low battery or when snow display is on. SunFlare follows, then SunGlareLayer.
 */
package com.jalsavel.skyatdawnlw.common.rainbow;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.rendering.ViewLayer;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.rendering.assets.LayerLoadParams;

public class FlareGroup extends ViewLayer {

  public static final AssetDescriptor flaresAtlas =
      new AssetDescriptor("noonsky/flares/noonflares.atlas", TextureAtlas.class);

  private SunFlare sunFlares;
  private RainbowLayer rainbowLayer;
  private SunGlareLayer glowLayer;

  public FlareGroup(TextureAtlas flaresAtlas, LayerLoadParams params) {
    super(params);

    this.sunFlares = new SunFlare(flaresAtlas, params);
    this.rainbowLayer = new RainbowLayer(flaresAtlas, params);
    this.glowLayer = new SunGlareLayer(flaresAtlas, params);
  }

  @Override
  public void draw(SpriteBatch batch, ViewState state, float delta) {

    // The rainbow is the only part of this group that low battery suppresses.
    if (!state.lowBattery) {
      if (!config.displaySnow) {
        this.rainbowLayer.draw(batch, state, delta);
      }
    }

    this.sunFlares.draw(batch, state, delta);
    this.glowLayer.draw(batch, state, delta);
  }
}
