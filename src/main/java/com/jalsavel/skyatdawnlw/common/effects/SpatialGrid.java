/*
 * Buckets placed items into a fixed 10 by 10 grid over the screen, so a nearest-item lookup scans
 * a single cell. add silently drops items outside the grid, and queryNearest returns false for
 * such points. A query searches only the cell holding the point, so closer items just across a
 * cell border are not found.
 */
package com.jalsavel.skyatdawnlw.common.effects;

import com.jalsavel.skyatdawnlw.common.graphics.particles.PlacedItem;
import com.jalsavel.skyatdawnlw.common.rendering.ScreenMetrics;

class SpatialGrid {
    private static final int CELLS_X = 10;
    private static final int CELLS_Y = 10;

    private GridCell[][] cells = new GridCell[CELLS_X][CELLS_Y];
    private int cellWidth, cellHeight;

    public SpatialGrid(ScreenMetrics screen) {
        // A tenth of the screen each way, rounded up, so the ten cells reach its far edges.
        cellWidth = (screen.width + CELLS_X - 1) / CELLS_X;
        cellHeight = (screen.height + CELLS_Y - 1) / CELLS_Y;
        for (GridCell[] column : cells) {
            for (int i = 0; i < column.length; i++) {
                column[i] = new GridCell();
            }
        }
    }

    /**
     * Returns null for a negative coordinate or one past the last cell.
     */
    private GridCell cellAt(float x, float y) {
        if (x < 0 || x >= cellWidth * CELLS_X
                || y < 0 || y >= cellHeight * CELLS_Y) {
            return null;
        }
        // For example, with 1080-pixel width the cells are 108 wide, so x 250 falls in column 2.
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
     * The deadline is stored as the item's weight in the cell.
     */
    public void add(PlacedItem item,
            float x, float y, float deadline) {
        GridCell cell = cellAt(x, y);
        if (cell != null) {
            cell.insert(item, x, y, deadline);
        }
    }

    public boolean queryNearest(float x, float y,
            PlacedItem[] result) {
        GridCell cell = cellAt(x, y);
        if (cell == null) {
            return false;
        }
        // The cell writes at most result.length items and leaves the other slots null.
        cell.fillNearest(x, y, result);
        return true;
    }
}
