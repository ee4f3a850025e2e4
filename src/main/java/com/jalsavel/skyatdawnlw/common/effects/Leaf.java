/*
 * Moves one leaf after an optional start delay, easing velocity toward its target by its own
 * easing factor, adding an alternating decaying wobble on each axis, and cycling its animation
 * frame.
 */
package com.jalsavel.skyatdawnlw.common.effects;

class Leaf {
	boolean flipX, flipY;
	float x, y;
	float velocityX, velocityY;
	float targetVelocityX, targetVelocityY;
	float easing;

	public float frameSpeed;
	public float frameTarget;
	public float framePosition;

	/**
	 * Counted down once per update call; while it is still above zero the leaf neither moves nor
	 * animates.
	 */
	public float delay;

	int frameIndex;

	int frameWidth;

	float jitterX, jitterY;

	final Sparrow owner;



	Leaf(Sparrow swarm){
		owner = swarm;

		jitterX = 0;
		jitterY = 0;
	}


	void randomizeFlips(){
		flipX = Math.random() < 0.5;
		flipY = Math.random() < 0.5;
	}



	void update(float timeStep){
		// wait out the start delay
		if (delay-- > 0)
			return;

		// easing is set per leaf at spawn, between 0.14 and 0.18, so leaves settle at slightly
		// different rates.
		float targetVelocityStep = targetVelocityX - velocityX;
		velocityX += targetVelocityStep * easing;

		float offP = Math.abs(jitterX);
		if (offP > 0){
			velocityX += jitterX;
			if (offP < 0.001f)
				jitterX = 0;
			else
				jitterX *= 0.9f;
		}
		else if (jitterX == 0 && Math.random() < 0.2){
			jitterX = 0.06f + 0.06f * (float)Math.random();
			if (flipX)
				jitterX =  jitterX;
			else
				jitterX = -jitterX;
			flipX = !flipX;
		}


		x += velocityX * timeStep;

		targetVelocityStep = targetVelocityY - velocityY;
		velocityY += targetVelocityStep * easing;

		offP = Math.abs(jitterY);
		if (offP > 0){
			velocityY += jitterY;
			if (offP < 0.001f)
				jitterY = 0;
			else
				jitterY *= 0.9f;
		}
		else if (jitterY == 0 && Math.random() < 0.2){
			jitterY = 0.1f + 0.08f * (float)Math.random();
			jitterY *= flipY ?  1 : -1;
			flipY = !flipY;
		}

		y += velocityY * timeStep;

		// ease the animation speed toward its target
		float frameStep = frameTarget - frameSpeed;
		frameSpeed += frameStep * 0.05f;

		// Wrapping to 0 rather than subtracting frameWidth keeps frameIndex below frameWidth; with
		// frameSpeed 4 easing toward 1 by 5% per call, the first step adds 3.85.
		framePosition += frameSpeed;
		if (framePosition >= frameWidth)
			framePosition = 0;
		frameIndex = (int)framePosition;

	}
}
