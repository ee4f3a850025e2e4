/*
 * Moves one fluttering point: velocity eases a tenth of the way to its target, a decaying wobble
 * is added, and position advances by velocity times timeStep.
 */
package com.jalsavel.skyatdawnlw.common.effects;

class Flutter {
	boolean flipX, flipY;
	float x, y;
	float velocityX, velocityY;
	float targetVelocityX, targetVelocityY;
	
	int frame;
	
	
	float jitterX, jitterY;
	
	final Bird owner;


	Flutter(Bird owner){
		this.owner = owner;
		
		jitterX = 0;
		jitterY = 0;
	}
	

	
	void randomizeFlips() {
		flipX = Math.random() < 0.5;
		flipY = Math.random() < 0.5;
	}
	
	
	/**
	 * One call with velocityX 0 and target 2 gives 0.2. A wobble shrinks each call until tiny,
	 * then zeroes; only then may a 20% roll start another, its sign taken from the flip flag,
	 * which toggles so successive wobbles alternate direction.
	 */
	void update(float timeStep){
		velocityX += (targetVelocityX - velocityX) * 0.1f;
		
		float offP = Math.abs(jitterX);
		if (offP > 0){
			velocityX += jitterX;
			if (offP < 0.0001f)
				jitterX = 0;
			else
				jitterX *= 0.9f;
		}
		else if (jitterX == 0 && Math.random() < 0.2){
			jitterX = 0.02f + 0.02f * (float)Math.random();
			if (flipX)
				jitterX =  jitterX;
			else
				jitterX = -jitterX;
			flipX = !flipX;
		}
		
		
		x += velocityX * timeStep;
		
		velocityY += (targetVelocityY - velocityY) * 0.1f;
		
		offP = Math.abs(jitterY);
		if (offP > 0){
			velocityY += jitterY;
			if (offP < 0.001f)
				jitterY = 0;
			else
				jitterY *= 0.8f;
		}
		else if (jitterY == 0 && Math.random() < 0.2){
			jitterY = 0.05f + 0.05f * (float)Math.random();
			jitterY *= flipY ?  1 : -1;
			flipY = !flipY;
		}
		
		y += velocityY * timeStep;
	}

}
