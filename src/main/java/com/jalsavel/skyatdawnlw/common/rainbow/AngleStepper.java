/*
 * Advances an angle by a settable step per call, subtracting 360 once it passes 360.
 */
package com.jalsavel.skyatdawnlw.common.rainbow;

class AngleStepper {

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
