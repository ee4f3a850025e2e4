/*
 * Preference click handler that opens the activity's market address through LinkHelper. It returns
 * true to mark the click as consumed.
 */
package com.jalsavel.skyatdawnlw.common;

import android.preference.Preference;

import com.jalsavel.skyatdawnlw.common.util.LinkHelper;

class ProSettingsAltClickListener implements Preference.OnPreferenceClickListener {
    final BaseProSettingsActivity activity;

    ProSettingsAltClickListener(BaseProSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        LinkHelper.openUrl(activity, activity.getMarketUrl());
        return true;
    }
}
