/*
 * Holds the active lighting strategy and answers light-level queries through it. It starts with
 * the fixed default level until a mode is set.
 */
package com.jalsavel.skyatdawnlw.common.lighting;

import android.content.Context;

import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.MoonShape;

import java.util.Calendar;

public class LightingController {

	private Context context;
	private SettingsManager config;
	private LightingStrategy strategy = new DefaultLighting(this);

	public LightingController(Context context, SettingsManager config) {
		this.context = context;
		this.config = config;
	}

	public float getLightLevel(Calendar cal) {
		return strategy.getLevel(cal);
	}
	
	public void setMode(MoonShape mode) {
		LightingStrategy s;
		switch (mode) {
			case REAL_LIFE:
				s = new RealLifeLighting(this);
				break;
				
			case STATIC_FULL:
				s = new FullLighting(this);
				break;
				
			case BATTERY:
				s = new BatteryLighting(this, config.battery);
				break;
				
			case STATIC_CRESCENT:
				s = new CrescentLighting(this);
				break;
				
			default:
				s = new DefaultLighting(this);
				break;
		}
		// Strategies are swapped only when the strategy class changes. Repeating the current mode
		// keeps the old instance, fires no stop or start hooks, and drops the fresh object.
		if (!strategy.getClass().equals(s.getClass())) {
			strategy.onStop();
			strategy = s;
			strategy.onStart();
		}
	}
}
