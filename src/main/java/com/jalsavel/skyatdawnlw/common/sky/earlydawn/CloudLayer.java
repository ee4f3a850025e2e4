/*
 * Builds seven drifting clouds from fixed placement tables, then on each frame moves them by the
 * configured wind, wraps them across the screen edge and draws the visible ones. The constructor
 * fills the instances once, and draw changes each cloud's x in place, so positions carry over
 * between frames.
 */
package com.jalsavel.skyatdawnlw.common.sky.earlydawn;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.rendering.ViewLayer;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.rendering.assets.LayerLoadParams;
import com.jalsavel.skyatdawnlw.common.sprite.SpriteFrame;

public class CloudLayer extends ViewLayer {
	private CloudInstance[] clouds;

	public CloudLayer(TextureAtlas atlas, LayerLoadParams params) {
		super(params);

		// The three tables are indexed together, and parallaxArray sets the count, so xArray and
		// yArray need at least as many entries and the atlas needs regions cloud1 to cloud7.
		float[] parallaxArray = new float[] { 0.17f, 0.25f, 0.3f, 0.3f, 0.2f, 0.15f, 0.16f };
		float[] yArray = new float[] { 200, 120, 250, 375, 310, 350, 600 };
		float[] xArray = new float[] { 100, 300, -100, 500, 200, 0, 150 };

		int length = parallaxArray.length;
		CloudInstance[] instances = new CloudInstance[length];

		for (int i = 0, n = instances.length; i < n; ++i) {
			TextureAtlas.AtlasRegion region = atlas.findRegion("cloud" + (i + 1));
			instances[i] = new CloudInstance();

			instances[i].sprite = new SpriteFrame(context, region, metrics,
					1.8f, 1.8f);

			// x is converted with toScaledPixels and y with toPixels, so the two axes scale
			// differently.
			instances[i].x = this.metrics.toScaledPixels(xArray[i]);
			instances[i].y = this.metrics.toPixels(yArray[i]);
			instances[i].parallax = parallaxArray[i];
		}

		this.clouds = instances;
	}

	@Override
	public void draw(SpriteBatch batch, ViewState state, float delta) {
		float windSpeed = this.config.earlyDawnSkyCloudSpeed.speed
				* this.config.earlyDawnSkyCloudDirection.step;

		float windFactor = state.delta;
		float baseX = state.baseX;
		float offset = state.offset;
		float screenWidth = state.width;

		for (CloudInstance cloud : this.clouds) {
			// Example: speed 2 with step -1 gives windSpeed -2, so a cloud with parallax 0.25
			// moves 0.5 px left per draw.
			cloud.x += windSpeed * cloud.parallax + cloud.windFactor * windFactor;

			int cloudWidth = cloud.sprite.width;

			// Wrap to other side of the screen
			if (windSpeed > 0 && cloud.x > baseX) {
				cloud.x = -cloudWidth;
			}

			// A leftward wrap waits until the cloud's right edge passes 0; when windSpeed is 0,
			// neither wrap applies.
			if (windSpeed < 0 && cloud.x + cloudWidth < 0) {
				cloud.x = baseX;
			}

			int x = (int) (cloud.x + offset);
			int y = (int) cloud.y;

			// Skip clouds that is outside view
			if (x >= screenWidth || x + cloudWidth <= 0) {
				continue;
			}

			if (cloud.flipped == true) {
				cloud.sprite.drawMirrored(batch, x, y);
			} else {
				cloud.sprite.drawAt(batch, x, y);
			}
		}
	}

}
