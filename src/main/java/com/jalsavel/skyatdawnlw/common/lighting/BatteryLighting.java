/*
 * Returns half the battery monitor's current level on every call, so the light follows the charge
 * as it changes.
 */
package com.jalsavel.skyatdawnlw.common.lighting;

import com.jalsavel.skyatdawnlw.common.BatteryMonitor;

import java.util.Calendar;

class BatteryLighting extends LightingStrategy {
	private BatteryMonitor battery;
	
	public BatteryLighting(LightingController controller, BatteryMonitor battery) {
		super(controller);
		this.battery = battery;
	}
	
	@Override
	public float getLevel(Calendar cal) {
		return battery.getBatteryLevel() * 0.5f;
	}
}
