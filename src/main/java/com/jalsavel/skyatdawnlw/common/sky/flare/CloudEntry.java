/*
 * Mutable per-cloud state: the sprite, the speed and parallax factors, the screen position and a
 * mirroring flag.
 */
package com.jalsavel.skyatdawnlw.common.sky.flare;

import com.jalsavel.skyatdawnlw.common.sprite.SpriteFrame;

class CloudEntry {
    SpriteFrame sprite;
    float speed;
    float parallax;
    float x;
    float y;
    boolean flipped = false;
}
