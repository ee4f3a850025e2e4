/*
 * Implements both scene callbacks as empty methods; SceneListener.NOOP holds one shared instance.
 */
package com.jalsavel.skyatdawnlw.common.rendering;

import com.jalsavel.skyatdawnlw.common.scene.settings.options.DayPeriod;

final class NoopSceneListener implements SceneListener {
	@Override
	public void onStart() {
	}

	@Override
	public void onChange(DayPeriod from, DayPeriod to) {
	}
}
