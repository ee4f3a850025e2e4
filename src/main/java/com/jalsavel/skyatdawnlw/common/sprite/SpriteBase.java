package com.jalsavel.skyatdawnlw.common.sprite;

import android.content.Context;

import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;

public abstract class SpriteBase {

  protected final Context context;
  protected final ScreenMetrics metrics;
  
  protected final int screenWidth;
  protected final int screenHeight;


  /**
   * The screen size is copied once here, so later changes to metrics' width or height are not
   * seen.
   */
  public SpriteBase(Context context, ScreenMetrics metrics) {
    this.context = context;
    this.metrics = metrics;
    this.screenWidth = metrics.width;
    this.screenHeight = metrics.height;
  }


}
