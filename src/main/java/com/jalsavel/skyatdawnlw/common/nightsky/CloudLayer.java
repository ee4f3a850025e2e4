/*
 * Draws the two middle scenery bands of the night sky. Layer 1 follows the bottom background,
 * whose x NightSkyBackground.render writes into the shared SkyConfig before this draw runs. Layer
 * 2 slides by state.blend across its own track width and writes its x back as middleLayerX. In
 * portrait, each band gets a second frame placed to the right of the first, and a cloud span
 * sprite is centred on layer 1's seam.
 */
package com.jalsavel.skyatdawnlw.common.nightsky;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.rendering.ViewLayer;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.rendering.assets.LayerLoadParams;
import com.jalsavel.skyatdawnlw.common.sprite.SpriteFrame;

public class CloudLayer extends ViewLayer {

  private final SkyConfig params;
  private final SpriteFrame layer1Near;
  private final SpriteFrame layer1Far;
  private final SpriteFrame layer2Near;
  private final SpriteFrame layer2Far;
  private final SpriteFrame cloudSpan;
  private float baseY;
  private float layer2Y;
  private float trackWidth;
  /**
   * True in landscape; then only the first frame of each band is drawn.
   */
  private final boolean useAltLayer;

  public CloudLayer(TextureAtlas atlas, SkyConfig params, LayerLoadParams requestParams) {
    super(requestParams);
    this.params = params;
    useAltLayer = metrics.landscape;
    final float layerScale = params.scale;
    layer1Near =
        new SpriteFrame(context, atlas, "nightsky_middle_layer1", 1, metrics, layerScale,
            layerScale);
    layer1Far =
        new SpriteFrame(context, atlas, "nightsky_middle_layer1", 2, metrics, layerScale,
            layerScale);
    layer2Near =
        new SpriteFrame(context, atlas, "nightsky_middle_layer2", 1, metrics, layerScale,
            layerScale);
    layer2Far =
        new SpriteFrame(context, atlas, "nightsky_middle_layer2", 2, metrics, layerScale,
            layerScale);
    cloudSpan =
        new SpriteFrame(context, atlas.findRegion("cloudspan3"), metrics, 0.4f, 0.75f);
    // params.baseY is where NightSkyBackground.load places the bottom image, so that load must run
    // first. Subtracting layer 1's height puts layer 1's edge on that line.
    baseY = params.baseY - layer1Near.height;
    final float viewScale = metrics.scale * layerScale;
    // Layer 2 sits 450 design units past the top image's vertical offset, scaled like the images.
    layer2Y = params.offsetY + 450 * viewScale;
    // trackWidth is the scaled track width, so trackTravel is negative when the track is wider than
    // the view. With viewScale 1, a view width of 1080 and portrait, travel is -364; a blend of
    // 0.5 puts layer 2 at x = -182.
    trackWidth = useAltLayer ? viewScale * 1019 : viewScale * 1444;
  }

  @Override
  public void draw(SpriteBatch spriteBatch, ViewState state, float delta) {
    final float viewWidth = state.width;
    // params.bottomX is the bottom background's x, written by NightSkyBackground.render, so layer
    // 1 slides with that image.
    final float trackX = params.bottomX;
    final float trackTravel = viewWidth - trackWidth;
    final float layer2X = trackTravel * state.blend;
    // Published so other layers sharing the config can line up with layer 2.
    params.middleLayerX = layer2X;
    layer1Near.drawAt(spriteBatch, trackX, baseY);
    layer2Near.drawAt(spriteBatch, layer2X, layer2Y);
    if (!useAltLayer) {
      // The far frame starts where the near frame ends, making one continuous strip.
      final float trackX2 = trackX + layer1Near.width;
      layer1Far.drawAt(spriteBatch, trackX2, baseY);
      layer2Far.drawAt(spriteBatch, layer2X + layer2Near.width, layer2Y);
      for (int i = 0; i < 2; i++) {
        // Centred on the seam: half the span's width to the left of trackX2.
        cloudSpan.drawAt(spriteBatch, trackX2 - cloudSpan.width * 0.5f, baseY);
      }
    }
  }
}
