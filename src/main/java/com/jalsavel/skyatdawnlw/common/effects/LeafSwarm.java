/*
 * Manages a fixed pool of sixteen leaves scattered from a point. spawn activates the first count
 * of them and resets the shared flags; update advances each active leaf and records whether all
 * have left the screen; steerTowards pushes leaves away from a touch point, either splitting a
 * freshly spawned cluster or scattering leaves near the point; renderLeaves draws the visible
 * ones. Leaf x is relative to owner.baseX, which is added wherever screen position matters.
 */
package com.jalsavel.skyatdawnlw.common.effects;

import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.sprite.RegionSprites;

class LeafSwarm {
	final Sparrow owner;

	/**
	 * Extra distance around a leaf or the cluster within which a touch point still counts; spawn
	 * sets it to 100.
	 */
	float margin;
	Leaf[] leaves;
	/**
	 * Number of pool slots in use, 4 to 15, set by spawn; slots at or past it are ignored.
	 */
	int count;
	/**
	 * Written by update, read by steerTowards to skip all work once no leaf is on screen.
	 */
	volatile boolean offscreen;
	/**
	 * True from spawn until the first update that finds a leaf on screen; until then offscreen is
	 * held false.
	 */
	volatile boolean resetPending;
	/**
	 * True after spawn while steerTowards treats the leaves as one cluster; cleared once a touch
	 * falls in the cluster's middle half.
	 */
	boolean gathering;



	public LeafSwarm(Sparrow owner) {
		this.owner = owner;

		leaves = new Leaf[16];

		for (int i = 0, len = leaves.length; i < len; ++i)
			leaves[i] = new Leaf(owner);
	}



	void spawn(float originX, float originY, float velocityX) {
		Leaf[] leaves = this.leaves;

		// Math.random() is below 1, so count runs from 4 to 15 and always fits the 16-slot pool.
		int count = (int)(4.0 + Math.random() * 12.0);
		this.count = count;

		RegionSprites sprite = owner.sprite;
		margin = 100;
		offscreen = false;
		gathering = true;
		resetPending = true;


		// Leaves travel against the given velocity: a negative velocityX sends them right toward
		// speed 2, otherwise left toward -2.
		boolean dir = velocityX < 0;

		int fWidth = sprite.width;
		int fHeight = sprite.height;

		for (int i = 0; i < count; ++i){
			Leaf leaf = leaves[i];

			leaf.randomizeFlips();
			leaf.frameWidth = sprite.frameCount;

			int index = (int)(sprite.frameCount * Math.random());
			leaf.framePosition = index;
			leaf.frameIndex = index;

			// Each leaf starts within one sprite size of the origin on each axis, with vertical
			// speed -2 to -8.
			leaf.x = originX + (float)((Math.random() - 0.5) * fWidth * 2);
			leaf.y = originY + (float)((Math.random() - 0.5) * fHeight * 2);

			leaf.targetVelocityY = 0;
			leaf.velocityX = 1 + (float)(Math.random() * 4);
			leaf.velocityY = -2 - (float)(Math.random() * 6);

			leaf.easing = 0.14f + (float)(Math.random() * 0.04f);

			leaf.frameTarget = 1;
			leaf.frameSpeed = 4;

			// Delays spread over up to count * 4 update calls, so a 10-leaf swarm releases its
			// leaves over up to 40 calls.
			leaf.delay = (float)(Math.random() * (float)(count * 4));

			if (dir){
				leaf.targetVelocityX = 2;
			}
			else {
				leaf.velocityX *= -1;
				leaf.targetVelocityX = -2;
			}
		}

	}

