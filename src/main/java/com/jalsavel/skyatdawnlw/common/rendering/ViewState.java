package com.jalsavel.skyatdawnlw.common.rendering;

/**
 * The state used for one rendering frame.
 */
public class ViewState {
    /**
     * The current camera offset blend.
     */
    public volatile float blend;
    /**
     * The change of the blend in the last smoothing step.
     */
    public volatile float delta;
    /**
     * Set on creation, cleared after each rendered frame.
     */
    public volatile boolean ready;
    /**
     * Cleared after each rendered frame, together with ready and dirty.
     */
    public volatile boolean loaded;
    /**
     * The screen width.
     */
    public volatile int width;
    /**
     * The screen height.
     */
    public volatile int height;
    /**
     * The base size from the screen metrics.
     */
    public volatile float baseX;
    /**
     * The base height from the screen metrics.
     */
    public volatile float baseY;
    /**
     * Mirrors the scene's fast mode.
     */
    public volatile boolean fading;
    /**
     * Set when the scene is paused, cleared after each rendered frame.
     */
    public boolean dirty;
    /**
     * Whether the battery monitor reports a low battery.
     */
    public volatile boolean lowBattery;
    /**
     * Horizontal frame offset: the scrollable width times the blend.
     */
    public volatile float offset;
    /**
     * The frame time, from SystemClock.elapsedRealtime().
     */
    public long lastTime;

    /**
     * Created per state and handed to the bird sounds by the scene.
     */
    public final ViewExtras extras;
    public final com.jalsavel.skyatdawnlw.common.ViewState settings;

    public ViewState(com.jalsavel.skyatdawnlw.common.ViewState settings) {
        extras = new ViewExtras();
        this.settings = settings;
    }
}
