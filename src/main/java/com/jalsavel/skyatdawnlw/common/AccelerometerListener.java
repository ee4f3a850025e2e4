package com.jalsavel.skyatdawnlw.common;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Turns raw x/y sensor values into screen-relative tilt using the stored display rotation.
 */
class AccelerometerListener implements SensorEventListener {
    final AccelerometerController sensorState;

    AccelerometerListener(AccelerometerController sensorState) {
        this.sensorState = sensorState;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] acceleration = event.values;
        final float gx = acceleration[0];
        final float gy = acceleration[1];
        int currentRotation = sensorState.rotation;

        boolean sensorEnabled = sensorState.enabled;
        AppLog.logVerbose("gx" + gx + ",gy=" + gy);
        // A rotation outside 0 to 3 leaves the previous tilt unchanged.
        switch (currentRotation) {
            case 0:
                // default 0 degrees, natural
                sensorState.tiltX = gx;
                sensorState.tiltY = gy;
                break;
            case 1:
                // 90 degrees turning left
                sensorState.tiltX = (-1) * gy;
                sensorState.tiltY = gx;
                break;
            case 2:
                // upside down
                sensorState.tiltX = (-1) * gx;
                sensorState.tiltY = (-1) * gy;
                break;
            case 3:
                // 270 degrees turning left i.e. 90 degrees turning right
                sensorState.tiltX = gy;
                sensorState.tiltY = (-1) * gx;
                break;
        }
    }
}
