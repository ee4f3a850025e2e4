package com.jalsavel.skyatdawnlw.common.effects;

import android.content.Context;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.DayPeriod;
import com.jalsavel.skyatdawnlw.common.sprite.RegionSprites;

/**
 * Runs greeting birds through a ParticleSwarm. A tap is stored and applied during the next draw.
 */
public class BirdLayer {
	SettingsManager scene;
	ScreenMetrics camera;
	private RegionSprites birdSprite;
	private RegionSprites whiteBirdSprite;

	// Will automatically display greetings based on day/time
	// Touch handler will allow user to shoo the birds if they are in the way
	private boolean pendingTap;
	private float touchX;
	private float touchY;
	private long lastCheck;

	private ParticleSwarm touchTracker = new ParticleSwarm(this);

	private GreetingKey currentEvent;
	private BirdTextLoader messages;


	public BirdLayer(Context context, SettingsManager scene, ScreenMetrics camera, TextureAtlas textureAtlas) {
		this.scene = scene;
		this.camera = camera;
		birdSprite = new RegionSprites(context, textureAtlas, "bird", 15, camera, 0.5f, 0.5f);
		whiteBirdSprite = new RegionSprites(context, textureAtlas, "white_bird", 15, camera, 0.5f, 0.5f);
		messages = new BirdTextLoader(context, camera);
		refreshEvent();
	}

	// Select between base bird sprites and white bird sprites depending
	// on the time of day
	final RegionSprites pickBirdLayer(ViewState viewState, SettingsManager scene) {
		DayPeriod period = viewState.extras.dayPeriod;
		if (scene.greetingWhiteBirdNight == true &&
				(period == DayPeriod.NIGHT || period == DayPeriod.EVENING)) {
			return whiteBirdSprite;
		}
		else {
			return birdSprite;
		}
	}

	// Provide current time and date to tracker
	// so it knows if we should switch to another
	// sequence of messages
	private void refreshEvent() {
		currentEvent = GreetingKey.forNow();
	}

	/**
	 * Ends a gathering swarm whose greeting no longer matches the current event.
	 */
	public void tick() {
		refreshEvent();
		ParticleSwarm bt = touchTracker;
		if (!bt.finished) {
			if (bt.gathering && bt.greeting != null && !bt.greeting.equals(currentEvent)) {
				bt.finished = true;
			}
		}
	}
	
	public void onTouch(float x, float y, int pointer, int button) {
		ParticleSwarm bt = touchTracker;
		// Taps are stored only while the swarm is running.
		if (!bt.finished) {
			pendingTap = true;
			this.touchX = x;
			this.touchY = y;
		}
	}	
	
	// Display the bird animation
	public void draw(SpriteBatch batch, ViewState viewState, float delta) {
		// Check if we have time of day messages enabled
		boolean canRenderMorning = scene.greeting == true;
		boolean canRenderNight = scene.greetingNight == true;
		if (canRenderMorning == false && canRenderNight == false) {
			viewState.extras.birdsActive = false;
			return;
		}		
		long now = android.os.SystemClock.elapsedRealtime(); 		
		// 10 * 60 * 1000 = 600000 ms of elapsedRealtime.
		if (now - lastCheck > 1000 * 60 * 10) { // Re-check time every ten minutes
			refreshEvent();
			lastCheck = now;
		}

		ParticleSwarm bt = touchTracker;
		GreetingKey greetingLabel = currentEvent;
		if (bt.finished && !viewState.showingAnimation && !viewState.extras.birdsActive && greetingLabel != null) {
			com.jalsavel.skyatdawnlw.common.ViewState state = viewState.settings;
			if (greetingLabel.timeOfDay == TimeOfDay.GOOD_MORNING) {
				// pageIndex holds the day of the last morning greeting and pageId the last night
				// one, so one day's value starts each greeting only once.
				if (canRenderMorning == true && greetingLabel.day != state.pageIndex) {
					state.pageIndex = greetingLabel.day;
					bt.reset(greetingLabel, messages.randomMorningPoints(), viewState, scene);
				}
			}
			else if (greetingLabel.timeOfDay == TimeOfDay.GOOD_NIGHT) {
				if (canRenderNight == true && greetingLabel.day != state.pageId) {
					state.pageId = greetingLabel.day;
					bt.reset(greetingLabel, messages.randomNightPoints(), viewState, scene);
				}
			}
		}

		// birdsActive is written every frame, and is false while greetings are disabled.
		if (!touchTracker.finished) {
			viewState.extras.birdsActive = true;
			if (pendingTap) {
				pendingTap = false;
				bt.scatter(touchX, touchY, viewState, scene);
			}
			bt.update(viewState);
			bt.draw(batch, viewState, scene);
		}
		else {
			viewState.extras.birdsActive = false;
		}
	}
}
