/*
 * Placeholder settings helper: reset and preference-change handling do nothing.
 */
package com.jalsavel.skyatdawnlw.common.settings;

import android.content.SharedPreferences;

/**
 * A no-op class.
 *
 */
public class SettingsHelper {

    public static final SettingsHelper INSTANCE = new SettingsHelper();

    public void reset() {}

    public void onPreferenceChanged(SharedPreferences sharedPreferences, String key) {}

    /**
     * Always returns false.
     */
    public boolean isSupported() { return false; }
}
