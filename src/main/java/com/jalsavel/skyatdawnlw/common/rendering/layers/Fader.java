/*
 * Holds a value that set either jumps straight to a target or marks to ease towards it. Each
 * update call then moves the value a fixed share of the way closer and reports through isDone when
 * it has arrived.
 */
package com.jalsavel.skyatdawnlw.common.rendering.layers;

class Fader {

  private float target, current;
  private boolean increasing, done;
  final LayerTransition transition;

  public Fader(LayerTransition transition) {
    this.transition = transition;
  }

  // Eases the current value towards the target, snapping once close or past it
  public void update() {

    float target = this.target;
    float current = this.current;

    if (current == target) {
      done = true;
      return;
    }

    boolean increasing = this.increasing;
    float diff = (target - current);
    // Each update covers 16% of the remaining gap. From 0 towards 1 the value goes 0.16, 0.294 and
    // so on; the gap first drops below 0.01 on the 28th call, which snaps the value to the target.
    float step = ((0.16F * diff));

    if (Math.abs(diff) < 0.01F ||
        (increasing && target < current) || (!increasing && target > current)) {
      this.current = target;
      done = true;
    } else {
      this.current = current + step;
      done = false;
    }
  }

  void set(float value, boolean animated) {
    if (!animated) {
      target = value;
      current = value;
      done = true;
    } else {
      target = value;
      // The direction is fixed from the value at set time, so update can snap the value if it ever
      // sits past the target.
      increasing = (target >= current);
      done = false;
    }
  }

  public float getValue() {
    return current;
  }

  public boolean isDone() {
    return done;
  }
}
