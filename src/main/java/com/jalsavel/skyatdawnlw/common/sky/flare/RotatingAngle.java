/*
 * Accumulates an angle by a settable step per advance, subtracting 360 once it exceeds 360.
 */
package com.jalsavel.skyatdawnlw.common.sky.flare;

class RotatingAngle {
	public float angle;
	private float speed = 0.2f;

	public void advance() {
		this.angle += this.speed;

		if (this.angle > 360) {
			this.angle -= 360;
		}
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}
}
