/*
 * On each broadcast it receives, asks its LocationTracker to reread the last known network
 * location. LocationTracker registers it for date, time and time zone changes.
 */
package com.jalsavel.skyatdawnlw.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DateTimeReceiver extends BroadcastReceiver {

    final LocationTracker tracker;

    DateTimeReceiver(LocationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        tracker.fetchLastKnownLocation();
    }

}
