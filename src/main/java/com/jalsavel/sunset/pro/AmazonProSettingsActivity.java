/*
 * Amazon Pro settings screen. It swaps the default preference store for an AmazonPreferenceStore.
 */
package com.jalsavel.sunset.pro;

import com.jalsavel.skyatdawnlw.common.pref.AmazonPreferenceStore;
import com.jalsavel.skyatdawnlw.common.pref.PreferenceStore;

/**
 * Amazon version of the Pro settings activity. 
 */
public class AmazonProSettingsActivity extends ProSettingsActivity {

  private final AmazonPreferenceStore preferenceStore;
  
  public AmazonProSettingsActivity() {
    // There is one store per activity instance, and every getPreferenceStore call returns that
    // same store.
    preferenceStore = new AmazonPreferenceStore();
  }
  
  @Override
  protected PreferenceStore getPreferenceStore() {
    return preferenceStore;
  }
}
