/*
 * Holds one star's scaled position, size and depth layer, and picks its sprite, draw scale and
 * alpha from the layer when built. The constructor rejects sizes outside 1..4 and layers outside
 * -3..3 with IllegalArgumentException. It also reads the owner's sprite fields, so those fields
 * must be set before any star is made.
 */
package com.jalsavel.skyatdawnlw.common.effects.stars;

import com.jalsavel.skyatdawnlw.common.sprite.SpriteFrame;

class StarPlacement {
    final StarField owner;
    public final float x;
    public final float y;
    public final SpriteFrame sprite;
    public final float scale;
    public final float alpha;
    public final int size;
    public final int layer;

    public StarPlacement(StarField owner, float x, float y,
            int layer, int size) {
        this.owner = owner;
        this.x = x;
        this.y = y;
        this.size = size;
        this.layer = layer;

        if (size < 1 || size > 4) {
            throw new IllegalArgumentException("Size must be 1->4");
        }

        // Negative layers use the dim sprite with a fixed scale, from 0.70 at layer -3 to 1.20 at
        // layer -1. Layers 0..3 scale by size as 1 - (4 - size)/10, so size 1 gives 0.7 and size 4
        // gives 1.0.
        switch (layer) {
            case -3:
                this.sprite = owner.dimSprite;
                this.scale = 0.70f;
                this.alpha = 1.0f;
                break;
            case -2:
                this.sprite = owner.dimSprite;
                this.scale = 0.90f;
                this.alpha = 1.0f;
                break;
            case -1:
                this.sprite = owner.dimSprite;
                this.scale = 1.20f;
                this.alpha = 1.0f;
                break;
            // Alpha rises with the layer, from 0 at layer 0 to 1.0 at layer 3.
            case 0:
                this.sprite = owner.glowSprite;
                this.scale = 1 - ((4 - size) / 10f);
                this.alpha = 0.0f;
                break;
            case 1:
                this.sprite = owner.glowSprite;
                this.scale = 1 - ((4 - size) / 10f);
                this.alpha = 0.78f;
                break;
            case 2:
                this.sprite = owner.glowSprite;
                this.scale = 1 - ((4 - size) / 10f);
                this.alpha = 0.88f;
                break;
            case 3:
                this.sprite = owner.glowSprite;
                this.scale = 1 - ((4 - size) / 10f);
                this.alpha = 1.0f;
                break;
            default:
                throw new IllegalArgumentException(
                        "Layer must be -3 -> 3");
        }
    }
}
