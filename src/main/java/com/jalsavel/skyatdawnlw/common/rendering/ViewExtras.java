package com.jalsavel.skyatdawnlw.common.rendering;

import com.jalsavel.skyatdawnlw.common.scene.settings.options.DayPeriod;

/**
 * Per-scene flags shared by the sky and the silhouette layers, and the sounds they request.
 */
public class ViewExtras extends SoundState {
    /**
     * Set while the sky changes from one period to the next.
     */
    public volatile boolean transitioning;
    /**
     * The period of the sky being drawn.
     */
    public volatile DayPeriod dayPeriod;
    /**
     * Set while greeting birds are on screen; flocks, deer, fireflies and a new greeting wait for it to clear.
     */
    public volatile boolean birdsActive;
}
