package com.jalsavel.skyatdawnlw.common.sprite;

import android.content.Context;

import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;

public abstract class SpriteBase {

  protected final Context context;
  protected final ScreenMetrics settings;
  
  protected final int screenWidth;
  protected final int screenHeight;


  /**
   * The screen size is copied once here, so later changes to settings' width or height are not
   * seen.
   */
  public SpriteBase(Context context, ScreenMetrics settings) {
    this.context = context;
    this.settings = settings;
    this.screenWidth = settings.width;
    this.screenHeight = settings.height;
  }


}
