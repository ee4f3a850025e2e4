/*
 * Routes the two selection callbacks to hooks: onSelected calls applyDefaults and onDeselected
 * calls applyOverrides, passing the same SettingsManager on. Both hooks do nothing here, so a
 * subclass changes settings only by overriding one of them.
 */
package com.jalsavel.sunset;

import com.jalsavel.skyatdawnlw.common.SelectionCallbacks;
import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;

/**
 * Settings hooks of the sunset wallpapers. applyDefaults runs once before the first load, so the
 * values it sets stay where no preference is stored; applyOverrides runs after every load and
 * replaces what was read.
 */
public class SunsetSettingsBase extends SelectionCallbacks {

    @Override
    public void onSelected(SettingsManager settings) {
        applyDefaults(settings);
    }

    @Override
    public void onDeselected(SettingsManager settings) {
        applyOverrides(settings);
    }

    public void applyDefaults(SettingsManager manager) {
    }

    public void applyOverrides(SettingsManager manager) {
    }
}
