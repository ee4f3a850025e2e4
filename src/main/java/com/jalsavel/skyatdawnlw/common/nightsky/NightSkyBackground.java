/*
 * Loads and draws the night sky background as a top and a bottom image. It sets the shared
 * SkyConfig values the other night layers read: scale, offsetY and baseY in load, and the top and
 * bottom x in render. In landscape only the base images are used, with fixed widths. In portrait
 * the images are scaled to fill the view, and the extras atlas supplies a second image placed
 * right of each base one. Each image slides horizontally by state.blend across the amount it is
 * wider than the view, so this layer must load and render before its readers.
 */
package com.jalsavel.skyatdawnlw.common.nightsky;

import android.content.Context;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayer;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerAsset;
import com.jalsavel.skyatdawnlw.common.sky.SkyLayerMarker;
import com.jalsavel.skyatdawnlw.common.sprite.SpriteFrame;

public class NightSkyBackground extends SkyLayer {

  public static final AssetDescriptor<TextureAtlas> backgroundAtlas =
      new AssetDescriptor<TextureAtlas>("nightsky/background/nightsky_layers.atlas",
          TextureAtlas.class);

  public static final AssetDescriptor<TextureAtlas> extrasAtlas =
      new AssetDescriptor<TextureAtlas>("nightsky/background_extras/nightsky_layers.atlas",
          TextureAtlas.class);

  /**
   * Mirrors metrics.landscape; when true, the extras sprites are never created or drawn.
   */
  private boolean lowRes;

  /**
   * Width in pixels of the top track, used with the view width to compute how far it slides.
   */
  private float topWidth;

  private float bottomWidth;

  private float topOffset = 0;
  private float bottomOffset = 0;

  private SpriteFrame nightTop;
  private SpriteFrame extraTop;
  private SpriteFrame extraTopRepeat;

  private SpriteFrame nightBottom;
  private SpriteFrame extraBottom;
  private SpriteFrame extraBottomRepeat;

  private SkyConfig sharedState;

  public static SkyLayerMarker newAssetSelector() {
    return new NightSkyAssetSelector();

  }

  @Override
  protected void load(AssetManager assetManager, Context context, SettingsManager config,
      ScreenMetrics metrics, SkyLayerAsset currentScene) {
    sharedState = ((NightSkyScene) currentScene).skyConfig;
    final int viewWidth = metrics.width;
    lowRes = metrics.landscape;
    final float viewScale = metrics.scale;
    // Stays 1 unless the portrait branch below enlarges it.
    float layerScale = 1;
    sharedState.scale = layerScale;
    if (lowRes) {
      // Landscape widths come from fixed design units through metrics.toPixels, and the top image
      // has no vertical offset.
      topWidth = metrics.toPixels(965);
      bottomWidth = metrics.toPixels(998);
      sharedState.offsetY = 0;
      topOffset = 0;
    } else {
      topWidth = metrics.toPixels(1385);
      // In portrait, when the scaled 1385-unit width is narrower than the view, the image is
      // scaled up to fill it. With topWidth 1000 and a width of 1080, layerScale becomes 1.08. The
      // 873-unit height is then grown to cover the screen height if needed.
      if (topWidth < viewWidth) {
        layerScale = viewWidth / topWidth;
        if (873 * viewScale * layerScale < metrics.height) {
          layerScale = metrics.height / (873 * viewScale);
        }
        sharedState.scale = layerScale;
        topWidth = viewWidth;
      }
      // For example, anchorY 100 and layerScale 1.2 give an offset of -20.
      topOffset = -metrics.anchorY * (layerScale - 1);

      final float top = 873 * viewScale * layerScale;
      // If the scaled top image would end short of the screen height, the offset is raised so they
      // meet.
      if (topOffset + top < metrics.height) {
        topOffset = metrics.height - top;
      }
      sharedState.offsetY = topOffset;
      // The bottom track width follows the final layerScale at 1418 design units.
      bottomWidth = viewScale * layerScale * 1418;
    }
    nightTop =
        new SpriteFrame(context, assetManager.get(backgroundAtlas), "nightsky_top", metrics,
            layerScale, layerScale);
    nightBottom =
        new SpriteFrame(context, assetManager.get(backgroundAtlas), "nightsky_bottom", metrics,
            layerScale, layerScale);
    if (!lowRes) {
      TextureRegion extrasTop = assetManager.get(extrasAtlas).findRegion("nightsky-top-2");
      extraTop = new SpriteFrame(context, extrasTop, metrics, layerScale, layerScale);
      // A 2-pixel-wide, full-height slice of the extras image starting at x = 2, drawn at the
      // extras image's own x.
      extraTopRepeat =
          new SpriteFrame(context, new TextureRegion(extrasTop, 2, 0, 2,
              extrasTop.getRegionHeight()), metrics, layerScale, layerScale);
      TextureRegion extrasBottom = assetManager.get(extrasAtlas).findRegion("nightsky-bottom-2");
      extraBottom = new SpriteFrame(context, extrasBottom, metrics, layerScale, layerScale);
      extraBottomRepeat =
          new SpriteFrame(context, new TextureRegion(extrasBottom, 2, 0, 2,
              extrasBottom.getRegionHeight()), metrics, layerScale, layerScale);
    }
    // The bottom image starts where the top image ends. baseY carries that line to CloudLayer and
    // to FallingStarLayer's clip.
    bottomOffset = topOffset + nightTop.height;
    sharedState.baseY = bottomOffset;
  }

  @Override
  public void render(SpriteBatch spriteBatch, ViewState state, float delta) {
    final float viewWidth = state.width;
    // Publishes the top x, read by MoonLayer and StarField, and the bottom x, read by
    // CloudLayer. A width of 1080, topWidth 1385 and blend 1 give -305.
    float trackX = sharedState.topX = (viewWidth - topWidth) * state.blend;
    // The same for the bottom track, which CloudLayer follows.
    float trackX2 = sharedState.bottomX = (viewWidth - bottomWidth) * state.blend;
    // The batch is ended so sprites queued so far keep the current blending before it is switched.
    spriteBatch.end();
    // Blending stays on during a transition; otherwise the background is drawn without it.
    boolean manualBlend = !state.extras.transitioning;
    if (manualBlend) {
      spriteBatch.disableBlending();
    }
    spriteBatch.begin();
    // background
    nightTop.drawAt(spriteBatch, trackX, topOffset);
    nightBottom.drawAt(spriteBatch, trackX2, bottomOffset);
    if (!lowRes) {
      // The extras start where the base images end.
      trackX += nightTop.width;
      trackX2 += nightBottom.width;
      extraTop.drawAt(spriteBatch, trackX, topOffset);
      extraBottom.drawAt(spriteBatch, trackX2, bottomOffset);
      extraTopRepeat.drawAt(spriteBatch, trackX, topOffset);
      extraBottomRepeat.drawAt(spriteBatch, trackX2, bottomOffset);
    }
    // Ends this batch and turns blending back on so later layers draw with it.
    spriteBatch.end();
    if (manualBlend) {
      spriteBatch.enableBlending();
    }
    spriteBatch.begin();
  }
}
