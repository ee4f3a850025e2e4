/*
 * Stores up to 100 placed items with their positions and weights in parallel arrays, as one cell
 * of SpatialGrid. insert appends until the cell is full and ignores any further items. clear only
 * resets the count, leaving old entries in the arrays to be overwritten.
 */
package com.jalsavel.skyatdawnlw.common.effects;

import com.jalsavel.skyatdawnlw.common.graphics.particles.PlacedItem;

import java.util.Arrays;

class GridCell {
    private static final int MAX_AGENTS = 100;

    private int count = 0;
    private float[] xs = new float[MAX_AGENTS];
    private float[] ys = new float[MAX_AGENTS];
    private float[] weights = new float[MAX_AGENTS];
    private PlacedItem[] items = 
        new PlacedItem[MAX_AGENTS];

    private float distanceSquared(float targetX, float targetY,
            int index) {
        float originX = xs[index];
        float originY = ys[index];
        float deltaX = targetX - originX;
        float deltaY = targetY - originY;
        return deltaX * deltaX + deltaY * deltaY;
    }

    public void clear() {
        count = 0;
    }

    /**
     * Fills result with at most result.length items. When all items fit, they are copied in
     * insertion order; otherwise the closest are chosen by squared distance. Leftover slots stay
     * null, and the result is never sorted. For example, with room for 2 and items at squared
     * distances 1, 9 and 4, the third item takes the slot held by the 9.
     */
    public void fillNearest(float x, float y,
            PlacedItem[] result) {
        Arrays.fill(result, null);
        if (count == 0) {
            return;
        }
        if (count <= result.length) {
            System.arraycopy(items, 0, result, 0, count);
            return;
        }

        // Keep the closest items: each further item replaces the farthest one kept so far
        int slots = result.length;
        float[] scores = new float[slots];
        for (int i = 0; i < scores.length; i++) {
            scores[i] = distanceSquared(x, y, i);
            result[i] = items[i];
        }
        for (int i = slots; i < count; i++) {
            float threshold = Float.NEGATIVE_INFINITY;
            int replaceAt = -1;
            for (int j = 0; j < scores.length; j++) {
                if (scores[j] > threshold) {
                    threshold = scores[j];
                    replaceAt = j;
                }
            }
            float candidate = distanceSquared(x, y, i);
            if (candidate < threshold) {
                scores[replaceAt] = candidate;
                result[replaceAt] = items[i];
            }
        }
    }

    /**
     * A full cell drops the new item without any signal to the caller.
     */
    public void insert(PlacedItem item, 
            float x, float y, float weight) {
        if (count >= MAX_AGENTS) {
            return;
        }
        items[count] = item;
        xs[count] = x;
        ys[count] = y;
        weights[count] = weight;
        count += 1;
    }
}
