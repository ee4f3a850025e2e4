/*
 * Draws two sets of atlas cloud sprites. The "float" clouds stay fixed and move only with the view
 * offset and a parallax shift. The "span" clouds drift every frame at the configured speed and
 * direction, wrap around the area, and are drawn at an alpha scaled by the cloud amount. The
 * constructor builds both sets from parallel per-cloud tables, and draw reads config and view
 * state each frame but changes only the span clouds' offsetX.
 */
package com.jalsavel.skyatdawnlw.common.rainbow;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.rendering.ViewLayer;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.rendering.assets.LayerLoadParams;
import com.jalsavel.skyatdawnlw.common.sprite.SpriteFrame;

public class CloudLayers extends ViewLayer {

  public static final AssetDescriptor cloudAtlasAsset =
      new AssetDescriptor("noonsky/cloudAtlas/noonclouds.atlas", TextureAtlas.class);

  private Color tint = new Color();
  private final Color savedColor = new Color();

  private CloudSprite[] spanClouds;
  private float cloudScale;

  private CloudSprite[] floatClouds;

  public CloudLayers(TextureAtlas cloudAtlas, LayerLoadParams params) {
    super(params);

    final float scale = 1;

    // These are parallel tables with one column per span cloud. Type picks the atlas region
    // "cloudspan"+type, so the atlas must hold cloudspan1 to cloudspan5.
    int[] type = {1, 1, 2, 3, 4, 5, 4, 1, 2};
    float[] speed = {0.12f, 0.25f, 0.20f, 0.15f, 0.25f, 0.11f, 0.18f, 0.2f, 0.1f};
    float[] parallax = {1.f, 2.f, 2.f, 2.5f, 0, 2f, 0, 1.5f, 2.2f};
    float[] sizes = {1.2f, 1.f, 1.5f, 1.f, 1.f, 1.f, 1.3f, 0.8f, 1.f};

    float[] x = {34f, 600, 457, 531, 282, 475, 500, 1095, 63};
    float[] y = {181f, 0f, 231, 18, 1410, -157, 1300, 77, 119f};

    CloudSprite[] spans = new CloudSprite[type.length];
    for (int i = 0, n = spans.length; i < n; ++i) {
      TextureAtlas.AtlasRegion sprite = cloudAtlas.findRegion("cloudspan" + type[i]);
      spans[i] = new CloudSprite();
      // The size factor is sizes[i] × 1.25 / 1.125, about 1.11 per unit size (1.2 gives about
      // 1.33); only the first size argument also carries metrics.zoom.
      spans[i].sprite = new SpriteFrame(
          context,
          sprite,
          metrics,
          sizes[i] * (scale * 1.25f / 1.125f) * metrics.zoom,
          sizes[i] * (scale * 1.25f / 1.125f));
      // Table coordinates are multiplied by 0.512 before conversion, so an x of 600 becomes 307.2
      // before toScaledPixels.
      spans[i].offsetX = metrics.toScaledPixels(x[i] * 0.512f);
      spans[i].offsetY = metrics.toPixels(y[i] * 0.512f);
      spans[i].driftSpeed = speed[i];
      spans[i].parallax = parallax[i];
    }
    spanClouds = spans;
    cloudScale = metrics.toScaledPixels(18f);

    int[] floatType = {1, 2, 3, 4, 5, 6, 7, 8};
    float[] floatParallax = {1.f, 0.8f, 2.f, 1.8f, 2.f, 2.5f, 0.8f, 1.5f};
    float[] floatScale = {1, 1, 1, 1, 1, 1, 1, 1};
    float[] floatX = {834f, 558f, 270, 393, 726, 553, 1488, 425};
    float[] floatY = {669f, 571, 160, 764, 1144, 994, 125, -90};

    CloudSprite[] floatSprites = new CloudSprite[floatType.length];
    for (int i = 0, n = floatSprites.length; i < n; ++i) {
      TextureAtlas.AtlasRegion sprite = cloudAtlas.findRegion("cloudfloat" + floatType[i]);
      floatSprites[i] = new CloudSprite();
      floatSprites[i].sprite = new SpriteFrame(
          context,
          sprite,
          metrics,
          floatScale[i] * (scale * 1.25f / 1.125f) * metrics.zoom,
          floatScale[i] * (scale * 1.25f / 1.125f));

      floatSprites[i].offsetX = metrics.toScaledPixels(floatX[i] * 0.512f);
      floatSprites[i].offsetY = metrics.toPixels(floatY[i] * 0.512f);
      // Float clouds get no driftSpeed, so it stays 0, and draw never moves them.
      floatSprites[i].parallax = floatParallax[i];
    }
    floatClouds = floatSprites;
  }

