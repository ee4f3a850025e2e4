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
	final ScreenMetrics camera;	
	float sway;
	private final SettingsManager game;		
	private final Landscape screen;
	
	private FireflyAmount lightState = null; // Control state of fireflies
	FireflySpeed skyState = null; // Control state of fireflies

	public FireflyLayer(SettingsManager game, Landscape screen, TreeScene treeScene, ScreenMetrics camera, TextureAtlas atlas) {
		this.game = game;
		this.camera = camera;
		this.screen = screen;
		this.executor = game.taskExecutor.executor;
		this.fireflyRegion = atlas.findRegion("firefly");

		// Set up firefly bounding boxes
		float[][] treeOffsets = treeScene.getTreeOffsets();
		// Left and right groups share a rectangle and differ only in sway factor, plus or minus
		// 0.2 of the width beyond the camera. For example, 1440 total and 720 camera gives -144
		// and +144.
		float leftPositionAdj = (screen.totalWidth - camera.width) * -0.2f;
		float rightPositionAdj = (screen.totalWidth - camera.width) * 0.2f;
		float radius = camera.toPixels(70);
		float centerX = camera.toPixels(0);
		float centerY = camera.toPixels(280);
		float bottomAdj = camera.toPixels(350);
		Rectangle upperFireflyRegion = new Rectangle(treeOffsets[0][0] - centerY, treeOffsets[0][1] + centerX, centerY + bottomAdj, radius);
		leftUpperGroup = new FireflyGroup(this, upperFireflyRegion, leftPositionAdj);
		rightUpperGroup = new FireflyGroup(this, upperFireflyRegion, rightPositionAdj);

		radius = camera.toPixels(100);
		centerX = camera.toPixels(10);
		bottomAdj = camera.toPixels(350);
		float topLimit = camera.toPixels(280);
		Rectangle lowerFireflyRegion = new Rectangle(treeOffsets[1][0] - bottomAdj, treeOffsets[1][1] + centerX,
				bottomAdj + topLimit, radius);
		leftLowerGroup = new FireflyGroup(this, lowerFireflyRegion, leftPositionAdj);
		rightLowerGroup = new FireflyGroup(this, lowerFireflyRegion, rightPositionAdj);
		
		// setSkyState finds no fireflies here, so it only matters once groups fill.
		FireflySpeed currentSkyState = game.fireflySpeed;
		setSkyState(currentSkyState);
		// skyState must be set before setLightState, because setCount reads layer.skyState.speed
		// when it creates fireflies.
		skyState = currentSkyState;
		FireflyAmount currentLightState = game.fireflyAmount;
		setLightState(currentLightState);
		lightState = currentLightState;		
	}

	public void release() {

	}
	
	public void update(float x, float y, int pointer, int button) {
		// Touches are dropped while fireflies are hidden or touch is off. nightActive holds the
		// result of the last drawFireflies call.
		if (nightActive == false || game.fireflyTouch == false) {
			return;
		}		
		// Brings the touch into drawing space: add the scroll offset and flip y against the camera
		// height.
		x += screen.offset;
		y = camera.height - y;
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
		if (game.enableFirefly == false || viewState.showingAnimation == true || viewState.extras.birdsActive == true) {
			return;
		}
		if (game.displaySnow == true) {
			return;
		}
		if (viewState.extras.dayPeriod != DayPeriod.EVENING &&
				viewState.extras.dayPeriod != DayPeriod.NIGHT) {
			return;
		}
		nightActive = true;
		
		// Update settings if changed
		if (skyState != game.fireflySpeed) {
			FireflySpeed currentSkyState = game.fireflySpeed;
			setSkyState(currentSkyState);
			skyState = currentSkyState;
		}		
		if (lightState != game.fireflyAmount) {
			FireflyAmount currentLightState = game.fireflyAmount;			
			setLightState(currentLightState);
			lightState = currentLightState;
		}
		
		// Zero at blend 0.5, and from -0.5 to +0.5 times the parallax factor at the ends.
		sway = (viewState.blend - 0.5f) * game.parallaxAmount.amount;		
		
		leftUpperGroup.updateFireflies(delta);
		leftLowerGroup.updateFireflies(delta);
		
		float xOffset = -screen.offset;
		leftUpperGroup.drawGroup(batch, viewState, delta, xOffset);		
		leftLowerGroup.drawGroup(batch, viewState, delta, xOffset);
	}


	public void setLightState(FireflyAmount state) {
		int fireflyCount = state.amount;
		// Splits 20/30/20/30 percent with truncation. For example, 25 gives 5, 7, 5, 7, which is
		// 24 in all.
		leftUpperGroup.setCount((int) (0.2f * fireflyCount));
		rightUpperGroup.setCount((int) (0.3f * fireflyCount));
		leftLowerGroup.setCount((int) (0.2f * fireflyCount));
		rightLowerGroup.setCount((int) (0.3f * fireflyCount));
	}

	public void setSkyState(FireflySpeed state) {
		leftUpperGroup.applySky(state);
		rightUpperGroup.applySky(state);
		leftLowerGroup.applySky(state);
		rightLowerGroup.applySky(state);
	}	

	public void drawRearFireflies(SpriteBatch batch, ViewState viewState, float delta) {
		// Only draws when this frame's drawFireflies found fireflies active.
		if (nightActive == false) {
			return;
		}
		rightUpperGroup.updateFireflies(delta);
		rightLowerGroup.updateFireflies(delta);

		float xOffset = -screen.offset;
		rightUpperGroup.drawGroup(batch, viewState, delta, xOffset);
		rightLowerGroup.drawGroup(batch, viewState, delta, xOffset);
	}	
}
