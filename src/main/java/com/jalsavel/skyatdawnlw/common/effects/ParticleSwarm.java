/*
 * Moves a flock of birds that first forms a greeting shape and then disperses. reset places one
 * SpringMotion per point pair and marks the swarm as gathering and running. update steps every
 * spring and works out whether any bird is still on screen, and draw animates and draws the birds.
 * scatter gives each bird a velocity away from a touch. The owning BirdLayer supplies sprites,
 * metrics and settings, and the volatile flags let other threads see the latest values.
 */
package com.jalsavel.skyatdawnlw.common.effects;

import android.os.SystemClock;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;
import com.jalsavel.skyatdawnlw.common.sprite.RegionSprites;

/**
 * A particle system for bird flocks.
 */
class ParticleSwarm {
  /**
   * Number of live particles. The array may be longer than this after a reset with fewer points.
   */
  int count;
  SpringMotion[] particles;
  volatile boolean finished;
  volatile boolean running;
  float speed;
  boolean gathering;
  public boolean scattering;
  public long startTime;
  GreetingKey greeting;
  final BirdLayer owner;

  ParticleSwarm(BirdLayer owner) {
    this.owner = owner;
    finished = true;
  }

  /**
   * Scatter particles away from an epicentre.
   *
   * @param epicentreX x coordinate to scatter from
   * @param epicentreY y coordinate to scatter from
   * @param viewState current view state
   * @param settings current settings
   */
  public void scatter(float epicentreX, float epicentreY, ViewState viewState, SettingsManager settings) {
    scattering = true;
    if (finished) {
      return;
    }
    // Also skips when the disband setting's isDue check rejects this swarm.
    if (!settings.greetingDisband.isDue(this)) {
      return;
    }

    final SpringMotion[] particles = this.particles;
    final int count = this.count;
    RegionSprites sprites = owner.pickBirdSprites(viewState, settings);

    final float width = sprites.width;
    final float height = sprites.height;
    float minX = Float.POSITIVE_INFINITY;
    float minY = Float.POSITIVE_INFINITY;
    float maxX = Float.NEGATIVE_INFINITY;
    float maxY = Float.NEGATIVE_INFINITY;

    // Touch tolerance around the swarm's bounding box; reset sets it to 200.
    final float buffer = speed;

    // While the flock is still gathering, only a touch on or near it breaks it up. The first such
    // hit ends gathering and flags a pending greeting in the view state.
    if (gathering) {
      for (int i = 0; i < count; i++) {
        final SpringMotion motion = particles[i];
        if (motion.x < minX) {
          minX = motion.x;
        }
        if (motion.y < minY) {
          minY = motion.y;
        }
        if (motion.x > maxX) {
          maxX = motion.x;
        }
        if (motion.y > maxY) {
          maxY = motion.y;
        }
      }

      // The box spans the particles' top-left corners, so the right and bottom edges add the
      // sprite size. For example, minX 100, maxX 300 and width 20 accept x from -100 to 520.
      if (epicentreX < (minX - buffer)
          || epicentreX > (maxX + width + buffer)
          || epicentreY < (minY - buffer)
          || epicentreY > (maxY + height + buffer)) {
        // Outside of swarm.
        return;
      }

      gathering = false;
      viewState.extras.greetingPending = true;
    }

    for (int i = 0; i < count; i++) {
      final SpringMotion motion = particles[i];

      final float swarmCenterX = motion.x + width * 0.5f;
      final float swarmCenterY = motion.y + height * 0.5f;

      // Calculate scatter velocity in the opposite direction of the epicentre.
      float velYRandom = (float) ((swarmCenterY - epicentreY) * Math.random() * 0.08f);
      // The horizontal push fades with distance. With width 20, a bird level with the touch gets
      // up to 3 extra, and one 100 px away gets up to 1.5.
      float velX = (float) (width * 15 * Math.random() / (Math.abs(swarmCenterX - epicentreX) + width * 5f));

      // Birds left of the touch fly left and the others fly right, always at speed 1 or more, with
      // targetVelX set to the direction's sign.
      if (swarmCenterX < epicentreX) {
        motion.targetVelX = -1;
        motion.velocityY = velYRandom;
        motion.velocityX = -1 - velX;
      } else {
        motion.targetVelX = 1;
        motion.velocityY = velYRandom;
        motion.velocityX = 1 + velX;
      }
    }
    scattering = false;
  }

