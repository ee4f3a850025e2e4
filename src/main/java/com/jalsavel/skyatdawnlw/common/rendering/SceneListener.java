/*
 * Callbacks for scene start and day-period changes, with a shared do-nothing instance, NOOP.
 */
package com.jalsavel.skyatdawnlw.common.rendering;

import com.jalsavel.skyatdawnlw.common.scene.settings.options.DayPeriod;

public interface SceneListener {
	SceneListener NOOP = new NoopSceneListener();

	void onStart();

	void onChange(DayPeriod from, DayPeriod to);
}
