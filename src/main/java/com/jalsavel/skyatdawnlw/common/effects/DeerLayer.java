/*
 * Drives an occasional walk of deer along a hill outline loaded from an asset. The outline becomes
 * an Android Path, and its PathMeasure lets DeerWalk turn distances along the path into positions
 * and tangents. draw starts a walk by chance, by a ready flag, or by a triple tap recorded in
 * onTouch, as long as battery is not low and birds are inactive; it then updates and draws the
 * walk until it becomes idle again. A change of the direction setting ends the current walk.
 */
package com.jalsavel.skyatdawnlw.common.effects;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.SystemClock;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.AppLog;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.DeerDirection;
import com.jalsavel.skyatdawnlw.common.sprite.RegionSprites;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class DeerLayer {

    private final DeerWalk walk = new DeerWalk(this);
    final Landscape landscape;
    final SettingsManager settings;
    /**
     * Shared by all instances; the hill file is read only by the first constructor call that finds
     * this null.
     */
    private static float[] hillPoints;
    RegionSprites sprite;
    /**
     * Tap-tracking state written by onTouch and read by draw, so it is volatile; -1 means no tap
     * sequence is in progress.
     */
    private volatile long lastTouchTime = -1;
    private volatile boolean triggered = false;
    private volatile int tapCount = 0;
    private volatile float lastX;
    private volatile float lastY;
    private volatile DeerDirection direction;

    ScreenMetrics screen;
    private Path path;
    PathMeasure pathMeasure;
    float pathLength;
    /**
     * In landscape orientation the deer are shifted left by the hill width; otherwise this is 0.
     */
    final float landscapeOffset;

    public DeerLayer(Context context, Landscape landscape, ScreenMetrics screen, SettingsManager settings, TextureAtlas textures) {

        this.screen = screen;
        this.landscape = landscape;
        this.settings = settings;

        if(hillPoints == null) {
            hillPoints = loadHills(context, "path/hill.txt");
        }

        sprite = new RegionSprites(context, textures, "deer", 18, screen, 1.0526F, 1.0526F);

        path = buildPath(hillPoints, landscape, screen);

        pathMeasure = new PathMeasure(path, false);

        pathLength = pathMeasure.getLength();

        landscapeOffset = screen.landscape ? -landscape.hillWidth : 0;
    }

    /**
     * Converts hill points to pixels, scaling x by the landscape scale, and joins them with
     * quadratic curves, adding a straight run of 600 units before the first point and after the
     * last.
     */
    private static Path buildPath(float[] hillPoints, Landscape landscape, ScreenMetrics screen) {

        float[] coords = new float[hillPoints.length];

        for (int i = 0, c = hillPoints.length; i < c; i++) {
            // The index is bumped inside the body, so each iteration fills one x,y pair.
            coords[i] = screen.toPixels(hillPoints[i]) * landscape.scale;
            coords[++i] = screen.toPixels(hillPoints[i]);
        }

        Path path = new Path();

        float extend = 600;

        path.moveTo(coords[0] - extend, coords[1]);
        path.lineTo(coords[0], coords[1]);

        // From index 2, every four floats form one control point and one end point; with 5 points
        // (10 floats) one curve uses indices 2 to 5, and the final point is reached by the
        // straight line below.
        for (int i = 2, c = coords.length - 4; i < c; ) {
            path.quadTo(coords[i], coords[i + 1], coords[i + 2], coords[i + 3]);
            i += 4;
        }

        path.lineTo(coords[coords.length - 2], coords[coords.length - 1]);
        path.lineTo(coords[coords.length - 2] + extend, coords[coords.length - 1]);

        return path;
    }

    /**
     * Reads a count line, then x and y on separate lines for each point; a missing line gives
     * readLine null, and the parse call rejects it with NumberFormatException.
     */
    private static float[] loadHills(Context context, String filename) {
        BufferedReader reader = null;

        try {
            AssetManager assets = context.getAssets();
            reader = new BufferedReader(new InputStreamReader( assets.open(filename)));
            String line;

            int count = Integer.parseInt( reader.readLine() );
            float[] hillPoints = new float[count * 2];
            int k = 0;

            for(int i = 0; i < count; i++) {
                line = reader.readLine();
                float x = Float.parseFloat( line );
                line = reader.readLine();
                float y = Float.parseFloat( line );
                hillPoints[k++] = x;
                hillPoints[k++] = y;
            }

            return hillPoints;

        } catch (IOException ex) {
            AppLog.logException("Cannot read from asset %s", ex, filename);
            // Failure to read is logged and then rethrown unchecked, so construction cannot go on
            // without hills.
            throw new RuntimeException(ex);

        } finally {
            if(reader != null) {
                try {
                    reader.close();

                } catch (Exception ex) {
                    AppLog.logException("Could not close stream", ex);
                }
            }
        }
    }

    /**
     * Counts taps that each follow the previous one within 500 ms and 100 px; the third sets
     * triggered, but only while no walk is running.
     */
    public void onTouch(float x, float y, int pointer, int action) {

        final long clickInterval = 500;
        final float clickRadius = 100;
        long now = SystemClock.elapsedRealtime();

        // With taps at 0, 300 and 700 ms in the same spot, each gap is under 500 ms, so the count
        // reaches 3.
        if(lastTouchTime != -1 && now - lastTouchTime < clickInterval) {
            float dx = x - lastX;
            float dy = y - lastY;
            double distance = Math.sqrt(dx * dx + dy * dy);
            if(distance < clickRadius) {
                tapCount++;
                if(tapCount >= 3) {
                    if(walk.idle) {
                        triggered = true;
                    }
                    tapCount = 0;
                    lastTouchTime = -1;
                } else {
                    // The window restarts at every close tap, so the limit applies between
                    // consecutive taps, not to the whole sequence.
                    lastTouchTime = now;
                }

            } else {
                tapCount = 1;
                lastTouchTime = now;
            }
        } else {
            tapCount = 1;
            lastTouchTime = now;
        }
        lastX = x;
        lastY = y;
    }

    /**
     * Does nothing while the frequency chance is zero or below.
     */
    public void draw(SpriteBatch batch, ViewState vs, float dt) {

        float frequency = settings.deerFrequency.chance;

        if(frequency <= 0) {
        } else {
            DeerWalk walk = this.walk;

            DeerDirection direction = settings.deerDirection;

            // Setting idle ends the running walk so that the next spawn uses the new direction.
            if(direction != this.direction) {
                this.direction = direction;
                walk.idle = true;
            }

            // A trigger is not cleared until a walk actually spawns, so it waits while battery is
            // low or birds are active.
            if (walk.idle && !vs.lowBattery && !vs.extras.birdsActive && ( Math.random() < frequency || vs.ready || triggered)) {
                walk.spawn(direction);
                if (triggered) {
                    triggered = false;
                }
            }

            if (!walk.idle) {
                walk.update(vs);
                walk.draw(batch, vs);
            }
        }
    }
}
