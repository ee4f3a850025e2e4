/*
 * Animates falling snow with two particle groups loaded as assets, plus a fixed pool of six boom
 * effects copied from a third asset. The constructor works out the tap hit area and turns a
 * surface outline into screen heights. The outline is read once into a static field and shared by
 * later instances. It then positions the groups and applies emission and particle settings through
 * layoutGroups. Each draw applies a pending reset, wind sway, the scroll offset, a quality check
 * every 100 frames and any change of the speed setting. updateSway then marks landed flakes and
 * rebuilds the tap grid that spawnSparkle reads on the next tap.
 */
package com.jalsavel.skyatdawnlw.common.effects;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.jalsavel.skyatdawnlw.common.AccelerometerController;
import com.jalsavel.skyatdawnlw.common.AppLog;
import com.jalsavel.skyatdawnlw.common.graphics.particles.BackgroundAsset;
import com.jalsavel.skyatdawnlw.common.graphics.particles.ParticleEmitter;
import com.jalsavel.skyatdawnlw.common.graphics.particles.ParticleLoadParams;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter.ScaledNumericValue;
import com.jalsavel.skyatdawnlw.common.graphics.particles.PlacedItem;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.settings.SettingsManager;
import com.jalsavel.skyatdawnlw.common.scene.settings.options.SnowSettings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Random;

/**
 * Falling snow with two emitter groups, surface collision, wind and tilt sway and tap-triggered
 * boom effects.
 */
public class SnowEffect {

    public static final AssetDescriptor SNOW_PARTICLES;
    public static final AssetDescriptor SNOW2_PARTICLES;
    public static final AssetDescriptor SNOW_BOOM_PARTICLES;

    static {
        // One params object, naming the shared atlas, is used by all three descriptors.
        ParticleLoadParams params = new ParticleLoadParams();
        params.atlasFile = "silhouette/silhouette.atlas";
        SNOW_PARTICLES = new AssetDescriptor("particles/snow.p", BackgroundAsset.class, params);
        SNOW2_PARTICLES = new AssetDescriptor("particles/snow2.p", BackgroundAsset.class, params);
        SNOW_BOOM_PARTICLES = new AssetDescriptor("particles/snowBoom.p", BackgroundAsset.class, params);
    }

    /**
     * Size of the boom pool built in layoutGroups. Groups only move between the idle and active
     * lists, so no more than this many booms can ever run at once.
     */
    private static final int ENHANCED_MAX_OVERLAPPING_ADDS = 6;
    private ScreenMetrics metrics;
    private SettingsManager settings;
    private AccelerometerController accelerometer;
    private Landscape landscape;
    private WindTimer wind;

    private float screenWidth;

    /**
     * Cleared and refilled with the right group's flakes on every updateSway, and searched by
     * spawnSparkle for the flakes nearest a tap.
     */
    private SpatialGrid collider;

    // Emitter group placement and the tap hit area around a flake.
    private float leftX;
    private float rightX;
    private float leftSpread;
    private float rightSpread;
    private float baseY;
    /**
     * Current x of the left group, as computed by toAnchor.
     */
    private int anchorX;
    /**
     * Despite its name, this holds the right group's x position, which updateAnchors passes to
     * setPosition.
     */
    private int anchorY;
    private float hitHalfWidth = 40f;
    private float hitHalfHeight = 40f;

    // Heights below which flakes count as landed, sampled across the scene width.
    private float[] surfaceHeights;
    /**
     * Static, so it is filled by the first instance only and reused by later ones. It keeps the
     * outline's own units until mapSurface converts them for each instance.
     */
    private static float[] edgeProfile;

    // Swaying
    private boolean swayReversed;
    /**
     * Set by setSway. Together with swayAmplitude and the direction it gives the wind sway;
     * swayAmplitude shrinks by delta on each updateSway.
     */
    private int swayFrames;
    float swayAmplitude = 0f;

    /**
     * NaN never equals any number, so the first applyQuality always calls applySizes.
     */
    private float lastScale = Float.NaN;
    /**
     * Multiplies emission in applySizes. It is 1 in landscape and width / height in portrait, for
     * example 1080 / 1920 = 0.5625.
     */
    private float sizeRatio = 1f;
    private boolean resetPending = false;