  /**
   * Update particle positions.
   *
   * @param viewState current view state
   */
  public void update(ViewState viewState) {
    final float delta = owner.metrics.toPixels(owner.settings.birdSpeed.speed);

    int width = (int) viewState.baseX;
    int height = (int) viewState.baseY;

    RegionSprites sprite = owner.pickBirdSprites(viewState, owner.settings);
    int swidth = sprite.width;
    int sheight = sprite.height;

    final SpringMotion[] particles = this.particles;
    final int count = this.count;
    float offset = viewState.offset;

    boolean finished = true;

    for (int i = 0; i < count; i++) {
      final SpringMotion spring = particles[i];
      spring.step(delta);

      float x = spring.x - offset;
      float y = spring.y;

      // Compares in view space by subtracting the scroll offset. A bird wholly outside baseX by
      // baseY counts as gone.
      if (swidth + x <= 0 || x >= width || sheight + y <= 0 || y >= height) {
        continue;
      }
      finished = false;
    }

    // Right after reset the swarm may start wholly off screen, so it stays unfinished until at
    // least one bird has been seen. After that, running is false, and finished becomes true once
    // every bird has left.
    if (running) {
      if (!finished) {
        running = false;
      }
      finished = false;
    }
    this.finished = finished;
  }

  /**
   * Initialise particle positions.
   *
   * @param greeting greeting being shown
   * @param points interleaved x and y coordinates
   * @param viewState current view state
   * @param settings current settings
   */
  void reset(GreetingKey greeting, float[] points, ViewState viewState, SettingsManager settings) {
    this.greeting = greeting;

    RegionSprites sprites = owner.pickBirdSprites(viewState, settings);

    int length = points.length;
    int particleCount = length / 2;
    SpringMotion[] particles;
    boolean update;
    // The array is reused when it is large enough, and shrinking only lowers count. After a
    // 240-value set, an 80-value set keeps the 120-slot array with count 40.
    if (this.particles == null) {
      particles = this.particles = new SpringMotion[particleCount];
      count = particleCount;
      update = true;
    } else {
      if (count < particleCount) {
        particles = this.particles = new SpringMotion[particleCount];
        count = particleCount;
        update = true;
      } else {
        particles = this.particles;
        count = particleCount;
        update = false;
      }
    }
    // Creates new springs only for a fresh array; reused springs are reinitialised below.
    if (update) {
      for (int i = 0; i < particleCount; i++) {
        particles[i] = new SpringMotion(owner);
      }
    }

    int pi = 0;
    for (int i = 0; i < particleCount; i++) {
      final SpringMotion spring = particles[i];
      // A random start frame keeps the birds from animating in step.
      spring.index = (int) (sprites.frameCount * Math.random());
      spring.x = points[pi++];
      spring.y = points[pi++];
      spring.velocityX = spring.velocityY = 0;
      spring.targetVelX = spring.targetVelY = 0;
    }
    speed = 200;
    finished = false;
    gathering = true;
    running = true;
    startTime = SystemClock.elapsedRealtime();
  }

  /**
   * Draw particles.
   *
   * @param batch batch to draw with
   * @param viewState current view state
   * @param settings current settings
   */
  void draw(SpriteBatch batch, ViewState viewState, SettingsManager settings) {

    RegionSprites sprites = owner.pickBirdSprites(viewState, settings);

    int width = sprites.width;
    int height = sprites.height;
    int fullWidth = viewState.width;
    int fullHeight = viewState.height;

    final SpringMotion[] particles = this.particles;
    final int count = this.count;

    for (int i = 0; i < count; i++) {
      final SpringMotion pa = particles[i];
      float x = pa.x;
      // The bob comes from the frame index. Index 0 gives sineFactor -1 and an offset of -0.05 ×
      // height, and index 7 gives 1 and +0.05 × height.
      float sineFactor = 1 - Math.abs((float) pa.index * 0.285714f - 2);
      float y = pa.y + ((float) Math.sin(1.5707f * sineFactor) * (height * 0.05f));

      if (y >= fullHeight || height + y <= 0 || x >= fullWidth || width + x <= 0) {
        // skip if offscreen
      } else if (pa.velocityX >= 0) {
        sprites.draw(batch, pa.index, x, y);
      } else {
        sprites.drawFlipped(batch, pa.index, x, y);
      }

      // The frame advances on every draw call, including for birds skipped off screen, and wraps
      // to 0 at frameCount.
      pa.index++;
      if (pa.index >= sprites.frameCount) {
        pa.index = 0;
      }
    }
  }
}
