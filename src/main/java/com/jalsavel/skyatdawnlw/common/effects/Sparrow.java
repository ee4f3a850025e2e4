/*
 * Runs a sparrow effect fed by branch releases. queueDrop records a drop point, shifted by baseX
 * and mirrored against the screen height. update spawns LeafSwarm at that point when it is
 * offscreen and either a reroll allowed it or two minutes have passed since the last drop. Once
 * the swarm is onscreen, update passes any pending touch to steerTowards if bird touch is on, then
 * updates and renders. A bird frequency of zero or less stops all of this, including handling of
 * queued drops.
 */
package com.jalsavel.skyatdawnlw.common.effects;

import android.content.Context;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;
import com.jalsavel.skyatdawnlw.common.sprite.RegionSprites;

public class Sparrow {
    private boolean dropPending;
    private boolean dropQueued = false;
    private float dropX, dropY;
    private float dropForce;
    
    private float targetX;
    private float targetY;
    private LeafSwarm behavior;
    RegionSprites sprite;

    private boolean canDrop = true;
    private long lastDropTime;
    
    ScreenMetrics screen;
    SettingsManager settings;
    float baseX;
    
    public Sparrow(Context ctx, ScreenMetrics screen, SettingsManager settings, 
            TextureAtlas atlas) {
        behavior = new LeafSwarm(this);
        this.screen = screen;
        this.settings = settings;
        sprite = new RegionSprites(ctx, atlas, "sparrow", 
                10, screen, 0.6f, 0.6f);
    }
    
    /**
     * Has a 35% chance to allow a drop again. It never clears canDrop; only a spawn does.
     */
    public void rerollDropChance() {
        if (Math.random() < 0.35) {
            canDrop = true;
        }
    }
    
    public void setBaseX(float x) {
        baseX = x;
    }
    
    public void queueDrop(float x, float y, float rotation) {
        dropQueued = true;
        dropForce = rotation;
        dropX = x - baseX;
        // Mirrors y against the screen height: with height 1920, y 300 becomes 1620.
        dropY = screen.height - y;
    }
    
    public void setTarget(float x, float y,
            int pointer, int button) {
        // Touches that arrive while the swarm is offscreen are ignored, not kept.
        if (behavior.offscreen == false) {
            dropPending = true;
            this.targetX = x;
            this.targetY = y;
        }
    }
    
    public void update(SpriteBatch batch, ViewState state, float delta) {
        float frequency = settings.birdFrequency.chance;

        if (frequency <= 0) return;
        
        if (dropQueued) {
            // A queued drop is consumed even when it can't spawn.
            dropQueued = false;

            long now = state.lastTime;
            // a drop is allowed again after two minutes even without a lucky reroll
            boolean timedOut = now - lastDropTime > 120 * 1000;
            
            if (behavior.offscreen && (canDrop || timedOut)) {
                behavior.spawn(dropX, dropY, dropForce);
                canDrop = false;
                lastDropTime = now;
                state.extras.sparrowPending = true;
            }
        }
        if (behavior.offscreen == false) {
            if (settings.birdTouch && dropPending) {
                dropPending = false;
                behavior.steerTowards(targetX, targetY, state);
            }
            behavior.update(state);
            behavior.renderLeaves(batch, state);
        }
    }

}
