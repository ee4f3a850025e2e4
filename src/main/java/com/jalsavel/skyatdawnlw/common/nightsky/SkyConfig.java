/*
 * Mutable public sky settings read by the star field; scale defaults to 1, the rest to zero or
 * false.
 */
package com.jalsavel.skyatdawnlw.common.nightsky;

public class SkyConfig {

    public float baseY;
    public float offsetY;
    public boolean starFalling;

    public float bottomX;
    public float middleLayerX;

    public float scale = 1.f;

    public float topX;
}