    // Boom effects: the idle pool and the ones currently running.
    private LinkedList<BackgroundAsset> idleGroups = new LinkedList<>();
    private ArrayList<BackgroundAsset> activeGroups = new ArrayList<>();

    private BackgroundAsset leftGroup;
    private BackgroundAsset rightGroup;
    private BackgroundAsset[] allGroups;

    /**
     * Starts as null, so the first draw always applies the particle settings.
     */
    private SnowSettings lastSettings;

    /**
     * Reused buffer that queryNearest fills with up to three flakes, so a tap allocates no array.
     */
    private final PlacedItem[] sparkleTargets = new PlacedItem[3];

    private Random randomSource = new Random();
    /**
     * Counts draws modulo 100 so that applyQuality runs once every 100 frames.
     */
    private int frameCounter = 0;

    public SnowEffect(Context context, Landscape landscape, WindTimer wind, ScreenMetrics metrics,
                      SettingsManager settings, com.badlogic.gdx.assets.AssetManager assets) {
        this.metrics = metrics;
        this.settings = settings;
        accelerometer = settings.accelerometerController;
        this.landscape = landscape;
        this.wind = wind;

        // Used by toAnchor as the visible width that the wider groups scroll across.
        screenWidth = metrics.width;

        collider = new SpatialGrid(metrics);
        // Without a screen size the fallback is 40 px, which avoids dividing by zero. Otherwise the
        // half width is 0.165 inch in pixels, for example 0.165 * 1080 / 2.7 = 66.
        hitHalfWidth = metrics.screenWidthDp == 0 ? 40f : 0.165f * metrics.width / metrics.screenWidthDp;
        hitHalfHeight = metrics.screenHeightDp == 0 ? 40f : 0.165f * metrics.height / metrics.screenHeightDp;

        // The path sampling is costly and the outline is the same for every instance, so it is
        // read only when the static field is still empty.
        if (edgeProfile == null) {
            edgeProfile = loadSurfaceProfile(context, "path/snowstop.txt");
        }
        surfaceHeights = mapSurface(edgeProfile, landscape, metrics);

        leftGroup = (BackgroundAsset) assets.get(SNOW_PARTICLES);
        rightGroup = (BackgroundAsset) assets.get(SNOW2_PARTICLES);
        // Order matters only for iteration. Both loops over allGroups treat the two groups the
        // same way.
        allGroups = new BackgroundAsset[]{leftGroup, rightGroup};

        BackgroundAsset template = (BackgroundAsset) assets.get(SNOW_BOOM_PARTICLES);
        layoutGroups(landscape, metrics, template);
    }

    /**
     * Maps a scroll offset to the x position, in pixels, of a group that is screenW wide, scaled by
     * the parallax setting.
     */
    private int toAnchor(float offset, float screenW, float extraX) {
        // Parallax pulls the offset toward the centre. With amount 0.5, an offset of 1 becomes
        // 0.75, while 0.5 always stays 0.5. At 0.5, with screenWidth 1080, screenW 1800 and extraX
        // 720, the result is (1080 - 1800) * 0.5 - 720 = -1080.
        offset = 0.5f + (offset - 0.5f) * settings.parallaxAmount.amount;
        return (int) ((screenWidth - screenW) * offset - extraX);
    }

    private void setParticleLayer(int layer) {
        for (BackgroundAsset a : allGroups) {
            for (ParticleEmitter emitter : (Iterable<ParticleEmitter>) a.getEmitters()) {
                emitter.getLayer().setValue(layer);
            }
        }
    }

