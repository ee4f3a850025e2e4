/*
 * Preference click handler that opens the more-apps address from the activity's config strings. It
 * returns true so the click counts as handled.
 */
package com.jalsavel.skyatdawnlw.common;

import android.preference.Preference;

import com.jalsavel.skyatdawnlw.common.util.LinkHelper;

class IapClickListener implements Preference.OnPreferenceClickListener {
    final BaseLiteIAPSettingsActivity activity;

    IapClickListener(BaseLiteIAPSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        LinkHelper.openUrl(
                activity,
                activity.getConfigStrings().getMoreAppsUrl(activity));
        return true;
    }
}
