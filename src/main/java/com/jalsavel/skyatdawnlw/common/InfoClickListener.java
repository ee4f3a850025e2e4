/*
 * On click, passes the store URL from the activity's ConfigStrings and the activity's share
 * subject to SettingsHelper.share.
 */
package com.jalsavel.skyatdawnlw.common;

import android.preference.Preference;

import com.jalsavel.skyatdawnlw.common.util.SettingsHelper;

class InfoClickListener implements Preference.OnPreferenceClickListener {

    final BaseProSettingsActivity activity;

    InfoClickListener(BaseProSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        final ConfigStrings configStrings = activity.getConfigStrings();
        SettingsHelper.share(activity, configStrings.getStoreUrl(activity), activity.getShareSubject());
        // Returning true reports the click as handled.
        return true;
    }

}
