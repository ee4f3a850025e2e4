/*
 * Abstract tabbed settings screen for Lite. It gives the base class a Sunset settings provider for
 * the tab store, a LiteSettingsFragment for the free-features tab, and the full-version
 * description text.
 */
package com.jalsavel.sunset.lite;

import android.support.v4.app.Fragment;

import com.jalsavel.skyatdawnlw.common.BaseTabbedLiteSettingsActivity;
import com.jalsavel.skyatdawnlw.common.ConfigStrings;
import com.jalsavel.sunset.SunsetSettingsProvider;
import com.jalsavel.sunset.resources.StringIds;

public abstract class LiteSettingsActivity extends BaseTabbedLiteSettingsActivity {

  @Override
  protected ConfigStrings createTabSettingsProvider() {
    // This reads from the tab preference store, not from a general preference store.
    return new SunsetSettingsProvider(getTabPreferenceStore());
  }
  
  @Override
  protected Fragment createFreeFeaturesFragment() {
    return new LiteSettingsFragment();
  }
  
  @Override
  protected String getFullDescription() {
    return getString(StringIds.full_desc);
  }
  
}
