/*
 * Draws two overlapping sun flare sprites at a fixed point that moves with the shared scroll, but
 * only while the halo setting is on. Both use the configured brightness as an alpha multiplier.
 * With a configured speed of 0.01 or more, each flare spins on its own Rotator, the second at a
 * fifth of the first's speed. Below that speed both are drawn unrotated.
 */
package com.jalsavel.skyatdawnlw.common.effects.stars;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.rendering.ViewLayer;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.rendering.assets.LayerLoadParams;
import com.jalsavel.skyatdawnlw.common.sprite.SpriteFrame;

public class SunFlareLayer extends ViewLayer {
    private final ScrollState scroll;

    private SpriteFrame flareOne, flareTwo;
    private Rotator flareOneRotator = new Rotator(), flareTwoRotator = new Rotator();

    private float baseX, baseY;
    private Color tint = new Color();

    public SunFlareLayer(TextureAtlas mainAtlas, LayerLoadParams params, ScrollState scroll) {
        super(params);

        this.scroll = scroll;
        flareOne = new SpriteFrame(context, mainAtlas, "sun_flare_1_yellow", metrics, 1.0f, 1.0f);
        flareTwo = new SpriteFrame(context, mainAtlas, "sun_flare_2_yellow", metrics, 1.0f, 1.0f);

        baseX = metrics.toScaledPixels(732.160f);
        baseY = metrics.toPixels(748.544f);
    }

    @Override
    public void draw(SpriteBatch batch, ViewState state, float delta) {
        if (config.eveningSkyHalo) {
            float rotateSpeed = config.eveningSkyHaloSpeed.speed;
            float alpha = config.eveningSkyHaloBrightness.brightness;

            float x = baseX + scroll.scroll;
            float y = baseY;

            Color tempColor = batch.getColor();
            SpriteFrame part = flareOne;
            int width = state.width;

            // Only alpha changes: brightness 0.5 on an opaque batch draws the flares at half
            // opacity.
            tint.set(tempColor.r, tempColor.g, tempColor.b, alpha * tempColor.a);
            batch.setColor(tint);
            if (rotateSpeed < 0.01f) {
                // The cull treats x as the sprite's centre, reaching half the width to each side.
                // A flare entirely off screen is skipped.
                float totalWidth = part.halfWidth + x;
                if (totalWidth > 0 && x - part.halfWidth < width) {
                    part.draw(batch, x, y);
                }
            } else {
                // When rotated, the cull uses the sprite's radius instead of half its width.
                float totalWidth = part.radius + x;
                if (totalWidth > 0 && x - part.radius < width) {
                    Rotator rotator = flareOneRotator;
                    rotator.setSpeed(rotateSpeed);
                    // The angle only advances while the flare is on screen, so rotation pauses
                    // while it is scrolled away.
                    rotator.advance();

                    part.drawRotated(batch, rotator.angle, x, y);
                }
            }

            part = flareTwo;

            if (rotateSpeed < 0.01f) {
                float totalWidth = part.halfWidth + x;
                if (totalWidth > 0 && x - part.halfWidth < width) {
                    part.draw(batch, x, y);
                }
            } else {
                float totalWidth = part.radius + x;
                if (totalWidth > 0 && x - part.radius < width) {
                    Rotator rotator = flareTwoRotator;
                    // A speed of 1 spins the first flare at 1 and this one at 0.2.
                    rotator.setSpeed(rotateSpeed / 5f);
                    rotator.advance();

                    part.drawRotated(batch, rotator.angle, x, y);
                }
            }

            batch.setColor(tempColor);
        }
    }
}
