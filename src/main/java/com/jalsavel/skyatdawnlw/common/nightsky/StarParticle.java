/*
 * Immutable star record whose layer chooses its sprite, alpha and draw scale. Negative layers use
 * the owner's dim sprite at fixed scales of 0.7, 0.9 and 1.2. Layers 0 to 3 use the glow sprite
 * scaled by size, with alpha rising from 0 on layer 0 to 1 on layer 3. The owner's sprites must
 * exist before any star is built.
 */
package com.jalsavel.skyatdawnlw.common.nightsky;

import com.jalsavel.skyatdawnlw.common.sprite.SpriteFrame;

class StarParticle {

    final StarField owner;

    public final float x;
    public final float y;

    public final int size;
    public final int layer;

    public final SpriteFrame sprite;
    public final float scale;
    public final float alpha;

    public StarParticle(StarField owner, float x, float y, int layer, int size) {
        this.owner = owner;
        this.x = x;
        this.y = y;
        this.size = size;
        this.layer = layer;

        // The fields above are assigned before this check, but a throw means the star is never
        // returned.
        if (size < 1 || size > 4) {
            throw new IllegalArgumentException("Size must be 1->4");
        }

        switch (layer) {
        case -3:
            sprite = owner.dimSprite;
            alpha = 1.f;
            scale = 0.7f;
            break;
        case -2:
            sprite = owner.dimSprite;
            alpha = 1.f;
            scale = 0.9f;
            break;
        case -1:
            sprite = owner.dimSprite;
            alpha = 1.f;
            scale = 1.2f;
            break;
        case 0:
            sprite = owner.glowSprite;
            alpha = 0.f;

            // Each size step below 4 removes 0.1, so size 4 gives 1.0 and size 1 gives 0.7.
            scale = 1.f - ((4 - size) / 10.f);
            break;
        case 1:
            sprite = owner.glowSprite;
            alpha = 0.78f;
            scale = 1.f - ((4 - size) / 10.f);
            break;
        case 2:
            sprite = owner.glowSprite;
            alpha = 0.88f;
            scale = 1.f - ((4 - size) / 10.f);
            break;
        case 3:
            sprite = owner.glowSprite;
            alpha = 1.f;
            scale = 1.f - ((4 - size) / 10.f);
            break;
        default:
            throw new IllegalArgumentException("Layer must be -3 -> 3");
        }
    }
}