    /**
     * Sets up, and positions the particle groups.
     */
    private void layoutGroups(Landscape landscape, ScreenMetrics metrics, BackgroundAsset initialGroup) {
        // The right group starts where the scene ends. For example, totalWidth 2000 and
        // baseWidth 1000 give leftX 1800 and rightX 2100, with spreads of 720 and 840.
        leftX = 0.8f * landscape.totalWidth + 0.2f * metrics.baseWidth;
        rightX = landscape.totalWidth + (landscape.totalWidth - leftX) * 0.5f;
        leftSpread = 0.4f * leftX;
        rightSpread = 0.4f * rightX;
        // Starts the groups 100 units above the top edge. spawnSparkle flips tap y into this
        // upward-growing space.
        baseY = metrics.height + metrics.toPixels(100f);
        anchorX = toAnchor(0.5f, leftX, leftSpread);
        anchorY = toAnchor(0.5f, rightX, rightSpread);
        if (metrics.landscape) {
            sizeRatio = 1;
        } else {
            sizeRatio = (float) metrics.width / metrics.height;
        }
        // Layout is applied before the layer is set and the groups are reset, so both groups
        // restart with the new spawn widths, emission and positions.
        updateLayout();

        setParticleLayer(1);

        leftGroup.reset();
        rightGroup.reset();

        // Pool of boom effects; the first one is the loaded effect, the rest are copies of it.
        // The pool holds six booms at most. When all six are running, a tap finds no idle group
        // and starts nothing.
        for (int i = 0; i < ENHANCED_MAX_OVERLAPPING_ADDS; ++i) {
            // The first slot reuses the loaded asset itself; the other five are built from it.
            BackgroundAsset g = (i == 0) ? initialGroup : new BackgroundAsset(initialGroup);
            // Pooled groups are stopped so that none shows until a tap starts it.
            g.stop();
            idleGroups.add(g);
        }
    }

    /* Marks flakes below the sampled surface height at their x position as landed, applies the
        sway to every flake and optionally adds the flakes to the tap grid.
     */
    private void collideWithSurface(BackgroundAsset particles, float swayOffset, boolean inGrid) {

        // The sway and surface data are copied to locals once and reused for every flake of every
        // emitter.
        float[] images = surfaceHeights;
        float screenOffset = landscape.offset;
        float layoutWidth = landscape.totalWidth;
        SpatialGrid grid = collider;
        for (ParticleEmitter emitter : (Iterable<ParticleEmitter>) particles.getEmitters()) {
            for (PlacedItem p : emitter.getParticles()) {
                // Skip empty particle slots.
                if (p == null) {
                    continue;
                }
                float px = p.getX();
                float py = p.getY();
                // The flake's fraction of the scene width selects one of the surface samples. For
                // example, px 500, offset 300 and layoutWidth 2000 give 0.4, which is index 24 of
                // 60.
                float fx = (px + screenOffset) / layoutWidth;
                int ix = (int) (fx * images.length);
                // Flakes drifting past either edge of the scene use the first or last sample
                // instead of indexing out of range.
                if (ix >= images.length) {
                    ix = images.length - 1;
                } else if (ix < 0) {
                    ix = 0;
                }
                // Above the surface, the flake is marked as not landed. A flake that is already
                // landed is left alone, so the 500 delay is set only once, on the frame it first
                // lands.
                if (py > images[ix]) {
                    p.setCollided(false);
                } else if (!p.isCollided()) {
                    // Just started colliding.
                    p.setDelay(500);
                    p.setCollided(true);
                }
                p.setSwayOffset(swayOffset);
                if (inGrid) {
                    // The flake's y scale is passed along with its position.
                    grid.add(p, px, py, p.getScaleY());
                }
            }
        }
    }

    /**
     * For example, gustCount 4 and duration 2 give 12 frames and an amplitude of 1. That is a sway
     * of ±12 before clamping, fading as updateSway subtracts delta from the amplitude.
     */
    private void setSway(boolean isReversed, int positionCount, float duration) {
        swayAmplitude = duration / 2;
        swayFrames = positionCount * 3;
        swayReversed = isReversed;
    }

