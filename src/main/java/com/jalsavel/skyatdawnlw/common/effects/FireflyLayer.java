package com.jalsavel.skyatdawnlw.common.effects;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.DayPeriod;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.FireflyAmount;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.FireflySpeed;

import java.util.concurrent.ExecutorService;

/**
 * Owns four firefly groups. Left groups are updated and drawn by drawFireflies, right groups by
 * drawRearFireflies, so each pair can sit at its own depth.
 */
public class FireflyLayer {
	private final FireflyGroup leftUpperGroup;
	private final FireflyGroup leftLowerGroup;
	private final FireflyGroup rightUpperGroup;
	private final FireflyGroup rightLowerGroup;
	final TextureRegion fireflyRegion;
	final ExecutorService executor;
	final ScreenMetrics metrics;	
	float sway;
	private final SettingsManager settings;		
	private final Landscape landscape;
	
	private FireflyAmount fireflyAmount = null; // Control state of fireflies
	FireflySpeed fireflySpeed = null; // Control state of fireflies

	public FireflyLayer(SettingsManager settings, Landscape landscape, TreeScene treeScene, ScreenMetrics metrics, TextureAtlas atlas) {
		this.settings = settings;
		this.metrics = metrics;
		this.landscape = landscape;
		this.executor = settings.taskExecutor.executor;
		this.fireflyRegion = atlas.findRegion("firefly");

		// Set up firefly bounding boxes
		float[][] treeOffsets = treeScene.getTreeOffsets();
		// Left and right groups share a rectangle and differ only in sway factor, plus or minus
		// 0.2 of the width beyond the screen. For example, 1440 total and 720 screen gives -144
		// and +144.
		float leftPositionAdj = (landscape.totalWidth - metrics.width) * -0.2f;
		float rightPositionAdj = (landscape.totalWidth - metrics.width) * 0.2f;
		float radius = metrics.toPixels(70);
		float centerX = metrics.toPixels(0);
		float centerY = metrics.toPixels(280);
		float bottomAdj = metrics.toPixels(350);
		Rectangle upperFireflyRegion = new Rectangle(treeOffsets[0][0] - centerY, treeOffsets[0][1] + centerX, centerY + bottomAdj, radius);
		leftUpperGroup = new FireflyGroup(this, upperFireflyRegion, leftPositionAdj);
		rightUpperGroup = new FireflyGroup(this, upperFireflyRegion, rightPositionAdj);

		radius = metrics.toPixels(100);
		centerX = metrics.toPixels(10);
		bottomAdj = metrics.toPixels(350);
		float topLimit = metrics.toPixels(280);
		Rectangle lowerFireflyRegion = new Rectangle(treeOffsets[1][0] - bottomAdj, treeOffsets[1][1] + centerX,
				bottomAdj + topLimit, radius);
		leftLowerGroup = new FireflyGroup(this, lowerFireflyRegion, leftPositionAdj);
		rightLowerGroup = new FireflyGroup(this, lowerFireflyRegion, rightPositionAdj);
		
		// setFireflySpeed finds no fireflies here, so it only matters once groups fill.
		FireflySpeed currentSpeed = settings.fireflySpeed;
		setFireflySpeed(currentSpeed);
		// fireflySpeed must be set before setFireflyAmount, because setCount reads
		// layer.fireflySpeed.speed when it creates fireflies.
		fireflySpeed = currentSpeed;
		FireflyAmount currentAmount = settings.fireflyAmount;
		setFireflyAmount(currentAmount);
		fireflyAmount = currentAmount;		
	}

	public void release() {

	}
	
	public void scareFireflies(float x, float y, int pointer, int button) {
		// Touches are dropped while fireflies are hidden or touch is off. nightActive holds the
		// result of the last drawFireflies call.
		if (nightActive == false || settings.fireflyTouch == false) {
			return;
		}		
		// Brings the touch into drawing space: add the scroll offset and flip y against the screen
		// height.
		x += landscape.offset;
		y = metrics.height - y;
		leftUpperGroup.scareFireflies(x, y);
		rightUpperGroup.scareFireflies(x, y);
		leftLowerGroup.scareFireflies(x, y);		
		rightLowerGroup.scareFireflies(x, y);
	}

	private boolean nightActive;
	public void drawFireflies(SpriteBatch batch, ViewState viewState, float delta) {
		// Reset every frame; drawRearFireflies checks it, so drawFireflies must run first in a
		// frame.
		nightActive = false;
		if (settings.enableFirefly == false || viewState.lowBattery == true || viewState.extras.birdsActive == true) {
			return;
		}
		if (settings.displaySnow == true) {
			return;
		}
		if (viewState.extras.dayPeriod != DayPeriod.EVENING &&
				viewState.extras.dayPeriod != DayPeriod.NIGHT) {
			return;
		}
		nightActive = true;
		
		// Update settings if changed
		if (fireflySpeed != settings.fireflySpeed) {
			FireflySpeed currentSpeed = settings.fireflySpeed;
			setFireflySpeed(currentSpeed);
			fireflySpeed = currentSpeed;
		}		
		if (fireflyAmount != settings.fireflyAmount) {
			FireflyAmount currentAmount = settings.fireflyAmount;			
			setFireflyAmount(currentAmount);
			fireflyAmount = currentAmount;
		}
		
		// Zero at blend 0.5, and from -0.5 to +0.5 times the parallax factor at the ends.
		sway = (viewState.blend - 0.5f) * settings.parallaxAmount.amount;		
		
		leftUpperGroup.updateFireflies(delta);
		leftLowerGroup.updateFireflies(delta);
		
		float xOffset = -landscape.offset;
		leftUpperGroup.drawGroup(batch, viewState, delta, xOffset);		
		leftLowerGroup.drawGroup(batch, viewState, delta, xOffset);
	}


	public void setFireflyAmount(FireflyAmount state) {
		int fireflyCount = state.amount;
		// Splits 20/30/20/30 percent with truncation. For example, 25 gives 5, 7, 5, 7, which is
		// 24 in all.
		leftUpperGroup.setCount((int) (0.2f * fireflyCount));
		rightUpperGroup.setCount((int) (0.3f * fireflyCount));
		leftLowerGroup.setCount((int) (0.2f * fireflyCount));
		rightLowerGroup.setCount((int) (0.3f * fireflyCount));
	}

	public void setFireflySpeed(FireflySpeed state) {
		leftUpperGroup.applySpeed(state);
		rightUpperGroup.applySpeed(state);
		leftLowerGroup.applySpeed(state);
		rightLowerGroup.applySpeed(state);
	}	

	public void drawRearFireflies(SpriteBatch batch, ViewState viewState, float delta) {
		// Only draws when this frame's drawFireflies found fireflies active.
		if (nightActive == false) {
			return;
		}
		rightUpperGroup.updateFireflies(delta);
		rightLowerGroup.updateFireflies(delta);

		float xOffset = -landscape.offset;
		rightUpperGroup.drawGroup(batch, viewState, delta, xOffset);
		rightLowerGroup.drawGroup(batch, viewState, delta, xOffset);
	}	
}
