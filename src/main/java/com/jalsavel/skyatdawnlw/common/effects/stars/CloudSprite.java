/*
 * Mutable holder for one cloud's sprite, speeds, offsets and mirroring flag.
 */
package com.jalsavel.skyatdawnlw.common.effects.stars;

import com.jalsavel.skyatdawnlw.common.sprite.SpriteFrame;

class CloudSprite {
    SpriteFrame sprite;
    float speed, driftSpeed;
    float offset, baseY;
    boolean flipped = false;
}
