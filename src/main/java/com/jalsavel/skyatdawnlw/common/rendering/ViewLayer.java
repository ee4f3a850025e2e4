/*
 * Base for drawable layers, holding the context, settings and screen metrics. Subclasses must
 * implement draw, while the touch and show hooks default to doing nothing.
 */
package com.jalsavel.skyatdawnlw.common.rendering;

import android.content.Context;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.rendering.assets.LayerLoadParams;
import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;

public abstract class ViewLayer {
    protected final Context context;
    protected final SettingsManager config;

    /**
     * Final and public, so a layer's metrics are fixed at construction and can be read from
     * outside.
     */
    public final ScreenMetrics metrics;

    public ViewLayer(Context context, SettingsManager config, ScreenMetrics metrics) {
        this.context = context;
        this.config = config;
        this.metrics = metrics;
    }

    /**
     * Maps load params onto the three-argument constructor: settings become config.
     */
    public ViewLayer(LayerLoadParams params) {
        this(params.context, params.settings, params.metrics);
    }

    public abstract void draw(SpriteBatch batch, ViewState state, float delta);

    public void onTouchDragged(float x, float y, int pointer) {}

    public void onTouchUp(float x, float y, int pointer, int button) {}

    public void onTouchDown(float x, float y, int pointer, int button) {}
    
	public void onShow() {}
}
