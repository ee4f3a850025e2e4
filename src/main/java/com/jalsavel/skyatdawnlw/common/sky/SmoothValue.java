/*
 * Eases a float toward a target. setTarget sets the goal and the direction of travel, and each
 * update moves current 16% of the remaining distance until it gets close enough to snap onto the
 * target.
 */
package com.jalsavel.skyatdawnlw.common.sky;

class SmoothValue {
	final SkyRenderer owner;
	
	private float target;
	private float current;
	private boolean settled;
	private boolean rising;
	
	public SmoothValue(SkyRenderer owner) {
		this.owner = owner;
	}
	
	public void update() {
		float target = this.target;
		float current = this.current;
		if (current == target) {
			this.settled = true;
		} else {
			boolean rising = this.rising;
			float delta = target - current;
			// From current 0 to target 1, successive updates give 0.16, then 0.2944, and so on.
			float increment = delta * 0.16f;
			// Snaps when under 0.01 away, or when current is already past the target in the
			// recorded direction of travel.
			if ((Math.abs(delta) < 0.01f) || (rising && (target < current)) || (!rising && (target > current))) {
				this.current = target;
				this.settled = true;
			} else {
				this.current = current + increment;
				this.settled = false;
			}
		}
	}
	
	void setTarget(float value, boolean smooth) {
		if (!smooth) {
			// Without smoothing, the value jumps straight to the target and counts as settled at
			// once.
			this.target = this.current = value;
			this.settled = true;
		} else {
			this.target = value;
			// The direction is fixed here, so a later update can tell an overshoot from normal
			// progress.
			this.rising = (value >= this.current);
			this.settled = false;
		}
	}
	
	public float getCurrent() {
		return this.current;
	}
	
	public boolean isSettled() {
		return this.settled;
	}
}