  @Override
  public void draw(SpriteBatch batch, ViewState state, float delta) {

    final float cloudSpeed = config.noonSkyCloudSpeed.speed;
    final float speed = config.noonSkyCloudDirection.step * cloudSpeed;

    final float minPosX = state.baseX;
    final float width = state.width;
    final float areaShift = state.offset;

    // Runs from +0.5 at blend 0 to -0.5 at blend 1. With parallax 2 and cloudScale 40, the shift
    // goes from +40 to -40.
    final float spanMag = 0.5f - state.blend;
    final float sizeUnit = cloudScale;

    for (CloudSprite cloud : floatClouds) {
      float drawPosX = cloud.offsetX + areaShift + cloud.parallax * sizeUnit * spanMag;
      int spriteWidth = cloud.sprite.width;
      // Skips sprites lying wholly left of 0 or starting at or beyond width.
      if (drawPosX < width && drawPosX + spriteWidth > 0) {
        if (cloud.flipped) {
          cloud.sprite.drawMirrored(batch, drawPosX, cloud.offsetY);
        } else {
          cloud.sprite.drawAt(batch, drawPosX, cloud.offsetY);
        }
      }
    }

    // On low battery the span clouds are neither drawn nor advanced, so their drift freezes.
    if (!state.lowBattery) {
      final float cloudAlpha = config.noonSkyCloudAmount.amount;

      Color savedColor = batch.getColor();
      // Copied before setColor so the incoming colour can be put back after the loop.
      this.savedColor.set(savedColor);
      // Only alpha changes here; RGB keeps the sky-colour tint NoonSkyComposite set before calling
      // draw.
      tint.set(savedColor.r, savedColor.g, savedColor.b, savedColor.a * cloudAlpha);
      batch.setColor(tint);

      for (CloudSprite cloud : spanClouds) {
        // Example: driftSpeed 0.25 with a signed speed of 2 moves the cloud 0.5 per frame, and the
        // sign of the direction step decides which way it moves.
        cloud.offsetX += cloud.driftSpeed * speed;
        float posX = cloud.offsetX + cloud.parallax * sizeUnit * spanMag;
        int imgWidth = cloud.sprite.width;
        // wrap clouds that drifted out of the area back to the other side
        if (speed > 0 && posX > minPosX) {
          // Moving right, a cloud past minPosX restarts one sprite width left of 0. Moving left, a
          // cloud whose right edge passed 0 restarts at minPosX.
          cloud.offsetX = -imgWidth;
          posX = cloud.offsetX + cloud.parallax * sizeUnit * spanMag;
        }
        if (speed < 0 && cloud.offsetX + imgWidth < 0) {
          cloud.offsetX = minPosX;
          posX = cloud.offsetX + cloud.parallax * sizeUnit * spanMag;
        }

        posX += areaShift;

        // A zero cloud amount skips drawing, but the drift above still runs.
        if (cloudAlpha > 0) {
          if (posX < width && posX + imgWidth > 0) {
            if (cloud.flipped) {
              cloud.sprite.drawMirrored(batch, posX, cloud.offsetY);
            } else {
              cloud.sprite.drawAt(batch, posX, cloud.offsetY);
            }
          }
        }
      }

      batch.setColor(this.savedColor);
    }
  }
}
