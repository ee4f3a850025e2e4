/*
 * Load parameters for a SkyLayer asset. Besides the context, settings and metrics, they carry the
 * owning SkyLayerAsset, which SkyLayerManager hands to SkyLayer.load.
 */
package com.jalsavel.skyatdawnlw.common.sky;

import android.content.Context;

import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;
import com.jalsavel.skyatdawnlw.common.rendering.assets.LayerLoadParams;
import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;

public class SkyLayerParam extends LayerLoadParams {
	public final SkyLayerAsset layer;
	
	public SkyLayerParam(Context context, SettingsManager settings, ScreenMetrics metrics, SkyLayerAsset layer) {
        super(context, settings, metrics);
        this.layer = layer;
    }
}
