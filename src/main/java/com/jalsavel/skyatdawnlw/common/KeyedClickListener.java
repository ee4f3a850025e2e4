/*
 * Click listener bound to one preference key at construction. Each click hands that stored key,
 * not the clicked preference's own key, to SettingsHelper.openPreferenceKey.
 */
package com.jalsavel.skyatdawnlw.common;

import android.preference.Preference;

import com.jalsavel.skyatdawnlw.common.util.SettingsHelper;

class KeyedClickListener implements Preference.OnPreferenceClickListener {

    final BaseProSettingsActivity activity;
    private String key;

    public KeyedClickListener(BaseProSettingsActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        SettingsHelper.openPreferenceKey(activity, key);
        // Returning false leaves the preference's default click handling to run as well.
        return false;
    }
}
