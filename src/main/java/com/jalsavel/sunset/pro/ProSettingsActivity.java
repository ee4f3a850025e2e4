/*
 * Abstract Pro settings screen. It gives the base class the Sunset preferences layout and a
 * SunsetSettingsProvider over whatever store a subclass's getPreferenceStore returns.
 */
package com.jalsavel.sunset.pro;

import com.jalsavel.skyatdawnlw.common.BaseProSettingsActivity;
import com.jalsavel.skyatdawnlw.common.ConfigStrings;
import com.jalsavel.sunset.SunsetSettingsProvider;
import com.jalsavel.sunset.resources.XmlWallpaperIds;

public abstract class ProSettingsActivity extends BaseProSettingsActivity {

  @Override
  protected int getPreferencesResId() {
    return XmlWallpaperIds.preferences_sunset;
  }
  
  @Override
  protected ConfigStrings createSettingsProvider() {
    return new SunsetSettingsProvider(getPreferenceStore());
  }
}