	void steerTowards(float wallX, float wallY, ViewState state) {
		if (offscreen)
			return;

		RegionSprites sprite = owner.sprite;

		// Converts the touch x into the swarm's own coordinates, where leaf.x lives.
		float orX = wallX - owner.baseX;
		float orY = wallY;

		float fWidth = sprite.width;
		float fHeight = sprite.height;

		float mar = margin;


		Leaf[] leaves = this.leaves;
		int count = this.count;


		// Once scattered, each leaf whose box, widened by margin, contains the point is thrown
		// away from it at speed 1 + 15w/(distance + 5w), so 4 at distance 0 and 2.5 at distance
		// 5w, with w the sprite width; sparrowPending reports whether any leaf was hit.
		if (!gathering){
			boolean overlapping = false;

			for (int i = 0; i < count; ++i){
				Leaf leaf = leaves[i];

				float leafMidX = leaf.x + 0.5f * fWidth;
				float leafMidY = leaf.y + 0.5f * fHeight;

				boolean centerX = !(orX < leafMidX - mar) && !(orX > leafMidX + fWidth + mar);
				boolean centerY = !(orY < leafMidY - mar) && !(orY > leafMidY + fHeight + mar);

				if (centerX && centerY){
					overlapping = true;
					leaf.velocityY = (float)((Math.random() - 0.5) * (leafMidY - orY) / 20);

					if (leafMidX < orX){
						leaf.targetVelocityX = -1;
						leaf.velocityX = -1 - fWidth * 15 / (Math.abs(leafMidX - orX) + fWidth * 5);
					}
					else {
						leaf.targetVelocityX = 1;
						leaf.velocityX = 1 + fWidth * 15 / (Math.abs(leafMidX - orX) + fWidth * 5);
					}
				}
			}

			state.extras.sparrowPending = overlapping;

			return;
		}

		// Bounding box of all active leaves, extended by one sprite size on the far edges; a point
		// beyond it by more than margin leaves the cluster untouched.
		float minX = Float.POSITIVE_INFINITY;
		float minY = Float.POSITIVE_INFINITY;
		float maxX = Float.NEGATIVE_INFINITY;
		float maxY = Float.NEGATIVE_INFINITY;

		for (int i = 0; i < count; ++i){
			Leaf leaf = leaves[i];

			if (leaf.x < minX) minX = leaf.x;
			if (leaf.y < minY) minY = leaf.y;
			if (leaf.x > maxX) maxX = leaf.x;
			if (leaf.y > maxY) maxY = leaf.y;
		}

		maxX += fWidth;
		maxY += fHeight;

		float fullWidth = maxX - minX;

		float relX = orX - minX;

		// check if orX is way out of bounds
		if (orX < minX - mar || orX > maxX + mar)
			return;

		if (orY < minY - mar || orY > maxY + mar)
			return;



		// Where the point falls across the box picks the reaction: with a 400-wide box, relX below
		// 100 drives every leaf right, 100 to 300 splits the leaves around the point and ends
		// gathering, and 300 or more drives every leaf left. Leaves nearest the pushing side get
		// the largest kick, 2 + 15w/5w = 5 for a leaf at minX.
		if (relX < 0.25f * fullWidth){
			for (int i = 0; i < count; ++i){
				Leaf leaf = leaves[i];
				leaf.targetVelocityX = 2;
				leaf.velocityX = 2 + fWidth * 15 / (leaf.x - minX + fWidth * 5);
				leaf.velocityY = (float)((Math.random() - 0.5) * (leaf.y - orY) / 20);
			}
		}
		else if (relX < 0.75f * fullWidth){
			gathering = false;

			for (int i = 0; i < count; ++i){
				Leaf leaf = leaves[i];
				if (leaf.x + fWidth * 0.5f >= orX){
					leaf.targetVelocityX = 2;
					leaf.velocityX = 2 + fWidth * 15 / (leaf.x - minX + fWidth * 5);
					leaf.velocityY = (float)((Math.random() - 0.5) * (leaf.y - orY) / 20);
				}
				else {
					leaf.targetVelocityX = -2;
					leaf.velocityX = -2 - fWidth * 15 / (maxX - leaf.x + fWidth * 5);
					leaf.velocityY = (float)((Math.random() - 0.5) * (leaf.y - orY) / 20);
				}
			}
		}
		else {
			for (int i = 0; i < count; ++i){
				Leaf leaf = leaves[i];
				leaf.targetVelocityX = -2;
				leaf.velocityX = -2 - fWidth * 15 / (maxX - leaf.x + fWidth * 5);
				leaf.velocityY = (float)((Math.random() - 0.5) * (leaf.y - orY) / 20);
			}
		}


	}




	void renderLeaves(com.badlogic.gdx.graphics.g2d.SpriteBatch spriteBatch, ViewState state){
		RegionSprites sprite = owner.sprite;
		int fWidth = sprite.width;
		int fHeight = sprite.height;

		int w = state.width;
		int h = state.height;



		final float baseX = owner.baseX;
		final Leaf[] leaves = this.leaves;
		final int count = this.count;

		for (int i = 0; i < count; ++i){
			Leaf leaf = leaves[i];

			float x = leaf.x + baseX;
			float y = leaf.y;

			// Culls with a one-sprite margin on the left and right of the screen.
			if (x - fWidth < w && x + fWidth > 0 && y < h && y + fHeight > 0){
				if (leaf.velocityX < 0)  // heading left: no flip
					sprite.draw(spriteBatch, leaf.frameIndex, x, y);
				else
					sprite.drawFlipped(spriteBatch, leaf.frameIndex, x, y);
			}
		}

	}



	void update(ViewState state){
		// Step size comes from the bird speed setting converted to pixels; state.baseX and baseY
		// serve as the screen bounds for the visibility test.
		float timeStep = owner.screen.toPixels(owner.settings.birdSpeed.speed);

		int w = (int)state.baseX;
		int h = (int)state.baseY;

		RegionSprites sprite = owner.sprite;
		int fWidth = sprite.width;
		int fHeight = sprite.height;

		final Leaf[] leaves = this.leaves;
		final int count = this.count;

		final float baseX = owner.baseX;

		boolean offscreen = true;

		for (int i = 0; i < count; ++i){
			Leaf leaf = leaves[i];

			leaf.update(timeStep);

			float x = leaf.x + baseX;
			float y = leaf.y;

			if (x + fWidth > 0 && x < w && y + fHeight > 0 && y < h)
				offscreen = false;
		}

		// A swarm may spawn entirely off screen; keeping offscreen false until a leaf has been
		// seen stops it being reported gone at once.
		if (resetPending){
			if (offscreen)
				offscreen = false;
			else
				resetPending = false;
		}

		this.offscreen = offscreen;
	}

}
