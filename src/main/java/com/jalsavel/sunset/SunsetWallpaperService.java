/*
 * Sets up a wallpaper service by passing a settings file name and DayPeriod.EVENING to the common
 * WallpaperService. The no-argument constructor picks SettingsHelper.SETTINGS_NAME, and subclasses
 * that read another file call the protected constructor.
 */
package com.jalsavel.sunset;

import com.jalsavel.skyatdawnlw.common.WallpaperService;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.DayPeriod;
import com.jalsavel.skyatdawnlw.common.util.SettingsHelper;

/**
 * The sunset wallpaper: reads the settings file its preference screens write. Lite and Pro differ
 * in their selection callbacks and settings files.
 */
public abstract class SunsetWallpaperService extends WallpaperService {
    public SunsetWallpaperService() {
        this(SettingsHelper.SETTINGS_NAME);
    }

    protected SunsetWallpaperService(String settingsName) {
        super(settingsName, DayPeriod.EVENING);
    }
}
