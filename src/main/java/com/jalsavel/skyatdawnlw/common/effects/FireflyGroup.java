/*
 * Keeps a list of fireflies that share one area rectangle and one sway factor, and passes update,
 * touch, speed and draw calls on to them. Flies are never removed: setCount creates missing ones
 * or hides and shows existing ones, and update and draw skip hidden flies.
 */
package com.jalsavel.skyatdawnlw.common.effects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.FireflySpeed;

import java.util.ArrayList;

class FireflyGroup {
	final FireflyLayer layer;
	private final ArrayList<Firefly> fireflies;
	private final Rectangle area;
	private int count;
	private final float spread;
	FireflyGroup(FireflyLayer layer, Rectangle area, float spread) {
		this.layer = layer;
		this.fireflies = new ArrayList<>();
		this.count = 0;	
		this.area = area;
		this.spread = spread;
	}

	public void updateFireflies(float timeElapsed) {
		for (Firefly fly : this.fireflies) {
			if (fly.enabled) {
				fly.update(timeElapsed);
			}
		}
	}

	// Set fireflies to flee from user
	public void scareFireflies(float x, float y) {
		for (Firefly fly : this.fireflies) {
			fly.scare(x, y);
		}
	}	
	
	// Set the number of fireflies we will draw per frame
	public void setCount(int count) {
		// Growing shows every fly first, then creates missing ones at the current speed.
		// layer.fireflySpeed must be non-null here.
		if (count > this.count) {
			// Growing first shows every existing fly, then decides whether to add or hide.
			for (Firefly fly : fireflies) {
				fly.setVisible(true);
			}
			int visibleCount = fireflies.size();
			if (count > visibleCount) {
				int neededFireflies = count - visibleCount;
				float speedScale = layer.fireflySpeed.speed;
				for (int i = 0; i < neededFireflies; i++) {
					Firefly fly = new Firefly(layer, area, speedScale);
					fireflies.add(fly);
				}
			}
			else if (count < visibleCount) {
				Firefly fly;
				int extraFireflies = visibleCount - count;
				for (int i = 0; i < extraFireflies; i++) {
					fly = fireflies.get(i);
					fly.setVisible(false);							
				}
			}
		}
		else if (count < this.count) {
			// Shrinking hides the first size minus count flies; with ten flies and a count of 4,
			// flies 0 to 5 are hidden.
			int extraFireflies = fireflies.size() - count;
			Firefly fly;
			for (int i = 0; i < extraFireflies; i++) {
				fly = fireflies.get(i);
				fly.setVisible(false);							
			}		
		}
		this.count = count;
	}	

	public void drawGroup(SpriteBatch batch, ViewState viewState, float delta, float offset) {
		// Each group drifts sideways by the layer's sway times its own spread, on top of the
		// scroll offset.
		float xOffset = offset + (layer.sway * spread);
		for (Firefly fly : fireflies) {
			if (fly.enabled) {
				fly.draw(batch, delta, xOffset);
			}
		}
	}	

	public void applySpeed(FireflySpeed state) {
		float speedScale = state.speed;
		for (Firefly fly : this.fireflies) {
			fly.setSpeedScale(speedScale);
		}
	}
}
