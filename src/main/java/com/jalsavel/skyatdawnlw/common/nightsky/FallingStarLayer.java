/*
 * Runs a pool of three copies of the falling-star particle effect. Each draw counts spawnTimer
 * down by the frame delta. When it runs out, recycleSprites returns finished effects to the idle
 * queue and launches at most one idle effect near the top of the view, aimed down and inward.
 * Running effects are shifted with the scroll offset, drawn under a scissor clip, and summed into
 * SkyConfig.starFalling, which MoonLayer reads later in the same frame. resetIfStale zeroes the
 * timer so the next draw spawns.
 */
package com.jalsavel.skyatdawnlw.common.nightsky;

import android.os.SystemClock;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter.ScaledNumericValue;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;
import com.jalsavel.skyatdawnlw.common.rendering.ViewLayer;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.rendering.assets.LayerLoadParams;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.ShootingStarFrequency;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Random;

public class FallingStarLayer extends ViewLayer {

  private final SkyConfig params;
  private float areaWidth;
  private float areaHeight;
  private float scrollX;
  private Random random = new Random();
  private float spawnTimer = 0;
  /**
   * Effects waiting to be launched; holds all three effects after construction.
   */
  private final LinkedList<ParticleEffect> idleSprites = new LinkedList<ParticleEffect>();
  private final ArrayList<ParticleEffect> activeSprites = new ArrayList<ParticleEffect>();
  private final Rectangle clipBounds;
  private long lastTickTime;

  public FallingStarLayer(ParticleEffect emitter, SkyConfig params, LayerLoadParams requestParams) {
    super(requestParams);
    this.params = params;
    this.areaWidth = metrics.width;
    this.areaHeight = metrics.height;
    clipBounds = new Rectangle();
    final float clipHeight = params.baseY;
    // In GL's bottom-left coordinates, the clip covers the full width and the top params.baseY
    // pixels, the part of the view above the bottom background. baseY must already be set by
    // NightSkyBackground.load.
    clipBounds.set(0, metrics.height - clipHeight, areaWidth, clipHeight);
    configureSprite(emitter, metrics);
  }

  /**
   * Moves every unfinished effect by the change in offset, using the first emitter's position as
   * the effect's position; going from 0 to 20 moves each by 20. Finished effects are left alone,
   * since launching sets a fresh position.
   */
  private void scrollTo(float scrollX) {
    if (scrollX != this.scrollX) {
      float dx = scrollX - this.scrollX;
      for (ParticleEffect p : activeSprites) {
        if (!p.isComplete()) {
          p.setPosition(p.getEmitters().get(0).getX() + dx, p.getEmitters().get(0).getY());
        }
      }
      this.scrollX = scrollX;
    }
  }

  /**
   * Index 0 is the loaded effect itself, so its x-scale and velocity ranges are rescaled in place
   * before indices 1 and 2 are copied from it and inherit those ranges. Every effect starts idle,
   * parked at minus half the view size.
   */
  private void configureSprite(ParticleEffect sprite, ScreenMetrics metrics) {
    final float spriteScale = metrics.scale * params.scale;
    for (int i = 0; i < 3; i++) {
      ParticleEffect activeSprite;
      if (i == 0) {
        activeSprite = sprite;
        for (ParticleEmitter emitter : sprite.getEmitters()) {
          ScaledNumericValue scale = emitter.getXScale();
          scale.setHigh(80 * spriteScale, 90 * spriteScale);
          scale.setLow(20 * spriteScale, 20 * spriteScale);
          ScaledNumericValue velocity = emitter.getVelocity();
          velocity.setHigh(180 * spriteScale, 200 * spriteScale);
          velocity.setLow(0 * spriteScale, 0 * spriteScale);
        }
      } else {
        activeSprite = new ParticleEffect(sprite);
      }
      idleSprites.add(activeSprite);
      activeSprite.setPosition(-areaWidth / 2, -areaHeight / 2);
    }
  }

  private void recycleSprites() {
    ArrayList<ParticleEffect> list = new ArrayList<ParticleEffect>();
    for (ParticleEffect p : activeSprites) {
      if (p.isComplete()) {
        idleSprites.add(p);
      } else {
        list.add(p);
      }
    }
    activeSprites.clear();
    activeSprites.addAll(list);
    if (!idleSprites.isEmpty()) {
      // Only one effect is launched per call, and none when all three are still running.
      final ParticleEffect rsp = idleSprites.poll();
      if (rsp != null) {
        activeSprites.add(rsp);
        // x ranges from -50 to width + 49; a width of 1080 gives -50..1129, so stars can start
        // just off either side.
        final float px = random.nextInt((int) areaWidth + 100) - 50;
        // y lies within the top quarter of the view, counted down from its top edge.
        rsp.setPosition(px, areaHeight - random.nextInt((int) areaHeight / 4));

        ParticleEmitter emitter = rsp.getEmitters().get(0);
        ScaledNumericValue dir = emitter.getAngle();
        ScaledNumericValue dir2 = emitter.getRotation();
        // Left-half spawns aim between 0 and -89 degrees (right and down); right-half ones aim
        // between 180 and 270 (left and down). For example, angle -30 with variance -40 gives
        // -30..-70, and rotation 150..110 stays 180 degrees off the direction.
        if (px < areaWidth / 2) {
          int angle = -random.nextInt(70);
          int variance = -random.nextInt(angle + 90);
          dir.setLow(angle);
          dir.setHigh(angle + variance);
          dir2.setLow(angle + 180);
          dir2.setHigh(angle + variance + 180);
        } else {
          int angle = random.nextInt(70) + 180;
          int variance = random.nextInt(271 - angle);
          dir.setLow(angle);
          dir.setHigh(angle + variance);
          dir2.setLow(angle - 180);
          dir2.setHigh(angle + variance - 180);
        }
        // Restarts the effect so it plays from the beginning with its new position and angles.
        rsp.reset();
      }
    }
  }

  @Override
  public void draw(SpriteBatch spriteBatch, ViewState state, float delta) {
    scrollTo(state.offset);
    ShootingStarFrequency frequency = config.shootingStarFrequency;
    if (frequency != ShootingStarFrequency.NEVER) {
      // The timer is only checked on the draw after it drops to zero or below, and that draw
      // launches and reloads it with the frequency's interval.
      if (spawnTimer > 0) {
        spawnTimer -= delta;
      } else {
        recycleSprites();
        spawnTimer = frequency.getInterval();
      }
      // Flushes earlier sprites so the scissor clip applies only to the stars.
      spriteBatch.flush();

      ScissorStack.pushScissors(clipBounds);
      boolean running = false;
      for (ParticleEffect rsp : activeSprites) {
        rsp.draw(spriteBatch, delta);
        if (!rsp.isComplete()) {
          running = true;
        }
      }
      // Flushed before popping so the stars are rendered while still clipped.
      spriteBatch.flush();
      ScissorStack.popScissors();

      // True if any active effect is still running after this frame's update.
      params.starFalling = running;
    }
  }

  /**
   * Resets the spawn timer if notified on a tap, but at most once every 1.5 seconds so hammering
   * the screen won't prevent stars from spawning.
   */
  public void resetIfStale() {
    if (config.shootingStarTap) {
      long time = SystemClock.elapsedRealtime();
      if (time - lastTickTime > 1500) {
        spawnTimer = 0;
        lastTickTime = time;
      }
    }
  }
}
