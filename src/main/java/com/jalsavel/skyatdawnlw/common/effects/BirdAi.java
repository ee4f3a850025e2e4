/*
 * Keeps one flock of birds: spawn places up to seven of eight reusable Flutter objects beyond the
 * left or right edge, checkOffscreen moves them and records whether any is visible, draw renders
 * and animates them, and scatter turns a pointer position into flight bursts away from it. The
 * flock has two modes. While gathering, a touch is tested against the bounding box of the whole
 * flock. After the flock has scattered, each bird is tested on its own. The flags offscreen,
 * pending and announced pass state between these calls.
 */
package com.jalsavel.skyatdawnlw.common.effects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.BirdDirection;
import com.jalsavel.skyatdawnlw.common.sprite.RegionSprites;

class BirdAi {

    final Bird bird;
    /**
     * Pointer tolerance in pixels around the flock or around each bird; spawn sets it to 100.
     */
    float margin;
    int count;
    /**
     * True while the flock flies as a group; scatter's middle branch clears it, and spawn sets it
     * again.
     */
    boolean gathering;
    Flutter[] flutters;

    /**
     * Volatile so that writes made by one thread are visible to any other thread reading these
     * flags.
     */
    volatile boolean offscreen;
    volatile boolean pending;
    volatile boolean announced;

    public BirdAi(Bird bird) {
        this.bird = bird;

        flutters = new Flutter[8];
        for(int i = 0, c = flutters.length; i < c; i++) {
            flutters[i] = new Flutter(bird);
        }
    }

