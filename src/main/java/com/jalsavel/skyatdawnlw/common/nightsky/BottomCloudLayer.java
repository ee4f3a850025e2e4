/*
 * Draws five fixed clouds along the bottom of the night sky that scroll sideways and wrap around.
 * The constructor sizes each sprite from its atlas region and places it from parallel tables,
 * scaled by the SkyConfig scale and by 0.74 for position. draw moves every cloud by the shared
 * cloud speed and direction and wraps it at the scene edges. It then shifts the cloud by the sky's
 * vertical offset and horizontal correction and draws only the visible ones. While the
 * bottom-clouds setting is off, clouds neither move nor draw.
 */
package com.jalsavel.skyatdawnlw.common.nightsky;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.rendering.ViewLayer;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.rendering.assets.LayerLoadParams;
import com.jalsavel.skyatdawnlw.common.sprite.SpriteFrame;

public class BottomCloudLayer extends ViewLayer {
	private CloudSprite[] clouds;

	public BottomCloudLayer(TextureAtlas atlas, SkyConfig config, LayerLoadParams params) {
		super(params);
		// Kept for draw, where the name config no longer means this parameter.
		this.skyConfig = config;

		// Each array index describes one cloud, so all six arrays must stay the same length as
		// cloudsIndex.
		int[] cloudsIndex = new int[] { 1, 2, 3, 1, 3 };
		float[] cloudsAlpha = new float[] { 0.14f, 0.23f, 0.2f, 0.16f, 0.24f };
		float[] cloudsSpeed = new float[] { 1.f, 2.f, 2.f, 1.5f, 2.3f };
		float[] cloudsSize = new float[] { 1, 1f, 1f, 0.8f, 0.9f };
		float[] cloudsX = new float[] { -50, 435f, 800f, 1250f, -300 };
		float[] cloudsY = new float[] { 708f, 750f, 650f, 727f, 730f };

		// Built in a local that shadows the field; the field is set only after every cloud is
		// filled in.
		CloudSprite[] clouds = new CloudSprite[cloudsIndex.length];
		for (int i = 0, len = clouds.length; i < len; i++) {
			// Region names are "cloudspan" plus the index, so the atlas needs cloudspan1 to
			// cloudspan3.
			AtlasRegion cloudRegion = atlas.findRegion("cloudspan" + cloudsIndex[i]);
			CloudSprite cloud = new CloudSprite();
			clouds[i] = cloud;

			// Width and height both use the same factor, so clouds keep their aspect.
			cloud.region = new SpriteFrame(context, cloudRegion, metrics, 1.4799467f * cloudsSize[i] * config.scale,
					1.4799467f * cloudsSize[i] * config.scale);
			// Positions are scaled by 0.74 before pixel conversion; for example, an x of 435
			// becomes 321.9 before conversion.
			cloud.x = metrics.toPixels(0.74f * cloudsX[i]);
			cloud.y = metrics.toPixels(0.74f * cloudsY[i]);
			cloud.alpha = cloudsAlpha[i];
			cloud.speed = cloudsSpeed[i];
		}
		this.clouds = clouds;
	}

	private SkyConfig skyConfig;

	@Override
	public void draw(SpriteBatch batch, ViewState state, float delta) {
		if (config.nightSkyBottomClouds) {

			// The sign of the direction step decides which way the clouds move; a product of 0
			// turns off both wrap checks.
			float speed = config.nightSkyCloudSpeed.speed * config.nightSkyCloudDirection.step;

			// The frame time comes from state, not from the delta argument.
			delta = state.delta;
			final float width = state.baseX;
			float viewWidth = state.width;

			float yPos = skyConfig.offsetY;
			// The average of the two horizontal offsets is added only at draw time, so the wrap
			// checks use the unshifted x.
			float xCorrection = (skyConfig.bottomX + skyConfig.middleLayerX) / 2;

			for (CloudSprite cloud : this.clouds) {
				// Fainter clouds move more slowly, because alpha multiplies the shared speed.
				float velocity = cloud.alpha * speed + cloud.speed * delta;
				// Example: alpha 0.2, shared speed 3, cloud speed 2 and delta 0.016 give 0.6 +
				// 0.032 = 0.632 pixels this frame.
				cloud.x += velocity;
				int cloudWidth = cloud.region.width;

				// Wraparound: a cloud that passes baseX going right restarts one sprite width off
				// the left edge, and a cloud that passes 0 going left restarts at baseX.
				if (speed > 0 && cloud.x > width) {
					// Example: with baseX 1000 and a cloud width of 300, an x of 1001 becomes
					// -300.
					cloud.x = -cloudWidth;
				}

				if (speed < 0 && cloud.x + cloudWidth < 0.f) {
					// Moving left, the cloud re-enters from baseX once its right edge passes 0.
					cloud.x = width;
				}

				float drawX = cloud.x + xCorrection;
				float drawY = cloud.y + yPos;

				// A cloud is drawn only if some part of it falls inside 0 to viewWidth.
				if (drawX < viewWidth && drawX + cloudWidth > 0.f) {
					if (cloud.flipped) {
						cloud.region.drawMirrored(batch, drawX, drawY);
					} else {
						cloud.region.drawAt(batch, drawX, drawY);
					}
				}

			}
		}
	}
}
