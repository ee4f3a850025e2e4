/*
 * Load parameters that add the owning BaseLayer, which LayerFactory passes to each SceneLayer it
 * initializes.
 */
package com.jalsavel.skyatdawnlw.common.rendering.layers;

import android.content.Context;

import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;
import com.jalsavel.skyatdawnlw.common.rendering.assets.LayerLoadParams;
import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;

public class LayerParams extends LayerLoadParams {

  public final BaseLayer layer;

  public LayerParams(Context context, SettingsManager settings,
      ScreenMetrics metrics, BaseLayer layer) {
    super(context, settings, metrics);
    this.layer = layer;
  }

}
