/*
 * Holds an angle that grows by speed, 0.2 by default, on each advance and drops by 360 once above
 * 360.
 */
package com.jalsavel.skyatdawnlw.common.effects.stars;

class Rotator {
    public float angle;

    private float speed = 0.2f;

    public void advance() {
        angle += speed;
        if (angle > 360) {
            angle -= 360;
        }
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
