/*
 * Saves the checkbox state from LiteSettingsFragment under the "play_bird_sounds" key that the
 * fragment reads back.
 */
package com.jalsavel.sunset.lite;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

class SoundToggleListener implements CompoundButton.OnCheckedChangeListener {

  final SharedPreferences preferences;
  final LiteSettingsFragment fragment;
  
  SoundToggleListener(final LiteSettingsFragment fragment, 
      final SharedPreferences preferences) {
    this.fragment = fragment;
    this.preferences = preferences;
  }
  
  /* (non-Javadoc)
   * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton, boolean)
   */
  @Override
  public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
    // commit() writes to disk synchronously, so the value is stored before this returns.
    preferences.edit().putBoolean("play_bird_sounds", isChecked).commit();
  }
}
