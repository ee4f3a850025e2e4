/*
 * Keeps a cached network-provider location that several callers share through a reference count.
 * The first start registers a DateTimeReceiver for date, time and time zone changes and a
 * LocationUpdateListener for network updates, both given this tracker. It then reads the last
 * known location at once; later starts only raise the count. stop undoes both registrations when
 * the count reaches zero, while reset does so whatever the count and sets it to zero.
 * getLastLocation returns whatever location was stored last.
 */
package com.jalsavel.skyatdawnlw.common;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;

public class LocationTracker {

    private LocationUpdateListener locationListener;
    private DateTimeReceiver dateReceiver;
    private final LocationManager locationManager;
    private final Context context;

    /**
     * Null before any location is read, and null again whenever the provider reports no last known
     * location.
     */
    private Location lastLocation;
    private int refCount;

    public LocationTracker(Context context) {
        this.refCount = 0;
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    final void setLastLocation(Location location) {
        lastLocation = location;
    }

    final void fetchLastKnownLocation() {
        // Any exception is logged instead of thrown, so the previously cached location stays in
        // place.
        try {
            final Location lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            setLastLocation(lastLocation);
        } catch (Exception e) {
            AppLog.logException("Error obtaining the last known location", e);
        }
    }

    public synchronized void start() {

        refCount++;
        if (refCount > 1) {
            return;
        }

        if (dateReceiver == null) {
            dateReceiver = new DateTimeReceiver(this);
            final IntentFilter dateChangedFilter = new IntentFilter();
            dateChangedFilter.addAction(Intent.ACTION_DATE_CHANGED);
            dateChangedFilter.addAction(Intent.ACTION_TIME_CHANGED);
            dateChangedFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            context.registerReceiver(dateReceiver, dateChangedFilter);
        }

        if (locationListener == null) {
            locationListener = new LocationUpdateListener(this);
            // 60 * 60 * 1000 = 3,600,000 ms and 150 * 1000 = 150,000 m, passed as the minimum time
            // and distance between updates.
            final long minTime = 60 * 60 * 1000; // one hour
            final float minDistance = 150 * 1000.0f; // 150 kilometers

            try {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime, minDistance, locationListener);
            } catch (IllegalArgumentException e) {
                // Only an IllegalArgumentException whose message contains both "provider" and
                // "network" is swallowed; locationListener stays set even though no updates are
                // requested. Any other such exception is rethrown from start.
                boolean isKnownError = false;
                final String message = e.getMessage();
                if (message.contains("provider") && message.contains("network")) {
                    // network provider is unavailable; ignore
                    isKnownError = true;
                }
                if (!isKnownError) {
                    throw e;
                }
            }
        }

        // Read on the first start, so a cached location is available before any update arrives.
        fetchLastKnownLocation();

    }

    public synchronized void stop() {

        refCount--;
        if (refCount > 0) {
            return;
        }

        // An unmatched stop is clamped to zero and still runs the teardown, which skips any
        // registration that is already null.
        if (refCount < 0) {
            refCount = 0;
        }

        if (dateReceiver != null) {
            context.unregisterReceiver(dateReceiver);
            dateReceiver = null;
        }

        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
            locationListener = null;
        }

    }

    public Location getLastLocation() {
        return lastLocation;
    }

    /**
     * Drops both registrations whatever the count and logs any failure instead of throwing, so the
     * next start registers afresh.
     */
    public void reset() {

        refCount = 0;

        try {
            if (dateReceiver != null) {
                context.unregisterReceiver(dateReceiver);
                dateReceiver = null;
            }

            if (locationListener != null) {
                locationManager.removeUpdates(locationListener);
                locationListener = null;
            }
        } catch (Exception e) {
            AppLog.logWarning("Unable to unregister update for location", e);
        }

    }
}
