/*
 * Runs one bird effect each frame. update reads the bird frequency and direction settings and asks
 * BirdAi to spawn while the bird is offscreen, either on a random roll or when the view reports
 * ready. Once the bird is onscreen, update passes any pending touch to scatter, then has BirdAi
 * check the screen bounds and draw. setTarget only stores the touch point and a pending flag, so a
 * touch takes effect on a later update that finds the bird onscreen with bird touch enabled.
 */
package com.jalsavel.skyatdawnlw.common.effects;

import android.content.Context;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.BirdDirection;
import com.jalsavel.skyatdawnlw.common.sprite.RegionSprites;

public class Bird {
    private BirdAi behavior;
    private boolean launchPending;
    private float targetX;
    private float targetY;
    RegionSprites sprite;
    private BirdDirection lastMode;
    /**
     * Package-visible altitude band in pixels, converted once in the constructor from 250 and 450
     * screen units.
     */
    float minAltitude, maxAltitude;
    ScreenMetrics screen;
    SettingsManager settings;
    
    public Bird(Context ctx, ScreenMetrics screen, SettingsManager settings, 
            TextureAtlas atlas) {
        behavior = new BirdAi(this);
        this.screen = screen;
        this.settings = settings;
        minAltitude = screen.toPixels(250.0F);
        maxAltitude = screen.toPixels(450.0F);
        sprite = new RegionSprites(ctx, atlas, "bird", 
                15, screen);
    }
    
    public void setTarget(float x, float y, 
            int pointer, int button) {
        launchPending = true;
        this.targetX = x;
        this.targetY = y;
    }
    
    public void update(SpriteBatch batch, ViewState state, float delta) {
        float frequency = settings.birdFrequency.chance;
        if (frequency <= 0) return;
        
        BirdDirection mode = settings.birdDirection;
        // A changed direction setting sets offscreen, and nothing moves or draws until spawn
        // runs.
        if (mode != lastMode) {
            lastMode = mode;
            behavior.offscreen = true;
        }
        
        float threshold = frequency;
        // Frequency is used as a per-frame chance, cut fivefold on low battery; for example,
        // 0.5 becomes 0.1.
        if (state.lowBattery) {
            threshold /= 5f;
        }
        // Spawning waits while the shared extras flag says birds are active. When state.ready is
        // set, the random roll is skipped.
        if (behavior.offscreen && !state.extras.birdsActive) {
            if (Math.random() < threshold || state.ready) {
                behavior.spawn(mode);
            }
        }
        
        if (!behavior.offscreen) {
            // With bird touch off, the pending touch is kept rather than cleared, so it fires once
            // the setting is on again.
            if (settings.birdTouch && launchPending) {
                launchPending = false;
                behavior.scatter(targetX, targetY, state);
            }
            behavior.checkOffscreen(state);
            behavior.draw(batch, state);
        }
    }

}
