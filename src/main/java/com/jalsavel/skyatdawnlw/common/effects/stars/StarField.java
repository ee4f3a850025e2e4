/*
 * Reads star positions from a text asset once and keeps only stars with y strictly between 0 and
 * the screen height. Stars on any layer other than 0 go to glowingStars, which are drawn as
 * sprites. Stars on layers 0 and above go to twinkleStars, which are candidates for particle
 * effects. On each frame, draw refreshes the per-layer offsets, draws the sprites, may hand a
 * random visible candidate to an idle actor, and draws the active actors. The offset fields and
 * positionsDirty are shared with ParticleActor, which reads them while drawing.
 */
package com.jalsavel.skyatdawnlw.common.effects.stars;

import android.content.Context;
import android.content.res.AssetManager;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalsavel.skyatdawnlw.common.AppLog;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;
import com.jalsavel.skyatdawnlw.common.rendering.ViewLayer;
import com.jalsavel.skyatdawnlw.common.rendering.ViewState;
import com.jalsavel.skyatdawnlw.common.rendering.assets.LayerLoadParams;
import com.jalsavel.skyatdawnlw.common.sprite.SpriteFrame;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Random;

/**
 * Layer that draws stars loaded from an asset and runs six pooled particle actors on random
 * on-screen stars. Each depth layer shifts horizontally by its own multiple of the scroll
 * offset.
 */
public class StarField extends ViewLayer {
    private final ScrollState scroll;

    /**
     * Indices into twinkleStars of the last ten spawned stars, newest first; because the array
     * starts filled with zeros, index 0 counts as recent until ten spawns have pushed those zeros
     * out.
     */
    private int[] recentIndices = new int[10];

    private Random random = new Random();

    /**
     * Both arrays stay empty if the star asset cannot be read.
     */
    private StarPlacement[] twinkleStars = new StarPlacement[0];
    private StarPlacement[] glowingStars = new StarPlacement[0];

    /**
     * Each of the six actors sits in exactly one of these: the idle queue or the active list.
     */
    private LinkedList<ParticleActor> idleActors = new LinkedList<>();
    private ArrayList<ParticleActor> activeActors = new ArrayList<>();

    /**
     * Set when the scroll value changes and cleared once every active actor has drawn that frame.
     */
    boolean positionsDirty = true;
    /**
     * Integer.MIN_VALUE matches no real scroll value, so the first draw always computes the
     * offsets.
     */
    private float lastScale = Integer.MIN_VALUE;

    SpriteFrame glowSprite;
    SpriteFrame dimSprite;

    /**
     * Horizontal offset of each depth layer, read by drawStars, maybeSpawnStar and ParticleActor;
     * all are 0 until the first draw.
     */
    float offsetLayerNeg3;
    float offsetLayerNeg2;
    float offsetLayerNeg1;
    float offsetLayer0;
    float offsetLayer1;
    float offsetLayer2;
    float offsetLayer3;

    public StarField(TextureAtlas atlas, ParticleEffect particle, ScrollState scroll,
            LayerLoadParams params) {
        super(params);
        this.scroll = scroll;
        // The sprites must exist before loadStars runs, because each StarPlacement takes its
        // sprite from these fields while being built.
        glowSprite = new SpriteFrame(context, atlas, "glowStar", metrics, 1, 1);
        dimSprite = new SpriteFrame(context, atlas, "dimstar", metrics, 1, 1);
        loadStars(context, "eveningsky/star_coordinates.txt", metrics);
        createActors(particle, metrics);
    }

