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
	SettingsManager settings;
	ScreenMetrics metrics;
	private RegionSprites birdSprite;
	private RegionSprites whiteBirdSprite;

	// Will automatically display greetings based on day/time
	// Touch handler will allow user to shoo the birds if they are in the way
	private boolean pendingTap;
	private float touchX;
	private float touchY;
	private long lastCheck;

	private ParticleSwarm swarm = new ParticleSwarm(this);

	private GreetingKey currentEvent;
	private BirdTextLoader messages;


	public BirdLayer(Context context, SettingsManager settings, ScreenMetrics metrics, TextureAtlas textureAtlas) {
		this.settings = settings;
		this.metrics = metrics;
		birdSprite = new RegionSprites(context, textureAtlas, "bird", 15, metrics, 0.5f, 0.5f);
		whiteBirdSprite = new RegionSprites(context, textureAtlas, "white_bird", 15, metrics, 0.5f, 0.5f);
		messages = new BirdTextLoader(context, metrics);
		refreshEvent();
	}

	// Select between base bird sprites and white bird sprites depending
	// on the time of day
	final RegionSprites pickBirdSprites(ViewState viewState, SettingsManager settings) {
		DayPeriod period = viewState.extras.dayPeriod;
		if (settings.greetingWhiteBirdNight == true &&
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
		if (!swarm.finished) {
			if (swarm.gathering && swarm.greeting != null && !swarm.greeting.equals(currentEvent)) {
				swarm.finished = true;
			}
		}
	}
	
	public void onTouch(float x, float y, int pointer, int button) {
		// Taps are stored only while the swarm is running.
		if (!swarm.finished) {
			pendingTap = true;
			this.touchX = x;
			this.touchY = y;
		}
	}	
	
	// Display the bird animation
	public void draw(SpriteBatch batch, ViewState viewState, float delta) {
		// Check if we have time of day messages enabled
		boolean canRenderMorning = settings.greeting == true;
		boolean canRenderNight = settings.greetingNight == true;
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

		GreetingKey greetingLabel = currentEvent;
		if (swarm.finished && !viewState.lowBattery && !viewState.extras.birdsActive && greetingLabel != null) {
			com.jalsavel.skyatdawnlw.common.ViewState state = viewState.settings;
			if (greetingLabel.timeOfDay == TimeOfDay.GOOD_MORNING) {
				// One day's value starts each greeting only once.
				if (canRenderMorning == true && greetingLabel.day != state.lastMorningGreetingDay) {
					state.lastMorningGreetingDay = greetingLabel.day;
					swarm.reset(greetingLabel, messages.randomMorningPoints(), viewState, settings);
				}
			}
			else if (greetingLabel.timeOfDay == TimeOfDay.GOOD_NIGHT) {
				if (canRenderNight == true && greetingLabel.day != state.lastNightGreetingDay) {
					state.lastNightGreetingDay = greetingLabel.day;
					swarm.reset(greetingLabel, messages.randomNightPoints(), viewState, settings);
				}
			}
		}

		// birdsActive is written every frame, and is false while greetings are disabled.
		if (!swarm.finished) {
			viewState.extras.birdsActive = true;
			if (pendingTap) {
				pendingTap = false;
				swarm.scatter(touchX, touchY, viewState, settings);
			}
			swarm.update(viewState);
			swarm.draw(batch, viewState, settings);
		}
		else {
			viewState.extras.birdsActive = false;
		}
	}
}
