package com.jalsavel.sunset.pro;

import com.jalsavel.skyatdawnlw.common.SelectionCallbacks;
import com.jalsavel.sunset.SunsetWallpaperService;

/**
 * Pro wallpaper service that differs from the base only in the ProSettingsConfig it supplies.
 */
public class Pro extends SunsetWallpaperService {
  
  @Override
  public SelectionCallbacks createSelectionCallbacks() {
    return new ProSettingsConfig();
  }
}
