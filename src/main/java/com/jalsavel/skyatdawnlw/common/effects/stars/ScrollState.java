/*
 * Mutable scroll and scale values shared across the evening-sky layers.
 */
package com.jalsavel.skyatdawnlw.common.effects.stars;

public class ScrollState {
    public float scroll;
    public float offset;

    public float scaleFactor;
    public float scale;
}
