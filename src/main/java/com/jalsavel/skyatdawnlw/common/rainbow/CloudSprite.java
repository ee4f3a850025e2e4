/*
 * Holds one cloud's sprite, parallax factor, drift speed, position and mirror flag.
 */
package com.jalsavel.skyatdawnlw.common.rainbow;

import com.jalsavel.skyatdawnlw.common.sprite.SpriteFrame;

class CloudSprite {

  SpriteFrame sprite;
  float parallax;
  float driftSpeed;
  float offsetX;
  float offsetY;

  boolean flipped = false;
}
