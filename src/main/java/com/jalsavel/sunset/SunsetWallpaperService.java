package com.jalsavel.sunset;

import com.jalsavel.skyatdawnlw.common.WallpaperService;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.DayPeriod;

/**
 * The sunset wallpaper: reads the settings file the preference screens write. Lite and Pro differ
 * only in their selection callbacks.
 */
public abstract class SunsetWallpaperService extends WallpaperService {
    public SunsetWallpaperService() {
        super("skyatdawn_settings", DayPeriod.EVENING);
    }
}