    // Asset format: star count, then x, y, layer and size of each star, one value per line
    private void loadStars(Context context, String assetPath,
            ScreenMetrics metrics) {
        BufferedReader reader = null;
        try {
            // Positions are multiplied by scroll.scale times the screen scale, and y is then
            // shifted by scroll.offset; for example, scale 2 and offset 50 turn a file y of 100
            // into 250.
            float scale = scroll.scale * metrics.scale;
            float baseY = scroll.offset;

            float screenHeight = metrics.height;
            AssetManager assets = context.getAssets();
            reader = new BufferedReader(new InputStreamReader(
                    assets.open(assetPath)));

            // Only IOException is caught below; a missing or malformed number, or a size or layer
            // out of range, throws out of the constructor.
            int count = Integer.parseInt(reader.readLine());
            StarPlacement[] source = new StarPlacement[count];

            int twinkleCount = 0;
            int glowCount = 0;

            for (int i = 0; i < count; i++) {
                float x = Float.parseFloat(reader.readLine());
                float y = Float.parseFloat(reader.readLine());
                int layer = Integer.parseInt(reader.readLine());
                int size = Integer.parseInt(reader.readLine());

                StarPlacement placement = new StarPlacement(this, 
                		x * scale, 
                		y * scale + baseY, 
                        layer, 
                        size);

                source[i] = placement;

                // This first pass only counts visible stars so the two arrays can be sized
                // exactly; the second pass repeats the same test. A star on layer 1, 2 or 3 lands
                // in both arrays.
                if (placement.y > 0 && placement.y < screenHeight) {
                    if (layer != 0) glowCount++;
                    if (layer >= 0) twinkleCount++;
                }
            }

            StarPlacement[] twinkles = new StarPlacement[twinkleCount];
            StarPlacement[] glowing = new StarPlacement[glowCount];

            int twinkleIndex = 0;
            int glowingIndex = 0;

            for (StarPlacement star : source) {
                if (star.y > 0 && star.y < screenHeight) {
                    if (star.layer >= 0) {
                        twinkles[twinkleIndex++] = star;
                    }
                    if (star.layer != 0) {
                        glowing[glowingIndex++] = star;
                    }
                }
            }

            // The fields are assigned only after both passes finish, so a read failure leaves the
            // earlier empty arrays in place.
            twinkleStars = twinkles;
            glowingStars = glowing;
        } catch (IOException e) {
            AppLog.logException("Cannot read from asset %s", e, new Object[]{assetPath});
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    AppLog.logException("Could not close stream", e, new Object[0]);
                }
            }
        }
    }

    private void createActors(ParticleEffect originalEffect, ScreenMetrics metrics) {
        ParticleEffect effect = originalEffect;
        // The factor is clamped to at least 1, so the particle range is never smaller than 28..34.
        float scale = metrics.scale * scroll.scale;
        if (scale < 1)
            scale = 1;

        for (int i = 0; i < 6; i++) {
            // Only the first pass rewrites the original effect's x scale, to 28..34 times scale
            // with a zero low range (42..51 at scale 1.5). The later actors copy that rewritten
            // effect, so all six actors capture the same base scales.
            if (i == 0) {
                for (ParticleEmitter emitter : effect.getEmitters()) {
                    ParticleEmitter.ScaledNumericValue scaling = emitter.getXScale();

                    float minLow = 28;
                    float maxLow = 34;

                    scaling.setHigh(minLow * scale, maxLow * scale);
                    scaling.setLow(0 * scale, 0 * scale);
                }
            } else {
                effect = new ParticleEffect(originalEffect);
            }

            idleActors.add(new ParticleActor(this, effect));
        }
    }

    private void drawStars(SpriteBatch batch) {
        // Only glowingStars are drawn here, at alpha 1. The layer switch matches ParticleActor's,
        // with layer 3 on the default branch.
        for (StarPlacement placement : glowingStars) {
            float layerOffset;
            switch (placement.layer) {
                case 1:
                    layerOffset = offsetLayer1;
                    break;
                case 2:
                    layerOffset = offsetLayer2;
                    break;
                default:
                    layerOffset = offsetLayer3;
                    break;
                case -1:
                    layerOffset = offsetLayerNeg1;
                    break;
                case -2:
                    layerOffset = offsetLayerNeg2;
                    break;
                case -3:
                    layerOffset = offsetLayerNeg3;
                    break;
                case 0:
                    layerOffset = offsetLayer0;
                    break;
            }

            float drawX = placement.x + layerOffset;

            float scale = placement.scale;
            placement.sprite.drawScaledWithAlpha(batch,
                    drawX, placement.y,
                    scale, scale,
                    1
            );
        }
    }

    /**
     * Moves every finished actor back to the idle queue and keeps the unfinished ones active in
     * their order. It then gives the head of the queue to the new star; if all six actors are
     * still running, the star gets no effect.
     */
    private void recycleActor(StarPlacement placement) {
        ArrayList<ParticleActor> temp = new ArrayList<>();

        for (ParticleActor actor : activeActors) {
            if (actor.isFinished()) {
                idleActors.add(actor);
            } else {
                temp.add(actor);
            }
        }

        activeActors.clear();
        activeActors.addAll(temp);

        if (!idleActors.isEmpty()) {
            ParticleActor actor = idleActors.poll();
            actor.assignStar(placement);
            activeActors.add(actor);
        }

    }

    private void maybeSpawnStar() {
        Random random = this.random;

        // nextInt(11) gives 0..10, so a spawn is tried only on values 6..10, about 5 frames in 11.
        if (random.nextInt(11) < 6) {
            return;
        }

        int[] recent = recentIndices;
        // The candidates array must be non-empty, because nextInt(0) throws
        // IllegalArgumentException.
        StarPlacement[] candidates = twinkleStars;

        int width = metrics.width;
        int height = metrics.height;

        boolean foundStar = false;
        int index = 0;
        int lookupTries = 0;

        // Up to 8 random picks for a star that is currently on screen
        while (true) {
            index = random.nextInt(candidates.length);
            StarPlacement placement = candidates[index];

            float layerOffset;
            switch (placement.layer) {
                case 1:
                    layerOffset = offsetLayer1;
                    break;
                case 2:
                    layerOffset = offsetLayer2;
                    break;
                default:
                    layerOffset = offsetLayer3;
                    break;
                case -1:
                    layerOffset = offsetLayerNeg1;
                    break;
                case -2:
                    layerOffset = offsetLayerNeg2;
                    break;
                case -3:
                    layerOffset = offsetLayerNeg3;
                    break;
                case 0:
                    layerOffset = offsetLayer0;
                    break;
            }

            float drawX = placement.x + layerOffset;

            // A star counts as on screen only when it lies strictly inside the width and height
            // after its layer offset. lookupTries grows only on a miss, so after eight misses the
            // search ends with no spawn.
            if (drawX > 0 && drawX < width && placement.y > 0
                    && placement.y < height) {
                foundStar = true;
                break;
            } else if (++lookupTries >= 8) {
                break;
            }
        }

        if (foundStar) {
            // Skip stars that were picked recently
            for (int prev : recent) {
                if (index == prev) {
                    return;
                }
            }

            // Shifts the history right by one, dropping the oldest of the ten entries, and then
            // records this index first.
            System.arraycopy(recent, 0, recent, 1, 9);
            recent[0] = index;

            recycleActor(candidates[index]);
        }
    }

    @Override
    public void draw(SpriteBatch batch, ViewState state,
            float delta) {

        // Offsets are recomputed only when scroll.scroll changes; for example, a value of 100
        // gives layer -3 an offset of 82 and layer 3 an offset of 115.
        float scale = scroll.scroll;
        if (scale != lastScale) {
            positionsDirty = true;
            lastScale = scale;

            // Horizontal offset of each depth layer, from -3 to 3
            offsetLayerNeg3 = scale * 0.82f;
            offsetLayerNeg2 = scale * 0.88f;
            offsetLayerNeg1 = scale * 0.94f;
            offsetLayer0 = scale * 1.00f;
            offsetLayer1 = scale * 1.05f;
            offsetLayer2 = scale * 1.10f;
            offsetLayer3 = scale * 1.15f;
        }

        // Sprites draw before particles, so the effects appear on top. Spawning comes before the
        // actor loop, so a newly assigned actor draws in the same frame.
        drawStars(batch);

        maybeSpawnStar();
        for (ParticleActor actor : activeActors) {
            actor.draw(batch, delta);
        }
        // Cleared only after every active actor has had the chance to reposition for this frame's
        // offsets.
        positionsDirty = false;
    }
}
