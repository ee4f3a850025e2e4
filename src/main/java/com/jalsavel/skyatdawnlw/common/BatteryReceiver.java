/*
 * Broadcast receiver that passes every intent it gets to BatteryMonitor.handleBatteryIntent and
 * ignores the context; which broadcasts arrive depends on how it is registered.
 */
package com.jalsavel.skyatdawnlw.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands every battery broadcast to its monitor.
 */
class BatteryReceiver extends BroadcastReceiver {

    final BatteryMonitor monitor;

    BatteryReceiver(BatteryMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        monitor.handleBatteryIntent(intent);
    }
}
