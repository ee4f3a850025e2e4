package com.jalsavel.skyatdawnlw.common.effects;

import com.jalsavel.skyatdawnlw.common.graphics.particles.PlacedItem;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;

/**
 * Buckets placed items into a fixed 10 by 10 cell array for nearby lookups.
 */
class SpatialGrid {
    private static final int CELLS_X = 10;
    private static final int CELLS_Y = 10;

    private GridCell[][] cells = new GridCell[CELLS_X][CELLS_Y];
    private int cellWidth, cellHeight;

    public SpatialGrid(ScreenMetrics screen) {
        cellWidth = screen.width;
        cellHeight = screen.height;
        for (GridCell[] column : cells) {
            for (int i = 0; i < column.length; i++) {
                column[i] = new GridCell();
            }
        }
    }

    /**
     * Returns null for a negative coordinate or one beyond cellWidth or cellHeight.
     */
    private GridCell cellAt(float x, float y) {
        if (x < 0 || x > cellWidth
                || y < 0 || y > cellHeight) {
            return null;
        }
        int cellX = (int) (x / cellWidth);
        int cellY = (int) (y / cellHeight);
        return cells[cellX][cellY];
    }

    public void clear() {
        for (GridCell[] column : cells) {
            for (GridCell cell : column) {
                cell.clear();
            }
        }
    }

    /**
     * Items outside the grid are dropped without notice, and the deadline is stored as the cell
     * weight.
     */
    public void add(PlacedItem item,
            float x, float y, float deadline) {
        GridCell cell = cellAt(x, y);
        if (cell != null) {
            cell.insert(item, x, y, deadline);
        }
    }

    /**
     * Returns false, with result untouched, when the point is outside. Otherwise returns true,
     * even if every slot comes back null.
     */
    public boolean queryNearest(float x, float y,
            PlacedItem[] result) {
        GridCell cell = cellAt(x, y);
        if (cell == null) {
            return false;
        }
        cell.fillNearest(x, y, result);
        return true;
    }
}
