/*
 * Moves one or two deer along the DeerLayer hill path. spawn places them near one end of the path,
 * update advances them and reads position and slope from the PathMeasure, and draw renders them
 * relative to the scrolling landscape. update sets idle once every deer has left the landscape,
 * which lets DeerLayer spawn again; starting keeps a fresh walk alive until a deer first appears.
 */
package com.jalsavel.skyatdawnlw.common.effects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.DeerDirection;
import com.jalsavel.skyatdawnlw.common.sprite.RegionSprites;

class DeerWalk {

    final DeerLayer layer;
    volatile boolean idle;
    volatile boolean starting;
    /**
     * Scratch arrays reused by every getPosTan call, to avoid allocating on each frame.
     */
    private final float[] position;
    private final float[] tangent;

    DeerRunner[] runners;
    int count;

    public DeerWalk(DeerLayer layer) {
        this.layer = layer;

        position = new float[2];
        tangent = new float[2];

        runners = new DeerRunner[3];
        for(int i = 0, c = runners.length; i < c; i++) {
            runners[i] = new DeerRunner(layer);
        }
    }

    void draw(SpriteBatch batch, ViewState vs) {
        RegionSprites sprites = layer.sprite;
        final int sw = sprites.width;
        final int sh = sprites.height;
        final int height = vs.height;
        final int width = vs.width;
        // Path coordinates are relative to the landscape, so they shift with its scroll offset and
        // with the landscape-orientation offset; y is lifted by the sprite height above the offset
        // limit.
        float baseX = -layer.landscape.offset + layer.landscapeOffset;
        float baseY = layer.landscape.offsetLimit - sh;
        DeerRunner[] runners = this.runners;
        int count = this.count;

        for(int i = 0; i < count; i++) {
            DeerRunner deer = runners[i];
            float x = deer.x + baseX;
            float y = deer.y + baseY;

            if(x < width && x + sw > 0 && y < height && y + sh > 0) {
                // Left-moving deer are drawn as is and right-moving ones mirrored; the rotation is
                // the negated path angle.
                if (deer.direction < 0) {
                    sprites.drawRotated(batch, deer.frame, x, y, 1, 1, -deer.angle);
                } else {
                    sprites.drawRotated(batch, deer.frame, x, y, -1, 1, -deer.angle);
                }
            }

            // The frame advances even for culled deer, so their gait stays in step.
            if(++deer.frame >= sprites.frameCount) {
                deer.frame = 0;
            }
        }
    }

    void spawn(DeerDirection direction) {

        // The cast truncates, so one or two deer run, within the three preallocated runners.
        this.count = (int) (1 + Math.random() * 2);

        DeerRunner[] runners = this.runners;
        RegionSprites sprites = layer.sprite;
        boolean left = false;

        idle = false;
        starting = true;

        switch (direction) {
            case LR: left = true; break;
            case RL: left = false; break;
            default: left = Math.random() < 0.5; break;
        }

        int sw = sprites.width;

        for(int i = 0, c = count; i < c; i++) {
            DeerRunner deer = runners[i];
            deer.frame = (int) (sprites.frameCount * Math.random());

            if(left) {
                deer.direction = layer.screen.toPixels(1F);
                // 600 matches the straight run-in added before the first hill point, so with sw =
                // 50, i = 0 and a random value of 0.5 a deer starts at 525, on that flat stretch;
                // negative starts are clamped to 0.
                deer.pathPos = 600 - (float) (sw + (sw * (i * 2 + Math.random())) );
                if(deer.pathPos < 0) {
                    deer.pathPos = 0;
                }

            } else {
                deer.direction = layer.screen.toPixels(-1);
                deer.pathPos = layer.pathLength - 600 + (float) (sw + (sw * (i * 2 + Math.random())) );
                if(deer.pathPos > layer.pathLength) {
                    deer.pathPos = layer.pathLength;
                }
            }
        }
    }

    /**
     * Advances each deer by direction times the speed setting, wraps it at the path ends, takes
     * its position and slope angle in degrees, and sets idle once no deer is visible.
     */
    void update(ViewState vs) {

        final float speed = layer.settings.deerSpeed.speed;
        float landscapeWidth = layer.landscape.totalWidth;
        int height = (int) vs.baseY;
        RegionSprites sprites = layer.sprite;
        int sw = sprites.width;
        int sh = sprites.height;

        DeerRunner[] runners = this.runners;
        int count = this.count;

        boolean offscreen = true;

        for(int i = 0; i < count; i++) {
            DeerRunner runner = runners[i];
            runner.pathPos +=  runner.direction * speed;

            // Passing either end puts a deer at the opposite end, so pathPos always stays within 0
            // to pathLength.
            if(runner.direction > 0 && runner.pathPos > layer.pathLength) {
                runner.pathPos = 0;

            } else if(runner.direction < 0 && runner.pathPos < 0) {
                runner.pathPos = layer.pathLength;
            }

            layer.pathMeasure.getPosTan(runner.pathPos, position, tangent);
            runner.x = position[0];
            runner.y = position[1];

            runner.angle = (float) (Math.atan2(tangent[1], tangent[0]) * (180 / Math.PI));

            float x = runner.x;
            float y = runner.y;

            // The horizontal test uses the landscape's total width rather than the view width, so
            // deer scrolled out of view still count as present.
            if(x + sw > 0 && x + layer.landscapeOffset < landscapeWidth && y + sh > 0 && y < height) {
                offscreen = false;
            }
        }

        // Until a deer has been seen once, a fully hidden walk is still treated as active, because
        // deer can start beyond the visible area.
        if(starting) {
            if(!offscreen) {
                starting = false;

            } else {
                offscreen = false;
            }
        }

        idle = offscreen;


    }



}
