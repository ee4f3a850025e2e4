/*
 * Counts quick successive clicks on a preference and calls SettingsHelper.showHiddenSettings when
 * the fifth click lands within the window.
 */
package com.jalsavel.skyatdawnlw.common;

import android.os.SystemClock;
import android.preference.Preference;

import com.jalsavel.skyatdawnlw.common.util.SettingsHelper;

class MultiTapClickListener implements Preference.OnPreferenceClickListener {

    final BaseProSettingsActivity activity;
    private volatile long lastClickTime;
    private volatile int clickCount;

    MultiTapClickListener(BaseProSettingsActivity activity) {
        this.activity = activity;
        lastClickTime = 0;
        clickCount = 0;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        long currentTicks = SystemClock.elapsedRealtime();
        // The window opens at the first click after more than 1000 ms of quiet and later clicks do
        // not extend it. Clicks at 0, 200, 400, 600 and 800 ms reach five and trigger; a click at
        // 1100 ms then starts a fresh count of one.
        if (currentTicks - lastClickTime > 1000) {
            clickCount = 0; // reset the click count
            lastClickTime = currentTicks;
        }

        clickCount++;

        if (clickCount >= 5) {
            clickCount = 0; // reset the click count
            SettingsHelper.showHiddenSettings(activity);
        }

        return false;
    }

}
