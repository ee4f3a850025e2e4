/*
 * Turns each raw accelerometer reading into screen-relative tilt on the controller. It rotates the
 * first two axes by the controller's rotation index, so the tilt follows how the display is
 * turned.
 */
package com.jalsavel.skyatdawnlw.common;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class AccelerometerListener implements SensorEventListener {
    /**
     * Shared controller: its rotation is read here and its tiltX and tiltY are overwritten on
     * every sensor event.
     */
    final AccelerometerController controller;

    AccelerometerListener(AccelerometerController controller) {
        this.controller = controller;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] acceleration = event.values;
        final float gx = acceleration[0];
        final float gy = acceleration[1];
        // Read once into a local so the whole event uses one rotation value.
        int currentRotation = controller.rotation;

        AppLog.logVerbose("gx" + gx + ",gy=" + gy);
        // A rotation outside 0 to 3 matches no case and leaves the previous tilt in place. Example
        // for rotation 1 with gx=2 and gy=5: tiltX=-5 and tiltY=2.
        switch (currentRotation) {
            case 0:
                // default 0 degrees, natural
                controller.tiltX = gx;
                controller.tiltY = gy;
                break;
            case 1:
                // 90 degrees turning left
                controller.tiltX = (-1) * gy;
                controller.tiltY = gx;
                break;
            case 2:
                // upside down
                controller.tiltX = (-1) * gx;
                controller.tiltY = (-1) * gy;
                break;
            case 3:
                // 270 degrees turning left i.e. 90 degrees turning right
                controller.tiltX = gy;
                controller.tiltY = (-1) * gx;
                break;
        }
    }
}
