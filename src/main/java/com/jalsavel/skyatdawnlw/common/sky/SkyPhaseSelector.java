/*
 * Holds the active day-period strategy and passes getPhase through to it. setMode swaps in the
 * strategy that matches the chosen sky time mode, running the old strategy's onExit and the new
 * one's onEnter.
 */
package com.jalsavel.skyatdawnlw.common.sky;

import android.content.Context;

import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.DayPeriod;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.SkyTimeMode;

import java.util.Calendar;

public class SkyPhaseSelector {
    private Context context;
	/**
	 * Fixed dawn applies until setMode is first called.
	 */
	private SkyPhase strategy = new DawnPhaseStrategy(this);
	private SettingsManager settings;
    
	public SkyPhaseSelector(Context context, SettingsManager settings) {
        this.context = context;
        this.settings = settings;
	}
	
	public DayPeriod getPhase(final Calendar now) {
		return strategy.getPhase(now);
	}
	
	public void setMode(SkyTimeMode mode) {
		SkyPhase newStrategy;
		switch (mode) {
		case STATIC_EARLY_DAWN:
			newStrategy = new EarlyDawnPhaseStrategy(this);
			break;
		case STATIC_DAWN:
			newStrategy = new DawnPhaseStrategy(this);
			break;
		case STATIC_AFTERNOON:
			newStrategy = new AfternoonPhaseStrategy(this);
			break;
		case STATIC_EVENING:
			newStrategy = new EveningPhaseStrategy(this);
			break;
		case STATIC_NIGHT:
			newStrategy = new NightPhase(this);
			break;
		case DYNAMIC_AUTO_TIME:
			newStrategy = new AutoTimePhaseStrategy(this, settings.locationTracker);
			break;
		default:
			// Any other mode uses ManualPhaseStrategy, which reads the configured start times.
			newStrategy = new ManualPhaseStrategy(this, settings);
		}
		// Strategies are compared by class. Setting the same mode again keeps the existing
		// instance, calls neither hook and discards the new instance.
		if (!strategy.getClass().equals(newStrategy.getClass())) {
			strategy.onExit();
        	strategy = newStrategy;
        	strategy.onEnter();
		}
	}
}
