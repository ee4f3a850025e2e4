/*
 * Holds one deer's animation frame, signed step, distance along the path, position and tilt angle.
 */
package com.jalsavel.skyatdawnlw.common.effects;

class DeerRunner {
    final DeerLayer layer;

    int frame;
    float direction;
    float pathPos;
    float x;
    float y;
    float angle;

    DeerRunner(DeerLayer layer) {
        this.layer = layer;
    }

}