    /**
     * Reads the outline points from an asset, builds a closed path below them and samples the top
     * edge of that path at 60 evenly spaced x positions.
     */
    private static float[] loadSurfaceProfile(Context context, String asset) {
        final int GRID_SIZE = 60;
        BufferedReader reader = null;
        try {
            final AssetManager assets = context.getAssets();
            reader = new BufferedReader(new InputStreamReader(assets.open(asset)));
            // The first line holds the number of points N. Each point then follows as two lines, x
            // then y, giving 2N floats.
            String dimensions = reader.readLine();
            int points = 2 * Integer.parseInt(dimensions);
            float[] vertices = new float[points];

            for (int i = 0; i < vertices.length;) {
                float x = Float.parseFloat(reader.readLine());
                float y = Float.parseFloat(reader.readLine());
                vertices[i++] = x;
                vertices[i++] = y;
            }

            // The first and last x values are taken as the horizontal range to sample.
            final float minX = vertices[0];
            final float maxX = vertices[vertices.length - 2];
            float minY = Float.MAX_VALUE;
            float maxY = Float.MIN_VALUE;
            for (int i = 1; i < vertices.length; i += 2) {
                minY = vertices[i] < minY ? vertices[i] : minY;
                maxY = vertices[i] > maxY ? vertices[i] : maxY;
            }

            Path path = new Path();
            // The path starts 20 units left of the first point, so the first sample column still
            // falls inside the shape.
            path.moveTo(vertices[0] - 20, vertices[1]);
            path.lineTo(vertices[0], vertices[1]);
            final int END_V_SKIP = 4;
            // Each step uses two points as a quadratic control point and end point. For N = 6, the
            // 12 floats give curves at i = 2 and i = 6, then a straight line to the last point.
            for (int i = 2; i < vertices.length - END_V_SKIP; i += END_V_SKIP) {
                path.quadTo(
                        vertices[i], vertices[i + 1],
                        vertices[i + 2], vertices[i + 3]);
            }
            path.lineTo(vertices[vertices.length - 2], vertices[vertices.length - 1]);
            // The path runs 20 past the last point and 10000 down, then back under the first
            // point. This closes a shape that fills everything below the outline.
            path.lineTo(vertices[vertices.length - 2] + 20, vertices[vertices.length - 1]);
            path.lineTo(vertices[vertices.length - 2] + 20, vertices[vertices.length - 1] + 10000);
            path.lineTo(vertices[0] - 20, vertices[vertices.length - 1] + 10000);
            path.close();

            float[] surface = new float[GRID_SIZE];
            // Spacing is truncated to whole units. For example, minX 0 and maxX 600 give step 10
            // and sample columns at x = 0, 10, ... 590.
            int step = (int)((maxX - minX) / GRID_SIZE);
            int px = (int)minX;
            Rect bounds = new Rect();
            int vLimit0 = (int)(minY - 20f);
            int vLimit1 = (int)(maxY + 20f);
            for (int i = 0; i < surface.length; ++i) {
                Region clip = new Region();
                Region stop = new Region();
                // A 2-unit-wide column, 20 units taller than the outline at each end. Clipping the
                // path to it leaves only the shape inside that column.
                stop.set(px, vLimit0, px+2, vLimit1);
                px += step;
                clip.setPath(path, stop);
                clip.getBounds(bounds);
                // The top of the clipped region is the outline's height at this column.
                surface[i] = bounds.top;
            }
            return surface;
        } catch (IOException exc) {
            // A failed read is logged and rethrown unchecked, so the constructor fails instead of
            // running with no surface.
            AppLog.logException("Cannot read from asset %s", exc, asset);
            throw new RuntimeException(exc);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception exc) {
                AppLog.logException("Could not close stream", exc);
            }
        }
    }

    /**
     * Converts the sampled surface heights to screen y values in pixels.
     */
    private float[] mapSurface(float[] edgePoints, Landscape landscape, ScreenMetrics metrics) {
        float[] surface = new float[edgePoints.length];
        for (int i = 0; i < surface.length; ++i) {
            // Flips the outline's downward y into the upward screen space, converts it to pixels
            // and moves it by the landscape's offset limit.
            surface[i] = metrics.height - metrics.toPixels(edgePoints[i]) - landscape.offsetLimit;
        }
        return surface;
    }

    private void updateAnchors() {
        // Both groups share baseY; only their x positions differ.
        leftGroup.setPosition(anchorX, baseY);
        rightGroup.setPosition(anchorY, baseY);
    }

    private void applyQuality(float fps) {
        // Emission scale from the snow amount setting, or from the frame rate otherwise.
        float newScale;
        // An explicit snow amount wins. Otherwise the live frame rate decides: above 25 fps gives
        // 100, 19 to 25 gives 55, and 18 or below gives 20.
        switch(settings.displaySnowAmount) {
            case HEAVY: newScale = 100f; break;
            case MEDIUM: newScale = 55f; break;
            case LIGHT: newScale = 20f; break;
            default:
                int frameCount = Gdx.graphics.getFramesPerSecond();
                if (frameCount > 25){
                    newScale = 100f;
                } else if (frameCount > 18){
                    newScale = 55f;
                } else {
                    newScale = 20f;
                }
                break;
        }
        // applySizes resets every group, so it runs only when the scale actually changes.
        if (newScale != lastScale) {
            lastScale = newScale;
            applySizes(newScale);
        }
    }

    private void updateGroupPositions() {
        {
            // The spawn width comes to x + 2 * spread, which is 1.8 times x. For example, leftX
            // 1800 gives 3240 and rightX 2100 gives 3780.
            float g = leftSpread +  leftX;
            float right = leftSpread + g;
            for (ParticleEmitter part : (Iterable<ParticleEmitter>) leftGroup.getEmitters()) {
                part.getSpawnWidth().setHigh(right, right);
            }
        }
        {
            float g = rightSpread + rightX;
            float right = rightSpread + g;
            for (ParticleEmitter part : (Iterable<ParticleEmitter>) rightGroup.getEmitters()) {
                part.getSpawnWidth().setHigh(right, right);
            }
        }
    }

    private void applySizes(float scale) {
        // For example, scale 100 in portrait at a 0.5625 ratio becomes 56.25. SnowSmall then emits
        // between 14.06 and 22.5.
        scale *= sizeRatio; // Portrait or landscape
        for (BackgroundAsset asset : allGroups) {
            for (ParticleEmitter sp : (Iterable<ParticleEmitter>) asset.getEmitters()) {
                ScaledNumericValue w = sp.getEmission();
                final String n = sp.getName();
                switch (n) {
                    case "SnowSmall":
                        w.setHighMax(scale / 2.5f);
                        w.setHighMin(scale / 4.0f);
                        break;
                    case "Snow1":
                        w.setHighMax(scale / 3.5f);
                        w.setHighMin(scale / 6.0f);
                        break;
                    case "Snow2":
                        w.setHighMax(scale / 4.5f);
                        w.setHighMin(scale / 8.0f);
                        break;
                    // Emitters with any other name get the Snow3 emission.
                    case "Snow3":
                    default:
                        w.setHighMax(scale / 5.0f);
                        w.setHighMin(scale / 10.0f);
                        break;
                }
            }
            // The group is reset after its emitters change.
            asset.reset();
        }
    }

    /**
     * Applies per flake type scale, velocity, transparency and life, scaled by the screen density
     * and the snow speed setting.
     */
    private void applyParticleSettings() {
        float s = metrics.scale;
        float speed = settings.displaySnowSpeed.multiplier;
        // Life falls as speed rises. At multiplier 2, life is set between 4000 and 5000 and every
        // velocity is doubled, so flakes still travel about as far.
        float lifeMin = 10000.0f / speed;
        float lifeMax = 8000.0f / speed;
        for (BackgroundAsset asset : allGroups) {
            for (ParticleEmitter sp : (Iterable<ParticleEmitter>) asset.getEmitters()) {
                ScaledNumericValue w = sp.getScale();
                ScaledNumericValue speeds = sp.getVelocity();
                sp.getLife().setHigh(lifeMax, lifeMin);
                ScaledNumericValue alpha = sp.getTransparency();

                final String n = sp.getName();
                switch (n) {
                    case "SnowSmall":
                        w.setHighMax(6.0f * s); w.setHighMin(4.0f * s);
                        w.setLowMax(3.0f * s); w.setLowMin(2.0f * s);
                        speeds.setHighMax(170.0f * s * speed); speeds.setHighMin(80.0f * s * speed);
                        speeds.setLowMax(70.0f * s * speed); speeds.setLowMin(40.0f * s * speed);
                        alpha.setHigh(0.3f, 0.7f);
                        break;
                    case "Snow1":
                        w.setHighMax(6.0f * s); w.setHighMin(5.0f * s);
                        w.setLowMax(3.0f * s); w.setLowMin(2.0f * s);
                        speeds.setHighMax(210.0f * s * speed); speeds.setHighMin(120.0f * s * speed);
                        speeds.setLowMax(110.0f * s * speed); speeds.setLowMin(80.0f * s * speed);
                        alpha.setHigh(0.65f, 0.82f);
                        break;
                    case "Snow2":
                        w.setHighMax(8.0f * s); w.setHighMin(6.0f * s);
                        w.setLowMax(4.0f * s); w.setLowMin(3.0f * s);
                        speeds.setHighMax(235.0f * s * speed); speeds.setHighMin(145.0f * s * speed);
                        speeds.setLowMax(115.0f * s * speed); speeds.setLowMin(85.0f * s * speed);
                        alpha.setHigh(0.82f, 0.92f);
                        break;
                    // Emitters with any other name get the Snow3 look.
                    case "Snow3":
                    default:
                        w.setHighMax(10.0f * s); w.setHighMin(7.0f * s);
                        w.setLowMax(5.0f * s); w.setLowMin(3.0f * s);
                        speeds.setHighMax(250.0f * s * speed); speeds.setHighMin(150.0f * s * speed);
                        speeds.setLowMax(120.0f * s * speed); speeds.setLowMin(90.0f * s * speed);
                        alpha.setHigh(0.92f, 1f);
                        break;
                }
            }
        }
    }

    private void updateLayout() {
        // Spawn widths and particle values are set before the groups are moved to their anchors.
        updateGroupPositions();
        applyParticleSettings();
        updateAnchors();
    }

    private BackgroundAsset pollIdleGroup() {
        // Mark 'done' particle groups as idle
        ArrayList<BackgroundAsset> newActive = new ArrayList<>();
        {
            // Finished booms go back to the idle queue. Running ones stay active in their current
            // order.
            for (BackgroundAsset g : activeGroups) {
                if (g.isComplete()) {
                    idleGroups.add(g);
                } else {
                    newActive.add(g);
                }
            }
            activeGroups.clear();
            activeGroups.addAll(newActive);
        }
        // Poll an idle group.
        if (idleGroups.isEmpty()) {
            return null;
        } else {
            BackgroundAsset groupToActivate = idleGroups.poll();
            activeGroups.add(groupToActivate);
            return groupToActivate;
        }

    }

    public void release() {
    }

    public void updateOffset(float offset) {
        boolean change = false;

        // Reposition what is already in the game.
        float dx;
        {
            ParticleEmitter left = (ParticleEmitter) leftGroup.getEmitters().get(0);
            float x = left.getX();
            float y = left.getY();
            int px = toAnchor(offset, leftX, leftSpread);
            // A change is flagged when the new anchor differs or when the emitter no longer sits
            // at the anchor and baseY, for example after a reset.
            if (!(px == anchorX && anchorX == x && baseY == y)) {
                // left 'matters'
                anchorX = px;
                change = true;
            }
        }
        {
            ParticleEmitter right = (ParticleEmitter) rightGroup.getEmitters().get(0);
            float x = right.getX();
            float y = right.getY();
            int px = toAnchor(offset, rightX, rightSpread);
            if (px == anchorY && anchorY == x && baseY == y) {
                dx = 0f;
            } else {
                // right 'matters'
                dx = px - anchorY;
                anchorY = px;
                change = true;
            }

        }

        if (dx != 0f) {
            for (BackgroundAsset a : activeGroups) {
                ParticleEmitter emitter = (ParticleEmitter) a.getEmitters().get(0);
                float x = emitter.getX();
                float y = emitter.getY();
                a.setPosition(x + dx, y);
            }
        }

        // updateLayout also moves both groups to the new anchors.
        if (change) {
            updateLayout();
        }
    }

    /**
     * Call this upon a tap event; picks one of the nearest flakes within the hit area and starts a
     * boom effect at it.
     */
    public void spawnSparkle(float x, float y) {
        if (settings.displaySnow && settings.enableSnowBoom) {
            // Tap y is flipped into the upward-growing particle space used by the grid.
            float py = metrics.height - y;

            final PlacedItem[] sparkleTargets = this.sparkleTargets;
            if (!collider.queryNearest(x, py, sparkleTargets)) {
                return;
            }

            // k is random in 1 to 3. Only the first k non-null targets are tested, because null
            // slots skip before the countdown is decremented. Each tested flake inside the hit box
            // may start its own boom.
            int sparkleCountdown = randomSource.nextInt(sparkleTargets.length);
            sparkleCountdown++;
            for (PlacedItem ps : sparkleTargets) {
                if (ps == null || sparkleCountdown-- <= 0) {
                    continue;
                }
                float tx = ps.getX();
                float ty = ps.getY();

                // The hit box is centred on the flake and is 2 * hitHalfWidth by 2 *
                // hitHalfHeight.
                if (x > (tx - hitHalfWidth) && x < (tx + hitHalfWidth) &&
                        py > (ty - hitHalfHeight) && py < (ty + hitHalfHeight)) {
                    float sx = ps.getScaleX();
                    float opacity = ps.getColor().a;

                    BackgroundAsset g = pollIdleGroup(); // May be null!

                    if (g != null) {
                        ps.setDelay(0);
                        for (ParticleEmitter part : (Iterable<ParticleEmitter>) g.getEmitters()) {
                            ScaledNumericValue w = part.getScale();
                            ScaledNumericValue alpha = part.getTransparency();
                            // The boom grows from 5 to 8 times the flake's x scale and fades from
                            // the flake's opacity to 0.
                            w.setHigh(5.0f * sx, 8.0f * sx);
                            w.setLow(0f, 0f);
                            alpha.setHigh(opacity, opacity);
                            alpha.setLow(0f, 0f);
                        }
                        g.setPosition(tx, ty);
                        g.start();
                    }
                }
            }
        }
    }

    public void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch, ViewState state, float delta) {
        // A requested reset is applied before anything else reads the layout. The argument to
        // applyQuality is not used by it.
        if (resetPending) {
            updateLayout();
            applyQuality(1.0f);
            resetPending = false;
        }

        // A new gust replaces the current sway. On low battery, or with wind display off, existing
        // sway just keeps fading.
        if (settings.displaySnowWind && wind.gusting && !state.lowBattery) {
            setSway(wind.gustDirection, wind.gustCount, wind.duration);
        }

        updateOffset(state.blend);

        // Re-check the quality every 100 frames.
        frameCounter = (frameCounter + 1) %  100;
        if (frameCounter == 0) {
            applyQuality(delta);
        }

        SnowSettings lastSettings = this.lastSettings;
        SnowSettings newSettings = settings.displaySnowSpeed;
        // Compared by reference. The settings are re-applied only when a different speed object is
        // selected.
        if (newSettings != lastSettings) {
            this.lastSettings = newSettings;
            applyParticleSettings();
        }

        // Runs before drawing, so the landed state and the tap grid match the frame about to be
        // shown.
        updateSway(delta);

        rightGroup.draw(batch, delta);
        leftGroup.draw(batch, delta);
        for (BackgroundAsset a : activeGroups) {
            if (!a.isComplete()) {
                a.draw(batch, delta);
            }
        }
    }

    /** Re-applies the layout and the quality on the next draw. */
    public void requestReset() {
        resetPending = true;
    }

    public void updateSway(float delta) {
        boolean change = false;
        for (BackgroundAsset p : allGroups) {
            // A main group that has finished is started again, and the layout is refreshed so it
            // keeps the current values.
            if (p.isComplete()) {
                p.start();
                change = true;
            }
        }

        if (change) {
            updateLayout();
        }

        float swayOffset = 0f;
        boolean swayEnabled = settings.displaySnowWind;
        // Tilt sways against its own sign. For example, a tiltX of 0.5 adds -10.
        float swayAcc = settings.displaySnowAccelerometer ?
                -20f * accelerometer.tiltX : 0f;

        if (swayEnabled) {
            // For example, 12 frames at amplitude 1 give 12. With a tilt of 0.5 the total is 2.
            swayOffset = swayOffset +
                    (swayReversed ? -swayFrames : swayFrames) * swayAmplitude;
        }
        float swayAmount = swayAcc + swayOffset;

        // Limit the sway to -100 .. 100.
        if (swayAmount > 100f) swayAmount = 100f;
        if (swayAmount < -100f) swayAmount = -100f;

        // The grid holds only flakes of the current frame. It must be cleared before
        // collideWithSurface refills it.
        collider.clear();

        // Only the right group's flakes go into the tap grid.
        collideWithSurface(rightGroup, swayAmount, true);
        collideWithSurface(leftGroup, swayAmount, false);
        for (BackgroundAsset a : activeGroups) {
            // Only booms still running get collision and sway.
            if (!a.isComplete()) {
                collideWithSurface(a, swayAmount, false);
            }
        }

        if (swayAmplitude > 0f) {
            swayAmplitude -= delta;
        }
    }
}
