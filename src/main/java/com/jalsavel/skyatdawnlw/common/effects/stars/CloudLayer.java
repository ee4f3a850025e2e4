/*
 * Builds two sets of cloud sprites from atlas regions and draws them each frame with scroll and
 * parallax. The constructor turns fixed per-cloud tables into CloudSprite entries, scaling
 * positions by the screen metrics and the shared ScrollState scale. In draw, big clouds also drift
 * by a configured speed and direction and wrap to the far side once they leave. The second set
 * only follows scroll and parallax, and both sets are culled against the screen width.
 */
package com.jalsavel.skyatdawnlw.common.effects.stars;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.rendering.ViewLayer;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.rendering.assets.LayerLoadParams;
import com.jalsavel.skyatdawnlw.common.sprite.SpriteFrame;

public class CloudLayer extends ViewLayer {
    private final ScrollState scroll;

    private CloudSprite[] cloudsPers;
    private CloudSprite[] cloudsBig;
    private float cloudBaseY;

    public CloudLayer(TextureAtlas mainAtlas, LayerLoadParams params, ScrollState scroll) {
        super(params);

        this.scroll = scroll;

        // Big clouds
        final int[] BIG_CLOUD_INDEXES = {
                1, 2, 3, 4, 5, 6, 3, 4
        };

        final float[] BIG_CLOUD_ADJUST1 = {
                0.2f, 0.2f, 0.15f, 0.15f, 0.2f, 0.18f, 0.25f, 0.110f
        };

        final float[] BIG_CLOUD_ADJUST2 = {
                1f, 1f, 2.5f, 1f, 2f, 1.7f, 1.5f, 1f
        };

        final float[] BIG_CLOUD_ADJUST3 = {
                1f, 1f, 1f, 1f, 1f, 1f, 0.8f, 0.9f
        };

        final float[] BIG_CLOUD_OFFSET_X = {
                441, -13, 404, 273, 765, 984, 1400, 900
        };

        final float[] BIG_CLOUD_OFFSET_Y = {
                1264, 527, -85, 181, 455, 195, -40, 0
        };

        cloudsBig = new CloudSprite[BIG_CLOUD_INDEXES.length];
        for (int i = 0, len = cloudsBig.length; i < len; i++) {
            TextureAtlas.AtlasRegion atlasRegion = mainAtlas.findRegion("spanCloud" + BIG_CLOUD_INDEXES[i]);

            CloudSprite cloud = new CloudSprite();
            cloud.sprite = new SpriteFrame(context, atlasRegion, metrics
                    , BIG_CLOUD_ADJUST3[i] * 1.1111112f
                    , BIG_CLOUD_ADJUST3[i] * 1.1111112f);

            // Starting offset: with metrics.scale and scroll.scale both 1, an X of 441 gives 441 *
            // 0.512 = 225.79. scroll.scale is written by SunsetLayer.load, and until that runs it
            // is 0, so every offset here is 0.
            cloud.offset = metrics.scale * scroll.scale * BIG_CLOUD_OFFSET_X[i] * 0.512f;
            cloud.baseY = metrics.scale * BIG_CLOUD_OFFSET_Y[i] * 0.512f;
            cloud.driftSpeed = metrics.scale * BIG_CLOUD_ADJUST1[i];
            cloud.speed = BIG_CLOUD_ADJUST2[i];

            cloudsBig[i] = cloud;
        }

        // Used in draw as the parallax magnitude for both sets, not as a vertical position.
        cloudBaseY = metrics.toScaledPixels(20);

        // Clouds that move only with the parallax, without drifting
        final int[] CLOUD_INDEXES = {
                1, 2, 3, 4, 5
        };

        final float[] CLOUD_SPEED = {
                1.2f, 0.8f, 1.1f, 0.8f, 1.4f
        };

        final float[] CLOUD_ADJUST = {
                1f, 1f, 1f, 1f, 1f
        };

        final float[] CLOUD_OFFSET_X = {
                859, 435, 1448, 731, 963
        };

        final float[] CLOUD_OFFSET_Y = {
                674, 837, 536, 497, 774
        };

        cloudsPers = new CloudSprite[CLOUD_INDEXES.length];
        for (int i = 0, len = cloudsPers.length; i < len; i++) {
            TextureAtlas.AtlasRegion atlasRegion = mainAtlas.findRegion("persCloud" + CLOUD_INDEXES[i]);

            CloudSprite cloud = new CloudSprite();
            // Unlike the big clouds, only the width is multiplied by scroll.scale, so these clouds
            // stretch horizontally with that scale.
            cloud.sprite = new SpriteFrame(context, atlasRegion, metrics
                    , CLOUD_ADJUST[i] * 1.1111112f * scroll.scale
                    , CLOUD_ADJUST[i] * 1.1111112f);

            cloud.offset = metrics.scale * scroll.scale * CLOUD_OFFSET_X[i] * 0.512f;
            cloud.baseY = metrics.scale * CLOUD_OFFSET_Y[i] * 0.512f;
            cloud.speed = CLOUD_SPEED[i];

            cloudsPers[i] = cloud;
        }
    }

