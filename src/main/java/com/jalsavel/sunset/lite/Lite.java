/*
 * Lite wallpaper service that keeps the Sunset service's behaviour and supplies a
 * LiteSettingsConfig as its selection callbacks.
 */
package com.jalsavel.sunset.lite;

import com.jalsavel.skyatdawnlw.common.SelectionCallbacks;
import com.jalsavel.sunset.SunsetWallpaperService;

public class Lite extends SunsetWallpaperService {
  
  @Override
  public SelectionCallbacks createSelectionCallbacks() {
    return new LiteSettingsConfig();
  }
}
