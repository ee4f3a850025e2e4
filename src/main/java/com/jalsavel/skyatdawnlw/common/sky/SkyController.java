/*
 * Drives the sky. It asks the selector for the current day period, builds the scene layer for that
 * period when the period changes, and hands the old and new layers to a SkyRenderer to load and
 * draw. render() runs on each frame. It re-checks the period after two minutes of view time, or
 * sooner when the view state is dirty, the time went backwards, or the user changed the time mode
 * or the manual start times. The phase and layer fields are replaced together, only inside
 * updatePhase.
 */
package com.jalsavel.skyatdawnlw.common.sky;

import android.content.Context;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.rendering.SceneListener;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.DayPeriod;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.SkyTimeMode;
import com.jalsavel.skyatdawnlw.common.sky.earlydawn.EarlyDawnSkyRenderer;
import com.jalsavel.skyatdawnlw.common.sky.flare.DawnSkyLayer;
import com.jalsavel.skyatdawnlw.common.nightsky.NightSkyScene;
import com.jalsavel.skyatdawnlw.common.rainbow.NoonSkyRenderer;
import com.jalsavel.skyatdawnlw.common.effects.stars.EveningSkyLayers;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class SkyController {
	private SkyLayerAsset layer = null;
	/**
	 * Compared with viewState.lastTime, so both must use the same time base.
	 */
	private long lastUpdateTime;
	/**
	 * Null before the first updatePhase, so that first call treats any non-null period as a change
	 * and builds a layer.
	 */
	private DayPeriod phase = null;
	private final ScreenMetrics metrics;
	private final SkyRenderer layerRenderer;
	private final SettingsManager settings;
	private final Context context;
	private SkyPhaseSelector selector;
	private SceneListener listener;
	private boolean smoothScroll;
	private SkyTimeMode lastMode;

	public SkyController(ScreenMetrics metrics, AssetManager assetManager, SettingsManager settings, Context context,
			SpriteBatch batch, ViewState viewState, SceneListener listener, boolean smoothScroll) {
		this.metrics = metrics;
		this.settings = settings;
		this.context = context;
		this.selector = settings.skyPhaseSelector;
		this.listener = listener;
		this.smoothScroll = smoothScroll;
		this.layerRenderer = new SkyRenderer(assetManager, metrics, batch, viewState);
		
		// Builds the first layer during construction, which gives onTouchDown a non-null layer to
		// forward to.
		updatePhase(true);
	}
	
	private void updatePhase(boolean instant) {
		Calendar now = Calendar.getInstance();
		DayPeriod newPhase = this.selector.getPhase(now);
		// Periods are enum values, so identity comparison is enough. An unchanged period leaves
		// the current layer in place.
		if (newPhase != this.phase) {
			// phase has changed
			listener.onChange(this.phase, newPhase);
			SkyLayerAsset oldLayer = this.layer;
			// create layer for this phase and hand it to the renderer
			SkyLayerAsset newLayer;
			switch (newPhase) {
			case EARLY_DAWN:
				newLayer = new EarlyDawnSkyRenderer(this.context, this.settings, this.metrics, this.smoothScroll);
				break;
			case DAWN:
				newLayer = new DawnSkyLayer(this.context, this.settings, this.metrics, this.smoothScroll);
				break;
			case AFTERNOON:
				newLayer = new NoonSkyRenderer(this.context, this.settings, this.metrics, this.smoothScroll);
				break;
			case EVENING:
				newLayer = new EveningSkyLayers(this.context, this.settings, this.metrics, this.smoothScroll);
				break;
			default:
				// Any period not listed above, including NIGHT, gets the night scene.
				newLayer = new NightSkyScene(this.context, this.settings, this.metrics, this.smoothScroll);
			}
			this.layer = newLayer;
			this.phase = newPhase;
			// oldLayer is null on the first call. The renderer gets both layers so it can switch
			// from one to the other.
			layerRenderer.load(oldLayer, newLayer, instant);
			// Recording the mode here keeps render() from seeing the mode as changed by the user
			// again on its next check.
			this.lastMode = settings.skyTimeMode;
		}
	}
	
	public void onPause() {
	}
	
	public void release() {
		this.layerRenderer.dispose();
	}

	/**
	 * Forwards touch input to the current layer only; touches before the first layer exists are
	 * not expected.
	 */
	public void onTouchDown(float x, float y, int pointer, int button) {
		this.layer.onTouchDown(x, y, pointer, button);
	}
	
	/**
	 * Two minutes, expressed in milliseconds.
	 */
	private static final long UPDATE_INTERVAL = TimeUnit.MINUTES.toMillis(2);
	
	public void render(SpriteBatch batch, ViewState viewState, float delta) {
		long nowMillis = viewState.lastTime;
		boolean changedByUser = settings.skyTimeMode != lastMode;
		// Edited manual start times count as a user change. The flag is cleared below once the
		// re-check has run.
		changedByUser |= settings.dynamicTimes.changed;
		
		boolean forceUpdate = viewState.dirty;
		long timeSinceLastUpdateMillis = nowMillis - this.lastUpdateTime;
		// A negative gap means viewState.lastTime moved backwards, which also forces a check
		// instead of waiting for the gap to grow past two minutes.
		boolean shouldUpdate = (timeSinceLastUpdateMillis >= UPDATE_INTERVAL) || (timeSinceLastUpdateMillis < 0) || forceUpdate || changedByUser;
		
		if (shouldUpdate) {
			this.updatePhase(true);
			// record update time
			this.lastUpdateTime = nowMillis;
			this.lastMode = settings.skyTimeMode;
			// Clearing the flag here, after updatePhase, keeps one edit from causing a re-check on
			// every frame.
			settings.dynamicTimes.changed = false;
		}
		// Drawing runs on every frame, whether or not the period was re-checked.
		this.layerRenderer.render(batch, viewState, delta);
	}
}
