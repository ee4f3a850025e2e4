/*
 * Welcome screen for Lite that points the wallpaper picker at the Lite service.
 */
package com.jalsavel.sunset.lite;

import android.os.Bundle;

import com.jalsavel.skyatdawnlw.common.WelcomeActivity;
import com.jalsavel.sunset.resources.StringIds;

public class LiteWelcomeActivity extends WelcomeActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    // super.onCreate must run first so the activity is initialised before the picker is set up.
    setupWallpaperPicker(Lite.class, StringIds.pick_lite, StringIds.pick_alt_lite);
  }
}
