/*
 * Preference click handler that starts the pro purchase flow through LinkHelper. It returns true
 * so the click counts as handled.
 */
package com.jalsavel.skyatdawnlw.common;

import android.preference.Preference;

import com.jalsavel.skyatdawnlw.common.util.LinkHelper;

class ProSettingsClickListener implements Preference.OnPreferenceClickListener {
    final BaseProSettingsActivity activity;

    ProSettingsClickListener(BaseProSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        LinkHelper.openProPurchase(activity);
        return true;
    }
}