    /**
     * Ignored while the flock is offscreen; otherwise a touch near the flock sets velocities that
     * carry birds away from the touch point, and sets singleBirdPending in vs.extras.
     */
    void scatter(float tx, float ty, ViewState vs) {

        if(offscreen) {
            /* scatter only when onscreen
             */
            return;
        }

        RegionSprites sprites = bird.sprite;
        // draw adds vs.offset to each bird's x, so subtracting it here puts the pointer in the
        // same coordinates as flutter.x.
        tx -= vs.offset;

        final float sw = sprites.width;
        final float sh = sprites.height;
        final float margin = this.margin;
        Flutter[] flutters = this.flutters;
        int count = this.count;

        if(gathering) {
            // Starting from infinities means that with no birds the box stays empty and the
            // wayOutside test below returns at once.
            float left = Float.POSITIVE_INFINITY;
            float top = Float.POSITIVE_INFINITY;
            float right = Float.NEGATIVE_INFINITY;
            float bottom = Float.NEGATIVE_INFINITY;
            for(int i = 0; i < count; i++) {
                Flutter flutter = flutters[i];
                if(flutter.x < left) {
                    left = flutter.x;
                }
                if(flutter.y < top) {
                    top = flutter.y;
                }
                if(flutter.x > right) {
                    right = flutter.x;
                }
                if(flutter.y > bottom) {
                    bottom = flutter.y;
                }
            }

            // Flutter x and y are the sprite's top-left corner, so the sprite size is added to
            // reach the far edges.
            right += sw;
            bottom += sh;

            float w = right - left;

            /* when is pointer outside the bounding rectangle of all birds */
            boolean wayOutside = tx < left - margin || tx > right + margin || ty < top - margin || ty > bottom + margin;

            if(wayOutside) {
                /* bird is not in focus
                */
                return;
            }

            vs.extras.singleBirdPending = true;

            float dx = tx - left;

            // Splits the box width into quarter, half and quarter: with left = 0 and w = 400, a
            // tap at dx = 50 sends the whole flock right, dx = 200 scatters it, and dx = 350 sends
            // it left, so the birds always move away from the tap.
            if(dx < 0.25f * w) {
                /* fly to the right
                */
                for (int i = 0; i < count; i++) {
                    Flutter flutter = flutters[i];
                    flutter.targetVelocityX = 1;
                    // Burst speed is 1 + 15*sw/(d + 5*sw), where d is the distance from the box's
                    // left edge: d = 0 gives 4, and with sw = 40 and d = 200 it gives 2.5, falling
                    // towards 1 as d grows, while targetVelocityX stays at unit speed.
                    flutter.velocityX = 1.0f + 15.0f * sw / ( (flutter.x - left) + 5.0f * sw);
                    // Random vertical push whose size grows with the bird's vertical distance from
                    // the pointer, at most |y - ty| / 40 either way.
                    flutter.velocityY = (float) (( Math.random() - 0.5 ) * ( flutter.y - ty ) / 20);
                }

            } else if(dx < 0.75f * w) {
                /* scatter
                 */
                gathering = false;
                // Once gathering is cleared, later touches take the per-bird branch below.
                for (int i = 0; i < count; i++) {
                    Flutter flutter = flutters[i];
                    // Birds whose sprite centre lies left of the pointer flee left, and the rest
                    // flee right, so the flock splits at the tap point.
                    if( flutter.x + 0.5f * sw < tx ) {
                        /* escape left
                        */
                        flutter.targetVelocityX = -1;
                        flutter.velocityX = -1.0f - 15.0f * sw / ( (right - flutter.x) + 5.0f * sw);
                        flutter.velocityY = (float) (( Math.random() - 0.5 ) * ( flutter.y - ty ) / 20);

                    } else {
                        /* escape right
                        */
                        flutter.targetVelocityX = 1;
                        flutter.velocityX = 1.0f + 15.0f * sw / ( (flutter.x - left) + 5.0f * sw);
                        flutter.velocityY = (float) (( Math.random() - 0.5 ) * ( flutter.y - ty ) / 20);
                    }
                }

            } else {
                /* fly to the left
                */
                for (int i = 0; i < count; i++) {
                    Flutter flutter = flutters[i];
                    flutter.targetVelocityX = -1;
                    flutter.velocityX = -1.0f - 15.0f * sw / ( (right - flutter.x) + 5.0f * sw);
                    flutter.velocityY = (float) (( Math.random() - 0.5 ) * ( flutter.y - ty ) / 20);
                }
            }
        } else {
            // Per-bird mode: only birds close to the pointer react, and singleBirdPending reports
            // whether any did.
            boolean close = false;

            for (int i = 0; i < count; i++) {
                Flutter flutter = flutters[i];
                float cx = flutter.x + 0.5f * sw;
                float cy = flutter.y + 0.5f * sh;

                // Skips this bird unless the pointer lies in a box reaching from margin before the
                // sprite centre to sw (or sh) plus margin past it.
                if (tx < cx - margin || tx > cx + sw + margin || ty < cy - margin || ty > cy + sh + margin) {
                    continue;
                }
                close = true;

                flutter.velocityY = (float) ((Math.random() - 0.5) * (cy - ty) / 20);
                if(cx < tx) {
                    flutter.targetVelocityX = -1;
                    flutter.velocityX = -1.0f - 15.0f * sw / (Math.abs(cx - tx) + 5.0f * sw);

                } else {
                    flutter.targetVelocityX = 1;
                    flutter.velocityX = 1.0f + 15.0f * sw / (Math.abs(cx - tx) + 5.0f * sw);
                }
            }

            vs.extras.singleBirdPending = close;
        }
    }

    /**
     * Draws each bird that overlaps the view, flipping it when it moves left, and raises
     * flockPending once per flock when more than half the birds are visible.
     */
    void draw(SpriteBatch batch, ViewState vs) {

        RegionSprites sprites = bird.sprite;
        final int sw = sprites.width;
        final int sh = sprites.height;
        final int width = vs.width;
        final int height = vs.height;
        final float offset = vs.offset;
        Flutter[] flutters = this.flutters;
        int count = this.count;
        int visible = 0;

        for(int i = 0; i < count; i++) {
            Flutter f = flutters[i];
            float tx = f.x + offset;
            float ty = f.y;

            // Culls in screen coordinates, so a sprite is drawn while any part of it overlaps the
            // width by height view.
            if(tx < width && tx + sw > 0 && ty < height && ty + sh > 0) {
                visible++;
                if (f.velocityX > 0) {
                    sprites.draw(batch, f.frame, tx, ty);
                } else {
                    sprites.drawFlipped(batch, f.frame, tx, ty);
                }
            }

            // The frame advances even for culled birds, so their wing cycle keeps running while
            // they are out of view.
            if(++f.frame >= sprites.frameCount) {
                f.frame = 0;
            }
        }

        // With count = 5, at least 3 birds must be visible; announced then blocks any repeat until
        // the next spawn.
        if(!announced && visible > (count / 2)) {
            vs.extras.flockPending = true;
            announced = true;
        }
    }

