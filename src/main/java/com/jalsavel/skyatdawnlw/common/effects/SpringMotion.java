package com.jalsavel.skyatdawnlw.common.effects;

// Updates particle positions for us
class SpringMotion {
	final BirdLayer owner;
	int index;
	float x;
	float y;
	float velocityX;
	float velocityY;
	float targetVelX;
	float targetVelY;
	SpringMotion(BirdLayer owner) {
		this.owner = owner;
	}

	// Ease velocity toward its target and advance the position
	void step(float delta) {
		// Each call closes 10% of the gap to the target velocity. A target of 100 from 0 gives 10,
		// then 19.
		float s = .1f;
		velocityX += (targetVelX - velocityX) * s;
		x += velocityX * delta;
		velocityY += (targetVelY - velocityY) * s;
		y += velocityY * delta;
	}
}
