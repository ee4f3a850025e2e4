/*
 * Eases a value toward a target by 15% of the remaining gap per step. It snaps to the target once
 * it is within 0.001 or has passed it.
 */
package com.jalsavel.skyatdawnlw.common.rendering;

class FadeAnimator {
	final ScreenClearer owner;
	
	private float target;
	float current;
	private boolean increasing;
	boolean settled;
	
	FadeAnimator(ScreenClearer owner) {
		this.owner = owner;
		settled = true;
	}
	
	public void step() {
		float cur = current;
		float delta = target - cur;
		float step = delta * 0.15f;
		boolean complete = Math.abs(delta) < 0.001f 
				|| (increasing && target < cur)
				|| (!increasing && target > cur);
		if (complete) {
			current = target;
			settled = true;
		} else {
			current = cur + step;
		}
	}
	
	public void setTarget(float target, boolean skip) {
		boolean settling = target != this.target;
		this.target = target;

		// When already settled and not skipping, the value jumps straight to the new target
		// instead of animating.
		if (skip || !settled) {
			settled = false;
		} else {
			current = target;
			settled = !(settling);
		}
		
		increasing = target >= current;
	}
}
