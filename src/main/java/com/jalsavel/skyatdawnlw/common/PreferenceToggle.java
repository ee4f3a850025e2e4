/*
 * Switches a preference group between an enabled and a disabled preference, based on a purchase
 * flag. The constructor finds the group and both preferences, then applies the purchased state.
 * setPurchased acts only when the state changes. It removes one preference, adds the other, and
 * registers this object as the click listener of the enabled preference.
 */
package com.jalsavel.skyatdawnlw.common;

import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;

public class PreferenceToggle implements Preference.OnPreferenceClickListener {
    public final String enabledKey;
    public final Preference enabledPref;
    public final Preference disabledPref;
    public final String disabledKey;
    public final PreferenceGroup group;
    public final String groupKey;
    public String title;
    final BaseLiteIAPSettingsActivity activity;
    /**
     * Starts false, so the constructor's setPurchased(true) always performs the first swap.
     */
    private boolean purchased;

    public PreferenceToggle(BaseLiteIAPSettingsActivity activity, String title, String enabledKey,
                            String disabledKey, String preferenceScreen) {
        this.activity = activity;
        this.title = title;
        this.enabledKey = enabledKey;
        this.disabledKey = disabledKey;
        this.groupKey = preferenceScreen;

        PreferenceScreen root = activity.getPreferenceScreen();
        if (root == null) {
            AppLog.logError("Null preference screen!");
            // A missing root screen is fatal, because every lookup below needs a group.
            throw new NullPointerException("PreferenceScreen");
        }

        // With no group key, the preferences are looked up directly under the root screen.
        if (this.groupKey == null) {
            this.group = root;
        } else {
            // A key naming a non-group preference throws on the cast, and a key that is not found
            // leaves group null, so the lookups below throw.
            this.group =
                    (PreferenceGroup) activity
                            .findPreference(preferenceScreen);
        }

        disabledPref = this.group
                .findPreference(disabledKey);
        enabledPref = this.group.findPreference(enabledKey);

        setPurchased(true);
    }

    /**
     * Synchronized on the toggle, so concurrent calls cannot interleave a half-done swap. Calling
     * it with the current state changes nothing.
     */
    public synchronized void setPurchased(boolean isPurchased) {
        if (purchased != isPurchased) {
            if (isPurchased) {
                disabledPref.setEnabled(false);
                group.removePreference(disabledPref);
                group.addPreference(enabledPref);
                enabledPref.setOnPreferenceClickListener(this);
            } else {
                group.removePreference(enabledPref);
                group.addPreference(disabledPref);
                disabledPref.setEnabled(true);
            }
            purchased = isPurchased;
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Only the purchased state reacts; a click flips to the disabled preference once the store
        // says the product named by title is paid.
        if (purchased && activity.isUnlocked(title)) {
            setPurchased(!purchased);
        }
        return true;
    }

}