    /**
     * Resets the flock just beyond one edge, heading inward, at a random altitude, and marks it
     * pending so that it is not reported offscreen before it enters.
     */
    void spawn(BirdDirection direction) {

        // The cast truncates, so count falls between 3 and 7, always within the 8 preallocated
        // flutters.
        this.count = (int) (3 + Math.random() * 5);

        Flutter[] flutters = this.flutters;
        RegionSprites sprites = bird.sprite;
        boolean left = false;
        margin = 100;
        offscreen = false;
        gathering = true;
        pending = true;

        /* do not announce every time
         */
        announced = Math.random() > 0.3d;

        // LR starts the birds on the left edge, flying right; any other value picks a side at
        // random.
        switch (direction) {
            case LR: left = true; break;
            case RL: left = false; break;
            default: left = Math.random() < 0.5; break;
        }

        float top = bird.minAltitude + (float) (Math.random() * (bird.maxAltitude - bird.minAltitude));
        int sw = sprites.width;
        int sh = sprites.height;
        int width = bird.screen.baseWidth;

        for(int i = 0, c = count; i < c; i++) {
            Flutter f = flutters[i];
            f.randomizeFlips();
            f.frame = (int) (sprites.frameCount * Math.random());
            // Scatters birds up to one sprite height above or below the chosen altitude.
            f.y = (float) (top + (Math.random() - 0.5) * sh * 2);
            f.targetVelocityY = 0;
            f.velocityY = 0;
            if(left) {
                // Bird i starts (2i + 1 + r) sprite widths past the edge, where r is below 1; with
                // sw = 40 and i = 2 it starts between -200 and -240, so the birds stream in one
                // after another.
                f.x = (float) (-sw - (sw * (i * 2 + Math.random())) );
                f.velocityX = 1;
                f.targetVelocityX = 1;

            } else {
                f.x = (float) (width + (sw * (i * 2 + Math.random())) );
                f.velocityX = -1;
                f.targetVelocityX = -1;
            }
        }
    }

    /**
     * Moves every bird by one step, then decides whether the flock has left the base view; this is
     * the only place in the class where the birds move.
     */
    void checkOffscreen(ViewState vs) {

        // The per-step distance is the speed setting converted to pixels, not a time delta.
        float dt = bird.screen.toPixels(bird.settings.birdSpeed.speed);

        int width = (int) vs.baseX;
        int height = (int) vs.baseY;
        RegionSprites sprites = bird.sprite;
        int sw = sprites.width;
        int sh = sprites.height;

        Flutter[] flutters = this.flutters;
        int count = this.count;

        boolean offscreen = true;

        for(int i = 0; i < count; i++) {
            Flutter f = flutters[i];
            f.update(dt);
            float x = f.x;
            float y = f.y;

            // One bird overlapping the base area is enough to keep the flock onscreen.
            if(x + sw > 0 && x < width && y + sh > 0 && y < height) {
                offscreen = false;
            }
        }

        /* a new flock counts as onscreen until it has entered the screen once */
        if(pending) {
            if(!offscreen) {
                pending = false;
            }
            // Spawned birds start beyond the edge, so without pending the flock would be reported
            // offscreen on its first check and scatter would ignore it.
            this.offscreen = false;

        } else {
            this.offscreen = offscreen;

        }
    }



}
