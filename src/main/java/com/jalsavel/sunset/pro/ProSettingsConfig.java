/*
 * Pro settings config that keeps the base Sunset defaults but turns the daytime greeting off and
 * the night greeting on.
 */
package com.jalsavel.sunset.pro;

import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;
import com.jalsavel.sunset.SunsetSettingsBase;

/**
 * Settings configuration of the Pro wallpaper.
 * @see com.jalsavel.sunset.SunsetSettingsBase#applyDefaults(com.jalsavel.skyatdawnlw.common.settings.SettingsManager)
 */
public class ProSettingsConfig extends SunsetSettingsBase {

  @Override
  public void applyDefaults(final SettingsManager manager) {
    // The base defaults are applied first so that these two assignments take precedence.
    super.applyDefaults(manager);
    manager.greeting = false;
    manager.greetingNight = true;
  }
}
