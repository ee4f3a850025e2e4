/*
 * Settings activity for the in-app-purchase variant of Lite. It builds on
 * BaseLiteIAPSettingsActivity, which calls these hooks. They set up the purchasable toggles,
 * supply the Sunset preferences layout and build a SunsetSettingsProvider over the activity's
 * preference store.
 */
package com.jalsavel.sunset.lite;

import com.jalsavel.skyatdawnlw.common.BaseLiteIAPSettingsActivity;
import com.jalsavel.skyatdawnlw.common.ConfigStrings;
import com.jalsavel.skyatdawnlw.common.PreferenceToggle;
import com.jalsavel.sunset.SunsetSettingsProvider;
import com.jalsavel.sunset.resources.XmlWallpaperIds;

public class LiteIAPSettingsActivity extends BaseLiteIAPSettingsActivity{
  
  /* (non-Javadoc)
   * @see com.jalsavel.skyatdawnlw.common.BaseLiteIAPSettingsActivity#setupIapPreferences()
   */
  @Override
  protected void setupIapPreferences() {
    // Each PreferenceToggle is given this activity and four strings, and the result is not stored,
    // so whatever it does must happen in its constructor.
    new PreferenceToggle(this, "stars", "iap_stars", 
        "stars", "sky_cat");
    new PreferenceToggle(this, "tree_interaction", "iap_tree_interaction", 
        "tree_interaction", "tree_cat");
    
    // sounds
    new PreferenceToggle(this, "play_sounds", "iap_play_sounds", "play_sounds", 
        "misc_cat");
  }

  @Override
  protected int getPreferencesResId() {
    return XmlWallpaperIds.preferences_sunset;
  }

  @Override
  protected ConfigStrings createSettingsProvider() {
    return new SunsetSettingsProvider(getPreferenceStore());
  }
  
  /* (non-Javadoc)
   * @see com.jalsavel.skyatdawnlw.common.BaseLiteIAPSettingsActivity#isUnlockedByDefault()
   */
  @Override
  protected boolean isUnlockedByDefault() {
    // This variant passes false to the base class, which decides what a locked start means.
    return false;
  }
  
}
