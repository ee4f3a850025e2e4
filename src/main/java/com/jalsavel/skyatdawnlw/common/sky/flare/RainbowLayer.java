/*
 * Fades the two-band rainbow in and out according to the rainbow setting, a shared BrightnessTimer
 * and the view state. Both bands are drawn at a scroll-shifted position, with the batch alpha
 * scaled by the computed value.
 */
package com.jalsavel.skyatdawnlw.common.sky.flare;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.rendering.BrightnessTimer;
import com.jalsavel.skyatdawnlw.common.rendering.ViewLayer;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.rendering.assets.LayerLoadParams;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.FlareVisibility;
import com.jalsavel.skyatdawnlw.common.sprite.SpriteFrame;

/**
 * Draws the rainbow from two atlas regions placed apart from each other.
 */
public class RainbowLayer extends ViewLayer {
	private SpriteFrame firstBand;
	private SpriteFrame secondBand;

	private BrightnessTimer brightnessTimer = new BrightnessTimer();
	private volatile boolean resetPending;
	private final Object lock = new Object();
	private volatile FlareVisibility lastRainbow;

	/**
	 * These initializers run after super(params) returns and before the constructor body.
	 */
	private float offsetX = this.metrics.toScaledPixels(99);
	private float offsetY = this.metrics.toPixels(0);

	// Horizontal distance between the two bands
	private float bandSpacing = this.metrics.toPixels(455);

	public RainbowLayer(TextureAtlas atlas, LayerLoadParams params) {
		super(params);
		this.firstBand = new SpriteFrame(context, atlas, "rainbow", 1, metrics, 1f, 1f);
		this.secondBand = new SpriteFrame(context, atlas, "rainbow", 2, metrics, 1f, 1f);
	}

	@Override
	public void draw(SpriteBatch batch, ViewState state, float delta) {
		boolean settingsChanged = false;

		// Detect whether the rainbow setting changed since the last frame
		FlareVisibility rainbow = this.config.rainbow;

		// The setting is compared by reference; on the first draw lastRainbow is null, so a
		// non-null setting counts as changed on the first frame.
		if (rainbow != this.lastRainbow) {
			settingsChanged = true;
		}

		this.lastRainbow = rainbow;

		int alpha;

		// Guard the shared timer state
		synchronized (this.lock) {
			alpha = rainbow.computeAlpha(this.brightnessTimer, state,
					settingsChanged, this.resetPending);

			// resetPending is consumed by the one computeAlpha call that sees it.
			this.resetPending = false;
		}

		if (alpha <= 0) {
			return;
		}

		int x = (int) (this.offsetX + state.offset);
		int y = (int) this.offsetY;

		Color color = null;
		float originalAlpha = 255;

		// At 255 the batch color is left untouched; below that, alpha scales the existing batch
		// alpha, so 128 with alpha 1 gives about 0.502.
		if (alpha < 255) {
			color = batch.getColor();
			originalAlpha = color.a;

			color.a = (alpha * originalAlpha) / 255;
			batch.setColor(color);
		}

		this.firstBand.drawAt(batch, x, y);
		// The second band sits bandSpacing to the right and one first-band height further along y.
		this.secondBand.drawAt(batch, x + this.bandSpacing, y + this.firstBand.height);

		if (color != null) {
			color.a = originalAlpha;
			batch.setColor(color);
		}
	}
}
