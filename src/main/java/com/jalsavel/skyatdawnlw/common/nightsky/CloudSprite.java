/*
 * Plain data holder pairing a sprite frame with speed, flip flag, position, alpha and drift.
 */
package com.jalsavel.skyatdawnlw.common.nightsky;

import com.jalsavel.skyatdawnlw.common.sprite.SpriteFrame;

class CloudSprite {

    SpriteFrame region;
    float speed;
    boolean flipped = false;

    float x;
    float y;

    float alpha;
    float drift;

}
