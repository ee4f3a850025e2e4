/*
 * On click, takes the store URL from the activity's ConfigStrings, passes it through
 * SettingsHelper.appendReferrer for this activity, and opens the result with
 * SettingsHelper.openUrl.
 */
package com.jalsavel.skyatdawnlw.common;

import android.preference.Preference;

import com.jalsavel.skyatdawnlw.common.util.SettingsHelper;

class SettingsClickListener implements Preference.OnPreferenceClickListener {

    final BaseProSettingsActivity activity;

    SettingsClickListener(BaseProSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        final String url = SettingsHelper.appendReferrer(activity.getConfigStrings().getStoreUrl(activity), activity);
        SettingsHelper.openUrl(activity, url);
        // Returning true reports the click as handled.
        return true;
    }

}
