/*
 * Location listener that passes every new fix to LocationTracker.setLastLocation and ignores
 * status and provider changes.
 */
package com.jalsavel.skyatdawnlw.common;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Stores each new location in its tracker; provider and status changes are ignored.
 */
class LocationUpdateListener implements LocationListener {

    final LocationTracker tracker;

    LocationUpdateListener(LocationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Every fix is passed on as it arrives; nothing here filters by accuracy or age.
        tracker.setLastLocation(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
