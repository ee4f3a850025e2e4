/*
 * Tracks battery level and charging state from battery-changed broadcasts and derives a
 * low-battery flag, which it pushes to the AccelerometerController on every update. Callers share
 * one registration through a reference count. start registers the receiver only on the first call,
 * release unregisters it once the count is back to zero, and forceStop drops it at once whatever
 * the count. The volatile fields are written by the broadcast path and by setEnabled, and the
 * getters read them without taking the lock.
 */
package com.jalsavel.skyatdawnlw.common;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryMonitor {

    private final AccelerometerController accelerometer;
    /**
     * Created once in the constructor, so the same instance is registered and unregistered across
     * every start and release cycle.
     */
    private final BatteryReceiver receiver;
    private final Context context;

    private volatile float batteryLevel;
    private volatile boolean enabled;
    private volatile boolean charging;
    private volatile boolean lowBattery;

    private int refCount;

    public BatteryMonitor(Context context, AccelerometerController accelerometer) {
        this.refCount = 0;
        this.context = context;
        this.accelerometer = accelerometer;
        this.receiver = new BatteryReceiver(this);

        // Until the first battery intent is handled, the level reads as full and the flag as not
        // low.
        this.batteryLevel = 1.0f;
        this.enabled = false;
        this.charging = false;
        this.lowBattery = false;
    }

    void handleBatteryIntent(Intent storedIntent) {

        final int level = storedIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        final int scale = storedIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        final int status = storedIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

        // A full battery counts as charging, so it is judged against the 10% limit instead of 20%.
        final boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        // The level becomes a fraction; for example, level 15 with scale 100 gives 0.15, which is
        // low when not charging but not low while charging.
        final float newBatteryLevel = level / (float) scale;

        this.batteryLevel = newBatteryLevel;
        this.charging = charging;
        updateLowBatteryState();

    }

    private void updateLowBatteryState() {
        // Low means at most 10% while charging and 20% otherwise, and never while disabled. The
        // The accelerometer is told on every update, even when unchanged.
        lowBattery = enabled && ((charging && batteryLevel <= 0.10f) || (!charging && batteryLevel <= 0.20f));
        accelerometer.onLowBatteryChanged(lowBattery);
    }

    public synchronized void forceStop() {
        refCount = 0;

        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            AppLog.logWarning("Unable to unregister battery receiver", e);
        }
    }

    public void setEnabled(boolean enabled) {
        // The flag is recomputed at once, so disabling clears a low state the accelerometer was
        // already told about.
        this.enabled = enabled;
        updateLowBatteryState();
    }

    public synchronized void start() {

        refCount++;
        // Example: two start calls followed by one release leave refCount at 1 with the receiver
        // still registered; the second release unregisters it.
        if (refCount > 1) {
            return;
        }

        IntentFilter batteryIntent = new IntentFilter();
        batteryIntent.addAction(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering returns the latest battery
        // intent and the state is filled in immediately instead of at the next change.
        Intent storedIntent = context.registerReceiver(receiver, batteryIntent);
        handleBatteryIntent(storedIntent);

    }

    public synchronized void release() {

        refCount--;
        if (refCount > 0) {
            return;
        }

        // An unmatched release pushes the count below zero. It is clamped so the next start
        // registers again, and a failing unregister is logged instead of thrown.
        if (refCount < 0) {
            refCount = 0;
        }

        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            AppLog.logException("Unable to unregister battery receiver", e);
        }

    }

    public float getBatteryLevel() {
        return batteryLevel;
    }

    public boolean isLowBattery() {
        return lowBattery;
    }
}
