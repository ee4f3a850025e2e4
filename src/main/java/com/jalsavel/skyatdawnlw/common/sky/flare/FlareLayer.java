/*
 * When config.halo is on, draws three flare sprites centered on one anchor, a fixed point shifted
 * by the scroll offset. With a haloSpeed below 0.01 each sprite is drawn still. Otherwise each
 * spins through its own RotatingAngle at a third, the full, and half that speed, so the three turn
 * at different rates.
 */
package com.jalsavel.skyatdawnlw.common.sky.flare;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.rendering.ViewLayer;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.rendering.assets.LayerLoadParams;
import com.jalsavel.skyatdawnlw.common.sprite.SpriteFrame;

public class FlareLayer extends ViewLayer {
	private SpriteFrame flareSprite;
	private SpriteFrame whiteFlareSprite;
	private SpriteFrame yellowFlareSprite;

	private float offsetX;
	private float offsetY;

	private RotatingAngle flareAngle = new RotatingAngle();
	private RotatingAngle whiteFlareAngle = new RotatingAngle();
	private RotatingAngle yellowFlareAngle = new RotatingAngle();

	public FlareLayer(TextureAtlas atlas, LayerLoadParams params) {
		super(params);

		this.flareSprite = new SpriteFrame(context, atlas, "flare", metrics, 1f, 1f);
		this.whiteFlareSprite = new SpriteFrame(context, atlas, "sun_flare_1_white", metrics, 1.5f, 1.5f);
		this.yellowFlareSprite = new SpriteFrame(context, atlas, "sun_flare_2_yellow", metrics, 1.5f, 1.5f);

		// The anchor comes from screen metrics once at construction; only state.offset moves it
		// later.
		this.offsetX = metrics.scaledHorizon;
		this.offsetY = metrics.labelY;
	}

	@Override
	public void draw(SpriteBatch batch, ViewState state, float delta) {

		if (config.halo == false) {
			return;
		}

		// Draw the flare sprite
		float x = this.offsetX + state.offset;
		float y = this.offsetY;
		float speed = config.haloSpeed.speed;

		// Still sprites are culled by half width and rotated ones by radius, since a turning
		// sprite can reach its radius in any direction.
		if (speed < 0.01f) {
			if (x + this.flareSprite.halfWidth > 0
					&& x - this.flareSprite.halfWidth < state.width) {
				this.flareSprite.draw(batch, x, y);
			}
		} else {
			if (x + this.flareSprite.radius > 0
					&& x - this.flareSprite.radius < state.width) {
				RotatingAngle flare = this.flareAngle;

				// Example: a haloSpeed of 0.6 turns this flare 0.2 per draw, the white one 0.6 and
				// the yellow one 0.3.
				flare.setSpeed(speed / 3);
				// The angle advances only while the sprite passes the visibility test, so an
				// off-screen flare pauses its rotation.
				flare.advance();

				this.flareSprite.drawRotated(batch, flare.angle, x, y);
			}
		}

		if (speed < 0.01f) {
			if (x + this.whiteFlareSprite.halfWidth > 0
					&& x - this.whiteFlareSprite.halfWidth < state.width) {
				this.whiteFlareSprite.draw(batch, x, y);
			}
		} else {
			if (x + this.whiteFlareSprite.radius > 0
					&& x - this.whiteFlareSprite.radius < state.width) {
				RotatingAngle flare = this.whiteFlareAngle;

				flare.setSpeed(speed);
				flare.advance();

				this.whiteFlareSprite.drawRotated(batch, flare.angle, x, y);
			}
		}

		if (speed < 0.01f) {
			if (x + this.yellowFlareSprite.halfWidth > 0
					&& x - this.yellowFlareSprite.halfWidth < state.width) {
				this.yellowFlareSprite.draw(batch, x, y);
			}
		} else {
			if (x + this.yellowFlareSprite.radius > 0
					&& x - this.yellowFlareSprite.radius < state.width) {
				RotatingAngle flare = this.yellowFlareAngle;

				flare.setSpeed(speed / 2);
				flare.advance();

				this.yellowFlareSprite.drawRotated(batch, flare.angle, x, y);
			}
		}
	}
}