    @Override
    public void draw(SpriteBatch batch, ViewState state, float delta) {
        // The direction step sets the sign of cloudSpeed: positive drifts right, negative drifts
        // left, and zero freezes the big clouds with no wrapping.
        float cloudDirection = config.eveningSkyCloudDirection.step;
        float cloudSpeed = config.eveningSkyCloudSpeed.speed * cloudDirection;

        float baseX = state.baseX;
        float screenWidth = state.width;
        float scroll = this.scroll.scroll;
        // Parallax factor is 0.5 at blend 0, 0 at blend 0.5 and -0.5 at blend 1. With speed 2.5
        // and cloudBaseY 20, blend 0 shifts a cloud by 2.5 * 20 * 0.5 = 25 pixels.
        float cloudOffset = (0.5f - state.blend);
        float cloudBaseY = this.cloudBaseY;

        // Big clouds are neither advanced nor drawn on low battery. Their offset
        // resumes from where it stopped.
        if (!state.lowBattery) {
            for (CloudSprite cloud : cloudsBig) {
                cloud.offset += cloud.driftSpeed * cloudSpeed;

                float newX = cloud.offset + cloud.speed * cloudBaseY * cloudOffset;
                int width = cloud.sprite.width;

                // Moving right, once the drifted position passes state.baseX the cloud restarts
                // one width left of zero. Its position is recomputed so it is not drawn at the old
                // spot this frame.
                if (cloudSpeed > 0 && newX > baseX) {
                    cloud.offset = -width;
                    newX = cloud.offset + cloud.speed * cloudBaseY * cloudOffset;
                }

                // Moving left, this test uses the raw offset: when the cloud's right edge drops
                // below zero it restarts at state.baseX.
                if (cloudSpeed < 0 && cloud.offset + width < 0) {
                    cloud.offset = baseX;
                    newX = cloud.offset + cloud.speed * cloudBaseY * cloudOffset;
                }

                float cloudX = newX + scroll;
                // Skips clouds wholly outside the screen; a 300-wide cloud at -300 has its right
                // edge at 0 and is skipped.
                if (cloudX < screenWidth && width + cloudX > 0) {
                    if (cloud.flipped) {
                        cloud.sprite.drawMirrored(batch, cloudX, cloud.baseY);
                    } else {
                        cloud.sprite.drawAt(batch, cloudX, cloud.baseY);
                    }
                }
            }
        }

        for (CloudSprite cloud : cloudsPers) {
            float cloudX = cloud.offset + scroll + cloud.speed * cloudBaseY * cloudOffset;
            int width = cloud.sprite.width;
            if (cloudX < screenWidth && width + cloudX > 0) {
                if (cloud.flipped) {
                    cloud.sprite.drawMirrored(batch, cloudX, cloud.baseY);
                } else {
                    cloud.sprite.drawAt(batch, cloudX, cloud.baseY);
                }
            }
        }
    }
}
