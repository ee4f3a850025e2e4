/*
 * Mutable per-cloud state: sprite, parallax factor, wind factor, position and mirroring flag.
 */
package com.jalsavel.skyatdawnlw.common.sky.earlydawn;

import com.jalsavel.skyatdawnlw.common.sprite.SpriteFrame;

class CloudInstance {
	SpriteFrame sprite;
	float parallax;
	float windFactor;
	float x;
	float y;
	boolean flipped = false;
}
