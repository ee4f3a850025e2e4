/*
 * Value key for the renderer pool that compares width and height only; the pool reference plays no
 * part in equality or hashing.
 */
package com.jalsavel.skyatdawnlw.common;

final class RendererKey {
    final RendererPool pool;
    public final int width;
    public final int height;

    RendererKey(RendererPool pool, int width, int height) {
        this.pool = pool;
        this.width = width;
        this.height = height;

    }

    @Override
    public boolean equals(Object obj) {
        // Identical references are equal; otherwise both sizes must match on an object of exactly
        // this class.
        if (this != obj) {
            if (obj != null && this.getClass() == obj.getClass()) {
                RendererKey key = (RendererKey) obj;
                if (this.height != key.height) {
                    return false;
                } else if (this.width != key.width) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Example: a key of 1080 by 1920 hashes to 31*1080+1920 = 35400.
        return 31 * this.width + this.height;
    }
}
