/*
 * Free-features tab that inflates the Lite settings layout and binds its sounds checkbox to the
 * "play_bird_sounds" flag in the shared settings file. A SoundToggleListener writes every change
 * back.
 */
package com.jalsavel.sunset.lite;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.jalsavel.skyatdawnlw.common.util.SettingsHelper;
import com.jalsavel.sunset.resources.LayoutIds;
import com.jalsavel.sunset.resources.ViewIds;

public class LiteSettingsFragment extends Fragment {

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, 
      final Bundle savedInstanceState) {
    // attachToRoot is false because the fragment framework adds the returned view to the container
    // itself.
    final View view = inflater.inflate(LayoutIds.tab_litesettings, container, false);
    setupSoundsCheckbox(view);
    
    return view;
  }
  
  private void setupSoundsCheckbox(final View v) {
    // This needs an attached activity, which is the case during onCreateView.
    final Context context = getActivity().getApplicationContext();
    final SharedPreferences prefs = 
        context.getSharedPreferences(SettingsHelper.SETTINGS_NAME, Context.MODE_PRIVATE);
    final CheckBox checkbox = v.findViewById(ViewIds.free_feature_sounds);
    // A key that has never been written reads as false, so the box starts unchecked.
    checkbox.setChecked(prefs.getBoolean("play_bird_sounds", false));
    checkbox.setOnCheckedChangeListener(new SoundToggleListener(this, prefs));
  }
}
