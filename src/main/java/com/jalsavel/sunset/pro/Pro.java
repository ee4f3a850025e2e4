package com.jalsavel.sunset.pro;

import com.jalsavel.skyatdawnlw.common.SelectionCallbacks;
import com.jalsavel.skyatdawnlw.common.util.SettingsHelper;
import com.jalsavel.sunset.SunsetWallpaperService;

/**
 * Pro wallpaper service that differs from the base in the ProSettingsConfig it supplies and in
 * reading its own settings file.
 */
public class Pro extends SunsetWallpaperService {
  
  public Pro() {
    super(SettingsHelper.PRO_SETTINGS_NAME);
  }

  @Override
  public SelectionCallbacks createSelectionCallbacks() {
    return new ProSettingsConfig();
  }
}
