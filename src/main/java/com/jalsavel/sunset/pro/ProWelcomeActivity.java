/*
 * Welcome screen for Pro that points the wallpaper picker at the Pro service.
 */
package com.jalsavel.sunset.pro;

import android.os.Bundle;

import com.jalsavel.skyatdawnlw.common.WelcomeActivity;
import com.jalsavel.sunset.resources.StringIds;

public class ProWelcomeActivity extends WelcomeActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    setupWallpaperPicker(Pro.class, StringIds.pick_pro, StringIds.pick_alt_pro);
  }
}
