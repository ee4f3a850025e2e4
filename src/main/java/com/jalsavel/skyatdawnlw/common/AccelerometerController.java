/*
 * Decides when the accelerometer listener is registered and holds the tilt values it reports. Each
 * public switch (start/stop, setEnabled, onLowBatteryChanged) records one input under the object's
 * lock and then calls update. update registers the listener only when all three inputs allow it,
 * and unregisters it, zeroing the tilt, as soon as one does not. rotation, active and the tilt
 * fields are volatile, so other threads can read them without taking the lock.
 */
package com.jalsavel.skyatdawnlw.common;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.WindowManager;

/**
 * Owns the accelerometer listener. The sensor is listened to while the settings ask for it
 * (start/stop), the wallpaper is visible (setEnabled) and the battery is not low.
 */
public class AccelerometerController {

    private final Context context;
    private final SensorManager sensorManager;
    private final AccelerometerListener listener;
    /**
     * Set by start and cleared by stop; it is one of the three conditions update checks.
     */
    private boolean started;

    /**
     * The display rotation, one of Surface.ROTATION_0 to ROTATION_270.
     */
    volatile int rotation;
    /**
     * Starts true, so a start call alone is enough for the first registration; lowBattery starts
     * false for the same reason.
     */
    volatile boolean enabled = true;
    private boolean lowBattery;
    /**
     * True while the listener is registered.
     */
    public volatile boolean active;
    public volatile float tiltX;
    public volatile float tiltY;

    public AccelerometerController(Context context) {
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        listener = new AccelerometerListener(this);
        reset();
    }

    public synchronized void start() {
        started = true;
        update();
    }

    public synchronized void stop() {
        started = false;
        update();
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
        update();
    }

    public synchronized void onLowBatteryChanged(boolean lowBattery) {
        this.lowBattery = lowBattery;
        update();
    }

    /**
     * Reads the display rotation again, e.g. after a configuration change.
     */
    public void reset() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        rotation = wm.getDefaultDisplay().getRotation();
    }

    private void update() {
        // Example: started and enabled with lowBattery true gives listen false, so an active
        // listener is dropped.
        boolean listen = started && enabled && !lowBattery;
        if (listen && !active) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // registerListener can refuse. active then stays false and the next update call tries
            // again. On a device without an accelerometer, active never becomes true.
            active = sensor != null
                    && sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
        } else if (!listen && active) {
            sensorManager.unregisterListener(listener);
            active = false;
            // Zeroing leaves readers a level tilt, not the last reading, while nothing is updating
            // these fields.
            tiltX = 0;
            tiltY = 0;
        }
    }
}
